package client.app.core.utils.special.snapshot;

/**
 * Tells a participant that another took a snapshot of their video or share.
 */
public class SnapshotMessage {

    /** Ordinal 0 a snapshot of video, 1 of a share. */
    public enum Type {
        VIDEO,
        SHARE
    }

    public String snapshotOf;
    public String sentBy;
    public Type type;

    public Type getType() {
        return type;
    }

    @Override
    public String toString() {
        return "SnapshotMessage{of=" + snapshotOf + ", by=" + sentBy + ", type=" + type + "}";
    }
}
