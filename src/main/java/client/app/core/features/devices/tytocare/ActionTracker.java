package client.app.core.features.devices.tytocare;

import org.koin.java.KoinJavaComponent;

import analytics.Analytics;
import app.mibevo.MibevoPortal;

/**
 * Reports the portal the user works on to the app's analytics.
 */
public class ActionTracker {

    public void track(String domain) {
        KoinJavaComponent.<Analytics>get(Analytics.class).updatePortal(new MibevoPortal(domain));
    }
}
