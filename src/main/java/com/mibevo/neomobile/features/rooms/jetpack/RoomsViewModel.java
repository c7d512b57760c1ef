package com.mibevo.neomobile.features.rooms.jetpack;

import com.mibevo.MibevoClient.Endpoint.Room;
import com.mibevo.MibevoClient.Endpoint.RoomInfo;

import app.client.core.call.endpoint.CallManager;
import app.client.core.contacts.search.ContactSearchTracker;
import app.client.core.util.SingleLiveEvent;
import app.support.logging.format.LogMessageBuilder;
import app.diagnostics.logging.core.common.output.Logger;

import java.util.ArrayList;
import java.util.List;

import p.p.h;
import p.p.k;
import p.p.q_2;
import p.p.s_2;
import p.p.x;

public class RoomsViewModel extends x implements k {
    /**
     * Field initializers run before the constructor body, so the tracker is already set when the
     * constructor subscribes to it.
     */
    public ContactSearchTracker contactSearchTracker =
            u.a.e.b.a(ContactSearchTracker.class);

    public final CallManager endpoint;

    public final r.b.m.b connectionSubscription;
    public final r.b.m.b roomInfosSubscription;

    public q_2<Boolean> isConnected = new q_2<>();
    public SingleLiveEvent<Boolean> booleanEvent = new SingleLiveEvent<>();
    public q_2<List<RoomInfo>> roomInfos = new q_2<>();

    public RoomsViewModel(final CallManager endpoint) {
        this.endpoint = endpoint;
        this.connectionSubscription = endpoint.observeConnected().a(r.b.l.a.a.a()).d(isConnected ->
        {
            LogMessageBuilder.logValue("accept, isConnected ", isConnected, "RoomsViewModel");
            this.isConnected.b(isConnected);
        });
        this.roomInfosSubscription = contactSearchTracker.observeRoomInfos().a(r.b.l.a.a.a()).d(roomInfos ->
        {
            Logger.log("RoomsViewModel", "accept, roomInfos " + roomInfos);
            this.roomInfos.b(filterRoomInfos(roomInfos));
        });
        // Also seeds the list from the tracker's current room infos rather than waiting for the
        // first emission; both paths use the same filter.
        this.roomInfos.b(filterRoomInfos(contactSearchTracker.getRoomInfos()));
    }

    @Override
    public void c() {
        Logger.log("RoomsViewModel", "onCleared");
        // Both subscriptions are created in the constructor, so this instance owns them and must
        // release both here.
        connectionSubscription.f();
        roomInfosSubscription.f();
    }

    @s_2(h.a.ON_START)
    public void roomsScreenCreated() {
        Logger.log("RoomsViewModel", "roomsScreenCreated");

        Logger.log("RoomsViewModel", "refreshFavouritesRooms");
        // The refresh result is only logged; nothing else depends on it.
        LogMessageBuilder.logValue("refreshFavouritesRooms, success ",
                contactSearchTracker.refreshFavouriteRooms(0, 50), "RoomsViewModel");
    }

    // Legacy rooms are left out of the list.
    public final List<RoomInfo> filterRoomInfos(final ArrayList<RoomInfo> roomInfos) {
        Logger.log("RoomsViewModel", "filterRoomInfos, roomInfos = " + roomInfos);

        final ArrayList<RoomInfo> roomInfoList = new ArrayList<>();

        // A null list throws here; an empty list yields an empty result, and the input list is
        // never modified.
        for (RoomInfo roomInfo : roomInfos) {
            if (roomInfo.type != Room.RoomType.MIBEVO_ROOMTYPE_Legacy) {
                roomInfoList.add(roomInfo);
            }
        }

        return roomInfoList;
    }
}
