/*
 * Shows a settings screen and turns the view model's UI events into modal dialogs. The binding
 * receives the view model and an observer that follows one toggle setting. In onCreate the
 * fragment subscribes once to the event stream, and each event builds an AlertDialog whose list
 * and buttons are wired to listener objects made from this fragment and an integer. Every new
 * dialog is stored in one shared property, so only the latest one is tracked.
 */
package com.mibevo.neomobile.ui.home.settings.preferences

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import app.ui.base.BaseBindingFragment
import com.mibevo.neomobile.R
import app.binding.HardwareSettingsBinding
import com.mibevo.neomobile.utils.extensions.viewLiveValue
import app.utils.LogTagged
import app.incall.InCallDialogClickListener
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.preferences.BackgroundSelectListener
import app.preferences.BitrateDialogListener
import app.preferences.FontSizeDialogListener
import app.preferences.OutboundPreferenceAdapter
import app.preferences.OutboundProcessingSelectionListener
import app.preferences.OutboundVideoBitrateListener
import app.preferences.PreferenceToggleObserver
import app.preferences.PreferencesViewModel
import app.preferences.PreferencesViewModel.UiEvent
import app.preferences.RingtoneCancelListener
import app.preferences.RingtoneConfirmListener
import app.preferences.RingtoneSelectListener

class PreferencesFragment : BaseBindingFragment<HardwareSettingsBinding>(
    logTag,
    HardwareSettingsBinding::inflate,
) {
    companion object : LogTagged {
        override val logTag = "PreferencesFragment"
    }

    val viewModel: PreferencesViewModel by viewModel()
    /**
     * Shared holder for whichever dialog an event last opened; viewLiveValue receives a block that
     * dismisses any non-null dialog handed to it.
     */
    private var dialog: Dialog? by viewLiveValue { it?.dismiss() }

    override fun onViewBound(binding: HardwareSettingsBinding, savedInstanceState: Bundle?) {
        binding.viewModel = viewModel
        // The observer is tied to viewLifecycleOwner rather than the fragment, so each new view
        // gets its own observer bound to its own binding.
        viewModel.voiceContentAlwaysActive.observe(
            viewLifecycleOwner,
            PreferenceToggleObserver(binding, this),
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val events = viewModel.events
        // Events may only be observed while the fragment is still being created
        if (lifecycle.currentState != Lifecycle.State.INITIALIZED) {
            throw Exception("observe can only be called during initialization")
        }
        // The fragment itself is the owner here, so the subscription outlives view recreation and
        // is made once per fragment instance. requireContext in each branch throws if the fragment
        // is not attached to a context.
        events.observe(this) { event ->
            when (event) {
                is UiEvent.ShowInfoDialog -> {
                    // Title and message arrive as text objects that need a context to resolve.
                    // With cancelable set to false, only the OK button closes the dialog, and that
                    // button has no listener and simply dismisses it.
                    val builder = AlertDialog.Builder(requireContext())
                    dialog = builder
                        .setTitle(event.title.resolve(requireContext()))
                        .setMessage(event.message.resolve(requireContext()))
                        .setCancelable(false)
                        .setPositiveButton(R.string.GENERIC__ok, null)
                        .show()
                }
                is UiEvent.ShowRingtoneSelection -> {
                    // Event items are string resource ids that are turned into display text here.
                    // selectedItem is the index that starts out checked in the list; for example,
                    // 2 checks the third ringtone.
                    val items: Array<out String> = event.items
                        .map { getString(it) }
                        .toTypedArray()

                    dialog = AlertDialog.Builder(requireContext()).apply {
                        setTitle(R.string.PREFERENCES__item_title_ringtone)
                        // A tap on a row, Cancel and OK each go to their own listener object,
                        // built with this fragment and the integer 0.
                        setSingleChoiceItems(
                            items,
                            event.selectedItem,
                            RingtoneSelectListener(
                                this@PreferencesFragment,
                                0,
                            ),
                        )
                        // With cancel disabled, back presses and outside touches do not close the
                        // dialog, so it ends only through Cancel or OK.
                        setCancelable(false)
                        setNegativeButton(
                            R.string.GENERIC__cancel,
                            RingtoneCancelListener(
                                this@PreferencesFragment,
                                0,
                            ),
                        )

                        setPositiveButton(
                            R.string.GENERIC__ok,
                            RingtoneConfirmListener(
                                this@PreferencesFragment,
                                0,
                            ),
                        )
                    }.show()
                }
                is UiEvent.ShowProcessingDialog -> {
                    // Rows come from a custom adapter that receives the items, the selected index
                    // and the selection listener, so row handling sits with the adapter.
                    val adapter = OutboundPreferenceAdapter(
                        requireContext(),
                        layoutInflater,
                        event.items,
                        event.selectedItem,
                        OutboundProcessingSelectionListener(this@PreferencesFragment),
                    )

                    dialog = AlertDialog.Builder(requireContext()).apply {
                        setTitle(R.string.PREFERENCES__outbound_processing_settings)
                        // Passing null means the dialog reports no row clicks itself; row choices
                        // reach the fragment only through what the adapter does with its selection
                        // listener.
                        setAdapter(adapter, null)
                        setCancelable(false)
                        setNegativeButton(
                            R.string.GENERIC__cancel,
                            InCallDialogClickListener(
                                this@PreferencesFragment,
                                4,
                            ),
                        )

                        setPositiveButton(
                            R.string.GENERIC__ok,
                            RingtoneSelectListener(
                                this@PreferencesFragment,
                                1,
                            ),
                        )
                    }.show()
                }
                is UiEvent.ShowVideoBitrateDialog -> {
                    // Uses the same adapter-backed layout as the processing dialog, with a
                    // listener class for video bitrate selection.
                    val adapter = OutboundPreferenceAdapter(
                        requireContext(),
                        layoutInflater,
                        event.items,
                        event.selectedItem,
                        OutboundVideoBitrateListener(this@PreferencesFragment),
                    )

                    dialog = AlertDialog.Builder(requireContext()).apply {
                        setTitle(R.string.PREFERENCES__outbound_video_bitrate_settings)
                        setAdapter(adapter, null)
                        setCancelable(false)
                        setNegativeButton(
                            R.string.GENERIC__cancel,
                            BackgroundSelectListener(
                                this@PreferencesFragment,
                                1,
                            ),
                        )

                        setPositiveButton(
                            R.string.GENERIC__ok,
                            BitrateDialogListener(
                                this@PreferencesFragment,
                                1,
                            ),
                        )
                    }.show()
                }
                is UiEvent.ShowCCFontSizeSelection -> {
                    // Font-size items are used as they arrive, with no resource lookup, unlike the
                    // ringtone and background lists.
                    val items = event.items.toTypedArray()

                    dialog = AlertDialog.Builder(requireContext()).apply {
                        setTitle(R.string.PREFERENCES__closed_captioning_font_size)
                        // Row taps, Cancel and OK go to listener objects built with the integer 1.
                        setSingleChoiceItems(
                            items,
                            event.selectedItem,
                            FontSizeDialogListener(
                                this@PreferencesFragment,
                                1,
                            ),
                        )
                        setCancelable(false)
                        setNegativeButton(
                            R.string.GENERIC__cancel,
                            RingtoneCancelListener(
                                this@PreferencesFragment,
                                1,
                            ),
                        )

                        setPositiveButton(
                            R.string.GENERIC__ok,
                            RingtoneConfirmListener(
                                this@PreferencesFragment,
                                1,
                            ),
                        )
                    }.show()
                }
                is UiEvent.ShowCCBackgroundSelection -> {
                    // Background colour names are resource ids resolved to text, in the same way
                    // as the ringtone list.
                    val items: Array<out String> = event.items
                        .map { getString(it) }
                        .toTypedArray()

                    dialog = AlertDialog.Builder(requireContext()).apply {
                        setTitle(R.string.PREFERENCES__closed_captioning_background_color)
                        // Row taps, Cancel and OK each get a separate listener object built with
                        // the integer 0.
                        setSingleChoiceItems(
                            items,
                            event.selectedItem,
                            BackgroundSelectListener(
                                this@PreferencesFragment,
                                0,
                            ),
                        )
                        setCancelable(false)
                        setNegativeButton(
                            R.string.GENERIC__cancel,
                            BitrateDialogListener(
                                this@PreferencesFragment,
                                0,
                            ),
                        )

                        setPositiveButton(
                            R.string.GENERIC__ok,
                            FontSizeDialogListener(
                                this@PreferencesFragment,
                                0,
                            ),
                        )
                    }.show()
                }
            }
        }
    }
}
