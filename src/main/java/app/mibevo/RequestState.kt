/*
 * Tracks a request as idle, accepted, or pending since a timestamp.
 */
package app.mibevo

sealed class RequestState {
  fun isIdle() = this == Idle

  object Idle : RequestState()
  object Accepted : RequestState()
  data class Pending(val requestTimestamp: Long = 0) : RequestState()
}
