/*
 * Immutable description of a paired device carried inside a TytocareMessage: its name, the
 * participant it belongs to, a timestamp and an extra string, each set once by the constructor.
 */
package client.app.core.features.devices.tytocare.messages;

/**
 * The Torbevik device a participant has paired.
 */
public class DeviceInfo {

    public final String deviceName;
    public final String participantId;
    public final long timestamp;
    public final String extra;

    public DeviceInfo(String deviceName, String participantId, long timestamp, String extra) {
        this.deviceName = deviceName;
        this.participantId = participantId;
        this.timestamp = timestamp;
        this.extra = extra;
    }
}
