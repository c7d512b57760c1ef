package client.app.core.conference.resources;

/**
 * Turns video off when the device runs short of resources.
 */
public interface ResourceAwarenessManager {

    /** Voice-and-content-only mode: video off to spare the device. */
    enum Mode {
        DEACTIVATED,
        ACTIVATED,
        AUDIO_ONLY
    }

    interface Callback {
        void onModeChanged(Mode mode);
    }
}
