/*
 * Observes invite actions and shows a matching alert for each of three of them. A send action and
 * a wait action both call resume when their dialog is dismissed. A confirm action lets the user
 * choose, and the choice calls either deny or confirm. The dialog that was shown replaces whatever
 * was stored in fragment.dialog before.
 */
package app.ui.listeners

import android.content.DialogInterface
import androidx.lifecycle.Observer
import com.mibevo.neomobile.R
import com.mibevo.neomobile.ui.conference.in_call.invite.devices.DevicesInviteFragment
import app.extensions.createAlertDialogBuilder
import invite.InviteAction

/**
 * Turns each InviteAction into a dialog that cannot be cancelled and stores it on the fragment.
 */
class DevicesInviteStateObserver(private val fragment: DevicesInviteFragment) : Observer<InviteAction> {
    override fun onChanged(inviteAction: InviteAction) {
        // Actions not matched below leave fragment.dialog unchanged.
        when (inviteAction) {
            is InviteAction.InviteSendAction -> {

                // With setCancelable(false), neither the back key nor a tap outside closes the
                // dialog. The OK button, which has a null click listener, is the usual way out.
                fragment.dialog = fragment.requireContext().createAlertDialogBuilder()
                    .setCancelable(false)
                    .setTitle(R.string.INVITE__title)
                    .setMessage(
                        fragment.getString(
                            R.string.INVITE__user_not_available,
                            inviteAction.entity.name
                        )
                    )
                    .setPositiveButton(R.string.GENERIC__ok, null)
                    .setOnDismissListener {
                        // resume runs on any dismissal, including the OK button.
                        inviteAction.resume()
                    }
                    .show()
            }
            is InviteAction.InviteConfirmAction -> {
                // Cancel calls deny and Unlock calls confirm. There is no dismiss listener, so if
                // the dialog is dismissed some other way, neither method is called.
                fragment.dialog = fragment.requireContext().createAlertDialogBuilder()
                    .setCancelable(false)
                    .setTitle(R.string.INVITE__room_is_locked)
                    .setMessage(R.string.INVITE__cannot_invite_room_locked)
                    .setNegativeButton(R.string.GENERIC__cancel) { _: DialogInterface, _: Int ->
                        inviteAction.deny()
                    }
                    .setPositiveButton(R.string.INVITE__unlock_room) { _: DialogInterface, _: Int ->
                        inviteAction.confirm()
                    }.show()
            }
            is InviteAction.InviteWaitAction -> {

                // This case works like the send case, but for a full room: the only choice is to
                // acknowledge.
                fragment.dialog = fragment.requireContext().createAlertDialogBuilder()
                    .setCancelable(false)
                    .setTitle(R.string.MESSAGE__join_room_is_full)
                    .setMessage(R.string.INVITE__cannot_invite_room_full)
                    .setPositiveButton(R.string.GENERIC__ok, null)
                    .setOnDismissListener {
                        // As in the send case, resume is called only after the dialog closes.
                        inviteAction.resume()
                    }.show()

            }
            else -> {}
        }
    }


}
