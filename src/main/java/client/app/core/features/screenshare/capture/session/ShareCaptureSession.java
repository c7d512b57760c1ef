/*
 * Tracks one screen-share capture's running flag and the screen size read when it was built.
 * Queued stop and start requests run on the main thread in the order they were added.
 */
package client.app.core.features.screenshare.capture.session;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;
import client.app.core.features.screenshare.config.ShareConfigs;
import com.mibevo.neomobile.logging.Logger;

/**
 * One screen-share capture: its size and whether it runs.
 */
public class ShareCaptureSession {

    public final Context context;
    public ShareConfigs shareConfig;
    public boolean isCapturing;
    /** Stop and start requests, run in order on the main thread. */
    public final List<Runnable> pendingActions = new ArrayList<Runnable>() {
        @Override
        public boolean add(Runnable action) {
            boolean added = super.add(action);
            // Each add posts a task to the main looper, and the task runs the action only if it
            // can still remove it, so taking an action out of the list before then cancels it. The
            // handler is declared after this list but is read only when add runs, by which time it
            // is set.
            handler.post(() -> {
                if (remove(action)) {
                    action.run();
                }
            });
            return added;
        }
    };
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ShareCaptureSession(Context context) {
        this.context = context;
        // The size is read once here; startCapture logs it but does not refresh it.
        this.shareConfig = ShareConfigs.create(context);
    }

    public void startCapture() {
        Logger.debug("ShareCaptureSession", "startCapture, " + shareConfig.width + "x" + shareConfig.height);
        isCapturing = true;
    }

    public void stopCapture() {
        Logger.debug("ShareCaptureSession", "stopCapture");
        isCapturing = false;
    }
}
