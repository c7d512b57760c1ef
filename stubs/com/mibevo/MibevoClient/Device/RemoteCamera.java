// Stand-in for the video SDK's RemoteCamera (no registry serves the SDK): a remote participant's camera (Room.admit); it sends no media.
package com.mibevo.MibevoClient.Device;

public class RemoteCamera extends Device {
    public boolean controllable;

    public RemoteCamera(String id, String name) { super(id, name); }

    public boolean isControllable() { return controllable; }
}
