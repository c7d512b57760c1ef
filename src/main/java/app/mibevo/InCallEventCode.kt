/*
 * Mirrors the SDK room in-call event codes, and each constant records itself in InCallEventCodeMap
 * during construction. The map therefore fills only once this enum is loaded.
 */
package app.mibevo

import com.mibevo.MibevoClient.Endpoint.Room.RoomInCallEventCode
import com.mibevo.MibevoClient.Endpoint.Room.RoomInCallEventCode.*

/**
 * SDK in call event codes
 */
enum class InCallEventCode(code: RoomInCallEventCode) {
    InCallCodecVideoH264(MIBEVO_ROOMINCALLEVENTCODE_InCallCodecVideoH264),
    InCallCodecVideoH264SVC(MIBEVO_ROOMINCALLEVENTCODE_InCallCodecVideoH264SVC),
    UnKnown(MIBEVO_ROOMINCALLEVENTCODE_UnKnown);

    companion object {
        /**
         * RoomInCallEventModel uses UnKnown when a code has no mapping.
         */
        private val Default = UnKnown

        /**
         * Retrieve the default instance
         */
        fun getDefault() = Default
    }

    init {
        InCallEventCodeMap.byCode[code] = this
    }
}
