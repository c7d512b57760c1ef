package com.mibevo.neomobile.conference_service;

/**
 * The local media of the current call: as the status bar shows it (an icon for a muted microphone,
 * a muted camera and a running screen share) and as the meeting details read it (microphone and
 * camera on).
 */
public class ConferenceStatus {
    private final boolean micMuted;
    private final boolean cameraMuted;
    private final boolean sharing;

    public ConferenceStatus(boolean micMuted, boolean cameraMuted, boolean sharing) {
        this.micMuted = micMuted;
        this.cameraMuted = cameraMuted;
        this.sharing = sharing;
    }

    /** The microphone and camera on or off, with no screen share. */
    public ConferenceStatus(boolean microphoneOn, boolean cameraOn) {
        this(!microphoneOn, !cameraOn, false);
    }

    public boolean isMicIconVisible() {
        return micMuted;
    }

    public boolean isCameraIconVisible() {
        return cameraMuted;
    }

    public boolean isShareIconVisible() {
        return sharing;
    }

    public boolean isMicrophoneOn() {
        return !micMuted;
    }

    public boolean isCameraOn() {
        return !cameraMuted;
    }
}
