/*
 * Reverse lookup for SDK media-disable reasons; a null or unregistered value yields Disabled,
 * which does not allow reconnection, since EnumMap.get returns null for a null key.
 */
package app.mibevo

import com.mibevo.MibevoClient.Endpoint.Room.RoomMediaDisableReason

import java.util.EnumMap

val mapByValue = EnumMap<RoomMediaDisableReason, MediaDisableReason>(RoomMediaDisableReason::class.java)

fun MediaDisableReason.Companion.fromSdkReason(value: RoomMediaDisableReason?): MediaDisableReason =
    mapByValue[value] ?: MediaDisableReason.Disabled
