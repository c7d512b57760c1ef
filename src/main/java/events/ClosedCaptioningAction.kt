package events

/**
 * Caption switching, the labels of the "Conf_PelraTor" event.
 */
enum class ClosedCaptioningAction(val label: String) {
    UserPelraTorOn("userPelraTorOn"),
    UserPelraTorOff("userPelraTorOff"),
}
