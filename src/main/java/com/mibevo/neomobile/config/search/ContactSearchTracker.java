package com.mibevo.neomobile.config.search;

import com.mibevo.MibevoClient.Endpoint.Contact;

import org.koin.java.KoinJavaComponent;

import java.util.concurrent.CancellationException;

import app.client.common.services.connectivity.CallManager;
import app.mibevo.TenantCapabilities;
import app.network.ContactsManager;
import app.network.NetworkProvider;
import app.torbevik.TorbevikManager;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import io.reactivex.Observable;

/**
 * The old screens' account service: each change of the connected state, the tenant's room
 * features, the account's own contact and what the account offers.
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
}
