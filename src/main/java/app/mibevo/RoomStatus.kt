/*
 * Describes a room's list status as an icon resource and display text: idle, PIN-protected,
 * locked, or occupied. Idle and WithParticipants keep iconResId 0.
 */
package app.mibevo

import app.utils.UiText
import com.mibevo.neomobile.R

sealed class RoomStatus {
  open val iconResId = 0
  abstract val text: UiText
  val uiText = UiText.EMPTY

  object Idle : RoomStatus() {
    /**
     * The base constructor sets uiText before this initializer runs, so the text is UiText.EMPTY.
     */
    override val text = uiText
    override fun toString() = "Idle"
  }

  object PinProtected : RoomStatus() {
    override val iconResId = R.drawable.room_list_access_code_required
    override val text = UiText.fromResource(R.string.CALLINITIATION__info_accessCodeRequired)
    override fun toString() = "PinProtected"
  }

  object Locked : RoomStatus() {
    override val iconResId = R.drawable.room_list_locked
    override val text = UiText.fromResource(R.string.ROOMS__status_locked)
    override fun toString() = "Locked"
  }

  class WithParticipants(val count: Int) : RoomStatus() {
    /**
     * A count of 1 picks the singular string. Any other count, such as 3, picks the plural string
     * with that count filled in.
     */
    override val text =
      when (count) {
        1 -> UiText.fromResource(R.string.ROOMS__status_participant, count)
        else -> UiText.fromResource(R.string.ROOMS__room_list_status_participants, count)
      }

    override fun toString() = "WithParticipants(count=$count)"
  }
}
