/*
 * Shows a SearchViewModel's results in a list through a SearchAdapter, and adds a search action
 * view and a filter popup to the host activity's menu. onCreate builds the menu provider and the
 * adapter, then subscribes the observers that feed the adapter; these must be subscribed while the
 * lifecycle is still INITIALIZED. onViewBound later adds observers tied to the view's lifecycle.
 * Expanding the menu item and editing the query write back into the view model's isLoading and
 * query, and updateSearchMenu brings the action view in line with those values. Each result
 * observer turns a new list into adapter items, reusing earlier item ids by model id, and then
 * asks the adapter to rebuild.
 */
package com.mibevo.neomobile.ui.home.search

import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.widget.PopupWindow
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.base.BaseBindingFragment
import com.mibevo.neomobile.R
import app.binding.ScrollListBaseBinding
import app.binding.SearchResultBinding
import com.mibevo.neomobile.ui.utils.AutoProgress
import com.mibevo.neomobile.utils.extensions.BaseLiveValue
import app.utils.LogTagged
import app.search.FilterSelectionListener
import app.search.SearchAdapter
import app.search.SearchChangedCallback
import app.search.SearchLoadingObserver
import app.search.SearchResultObserver
import app.search.SearchTextCallback
import app.search.SearchView
import app.search.SearchViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.mibevo.MibevoContact
import app.mibevo.MibevoRoom

/*
* Fragment shows the search results of the SearchViewModel through the adapter.
* Fragment is also responsible for showing the view to update the search text in the action bar
*/

class SearchFragment : BaseBindingFragment<ScrollListBaseBinding>(logTag, ScrollListBaseBinding::inflate) {
    /**
     * The companion supplies the logTag that the class header passes to the BaseBindingFragment
     * constructor, so it must exist before any instance does.
     */
    companion object : LogTagged {
        override val logTag: String = "SearchFragment"

        /**
         * A null isLoading counts as false. The menu items are touched only after onCreateMenu has
         * assigned them. Comparing isActionViewExpanded first means expand or collapse is called
         * only when the state really differs.
         */
        fun updateSearchMenu(s: SearchFragment) {
            val isLoading = s.viewModel.isLoading.value ?: false

            if (s::searchMenuItem.isInitialized) {
                val menuView = s.searchMenuItem.actionView as SearchView

                if (s.searchMenuItem.isActionViewExpanded != isLoading) {
                    if (isLoading) {
                        s.searchMenuItem.expandActionView()
                        menuView.focusSearch(false)
                    }
                    else
                        s.searchMenuItem.collapseActionView()
                }

                //sync our search string and input state
                menuView.setQuery(s.viewModel.query.value ?: "")
                // A null connected value counts as disconnected, so input stays disabled until the
                // view model reports true.
                menuView.setInputEnabled(s.viewModel.connected.value ?: false)
            }

            //notify the host that search was dismissed
            if (!isLoading) {
                // Fires on every call where isLoading is false, not only when it changes,
                // including the first call from onCreateMenu. findCallback throws if no host
                // implements SearchCallback.
                s.findCallback().onSearchDismissed()
            }

            //show the filter menu when search is active
            if (s::filterMenuItem.isInitialized) {
                // This overrides the isVisible = true set in onCreateMenu, so the filter item only
                // appears while isLoading is true.
                s.filterMenuItem.isVisible = isLoading
            }
        }
    }

    /**
     * Both items are assigned only in onCreateMenu, which is why updateSearchMenu checks
     * isInitialized before using them.
     */
    private lateinit var searchMenuItem: MenuItem
    private lateinit var filterMenuItem: MenuItem

    /**
     * Created in onCreate, which runs before onViewBound attaches it to the list.
     */
    lateinit var adapter: SearchAdapter

    /**
     * Added to or removed from the activity by onCreate and onHiddenChanged, depending on whether
     * the fragment is hidden.
     */
    lateinit var menuProvider: MenuProvider
    var progress: AutoProgress = AutoProgress(this, R.string.TORBEVIK__processing)

    /**
     * Koin's fragment viewModel() delegate scopes the instance to this fragment, so the popup
     * binding and all listeners share it.
     */
    val viewModel: SearchViewModel by viewModel()

    /**
     * Because of the delegate, assigning a new popup dismisses any earlier one, so at most one
     * filter popup is held.
     */
    private var filtersPopup: PopupWindow? by PopupLiveValue(this)

    /**
     * Observers here use viewLifecycleOwner, so they detach when the view is destroyed and are
     * added again when it is rebuilt.
     */
    override fun onViewBound(binding: ScrollListBaseBinding, savedInstanceState: Bundle?) {
        binding.setScrollModel(viewModel)

        binding.listView.adapter = adapter
        binding.listView.layoutManager = LinearLayoutManager(binding.root.context)

        viewModel.isBusy.observe(viewLifecycleOwner, SearchLoadingObserver(this))

        viewModel.connected.observe(viewLifecycleOwner, SearchResultObserver(this))

        // React only when the value actually changes.
        viewModel.isLoading.distinctUntilChanged().observe(viewLifecycleOwner,
        SearchChangedCallback(this))

        viewModel.query.observe(viewLifecycleOwner, SearchTextCallback(this))
    }



    /**
     * The order matters: menuProvider must be set before onHiddenChanged can use it, and the
     * adapter must exist before the observers that capture it. During onCreate the fragment's
     * lifecycle is still INITIALIZED, which observeDuringInit requires.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //initialize the menu provider
        menuProvider = object: MenuProvider {
            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {


                // A new binding and popup are built on each selection, and storing one in
                // filtersPopup dismisses the previous popup.
                if (menuItem.itemId == R.id.action_search_filter) {
                    val binding = SearchResultBinding.inflate(layoutInflater, null, false).apply {
                        lifecycleOwner = viewLifecycleOwner
                        model = viewModel
                    }

                    val popup = PopupWindow(requireContext()).apply {
                        contentView = binding.root

                        setBackgroundDrawable(null)
                        elevation = 8f
                        // With focusable and outside-touchable both set, a touch outside the popup
                        // dismisses it.
                        isFocusable = true
                        isOutsideTouchable = true

                        animationStyle = R.style.SearchFiltersPopupAnimationStyle
                    }

                    binding.listener = FilterSelectionListener(this@SearchFragment, popup)
                    // Anchored to the fragment's root view at its top-end corner, with no offsets.
                    popup.showAtLocation(view, Gravity.TOP or Gravity.END, 0, 0)
                    filtersPopup = popup

                    return true
                }

                // Returning false leaves other menu items to other providers.
                return false
            }

            // A new SearchView is made each time the menu is built. updateSearchMenu runs before
            // the expand listener is attached, so its own expand or collapse does not write
            // isLoading back through ActionExpandListener.
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.search_menu, menu)

                val searchView = SearchView(requireContext())

                searchMenuItem = menu.findItem(R.id.action_search)
                searchMenuItem.actionView = searchView

                filterMenuItem = menu.findItem(R.id.action_search_filter)
                filterMenuItem.isVisible = true

                updateSearchMenu(this@SearchFragment)
                searchMenuItem.setOnActionExpandListener(ActionExpandListener(this@SearchFragment,
                    searchView))

                searchView.setOnQueryChangeListener(QueryChangeListener(this@SearchFragment))

            }
        }

        // Tied to this fragment's lifecycle and active only while RESUMED. A hidden fragment adds
        // nothing here, and onHiddenChanged adds it later.
        if (!isHidden)
            requireActivity().addMenuProvider(menuProvider, this, Lifecycle.State.RESUMED)


        /* Create our adapter using the SearchCallback interface */
        adapter = SearchAdapter(
            requireArguments(),
            layoutInflater,
            findCallback(),
            viewModel,
            this)
        /* Observe the signed-in user's id and pass it to the adapter */
        observeDuringInit(viewModel.contactId, QueryObserver(adapter))

        /* Observe the endpoint results and pass them to the adapter */
        observeDuringInit(viewModel.endpointResults, ItemsObserver(adapter))

        /* Observe contacts and pass them to the adapter */
        observeDuringInit(viewModel.contactResults, GroupsObserver(adapter))

        /* Observe rooms and pass them to the adapter */
        observeDuringInit(viewModel.roomResults, SectionsObserver(adapter))

        /* Observe recent search history items and pass them to the adapter */
        observeDuringInit(viewModel.recentSearches, SuggestionsObserver(adapter))

        /* Observe the conference state and enable the adapter items only without one */
        observeDuringInit(viewModel.conferenceActive) { adapter.clickable = !it }
    }


    /**
     * Each change of hidden state adds or removes the provider, so a hidden fragment contributes
     * no menu items.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            requireActivity().removeMenuProvider(menuProvider)
        } else {
            requireActivity().addMenuProvider(menuProvider, this, Lifecycle.State.RESUMED)
        }
    }

    // Observers registered here must be added before the fragment leaves the INITIALIZED state.
    private fun <T> observeDuringInit(data: LiveData<T>, observer: Observer<T>) {
        // The fragment itself is the owner, not the view, so these observers outlive view
        // recreation. Any call after the lifecycle has left INITIALIZED throws a plain Exception.
        val currentState = lifecycle.currentState
        if (currentState != Lifecycle.State.INITIALIZED) {
            throw Exception("observe can only be called during initialization")
        }
        data.observe(this, observer)
    }

    // Looks for the SearchCallback in the parent fragments first, then in the activity.
    private fun findCallback(): SearchCallback {
        // Walks up from the nearest parent fragment, and the first one that implements
        // SearchCallback wins. If none does, it falls back to the activity and throws
        // IllegalStateException when that fails too.
        var parent = parentFragment
        while (parent != null) {
            if (parent is SearchCallback) {
                return parent
            }
            parent = parent.parentFragment
        }
        return activity as? SearchCallback
            ?: throw IllegalStateException("failed to find callback ${SearchCallback::class.simpleName} for fragment ${SearchFragment::class.simpleName}")
    }

    /**
     * Host contract, found through findCallback, for item and group selection, item removal and
     * dismissal of the search.
     */
    interface SearchCallback {
        fun onItemSelected(item: MibevoRoom)
        fun onGroupSelected(item: MibevoContact)
        fun onItemRemoved(item: MibevoRoom)
        fun onSearchDismissed()
    }

    interface FilterListener {
        fun onFilterSelected(filter: SearchViewModel.FilterType)
    }

    /**
     * Holds one popup. Storing the same instance again is ignored by the identity check, so the
     * popup on screen is not dismissed. A different instance or null dismisses the old popup
     * first.
     */
    private class PopupLiveValue(fragment: Fragment): BaseLiveValue<PopupWindow?>(
        fragment,
        true
    ) {
        private var value: PopupWindow? = null

        override fun computeValue(): PopupWindow? = value

        override fun clearValue() {
            value?.let { it.dismiss() }
            value = null
        }

        override fun storeValue(newValue: PopupWindow?) {
            if (value === newValue) return
            value?.let { it.dismiss() }
            value = newValue
        }
    }

    /**
     * Returns the given fragment as the ViewModelStoreOwner.
     */
    private class FragmentProvider(private val fragment: Fragment): () -> ViewModelStoreOwner {
        override fun invoke(): ViewModelStoreOwner {
            return fragment
        }
    }

    /**
     * Calls the owner producer on each invoke, so the store is looked up at call time rather than
     * captured.
     */
    private class ViewModelStoreProvider(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStore {
        override fun invoke(): ViewModelStore {
            return ownerProducer().viewModelStore
        }
    }

    /**
     * Mirrors the action view's state into isLoading. Returning true lets the expand or collapse
     * go ahead.
     */
    class ActionExpandListener(private val fragment: SearchFragment, private val searchView: SearchView) : MenuItem.OnActionExpandListener{
        override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
            fragment.viewModel.isLoading.setValue(false)
            return true
        }

        override fun onMenuItemActionExpand(item: MenuItem): Boolean {
            fragment.viewModel.isLoading.setValue(true)
            searchView.focusSearch(true)
            return true
        }
    }

    class QueryChangeListener(private val fragment: SearchFragment) : SearchView.OnQueryChangeListener {
        override fun onQueryTextChanged(query: String) {
            fragment.viewModel.query.setValue(query)
        }

        /**
         * Collapses the endpoint, contact and room sections before running the search. History is
         * not affected.
         */
        override fun onQuerySubmitted(query: String) {
            fragment.adapter.apply {
                setLegacyEndpointsExpanded(false)
                setContactsExpanded(false)
                setRoomsExpanded(false)
            }

            fragment.viewModel.search()
        }
    }

    /**
     * Registered on viewModel.contactId in onCreate, and copies each value into adapter.query.
     */
    class QueryObserver(private val adapter: SearchAdapter) : Observer<String> {
        override fun onChanged(value: String) {
            adapter.query.set(value)
        }
    }
    /**
     * Registered on endpointResults. The previous items are keyed by model id, and with duplicate
     * ids the later item wins in toMap.
     */
    class ItemsObserver(private val adapter: SearchAdapter) : Observer<List<MibevoRoom>> {
        override fun onChanged(list: List<MibevoRoom>) {
            val oldList = adapter.legacyEndpoints.map { it.model.id to it }.toMap()
            // Each room keeps the adapter id it had in the previous list when its item id matches,
            // so stable ids survive updates. Only unseen rooms draw a fresh id. Example: old ids
            // {A→5}, lastId 7, new list [A, B] gives A 5 and B 8.
            adapter.legacyEndpoints = list.map { SearchAdapter.LegacyEndpointItem(oldList[it.id]?.id ?: ++adapter.lastId, it) }
            // An empty list collapses the section so it does not stay expanded with nothing to
            // show.
            if (adapter.legacyEndpoints.isEmpty()) {
                adapter.setLegacyEndpointsExpanded(false)
            }
            // Each observer calls rebuildItems after replacing its field and any change to
            // expansion.
            adapter.rebuildItems()
        }
    }
    /**
     * Same id-reuse scheme as ItemsObserver, applied to contactResults and the contacts section.
     */
    class GroupsObserver(private val adapter: SearchAdapter) : Observer<List<MibevoContact>> {
        override fun onChanged(list: List<MibevoContact>) {
            val oldList = adapter.contacts.map { it.model.id to it }.toMap()
            adapter.contacts = list.map { SearchAdapter.ContactItem(oldList[it.id]?.id ?: ++adapter.lastId, it) }
            if (adapter.contacts.isEmpty()) {
                adapter.setContactsExpanded(false)
            }
            adapter.rebuildItems()
        }
    }
    /**
     * Same id-reuse scheme, applied to roomResults and the rooms section.
     */
    class SectionsObserver(private val adapter: SearchAdapter) : Observer<List<MibevoRoom>> {
        override fun onChanged(list: List<MibevoRoom>) {
            val oldList = adapter.rooms.map { it.model.id to it }.toMap()
            adapter.rooms = list.map { SearchAdapter.RoomItem(oldList[it.id]?.id ?: ++adapter.lastId, it) }
            if (adapter.rooms.isEmpty()) {
                adapter.setRoomsExpanded(false)
            }
            adapter.rebuildItems()
        }
    }
    /**
     * Registered on recentSearches, and fills adapter.history.
     */
    class SuggestionsObserver(private val adapter: SearchAdapter) : Observer<List<String>> {
        override fun onChanged(list: List<String>) {
            // History items get no reuse, so every change hands out new ids for all entries and
            // lastId (lastId) grows by the list size.
            adapter.history = list.map { SearchAdapter.HistoryItem(++adapter.lastId, it) }
            adapter.rebuildItems()
        }
    }

}
