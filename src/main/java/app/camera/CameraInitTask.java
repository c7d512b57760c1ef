/*
 * Runnable that starts camera initialization on an executor. When run, it builds a ContactsManager
 * from the stored camera, that camera's context, the executor, the completer and the start time,
 * and submits it to the same executor.
 */
package app.camera;

import android.content.Context;

import java.util.concurrent.Executor;

public final class CameraInitTask implements Runnable {
    public final CameraInitializer camera;
    public final Executor executor;
    public final long startTime;
    public final app.startup.FutureAdapter.Completer initCallback;

    @Override
    public final void run() {
        CameraInitializer camera = this.camera;
        Executor executor = this.executor;
        long startTime = this.startTime;
        app.startup.FutureAdapter.Completer initCallback = this.initCallback;
        Context context = camera.context;
        // The executor receives the new task and is also passed into it, and startTime is the
        // value fixed at construction, not the time run() is called.
        executor.execute(new ContactsManager(camera, context, executor, initCallback, startTime));
    }

    /**
     * The parameter names do not match the fields they fill: the second argument is the executor
     * and the third is the start time.
     */
    public CameraInitTask(CameraInitializer mainActivity, Executor contactsManager, long messagingManager, app.startup.FutureAdapter.Completer callback) {
        this.camera = mainActivity;
        this.executor = contactsManager;
        this.startTime = messagingManager;
        this.initCallback = callback;
    }
}
