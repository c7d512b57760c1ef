package client.app.core.features.devices.tytocare.messages;

import java.util.UUID;

/**
 * A Torbevik message sent through the call's special chat messages: its own id (so a repeat is
 * recognised), its type (TytocareMessageType.type) and the device it is about.
 */
public class TytocareMessage {

    public final String id;
    public final String type;
    public final DeviceInfo deviceInfo;

    public TytocareMessage(String type, DeviceInfo deviceInfo) {
        this.id = UUID.randomUUID().toString();
        this.type = type;
        this.deviceInfo = deviceInfo;
    }
}
