/*
 * Holds one meeting as a parcelable value whose times are epoch milliseconds, ordering meetings
 * all-day first, then by start time, then by title ignoring case, and offering a live-status check
 * and a displayable time range.
 */
package app.meetings

import android.os.Parcelable
import app.context.AppContext
import app.externalrequest.Destination
import app.utils.UiText
import com.mibevo.neomobile.R
import java.text.DateFormat
import kotlinx.parcelize.Parcelize

@Parcelize
data class Meeting(
  val id: Int = 0,
  val title: String = "",
  val description: String = "",
  val startDate: Long = 0L,
  val endDate: Long = 0L,
  val allDay: Boolean = false,
  val ownerName: String = "",
  val location: String = "",
  val joinRequest: Destination.JoinRoom = Destination.JoinRoom.DEFAULT
) : Parcelable, Comparable<Meeting> {

  companion object {
    @JvmField
    val EMPTY: Meeting = Meeting()
  }

  override fun compareTo(other: Meeting): Int {
    // All-day has highest priority, then date/time, then title alphabetical
    var value = other.allDay.compareTo(allDay)
    if (value == 0) {
      value = startDate.compareTo(other.startDate)
    }
    if (value == 0) {
      value = title.compareTo(other.title, true)
    }
    return value
  }

  fun isOngoing(): Boolean {
    if (allDay) {
      return false
    }
    val currentDate = System.currentTimeMillis()
    // Both bounds are inclusive, so a meeting counts as ongoing at exactly its start or end
    // millisecond.
    return startDate <= currentDate && currentDate <= endDate
  }

  val timeText: UiText
    get() {
      if (allDay) {
        return UiText.fromResource(R.string.MEETINGS__all_day)
      }
      // The short time format follows the first configured locale.
      val formatter = DateFormat.getTimeInstance(
        DateFormat.SHORT,
        AppContext.get().resources.configuration.locales.get(0)
      )
      return UiText.fromString("${formatter.format(startDate)} - ${formatter.format(endDate)}")
    }
}
