/*
 * Reports whether ConferenceService is among the services that ActivityManager lists as running,
 * matching by fully qualified class name. The application context comes from Koin when the checker
 * is built, so Koin must already be started.
 */
package app.client.core.util.service;

import android.app.ActivityManager;
import android.content.Context;

import com.mibevo.neomobile.conference_service.ConferenceService;

import org.koin.java.KoinJavaComponent;

/**
 * Tells whether the conference service of an earlier call is still running in this process.
 */
public class ConferenceServiceChecker {
    private final Context context = KoinJavaComponent.get(Context.class);

    @SuppressWarnings("deprecation")
    public boolean isServiceRunning() {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE puts no cap on the list, and an empty list gives false.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (ConferenceService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
