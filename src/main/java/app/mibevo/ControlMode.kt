/*
 * Wraps the SDK room-profile control modes; each constant adds itself to mapByModel when the enum
 * loads, so fromSdkMode can reverse getMode.
 */
package app.mibevo

import com.mibevo.MibevoClient.Endpoint.Room.RoomProfileControlMode

enum class ControlMode(private val mode: RoomProfileControlMode) {

    Default(
        RoomProfileControlMode.MIBEVO_ROOMPROFILECONTROLMODE_Default
    ),
    AlwaysOn(
        RoomProfileControlMode.MIBEVO_ROOMPROFILECONTROLMODE_AlwaysOn
    ),
    AlwaysOff(
        RoomProfileControlMode.MIBEVO_ROOMPROFILECONTROLMODE_AlwaysOff
    );

    fun getMode(): RoomProfileControlMode = mode

    companion object {}

    init {
        mapByModel.put(mode, this)
    }
}
