/*
 * Bound service that hands clients a plain LocalBinder and keeps a public list of bubbles. When
 * clients unbind, it posts a BubbleDismissTask for each bubble to the main thread and then empties
 * the list.
 */
package com.mibevo.neomobile.bubbles;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.WindowManager;

import shared.app.core.bubbles.Bubble;
import shared.app.core.bubbles.BubbleDismissTask;

import java.util.ArrayList;
import java.util.List;

public class BubblesService extends Service {

    public WindowManager windowManager;
    public LocalBinder binder = new LocalBinder();
    public List<Bubble> bubbles = new ArrayList<>();

    public class LocalBinder extends Binder {

    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Each dismissal is posted to the main looper rather than run here, and each task gets its
        // bubble reference directly, so clearing the list below does not take the bubble away from
        // the task.
        for (Bubble b : bubbles) {
            new Handler(Looper.getMainLooper()).post(new BubbleDismissTask(this, b));
        }

        bubbles.clear();

        return super.onUnbind(intent);
    }

}
