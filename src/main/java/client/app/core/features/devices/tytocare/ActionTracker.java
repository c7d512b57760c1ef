package client.app.core.features.devices.tytocare;

import org.koin.java.KoinJavaComponent;

import analytics.Analytics;
import app.mibevo.MibevoPortal;
import app.torbevik.PairingState;
import client.app.core.features.devices.tytocare.messages.TytocareMessage;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.processors.PublishProcessor;

/**
 * Reports the portal the user works on to the app's analytics. For the old conference service it
 * is also the Torbevik device's manager: the paired device's name, its pairing state and the Torbevik
 * messages of the call.
 */
public class ActionTracker {

    public static final Companion Companion = new Companion();

    public String deviceName;
    /** The Torbevik messages received in the call, each once. */
    public final PublishProcessor<TytocareMessage> messageChannel = PublishProcessor.create();
    /** The message forwarded last; at first one that matches no received message. */
    public TytocareMessage lastMessage = new TytocareMessage(null, null);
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
