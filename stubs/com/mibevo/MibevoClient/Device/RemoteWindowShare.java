// Stand-in for the video SDK's RemoteWindowShare (no registry serves the SDK): a remote device of the conference; it carries only its id.
package com.mibevo.MibevoClient.Device;

public class RemoteWindowShare extends Device {
    public RemoteWindowShare(String id, String name) { super(id, name); }
}
