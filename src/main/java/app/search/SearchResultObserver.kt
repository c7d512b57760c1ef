/*
 * On each change, asks SearchFragment to refresh its search menu; the value is only cast to
 * Boolean, never read.
 */
package app.search

import androidx.lifecycle.Observer
import com.mibevo.neomobile.ui.home.search.SearchFragment

class SearchResultObserver<T>(private val fragment: SearchFragment) : Observer<T> {

    override fun onChanged(value: T) {
        value as Boolean
        SearchFragment.updateSearchMenu(fragment)
    }
}
