package app.client.core.features.search;

import android.view.MenuItem;

import com.mibevo.neomobile.features.search.SearchFragment;

/**
 * The search action is expanded or collapsed; the screen remembers which, and a collapse drops a
 * pending search and shows the recent queries again.
 */
public class SearchExpandListener implements MenuItem.OnActionExpandListener {

    private final SearchFragment fragment;

    public SearchExpandListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        fragment.isSearchExpanded = true;
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        fragment.isSearchExpanded = false;
        SearchFragment.cancelDelayedSearchOf(fragment);
        SearchFragment.dismissSearchingProgressDialogOf(fragment);
        fragment.applySearchHistoryItems();
        return true;
    }
}
