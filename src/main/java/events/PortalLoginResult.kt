package events

/**
 * Portal login outcomes, the labels of the "Login_PortalLoginResult" event.
 */
enum class PortalLoginResult(val label: String) {
    Success("success"),
    WrongUserNamePassword("wrongUserNamePassword"),
    ConnectionError("connectionError"),
    UnknownError("unknownError"),
    UnsupportedUser("unsupportedUser"),
}
