// Stand-in for the video SDK's LocalWindowShare (no registry serves the SDK): a shareable window; nothing is captured.
package com.mibevo.MibevoClient.Device;

public class LocalWindowShare extends Device {
    public LocalWindowShare(String id, String name) { super(id, name); }
}
