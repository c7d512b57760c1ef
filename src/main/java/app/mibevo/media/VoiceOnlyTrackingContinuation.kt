/*
 * Yields true when batteryOn is set or SessionTypes reports the session's type as enabled.
 */
package app.mibevo.media

import app.mibevo.SessionTypes
import app.mibevo.MibevoSession

internal class VoiceOnlyTrackingContinuation(
    private val batteryOn: Boolean,
    private val state: MibevoSession,
) {
    operator fun invoke(): Boolean = batteryOn || SessionTypes.isEnabled(state.type)
}
