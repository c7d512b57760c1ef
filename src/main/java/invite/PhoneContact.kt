/*
 * A phone contact that can be passed in a Parcel and sorted by name. writeToParcel and
 * CREATOR.createFromParcel must handle the four fields in the same order: id, name, number, then
 * thumbnail URI.
 */
package invite

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class PhoneContact(val id: Int = 0,
                        val name: String = "",
                        val number: String = "",
                        val thumbnailUri: Uri? = null) : Parcelable, Comparable<PhoneContact> {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(number)
        parcel.writeParcelable(thumbnailUri, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Ignores case, so "alice" sorts before "Bob". "Alice" and "alice" compare as 0 even though
     * the data-class equals treats them as different.
     */
    override fun compareTo(other: PhoneContact) = name.compareTo(other.name, ignoreCase = true)

    companion object CREATOR : Parcelable.Creator<PhoneContact> {
        override fun createFromParcel(parcel: Parcel) = PhoneContact(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readParcelable(PhoneContact::class.java.classLoader))

        override fun newArray(size: Int) = arrayOfNulls<PhoneContact>(size)
    }
}
