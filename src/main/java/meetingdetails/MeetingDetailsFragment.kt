/*
 * Shows a meeting's details bound to the view model and turns the view model's events into Android
 * share or calendar-view intents. It enables the share and info menu items only while connected.
 * The view model is built from the fragment's arguments. onViewBound subscribes to connection and
 * pending-join state for the view's lifetime, while onCreate registers the menu provider and the
 * event observer for the fragment's own lifetime. updateMenuItems runs both when the menu is
 * created and whenever connectivity changes, so it has to cope with menu items that do not exist
 * yet.
 */
package meetingdetails

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import app.ui.base.BaseBindingFragment
import com.mibevo.neomobile.R
import app.binding.PopupSettingsBinding2
import com.mibevo.neomobile.ui.utils.AutoProgress
import meetingdetails.MeetingDetailsViewModel.MeetingDetailsEvent.OpenMeetingInfo
import meetingdetails.MeetingDetailsViewModel.MeetingDetailsEvent.ShareMeeting
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import androidx.core.view.MenuProvider

class MeetingDetailsFragment :
    BaseBindingFragment<PopupSettingsBinding2>(
        logTag = "MeetingDetailsFragment",
        bindingCreator = FragmentInflater,
    ) {
    /**
     * Loading indicator driven by the view model's pendingJoin through ProgressObserver.
     */
    private var progress = AutoProgress(this, R.string.GENERIC__loading)
    /**
     * Resolved lazily by Koin, passing the fragment's argument bundle; requireArguments throws if
     * the fragment was created without arguments.
     */
    private val viewModel: MeetingDetailsViewModel by viewModel { parametersOf(requireArguments()) }
    private var shareMenuItem: MenuItem? = null
    private var infoMenuItem: MenuItem? = null

    override fun onViewBound(binding: PopupSettingsBinding2, savedInstanceState: Bundle?) {
        binding.setViewModel(viewModel)
        // Both observers are tied to viewLifecycleOwner, so they stop delivering once the view is
        // destroyed.
        viewModel.connected.observe(viewLifecycleOwner, EnabledStateObserver(this))
        viewModel.pendingJoin.observe(viewLifecycleOwner, ProgressObserver(progress))
    }

    internal fun updateMenuItems() {
        // A connection state that has not been emitted yet counts as disconnected.
        val isConnected = viewModel.connected.value ?: false

        // Menu icons are dimmed while there is no connection
        val connectedIconAlpha = if (isConnected) 255 else 126

        // The items stay null until onCreateMenu runs, so connectivity changes before that only
        // take effect once the menu is created.
        this.shareMenuItem?.run {
            isEnabled = isConnected
            icon?.alpha = connectedIconAlpha
        }
        this.infoMenuItem?.run {
            isEnabled = isConnected
            icon?.alpha = connectedIconAlpha
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The provider is added when the fragment reaches RESUMED and removed when it drops below
        // that state.
        this.requireActivity().addMenuProvider(
            object : MenuProvider {
                override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                    when (menuItem.itemId) {
                        R.id.action_info_meeting_btn -> {
                            viewModel.openMeetingInfo()
                        }
                        R.id.action_share_meeting_link -> {
                            viewModel.shareMeeting()
                        }
                        else -> {
                            // Returning false leaves items this provider does not own to other
                            // menu providers.
                            return false
                        }
                    }
                    return true
                }

                override fun onCreateMenu(
                    menu: Menu,
                    menuInflater: MenuInflater,
                ) {
                    menuInflater.inflate(R.menu.meeting_details_menu, menu)
                    shareMenuItem = menu.findItem(R.id.action_share_meeting_link)
                    infoMenuItem = menu.findItem(R.id.action_info_meeting_btn)
                    // Applies the current connection state at once, because connected may have
                    // emitted before the menu existed.
                    updateMenuItems()
                }
            },
            this,
            Lifecycle.State.RESUMED,
        )

        val events = viewModel.events
        // Event observers may only be registered while the fragment is still initializing
        val currentState = lifecycle.currentState
        if (currentState != Lifecycle.State.INITIALIZED) {
            throw Exception("observe can only be called during initialization")
        }
        // Observed with the fragment rather than the view as owner, so events are handled
        // independently of view recreation.
        events.observe(
            this,
        ) { meetingDetailsEvent ->
            when (meetingDetailsEvent) {
                is ShareMeeting -> {
                    val shareIntent =
                        Intent().also { intent ->
                            intent.action = Intent.ACTION_SEND
                            intent.type = "text/plain"
                            intent
                                .putExtra(Intent.EXTRA_SUBJECT, meetingDetailsEvent.title)
                                .putExtra(Intent.EXTRA_TEXT, meetingDetailsEvent.description)
                        }
                    // The chooser lets the user pick the app that receives the title as subject
                    // and the description as text.
                    startActivity(Intent.createChooser(shareIntent, ""))
                }
                is OpenMeetingInfo -> {
                    // Opens the calendar event URI built by the view model in whichever app
                    // handles it.
                    val intent =
                        Intent(Intent.ACTION_VIEW, meetingDetailsEvent.uri)
                    startActivity(intent)
                }
            }
        }
    }

    companion object {
        /**
         * Adapts the binding's inflate(inflater, parent, attachToParent) to the three-argument
         * function the base fragment takes as bindingCreator.
         */
        object FragmentInflater : Function3<LayoutInflater, ViewGroup?, Boolean, PopupSettingsBinding2> {
            override operator fun invoke(
                p1: LayoutInflater,
                p2: ViewGroup?,
                p3: Boolean,
            ): PopupSettingsBinding2 {
                return PopupSettingsBinding2.inflate(p1, p2, p3)
            }
        }
    }
}
