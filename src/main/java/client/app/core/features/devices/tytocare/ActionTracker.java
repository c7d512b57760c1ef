package client.app.core.features.devices.tytocare;

import org.koin.java.KoinJavaComponent;

import analytics.Analytics;
import app.mibevo.MibevoPortal;
import app.torbevik.PairingState;
import io.reactivex.processors.BehaviorProcessor;

/**
 * Reports the portal the user works on to the app's analytics. For the old conference service it
 * is also the Torbevik device's manager: the paired device's name and its pairing state.
 */
public class ActionTracker {

    public static final Companion Companion = new Companion();

    public String deviceName;
    public final BehaviorProcessor<PairingState> pairingState = BehaviorProcessor.createDefault(PairingState.Undefined);

    public static final class Companion {

        public String getTag() {
            return "TorbevikManager";
        }
    }

    public void track(String domain) {
        KoinJavaComponent.<Analytics>get(Analytics.class).updatePortal(new MibevoPortal(domain));
    }
}
