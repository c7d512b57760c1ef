// Stand-in for the video SDK's RemoteSpeaker (no registry serves the SDK): a remote device of the conference; it carries only its id.
package com.mibevo.MibevoClient.Device;

public class RemoteSpeaker extends Device {
    public RemoteSpeaker(String id, String name) { super(id, name); }
}
