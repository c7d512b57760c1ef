package app.ui.base

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.utils.LogLevel2
import app.utils.LogTagged
import androidx.core.graphics.ColorUtils
import androidx.core.view.WindowInsetsControllerCompat
import com.mibevo.neomobile.R
import app.logging.Logger2

/**
 * Uses the same coalesced main-thread update as the other managers. run() picks a color resource
 * from the deepest fragment that supplies one, then sets the status bar color and icon tone.
 */
class StatusBarManager(val activity: BaseActivity) : FragmentManager.FragmentLifecycleCallbacks(), Runnable {

    /**
     * Controls the appearance of the status bar icons
     */
    val insetsController =
        WindowInsetsControllerCompat(activity.window, activity.window.decorView)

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
        // Observer is bound to the fragment's lifecycle; any visibility change schedules a pass.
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
        // Only one pass is queued at a time; further requests wait for it.
        if (posted) return
        posted = true
        handler.post(this)
    }

    /**
     * Called when we are posted and need to update the current color.
     * We start with the Root FragmentManager and fill up a StatusBarResult info.
     * If needed, we drill down to a child fragment.
     */
    override fun run() {
        // Cleared first so requests made while resolving still get their own pass.
        posted = false

        // resolve the color we need to apply:
        val result = StatusBarResult()
        val fragmentManager = activity.supportFragmentManager
        resolveColorFragment(fragmentManager, result, 0)

        // apply it to the Activity
        Logger2.log(Companion, LogLevel2.Debug, "applying statusBar color = ${result.colorRes}")

        // -1 means no fragment supplied a color, so R.color.colorPrimary is used.
        val color = if (result.colorRes != -1) {
            activity.getColor(result.colorRes)
        } else {
            activity.getColor(R.color.colorPrimary)
        }

        // A bright background gets dark icons so they stay readable. A luminance of 0.8 gives dark
        // icons; 0.3 gives light ones.
        val forceDarkIcons = ColorUtils.calculateLuminance(color) > 0.5
        insetsController.isAppearanceLightStatusBars = forceDarkIcons
        activity.window.statusBarColor = color
    }

    /**
     * Resolve the updated ColorRes id to display in the Status Bar.
     * If more than one fragment provides one, the deepest one wins.
     */
    fun resolveColorFragment(fragmentManager: FragmentManager, result: StatusBarResult, depth: Int) {
        // iterate over the current fragments
        fragmentManager.fragments.forEach { f ->
            // check that the current fragment has a BaseFragment:
            if (!f.isVisible || f !is BaseFragment) return@forEach

            // check if this fragment has a colorRes
            if (f.statusBarColor != -1 && depth >= result.depth) {
                // statusBarColor is the color resource. At equal depth a later fragment
                // replaces an earlier one; deeper values win.
                result.depth = depth
                result.colorRes = f.statusBarColor
            }
            // check ChildFragments
            val fm = f.childFragmentManager
            // Children are searched even when this fragment gave no color.
            resolveColorFragment(fm, result, depth + 1)
        }
    }

    /**
     * Result class
     */
    class StatusBarResult(
        /** current depth of fragment */
        var depth: Int = 0,
        /** the updated color */
        var colorRes: Int = -1
    )

    companion object : LogTagged {
        override val logTag: String = "StatusBarManager"
    }
}
