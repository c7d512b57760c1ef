/*
 * Hosts RoomsFragment as the master pane and puts RoomDetailsFragment in the R.id.details pane
 * when a room is selected. onRoomSelected clears the child back stack first, so at most one
 * details entry is stacked. onRoomId clears the stack and removes whatever fragment remains in the
 * details pane.
 */
package rooms

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import app.ui.base.BaseFragment
import app.ui.base.FragmentTransactor
import app.ui.base.MasterDetailFragment
import app.utils.LogTagged
import app.utils.UiText
import app.mibevo.MibevoRoom
import com.mibevo.neomobile.R
import com.mibevo.neomobile.ui.home.rooms.details.BaseRoomDetailsFragment
import com.mibevo.neomobile.ui.home.rooms.details.RoomDetailsFragment

class RoomsGroupFragment : MasterDetailFragment("RoomsGroupFragment"),
	RoomsFragment.RoomSelectionListener,
	BaseRoomDetailsFragment.RoomIdCallback {

	companion object : LogTagged {
		override val logTag: String
			get() = "RoomsGroupFragment"
	}

// region lifecycle

	override fun createMasterFragment(): BaseFragment = RoomsFragment().apply {
		// RoomsFragment calls requireArguments in onCreate, so it needs a Bundle even when the
		// Bundle is empty.
		arguments = Bundle()
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		screenMode = UiText.fromResource(R.string.GENERIC__rooms)
	}

// endregion lifecycle

// region processes

	override fun onRoomSelected(room: MibevoRoom) {
		// A null name with POP_BACK_STACK_INCLUSIVE pops every entry in the child back stack.
		childFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)

		val transaction = childFragmentManager.beginTransaction()
		FragmentTransactor(childFragmentManager, transaction).apply {
			// Back then undoes the replace and returns to the earlier details content.
			addToBackStack("")
			replaceFragment(R.id.details, RoomDetailsFragment.newInstance(room), "")
		}
		transaction.commit()
	}

	override fun onRoomId(roomId: String) {
		// The pop runs immediately, so findFragmentById sees the pane after the pop, and the
		// roomId value itself is not used.
		childFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)

		// An empty details pane needs no transaction.
		childFragmentManager.findFragmentById(R.id.details)?.let { fragment ->
			val transaction = childFragmentManager.beginTransaction()
			FragmentTransactor(childFragmentManager, transaction).removeFragment(fragment)
			transaction.commit()
		}
	}

// endregion processes
}
