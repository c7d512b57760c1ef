/*
 * Loads the contacts screen's list once, when the view model is built, and hands it to the screen
 * through LiveData. The ContactsModel is created with the logout repository and injected through
 * the app component. A subscription on its itemsSubject, subscribed on the io scheduler and
 * observed on the main thread, forwards each list to ContactItemsConsumer. Favorites and contacts
 * from the repository are then put into the model and pushed to that subject. onCleared clears
 * both the model's subscriptions and this class's own.
 */
package com.mibevo.neomobile.fragment.contacts;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.mibevo.neomobile.MibevoApplication;
import com.mibevo.neomobile.core.services.ServiceLocator;
import com.mibevo.neomobile.feature_dial_out.domain.model.DialOutTarget;
import com.mibevo.neomobile.fragment.contacts.items.ContactListItem;
import com.mibevo.neomobile.logging.Logger;
import com.mibevo.neomobile.messages.Message;
import com.mibevo.neomobile.view.SingleLiveEvent;

import java.util.List;

import app.client.base.endpoints.legacy.model.LegacyEndpoint;
import app.mobile.common.model.Contact2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

class ContactsViewModel extends ViewModel {

    final ContactsModel model;

    // @NOTE: Contact Items
    final MutableLiveData<Boolean> isEmpty = new MutableLiveData();
    final MutableLiveData<Boolean> isRefreshing = new MutableLiveData();
    final MutableLiveData<List<ContactListItem>> contactItems = new MutableLiveData();

    boolean isLoading;

    final SingleLiveEvent<DialOutTarget> dialOutTargets = new SingleLiveEvent<>();
    final SingleLiveEvent<Message> messages = new SingleLiveEvent<>();
    final MutableLiveData<Integer> countText = new MutableLiveData<>();

    // @NOTE: List state and selection, as the fragment shows them
    final MutableLiveData<Boolean> showList = new MutableLiveData<>();
    final SingleLiveEvent<LegacyEndpoint> selectedLegacyEndpoint = new SingleLiveEvent<>();
    final SingleLiveEvent<Contact2> selectedContact = new SingleLiveEvent<>();
    final MutableLiveData<Integer> selectedItem = new MutableLiveData<>();
    boolean isTablet;

    private final CompositeDisposable disposables;

    ContactsViewModel() {

        ContactsModel m = new ContactsModel(ServiceLocator.getLogoutRepository());

        MibevoApplication.getComponent().inject(m);
        model = m;
        disposables = new CompositeDisposable();
        // This subscription is made before the load below pushes the list, so ContactItemsConsumer
        // is already listening when the first list is emitted.
        disposables.add(model.itemsSubject.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ContactItemsConsumer(this)));

        // This local name hides the field but holds the same model object.
        ContactsModel model = this.model;
        Logger.log("ContactsModel", "loadListItems");
        // Both loaded flags and the item list are reset before refilling, so the load starts from
        // no entries.
        model.favoritesLoaded = false;
        model.contactsLoaded = false;
        model.items.clear();
        model.addFavorites(model.repository.getFavorites());
        model.addContacts(model.repository.getContacts());
        // The model's own list object is sent, so whoever receives it shares the instance the
        // model keeps.
        model.itemsSubject.onNext(model.items);
        Logger.log("ContactsModel", "loadListItems, requestFavoriteEndpoints = " + model.repository.getRequestFavoriteEndpoints());
    }

    @Override
    protected final void onCleared() {
        super.onCleared();
        Logger.log("ContactsViewModel", "onCleared");
        Logger.log("ContactsModel", "clear");
        // CompositeDisposable.clear disposes what it holds, and the container stays usable
        // afterwards.
        model.disposables.clear();
        disposables.clear();
    }
}
