package app.ui.base

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import app.views.PresenceStateMap
import java.util.ArrayList

@Suppress("unused")
class FragmentTransactor constructor(
    val fragmentManager: FragmentManager,
    val transaction: FragmentTransaction
) {

    fun addFragment(
        containerViewId: Int,
        fragment: BaseFragment,
        tag: String
    ) {
        transaction.doAddOp(containerViewId, fragment, tag, 1)
    }

    fun addToBackStack(name: String): FragmentTransactor {
        // Throws when the transaction does not allow the back stack. Otherwise it records the name
        // and returns this so calls can be chained.
        if (!transaction.mAllowAddToBackStack) {
            throw IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.")
        }
        transaction.mAddToBackStack = true
        transaction.mName = name
        return this
    }

    /**
     * Does nothing when no fragment is found for forScreenId or it yields no root view.
     */
    fun addSharedElements(forScreenId: Int) {
        val from = fragmentManager.findFragmentById(forScreenId)
            ?: return

        val root = from.X
            ?: return

        // Each source name comes from PresenceStateMap.Transitions and each target name from the
        // view's own transitionName. A view without a source name aborts with
        // IllegalArgumentException.
        root.forEachNamedView { view, transitionName ->
            transaction.apply {
                //Handle Shared Elements
                val name = PresenceStateMap.Transitions.getTransitionName(view)
                    ?: throw IllegalArgumentException("Unique transitionNames are required for all sharedElements")
                // Both lists are created together and receive one add each, so they stay the same
                // length and pair up by index. A duplicate source or target name throws before
                // anything is added.
                if (mSharedElementSourceNames == null) {
                    mSharedElementSourceNames = ArrayList()
                    mSharedElementTargetNames = ArrayList()
                } else if (mSharedElementTargetNames.contains(transitionName)) {
                    throw IllegalArgumentException(
                        "A shared element with the target name '$transitionName' has already been added to the transaction."
                    )
                } else if (mSharedElementSourceNames.contains(name)) {
                    throw IllegalArgumentException(
                        "A shared element with the source name '$name' has already been added to the transaction."
                    )
                }
                mSharedElementSourceNames.add(name)
                mSharedElementTargetNames.add(transitionName)
            }
        }
    }

    // extension function to find views with transitionName that we wish to transition
    fun View.forEachNamedView(onNamedView: (view: View, name: String) -> Unit) {
        // if we have a transition name, we match
        transitionName
            .takeIf { !it.isNullOrEmpty() }
            ?.let { name -> onNamedView(this, name) }
            ?: run {
                // if we don't have a transitionName, but we are a ViewGroup
                // iterate through its children to resolve possible transitionNames
                (this as? ViewGroup)?.let { group ->
                    for (index in 0 until group.childCount) {
                        // Children are visited in index order, depth first. A view that has a
                        // transitionName is reported and its children are not searched.
                        group.getChildAt(index).forEachNamedView(onNamedView)
                    }
                }
            }
    }

    fun removeFragment(fragment: Fragment) {
        // Shared elements are collected from the container given by fragment.N before the removal
        // is recorded.
        addSharedElements(fragment.N)

        transaction.e(fragment)
    }

    fun replaceFragment(
        containerViewId: Int,
        fragment: BaseFragment,
        tag: String
    ): FragmentTransactor {
        // Shared elements come from the fragment currently in the container that is being
        // replaced.
        addSharedElements(containerViewId)
        if (containerViewId == 0) {
            throw IllegalArgumentException("Must use non-zero containerViewId")
        }
        transaction.doAddOp(containerViewId, fragment, tag, 2)
        return this
    }

}
