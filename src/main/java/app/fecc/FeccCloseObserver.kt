/*
 * Closes the given FeccFragment whenever the observed source emits, whatever the value. It pops
 * the parent back stack, then notifies the nearest ancestor fragment that implements FeccCallback.
 * It falls back to the hosting activity, and throws IllegalStateException when neither implements
 * the callback.
 */
package app.fecc

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer

class FeccCloseObserver<T>(val fragment: FeccFragment) : Observer<T> {

    override fun onChanged(t: T) {
        fragment.parentFragmentManager.popBackStack()

        var parentFragment: Fragment? = fragment.parentFragment
        while (parentFragment != null) {
            if (parentFragment is FeccFragment.FeccCallback) {
                parentFragment.onCloseRequested()
                return
            }

            parentFragment = parentFragment.parentFragment
        }


        (fragment.activity as? FeccFragment.FeccCallback)?.onCloseRequested()
            ?: throw IllegalStateException(
                "failed to find callback ${FeccFragment.FeccCallback::class.simpleName} for fragment ${fragment::class.simpleName}"
            )
    }
}
