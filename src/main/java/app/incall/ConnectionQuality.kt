/*
 * Three connection quality levels, each bundling a colour resource, receiving and sending texts
 * and a string resource id for the accessibility description, plus a mapping from a numeric stats
 * score to a level.
 */
package app.incall

import androidx.annotation.ColorRes
import com.mibevo.neomobile.R
import app.utils.UiText

/**
 * Quailities of network connections.
 */
enum class ConnectionQuality(
    @ColorRes val color: Int,
    val downlinkMessage: UiText,
    val uplinkMessage: UiText,
    val contentDescription: Int
) {
    /**
     * Each entry's resources are fixed when the enum is initialised, so only the level chosen by
     * fromScore changes at runtime.
     */
    POOR(
        R.color.colorInCallQualityIndicatorPoor,
        UiText.fromResource(R.string.CONFERENCE_CALL_QUALITY__bw_receiving_poor),
        UiText.fromResource(R.string.CONFERENCE_CALL_QUALITY__bw_sending_poor),
        R.string.CONFERENCE_CALL_QUALITY__voiceover_poor
    ),
    AVERAGE(
        R.color.colorInCallQualityIndicatorAverage,
        UiText.fromResource(R.string.CONFERENCE_CALL_QUALITY__bw_receiving_average),
        UiText.fromResource(R.string.CONFERENCE_CALL_QUALITY__bw_sending_average),
        R.string.CONFERENCE_CALL_QUALITY__voiceover_average
    ),
    GOOD(
        R.color.colorInCallQualityIndicatorGood,
        UiText.fromResource(R.string.CONFERENCE_CALL_QUALITY__bw_receiving_good),
        UiText.fromResource(R.string.CONFERENCE_CALL_QUALITY__bw_sending_good),
        R.string.CONFERENCE_CALL_QUALITY__voiceover_good
    );

    companion object {
        /**
         * Returns a quality associated with the provided stats [score].
         */
        fun fromScore(score: Int): ConnectionQuality {
            // Both thresholds are strict: 76 and above gives GOOD, 26 to 75 gives AVERAGE, and 25
            // or less, including zero and negative scores, gives POOR; for example, 75 yields
            // AVERAGE and 25 yields POOR.
            return when {
                score > 75 -> GOOD
                score > 25 -> AVERAGE
                else -> POOR
            }
        }
    }
}
