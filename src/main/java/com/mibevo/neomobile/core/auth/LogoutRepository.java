package com.mibevo.neomobile.core.auth;

import androidx.lifecycle.FlowLiveDataConversions;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import org.koin.java.KoinJavaComponent;

import app.mibevo.LogoutReason;
import app.mibevo.MibevoSession;
import app.network.NetworkProvider;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The old screens' view of signing out, read from the app's session: each time the session ends,
 * the reason it ended for.
 */
public class LogoutRepository {

    /** The reason of each sign-out (the session's logout reason when it is set), on the main thread. */
    public Observable<LogoutReason> observeLogoutResults() {
        NetworkProvider session = KoinJavaComponent.get(NetworkProvider.class);
        return Observable.<LogoutReason>create(emitter -> {
            LiveData<MibevoSession> sessions = FlowLiveDataConversions.asLiveData(session.getStatusFlow());
            Observer<MibevoSession> observer = current -> {
                if (current.getLogoutReason() != LogoutReason.None) {
                    emitter.onNext(current.getLogoutReason());
                }
            };
            sessions.observeForever(observer);
            emitter.setCancellable(() -> sessions.removeObserver(observer));
        }).subscribeOn(AndroidSchedulers.mainThread()).unsubscribeOn(AndroidSchedulers.mainThread());
    }
}
