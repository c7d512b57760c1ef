package app.mibevo

/**
 * The voice-only state information for a user.
 *
 * @property overridenByUser True if the user's own choice overrides the other voice-only sources
 * @property user The voice-only value chosen by the user
 * @property settings The voice-only value specified by the user's settings
 * @property batterySaver True if battery saver requests voice-only
 * @property cellularLimit True if a cellular data limit requests voice-only
 * @property isSupported True if this client can run a call in voice-only mode
 * @property isHostDisabled True if the host has turned voice-only off for this call
 * @property isServerDisabled True if the server does not offer voice-only
 *
 * @constructor Creates a new Voice-only state object.
 */
data class MibevoVoiceOnlyState (
    val overridenByUser: Boolean = false,
    val user: Boolean = false,
    val settings: Boolean = false,
    val batterySaver: Boolean = false,
    val cellularLimit: Boolean = false,
    val isSupported: Boolean = true,
    val isHostDisabled: Boolean = false,
    val isServerDisabled: Boolean = false
) {

    /** True if voice-only mode is enabled */
    val isVoiceOnly: Boolean get() =
        if (overridenByUser) user
        else (settings || batterySaver || cellularLimit)

    /** True if the device has voice-only mode forced on due to power and/or data constraints */
    val isPowerLimited: Boolean get() = !overridenByUser && (batterySaver || cellularLimit)

    /** True if the user can't switch voice-only off: power or data limits force it on */
    val isBlocked: Boolean get() = isPowerLimited
}
