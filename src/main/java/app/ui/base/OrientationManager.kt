package app.ui.base

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.utils.LogLevel2
import app.utils.LogTagged
import app.logging.Logger2

/**
 * Listens to fragment lifecycle callbacks and posts itself to the main looper. Each run()
 * recomputes the requested orientation from the whole fragment tree.
 */
class OrientationManager(val activity: BaseActivity) : FragmentManager.FragmentLifecycleCallbacks(), Runnable {

    /**
     * Main thread handler used to post updates
     */
    val handler: Handler = Handler(Looper.getMainLooper())

    /**
     * Tracks when an update has been posted
     */
    var posted: Boolean = false

    /**
     * Observe each created BaseFragment and schedule an update whenever it changes
     */
    override fun onFragmentCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) {
        if (f !is BaseFragment) return
        // The fragment is the lifecycle owner, so the observer is removed when the fragment is
        // destroyed. Any visibility change triggers a fresh pass.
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
     * Schedule an update fragment.
     * If we are posted, the call is ignored.
     */
    fun scheduleUpdate() {
        // Bursts of callbacks are merged: three callbacks before the handler runs give a single
        // run().
        if (posted) return
        posted = true
        handler.post(this)
    }

    /**
     * Called when we are posted and need to update the current orientation.
     * We start with the Root FragmentManager and fill up an OrientationResult info.
     * If needed, we drill down to a child fragment.
     */
    override fun run() {
        // Cleared before resolving, so a request made during this pass posts a new pass instead of
        // being dropped.
        posted = false

        // resolve the orientation we need to apply:
        val result = OrientationResult()
        val fragmentManager = activity.supportFragmentManager
        resolveOrientation(fragmentManager, result, 0)

        // apply it to the Activity
        Logger2.log(Companion, LogLevel2.Debug, "applying orientation = ${result.orientation}")
        // Stays SCREEN_ORIENTATION_UNSPECIFIED when no fragment supplies a value other than -1.
        activity.requestedOrientation = result.orientation
    }

    /**
     * Resolve the updated orientation to use.
     * If more than one fragment provides one, the deepest one wins.
     */
    fun resolveOrientation(fragmentManager: FragmentManager, result: OrientationResult, depth: Int) {
        // iterate over the current fragments
        fragmentManager.fragments.forEach { f ->
            // check that the current fragment has a BaseFragment:
            if (!f.isVisible || f !is BaseFragment) return@forEach

            // check if this fragment has a menuId
            if (f.screenOrientation != -1 && depth >= result.depth) {
                // Depth only grows while recursing, and `>=` lets a later fragment replace an
                // equal or shallower one. A value at depth 0 followed by one at depth 1 applies
                // the depth 1 value.
                result.depth = depth
                result.orientation = f.screenOrientation
            }
            // check ChildFragments
            val fm = f.childFragmentManager
            // Children are searched even when this fragment gave no value.
            resolveOrientation(fm, result, depth + 1)
        }
    }

    /**
     * Result class
     */
    class OrientationResult(
        /** current depth of fragment */
        var depth: Int = 0,
        /** the orientation to apply */
        var orientation: Int = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    )

    companion object : LogTagged {
        override val logTag: String = "OrientationManager"
    }
}
