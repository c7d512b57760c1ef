/*
 * Hosts an action-bar search box that runs debounced queries through the contact search tracker
 * under a category filter (all, people, rooms or endpoints), and shows either results or past
 * queries in one list. startDelayedSearch, a static entry point that takes the fragment, posts the
 * shared DelayedSearchTask 1500 ms later. The task shows a blocking progress dialog, starts the
 * searches and marks the query as pending. The subscription opened in onResume then dismisses the
 * dialog, swaps the list rows and moves the pending query to the front of a ten-entry history
 * stored as JSON. A RetainedState kept under a fixed key outlives recreation until the fragment is
 * removed.
 */
package com.mibevo.neomobile.features.search;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.mibevo.neomobile.R;

import app.adapters.ViewBindingAdapters;
import app.contacts.ContactsList;
import com.mibevo.neomobile.core.services.ServiceLocator;

import com.mibevo.neomobile.infrastructure.PresenterStorage;
import app.client.core.adapter.SearchListAdapter;
import app.client.core.features.search.CloseButtonListener;
import app.client.core.features.search.ConnectivityListener;
import app.client.core.features.search.RetainedState;
import app.client.core.features.search.SearchCloseListener;
import app.client.core.features.search.SearchExpandListener;
import app.client.core.features.search.SearchQueryListener;
import app.client.core.features.search.items.ContactItem;
import app.client.core.features.search.items.EndpointItem;
import app.client.core.features.search.items.RoomItem;
import app.client.core.features.search.items.SearchHistoryItem;
import app.client.core.features.search.items.SearchListItem;
import app.client.core.features.search.items.ToggleItem;
import app.client.base.endpoints.legacy.model.LegacyEndpoint;
import app.mobile.common.model.Contact2;
import com.mibevo.neomobile.entities.rooms.Room;
import com.mibevo.neomobile.config.LogSettings;
import analytics.Analytics;
import app.client.base.managers.session.NetworkStatus;
import com.mibevo.neomobile.config.search.ContactSearchTracker;
import app.client.base.util.SplashToaster;
import com.mibevo.neomobile.analytics.tracking.AnalyticsTracker;
import com.mibevo.neomobile.analytics.tracking.ScreenName;
import com.mibevo.neomobile.logging.Logger;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SearchFragment extends Fragment implements AdapterView.OnItemClickListener, ConnectivityListener {
    /**
     * Past queries with the newest first. The update subscriber caps this at ten entries by
     * reassigning it to its first ten. It is stored through historyPrefs as a JSON array of
     * strings.
     */
    public List<String> searchHistory = new ArrayList<>();
    public ListView listView;
    public SearchListAdapter searchAdapter;
    public RetainedState retainedState;
    /**
     * Opened in onResume only when the network is ready and not resyncing, and disposed and nulled
     * in onPause. Results therefore reach the list only between those two callbacks.
     */
    public Disposable contactUpdateSubscription;
    // 1: all, 2: people, 3: rooms, 4: endpoints
    public int searchFilter = 1;
    /**
     * Used only by updateSearchFilters to refresh the popup 100 ms later. A no-argument Handler
     * binds to the looper of the thread that constructs the fragment.
     */
    public Handler delayHandler = new Handler();
    /**
     * True from showSearchingProgressDialog until dismissSearchingProgressDialog. While it is set,
     * onItemClick ignores taps. It is also saved in the bundle so a recreated view can show the
     * dialog again.
     */
    public boolean isSearching = false;
    public OnSearchListener searchListener;
    public Handler searchHandler;
    /**
     * One task instance is reused for every search. Callers set its pendingQuery and resultLimit
     * fields before posting it on searchHandler, so removing callbacks for it cancels whatever
     * search is queued.
     */
    public DelayedSearchTask delayedSearchTask;
    public ProgressDialog progressDialog;
    /**
     * Time the last search was scheduled. cancelDelayedSearch removes the queued task only while
     * now minus this value is under 1500 ms.
     */
    public long lastSearchTime;
    public View rootView;
    /**
     * This field and isSearchFocused are read from the bundle in initializeListViewState and
     * applied to the menu's SearchView in setupMenuItemHandlersForSearch.
     */
    public boolean isSearchExpanded = false;
    public boolean isSearchFocused = false;
    public AnalyticsTracker screenTracker = ServiceLocator.get(AnalyticsTracker.class);

    public MenuItem searchMenuItem;
    public MenuItem filterMenuItem;
    public String lastQuery = "";
    public PopupWindow filtersPopup;
    /**
     * Looked up lazily on the first filter-menu click, because the menu item's view only exists
     * once the action bar has laid out the menu.
     */
    public View filterAnchorView;
    public TextView peopleFilterView;
    public TextView roomsFilterView;
    public TextView endpointsFilterView;
    public TextView clearFiltersView;
    public SearchView searchView;
    public SearchView.SearchAutoComplete searchEditText;
    public View noResultsView;
    public View enterTwoOrMoreCharsView;
    public View gettingStartedView;
    public View noInternetView;
    public LogSettings historyPrefs;
    /**
     * The query of the last search that ran. The next update result moves it into searchHistory
     * and then nulls it; clearing the history also nulls it, so a result already on its way cannot
     * bring the query back.
     */
    public String pendingHistoryQuery;
    public SplashToaster toaster;
    public ContactSearchTracker searchRepository;
    public NetworkStatus networkState;
    public Analytics analyticsTracker;
    /**
     * Holds the last value passed to onConnectivityChanged and stays false until the first
     * callback. The clear-history branch uses it to choose between the no-internet view and the
     * getting-started view.
     */
    public boolean isConnected;

    /**
     * Receives the object behind a tapped result row. The host activity must implement it, and
     * onAttach enforces that.
     */
    public interface OnSearchListener {
        void onContactSelected(Contact2 contact);
        void onRoomSelected(Room room);
        void onEndpointSelected(LegacyEndpoint endpointInfo);
    }

    /**
     * Fails fast when the host does not implement OnSearchListener, rethrowing the cast error with
     * a message that names the context. It then finds or creates the RetainedState shared under
     * the "SearchFragment" key.
     */
    @Override
    public void onAttach(Context context) {
        Logger.debug("SearchFragment", "onAttach");
        super.onAttach(context);
        try {
            searchListener = (OnSearchListener)context;
        } catch (ClassCastException ex) {
            throw new ClassCastException(context.toString() + " must implement OnSearchListener");
        }

        // A RetainedState stored by an earlier instance of this fragment is reused. Only the first
        // attach creates and registers a new one.
        retainedState = (RetainedState) PresenterStorage.of(context).get("SearchFragment");
        if (retainedState == null) {
            retainedState = new RetainedState();
            PresenterStorage.of(context).put("SearchFragment", retainedState);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Services are fetched here because onCreate runs before onCreateView, and
        // initializeListViewState there already reads searchRepository and historyPrefs.
        historyPrefs = ServiceLocator.get(LogSettings.class);

        networkState = ServiceLocator.get(NetworkStatus.class);
        searchRepository = ServiceLocator.get(ContactSearchTracker.class);

        analyticsTracker = ServiceLocator.get(Analytics.class);

        // The handler and task are created once per fragment instance, so onStop and
        // cancelDelayedSearch can remove the same runnable that startDelayedSearch posted.
        searchHandler = new Handler();
        delayedSearchTask = new DelayedSearchTask();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Every key written here is read back in onCreateView or initializeListViewState. The
        // expanded flag is the inverse of isIconified; searchEditText is set together with
        // searchView, so it is non-null inside this check.
        outState.putBoolean("IS_SEARCHING_KEY", isSearching);
        if (searchView != null) {
            outState.putString("SEARCH_LAST_QUERY_KEY", searchView.getQuery().toString());
            outState.putBoolean("SEARCH_IS_EXPANDED_KEY", !searchView.isIconified());
            outState.putBoolean("SEARCH_IS_FOCUSED", searchEditText.isFocused());
        }
        if (listView != null) {
            outState.putParcelable("SEARCH_LIST_STATE", listView.onSaveInstanceState());
        }
    }

    @Override
    public void onPause() {
        Logger.debug("SearchFragment", "onPause");
        super.onPause();
        // History is written on every pause, so the list persisted in prefs matches memory even if
        // the process is stopped afterwards.
        saveSearchHistoryToPrefs();

        // Dismissing also clears isSearching. The subscription that would have closed the dialog
        // is disposed just below.
        dismissSearchingProgressDialog();
        if (contactUpdateSubscription != null && !contactUpdateSubscription.isDisposed()) {
            contactUpdateSubscription.dispose();
            contactUpdateSubscription = null;
        }

        // Detached after the subscription is closed and attached again at the end of onResume, so
        // the retained state is bound to this fragment only while it is resumed.
        retainedState.detach();
    }

    @Override
    public void onResume() {
        Logger.debug("SearchFragment", "onResume");
        super.onResume();
        screenTracker.trackScreen(ScreenName.Search);

        boolean isResynching = networkState.isResyncing();
        if (!isResynching && networkState.isReady()) {
            Logger.debug("SearchFragment", ">> accept, getSearchContactUpdateObservable");
            // Results are observed on the main thread because the subscriber changes the adapter,
            // the history and view visibility.
            contactUpdateSubscription = searchRepository.getSearchContactUpdateObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    Logger.debug("SearchFragment", ">> accept, result " + result);
                    dismissSearchingProgressDialog();
                    List<SearchListItem> list = searchRepository.getSearchItems();
                    searchAdapter.setItems(list);

                    // A repeated query moves to the front instead of being duplicated. For
                    // example, history [a, b, c] with pending "b" becomes [b, a, c].
                    if (pendingHistoryQuery != null) {
                        if (searchHistory.contains(pendingHistoryQuery)) {
                            searchHistory.remove(pendingHistoryQuery);
                        }
                        searchHistory.add(0, pendingHistoryQuery);
                    }
                    // Only the ten newest entries are kept. An eleventh entry added at the front
                    // pushes the oldest one out.
                    if (searchHistory.size() > 10) {
                        searchHistory = searchHistory.subList(0, 10);
                    }
                    saveSearchHistoryToPrefs();
                    pendingHistoryQuery = null;

                    // hideNoResult makes gettingStartedView visible again. The net effect is that
                    // a non-empty list hides the no-results view and shows getting-started, while
                    // an empty list shows no-results and hides getting-started.
                    gettingStartedView.setVisibility(View.GONE);
                    if (!list.isEmpty()) {
                        hideNoResult(this);
                    } else {
                        showNoResult();
                    }
                    Logger.debug("SearchFragment", "<< accept, result " + result);
                });

            // Fills the list at once from whatever the tracker already holds, without waiting for
            // the next update.
            searchAdapter.setItems(searchRepository.getSearchItems());
            Logger.debug("SearchFragment", "<< accept, getSearchContactUpdateObservable");
        }

        retainedState.attach(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.debug("SearchFragment", "onStart");
        // Pushes the fragment's filter to the tracker on every start, so both agree even when the
        // tracker was changed or reset while the fragment was stopped.
        searchRepository.setSearchFilter(searchFilter);
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.debug("SearchFragment", "onStop");
        // A search still waiting in the handler is dropped so it cannot fire while the fragment is
        // stopped. The null token removes every post of that runnable.
        searchHandler.removeCallbacks(delayedSearchTask, null);

        // Only on real removal, not on recreation: the tracker filter goes back to 0 and the
        // retained state is discarded, so the next search screen starts fresh.
        if (isRemoving()) {
            searchRepository.setSearchFilter(0);
            PresenterStorage.of(getActivity()).remove("SearchFragment");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.debug("SearchFragment", ">> onCreateView");

        toaster = new SplashToaster(getContext());

        rootView = inflater.inflate(R.layout.fragment_pager_search_list, container, false);
        listView = rootView.findViewById(R.id.search_list_view);
        // The empty view shows automatically whenever the adapter has no rows.
        listView.setEmptyView(rootView.findViewById(R.id.search_list_view_empty));
        listView.setOnItemClickListener(this);
        listView.setDivider(null);
        listView.setFadingEdgeLength(0);

        setHasOptionsMenu(true);
        if (savedInstanceState != null) {
            isSearching = savedInstanceState.getBoolean("IS_SEARCHING_KEY");
            if (isSearching) {
                showSearchingProgressDialog();
            }
        }

        // Needs listView and the services from onCreate. It also restores the search UI flags that
        // setupMenuItemHandlersForSearch later applies.
        initializeListViewState(savedInstanceState);

        // Built with the support action bar's themed context so it is styled like the bar; the
        // host must be an AppCompatActivity with a support action bar. The maximum width lets it
        // span the whole bar.
        searchView = new SearchView(((AppCompatActivity) getActivity()).getSupportActionBar().getThemedContext());
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchEditText = searchView.findViewById(R.id.search_src_text);
        searchEditText.setTextAppearance(R.style.TextGeneral_SearchHint);
        searchEditText.setHintTextColor(getResources().getColor(R.color.colorGrey300));

        // onItemClick, the update subscriber and onConnectivityChanged switch these four status
        // views between visible and gone.
        noResultsView = rootView.findViewById(R.id.empty_list_no_results);
        enterTwoOrMoreCharsView = rootView.findViewById(R.id.enter_two_or_more_chars);
        gettingStartedView = rootView.findViewById(R.id.getting_started_view);
        noInternetView = rootView.findViewById(R.id.search_no_internet);
        Logger.debug("SearchFragment", "<< onCreateView");
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Logger.debug("SearchFragment", ">> onCreateOptionsMenu, menu " + menu);
        getActivity().getMenuInflater().inflate(R.menu.search_menu, menu);
        initSearchFiltersPopup();

        filterMenuItem = menu.findItem(R.id.action_search_filter);
        filterMenuItem.setOnMenuItemClickListener((MenuItem item) -> {
            if (filterAnchorView == null) {
                filterAnchorView = getActivity().findViewById(R.id.action_search_filter);
            }
            showSearchFiltersPopup();
            return true;
        });

        setupMenuItemHandlersForSearch(menu);
        Logger.debug("SearchFragment", "<< onCreateOptionsMenu, menu " + menu);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Logger.debug("SearchFragment", ">> onListItemClick, mIsSearching " + isSearching);
        // A tap while the progress dialog is up could hit rows that are about to be replaced, so
        // it is ignored.
        if (isSearching) {
            Logger.debug("SearchFragment", "<< onListItemClick,, currently searching. Do nothing");
            return;
        }
        Logger.debug("SearchFragment", "onListItemClick, mSearch " + searchFilter);

        // Pass the clicked item's data back to the listener
        SearchListItem e = searchRepository.getItem(position);
        // The position is looked up in the tracker, not in the adapter. applySearchHistoryItems
        // and the update subscriber give the same lists to both.
        Logger.debug("SearchFragment", "onListItemClick, e " + e);
        Logger.debug("SearchFragment", "onListItemClick, e.type " + e.type);
        // Item types are matched by their position in the type enum
        switch (e.type.ordinal()) {
            case 0: // contact
                ContactItem contactItem = (ContactItem) e;
                Contact2 contact2 = searchRepository.getContact(contactItem.itemId);

                // A row of earlier results whose contact a newer search has cleared does nothing.
                if (contact2 != null) {
                    searchListener.onContactSelected(contact2);
                }
                break;

            case 1: // room
                // The room is built from the tracker's data for the row id, then takes its name
                // from the row that was tapped.
                Room room = new Room(searchRepository.getRoomData(e.itemId));
                RoomItem roomItem = (RoomItem) e;
                room.name = roomItem.roomName;

                searchListener.onRoomSelected(room);
                break;

            case 2: // endpoint
                EndpointItem endpointItem = (EndpointItem)e;
                LegacyEndpoint legacyEndpoint = new LegacyEndpoint(endpointItem.id, endpointItem.name, endpointItem.description, endpointItem.extra);
                searchListener.onEndpointSelected(legacyEndpoint);
                break;

            case 3: // history
                SearchHistoryItem searchHistoryItem = (SearchHistoryItem) e;
                String text = searchHistoryItem.text;
                // The action view is expanded first so the query is set on a visible box.
                // Submitting with true sends it through the query listener as if the user had
                // entered it.
                searchMenuItem.expandActionView();
                searchView.setQuery(text, true);
                break;

            case 5: // mobile toggle
                ToggleItem toggleMobileItem = (ToggleItem) e;
                // The row's checked value at tap time chooses which tracker callback runs. The
                // same pattern is used for the calls and online toggles below.
                if (toggleMobileItem.checked) {
                    searchRepository.onMobileToggleChecked();
                } else {
                    searchRepository.onMobileToggleUnchecked();
                }
                break;

            case 7: // calls toggle
                ToggleItem toggleCallsItem = (ToggleItem) e;
                if (toggleCallsItem.checked) {
                    searchRepository.onCallsToggleChecked();
                } else {
                    searchRepository.onCallsToggleUnchecked();
                }
                break;

            case 9: // online toggle
                ToggleItem toggleOnlineItem = (ToggleItem) e;
                if (toggleOnlineItem.checked) {
                    searchRepository.onOnlineToggleChecked();
                } else {
                    searchRepository.onOnlineToggleUnchecked();
                }
                break;

            case 10: // clear history
                // Nulled before the history is cleared, so a search result already in flight does
                // not write the last query back.
                pendingHistoryQuery = null;

                searchHistory.clear();
                saveSearchHistoryToPrefs();
                // Reloads the now-empty history from prefs. With no entries, no footer row is
                // added, so the list becomes empty.
                applySearchHistoryItems();

                noResultsView.setVisibility(View.GONE);
                enterTwoOrMoreCharsView.setVisibility(View.GONE);
                // With the list empty, connectivity chooses the status view: online shows
                // getting-started and offline shows no-internet.
                noInternetView.setVisibility(isConnected ? View.GONE : View.VISIBLE);
                gettingStartedView.setVisibility(isConnected ? View.VISIBLE : View.GONE);
                break;

            // Any ordinal without a case, including separator rows such as the history footer,
            // does nothing.
            default:
                break;
        }

        Logger.debug("SearchFragment", "<< onListItemClick, position " + position);
    }

    private void showSearchFiltersPopup() {
        Logger.debug("SearchFragment", "showSearchFiltersPopup");
        // The ContactsList.Hidden state is applied to the window's decor view before the popup
        // opens.
        ViewBindingAdapters.applyState(requireActivity().getWindow().getDecorView(), ContactsList.Hidden.INSTANCE);
        // showAtLocation uses the anchor only for its window token. The popup sits at the top-end
        // corner of the window with zero offsets.
        filtersPopup.showAtLocation(filterAnchorView, Gravity.END | Gravity.TOP, 0, 0);
    }

    private void initSearchFiltersPopup() {
        Logger.debug("SearchFragment", "initSearchFiltersPopup");
        filtersPopup = new PopupWindow(getActivity());
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because the popup has no view to attach to yet, so the layout's
        // root parameters are not applied.
        @SuppressLint("InflateParams") View popupContentView = layoutInflater.inflate(R.layout.search_filters_menu_layout,null);
        peopleFilterView = popupContentView.findViewById(R.id.tv_filter_people);
        roomsFilterView = popupContentView.findViewById(R.id.tv_filter_rooms);
        endpointsFilterView = popupContentView.findViewById(R.id.tv_filter_endpoints);
        clearFiltersView = popupContentView.findViewById(R.id.tv_clear_filters);

        // Filter codes follow the comment on searchFilter: people is 2, rooms is 3, endpoints is
        // 4, and clearing filters resets to 1 (all).
        peopleFilterView.setOnClickListener((View v) -> updateSearchFilters(2));

        roomsFilterView.setOnClickListener((View v) -> updateSearchFilters(3));

        endpointsFilterView.setOnClickListener((View v) -> updateSearchFilters(4));

        clearFiltersView.setOnClickListener((View v) -> updateSearchFilters(1));

        filtersPopup.setContentView(popupContentView);
        // With a null background the elevation shadow and the look come only from the inflated
        // layout.
        filtersPopup.setBackgroundDrawable(null);
        filtersPopup.setElevation(8.0F);
        filtersPopup.setFocusable(true);
        filtersPopup.setAnimationStyle(R.style.SearchFiltersPopupAnimationStyle);
    }

    void initializeListViewState(Bundle savedInstanceState) {
        Logger.debug("SearchFragment", ">> initializeListViewState, savedInstanceState[" + savedInstanceState + "]");
        // sets up the search adapter
        List<SearchListItem> list = searchRepository.getSearchItems();
        Logger.debug("SearchFragment", "initializeAdapter, list size=" + list.size());
        // The adapter starts with the tracker's current items and the list options stored in
        // historyPrefs.
        searchAdapter = new SearchListAdapter(this, list, historyPrefs.getListOptions());
        listView.setAdapter(searchAdapter);
        // On recreation the rows stay as the tracker holds them and only searchHistory is
        // reloaded. On a fresh start the history rows become the list content.
        if (savedInstanceState != null) {
            isSearchExpanded = savedInstanceState.getBoolean("SEARCH_IS_EXPANDED_KEY");
            lastQuery = savedInstanceState.getString("SEARCH_LAST_QUERY_KEY");
            isSearchFocused = savedInstanceState.getBoolean("SEARCH_IS_FOCUSED");

            Parcelable state = savedInstanceState.getParcelable("SEARCH_LIST_STATE");
            if (state != null) {
                // Restores the scroll position saved in onSaveInstanceState.
                listView.onRestoreInstanceState(state);
            }

            getSearchHistoryFromPref();
        } else {
            applySearchHistoryItems();
        }
        Logger.debug("SearchFragment", "<< initializeListViewState");
    }

    void showNoResult() {
        Logger.debug("SearchFragment", "showNoResult");
        noResultsView.setVisibility(View.VISIBLE);
        gettingStartedView.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the list from the stored history. Each query becomes a row, followed by one footer
     * separator only when at least one row exists: three entries give four rows, none gives zero.
     */
    public void applySearchHistoryItems() {
        Logger.debug("SearchFragment", "applySearchHistoryItems");
        // Reloading from prefs first keeps the rows in step with what was last saved.
        getSearchHistoryFromPref();
        List<SearchListItem> list = new ArrayList<>();
        for (String searchHistoryText : searchHistory) {
            SearchHistoryItem item = new SearchHistoryItem(searchHistoryText);
            list.add(item);
            Logger.debug("SearchFragment", "applySearchHistoryItems, added row with history [" + item.text + "]");
        }
        if (!list.isEmpty()) {
            list.add(new SearchListItem(SearchListItem.ItemType.SEPARATOR_HISTORY_FOOTER));
        }

        // The same list goes to the tracker and to the adapter, so onItemClick positions index the
        // same rows.
        searchRepository.setHistoryItems(list);
        searchAdapter.setItems(list);
    }

    public final void cancelDelayedSearch() {
        Logger.debug("SearchFragment", "cancelDelayedSearch");
        // A queued task runs 1500 ms after it is scheduled, so removal is tried only within that
        // window. Scheduled at 0 ms, a call at 1200 ms removes it, while a call at 2000 ms leaves
        // the handler alone.
        if ((System.currentTimeMillis() - lastSearchTime) < 1500L) {
            searchHandler.removeCallbacks(delayedSearchTask);
        }
    }

    public final void dismissSearchingProgressDialog() {
        Logger.debug("SearchFragment", ">> dismissSearchingProgressDialog");
        // Does nothing if no dialog was ever created.
        if (progressDialog == null) {
            return;
        }

        Logger.debug("SearchFragment", "dismissSearchingProgressDialog, mProgressDialog.isShowing " + progressDialog.isShowing());
        // The flag is cleared even when the dialog is no longer showing, so a dialog closed
        // elsewhere still unblocks item clicks.
        isSearching = false;
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
            Logger.debug("SearchFragment", "<< dismissSearchingProgressDialog, mProgressDialog is already showing");
        } else {
            Logger.debug("SearchFragment", "<< dismissSearchingProgressDialog, nothing to dismiss");
        }
    }

    public final void getSearchHistoryFromPref() {
        String jsonHistory = historyPrefs.getSearchHistory();
        // The in-memory list is cleared before parsing. A null stored value therefore leaves
        // history empty instead of keeping older entries.
        searchHistory.clear();
        Logger.debug("SearchFragment", "getSearchHistoryFromPref");
        if (jsonHistory != null) {
            try {
                JSONArray jsonArray = new JSONArray(jsonHistory);
                for (int i = 0; i < jsonArray.length(); i++) {
                    searchHistory.add(jsonArray.getString(i));
                }
            } catch (JSONException e) {
                // Malformed stored JSON surfaces as an unchecked exception in whichever method
                // loaded the history.
                throw new RuntimeException(e);
            }
        } else {
            Logger.debug("SearchFragment", "<< getSearchHistoryFromPref, jsonHistory null");
            return;
        }
    }


   /**
    * Writes the list in its current order as a JSON array. For example, [b, a] is stored as
    * ["b","a"], and an empty history as [].
    */
   public final void saveSearchHistoryToPrefs() {
        Logger.debug("SearchFragment", "saveSearchHistoryToPrefs");
        JSONArray jsonArray = new JSONArray();
        for (String historyEntry : searchHistory) {
            jsonArray.put(historyEntry);
        }
        String result = jsonArray.toString();
        historyPrefs.setSearchHistory(result);
    }

    public final void showSearchingProgressDialog() {
        Logger.debug("SearchFragment", ">> showSearchingProgressDialog, mProgressDialog " + progressDialog);
        ViewBindingAdapters.applyState(requireActivity().getWindow().getDecorView(), ContactsList.Hidden.INSTANCE);
        // Focus is taken off the search box before the dialog covers the screen.
        searchView.clearFocus();
        if (progressDialog != null) {
            Logger.debug("SearchFragment", "showSearchingProgressDialog, mProgressDialog.isShowing " + progressDialog.isShowing());
            // An existing dialog that is still showing is left as it is, and isSearching is
            // already true from when it opened.
            if (progressDialog.isShowing()) {
                Logger.debug("SearchFragment", "<< showSearchingProgressDialog, mProgressDialog is already showing");
                return;
            }
        }

        // The new dialog is indeterminate and cannot be cancelled, so only
        // dismissSearchingProgressDialog ends it, normally from the update subscriber.
        progressDialog = new ProgressDialog(requireContext(), R.style.AppTheme_Transparent_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(null);
        progressDialog.setCancelable(false);
        progressDialog.show();
        isSearching = true;
    }

    /**
     * Debounces typing: each call drops a recently queued task, stamps the time, stores the
     * trimmed query and posts the task again. Typing "ab" and then "abc" 500 ms later runs only
     * "abc", 1500 ms after the second call. The query must not be null.
     */
    public static void startDelayedSearch(SearchFragment fragment, String queryString) {
        Logger.debug("SearchFragment", "startDelayedSearch");
        fragment.cancelDelayedSearch();
        fragment.lastSearchTime = System.currentTimeMillis();
        fragment.delayedSearchTask.pendingQuery = queryString.trim();
        // The result limit is 50 for every filter.
        if(fragment.searchFilter == 1) {
            fragment.delayedSearchTask.resultLimit = 50;
        } else {
            fragment.delayedSearchTask.resultLimit = 50;
        }
        fragment.searchHandler.postDelayed(fragment.delayedSearchTask, 1500L);
    }

    /**
     * Shows getting-started while hiding no-results.
     */
    public static void hideNoResult(SearchFragment fragment) {
        Logger.debug("SearchFragment", "hideNoResult");
        fragment.noResultsView.setVisibility(View.GONE);
        fragment.gettingStartedView.setVisibility(View.VISIBLE);
    }

    public static void dismissSearchingProgressDialogOf(SearchFragment fragment) {
        fragment.dismissSearchingProgressDialog();
    }

    public static void cancelDelayedSearchOf(SearchFragment fragment) {
        fragment.cancelDelayedSearch();
    }

    /**
     * The new filter is applied at once. The popup dismissal and icon tints are posted 100 ms
     * later, by which time searchFilter already holds the new value.
     */
    public final void updateSearchFilters(int filterMode) {
        delayHandler.postDelayed(() -> {
                filtersPopup.dismiss();

                Logger.debug("SearchFragment", "updateSearchFiltersItems");
                peopleFilterView.getCompoundDrawables()[0].setTint(getResources().getColor(R.color.colorGrey500));
                roomsFilterView.getCompoundDrawables()[0].setTint(getResources().getColor(R.color.colorGrey500));
                endpointsFilterView.getCompoundDrawables()[0].setTint(getResources().getColor(R.color.colorGrey500));

                // Reads searchFilter when the post runs, not filterMode. For example, tapping
                // rooms tints only the rooms icon and reveals the clear option; clearing leaves
                // every icon grey and hides it.
                switch (searchFilter) {
                    case 2:
                        peopleFilterView.getCompoundDrawables()[0].setTint(getResources().getColor(R.color.colorIconTint));
                        break;

                    case 3:
                        roomsFilterView.getCompoundDrawables()[0].setTint(getResources().getColor(R.color.colorIconTint));
                        break;

                    case 4:
                        endpointsFilterView.getCompoundDrawables()[0].setTint(getResources().getColor(R.color.colorIconTint));
                        break;

                    default:
                        break;
                }

                clearFiltersView.setVisibility(searchFilter == 1 ? View.GONE : View.VISIBLE);
            },
            100L);

        // The field and the tracker change before the rerun below, so the task searches under the
        // new filter.
        searchFilter = filterMode;
        searchRepository.setSearchFilter(filterMode);

        delayedSearchTask.resultLimit = 50;
        // The stored query is the last trimmed one and starts out empty. Only queries of two or
        // more characters are rerun immediately with no delay.
        if(delayedSearchTask.pendingQuery.length() >= 2) {
            this.searchHandler.postDelayed(this.delayedSearchTask, 0L);
        }
    }

    private void setupMenuItemHandlersForSearch(Menu menu) {
        Logger.debug("SearchFragment", ">> setupMenuItemHandlersForSearch");
        searchMenuItem = menu.findItem(R.id.action_search);
        // The fragment's own searchView becomes the action view, so the box and its restored state
        // survive menu recreation.
        searchMenuItem.setActionView(searchView);
        ImageView closeButton = searchView.findViewById(R.id.search_close_btn);
        SearchExpandListener expandListener = new SearchExpandListener(this);
        searchMenuItem.setOnActionExpandListener(expandListener);

        // The saved expanded state is restored before the text. Setting the text with submit false
        // fills the box without starting a search.
        if (isSearchExpanded) {
            searchMenuItem.expandActionView();
        }
        searchView.setQuery(lastQuery, false);

        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        // Connects the box to the searchable configuration registered for the host activity's
        // component.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        // The time is reset here, so a cancelDelayedSearch call within the next 1500 ms still
        // tries to remove the task.
        lastSearchTime = System.currentTimeMillis();

        searchView.setOnQueryTextListener(new SearchQueryListener(this));
        searchView.setOnCloseListener(new SearchCloseListener(this));
        closeButton.setOnClickListener(new CloseButtonListener(this));
        Logger.debug("SearchFragment", "<< setupMenuItemHandlersForSearch");
        // Focus is restored last, after the listeners are installed.
        if(Boolean.valueOf(isSearchFocused)) {
            searchEditText.requestFocus();
        } else {
            searchView.clearFocus();
        }
    }

    @Override
    public void onConnectivityChanged(boolean enable) {
        Logger.debug("SearchFragment", "onConnectivityChanged, enable[" + enable + "]");
        isConnected = enable;

        if (searchRepository.getSearchItems().isEmpty()) {
            if (noResultsView.getVisibility() != View.VISIBLE) {
                gettingStartedView.setVisibility(enable ? View.VISIBLE : View.GONE);
            }
            noInternetView.setVisibility(enable ? View.GONE : View.VISIBLE);
        }

        Logger.debug("SearchFragment", "setSearchEnabled, enable[" + enable + "]");
        // The search box follows connectivity, so no queries can be typed while offline.
        searchEditText.setEnabled(enable);
    }

    /**
     * The debounced search run on searchHandler. Its two fields are written by startDelayedSearch
     * and updateSearchFilters right before each post.
     */
    public class DelayedSearchTask implements Runnable {

        /**
         * The trimmed query to run. It starts empty, so updateSearchFilters reruns nothing before
         * the first search.
         */
        public String pendingQuery;
        /**
         * The maximum number of results per search, passed as the limit with offset 0.
         */
        public int resultLimit;

        public DelayedSearchTask() {
            pendingQuery = "";
            resultLimit = 50;
        }

        @Override
        public void run() {
            Logger.debug("SearchFragment", ">> run, DelaySearch, mSearch " + searchFilter);
            if(networkState.isNetworkDown()) {
                final String message = SearchFragment.this.getString(R.string.MESSAGE__network_down);
                Logger.debug("SearchFragment", "toastMessage, message[" + message + "]");
                toaster.show(message);
                return;
            }
            if (TextUtils.isEmpty(pendingQuery)) {
                return;
            }

            // The dialog opens before the searches start and closes when the update subscriber
            // receives a result.
            showSearchingProgressDialog();

            // Load filtered search results
            if(searchFilter == 1) {
                // Each filter branch first pushes its value to the tracker. All (1) searches
                // contacts and rooms with endpoints, people (2) only contacts, and rooms (3) and
                // endpoints (4) only rooms with endpoints.
                searchRepository.setSearchFilter(1);
                searchRepository.searchContacts(pendingQuery, 0, resultLimit);
                searchRepository.searchRoomsAndEndpoints(pendingQuery, 0, resultLimit);

            } else if(searchFilter == 2) {
                searchRepository.setSearchFilter(2);
                searchRepository.searchContacts(pendingQuery, 0, resultLimit);

            } else if(searchFilter == 3) {
                searchRepository.setSearchFilter(3);
                searchRepository.searchRoomsAndEndpoints(pendingQuery, 0, resultLimit);

            } else if(searchFilter == 4)  {
                searchRepository.setSearchFilter(4);
                searchRepository.searchRoomsAndEndpoints(pendingQuery, 0, resultLimit);
            }
            // Called after every search for this query has been started.
            searchRepository.endSearch();

            // Remember the query so it is added to the history once results arrive
            pendingHistoryQuery = pendingQuery;
        }
    }
}
