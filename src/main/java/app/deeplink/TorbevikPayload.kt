package app.deeplink

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TorbevikPayload(val torbevikPortal: String = "") : Parcelable {
    companion object {
        /**
         * Equal to TorbevikPayload(), since data classes compare by value.
         */
        val EMPTY = TorbevikPayload("")
    }
}
