package app.ui.base

import app.adapters.ViewBindingAdapters
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.utils.LogLevel2
import app.utils.LogTagged
import app.contacts.ContactsList
import app.logging.Logger2

/**
 * Applies to the activity window the soft input mode requested by the deepest
 * visible [BaseFragment], or adjust-resize when no fragment requests one.
 *
 * @property activity reference of the current [BaseActivity] which Fragments are in.
 */
class KeyboardBehaviourManager(private val activity: BaseActivity)
    : FragmentManager.FragmentLifecycleCallbacks(), Runnable {

    /**
     * The companion object acts as the log tag for Logger calls.
     */
    companion object : LogTagged {
        override val logTag: String = "KeyboardBehaviourManager"

    }

    private var pendingUpdate: Boolean = false
    private val handler = Handler(Looper.getMainLooper())

    override fun onFragmentCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) {
        if(f !is BaseFragment) return

        // The observer is bound to the fragment's lifecycle, so it goes away with the fragment.
        f.visibility.observe(f) { scheduleUpdate() }
    }

    override fun onFragmentPaused(fm: FragmentManager, f: Fragment) {
        activity.window?.decorView?.let {
            ViewBindingAdapters.setListener(it, ContactsList.Listener)
        }
    }

    override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
        scheduleUpdate()
    }

    override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) {
        scheduleUpdate()
    }

    /**
     * depth is the nesting level of the chosen fragment, and -1 in inputMode means none was found.
     */
    private data class SoftInputState(var depth: Int = 0, var inputMode: Int = -1)

    private fun findInputMode(fm: FragmentManager, state: SoftInputState, depth: Int) {
        for (childFragment in fm.fragments) {
            if (!childFragment.isVisible) continue
            if (childFragment !is BaseFragment) continue

            // With >=, a deeper fragment overrides a shallower one, and among equal depths the
            // last visited wins. For example, a root with softInputMode 16 and a child with softInputMode 32
            // yield 32.
            if (childFragment.softInputMode != -1 && depth >= state.depth) {
                state.depth = depth
                state.inputMode = childFragment.softInputMode
            }

            val fragmentManager = childFragment.childFragmentManager
            findInputMode(fragmentManager, state, depth + 1)
        }
    }

    fun scheduleUpdate() {
        // Coalesces bursts of lifecycle events into one pass posted on the main looper.
        if (pendingUpdate) return
        pendingUpdate = true
        handler.post(this)
    }

    override fun run() {
        // Cleared before the walk so that an update requested during this pass schedules another
        // one.
        pendingUpdate = false

        val state = SoftInputState()
        val fragmentManager = activity.supportFragmentManager

        findInputMode(fragmentManager, state, 0)
        Logger2.log(Companion, LogLevel2.Debug, "applying keyboard input mode = ${state.inputMode}")

        if(state.inputMode != -1) {
            activity.window.setSoftInputMode(state.inputMode)
        } else {
            activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
    }

}
