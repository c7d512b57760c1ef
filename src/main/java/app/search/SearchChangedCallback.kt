package app.search

import androidx.lifecycle.Observer
import com.mibevo.neomobile.ui.home.search.SearchFragment

/**
 * Callback for changes in the search state.
 *
 * @property fragment The SearchFragment instance.
 */
class SearchChangedCallback<T>(val fragment: SearchFragment) : Observer<T> {

    /**
     * Called when the search state changes.
     *
     * @param value The new search state.
     */
    override fun onChanged(value: T) {

        // The cast throws ClassCastException for a non-Boolean value; the menu refresh below does
        // not use it.
        val b = value as Boolean // Cast the parameter to a Boolean.
        // The menu is rebuilt from the fragment's own state on every change.
        SearchFragment.Companion.updateSearchMenu(fragment) // Update the search menu.
    }
}
