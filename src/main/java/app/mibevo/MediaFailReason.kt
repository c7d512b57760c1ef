/*
 * Maps each SDK room media failure reason to an app-side enum that also records whether the
 * failure allows reconnecting to the conference. Each entry keeps that flag private and, in its
 * init block, registers itself in MediaFailReasonMap under its SDK reason, so SDK values can be
 * translated back to entries. UnknownError is the default for reasons that are not mapped.
 */
package app.mibevo

import com.mibevo.MibevoClient.Endpoint.Room

/**
 * reason is a plain constructor parameter, not a property, and only init reads it, to key the map.
 */
enum class MediaFailReason(
  private val allowConferenceReconnection: Boolean,
  reason: Room.RoomMediaFailReason
) {
  Cancelled(allowConferenceReconnection = false, Room.RoomMediaFailReason.MIBEVO_ROOMMEDIAFAILREASON_Cancelled),
  NoConference(allowConferenceReconnection = false, Room.RoomMediaFailReason.MIBEVO_ROOMMEDIAFAILREASON_NoConference),
  /**
   * Six entries allow reconnection: signaling lost, media lost, no response, connection error and
   * both misc errors. The rest, such as an invalid PIN or a full room, do not.
   */
  SignalingConnectionLost(allowConferenceReconnection = true, Room.RoomMediaFailReason.MIBEVO_ROOMMEDIAFAILREASON_SignalingConnectionLost),
  MediaConnectionLost(allowConferenceReconnection = true, Room.RoomMediaFailReason.MIBEVO_ROOMMEDIAFAILREASON_MediaConnectionLost),
  NoResponse(allowConferenceReconnection = true, Room.RoomMediaFailReason.MIBEVO_ROOMMEDIAFAILREASON_NoResponse),
  InvalidRoomPin(allowConferenceReconnection = false, Room.RoomMediaFailReason.MIBEVO_ROOMMEDIAFAILREASON_InvalidRoomPin),
  RoomIsFull(allowConferenceReconnection = false, Room.RoomMediaFailReason.MIBEVO_ROOMMEDIAFAILREASON_RoomIsFull),
  InvalidRoomKey(allowConferenceReconnection = false, Room.RoomMediaFailReason.MIBEVO_ROOMMEDIAFAILREASON_InvalidRoomKey),
  RoomDisabled(allowConferenceReconnection = false, Room.RoomMediaFailReason.MIBEVO_ROOMMEDIAFAILREASON_RoomDisabled),
  AllLinesInUse(allowConferenceReconnection = false, Room.RoomMediaFailReason.MIBEVO_ROOMMEDIAFAILREASON_AllLinesInUse),
  ConnectionError(allowConferenceReconnection = true, Room.RoomMediaFailReason.MIBEVO_ROOMMEDIAFAILREASON_ConnectionError),
  InvalidRoom(allowConferenceReconnection = false, Room.RoomMediaFailReason.MIBEVO_ROOMMEDIAFAILREASON_InvalidRoom),
  ConferenceLocked(allowConferenceReconnection = false, Room.RoomMediaFailReason.MIBEVO_ROOMMEDIAFAILREASON_ConferenceLocked),
  SeatLicenseExpired(allowConferenceReconnection = false, Room.RoomMediaFailReason.MIBEVO_ROOMMEDIAFAILREASON_SeatLicenseExpired),
  NotLicensed(allowConferenceReconnection = false, Room.RoomMediaFailReason.MIBEVO_ROOMMEDIAFAILREASON_NotLicensed),
  Rejected(allowConferenceReconnection = false, Room.RoomMediaFailReason.MIBEVO_ROOMMEDIAFAILREASON_Rejected),
  UnknownError(allowConferenceReconnection = false, Room.RoomMediaFailReason.MIBEVO_ROOMMEDIAFAILREASON_UnknownError),
  MiscLocalError(allowConferenceReconnection = true, Room.RoomMediaFailReason.MIBEVO_ROOMMEDIAFAILREASON_MiscLocalError),
  MiscRemoteError(allowConferenceReconnection = true, Room.RoomMediaFailReason.MIBEVO_ROOMMEDIAFAILREASON_MiscRemoteError);

  fun allowsConferenceReconnection() = allowConferenceReconnection

  /**
   * Each entry registers itself in MediaFailReasonMap as the enum class initializes (the map's lookup
   * initializes it first).
   */
  init {
    MediaFailReasonMap.byReason[reason] = this
  }

  companion object {
    /**
     * Serves as the fallback when a lookup finds no matching entry.
     */
    val Default = UnknownError
  }
}
