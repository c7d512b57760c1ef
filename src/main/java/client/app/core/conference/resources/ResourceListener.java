package client.app.core.conference.resources;

/**
 * Told when the device runs short of resources (battery, power saving) and when they are back.
 */
public interface ResourceListener {

    default void onLowResources() {
    }

    default void onResourcesRestored() {
    }
}
