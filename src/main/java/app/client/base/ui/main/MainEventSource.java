package app.client.base.ui.main;

import com.mibevo.neomobile.features.conference.CallStateSource;

import io.reactivex.disposables.Disposable;

/**
 * The events the main screen's presenter follows: whether a call is in progress, from the app's
 * conference manager. Between start and stop (on the main thread) each change goes to listener.
 */
public class MainEventSource {

    public interface Listener {
        void onCallStateChanged(boolean callInProgress);
    }

    public Listener listener;

    private Disposable subscription;

    /** Follows the call state until stop; the current state comes first. */
    public void start() {
        stop();
        subscription = new CallStateSource().observeStates()
                .map(state -> state.isOngoing())
                .distinctUntilChanged()
                .subscribe(callInProgress -> {
                    if (listener != null) {
                        listener.onCallStateChanged(callInProgress);
                    }
                });
    }

    public void stop() {
        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }
    }
}
