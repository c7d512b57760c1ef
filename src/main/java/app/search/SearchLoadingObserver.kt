/*
 * Observes a Boolean loading flag and turns the fragment's progress indicator on or off to match
 * it; a non-Boolean value fails the cast.
 */
package app.search

import androidx.lifecycle.Observer
import com.mibevo.neomobile.ui.home.search.SearchFragment
import com.mibevo.neomobile.ui.utils.AutoProgress

class SearchLoadingObserver<T>(private val fragment: SearchFragment) : Observer<T> {

    override fun onChanged(value: T) {
        val isLoading = value as Boolean
        val progress: AutoProgress = fragment.progress
        progress.enabled = isLoading
    }
}
