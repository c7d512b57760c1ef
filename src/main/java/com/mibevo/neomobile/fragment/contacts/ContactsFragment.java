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

import app.mobile.core.contact.Contact2;
import app.mobile.core.legacy.data.endpoint.LegacyEndpoint;
import app.mobile.core.ui.contacts.ContactItemListener;
import app.mobile.core.ui.contacts.ContactsAdapter;
import app.mobile.core.ui.contacts.ContactsViewModel;
import app.mobile.core.util.AvatarUtils;
import app.mobile.core.util.analytics.AnalyticsTracker;
import app.mobile.core.util.analytics.ScreenName;
import app.shared.platform.base.common.util.Logger;
import inject.core.locator.ServiceLocator;

import java.util.List;

/**
 * Shows the contacts list, or an empty view when there is nothing to show.
 */
public class ContactsFragment extends Fragment {

    private static final String TAG = "ContactsFragment";

    private final static String BUNDLE_RECYCLER_VIEW_STATE = "BUNDLE_RECYCLER_VIEW_STATE";

    public ContactsAdapter contactsAdapter;
    public ContactSelectionListener selectionListener;

    public RecyclerView contactsRecyclerView;
    public View emptyView;

    public LinearLayoutManager layoutManager;
    public Parcelable recyclerViewState;

    public ContactsViewModel viewModel;
    public AnalyticsTracker trackerApi = ServiceLocator.get(AnalyticsTracker.class);

    //region Lifecycle.....

    @Override
    public void a(final Context context) {
        super.a(context);
        Logger.debug(TAG, "onAttach");
        // The host context must implement ContactSelectionListener, or this cast throws
        // ClassCastException. Both selection observers below call this listener.
        selectionListener = (ContactSelectionListener) context;
    }

    @Override
    public void x2() {
        super.x2();
        trackerApi.trackScreen(ScreenName.ContactList);
    }

    @Override
    public void d(final Bundle outState) {
        Logger.debug(TAG, "onSaveInstanceState");
        // Scroll state is saved only after the list has been built. Before the first contacts
        // arrive there is no layout manager, and nothing is stored under the key.
        if (layoutManager != null) {
            outState.putParcelable(BUNDLE_RECYCLER_VIEW_STATE, layoutManager.n());
        }
    }
    //endregion

    // region [UI.Init.]

    @SuppressLint("ResourceType")
    @Override
    public View a(final LayoutInflater inflater,
                                         final ViewGroup container,
                                         final Bundle savedInstanceState) {
        Logger.debug(TAG, "onCreateView");
        // Restore recyclerView state
        if (savedInstanceState != null) {
            // This is held until the first contacts list arrives, because the layout manager that
            // takes it is only created then.
            recyclerViewState = savedInstanceState.getParcelable(BUNDLE_RECYCLER_VIEW_STATE);
        }

        final View view = inflater.inflate(R.layout.fragment_pager_contacts_list, container, false);
        emptyView = view.findViewById(R.id.empty_view);

        final TextView emptyLabel = view.findViewById(R.id.contacts_empty_label);
        final String colorStar = Logger.getColorString(R.color.colorStar, C2());
        Logger.debug(TAG, "onCreateView, color " + colorStar);
        emptyLabel.setText(AvatarUtils.formatHtml(a(R.string.CONTACTS__no_items, colorStar)));
        contactsRecyclerView = view.findViewById(R.id.rv_contacts_list);

        // create and init view model
        viewModel = Logger.getViewModel(this, ContactsViewModel.class);
        final boolean isTablet = Logger.isTablet(C2());
        Logger.debug("ContactsViewModel", "onContactsScreenCreated, isTablet = " + isTablet);
        viewModel.isTablet = isTablet;

        setupListeners();

        return view;
    }

    private void setupListeners() {
        Logger.debug(TAG, "setupListeners");

        viewModel.showList.a(n2(), show -> {
            Logger.debug(TAG, "showListLiveData, onChanged, show = " + show);
            contactsRecyclerView.setVisibility(show ? View.VISIBLE : View.GONE);
        });

        viewModel.showEmpty.a(n2(), show -> {
            Logger.debug(TAG, "showEmptyLiveData, onChanged, show = " + show);
            emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
        });

        viewModel.contacts.a(n2(), listItems -> {
            Logger.debug(TAG, "contactsListLiveData, onChanged, listItems = " + listItems);

            // The first emission builds the adapter and layout manager, so the restored scroll
            // state is applied only once. Later emissions replace the adapter's items in place and
            // keep the same adapter instance.
            if (contactsRecyclerView.getAdapter() == null) {
                setupRecyclerView(listItems);
            } else {
                Logger.debug("ContactsAdapter", "updateData");
                contactsAdapter.items.clear();
                contactsAdapter.items.addAll(listItems);
                contactsAdapter.a_4.b();
            }
        });

        viewModel.selectedLegacyEndpoint.a(n2(), legacyEndpoint -> {
            Logger.debug(TAG, "selectedLegacyEndpointLiveData, onChanged, legacyEndpoint = " + legacyEndpoint);
            selectionListener.onLegacyEndpointSelected(legacyEndpoint);
        });

        viewModel.selectedContact.a(n2(), contact2 -> {
            Logger.debug(TAG, "selectedContactLiveData, onChanged, contact = " + contact2);
            selectionListener.onContactSelected2(contact2);
        });

        viewModel.selectedItem.a(n2(), selectedPosition -> {
            Logger.debug(TAG, "selectedItemLiveData, onChanged, position = " + selectedPosition);
            final int newPosition = selectedPosition;
            Logger.debug("ContactsAdapter", "setItemSelected, previousPosition = "
                    + contactsAdapter.selectedPosition + ", newPosition = " + newPosition);
            // The old position is read before the field is overwritten, so both the old and the
            // new row are passed on below. If they are equal, the same row is passed twice.
            final int previousPosition = contactsAdapter.selectedPosition;
            contactsAdapter.selectedPosition = newPosition;
            contactsAdapter.c(previousPosition);
            contactsAdapter.c(contactsAdapter.selectedPosition);
        });
    }

    private void setupRecyclerView(final List listItems) {
        Logger.debug(TAG, "setupRecyclerView");
        contactsAdapter = new ContactsAdapter(listItems);
        contactsAdapter.itemListener = new ContactItemListener(this);
        contactsAdapter.a(true);

        e2();
        // vertical, not reversed
        layoutManager = new LinearLayoutManager(1, false);

        // Only a LinearLayoutManager.d state is applied. A missing value or any other Parcelable
        // under the key is ignored, and the list starts from its default position.
        if (recyclerViewState != null && recyclerViewState instanceof LinearLayoutManager.d) {
            layoutManager.C = (LinearLayoutManager.d) recyclerViewState;
            layoutManager.o();
        }

        contactsRecyclerView.setHasFixedSize(false);
        // The layout manager is attached before the adapter, so the state applied above is in
        // place when the first items are laid out.
        contactsRecyclerView.setLayoutManager(layoutManager);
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
