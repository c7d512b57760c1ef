/*
 * Maps each SDK device state to a local event, and flags ConfigureError and Error as errors. Each
 * constant registers itself in DeviceStateMap as it is constructed, so the map stays empty until
 * this enum class loads. DeviceStateMap.findByState forces that load by calling values() before it
 * looks anything up.
 */
package app.mibevo

import com.mibevo.MibevoClient.Device.Device.DeviceState
import com.mibevo.MibevoClient.Device.Device.DeviceState.*

/**
 * Device event instances
 */
enum class DeviceEvent(state: DeviceState, private val error: Boolean = false) {
    Added(MIBEVO_DEVICESTATE_Added),
    Removed(MIBEVO_DEVICESTATE_Removed),
    Started(MIBEVO_DEVICESTATE_Started),
    Stopped(MIBEVO_DEVICESTATE_Stopped),
    Suspended(MIBEVO_DEVICESTATE_Suspended),
    Unsuspended(MIBEVO_DEVICESTATE_Unsuspended),
    InUse(MIBEVO_DEVICESTATE_InUse),
    Available(MIBEVO_DEVICESTATE_Available),
    Paused(MIBEVO_DEVICESTATE_Paused),
    Resumed(MIBEVO_DEVICESTATE_Resumed),
    ControlledByRemoteEntity(MIBEVO_DEVICESTATE_ControlledByRemoteEntity),
    NotControlledByRemoteEntity(MIBEVO_DEVICESTATE_NotControlledByRemoteEntity),
    Controllable(MIBEVO_DEVICESTATE_Controllable),
    NotControllable(MIBEVO_DEVICESTATE_NotControllable),
    DefaultChanged(MIBEVO_DEVICESTATE_DefaultChanged),
    ConfigureSuccess(MIBEVO_DEVICESTATE_ConfigureSuccess),
    ConfigureError(MIBEVO_DEVICESTATE_ConfigureError, true),
    ConfigurationChanged(MIBEVO_DEVICESTATE_ConfigurationChanged),
    Error(MIBEVO_DEVICESTATE_Error, true);

    // Runs once per constant; if two constants shared a state, the later one would overwrite the
    // earlier in the map.
    init {
        DeviceStateMap.byDeviceState[state] = this
    }

    /**
     * Indicates if the event type is an error condition
     */
    fun isError() = error

    companion object {
        /**
         * findByState returns Removed for any state with no registered event.
         */
        private val Default = Removed

        fun getDefault() = Default
    }
}
