/*
 * Shows a dialog for changing or clearing a room's password through RoomChangePasswordViewModel,
 * which is built from the fragment arguments. Save sends the entered text and Remove sends an
 * empty string, but neither closes the dialog itself. The dialog closes when the view model emits
 * a Success event, while an Error event shows a message. Button enablement is recomputed from the
 * connection, password-validity and room LiveData, and the update job drives a progress indicator.
 */
package com.mibevo.neomobile.ui.home.rooms.details

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import app.ui.base.BaseDialogFragment
import com.mibevo.neomobile.R
import app.binding.TextEntryBinding
import com.mibevo.neomobile.ui.utils.AutoProgress
import com.mibevo.neomobile.utils.extensions.viewLiveValue
import app.utils.LogTagged
import app.utils.MessageHelper
import app.mibevo.MibevoRoom
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.moderation2.PinLengthObserver
import app.moderation2.RoomChangePasswordViewModel
import app.util.GeneralUtils

class RoomChangePasswordDialogFragment : BaseDialogFragment<TextEntryBinding> {

    companion object : LogTagged {

        override val logTag: String = "RoomChangePasswordDialogFragment"
    }

    // The view model receives the fragment arguments as its parameters
    val viewModel by viewModel<RoomChangePasswordViewModel> { parametersOf(requireArguments()) }
    private val progress = AutoProgress(this, R.string.TORBEVIK__processing)
    private var removeConfirmationDialog: Dialog? by viewLiveValue<Dialog> { it.dismiss() }

    /**
     * The base class receives the log tag and TextEntryBinding::inflate, and later hands the
     * inflated binding to onViewBound.
     */
    constructor() : super(Companion.logTag, TextEntryBinding::inflate)

    override fun onViewBound(binding: TextEntryBinding, savedInstanceState: Bundle?) {
        super.onViewBound(binding, savedInstanceState)
        // Exposes the view model to the layout's binding expressions.
        binding.viewModel = viewModel
        // Observed with the view lifecycle, so the observer stops when the dialog's view is
        // destroyed.
        viewModel.maxLength.observe(viewLifecycleOwner, PinLengthObserver(binding))
    }

    override fun createDialogBuilder(): AlertDialog.Builder {
        // Buttons get null listeners here. onDialogCreated replaces their click handlers, so
        // tapping Save or Remove does not dismiss the dialog automatically.
        return AlertDialog.Builder(requireActivity())
            .setPositiveButton(R.string.GENERIC__action_save, null)
            .setNeutralButton(R.string.GENERIC__remove, null)
            .setNegativeButton(R.string.GENERIC__cancel, null)
    }

    override fun onDialogCreated(alertDialog: AlertDialog) {
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).apply {
            setBackgroundResource(R.color.colorTransparent)
            setOnClickListener {
                // A null password is sent as an empty string.
                viewModel.updatePassword(viewModel.password.value.orEmpty())
            }
        }
        alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL).apply {
            setBackgroundResource(R.color.colorTransparent)
            // Sends an empty password. This button is enabled only while connected and while the
            // room is password-protected.
            setOnClickListener { viewModel.updatePassword("") }
        }

        // Each update job state is passed to the progress helper, so progress shows while an
        // update runs.
        viewModel.updateJob.observe(viewLifecycleOwner) {
            GeneralUtils.applyProgressInfo(progress, it)
        }

        // Each observer recomputes the button state from both sources, because either LiveData may
        // emit first; a missing value counts as false, and a missing room as MibevoRoom.EMPTY.
        viewModel.room.observe(viewLifecycleOwner, Observer {
            alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL).run {
                isEnabled = (viewModel.connected.value ?: false) && it.properties.isPasswordProtected
            }
        })

        viewModel.connected.observe(viewLifecycleOwner) {
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).run {
                // Elvis binds tighter than &&, so this reads it && (valid ?: false). For example,
                // connected is true and validity is not yet set, which gives false.
                isEnabled = it && viewModel.isPasswordValid.value ?: false
            }
            alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL).run {
                isEnabled = it && (viewModel.room.value ?: MibevoRoom.EMPTY).properties.isPasswordProtected
            }
        }

        viewModel.isPasswordValid.observe(viewLifecycleOwner) {
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).run {
                isEnabled = it && viewModel.connected.value ?: false
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Events are observed with the fragment itself as owner, so this must happen before it leaves INITIALIZED
        if (lifecycle.currentState != Lifecycle.State.INITIALIZED) {
            throw Exception("observe can only be called during initialization")
        }
        // Success dismisses the dialog through dismissFragment, which is how it closes after Save
        // or Remove.
        viewModel.events.observe(this) {
            when (it) {
                is RoomChangePasswordViewModel.UiState.Error -> MessageHelper.showError(it.text)
                is RoomChangePasswordViewModel.UiState.Success -> dismissFragment()
            }
        }
    }
}
