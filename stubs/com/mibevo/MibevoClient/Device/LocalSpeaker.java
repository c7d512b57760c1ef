// Stand-in for the video SDK's LocalSpeaker (no registry serves the SDK): the one speaker of the data file; it plays nothing and keeps its volume.
package com.mibevo.MibevoClient.Device;

public class LocalSpeaker extends Device {
    public String type = "Speaker";
    public int volume = 100;

    public LocalSpeaker(String id, String name) { super(id, name); }

    public String getType() { return type; }

    /** Plays a DTMF tone locally; the stand-in has no audio output. */
    public boolean playTone(char tone) { return true; }

    public boolean setVolume(int volume) {
        this.volume = volume;
        return true;
    }

    /** Resumes playback; the state event tells the listener. */
    public boolean resume() {
        report(DeviceState.MIBEVO_DEVICESTATE_Resumed);
        return true;
    }
}
