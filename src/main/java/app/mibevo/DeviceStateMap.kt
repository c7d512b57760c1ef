package app.mibevo

import com.mibevo.MibevoClient.Device.Device.DeviceState
import java.util.EnumMap

/**
 * Device state map
 */
object DeviceStateMap {
    val byDeviceState = EnumMap<DeviceState, DeviceEvent>(DeviceState::class.java)

    /**
     * Find by device state [DeviceState]
     *
     * @param state SDK device state
     * @return [DeviceEvent]
     */
    fun findByState(state: DeviceState): DeviceEvent {
        // Load DeviceEvent so its entries are registered before the lookup.
        DeviceEvent.values()
        // Unregistered states fall back to Removed, so callers always get a non-null DeviceEvent.
        return byDeviceState[state] ?: DeviceEvent.getDefault()
    }
}
