package events

/**
 * Device pairing steps, the labels of the "Tyto_Pairing" event.
 */
enum class AnalyticsEvent(val label: String) {
    Started("started"),
    Paired("paired"),
    Failure("failure"),
    Canceled("canceled"),
    SendPublicMessage("send_public_message"),
    SendPrivateMessage("send_private_message"),
}
