package events

/**
 * Why a joined conference ended, the labels of the "Conf_End" event.
 */
enum class ConferenceEndReason(val label: String) {
    UserLeft("userLeft"),
    UserDropped("userDropped"),
    KickedOut("kickedOut"),
    EventServerFailure("eventServerFailure"),
}
