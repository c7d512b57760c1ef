/*
 * Reverse lookup from SDK control mode to ControlMode; any value without a registered constant
 * falls back to Default.
 */
package app.mibevo

import com.mibevo.MibevoClient.Endpoint.Room.RoomProfileControlMode

import java.util.EnumMap

val mapByModel = EnumMap<RoomProfileControlMode, ControlMode>(RoomProfileControlMode::class.java)

fun ControlMode.Companion.fromSdkMode(value: RoomProfileControlMode): ControlMode =
    mapByModel[value] ?: ControlMode.Default
