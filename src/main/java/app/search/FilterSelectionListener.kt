package app.search

import android.widget.PopupWindow
import com.mibevo.neomobile.ui.home.search.SearchFragment

/**
 * Listener for filter selection.
 *
 * @param fragment The SearchFragment instance.
 * @param window The PopupWindow instance.
 */
class FilterSelectionListener(fragment: SearchFragment, window: PopupWindow) : SearchFragment.FilterListener {

    val fragment: SearchFragment = fragment // The SearchFragment instance.
    val window: PopupWindow = window // The PopupWindow instance.

    /**
     * Called when a filter is selected.
     *
     * @param filterType The selected filter type.
     */
    override fun onFilterSelected(filterType: SearchViewModel.FilterType) {
        // The filter must be stored before search() below, so the new query runs with the chosen
        // filter.
        fragment.viewModel.filterType.value = filterType // Set the filter type in the ViewModel.
        // All three result sections start collapsed for the newly filtered results.
        this.fragment.adapter.setLegacyEndpointsExpanded(false) // Collapse the legacy section.
        fragment.adapter.setContactsExpanded(false) // Collapse the contacts section.
        fragment.adapter.setRoomsExpanded(false) // Collapse the rooms section.
        fragment.viewModel.search() // Search with the new filter.
        // The popup closes only after the search has been started.
        window.dismiss() // Dismiss the PopupWindow.
    }
}
