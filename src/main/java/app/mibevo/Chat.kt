package app.mibevo

data class Chat(
  val id: Long = 0,
  val participantInCall: Boolean = false,
  val unreadMessagesCounter: Int = 0,
  val messages: List<ConferenceEvent> = emptyList(),
  val participant: MibevoParticipant = MibevoParticipant.EMPTY,
) {
  /**
   * True only for a chat other than Empty whose participant is still the EMPTY placeholder.
   */
  fun hasRealParticipant() = this != Empty && participant == MibevoParticipant.EMPTY

  companion object {
    val Empty = Chat()
  }
}
