package app.client.base.ui.main;

import com.mibevo.neomobile.features.conference.CallStateSource;

import io.reactivex.disposables.Disposable;

/**
 * The events the main screen's presenter follows: whether a call is in progress, from the app's
 * conference manager. Each change goes to listener. Create it on the main thread.
 */
public class MainEventSource {

    public interface Listener {
        void onCallStateChanged(boolean callInProgress);
    }

    public Listener listener;

    private final Disposable subscription = new CallStateSource().observeStates()
            .map(state -> state.isOngoing())
            .distinctUntilChanged()
            .subscribe(callInProgress -> {
                if (listener != null) {
                    listener.onCallStateChanged(callInProgress);
                }
            });

    public void dispose() {
        subscription.dispose();
    }
}
