/*
 * Pairs a meetings list as the master pane with a details pane. The list fragment is created with
 * empty arguments, and this class acts as its selection listener. Each meeting tap builds a new
 * details fragment carrying that meeting as a parcelable and swaps it into the details container.
 */
package me

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import app.meetings.Meeting
import app.ui.base.BaseFragment
import app.ui.base.FragmentTransactor
import app.ui.base.MasterDetailFragment
import app.utils.LogTagged
import app.utils.UiText
import com.mibevo.neomobile.R
import com.mibevo.neomobile.ui.home.meetings.MeetingsFragment
import meetingdetails.MeetingDetailsFragment

class MeetingsGroupFragment : MasterDetailFragment("MeetingsGroupFragment"), MeetingsFragment.MeetingSelectionListener {

	companion object : LogTagged {
		override val logTag = "MeetingsGroupFragment"
	}

	override fun createMasterFragment(): BaseFragment {
		val fragment = MeetingsFragment()
		fragment.arguments = Bundle()
		return fragment
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Sets the screen title to today's meetings.
		screenMode = UiText.fromResource(R.string.MEETINGS__todays_meetings)
	}

	override fun onMeetingClicked(meeting: Meeting) {
		val fragment = MeetingDetailsFragment()
		fragment.arguments = Bundle().apply { putParcelable("meeting", meeting) }

		// Empties the child back stack first, so taps don't pile up details entries and one back
		// press leaves the details pane.
		childFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
		val fragmentManager = childFragmentManager
		val transaction = fragmentManager.beginTransaction()
		val transactor = FragmentTransactor(fragmentManager, transaction)
		// Recording the replace on the back stack lets back remove the details fragment.
		transactor.addToBackStack("")
		transactor.replaceFragment(R.id.details, fragment, "")
		transaction.commit()
	}
}
