/*
 * Shows a dialog for saving or removing a room's moderator PIN, with the input bound to a view
 * model built from the fragment's arguments. Save and Remove get their own click listeners so the
 * dialog stays open while the view model works. LiveData observers enable or disable those buttons
 * from canSave, pinValid and the room, and show progress from the view model's events. A state
 * observer registered in onCreate closes the dialog on Saved and shows the message on Error.
 */
package com.mibevo.neomobile.ui.home.rooms.details

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import com.mibevo.neomobile.R
import app.binding.InputBinding2
import com.mibevo.neomobile.ui.utils.AutoProgress
import com.mibevo.neomobile.utils.extensions.BaseLiveValue
import app.utils.MessageHelper
import app.utils.LogTagged
import app.utils.ProgressLiveData
import app.ui.base.BaseDialogFragment
import app.incall.DialogButtonClickListener
import app.util.GeneralUtils
import app.moderation2.InputLengthObserver
import app.moderation2.RoomChangeModerationPinViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.mibevo.MibevoRoom

class RoomChangeModerationPinDialogFragment :
    BaseDialogFragment<InputBinding2>(logTag, InputBinding2::inflate) {
    /**
     * Built lazily with the fragment's arguments, so it must not be read before arguments are set;
     * it is public because the nested observers read its LiveData values.
     */
    val viewModel: RoomChangeModerationPinViewModel by viewModel { parametersOf(requireArguments()) }

    private var progress = AutoProgress(this, R.string.TORBEVIK__processing)

    /**
     * Assigning a different dialog dismisses the one held before, and the held dialog is dismissed
     * when the value is cleared with the view.
     */
    var removeConfirmationDialog: Dialog? by DialogLiveValue(this)

    override fun onViewBound(binding: InputBinding2, savedInstanceState: Bundle?) {
        super.onViewBound(binding, savedInstanceState)
        binding.viewModel = viewModel
        // Tied to viewLifecycleOwner, so this observer stops when the dialog's view is destroyed.
        viewModel.pinLimit.observe(viewLifecycleOwner, InputLengthObserver(binding))
    }

    override fun createDialogBuilder(): AlertDialog.Builder {
        // Cancel keeps a null listener, so it keeps AlertDialog's default of closing on click.
        return AlertDialog.Builder(requireActivity())
            .setPositiveButton(R.string.GENERIC__action_save, null)
            .setNeutralButton(R.string.GENERIC__remove, null)
            .setNegativeButton(R.string.GENERIC__cancel, null)
    }

    override fun onDialogCreated(dialog: AlertDialog) {
        // The listeners are set here rather than in the builder, so a click does not close the
        // dialog; it closes on the Saved state.
        val saveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        saveButton.setBackgroundResource(R.color.colorTransparent)
        saveButton.setOnClickListener {
            viewModel.savePin()
        }
        val removeButton = dialog.getButton(DialogInterface.BUTTON_NEUTRAL)
        removeButton.setBackgroundResource(R.color.colorTransparent)
        // Remove first asks for confirmation; the confirmation's Remove button starts the removal.
        removeButton.setOnClickListener(DialogButtonClickListener(this, 3))

        // The three button observers below each read the other LiveData's current value, so
        // whichever emits last, a button's state reflects all inputs; for example, with canSave
        // true and pinValid false, Save stays disabled until pinValid emits true.
        viewModel.events.observe(viewLifecycleOwner, ProgressObserver(progress))
        viewModel.room.observe(viewLifecycleOwner, RemoveButtonObserver(removeButton, this))
        viewModel.canSave.observe(viewLifecycleOwner, PinButtonObserver(saveButton, this, removeButton))
        viewModel.pinValid.observe(viewLifecycleOwner, SaveButtonObserver(saveButton, this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val state = lifecycle.currentState
        // The state observer must be registered while the lifecycle is still INITIALIZED; any
        // later state throws instead.
        if (state != Lifecycle.State.INITIALIZED) {
            throw Exception("observe can only be called during initialization")
        }
        // Bound to the fragment, not the view, so Saved and Error are handled even while no view
        // exists.
        viewModel.state.observe(this) {
            when (it) {
                is RoomChangeModerationPinViewModel.State.Saved -> dismissFragment()
                is RoomChangeModerationPinViewModel.State.Error -> MessageHelper.showMessage(it.text)
            }
        }
    }

    private class ProgressObserver(private val progress: AutoProgress) : Observer<ProgressLiveData.ProgressInfo> {
        override fun onChanged(info: ProgressLiveData.ProgressInfo) {
            GeneralUtils.applyProgressInfo(progress, info)
        }
    }

    private class RemoveButtonObserver(
        private val button: Button,
        private val fragment: RoomChangeModerationPinDialogFragment,
    ) : Observer<MibevoRoom> {
        override fun onChanged(room: MibevoRoom) {
            // The elvis operator binds tighter than &&, so a canSave with no value yet counts as
            // false and keeps Remove disabled.
            button.setEnabled(fragment.viewModel.canSave.value ?: false && room.properties.hasModeratorPin)
        }
    }

    private class PinButtonObserver(
        private val saveButton: Button,
        private val fragment: RoomChangeModerationPinDialogFragment,
        private val removeButton: Button
    ) : Observer<Boolean> {
        /**
         * Save needs canSave and pinValid. Remove needs canSave and a room that already has a PIN.
         * A room not yet loaded counts as MibevoRoom.EMPTY.
         */
        override fun onChanged(canSave: Boolean) {
            saveButton.setEnabled(
                canSave && fragment.viewModel.pinValid.value ?: false
            )
            removeButton.setEnabled(
                canSave && (fragment.viewModel.room.value ?: MibevoRoom.EMPTY).properties.hasModeratorPin
            )
        }
    }

    private class SaveButtonObserver(
        private val button: Button,
        private val fragment: RoomChangeModerationPinDialogFragment,
    ) : Observer<Boolean> {
        override fun onChanged(pinValid: Boolean) {
            // Same rule as PinButtonObserver: Save needs both flags true, and a canSave with no
            // value counts as false.
            button.setEnabled(pinValid && fragment.viewModel.canSave.value ?: false)
        }
    }

    // Holds a dialog bound to the view's lifetime and dismisses it when replaced or cleared.
    private class DialogLiveValue(fragment: Fragment) : BaseLiveValue<Dialog?>(fragment, true) {
        private var dialog: Dialog? = null

        override fun computeValue(): Dialog? {
            return dialog
        }

        override fun clearValue() {
            // Clearing with no dialog held does nothing.
            dialog?.let {
                it.dismiss()
                dialog = null
            }
        }

        override fun storeValue(value: Dialog?) {
            // Reassigning the dialog already held is ignored, so it is not dismissed by its own
            // assignment.
            if (dialog === value) return
            // Storing null dismisses the current dialog and leaves none held.
            dialog?.dismiss()
            dialog = value
        }
    }

    companion object : LogTagged {
        /**
         * Passed to the base class constructor as the fragment's log tag.
         */
        override val logTag: String = "RoomChangeModerationPinDialogFragment"
    }
}
