package events

/**
 * Reconnection steps, the labels of the "Conf_Reconnect" event.
 */
enum class ReconnectState(val label: String) {
    Started("started"),
    Success("success"),
    Failed("failed"),
}
