/*
 * Mirrors the SDK room in-call event classes, and each constant records itself in
 * InCallEventClassMap during construction. The map therefore fills only once this enum is loaded.
 */
package app.mibevo

import com.mibevo.MibevoClient.Endpoint.Room.RoomInCallEventClass
import com.mibevo.MibevoClient.Endpoint.Room.RoomInCallEventClass.*

/**
 * The various kinds of in call events
 */
enum class InCallEventClass(eventClass: RoomInCallEventClass) {
    InCallCodec(MIBEVO_ROOMINCALLEVENTCLASS_InCallCodec),
    MediaTransport(MIBEVO_ROOMINCALLEVENTCLASS_MediaTransport),
    UnKnown(MIBEVO_ROOMINCALLEVENTCLASS_UnKnown);

    companion object {
        /**
         * RoomInCallEventModel uses UnKnown when a class has no mapping.
         */
        private val Default = UnKnown

        /**
         * Retrieve the default value
         */
        fun getDefault() = Default
    }

    init {
        InCallEventClassMap.byClass[eventClass] = this
    }
}
