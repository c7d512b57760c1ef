package com.mibevo.neomobile.core;

import app.prefs.UserSettings;

/**
 * The user's call preferences (app.prefs.UserSettings) that the old call screens ask for.
 */
public class CallSettings {
    private final UserSettings settings;

    CallSettings(UserSettings settings) {
        this.settings = settings;
    }

    /** Incoming calls start with the camera on unless the camera is muted by default. */
    public boolean isIncomingVideoEnabled() {
        return !settings.getCameraMuteDefault().getValue();
    }

    /** Voice and content only, always. */
    public boolean isAudioOnly() {
        return settings.getVoiceContentAlwaysActive().getValue();
    }

    public boolean isMicrophoneMuted() {
        return settings.getMicrophoneMuteDefault().getValue();
    }

    /** The microphone is muted on joining. */
    public boolean isAudioMuted() {
        return isMicrophoneMuted();
    }

    /** Calls carry only a segment of the media: voice and content. */
    public boolean isSegmentCall() {
        return isAudioOnly();
    }

    public boolean isAutoAnswerEnabled() {
        return settings.getAutoAnswerEnabled().getValue();
    }
}
