package events

/**
 * Moderation actions, the labels of the "Conf_Moderation" event.
 */
enum class ModerationEvent(val label: String) {
    SetModerationPin("setModerationPin"),
    RemoveModerationPin("removeModerationPin"),
    SubmitModerationPin("submitModerationPin"),
    DisconnectParticipant("disconnectParticipant"),
}
