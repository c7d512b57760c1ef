/*
 * Displays the contact list from a view model in a RecyclerView and switches between the list and
 * an empty view. onCreateView inflates the layout, reads any saved scroll state, gets the view
 * model, sets its tablet flag and registers observers tied to the view lifecycle. The first
 * contact list for a view builds the adapter and layout manager and applies the saved scroll
 * state; later lists replace the adapter's items in place. Selections from the view model are
 * passed to the hosting activity, which must implement ContactSelectionListener, and a new
 * selected position redraws the old and new rows.
 */
package com.mibevo.neomobile.fragment.contacts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mibevo.neomobile.R;

import app.mobile.common.model.Contact2;
import app.client.base.endpoints.legacy.model.LegacyEndpoint;
import com.mibevo.neomobile.fragment.contacts.ContactItemListener;
import app.mobile.core.ui.contacts.ContactsAdapter;
import com.mibevo.neomobile.fragment.contacts.ContactsViewModel;
import app.mobile.common.util.AvatarUtils;
import com.mibevo.neomobile.analytics.tracking.AnalyticsTracker;
import com.mibevo.neomobile.analytics.tracking.ScreenName;
import com.mibevo.neomobile.logging.Logger;
import com.mibevo.neomobile.core.services.ServiceLocator;
import com.mibevo.neomobile.util.ViewModels;
import app.extensions.ContextExtensions;

import java.util.List;

/**
 * Shows the contacts list, or an empty view when there is nothing to show.
 */
public class ContactsFragment extends Fragment {

    private static final String TAG = "ContactsFragment";

    /**
     * Bundle key for the layout manager's scroll state; written in onSaveInstanceState and read
     * back in onCreateView.
     */
    private final static String BUNDLE_RECYCLER_VIEW_STATE = "BUNDLE_RECYCLER_VIEW_STATE";

    public ContactsAdapter contactsAdapter;
    public ContactSelectionListener selectionListener;

    public RecyclerView contactsRecyclerView;
    public View emptyView;

    public LinearLayoutManager layoutManager;
    /**
     * Holds the restored scroll state from onCreateView until setupRecyclerView runs on the first
     * contact list; it is null when nothing was saved.
     */
    public Parcelable recyclerViewState;

    public ContactsViewModel viewModel;
    public AnalyticsTracker trackerApi = ServiceLocator.get(AnalyticsTracker.class);

    //region Lifecycle.....

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        Logger.debug(TAG, "onAttach");
        // The host context must implement ContactSelectionListener, or this cast throws
        // ClassCastException at attach time; every selection observer calls through this
        // reference.
        selectionListener = (ContactSelectionListener) context;
    }

    @Override
    public void onResume() {
        super.onResume();
        trackerApi.trackScreen(ScreenName.ContactList);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        Logger.debug(TAG, "onSaveInstanceState");
        // layoutManager stays null until the first contact list arrives, so no scroll state is
        // written before then.
        if (layoutManager != null) {
            outState.putParcelable(BUNDLE_RECYCLER_VIEW_STATE, layoutManager.onSaveInstanceState());
        }
    }
    //endregion

    // region [UI.Init.]

    @SuppressLint("ResourceType")
    @Override
    public View onCreateView(final LayoutInflater inflater,
                                         final ViewGroup container,
                                         final Bundle savedInstanceState) {
        Logger.debug(TAG, "onCreateView");
        // Restore recyclerView state
        if (savedInstanceState != null) {
            // Null when the key was never written, for example when the state was saved before any
            // list arrived.
            recyclerViewState = savedInstanceState.getParcelable(BUNDLE_RECYCLER_VIEW_STATE);
        }

        final View view = inflater.inflate(R.layout.fragment_pager_contacts_list, container, false);
        emptyView = view.findViewById(R.id.empty_view);

        final TextView emptyLabel = view.findViewById(R.id.contacts_empty_label);
        // The color resource becomes a hex string, which is put into the string resource's format
        // argument and rendered as HTML.
        final String colorStar = ContextExtensions.toHexColor(requireContext(), R.color.colorStar);
        Logger.debug(TAG, "onCreateView, color " + colorStar);
        emptyLabel.setText(AvatarUtils.formatHtml(getString(R.string.CONTACTS__no_items, colorStar)));
        contactsRecyclerView = view.findViewById(R.id.rv_contacts_list);

        // create and init view model
        viewModel = ViewModels.get(this, ContactsViewModel.class);
        final boolean isTablet = ContextExtensions.isScreen720(requireContext());
        Logger.debug("ContactsViewModel", "onContactsScreenCreated, isTablet = " + isTablet);
        // Set on the view model before any observer is registered below.
        viewModel.isTablet = isTablet;

        setupListeners();

        return view;
    }

    private void setupListeners() {
        Logger.debug(TAG, "setupListeners");

        // All observers use the view lifecycle owner, so they stop when the view is destroyed and
        // are registered again for each new view.
        viewModel.showList.observe(getViewLifecycleOwner(), show -> {
            Logger.debug(TAG, "showListLiveData, onChanged, show = " + show);
            contactsRecyclerView.setVisibility(show ? View.VISIBLE : View.GONE);
        });

        viewModel.isEmpty.observe(getViewLifecycleOwner(), show -> {
            Logger.debug(TAG, "showEmptyLiveData, onChanged, show = " + show);
            emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
        });

        viewModel.contactItems.observe(getViewLifecycleOwner(), listItems -> {
            Logger.debug(TAG, "contactsListLiveData, onChanged, listItems = " + listItems);

            // A freshly inflated RecyclerView has no adapter, so setup runs once per view; later
            // lists are copied into the same adapter and the whole list is redrawn.
            if (contactsRecyclerView.getAdapter() == null) {
                setupRecyclerView(listItems);
            } else {
                Logger.debug("ContactsAdapter", "updateData");
                contactsAdapter.items.clear();
                contactsAdapter.items.addAll(listItems);
                contactsAdapter.notifyDataSetChanged();
            }
        });

        viewModel.selectedLegacyEndpoint.observe(getViewLifecycleOwner(), legacyEndpoint -> {
            Logger.debug(TAG, "selectedLegacyEndpointLiveData, onChanged, legacyEndpoint = " + legacyEndpoint);
            selectionListener.onLegacyEndpointSelected(legacyEndpoint);
        });

        viewModel.selectedContact.observe(getViewLifecycleOwner(), contact2 -> {
            Logger.debug(TAG, "selectedContactLiveData, onChanged, contact = " + contact2);
            selectionListener.onContactSelected2(contact2);
        });

        viewModel.selectedItem.observe(getViewLifecycleOwner(), selectedPosition -> {
            Logger.debug(TAG, "selectedItemLiveData, onChanged, position = " + selectedPosition);
            final int newPosition = selectedPosition;
            Logger.debug("ContactsAdapter", "setItemSelected, previousPosition = "
                    + contactsAdapter.selectedPosition + ", newPosition = " + newPosition);
            final int previousPosition = contactsAdapter.selectedPosition;
            contactsAdapter.selectedPosition = newPosition;
            // Both rows are rebound so the old highlight clears and the new one shows; moving the
            // selection from 2 to 5 rebinds rows 2 and 5.
            contactsAdapter.notifyItemChanged(previousPosition);
            contactsAdapter.notifyItemChanged(contactsAdapter.selectedPosition);
        });
    }

    private void setupRecyclerView(final List listItems) {
        Logger.debug(TAG, "setupRecyclerView");
        contactsAdapter = new ContactsAdapter(listItems);
        contactsAdapter.itemListener = new ContactItemListener(this);
        // Stable IDs let RecyclerView keep row identity across the full refresh done by
        // notifyDataSetChanged.
        contactsAdapter.setHasStableIds(true);

        final Context context = requireContext();
        // vertical, not reversed
        layoutManager = new LinearLayoutManager(context, 1, false);

        // Only a LinearLayoutManager.SavedState is applied. A missing value or any other Parcelable
        // under the key is ignored, and the list starts from its default position.
        if (recyclerViewState != null && recyclerViewState instanceof LinearLayoutManager.SavedState) {
            layoutManager.onRestoreInstanceState(recyclerViewState);
        }

        // The RecyclerView's size may change with its content, as the list can grow or shrink on
        // each update.
        contactsRecyclerView.setHasFixedSize(false);
        contactsRecyclerView.setLayoutManager(layoutManager);
        // The saved scroll state is applied to the layout manager before the adapter is attached.
        contactsRecyclerView.setAdapter(contactsAdapter);
    }

    // endregion

    /**
     * Fragment container's listener interface.
     */
    public interface ContactSelectionListener {

        /** Informs container that the user selected a legacy endpoint */
        void onLegacyEndpointSelected(LegacyEndpoint legacyEndpoint);

        /** Informs container that the user selected a contact */
        void onContactSelected2(Contact2 contact);
    }
}
