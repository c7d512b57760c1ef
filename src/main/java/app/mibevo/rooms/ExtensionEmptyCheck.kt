package app.mibevo.rooms

import app.conference.RoomProperties

internal class ExtensionEmptyCheck(private val value: RoomProperties) {
    /**
     * True only when the waiting room is on and no presenter has been designated.
     */
    operator fun invoke() = value.isWaitingRoomEnabled && value.designatedPresenter.isEmpty()
}
