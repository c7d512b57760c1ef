package app.mibevo

import com.mibevo.MibevoClient.Endpoint.Room

/**
 * Room in-call event model.
 *
 * @property eventType The type of the event
 * @property eventCode The code of the event
 */
open class RoomInCallEventModel(
    val eventType: InCallEventClass = InCallEventClass.UnKnown,
    val eventCode: InCallEventCode = InCallEventCode.UnKnown
) {

    /**
     * SDK type or code values missing from the lookup maps fall back to UnKnown rather than
     * failing.
     */
    constructor(event: Room.RoomInCallEvent) : this(
        InCallEventClassMap.byClass[event.type] ?: InCallEventClass.getDefault(),
        InCallEventCodeMap.byCode[event.code] ?: InCallEventCode.getDefault()
    )

    /**
     * Keeps the MibevoRoomInCallEvent label in log output instead of the default class name.
     */
    override fun toString() = "MibevoRoomInCallEvent(eventType=$eventType, eventCode=$eventCode)"

    /**
     * The resources that the server released during the call, by stream id.
     */
    class ResourceReleased(val resources: Map<Long, String>) : RoomInCallEventModel()

    companion object {
        /**
         * Default MibevoRoomInCallEvent object
         */
        val Default = RoomInCallEventModel()
    }
}
