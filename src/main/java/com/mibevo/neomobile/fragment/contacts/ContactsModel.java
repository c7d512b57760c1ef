package com.mibevo.neomobile.fragment.contacts;

import com.mibevo.neomobile.config.search.ContactSearchTracker;
import com.mibevo.neomobile.core.auth.LogoutRepository;
import com.mibevo.neomobile.fragment.contacts.items.ContactListItem;

import app.client.base.endpoints.legacy.model.LegacyEndpoint;
import app.mobile.common.model.Contact2;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.List;

/**
 * The old contacts list's data: the favourite endpoints, then the favourite contacts, pushed to
 * itemsSubject. Each change of the favourites loads the list again, and a sign-out empties it;
 * those subscriptions live in disposables until the view model clears them.
 */
public class ContactsModel {

    ContactSearchTracker repository;
    final LogoutRepository logoutRepository;

    boolean favoritesLoaded;
    boolean contactsLoaded;
    final List<ContactListItem> items = new ArrayList<>();
    final BehaviorSubject<List<ContactListItem>> itemsSubject = BehaviorSubject.create();
    final CompositeDisposable disposables = new CompositeDisposable();

    ContactsModel(LogoutRepository logoutRepository) {
        this.logoutRepository = logoutRepository;
        disposables.add(logoutRepository.observeLogoutResults().subscribe(reason -> {
            items.clear();
            itemsSubject.onNext(items);
        }));
    }

    /** Takes the contacts source (the app component's injection) and follows its favourites. */
    public void setRepository(ContactSearchTracker repository) {
        this.repository = repository;
        disposables.add(repository.observeContacts().subscribe(contacts -> {
            items.clear();
            addFavorites(repository.getFavorites());
            addContacts(contacts);
            itemsSubject.onNext(items);
        }));
    }

    final void addFavorites(List<LegacyEndpoint> endpoints) {
        for (LegacyEndpoint endpoint : endpoints) {
            items.add(new ContactListItem(endpoint.id.hashCode(), null, endpoint));
        }
        favoritesLoaded = true;
    }

    final void addContacts(List<Contact2> contacts) {
        for (Contact2 contact : contacts) {
            items.add(new ContactListItem(contact.id.hashCode(), contact, null));
        }
        contactsLoaded = true;
    }
}
