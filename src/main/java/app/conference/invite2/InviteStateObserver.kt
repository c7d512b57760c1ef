/*
 * Maps each InviteAction to a non-cancelable alert. A locked room asks whether to unlock it, while
 * a full room and an unavailable user only inform. Each dialog answers through the action itself:
 * confirm or deny for the locked room, and resume on dismissal for the other two. Every dialog
 * shown here is also stored in fragment.dialog.
 */
package app.conference.invite2

import androidx.lifecycle.Observer
import app.extensions.createAlertDialogBuilder
import com.mibevo.neomobile.R
import com.mibevo.neomobile.ui.conference.in_call.invite.search.SearchInviteFragment
import invite.InviteAction
import invite.InviteAction.InviteConfirmAction
import invite.InviteAction.InviteSendAction
import invite.InviteAction.InviteWaitAction

class InviteStateObserver(private val fragment:SearchInviteFragment) : Observer<InviteAction> {
    override fun onChanged(t: InviteAction) {
        // Any other InviteAction shows nothing and gets no reply from this observer.
        when (t) {
            is InviteWaitAction -> t.roomIsFull()
            is InviteConfirmAction -> t.lockedRoom()
            is InviteSendAction -> t.userUnavailable()
            else -> Unit
        }
    }

    private fun InviteConfirmAction.lockedRoom() {
        fragment.requireContext().createAlertDialogBuilder().apply {
            setCancelable(false)
            setTitle(R.string.INVITE__room_is_locked)
            setMessage(R.string.INVITE__cannot_invite_room_locked)
            // Both buttons answer the action, so the pending confirmation gets a reply whichever
            // one is pressed.
            setNegativeButton(R.string.GENERIC__cancel) { _, _ -> deny() }
            setPositiveButton(R.string.INVITE__unlock_room) { _, _ -> confirm() }
        }.show().also { fragment.dialog = it }
    }

    private fun InviteWaitAction.roomIsFull() {
        fragment.requireContext().createAlertDialogBuilder().apply {
            setCancelable(false)
            setTitle(R.string.MESSAGE__join_room_is_full)
            setMessage(R.string.INVITE__cannot_invite_room_full)
            setPositiveButton(R.string.GENERIC__ok, null)
            // resume is tied to dismissal rather than to the OK button, so it also runs if the
            // dialog is dismissed from code.
            setOnDismissListener {
                resume()
            }
        }.show().also { fragment.dialog = it }
    }

    private fun InviteSendAction.userUnavailable() {
        fragment.requireContext().createAlertDialogBuilder().apply {
            setCancelable(false)
            setTitle(R.string.INVITE__title)
            setMessage(fragment.getString(R.string.INVITE__user_not_available, entity.name))
            setPositiveButton(R.string.GENERIC__ok,null)
            setOnDismissListener {
                resume()
            }
        }.show().also { fragment.dialog = it }
    }
}
