package app.mibevo.rooms

import app.mibevo.sdk.SdkRoomApi
import app.mibevo.MibevoRoom

/** Step of performCallTransfer: asks the rooms manager for the API of [info]. */
internal class CallTransferStep(
    private val manager: MibevoConferenceManager,
    private val info: MibevoRoom,
) {

    /**
     * Whatever ensureApi gives for this room, including null, goes straight back to the caller.
     */
    suspend operator fun invoke(): SdkRoomApi? {
        return manager.roomsManager.ensureApi(info.id)
    }

}
