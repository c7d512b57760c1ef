/*
 * Shows a non-cancelable alert dialog for three invite actions that need the user's answer: a full
 * room, a locked room and an SMS that was not sent. Each dialog is stored in the fragment's dialog
 * field, replacing any earlier one. The action is settled from the dialog's buttons or its
 * dismissal, and any other action is ignored.
 */
package app.conference.sms

import androidx.lifecycle.Observer
import app.extensions.createAlertDialogBuilder
import com.mibevo.neomobile.R
import com.mibevo.neomobile.ui.conference.in_call.invite.sms.SmsInviteFragment
import invite.InviteAction

class InviteErrorObserver(private val fragment: SmsInviteFragment) : Observer<InviteAction> {

    override fun onChanged(value: InviteAction) {
        with(fragment) {
            when (value) {

                is InviteAction.InviteWaitAction -> {
                    dialog = requireContext().createAlertDialogBuilder().apply {
                        setCancelable(false)
                        setTitle(R.string.MESSAGE__join_room_is_full)
                        setMessage(R.string.INVITE__cannot_invite_room_full)
                        setPositiveButton(R.string.GENERIC__ok, null)
                        // Resuming is tied to dismissal rather than to the OK button, so it also
                        // runs if the dialog is dismissed some other way.
                        setOnDismissListener { value.resume() }
                    }.show()
                }

                is InviteAction.InviteConfirmAction -> {
                    dialog = requireContext().createAlertDialogBuilder().apply {
                        setCancelable(false)
                        setTitle(R.string.INVITE__room_is_locked)
                        setMessage(R.string.INVITE__cannot_invite_room_locked)
                        // There is no dismiss listener here, so this action is settled only when
                        // the user presses Cancel (deny) or Unlock (confirm).
                        setNegativeButton(R.string.GENERIC__cancel) { _, _ -> value.deny() }
                        setPositiveButton(R.string.INVITE__unlock_room) { _, _ -> value.confirm() }
                    }.show()
                }

                is InviteAction.InviteSendAction -> {
                    dialog = requireContext().createAlertDialogBuilder().apply {
                        setCancelable(false)
                        setTitle(R.string.INVITE__title)
                        setMessage(R.string.INVITE__sms_was_not_sent)
                        setPositiveButton(R.string.GENERIC__ok, null)
                        setOnDismissListener { value.resume() }
                    }.show()
                }

                else -> {}
            }
        }
    }
}
