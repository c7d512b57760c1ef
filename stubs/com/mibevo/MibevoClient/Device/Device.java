// Stand-in for the video SDK's Device base (no registry serves the SDK): a device keeps an id, a name and the state that the SDK last reported; nothing is captured or played.
package com.mibevo.MibevoClient.Device;

public class Device {
    public enum DeviceState {
        MIBEVO_DEVICESTATE_Added, MIBEVO_DEVICESTATE_Removed, MIBEVO_DEVICESTATE_Started, MIBEVO_DEVICESTATE_Stopped,
        MIBEVO_DEVICESTATE_Suspended, MIBEVO_DEVICESTATE_Unsuspended, MIBEVO_DEVICESTATE_InUse, MIBEVO_DEVICESTATE_Available,
        MIBEVO_DEVICESTATE_Paused, MIBEVO_DEVICESTATE_Resumed, MIBEVO_DEVICESTATE_ControlledByRemoteEntity,
        MIBEVO_DEVICESTATE_NotControlledByRemoteEntity, MIBEVO_DEVICESTATE_Controllable, MIBEVO_DEVICESTATE_NotControllable,
        MIBEVO_DEVICESTATE_DefaultChanged, MIBEVO_DEVICESTATE_ConfigureSuccess, MIBEVO_DEVICESTATE_ConfigureError,
        MIBEVO_DEVICESTATE_ConfigurationChanged, MIBEVO_DEVICESTATE_Error
    }

    /** Where the stand-in endpoint hears of a state change that a device call made. */
    public interface StateSink {
        void onStateUpdated(Device device, DeviceState state);
    }

    public String id;
    public String name;
    public DeviceState state = DeviceState.MIBEVO_DEVICESTATE_Added;
    public StateSink sink;

    public Device(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() { return id; }

    public String getName() { return name; }

    /** Records the new state and reports it, after the call returns, to the endpoint's listener. */
    protected void report(final DeviceState newState) {
        state = newState;
        final StateSink target = sink;
        if (target != null) com.mibevo.MibevoClient.StandIn.post(() -> target.onStateUpdated(this, newState));
    }
}
