package shared.app.core;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.koin.java.KoinJavaComponent;

import app.scope.MibevoCentral;

/**
 * Prepares the sign-in while the EULA is read: on a background thread it looks for a rooted
 * device, then on the main thread it creates the SDK core (MibevoCentral), which loads the CA
 * certificates and fonts that every sign-in waits for. One per application.
 */
public class EULAExecutor {
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk"};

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
            boolean rootDetected = false;
            for (String path : SU_PATHS) {
                rootDetected |= new File(path).exists();
            }
            boolean rooted = rootDetected;
            mainHandler.post(() -> {
                KoinJavaComponent.get(MibevoCentral.class);
                listener.onPrepared(rooted);
            });
        });
    }
}
