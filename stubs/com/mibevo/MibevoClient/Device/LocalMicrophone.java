// Stand-in for the video SDK's LocalMicrophone (no registry serves the SDK): the one microphone of the data file; pause and resume change its state and report it.
package com.mibevo.MibevoClient.Device;

import java.util.HashSet;
import java.util.Set;

public class LocalMicrophone extends Device {
    private boolean paused;
    public boolean echoCancellation;
    public String debugRecordingPath;
    public final Set<RemoteSpeaker> remoteSpeakers = new HashSet<>();

    public LocalMicrophone(String id, String name) { super(id, name); }

    public boolean pause() {
        if (paused) return false;
        paused = true;
        report(DeviceState.MIBEVO_DEVICESTATE_Paused);
        return true;
    }

    public boolean resume() {
        if (!paused) return false;
        paused = false;
        report(DeviceState.MIBEVO_DEVICESTATE_Resumed);
        return true;
    }

    public boolean isPaused() { return paused; }

    /** The DTMF tones sent into the outgoing audio, in order. */
    public final StringBuilder sentTones = new StringBuilder();

    /** Sends a DTMF tone to the far end; the stand-in keeps it in sentTones. */
    public boolean playTone(char tone) {
        sentTones.append(tone);
        return true;
    }

    public boolean addToRemoteSpeaker(RemoteSpeaker speaker) { return remoteSpeakers.add(speaker); }

    public boolean removeFromRemoteSpeaker(RemoteSpeaker speaker) { return remoteSpeakers.remove(speaker); }

    public boolean setEchoCancellation(LocalSpeaker speaker, boolean enable) {
        echoCancellation = enable;
        return true;
    }

    public boolean enableDebugRecording(String path) {
        debugRecordingPath = path;
        return true;
    }

    public boolean disableDebugRecording() {
        debugRecordingPath = null;
        return true;
    }
}
