/*
 * Exposes the connection state and a filtered room list to the rooms screen as LiveData. The
 * constructor opens two Rx subscriptions, one for connection changes from the call manager and one
 * for room-info updates from the search tracker, which set the LiveData on the main thread. It
 * also seeds the room list once from the tracker's current snapshot. On each ON_START it asks the
 * tracker to refresh favourite rooms, and onCleared disposes both subscriptions.
 */
package com.mibevo.neomobile.features.rooms.jetpack;

import com.mibevo.MibevoClient.Endpoint.Room;
import com.mibevo.MibevoClient.Endpoint.RoomInfo;

import app.client.common.services.connectivity.CallManager;
import com.mibevo.neomobile.config.search.ContactSearchTracker;
import com.mibevo.neomobile.view.SingleLiveEvent;
import app.support.logging.format.LogMessageBuilder;
import com.mibevo.neomobile.logging.Logger;

import java.util.ArrayList;
import java.util.List;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ViewModel;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import com.mibevo.neomobile.core.services.ServiceLocator;

public class RoomsViewModel extends ViewModel implements LifecycleObserver {
    /**
     * Field initializers run before the constructor body, so this is already set when the
     * constructor subscribes to it.
     */
    public ContactSearchTracker contactSearchTracker =
            ServiceLocator.get(ContactSearchTracker.class);

    public final CallManager endpoint;

    public final Disposable connectionSubscription;
    public final Disposable roomInfosSubscription;

    public MutableLiveData<Boolean> isConnected = new MutableLiveData<>();
    public SingleLiveEvent<Boolean> booleanEvent = new SingleLiveEvent<>();
    public MutableLiveData<List<RoomInfo>> roomInfos = new MutableLiveData<>();

    public RoomsViewModel(final CallManager endpoint) {
        this.endpoint = endpoint;
        // Observing on the main thread is what makes setValue legal inside the callbacks.
        this.connectionSubscription = endpoint.observeConnected().observeOn(AndroidSchedulers.mainThread()).subscribe(isConnected ->
        {
            LogMessageBuilder.logValue("accept, isConnected ", isConnected, "RoomsViewModel");
            this.isConnected.setValue(isConnected);
        });
        this.roomInfosSubscription = contactSearchTracker.observeRoomInfos().observeOn(AndroidSchedulers.mainThread()).subscribe(roomInfos ->
        {
            Logger.log("RoomsViewModel", "accept, roomInfos " + roomInfos);
            this.roomInfos.setValue(filterRoomInfos(roomInfos));
        });
        // Seeds the list from the tracker's current snapshot, so the screen has rooms before the
        // tracker emits its next update.
        this.roomInfos.setValue(filterRoomInfos(contactSearchTracker.getRoomInfos()));
    }

    @Override
    public void onCleared() {
        Logger.log("RoomsViewModel", "onCleared");
        // Disposing stops the callbacks from writing to this LiveData after the ViewModel is
        // cleared.
        connectionSubscription.dispose();
        roomInfosSubscription.dispose();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void roomsScreenCreated() {
        Logger.log("RoomsViewModel", "roomsScreenCreated");

        Logger.log("RoomsViewModel", "refreshFavouritesRooms");
        // The refresh result is only logged here; the list itself changes only through the
        // room-info subscription.
        LogMessageBuilder.logValue("refreshFavouritesRooms, success ",
                contactSearchTracker.refreshFavouriteRooms(0, 50), "RoomsViewModel");
    }

    // Legacy rooms are left out of the list.
    public final List<RoomInfo> filterRoomInfos(final ArrayList<RoomInfo> roomInfos) {
        Logger.log("RoomsViewModel", "filterRoomInfos, roomInfos = " + roomInfos);

        final ArrayList<RoomInfo> roomInfoList = new ArrayList<>();

        // Builds a new list and leaves the input unchanged, so empty input gives an empty list. A
        // null argument would throw here.
        for (RoomInfo roomInfo : roomInfos) {
            if (roomInfo.type != Room.RoomType.MIBEVO_ROOMTYPE_Legacy) {
                roomInfoList.add(roomInfo);
            }
        }

        return roomInfoList;
    }
}
