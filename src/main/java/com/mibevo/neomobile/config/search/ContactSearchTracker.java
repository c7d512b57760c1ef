package com.mibevo.neomobile.config.search;

import org.koin.java.KoinJavaComponent;

import app.client.common.services.connectivity.CallManager;
import app.mibevo.TenantCapabilities;
import app.network.NetworkProvider;
import io.reactivex.Observable;

/**
 * The old screens' watch on the internet connection: each change of the connected state.
 */
public class ContactSearchTracker {

    private final CallManager connectivity = new CallManager();

    public Observable<Boolean> changes() {
        return connectivity.observeConnection();
    }

    public Observable<Boolean> observeInternetConnection() {
        return changes();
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
}
