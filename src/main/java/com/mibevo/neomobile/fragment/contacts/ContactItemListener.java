package com.mibevo.neomobile.fragment.contacts;

import com.mibevo.neomobile.fragment.contacts.items.ContactListItem;

/**
 * A click on a row of the old contacts list: on tablets the row is marked selected, and the
 * contact or legacy endpoint goes to the view model's selection, which the fragment hands to its
 * host.
 */
public class ContactItemListener {

    private final ContactsFragment fragment;

    public ContactItemListener(ContactsFragment fragment) {
        this.fragment = fragment;
    }

    public void onItemClicked(int position) {
        ContactsViewModel viewModel = fragment.viewModel;
        ContactListItem item = fragment.contactsAdapter.items.get(position);
        if (viewModel.isTablet) {
            viewModel.selectedItem.setValue(position);
        }
        if (item.contact != null) {
            viewModel.selectedContact.setValue(item.contact);
        } else {
            viewModel.selectedLegacyEndpoint.setValue(item.endpoint);
        }
    }
}
