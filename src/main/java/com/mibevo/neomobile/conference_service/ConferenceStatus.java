package com.mibevo.neomobile.conference_service;

/**
 * Whether the local microphone and camera are on in the current conference.
 */
public class ConferenceStatus {
    private final boolean microphoneOn;
    private final boolean cameraOn;

    public ConferenceStatus(boolean microphoneOn, boolean cameraOn) {
        this.microphoneOn = microphoneOn;
        this.cameraOn = cameraOn;
    }

    public boolean isMicrophoneOn() {
        return microphoneOn;
    }

    public boolean isCameraOn() {
        return cameraOn;
    }
}
