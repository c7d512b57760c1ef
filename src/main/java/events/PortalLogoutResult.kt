package events

/**
 * Why a portal session ended, the labels of the "Login_PortalLogout" event.
 */
enum class PortalLogoutResult(val label: String) {
    UserLogout("userLogout"),
    Expired("expired"),
    UnknownError("unknownError"),
}
