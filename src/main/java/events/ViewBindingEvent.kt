package events

/**
 * Hand raising, the labels of the "Conf_RaiseHand" event.
 */
enum class ViewBindingEvent(val label: String) {
    UserRaiseHand("userRaiseHand"),
    UserUnRaiseHand("userUnRaiseHand"),
}
