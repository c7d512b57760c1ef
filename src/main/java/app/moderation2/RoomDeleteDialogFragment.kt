/*
 * Confirmation dialog that deletes a room through RoomDeleteViewModel. After the dialog is
 * created, the positive button gets its own click listener. Its enabled state follows the view
 * model's connection flag, and the progress overlay follows loadingTracker. Outcomes arrive
 * through the view model's state. On success it shows a message, finds a RoomDeleteCallback among
 * the parent fragments or the activity, dismisses itself and reports the room id. On error it only
 * shows a message, so the dialog stays open.
 */
package app.moderation2

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import app.ui.base.BaseDialogFragment
import app.utils.MessageHelper
import com.mibevo.neomobile.R
import app.binding.SimpleBindingBase
import com.mibevo.neomobile.ui.utils.AutoProgress
import ralletro.DeleteClickListener
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class RoomDeleteDialogFragment :
    BaseDialogFragment<SimpleBindingBase>("RoomDeleteDialogFragment", SimpleBindingBase::inflate) {
    /**
     * The fragment's arguments are passed to the view model, which reads the room id from them.
     */
    val viewModel by viewModel<RoomDeleteViewModel> { parametersOf(requireArguments()) }

    private val progress = AutoProgress(this, R.string.TORBEVIK__processing)

    interface RoomDeleteCallback {
        fun onRoomDeleted(id: String)
    }

    override fun createDialogBuilder() = AlertDialog.Builder(requireActivity()).apply {
        // The null listener is replaced in onDialogCreated by one set directly on the button. That
        // keeps AlertDialog from dismissing itself on click, so a press does not close the dialog.
        setPositiveButton(R.string.DELETEROOM__button_title, null)
        setNegativeButton(R.string.GENERIC__cancel, null)
    }

    override fun onDialogCreated(dialog: AlertDialog) {
        val button = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        button.setOnClickListener(
            DeleteClickListener(
                this,
                2
            )
        )

        viewModel.canDelete.observe(viewLifecycleOwner, ButtonEnabledObserver(button))
        viewModel.loadingTracker.observe(viewLifecycleOwner, ProgressObserver(progress))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val lifecycleOwner = this
        // State is observed with the fragment itself as owner, so registration is allowed only
        // while the fragment is still INITIALIZED. Any later call throws.
        if (lifecycleOwner.lifecycle.currentState != Lifecycle.State.INITIALIZED) {
            throw Exception("observe can only be called during initialization")
        }
        viewModel.state.observe(lifecycleOwner) { deleteState ->
            when (deleteState) {
                is RoomDeleteViewModel.DeleteState.DeleteSuccess -> {
                    MessageHelper.showMessage(R.string.DELETEROOM__status_successful)

                    // Look up the callback in the parent fragments first, then in the activity,
                    // before dismissFragment detaches this fragment from both.
                    var fragment: Fragment? = parentFragment
                    while (fragment != null && fragment !is RoomDeleteCallback) {
                        fragment = fragment.parentFragment
                    }
                    val callback = fragment as? RoomDeleteCallback
                        ?: activity as? RoomDeleteCallback
                        ?: throw IllegalStateException(
                            "failed to find callback ${RoomDeleteCallback::class.simpleName} for fragment ${RoomDeleteDialogFragment::class.simpleName}"
                        )
                    dismissFragment()
                    callback.onRoomDeleted(deleteState.roomId)
                }
                is RoomDeleteViewModel.DeleteState.DeleteError -> {
                    MessageHelper.showError(deleteState.error)
                }
            }
        }
    }

    companion object
}
