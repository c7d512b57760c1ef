package app.ui.base

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.utils.UiText
import com.mibevo.neomobile.ui.base.views.MibevoToolbar

/**
 * Keeps the toolbar, title, up button and navigation state in line with the fragment tree, updated
 * at most once per queued pass.
 */
class ToolbarManager(val activity: BaseActivity) : FragmentManager.FragmentLifecycleCallbacks(), Runnable {

    /**
     * Main thread handler used to post updates
     */
    val handler: Handler = Handler(Looper.getMainLooper())

    /**
     * Handles the current toolbar
     */
    var toolbar: MibevoToolbar? = null

    /**
     * Handles the current Fragment
     */
    var currentFragment: BaseFragment? = null

    /**
     * Tracks when an update has been posted
     */
    var posted: Boolean = false

    /**
     * Track if navigation is enabled.
     */
    var navigationEnabled: Boolean = true

    /**
     * Observe each created BaseFragment and schedule an update whenever it changes
     */
    override fun onFragmentCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) {
        if (f !is BaseFragment) return
        f.visibility.observe(f) { scheduleUpdate() }
    }

    /**
     * Update on view created
     */
    override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
        scheduleUpdate()
    }

    /**
     * Update on this lifecycle event
     */
    override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) {
        scheduleUpdate()
    }

    /**
     * Resolve all BaseFragments fragments into a single boolean indicating whether
     * all of them are ready to navigate or not.
     */
    fun allNavigable(fm: FragmentManager): Boolean {
        // iterate over the current fragments
        fm.fragments.forEach { f ->
            // check that the current fragment has a BaseFragment:
            if (!f.isVisible || f !is BaseFragment) return@forEach

            // Returns false as soon as any BaseFragment at any depth is inactive. Fragments
            // skipped by the filter do not count, and an empty manager gives true.
            if (!f.active || !allNavigable(f.childFragmentManager))
                return false
        }
        return true
    }

    /**
     * Resolve the updated title to display in the activity's title
     */
    fun resolveTitle(fm: FragmentManager, result: TitleResult, depth: Int) {
        // iterate over the current fragments
        fm.fragments.forEach { f ->
            // check that the current fragment has a BaseFragment:
            if (!f.isVisible || f !is BaseFragment) return@forEach

            // check if this fragment has a title
            f.screenMode.takeIf { !it.isEmpty() }
                ?.also { screenId ->
                    if (depth >= result.depth) {
                        result.depth = depth
                        result.title = screenId
                    }
                }
            // check ChildFragments
            val fragmentManager = f.childFragmentManager
            resolveTitle(fragmentManager, result, depth + 1)
        }
    }


    /**
     * Find the least nested fragment that hosts the toolbar
     */
    fun findToolbarFragment(fm: FragmentManager, result: FragmentResult, depth: Int) {
        // result.depth starts at Int.MAX_VALUE, so the first call always searches. After a hit at
        // depth d, every call at depth d or deeper returns at once, leaving the least nested
        // match.
        if (depth >= result.depth) return
        // iterate over the current fragments
        fm.fragments.forEach { f ->
            // check that the current fragment has a BaseFragment:
            if (!f.isVisible || f !is BaseFragment) return@forEach

            // check if this fragment has detailsOpen is true
            if (f.detailsOpen) {
                result.depth = depth
                result.fragment = f
                // A non-local return out of forEach: the remaining siblings at this level are not
                // checked, so the first match at a depth is kept.
                return
            }

            // check ChildFragments
            val fragmentManager = f.childFragmentManager
            findToolbarFragment(fragmentManager, result, depth + 1)
        }
    }

    /**
     * Schedule an update fragment.
     * If we are posted, the call is ignored.
     */
    fun scheduleUpdate() {
        if (posted) return
        posted = true
        handler.post(this)
    }

    /**
     * Called when we are posted and need to update the toolbar and the action bar.
     * We start with the Root FragmentManager and fill up a FragmentResult info.
     * If needed, we drill down to a child fragment.
     */
    override fun run() {
        posted = false
        // re-initiate the current toolbar and the current fragment
        val queryResult = FragmentResult().also { result ->
            val collection = activity.supportFragmentManager
            findToolbarFragment(collection, result, 0)
        }

        // resolve the current fragment based on the query result
        if (currentFragment != queryResult.fragment) {
            // if there is a new fragment arriving, remove the current toolbar
            currentFragment?.contentLayout?.let { layout ->
                currentFragment?.toolbar?.let {
                    // The old toolbar leaves the old fragment's layout and its reference is
                    // cleared. This happens only when the hosting fragment changes.
                    layout.removeView(it)
                    currentFragment?.toolbar = null
                }
            }

            // set the new fragment and inflate the toolbar
            currentFragment = queryResult.fragment
            // Null when no fragment has detailsOpen; the null is passed on to setSupportActionBar.
            toolbar = currentFragment?.inflateToolbar()

            // set the result to the activity
            activity.delegate.setSupportActionBar(toolbar)
        }

        // without an action bar there is nothing more to update
        val actionBar = activity.getSupportActionBar() ?: return

        // fill up the result based on active title
        TitleResult().also { result ->
            val collection = activity.supportFragmentManager
            resolveTitle(collection, result, 0)

            // apply it to the Activity
            actionBar.setTitle(result.title.resolve(activity))

            val collection2 = activity.supportFragmentManager
            // Only direct fragments of the activity's manager are asked for canPopBackStack().
            // Nested fragments do not enable the up button here.
            val enableNavigation = collection2.backStackEntryCount > 0
                    || collection2.fragments.any { it.isVisible && it is BaseFragment && it.canPopBackStack() }
            actionBar.setDisplayHomeAsUpEnabled(enableNavigation)

            val collection3 = activity.supportFragmentManager
            // Kept in a field so it can be read after the menu is rebuilt. invalidateOptionsMenu()
            // below requests that rebuild.
            navigationEnabled = allNavigable(collection3)
            toolbar?.navigationButtonEnabled = navigationEnabled
            activity.invalidateOptionsMenu()
        }
    }

    /**
     * Result class
     */
    class TitleResult(
        /** current depth of fragment */
        var depth: Int = 0,
        /** the updated title */
        var title: UiText = UiText.EMPTY
    )

    /**
     * Result class
     */
    class FragmentResult(
        /** current depth of fragment */
        var depth: Int = Int.MAX_VALUE,
        /** the fragment hosting the toolbar */
        var fragment: BaseFragment? = null
    )

}
