package app.ui.base

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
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
        transaction.add(containerViewId, fragment, tag)
    }

    fun addToBackStack(name: String): FragmentTransactor {
        // Throws when the transaction does not allow the back stack. Otherwise it records the name
        // and returns this so calls can be chained.
        transaction.addToBackStack(name)
        return this
    }

    /**
     * Does nothing when no fragment is found for forScreenId or it yields no root view.
     */
    fun addSharedElements(forScreenId: Int) {
        val from = fragmentManager.findFragmentById(forScreenId)
            ?: return

        val root = from.view
            ?: return

        // Each named view is paired with its own transitionName.
        root.forEachNamedView { view, transitionName ->
            // Throws when the source or target name was already added to the transaction.
            transaction.addSharedElement(view, transitionName)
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
        // Shared elements are collected from the fragment's container before the removal is
        // recorded.
        addSharedElements(fragment.id)

        transaction.remove(fragment)
    }

    fun replaceFragment(
        containerViewId: Int,
        fragment: BaseFragment,
        tag: String
    ): FragmentTransactor {
        // Shared elements come from the fragment currently in the container that is being
        // replaced.
        addSharedElements(containerViewId)
        transaction.replace(containerViewId, fragment, tag)
        return this
    }

}
