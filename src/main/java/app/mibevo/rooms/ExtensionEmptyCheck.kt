/*
 * True only when the waiting room is on and designatedPresenter is empty.
 */
package app.mibevo.rooms

import app.mibevo.MibevoRoomProperties

internal class ExtensionEmptyCheck(private val value: MibevoRoomProperties) {
    operator fun invoke() = value.isWaitingRoomEnabled && value.designatedPresenter.isEmpty()
}
