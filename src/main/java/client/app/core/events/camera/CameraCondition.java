package client.app.core.events.camera;

/**
 * Whether the local camera works.
 */
public enum CameraCondition {
    OK,
    ERROR
}
