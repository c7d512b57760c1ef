package shared.app.core.login.eula;

import shared.app.core.EULAExecutor;

/**
 * Runs the preparation of the sign-in once and hands its result to the presenter while it is
 * subscribed.
 */
public class EULAModel {
    private final EULAExecutor executor;
    private EULAExecutor.Listener listener;
    private boolean started;

    public EULAModel(EULAExecutor executor) {
        this.executor = executor;
    }

    public void subscribe(EULAExecutor.Listener listener) {
        this.listener = listener;
        if (!started) {
            started = true;
            executor.prepare(rootDetected -> {
                if (this.listener != null) {
                    this.listener.onPrepared(rootDetected);
                }
            });
        }
    }

    public void unsubscribe() {
        listener = null;
    }
}
