/*
 * Holds seven string fields, each defaulting to an empty string, and makes them Parcelable so they
 * can travel inside an Android Bundle. writeToParcel and CREATOR.createFromParcel must handle the
 * fields in the same order.
 */
package app.deeplink

import android.os.Parcel
import android.os.Parcelable

data class VexPayload(
    val apiKey: String = "",
    val serverUrl: String = "",
    val tenant: String = "",
    val token: String = "",
    val refreshToken: String = "",
    val interaction: String = "",
    val agentCode: String = "",
) : Parcelable {

    /**
     * Data-class equality compares all seven strings, so VexPayload() counts as empty while
     * VexPayload(tenant = "x") does not.
     */
    fun isNotEmpty() = this != EMPTY

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        writeString(apiKey)
        writeString(serverUrl)
        writeString(tenant)
        writeString(token)
        writeString(refreshToken)
        writeString(interaction)
        writeString(agentCode)
    }

    companion object CREATOR : Parcelable.Creator<VexPayload> {
        override fun createFromParcel(parcel: Parcel): VexPayload = parcel.run {
            // Reads the strings back in the order writeToParcel wrote them; a mismatch would shift
            // values into the wrong fields, and !! throws if any read yields null.
            VexPayload(
                apiKey = readString()!!,
                serverUrl = readString()!!,
                tenant = readString()!!,
                token = readString()!!,
                refreshToken = readString()!!,
                interaction = readString()!!,
                agentCode = readString()!!,
            )
        }

        override fun newArray(size: Int): Array<VexPayload?> = arrayOfNulls(size)

        val EMPTY = VexPayload()
        val NULL_PAYLOAD: VexPayload? = null
    }
}
