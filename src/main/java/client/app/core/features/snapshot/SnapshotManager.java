package client.app.core.features.snapshot;

/**
 * Snapshots of participants' video taken during a call.
 */
public interface SnapshotManager {

    boolean hasPendingSnapshot();

    void cancelSnapshot();
}
