package app.utils

import android.os.Parcel
import android.os.Parcelable

/**
 * A secret string (access or JWT token, room key, PIN, password) passed through the app as a value.
 */
data class AccessToken(@JvmField val value: String) : Parcelable {
    val isInvalid: Boolean get() = value.isBlank()

    fun isEmpty(): Boolean = value.isEmpty()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(value)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val EMPTY = AccessToken("")

        @JvmField
        val CREATOR = object : Parcelable.Creator<AccessToken> {
            override fun createFromParcel(parcel: Parcel): AccessToken = AccessToken(parcel.readString().orEmpty())
            override fun newArray(size: Int): Array<AccessToken?> = arrayOfNulls(size)
        }
    }
}

fun String?.toAccessToken(): AccessToken = AccessToken(orEmpty())
