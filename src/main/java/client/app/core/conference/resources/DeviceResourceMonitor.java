/*
 * Registers a broadcast receiver for the system's battery-low and battery-okay intents and turns
 * them into onLowResources and onResourcesRestored calls on its listener. The inner Receiver is
 * non-static, so it reads the outer listener directly.
 */
package client.app.core.conference.resources;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Watches the battery and tells its listener when it runs low and when it is back.
 */
public class DeviceResourceMonitor {

    public final Context context;
    public final ResourceListener listener;
    public Receiver receiver;

    public DeviceResourceMonitor(Context context, ResourceListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void start() {
        // The receiver field keeps a second start from registering again.
        if (receiver == null) {
            receiver = new Receiver();
            IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_LOW);
            filter.addAction(Intent.ACTION_BATTERY_OKAY);
            context.registerReceiver(receiver, filter);
        }
    }

    public class Receiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_BATTERY_LOW.equals(intent.getAction())) {
                listener.onLowResources();
            } else {
                listener.onResourcesRestored();
            }
        }
    }
}
