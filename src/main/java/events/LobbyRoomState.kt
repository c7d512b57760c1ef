package events

/**
 * Lobby steps, the labels of the "Conf_LobbyRoom" event.
 */
enum class LobbyRoomState(val label: String) {
    JoinedLobby("joinedLobby"),
    EnteringCall("enteringCall"),
}
