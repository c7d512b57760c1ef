package client.app.core.utils.special.handler;

import com.google.gson.Gson;
import client.app.core.features.devices.tytocare.messages.TytocareMessage;
import client.app.core.utils.special.Feature;
import client.app.core.utils.special.MessageEncoder;
import client.app.core.utils.special.body.SpecialMessageBody;

/**
 * Reads and sends the call's special chat messages.
 */
public class SpecialMessageHandler {

    public interface Callback {

        /** Sends the encoded special message to the room. */
        default void send(SpecialMessageBody body) {
        }
    }

    public final Callback callback;
    public final MessageEncoder encoder = new MessageEncoder();

    public SpecialMessageHandler(Callback callback) {
        this.callback = callback;
    }

    public String decodePayload(String payload) {
        return encoder.decode(payload);
    }

    /** Sends a Torbevik message as a special message of the Torbevik feature. */
    public void sendMessage(TytocareMessage message) {
        String payload = encoder.encode(new Gson().toJson(message));
        callback.send(new SpecialMessageBody(Feature.TORBEVIK.featureName, payload));
    }
}
