package app.client.core.features.search;

import android.view.View;

import com.mibevo.neomobile.features.search.SearchFragment;

/** The search field's clear button: empties the query, which shows the recent queries again. */
public class CloseButtonListener implements View.OnClickListener {

    private final SearchFragment fragment;

    public CloseButtonListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.searchView.setQuery("", false);
        fragment.searchEditText.requestFocus();
    }
}
