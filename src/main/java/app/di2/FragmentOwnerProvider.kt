/*
 * Wraps a fixed Fragment as a no-argument function that always returns it.
 */
package app.di2

import androidx.fragment.app.Fragment

internal class FragmentOwnerProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
