package events

/**
 * Types of the room joined, the labels of the "Conf_RoomType" event.
 */
enum class RoomType(val label: String) {
    Topic("topic"),
    Legacy("legacy"),
    Personal("personal"),
    Scheduled("scheduled"),
}
