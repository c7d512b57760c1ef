package client.app.core.features.devices.tytocare.messages;

/**
 * Kinds of Torbevik message sent to the call.
 */
public enum TytocareMessageType {
    DeviceDetected("deviceDetected"),
    DeviceDisconnected("deviceDisconnected");

    public final String type;

    TytocareMessageType(String type) {
        this.type = type;
    }
}
