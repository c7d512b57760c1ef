package app.device

import app.mibevo.DeviceEvent

/**
 * Common surface of the Mibevo devices
 */
interface MibevoDevice {
    val id: String
    /**
     * Every implementing class compares state in equals, so a state change alters equality.
     */
    val state: DeviceEvent
}
