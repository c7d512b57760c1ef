package app.mibevo

import com.mibevo.MibevoClient.Endpoint.Room.RoomExitReason
import java.util.EnumMap

object ExitReasonMapper {

    // Map for conversion between SDK enumeration values and room exit reason values.
    val exitReasonsBySdkValue =
            EnumMap<RoomExitReason, ConferenceExitReason>(RoomExitReason::class.java)

    /**
     * Any SDK reason without a registered constant is reported as MiscLocalError, so callers
     * always receive a non-null reason.
     */
    fun fromSdkValue(reason: RoomExitReason): ConferenceExitReason =
            exitReasonsBySdkValue[reason] ?: ConferenceExitReason.MiscLocalError
}
