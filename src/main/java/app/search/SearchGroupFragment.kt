package app.search

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.mibevo.neomobile.R
import com.mibevo.neomobile.ui.home.rooms.details.BaseRoomDetailsFragment
import com.mibevo.neomobile.ui.home.search.SearchFragment
import app.ui.base.BaseFragment
import app.ui.base.FragmentTransactor
import app.ui.base.MasterDetailFragment
import app.mibevo.MibevoContact
import app.mibevo.MibevoRoom
import app.utils.LogTagged
import app.utils.UiText
import contactdetails.ContactDetailsFragment
import contactdetails.EndpointDetailsFragment
import com.mibevo.neomobile.ui.home.rooms.details.RoomDetailsFragment

/**
 * Fragment for displaying a search bar and search results.
 */
class SearchGroupFragment : MasterDetailFragment("SearchGroupFragment"),

    // Implement the RoomIdCallback interface.
    BaseRoomDetailsFragment.RoomIdCallback,

    // Implement the SearchCallback interface.
    SearchFragment.SearchCallback
{
    /**
     * Creates the master fragment for the fragment.
     *
     * @return The master fragment.
     */
    override fun createMasterFragment(): BaseFragment {
        // Create a new SearchFragment instance.
        val fragment = SearchFragment()
        // An empty Bundle gives the master fragment non-null arguments.
        fragment.arguments = Bundle()
        return fragment
    }

    /**
     * Called when the fragment is created.
     *
     * @param savedInstanceState The saved instance state.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState) // Call the superclass method.
        screenMode = UiText.fromResource(R.string.SEARCH__title) // Set the screen mode.
        // The cast throws ClassCastException if createMasterFragment ever returns another type.
        val masterFragment = masterFragment as SearchFragment
    }

    // Supplies the tag used when logging for this class.
    companion object : LogTagged {

        override val logTag: String get() {

            return "SearchGroupFragment"
        }
    }

    override fun onItemSelected(endpoint: MibevoRoom) {
        // A null name with flag 1 (POP_BACK_STACK_INCLUSIVE) pops every back stack entry, so
        // earlier details are cleared before new ones are shown.
        childFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        val beginTransaction = childFragmentManager.beginTransaction()
        val fragmentTransactor =
            FragmentTransactor(childFragmentManager, beginTransaction)
        // Details are pushed on the back stack only in two-pane mode, so a later pop can clear
        // them there.
        if (!singlePane) {
            fragmentTransactor.addToBackStack("")
        }
        fragmentTransactor.replaceFragment(
            R.id.details,
            EndpointDetailsFragment.newInstance(endpoint),
            ""
        )
        // commit() is asynchronous; the fragment change is applied after this method returns.
        beginTransaction.commit()
    }

    override fun onGroupSelected(contact: MibevoContact) {
        // A null name with flag 1 pops every back stack entry before the contact details are
        // shown.
        childFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        val beginTransaction = childFragmentManager.beginTransaction()
        val fragmentTransactor =
            FragmentTransactor(childFragmentManager, beginTransaction)
        if (!singlePane) {
            fragmentTransactor.addToBackStack("")
        }
        val id = contact.id
        val detailsFragment = ContactDetailsFragment()
        val arguments = Bundle()
        // The contact's id is handed over under the "id" argument key.
        arguments.putString("id", id)
        detailsFragment.arguments = arguments
        fragmentTransactor.replaceFragment(
            R.id.details,
            detailsFragment,
            ""
        )
        beginTransaction.commit()
    }

    /**
     * Shows the details of the given room in the details container.
     *
     * @param room The room to show.
     */
    override fun onItemRemoved(room: MibevoRoom) {
        // Pop the back stack to remove the details fragment.
        childFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        // Begin a new fragment transaction.
        childFragmentManager.beginTransaction().let { transaction ->
            // Create a fragment transactor.
            val fragmentTransactor = FragmentTransactor(childFragmentManager, transaction)
            // If we are not in single pane mode, add the current fragment to the back stack.
            if (!this@SearchGroupFragment.singlePane) {
                // This entry lets the full pop in onRoomId clear these details in two-pane mode.
                fragmentTransactor.addToBackStack("")
            }
            // Replace the fragment with the room details.
            fragmentTransactor.replaceFragment(
                R.id.details,
                RoomDetailsFragment.newInstance(room),
                ""
            )
            // Commit the transaction.
            transaction.commit()
        }
    }

    // Closes the details pane. Single-pane mode removes the fragment directly; two-pane mode pops
    // the whole back stack at once.
    override fun onRoomId(roomId: String) {
        // Check If we are in single pane mode.
        if (singlePane) {
            // If we are in single pane mode, remove the current fragment.
            childFragmentManager.beginTransaction().let { transaction ->
                childFragmentManager.findFragmentById(R.id.details)?.also {
                    // Nothing is removed when the details container is empty.
                    FragmentTransactor(childFragmentManager, transaction).removeFragment(it)
                }
                transaction.commit()
            }
        } else {
            // If we are not in single pane mode, pop the current fragment from the back stack.
            childFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }



    /**
     * Removes the current fragment from the details container.
     * Does nothing unless we are in single pane mode.
     */
    override fun onSearchDismissed() {
        // Check If we are in single pane mode.
        if (singlePane) {
            // If we are in single pane mode, remove the current fragment.
            childFragmentManager.beginTransaction().let { transaction ->
                childFragmentManager.findFragmentById(R.id.details)?.also {
                    FragmentTransactor(childFragmentManager, transaction).removeFragment(it)
                }
                transaction.commit()
            }
        }
    }
}
