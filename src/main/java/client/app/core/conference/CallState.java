/*
 * A mutable holder with public fields and a few accessors. Besides these fields, it also uses
 * state, roomId and conferenceType, which it inherits from CallStateData. Callers can copy a state
 * through clone.
 */
package client.app.core.conference;

import client.app.core.guest.GuestSessionOptions;
import client.app.core.room.results.ConnectionStatusInfo;

/**
 * A conference call's live state: media, room properties, connection and the last error.
 */
public class CallState extends CallStateData implements Cloneable {

    /**
     * Camera and microphone states are ints, kept apart from the admin's camera and microphone
     * states.
     */
    public int cameraState;
    public int micState;
    public int adminCameraState;
    public int adminMicState;
    public boolean isSecure;
    public boolean isRecording;
    public boolean isBroadcasting;
    public boolean canModerate;
    public boolean isAudioOnly;
    public boolean isChatEnabled;
    public ConnectionStatusInfo connectionStatus;
    public GuestSessionOptions guestSessionOptions;
    public String conferenceInfo;
    public String portalUrl;
    public String displayName;
    public String tenantInfo;
    public String joinOptions;
    /**
     * Free text, separate from the title and message ids that CallStateData.setError stores.
     */
    public String errorText;

    public int getCameraState() {
        return cameraState;
    }

    public void setCameraState(int cameraState) {
        this.cameraState = cameraState;
    }

    public void setState(int state) {
        // Writes the inherited state field.
        this.state = state;
    }

    public void setErrorText(String errorText) {
        this.errorText = errorText;
    }

    public ConnectionStatusInfo getConnectionStatus() {
        return connectionStatus;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Public so that callers outside the class hierarchy can copy a state. The copy itself
        // comes from super.clone.
        return super.clone();
    }

    @Override
    public String toString() {
        // Includes only room, state, type, camera and mic, for example "CallState{room=r1,
        // state=2, type=…, camera=1, mic=0}".
        return "CallState{room=" + roomId + ", state=" + state + ", type=" + conferenceType + ", camera=" + cameraState
                + ", mic=" + micState + "}";
    }
}
