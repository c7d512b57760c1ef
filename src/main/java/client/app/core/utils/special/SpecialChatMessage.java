package client.app.core.utils.special;

import client.app.core.utils.special.body.SpecialMessageBody;

/**
 * A chat message that carries a feature's data (snapshots, Torbevik) instead of text.
 */
public class SpecialChatMessage {

    public final SpecialMessageBody body;

    public SpecialChatMessage(SpecialMessageBody body) {
        this.body = body;
    }

    @Override
    public String toString() {
        return "SpecialChatMessage{" + (body == null ? null : body.featureName) + "}";
    }
}
