/*
 * Holds an immutable snapshot of one conference: its id, start time, room API handle, portal,
 * flags that are set once and parent link. The defaults make Empty a blank instance.
 */
package app.mibevo

import app.mibevo.sdk.SdkRoomApi

data class Conference(
  val id: String = "",
  val startTimestamp: Long = 0,
  val api: SdkRoomApi? = null,
  val actualPortal: MibevoPortal = MibevoPortal.EMPTY,
  val joinedAtLeastOnce: Boolean = false,
  val joinedLobbyAtLeastOnce: Boolean = false,
  val reconnectedAtLeastOnce: Boolean = false,
  val wasInCallStateAtLeastOnce: Boolean = false,
  val hadParticipants: Boolean = false,
  val state: ConferenceState = ConferenceState.DEFAULT,
  val source: JoinSource = JoinSource.NULL_SOURCE,
  val parentConference: ParentConference = ParentConference.DEFAULT,
) {
  val apiNameOrEmpty get() = api?.roomId.orEmpty()

  /**
   * True only when the parent has a real source and a room id different from apiNameOrEmpty, which
   * is empty when api is null.
   */
  fun hasExternalParent() =
    parentConference.source != JoinSource.NULL_SOURCE && parentConference.roomId != apiNameOrEmpty

  companion object {
    val Empty = Conference()
  }
}
