package app.client.core.features.search;

import androidx.appcompat.widget.SearchView;

import com.mibevo.neomobile.features.search.SearchFragment;

/**
 * The search field is closed: a pending search is dropped, the close is recorded for the current
 * filter and the recent queries show again.
 */
public class SearchCloseListener implements SearchView.OnCloseListener {

    private final SearchFragment fragment;

    public SearchCloseListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onClose() {
        SearchFragment.cancelDelayedSearchOf(fragment);
        SearchFragment.dismissSearchingProgressDialogOf(fragment);
        fragment.searchRepository.onSearchClosed(fragment.searchFilter);
        fragment.lastQuery = "";
        fragment.applySearchHistoryItems();
        return false;
    }
}
