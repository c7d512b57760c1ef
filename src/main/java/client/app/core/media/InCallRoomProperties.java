/*
 * An immutable set of a room's in-call flags, as carried by RoomManager's room-properties stream;
 * every field is fixed at construction.
 */
package client.app.core.media;

/**
 * A room's properties while in a call.
 */
public class InCallRoomProperties {

    public final boolean isOk;
    public final boolean isSecure;
    public final boolean isRecording;
    public final boolean isBroadcasting;
    public final boolean canModerate;

    /**
     * Arguments come in field order; swapping two booleans at a call site still compiles.
     */
    public InCallRoomProperties(boolean isOk, boolean isSecure, boolean isRecording, boolean isBroadcasting,
                                boolean canModerate) {
        this.isOk = isOk;
        this.isSecure = isSecure;
        this.isRecording = isRecording;
        this.isBroadcasting = isBroadcasting;
        this.canModerate = canModerate;
    }

    @Override
    public String toString() {
        return "InCallRoomProperties{ok=" + isOk + ", secure=" + isSecure + ", recording=" + isRecording
                + ", broadcasting=" + isBroadcasting + ", canModerate=" + canModerate + "}";
    }
}
