/*
 * Network details that are passed between Android components as a Parcelable; DEFAULT is the
 * instance with empty values and the flag off.
 */
package app.device.model

import android.os.Parcel
import android.os.Parcelable
import app.utils.AccessToken

data class QrCodeInfo(
    val ssid: String = "",
    val password: AccessToken = AccessToken.EMPTY,
    val skipNetworkDetails: Boolean = false
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * The write order must match createFromParcel exactly: ssid, then the token written inline by
     * AccessToken itself, then the flag as 1 or 0.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(ssid)
            password.writeToParcel(out, flags)
            writeInt(if (skipNetworkDetails) 1 else 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<QrCodeInfo> {
            override fun createFromParcel(parcel: Parcel): QrCodeInfo {
                // readString()!! relies on writeToParcel having written the non-nullable ssid. The
                // token is then rebuilt by AccessToken's own CREATOR from the current parcel
                // position.
                return QrCodeInfo(
                    ssid = parcel.readString()!!,
                    password = AccessToken.CREATOR.createFromParcel(parcel),
                    skipNetworkDetails = parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<QrCodeInfo?> {
                return arrayOfNulls(size)
            }
        }

        val DEFAULT = QrCodeInfo()
    }
}
