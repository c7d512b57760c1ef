package app.search

import widgets.PhoneKeyHandler
import widgets.SelectionEvent

/**
 * Listener for query changes in the search view.
 *
 * @param searchView The SearchView instance.
 */
class QueryListener(searchView: SearchView) : PhoneKeyHandler {

    val searchView: SearchView = searchView // The SearchView instance.

    /**
     * Called when the query changes.
     *
     * @param event The selection event.
     */
    override fun onQueryChanged(event: SelectionEvent) {
        // Get the listener from the search view.
        val listener = searchView.listener

        // If the listener is not null, call the onQuerySubmitted method.
        if (listener != null) {
            // The query is the view's current text at this moment, not data taken from the event.
            listener.onQuerySubmitted(searchView.getQuery())
        }
    }
}
