// Stand-in for the video SDK's RemoteRenderer (no registry serves the SDK): a remote device of the conference; it carries only its id.
package com.mibevo.MibevoClient.Device;

public class RemoteRenderer extends Device {
    public RemoteRenderer(String id, String name) { super(id, name); }
}
