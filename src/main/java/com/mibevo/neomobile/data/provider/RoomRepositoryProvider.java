package com.mibevo.neomobile.data.provider;

import com.mibevo.neomobile.data.rooms.RoomRepository;

import org.koin.java.KoinJavaComponent;

import app.network.ContactsRepository;

/** Hands out the one RoomRepository, made over the app's rooms manager on first use. */
public final class RoomRepositoryProvider {

    private static RoomRepository roomRepository;

    private RoomRepositoryProvider() {
    }

    public static synchronized RoomRepository getRoomRepository() {
        if (roomRepository == null) {
            roomRepository = new RoomRepository(KoinJavaComponent.get(ContactsRepository.class));
        }
        return roomRepository;
    }
}
