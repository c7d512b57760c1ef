package events

/**
 * Portal authentication types, the labels of the "Login_PortalLoginRequest" and "PortalScr_AuthenticationType" events.
 */
enum class AuthenticationType(val label: String) {
    Portal("portal"),
    Saml("saml"),
    AutoLogin("autoLogin"),
    Error("error"),
}
