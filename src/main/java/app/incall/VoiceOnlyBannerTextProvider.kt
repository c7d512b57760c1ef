/*
 * Builds the voice-only banner by filling the battery-and-network format string with two localized
 * messages.
 */
package app.incall

import android.content.Context
import com.mibevo.neomobile.R

object VoiceOnlyBannerTextProvider : (Context) -> String by {
    it.getString(
        R.string.MESSAGE__voice_only_mode_battery_network_format,
        it.getString(R.string.MESSAGE__battery_low),
        it.getString(R.string.MESSAGE__voice_content_only_enabled),
    )
}
