// Stand-in for the video SDK's LocalMonitor (no registry serves the SDK): the one monitor of the data file.
package com.mibevo.MibevoClient.Device;

public class LocalMonitor extends Device {
    public LocalMonitor(String id, String name) { super(id, name); }
}
