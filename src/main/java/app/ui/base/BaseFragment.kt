/*
 * Wraps the view from createContentView in a vertical LinearLayout and, when detailsOpen is set
 * and no ancestor BaseFragment has it set, inserts a toolbar above it. Key, back and new-intent
 * events walk the visible child BaseFragments depth-first before this fragment answers. The
 * visibility LiveData follows onHiddenChanged, and onResume reports a screen visit to Analytics.
 * toolbar and contentLayout exist only between onCreateView and onDestroyView, so inflateToolbar
 * works only inside that window.
 */
package app.ui.base

import analytics.Analytics
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.binding.ToolbarBinding
import app.fecc.FeccFragment
import app.ui.transition.ScreenTransition
import app.utils.LogTagged
import app.utils.UiText
import com.mibevo.neomobile.ui.base.views.MibevoToolbar
import org.koin.android.ext.android.inject

/**
 * A base fragment class for UI Fragments in the application
 *
 * @property logTag a tag for logging portion of Fragment's code
 */
open class BaseFragment(override val logTag: String) : Fragment(), LogTagged {
    /**
     * Stays null until inflateToolbar succeeds, and is reset to null in onDestroyView.
     */
    var toolbar: MibevoToolbar? = null
        internal set
    var contentLayout: LinearLayout? = null
        private set

    /**
     * Read only in onCreateView, so changing it after the view exists does not add or remove this
     * fragment's toolbar; setDetailsOpen only asks the activity to refresh its toolbar.
     */
    internal var detailsOpen: Boolean = false
        private set

    val screenViewModel: Analytics by inject()

    /**
     * Starts true and is set to the opposite of the hidden flag whenever onHiddenChanged fires.
     */
    private val visibilityData = MutableLiveData(true)
    val visibility: LiveData<Boolean> get() = visibilityData

    init {
        enterTransition = ScreenTransition()
    }

    /**
     * -1 stands for "no value"; KeyboardBehaviourManager skips fragments whose softInputMode is -1,
     * OrientationManager those whose screenOrientation is -1 and StatusBarManager those whose
     * statusBarColor is -1.
     */
    open val screenOrientation: Int get() = -1
    open val softInputMode: Int get() = -1
    open val statusBarColor: Int get() = -1

    var active: Boolean = true
    var screenMode: UiText = UiText.EMPTY
        set(value) {
            // The activity toolbar is refreshed only when the host activity is a BaseActivity.
            field = value
            (activity as? BaseActivity)?.refreshToolbar()
        }

    /**
     * Children are asked in order and the first one returning true stops the walk. Children with
     * isVisible false or not BaseFragment are skipped, and this fragment never consumes the event
     * itself.
     */
    fun dispatchKeyEvent(event: KeyEvent): Boolean {
        for (child in childFragmentManager.fragments) {
            if (!child.isVisible) continue
            if ((child as? BaseFragment)?.dispatchKeyEvent(event) == true) {
                return true
            }
        }
        return false
    }

    /**
     * When no visible child consumes the back press, a modal fragment still reports it as handled.
     */
    fun handleBackPress(): Boolean {
        for (child in childFragmentManager.fragments) {
            if (!child.isVisible) continue
            if ((child as? BaseFragment)?.handleBackPress() == true) {
                return true
            }
        }
        return isModal
    }

    fun dispatchKeyDown(event: KeyEvent): Boolean {
        for (child in childFragmentManager.fragments) {
            if (!child.isVisible) continue
            if ((child as? BaseFragment)?.dispatchKeyDown(event) == true) {
                return true
            }
        }
        return false
    }

    fun dispatchKeyUp(event: KeyEvent): Boolean {
        for (child in childFragmentManager.fragments) {
            if (!child.isVisible) continue
            if ((child as? BaseFragment)?.dispatchKeyUp(event) == true) {
                return true
            }
        }
        return false
    }

    fun dispatchNewIntent(intent: Intent): Boolean {
        for (child in childFragmentManager.fragments) {
            if (!child.isVisible) continue
            if ((child as? BaseFragment)?.dispatchNewIntent(intent) == true) {
                return true
            }
        }
        return false
    }

    /**
     * Children get the first chance to pop their own stacks; only if none does is this fragment's
     * child back stack popped.
     */
    fun handleBackPressedCascade(): Boolean {
        for (child in childFragmentManager.fragments) {
            if (!child.isVisible) continue
            if ((child as? BaseFragment)?.handleBackPressedCascade() == true) {
                return true
            }
        }
        return popBackStack()
    }

    open fun canPopBackStack(): Boolean {
        // A non-empty back stack here answers true without visiting the children.
        if (childFragmentManager.backStackEntryCount > 0) return true
        for (child in childFragmentManager.fragments) {
            if (!child.isVisible) continue
            if ((child as? BaseFragment)?.canPopBackStack() == true) {
                return true
            }
        }
        return false
    }

    open fun popBackStack(): Boolean {
        return childFragmentManager.popBackStackImmediate()
    }

    /**
     * True only for FeccFragment instances, unless a subclass overrides it.
     */
    open val isModal: Boolean get() = this is FeccFragment

    fun setDetailsOpen(value: Boolean) {
        // Skips the toolbar refresh when the value does not change.
        if (detailsOpen == value) return
        detailsOpen = value
        (activity as? BaseActivity)?.refreshToolbar()
    }

    final override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?): View? {
        // A null content view means no wrapper is built, contentLayout stays null, and a later
        // inflateToolbar returns null.
        val contentView = createContentView(inflater, container, bundle) ?: return null

        contentLayout = LinearLayout(inflater.context).apply {
            isTransitionGroup = true
            orientation = LinearLayout.VERTICAL

            // Height 0 with weight 1 lets the content fill whatever space the toolbar leaves.
            addView(contentView, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0,
                1f))
        }


        // only the outermost fragment with the flag set gets its own toolbar
        if (detailsOpen) {
            var details: BaseFragment? = this
            // Each step yields the parent of the last BaseFragment found; a parent that is not a
            // BaseFragment sets details to null and ends the walk. For example, a detailsOpen
            // child whose BaseFragment parent also has detailsOpen gives true, so only the parent
            // shows a toolbar.
            val hasOpenMaster = generateSequence { details?.parentFragment }.any {
                details = it as? BaseFragment

                details?.detailsOpen == true
            }

            if (!hasOpenMaster) {
                inflateToolbar()
            }
        }

        return contentLayout
    }

    override fun onDestroyView() {
        super.onDestroyView()

        toolbar = null
        contentLayout = null
    }

    final override fun onDetach() {
        super.onDetach()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        // For example, hidden true sets visibility to false.
        visibilityData.value = !hidden
    }

    override fun onResume() {
        super.onResume()
        // The screen name is looked up by this fragment's runtime class.
        screenViewModel.trackScreenVisited(Analytics.screenNames[this::class])
    }


    fun inflateToolbar(): MibevoToolbar? {
        // Returns the existing toolbar, so repeated calls add only one.
        if (toolbar != null) return toolbar

        // Returns null when the wrapper layout does not exist, either before onCreateView or after
        // onDestroyView().
        val contentLayout = contentLayout ?: return null
        val inflater = layoutInflater
        toolbar = ToolbarBinding.inflate(inflater).toolbar.apply {
            transitionName = "Toolbar@BaseFragment"
        }

        val actionBarSizeTypedValue = TypedValue()
        requireContext().theme.resolveAttribute(android.R.attr.actionBarSize,
                actionBarSizeTypedValue, true)

        // The theme's actionBarSize resource is converted to a pixel height for the toolbar row.
        val actionbarHeight = actionBarSizeTypedValue.resourceId.let { id -> resources.getDimensionPixelSize(id) }

        // Index 0 places the toolbar above the content view in the vertical layout.
        contentLayout.addView(toolbar, 0, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, actionbarHeight
        ))

        // Subclasses receive the toolbar only after it is already in the layout.
        onToolbarCreated(toolbar!!)
        return toolbar
    }

    open fun onToolbarCreated(toolbar: MibevoToolbar) {

    }

    /**
     * Subclasses override this; the default null leaves the fragment without a view.
     */
    open fun createContentView(inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?): View? {
        return null
    }
}
