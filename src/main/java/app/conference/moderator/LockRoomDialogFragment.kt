/*
 * Shows a confirmation dialog about locking the room: OK hands the click to a
 * RoomDialogClickListener built from this fragment and the number 3, and Cancel has no listener,
 * so it only closes the dialog.
 */
package app.conference.moderator

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.incall.RoomDialogClickListener
import com.mibevo.neomobile.R

class LockRoomDialogFragment : DialogFragment() {

    companion object {
        const val INITIAL_VALUE = 0
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .apply {
                setTitle(R.string.CALLINITIATION__info_lockRoom)
                setMessage(R.string.LOCK_ROOM__are_you_sure)
                // The listener gets the fragment itself, so it can reach the fragment when the OK
                // button is pressed.
                setPositiveButton(R.string.GENERIC__ok, RoomDialogClickListener(this@LockRoomDialogFragment, 3))
                setNegativeButton(R.string.GENERIC__cancel, null)
            }.create()

    interface LockRoomConfirmListener {
        fun onConfirm()
    }
}
