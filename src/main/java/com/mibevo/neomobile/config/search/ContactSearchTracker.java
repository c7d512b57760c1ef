package com.mibevo.neomobile.config.search;

import android.content.Context;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.mibevo.MibevoClient.Endpoint.Contact;
import com.mibevo.MibevoClient.Endpoint.Room.RoomType;
import com.mibevo.MibevoClient.Endpoint.RoomInfo;
import com.mibevo.neomobile.R;
import com.mibevo.neomobile.entities.rooms.Room;
import com.mibevo.neomobile.util.LiveDataObservable;

import org.koin.java.KoinJavaComponent;

import java.util.concurrent.CancellationException;

import app.client.base.managers.session.NetworkStatus;
import app.client.common.services.connectivity.CallManager;
import com.mibevo.neomobile.analytics.tracking.AnalyticsTracker;
import app.mibevo.ConferenceRoomType;
import app.client.base.endpoints.legacy.model.LegacyEndpoint;
import app.mibevo.MibevoContact;
import app.mibevo.MibevoRoom;
import app.mibevo.RoomTypeMapper;
import app.mibevo.TenantCapabilities;
import app.mibevo.rooms.RoomsManager;
import app.main.core.portal.session.info.PortalInfo;
import app.prefs.PrefsStore;
import app.mobile.common.model.Contact2;
import app.network.ContactsManager;
import app.client.core.features.search.items.ContactItem;
import app.client.core.features.search.items.EndpointItem;
import app.client.core.features.search.items.RoomItem;
import app.client.core.features.search.items.SearchListItem;
import app.network.ContactsRepository;
import com.mibevo.neomobile.config.LogSettings;
import com.mibevo.neomobile.core.services.ServiceLocator;
import io.reactivex.subjects.PublishSubject;
import kotlinx.coroutines.Deferred;
import java.util.LinkedHashMap;
import app.network.NetworkProvider;
import app.torbevik.TorbevikManager;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import io.reactivex.Observable;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The old screens' account service: each change of the connected state, the tenant's room
 * features, the account's own contact and what the account offers.
 */
public class ContactSearchTracker {

    private final CallManager connectivity = new CallManager();

    /** The conference service's view of the internet: ordinal 0 connected, 1 lost. */
    public enum InternetStatus {
        STATUS_OK,
        ERROR
    }

    /** Whether a user or guest is signed in, so a call can run. */
    public boolean hasSession() {
        NetworkProvider session = KoinJavaComponent.get(NetworkProvider.class);
        return session.getStatusFlow().getValue().getState().isLoggedIn();
    }

    /** The internet connection as statuses, now and on each change. */
    public Observable<InternetStatus> observeInternetStatus() {
        return changes().map(connected -> connected ? InternetStatus.STATUS_OK : InternetStatus.ERROR);
    }

    /** Each time the connection comes back, so the session can be retried. */
    public Observable<Boolean> observeSessionRetries() {
        return changes().filter(connected -> connected);
    }


    public Observable<Boolean> changes() {
        return connectivity.observeConnection();
    }

    public Observable<Boolean> observeInternetConnection() {
        return changes();
    }

    /** The signed-in user's id: the user of the current session (empty while signed out). */
    public String getSelfId() {
        NetworkProvider session = KoinJavaComponent.get(NetworkProvider.class);
        return session.getStatusFlow().getValue().getUserId();
    }

    public String getUserId() {
        return getSelfId();
    }

    /** The portal signed in to: its address and what its tenant offers. */
    public PortalInfo getPortalInfo() {
        PortalInfo portalInfo = new PortalInfo();
        portalInfo.url = KoinJavaComponent.<PrefsStore>get(PrefsStore.class).getPortalKey().get().getUrl();
        portalInfo.capabilities = KoinJavaComponent.<NetworkProvider>get(NetworkProvider.class)
                .getStatusFlow().getValue().getCapabilities();
        return portalInfo;
    }

    /** The rooms known now (the favourites and the other rooms seen), as SDK room infos. */
    public ArrayList<RoomInfo> getRooms() {
        RoomsManager rooms = KoinJavaComponent.get(RoomsManager.class);
        Map<String, MibevoRoom> known = new LinkedHashMap<>(rooms.getRoomCache().snapshot());
        known.putAll(rooms.getFavoriteRoomsMap());
        return toRoomInfos(known.values());
    }

    /** The favourite rooms as SDK room infos, now and on each change (delivered on the main thread). */
    public Observable<ArrayList<RoomInfo>> observeRoomInfos() {
        RoomsManager rooms = KoinJavaComponent.get(RoomsManager.class);
        return LiveDataObservable.onMainThread(rooms.getRoomsFlow()).map(list -> toRoomInfos(list));
    }

    /** The favourite rooms known now, as SDK room infos. */
    public ArrayList<RoomInfo> getRoomInfos() {
        RoomsManager rooms = KoinJavaComponent.get(RoomsManager.class);
        return toRoomInfos(rooms.getFavoriteRoomsMap().values());
    }

    /**
     * Reloads the favourite rooms in the background; observeRoomInfos then reports them. The app's
     * rooms manager loads them all at once, so offset and count select no page. True: the reload
     * started.
     */
    public boolean refreshFavouriteRooms(int offset, int count) {
        RoomsManager rooms = KoinJavaComponent.get(RoomsManager.class);
        BuildersKt.async(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT,
                (scope, continuation) -> rooms.getRooms(continuation));
        return true;
    }

    /** The colour the rooms list is drawn in: the app's primary colour. */
    public int getThemeColor() {
        return ContextCompat.getColor(KoinJavaComponent.get(Context.class), R.color.colorPrimary);
    }

    /** The room of that id among the favourites and the other rooms seen, or null if unknown. */
    public Room getRoom(String id) {
        RoomsManager rooms = KoinJavaComponent.get(RoomsManager.class);
        MibevoRoom room = rooms.getFavoriteRoomsMap().get(id);
        if (room == null) {
            room = rooms.getRoomCache().get(id);
        }
        return room == null ? null : new Room(room.getId(), room.getName());
    }

    private ArrayList<Contact2> contacts = new ArrayList<>();

    /** The favourite contacts, now and on each change (delivered on the main thread). */
    public Observable<ArrayList<Contact2>> observeContacts() {
        ContactsManager manager = KoinJavaComponent.get(ContactsManager.class);
        return LiveDataObservable.onMainThread(manager.getContactsFlow()).map(list -> {
            ArrayList<Contact2> latest = new ArrayList<>();
            for (MibevoContact contact : list) {
                latest.add(new Contact2(contact.getId(), contact.getName(), contact.getPhoto(), contact.getPresenceState().getId()));
            }
            contacts = latest;
            return latest;
        });
    }

    /** The favourite contacts as observeContacts last reported them (none before its first report). */
    public ArrayList<Contact2> getContacts() {
        return contacts;
    }

    /** The favourite legacy endpoints: the legacy rooms among the favourite rooms. */
    public List<LegacyEndpoint> getFavorites() {
        RoomsManager rooms = KoinJavaComponent.get(RoomsManager.class);
        List<LegacyEndpoint> endpoints = new ArrayList<>();
        for (MibevoRoom room : rooms.getFavoriteRoomsMap().values()) {
            if (room.getType() == ConferenceRoomType.Legacy) {
                endpoints.add(new LegacyEndpoint(room.getId(), room.getName(), room.getDescription(), room.getExtension()));
            }
        }
        return endpoints;
    }

    /** Whether the contacts list has favourite endpoints to show. */
    public boolean getRequestFavoriteEndpoints() {
        return !getFavorites().isEmpty();
    }

    private static ArrayList<RoomInfo> toRoomInfos(Collection<MibevoRoom> rooms) {
        ArrayList<RoomInfo> roomInfos = new ArrayList<>();
        for (MibevoRoom room : rooms) {
            RoomInfo roomInfo = new RoomInfo();
            roomInfo.id = room.getId();
            roomInfo.name = room.getName();
            roomInfo.isFavorite = room.getFavorite();
            roomInfo.type = sdkRoomType(room.getType());
            roomInfo.ownerList.addAll(room.getProperties().getOwners());
            roomInfos.add(roomInfo);
        }
        return roomInfos;
    }

    private static RoomType sdkRoomType(ConferenceRoomType type) {
        for (Map.Entry<RoomType, ConferenceRoomType> entry : RoomTypeMapper.INSTANCE.getRoomTypesBySdkValue().entrySet()) {
            if (entry.getValue() == type) {
                return entry.getKey();
            }
        }
        return RoomType.MIBEVO_ROOMTYPE_Unknown;
    }

    /** The room features of the signed-in tenant, from the current session. */
    public RoomFeatures getRoomFeatures() {
        TenantCapabilities capabilities = KoinJavaComponent.<NetworkProvider>get(NetworkProvider.class)
                .getStatusFlow().getValue().getCapabilities();
        return new RoomFeatures(capabilities.getPersonalRoomEnabled(), capabilities.getScheduledRoomEnabled());
    }

    /** Whether the tenant offers personal and scheduled meeting rooms. */
    public static class RoomFeatures {
        private final boolean personalRoomEnabled;
        private final boolean scheduledRoomEnabled;

        public RoomFeatures(boolean personalRoomEnabled, boolean scheduledRoomEnabled) {
            this.personalRoomEnabled = personalRoomEnabled;
            this.scheduledRoomEnabled = scheduledRoomEnabled;
        }

        public boolean isPersonalRoomEnabled() {
            return personalRoomEnabled;
        }

        public boolean isScheduledRoomEnabled() {
            return scheduledRoomEnabled;
        }
    }

    /** The signed-in account's own contact, and each change of it, from the current contacts manager. */
    public Observable<Contact> getSelfContact() {
        ContactsManager contacts = KoinJavaComponent.get(ContactsManager.class);
        return Observable.create(emitter -> {
            Job job = BuildersKt.launch(CoroutineScopeKt.MainScope(), EmptyCoroutineContext.INSTANCE,
                    CoroutineStart.DEFAULT, (scope, continuation) -> contacts.getContactFlow().collect(
                            (self, next) -> {
                                Contact contact = new Contact();
                                contact.id = self.getId();
                                contact.name = self.getName();
                                contact.photo = self.getPhoto();
                                emitter.onNext(contact);
                                return Unit.INSTANCE;
                            }, continuation));
            emitter.setCancellable(() -> job.cancel((CancellationException) null));
        });
    }

    /** What the signed-in account offers. */
    public Account getAccount() {
        return new Account();
    }

    public static class Account {
        /** Integrations (Tyto devices) are offered once their portal is configured. */
        public boolean isIntegrationsAvailable() {
            return KoinJavaComponent.<TorbevikManager>get(TorbevikManager.class)
                    .getSessionFlow().getValue().isConfigured();
        }
    }

    /** A contact search of this type was closed: recorded in the app's analytics. */
    public void onSearchClosed(int searchType) {
        new AnalyticsTracker().trackEvent("Search", "SearchClosed", String.valueOf(searchType));
    }

    /**
     * The main screen's user store keeps nothing of its own across the screen's recreation: the
     * signed-in user and their data live in the app's session and contacts manager, which outlive
     * the screen.
     */
    public void saveState(Bundle outState) {
    }

    /** See saveState: nothing to restore; savedState is null on a fresh start. */
    public void restoreState(Bundle savedState) {
    }

    /** Signs the user out: the user's data go with the app's session (NetworkStatus.logout). */
    public void logout(boolean invalidateToken) {
        NetworkStatus session = ServiceLocator.get(NetworkStatus.class);
        if (!session.isLoggingOut()) {
            session.logout(invalidateToken);
        }
    }

    // The old search screen's search, run by the current contacts and rooms managers.

    private final PublishSubject<Integer> searchUpdates = PublishSubject.create();
    private List<SearchListItem> searchItems = new ArrayList<>();
    private final Map<String, MibevoContact> foundContacts = new LinkedHashMap<>();
    private final Map<String, MibevoRoom> foundRooms = new LinkedHashMap<>();
    private int searchFilter;
    private int pendingSearches;
    private boolean searchRunning;
    private boolean searchIssued;

    /** The number of rows, each time the results of a search have all arrived. */
    public Observable<Integer> getSearchContactUpdateObservable() {
        return searchUpdates;
    }

    /** The rows the search list shows: the last results, or the recent queries. */
    public List<SearchListItem> getSearchItems() {
        return searchItems;
    }

    public SearchListItem getItem(int position) {
        return searchItems.get(position);
    }

    public void setHistoryItems(List<SearchListItem> items) {
        searchItems = items;
    }

    /** 1: all, 2: people, 3: rooms, 4: endpoints (0: no search screen). */
    public void setSearchFilter(int filter) {
        searchFilter = filter;
    }

    public void searchContacts(String query, int offset, int limit) {
        ContactsManager contacts = KoinJavaComponent.get(ContactsManager.class);
        startSearch();
        Deferred<List<MibevoContact>> found = BuildersKt.<List<MibevoContact>>async(GlobalScope.INSTANCE,
                Dispatchers.getMain(), CoroutineStart.DEFAULT,
                (scope, continuation) -> contacts.fetchContacts(query, offset, limit, continuation));
        found.invokeOnCompletion(cause -> {
            if (cause == null) {
                for (MibevoContact contact : found.getCompleted()) {
                    foundContacts.put(contact.getId(), contact);
                }
            }
            finishSearch();
            return Unit.INSTANCE;
        });
    }

    /** Searches rooms: under filter 3 the rooms alone, under 4 the legacy endpoints alone, else both. */
    public void searchRoomsAndEndpoints(String query, int offset, int limit) {
        ContactsRepository rooms = KoinJavaComponent.get(ContactsRepository.class);
        int filter = searchFilter;
        startSearch();
        Deferred<List<MibevoRoom>> found = BuildersKt.<List<MibevoRoom>>async(GlobalScope.INSTANCE,
                Dispatchers.getMain(), CoroutineStart.DEFAULT,
                (scope, continuation) -> rooms.fetchRooms(query, offset, limit, continuation));
        found.invokeOnCompletion(cause -> {
            if (cause == null) {
                for (MibevoRoom room : found.getCompleted()) {
                    boolean legacy = room.getType() == ConferenceRoomType.Legacy;
                    if ((filter != 3 || !legacy) && (filter != 4 || legacy)) {
                        foundRooms.put(room.getId(), room);
                    }
                }
            }
            finishSearch();
            return Unit.INSTANCE;
        });
    }

    /** All requests of this search are made: the results are reported once they have all arrived. */
    public void endSearch() {
        searchIssued = true;
        if (pendingSearches == 0) {
            publishResults();
        }
    }

    private void startSearch() {
        if (!searchRunning || searchIssued) {
            searchRunning = true;
            searchIssued = false;
            foundContacts.clear();
            foundRooms.clear();
        }
        pendingSearches++;
    }

    private void finishSearch() {
        pendingSearches--;
        if (searchIssued && pendingSearches == 0) {
            publishResults();
        }
    }

    private void publishResults() {
        searchRunning = false;
        List<SearchListItem> items = new ArrayList<>();
        for (MibevoContact contact : foundContacts.values()) {
            items.add(new ContactItem(contact.getId(), contact.getName()));
        }
        for (MibevoRoom room : foundRooms.values()) {
            if (room.getType() != ConferenceRoomType.Legacy) {
                items.add(new RoomItem(room.getId(), room.getName()));
            }
        }
        for (MibevoRoom room : foundRooms.values()) {
            if (room.getType() == ConferenceRoomType.Legacy) {
                items.add(new EndpointItem(room.getId(), room.getName(), room.getDescription(), room.getExtension()));
            }
        }
        searchItems = items;
        searchUpdates.onNext(items.size());
    }

    /** The contact of that id among the last results, or null if it is not among them. */
    public Contact2 getContact(String id) {
        MibevoContact contact = foundContacts.get(id);
        if (contact == null) {
            return null;
        }
        return new Contact2(contact.getId(), contact.getName(), contact.getPhoto(), contact.getPresenceState().getId());
    }

    /** The room of that id among the last results. */
    public MibevoRoom getRoomData(String id) {
        return foundRooms.get(id);
    }

    public void onMobileToggleChecked() {
        setListOption(SearchListItem.ItemType.TOGGLE_MOBILE, true);
    }

    public void onMobileToggleUnchecked() {
        setListOption(SearchListItem.ItemType.TOGGLE_MOBILE, false);
    }

    public void onCallsToggleChecked() {
        setListOption(SearchListItem.ItemType.TOGGLE_CALLS, true);
    }

    public void onCallsToggleUnchecked() {
        setListOption(SearchListItem.ItemType.TOGGLE_CALLS, false);
    }

    public void onOnlineToggleChecked() {
        setListOption(SearchListItem.ItemType.TOGGLE_ONLINE, true);
    }

    public void onOnlineToggleUnchecked() {
        setListOption(SearchListItem.ItemType.TOGGLE_ONLINE, false);
    }

    private void setListOption(SearchListItem.ItemType option, boolean checked) {
        ServiceLocator.get(LogSettings.class).getListOptions().setChecked(option.name(), checked);
    }
}
