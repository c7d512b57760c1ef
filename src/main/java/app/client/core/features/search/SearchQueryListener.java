package app.client.core.features.search;

import android.view.View;

import androidx.appcompat.widget.SearchView;

import com.mibevo.neomobile.features.search.SearchFragment;

/**
 * The search field's text: a query of two or more characters is searched after the typing pause,
 * a shorter one asks for more, an empty one shows the recent queries; a submitted query is
 * searched at once.
 */
public class SearchQueryListener implements SearchView.OnQueryTextListener {

    private final SearchFragment fragment;

    public SearchQueryListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        SearchFragment.cancelDelayedSearchOf(fragment);
        fragment.delayedSearchTask.pendingQuery = query.trim();
        fragment.delayedSearchTask.run();
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        String query = newText.trim();
        fragment.lastQuery = newText;
        if (query.length() >= 2) {
            fragment.enterTwoOrMoreCharsView.setVisibility(View.GONE);
            SearchFragment.startDelayedSearch(fragment, newText);
            return true;
        }
        SearchFragment.cancelDelayedSearchOf(fragment);
        fragment.delayedSearchTask.pendingQuery = query;
        SearchFragment.hideNoResult(fragment);
        fragment.enterTwoOrMoreCharsView.setVisibility(query.isEmpty() ? View.GONE : View.VISIBLE);
        if (query.isEmpty()) {
            fragment.applySearchHistoryItems();
        }
        return true;
    }
}
