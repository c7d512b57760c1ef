/*
 * Shows a blocking dialog for each invite action that needs the user's attention, and reports the
 * outcome back to the action object. The wait and send actions are informational and resume the
 * flow when their dialog is dismissed. The confirm action is resolved by deny or confirm,
 * depending on which button is pressed. Any other action type is ignored.
 */
package app.conference.invite

import androidx.lifecycle.Observer
import app.extensions.createAlertDialogBuilder
import com.mibevo.neomobile.R
import com.mibevo.neomobile.ui.conference.in_call.invite.call.CallInviteFragment
import invite.InviteAction

class RoomStatusObserver<T>(private val fragment: CallInviteFragment) : Observer<T> {

    override fun onChanged(event: T) {
        val action = event as InviteAction
        when (action) {
            is InviteAction.InviteWaitAction -> {
                // Resuming in the dismiss listener instead of on the OK button means the flow
                // continues whenever the dialog closes, whether by the button or by a dismiss from
                // code.
                fragment.dialog = fragment.requireContext().createAlertDialogBuilder()
                    .setCancelable(false)
                    .setTitle(R.string.MESSAGE__join_room_is_full)
                    .setMessage(R.string.INVITE__cannot_invite_room_full)
                    .setPositiveButton(R.string.GENERIC__ok, null)
                    .setOnDismissListener { action.resume() }
                    .show()
            }
            is InviteAction.InviteConfirmAction -> {
                // There is no dismiss listener here: this action is resolved only by one of its
                // two buttons.
                fragment.dialog = fragment.requireContext().createAlertDialogBuilder()
                    .setCancelable(false)
                    .setTitle(R.string.INVITE__room_is_locked)
                    .setMessage(R.string.INVITE__cannot_invite_room_locked)
                    .setNegativeButton(R.string.GENERIC__cancel) { _, _ -> action.deny() }
                    .setPositiveButton(R.string.INVITE__unlock_room) { _, _ -> action.confirm() }
                    .show()
            }
            is InviteAction.InviteSendAction -> {
                // Fills the message with the invitee's name taken from action.entity, then resumes
                // the flow on dismiss, like the room-full case.
                fragment.dialog = fragment.requireContext().createAlertDialogBuilder()
                    .setCancelable(false)
                    .setTitle(R.string.INVITE__title)
                    .setMessage(fragment.getString(
                        R.string.INVITE__user_not_available,
                        action.entity.name))
                    .setPositiveButton(R.string.GENERIC__ok, null)
                    .setOnDismissListener { action.resume() }
                    .show()
            }
            else -> {}
        }
    }

}
