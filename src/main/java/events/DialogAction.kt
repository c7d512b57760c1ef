package events

/**
 * Answers to the guest link PIN dialog, the labels of the "Conf_GuestLinkPinDialog" event.
 */
enum class DialogAction(val label: String) {
    Ok("ok"),
}
