/*
 * An RxJava consumer that writes straight into the ContactsViewModel's package-visible fields.
 * Each call first clears the loading and refreshing state, then publishes the rows and the values
 * derived from their size.
 */
package com.mibevo.neomobile.fragment.contacts;

import com.mibevo.neomobile.fragment.contacts.items.ContactListItem;
import com.mibevo.neomobile.logging.Logger;

import io.reactivex.functions.Consumer;

import java.util.List;

/** Hands each loaded contacts list to the view model: the rows, their count, and list or empty view. */
public class ContactItemsConsumer implements Consumer<List<ContactListItem>> {

    private final ContactsViewModel viewModel;

    ContactItemsConsumer(ContactsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void accept(List<ContactListItem> items) {
        Logger.log("ContactsViewModel", "onContactItems, count = " + items.size());
        viewModel.isLoading = false;
        viewModel.isRefreshing.setValue(false);
        viewModel.contactItems.setValue(items);
        viewModel.countText.setValue(items.size());
        // isEmpty and showList are always opposites: an empty list sets isEmpty true and showList
        // false.
        viewModel.isEmpty.setValue(items.isEmpty());
        viewModel.showList.setValue(!items.isEmpty());
    }
}
