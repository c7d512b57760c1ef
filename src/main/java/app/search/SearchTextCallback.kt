package app.search

import androidx.lifecycle.Observer
import com.mibevo.neomobile.ui.home.search.SearchFragment

/**
 * Callback for changes in the search text.
 *
 * @property fragment The SearchFragment instance.
 */
class SearchTextCallback<S>(val fragment: SearchFragment) : Observer<S> {

    /**
     * Called when the search text changes.
     *
     * @param value The new search text.
     */
    override fun onChanged(value: S) {
        // The cast throws ClassCastException for a non-String value; the refresh below does not
        // use it.
        val s = value as String // Cast the parameter to a String.
        // The menu is rebuilt from the fragment's own state on every change.
        SearchFragment.Companion.updateSearchMenu(fragment) // Update the search menu.
    }
}
