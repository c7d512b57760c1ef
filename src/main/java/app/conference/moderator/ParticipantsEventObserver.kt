/*
 * Casts every value to ParticipantsViewModel.Action and turns it into navigation on the fragment:
 * Dismissed pops the parent manager's back stack, Cancelled shows the lock dialog, and
 * SwitchToModerator opens a dialog given the room id.
 */
package app.conference.moderator

import android.os.Bundle
import androidx.lifecycle.Observer
import com.mibevo.neomobile.ui.conference.in_call.participants.ParticipantsFragment
import util.popAllBackStack

class ParticipantsEventObserver<T> (private val fragment: ParticipantsFragment): Observer<T> {
	override fun onChanged(t: T) {
		// A value of any other type throws ClassCastException here.
		val event = t as ParticipantsViewModel.Action
		when (event) {
			is ParticipantsViewModel.Action.Dismissed -> {
				fragment.parentFragmentManager.popAllBackStack()
			}
			is ParticipantsViewModel.Action.Cancelled -> {
				LockRoomDialogFragment().show(fragment.childFragmentManager, "RoomLockDialogFragment")
			}
			is ParticipantsViewModel.Action.SwitchToModerator -> {
				val id = event.roomId
				val switchToModeratorFragment = SwitchToModeratorDialogFragment()
				val bundle = Bundle()
				// The dialog reads the room id from its arguments under key "id".
				bundle.putString("id", id)

				switchToModeratorFragment.arguments = bundle
				switchToModeratorFragment.showDialogFragment(fragment.childFragmentManager)
			}
		}
	}
}
