package events

/**
 * What launched the app, the labels of the "App_Launch" event.
 */
enum class LaunchSource(val label: String) {
    RoomLink("roomLink"),
    Saml("saml"),
}
