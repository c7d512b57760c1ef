package app.ui.base

import android.content.Context
import android.os.Bundle
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import app.binding.ContentBinding2
import com.mibevo.neomobile.R

/**
 * A fragment hosting a master fragment and detail fragments. The master
 * fragment is hidden while details are attached, unless the content view
 * is a [LinearLayout].
 *
 * @see LinearLayout
 *
 * @property singlePane whether the content view of [ContentBinding2]
 * is a [LinearLayout]; the master then stays visible.
 * @property detailsCount count of fragments attached to the details container
 * @property masterFragment [BaseFragment] shown in the master container
 */
abstract class MasterDetailFragment(logTag: String) :
    BaseBindingFragment<ContentBinding2>(logTag, ContentBinding2::inflate) {

    var singlePane: Boolean = false
    private var detailsCount: Int = 0

    lateinit var masterFragment: BaseFragment

    /**
     * Determines the layout type of the content view of [ContentBinding2]
     */
    override fun onViewBound(binding: ContentBinding2, savedInstanceState: Bundle?) {
        // The layout variant decides the pane mode. With a LinearLayout content view the master is
        // never hidden.
        singlePane = (binding.contentView is LinearLayout)
    }

    /**
     * Creates the fragment shown in the master container
     *
     * @return a [BaseFragment] that provides
     * main part of the layout
     */
    abstract fun createMasterFragment(): BaseFragment

    /**
     * Hides the master fragment while details are attached, shows it otherwise
     */
    private fun updateDetailsVisibility() {
        // Callbacks may fire before the view exists or before onCreate assigns masterFragment; both cases
        // skip the update.
        if (view == null) return
        if (!::masterFragment.isInitialized) return

        val transaction = childFragmentManager.beginTransaction()
        // For example, two-pane with detailsCount 2 hides the master, and detailsCount 0 shows it
        // again. Throws when the master belongs to a different FragmentManager.
        val hide = !singlePane && detailsCount > 0
        if (hide) transaction.hide(masterFragment) else transaction.show(masterFragment)
        transaction.commitAllowingStateLoss()
    }

    /**
     * Registers the callback that counts the details fragments and
     * creates or restores the master fragment
     *
     * @param savedInstanceState bundle that saves the instance of the fragment
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Registered before super.onCreate so that fragments attached during that call are counted too.
        childFragmentManager.registerFragmentLifecycleCallbacks(DetailsVisibilityCallback(), false)

        super.onCreate(savedInstanceState)

        // On restore the manager has already recreated the master, so it is looked up instead of
        // creating a second instance.
        if (savedInstanceState == null) {
            masterFragment = createMasterFragment()

            val fragmentManager = childFragmentManager
            val transaction = fragmentManager.beginTransaction()
            FragmentTransactor(fragmentManager, transaction).replaceFragment(R.id.master, masterFragment, "")
            transaction.commit()
        } else {
            masterFragment = childFragmentManager.findFragmentById(R.id.master) as BaseFragment
        }
    }

    /**
     * Updates the visibility of the master fragment.
     */
    override fun onStart() {
        // Re-applies visibility, since detailsCount may have changed while there was no view.
        super.onStart()

        updateDetailsVisibility()
    }

    /**
     * Tracks fragments of the details container.
     */
    private inner class DetailsVisibilityCallback : FragmentManager.FragmentLifecycleCallbacks() {
        /**
         * Increments detailsCount when a details fragment attaches,
         * and updates visibility
         *
         * @param f associated [Fragment]
         */
        override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) {
            if (f.id != R.id.details) return

            // Each matching attach adds one, and each matching detach below removes one.
            detailsCount++
            updateDetailsVisibility()
        }

        /**
         * Decrements detailsCount for a details fragment,
         * and updates visibility
         *
         * @param f associated [Fragment]
         */
        override fun onFragmentDetached(fm: FragmentManager, f: Fragment) {
            if (f.id != R.id.details) return

            // Reaches 0 once every counted fragment has gone, which shows the master again.
            detailsCount--
            updateDetailsVisibility()
        }

    }
}
