package events

/**
 * Actions while waiting for a SAML login, the labels of the "SamlScr_SamlWaitAction" event.
 */
enum class SamlWaitAction(val label: String) {
    Cancel("cancel"),
    Retry("retry"),
}
