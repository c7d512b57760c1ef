/*
 * Hosts the contacts screen as a master-detail pair: the master pane is a ContactsFragment, and
 * this class implements its ContactsCallbacks. A selected endpoint or contact first clears the
 * child back stack, then swaps a matching details fragment into the details container through a
 * FragmentTransactor.
 */
package app.contacts

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import app.ui.base.BaseFragment
import app.ui.base.FragmentTransactor
import app.ui.base.MasterDetailFragment
import app.utils.LogTagged
import app.utils.UiText
import app.mibevo.MibevoContact
import app.mibevo.MibevoRoom
import com.mibevo.neomobile.R
import contactdetails.ContactDetailsFragment
import contactdetails.EndpointDetailsFragment

class ContactsGroupFragment : MasterDetailFragment(
	"ContactsGroupFragment"
), ContactsFragment.ContactsCallbacks {

	companion object : LogTagged {

		override val logTag = "ContactsGroupFragment"

	}

	/**
	 * ContactsFragment.onCreate calls requireArguments(), which throws when arguments are null, so
	 * an empty Bundle is set here.
	 */
	override fun createMasterFragment(): BaseFragment = ContactsFragment().apply {
		arguments = Bundle()
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		screenMode = UiText.fromResource(R.string.GENERIC__contacts)
	}

	override fun onEndpointSelected(endpoint: MibevoRoom) {
		// Drop any previously shown details before showing the new ones
		childFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
		val fragmentManager = childFragmentManager
		val transaction = fragmentManager.beginTransaction()
		FragmentTransactor(fragmentManager, transaction).apply {
			// The details entry is named on the back stack so that the next selection's inclusive
			// pop removes it as well.
			addToBackStack("")
			replaceFragment(
				R.id.details,
				EndpointDetailsFragment.newInstance(endpoint),
				""
			)
		}
		transaction.commit()
	}

	override fun onContactSelected(contact: MibevoContact) {
		// Drop any previously shown details before showing the new ones
		childFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
		val fragmentManager = childFragmentManager
		val transaction = fragmentManager.beginTransaction()
		FragmentTransactor(fragmentManager, transaction).apply {
			addToBackStack("")
			replaceFragment(
				R.id.details,
				ContactDetailsFragment().apply {
					arguments = Bundle().apply {
						putString("id", contact.id)
					}
				},
				""
			)
		}
		transaction.commit()
	}

}
