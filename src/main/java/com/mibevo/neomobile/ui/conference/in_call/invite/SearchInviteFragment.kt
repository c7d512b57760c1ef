/*
 * Lists search results for inviting in a vertical RecyclerView and rebuilds the adapter's items
 * each time SearchInviteViewModel emits SearchResults. The adapter is created in onCreate, before
 * the uiState observer that writes into it, and bindView later attaches that same adapter to the
 * recycler. Item clicks and load state are handled by two SearchInviteObserver instances that
 * differ only in their first argument.
 */
package com.mibevo.neomobile.ui.conference.in_call.invite

import android.app.Dialog
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mibevo.neomobile.common.list.items.HeaderItem
import app.ui.base.BaseBindingFragment
import app.binding.ContentListBinding
import com.mibevo.neomobile.utils.FragmentTagProvider
import org.koin.androidx.viewmodel.ext.android.getViewModel
import unnamed.SearchInviteObserver

class SearchInviteFragment : BaseBindingFragment<ContentListBinding>(
    TAG,
    ContentListBinding::inflate
) {
    private val viewModel: SearchInviteViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel(SearchInviteViewModel::class)
    }

    private lateinit var adapter: SearchInviteAdapter

    internal var dialog: Dialog? by SearchInviteDialogValue(this, this, true)

    @OptIn(ExperimentalStdlibApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The adapter is built here so that it exists before any uiState update or bindView
        // touches it, since reading the lateinit field earlier would throw.
        adapter = SearchInviteAdapter(layoutInflater, viewModel)
        if (lifecycle.currentState != Lifecycle.State.INITIALIZED) {
            throw Exception("observe can only be called during initialization")
        }
        // The capacity reserves one slot for the header. For example, 3 contacts and 2 rooms give
        // a capacity of 6, filled by the header, 3 contacts and 2 rooms. A result that is not
        // EMPTY but holds no contacts or rooms still gets the header alone.
        viewModel.uiState.observe(this, Observer<SearchResults> { results ->
            adapter.results = results
            // A header goes first unless the results are empty
            adapter.items = buildList(results.contacts.size + adapter.results.rooms.size + 1) {
                if (adapter.results != SearchResults.EMPTY) {
                    add(HeaderItem)
                }
                addAll(adapter.results.contacts)
                addAll(adapter.results.rooms)
            }
            // The items are replaced as a whole, so the entire list is redrawn rather than updated
            // item by item.
            adapter.notifyDataSetChanged()
        })
    }

    override fun bindView(binding: ContentListBinding, savedInstanceState: Bundle?) {
        binding.viewModel = viewModel

        binding.recycler.adapter = adapter
        binding.recycler.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)

        viewModel.itemClicks.observe(viewLifecycleOwner, SearchInviteObserver(0, this))
        viewModel.loadState.observe(viewLifecycleOwner, SearchInviteObserver(1, this))
    }

    companion object : FragmentTagProvider {
        override val TAG: String = SearchInviteFragment::class.java.simpleName
    }
}
