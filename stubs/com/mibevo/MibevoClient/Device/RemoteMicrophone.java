// Stand-in for the video SDK's RemoteMicrophone (no registry serves the SDK): a remote participant's microphone; links to the local speaker are recorded.
package com.mibevo.MibevoClient.Device;

import java.util.HashSet;
import java.util.Set;

public class RemoteMicrophone extends Device {
    public enum RemoteMicrophoneMode { MIBEVO_REMOTEMICROPHONEMODE_Dynamic }

    public final Set<LocalSpeaker> speakers = new HashSet<>();

    public RemoteMicrophone(String id, String name) { super(id, name); }

    public boolean addToLocalSpeaker(LocalSpeaker speaker, RemoteMicrophoneMode mode) { return speakers.add(speaker); }

    public boolean removeFromLocalSpeaker(LocalSpeaker speaker) { return speakers.remove(speaker); }
}
