package shared.app.core;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.koin.java.KoinJavaComponent;

import app.scope.MibevoCentral;
import app.utils.DeviceRootCheck;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/**
 * Prepares the sign-in while the EULA is read: on a background thread it looks for a rooted
 * device (the app's DeviceRootCheck), then on the main thread it creates the SDK core (MibevoCentral), which loads the CA
 * certificates and fonts that every sign-in waits for. One per application.
 */
public class EULAExecutor {
    /** Told on the main thread once the preparation is done. */
    public interface Listener {
        void onPrepared(boolean rootDetected);
    }

    private final Application application;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public EULAExecutor(Application application) {
        this.application = application;
    }

    public void prepare(Listener listener) {
        executor.execute(() -> {
            boolean rooted = isDeviceRooted();
            mainHandler.post(() -> {
                KoinJavaComponent.get(MibevoCentral.class);
                listener.onPrepared(rooted);
            });
        });
    }

    private static boolean isDeviceRooted() {
        try {
            return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, continuation) -> DeviceRootCheck.INSTANCE.checkDeviceRooted(continuation));
        } catch (InterruptedException e) {
            return false;
        }
    }
}
