package com.mibevo.neomobile.core.auth;

import androidx.lifecycle.FlowLiveDataConversions;
import androidx.lifecycle.LiveData;

import com.mibevo.neomobile.util.LiveDataObservable;

import org.koin.java.KoinJavaComponent;

import app.mibevo.LogoutReason;
import app.mibevo.MibevoSession;
import app.network.NetworkProvider;
import io.reactivex.Observable;

/**
 * The sign-outs of the app's session (NetworkProvider.statusFlow) for the old screens.
 */
public class LogoutRepository {
    private final NetworkProvider authManager = KoinJavaComponent.get(NetworkProvider.class);

    /**
     * Emits true each time the session is seen logged out for a reason. Subscribe on the main
     * thread: the session is observed through LiveData.
     */
    public Observable<Boolean> observeLogoutResults() {
        LiveData<MibevoSession> sessions = FlowLiveDataConversions.asLiveData(authManager.getStatusFlow());
        return LiveDataObservable.of(sessions)
                .filter(session -> !session.getState().isLoggedIn()
                        && session.getLogoutReason() != LogoutReason.None)
                .map(session -> Boolean.TRUE);
    }
}
