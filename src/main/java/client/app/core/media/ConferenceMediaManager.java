package client.app.core.media;

/**
 * A call's local camera and microphone, with the listener told of their states (0 on, 1 muted, 2 muted by the moderator).
 */
public interface ConferenceMediaManager {

    interface Listener {
        void onLocalCameraStateUpdated(int cameraState);

        void onLocalMicrophoneStateUpdated(int micState);

        void updateCameraUIState(int cameraState, boolean canModerate);

        void updateMicrophoneUIState(int micState, boolean canModerate);

        void onAdminCameraStateUpdated(int adminCameraState, boolean isChangedByRemote);

        void onAdminMicrophoneStateUpdated(int adminMicState, boolean isChangedByRemote);
    }
}
