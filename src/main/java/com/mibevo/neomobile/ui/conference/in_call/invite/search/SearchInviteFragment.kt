package com.mibevo.neomobile.ui.conference.in_call.invite.search

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.base.BaseBindingFragment
import app.binding.ContentListBinding
import com.mibevo.neomobile.utils.extensions.BaseLiveValue
import app.mibevo.NamedItem
import app.utils.LogTagged
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.conference.invite2.InviteDialogObserver
import app.conference.invite2.InviteStateObserver
import app.conference.invite2.SearchInviteAdapter
import app.conference.invite2.SearchInviteResults
import app.conference.invite2.SearchInviteViewModel

/** Fragment for searching and inviting participants into the current conference. */
class SearchInviteFragment : BaseBindingFragment<ContentListBinding>(TAG,
    ContentListBinding::inflate
) {

    companion object : LogTagged {
        val TAG = "SearchInviteFragment"

        override val logTag: String
            get() = TAG
    }

    val viewModel by viewModel<SearchInviteViewModel>()

    lateinit var adapter: SearchInviteAdapter

    var dialog: Dialog? by DialogLiveValue<Dialog>(this)

    override fun onViewBound(binding: ContentListBinding, savedInstanceState: Bundle?) {
        binding.viewModel = viewModel

        // The adapter is created in onCreate, which runs before the view is bound, and is reused
        // when the view is recreated.
        binding.itemList.adapter = adapter
        binding.itemList.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)

        // The view lifecycle owner drops these observers when the view is destroyed, so recreation
        // does not add duplicates.
        viewModel.events.observe(viewLifecycleOwner, InviteDialogObserver(this))
        viewModel.inviteStatus.observe(viewLifecycleOwner, InviteStateObserver(this))

    }

    /** Overridden to create the adapter and observe the search results. */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Setup adapter
        adapter = SearchInviteAdapter(layoutInflater, viewModel)

        // Observing with the fragment itself is only allowed while it is still being initialized
        if (lifecycle.currentState != Lifecycle.State.INITIALIZED) {
            // The results observer is registered once for the fragment's life, so this must run
            // before the lifecycle leaves INITIALIZED.
            throw Exception("observe can only be called during initialization")
        }

        // Setup results
        viewModel.searchResults.observe(this) { results ->
            // Forward results
            with(adapter) {
                this.results = results

                // Capacity covers every contact, every legacy endpoint and the optional header,
                // e.g. 3 contacts and 2 legacy endpoints give 6.
                this.items = buildList<NamedItem>(results.contacts.size + results.legacyEndpoints.size + 1) {
                    // Results header if not empty
                    if (results !== SearchInviteResults.EMPTY) {
                        // The header is added only for results other than the EMPTY instance. The
                        // check is by identity, so an empty result passed as a different instance
                        // still gets the header.
                        add(NamedItem.Empty)
                    }

                    // Append Endpoints
                    addAll(results.contacts)

                    // Append legacy endpoints
                    addAll(results.legacyEndpoints)
                }

                // Refresh all
                notifyDataSetChanged()
            }
        }
    }


    /** This class is a dialog specific implementation of [BaseLiveValue] that also handles dismissing the old dialog. */
    private class DialogLiveValue<Value : Dialog>(fragment: Fragment) : BaseLiveValue<Value?>(fragment, true) {

        /** Currently stored dialog. */
        private var current: Value? = null

        override fun computeValue(): Value? {
            return current
        }

        /** Releases the old value. */
        override fun clearValue() {
            // Read existing
            var oldValue = computeValue()

            // Release old
            if (null != oldValue) {
                // Dismiss if not null
                oldValue?.dismiss()

                // Clear
                current = null
            }
        }

        /** Dismisses the old value and then stores the new value. */
        override fun storeValue(value: Value?) {
            // Read existing
            val oldValue = computeValue()

            // Check if same
            if (oldValue === value) {
                // Reassigning the dialog already held must not dismiss it.
                return
            }

            // Dismiss if not null
            oldValue?.dismiss()

            // Set
            current = value
        }
    }

}
