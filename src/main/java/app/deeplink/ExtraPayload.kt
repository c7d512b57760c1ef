/*
 * Parcelable bundle of the extra deep-link values; EMPTY holds every default.
 */
package app.deeplink

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ExtraPayload(
    val extraData: String = "",
    val extraDataType: String = "",
    val ap: Boolean = false,
    val ebm: String = "",
) : Parcelable {
    /**
     * True only when data is present and its type is exactly 0 or 1.
     */
    val isExtraDataValid: Boolean
        get() = extraData.isNotEmpty() && (extraDataType == "0" || extraDataType == "1")

    companion object {
        val EMPTY = ExtraPayload()
    }
}
