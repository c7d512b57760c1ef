/*
 * Reacts to share-state changes in the session: when a remote participant holds a whiteboard or a
 * screen share, it shows a non-cancelable alert that names them. Any other state dismisses
 * whatever dialog is held in fragment.screenShareDialog. That field is also set by
 * CallScreenObserver's stop-share dialog, so a state change closes that dialog too.
 */
package app.incall

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import com.mibevo.neomobile.R
import com.mibevo.neomobile.ui.conference.in_call.InCallFragment
import app.mibevo.SessionState

class ScreenShareObserver<T>(private val fragment: InCallFragment) : Observer<T> {

    override fun onChanged(t: T) {
        val sharedStatus = t as SessionState
        when (sharedStatus) {
            is SessionState.ActiveRemoteWhiteboard -> {
                // A remote whiteboard can't be overridden, so this alert offers only OK; the
                // dismiss listener receives the state when the alert closes.
                val alertMessage = fragment.getString(R.string.SCREENSHARE__alert_description_cannot_override_whiteboard_share, sharedStatus.participant.name)
                fragment.screenShareDialog = AlertDialog.Builder(fragment.requireContext()).apply {
                    setMessage(alertMessage)
                    setCancelable(false)
                    setPositiveButton(R.string.GENERIC__ok, null)
                    setOnDismissListener(DialogDismissListener(sharedStatus))
                }.show()
            }
            is SessionState.ActiveRemoteScreenShare -> {
                val alertMessage = fragment.getString(R.string.SCREENSHARE__alert_description_override_share, sharedStatus.participant.name)
                fragment.screenShareDialog = AlertDialog.Builder(fragment.requireContext()).apply {
                    setMessage(alertMessage)
                    setCancelable(false)
                    // Both buttons receive the session state and code 0; cancel and continue go to
                    // different listeners.
                    setNegativeButton(R.string.GENERIC__cancel, RoomDialogClickListener(sharedStatus, 0))
                    setPositiveButton(R.string.SCREENSHARE__alert_continue, InCallDialogClickListener(sharedStatus, 0))
                }.show()
            }
            else -> {
                fragment.screenShareDialog?.dismiss()
            }
        }
    }
}
