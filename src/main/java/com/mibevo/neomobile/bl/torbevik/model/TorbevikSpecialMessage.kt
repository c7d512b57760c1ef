/*
 * Holds a callback name and its arguments, read by Gson from the SerializedName keys and writable
 * to an Android Parcel. The parcel holds the callback, then the four argument fields inline, and
 * the outer creator hands the same parcel to the argument creator, which reads them back in that
 * order.
 */
package com.mibevo.neomobile.bl.torbevik.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class TorbevikSpecialMessage(
    @SerializedName("callback")
    val callback: String = "",
    @SerializedName("args")
    val args: TorbevikArgs = TorbevikArgs.DEFAULT
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * The write order must match TorbevikSpecialMessageCreator: callback first, then args written
     * inline with no class header.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(callback)
        args.writeToParcel(out, flags)
    }

    data class TorbevikArgs(
        @SerializedName("stationId")
        val stationId: String = "",
        @SerializedName("participantId")
        val participantId: String? = "",
        @SerializedName("timestamp")
        val timestamp: Long = 0,
        @SerializedName("tytoIdentifier")
        val tytoIdentifier: String? = ""
    ) : Parcelable {

        companion object {
            /**
             * Shared instance used as the default args value; every field is a val, so it cannot
             * change.
             */
            @JvmField
            val DEFAULT = TorbevikArgs()

            /**
             * JvmField exposes this as the static CREATOR field that Android's Parcelable lookup
             * requires.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<TorbevikArgs> = TorbevikArgsCreator()
        }

        override fun describeContents(): Int = 0

        /**
         * Must match TorbevikArgsCreator's order: stationId, participantId, timestamp,
         * tytoIdentifier; the two nullable strings can be written as null.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(stationId)
            out.writeString(participantId)
            out.writeLong(timestamp)
            out.writeString(tytoIdentifier)
        }

        class TorbevikArgsCreator : Parcelable.Creator<TorbevikArgs> {
            /**
             * Reads in write order; the non-null assertion throws if the stationId slot holds
             * null.
             */
            override fun createFromParcel(parcel: Parcel) = TorbevikArgs(
                stationId = parcel.readString()!!,
                participantId = parcel.readString(),
                timestamp = parcel.readLong(),
                tytoIdentifier = parcel.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<TorbevikArgs?>(size)
        }
    }

    class TorbevikSpecialMessageCreator : Parcelable.Creator<TorbevikSpecialMessage> {
        /**
         * Reads callback, then lets TorbevikArgs.CREATOR continue from the same parcel position
         * for the four argument fields.
         */
        override fun createFromParcel(parcel: Parcel) = TorbevikSpecialMessage(
            callback = parcel.readString()!!,
            args = TorbevikArgs.CREATOR.createFromParcel(parcel)
        )

        override fun newArray(size: Int) = arrayOfNulls<TorbevikSpecialMessage?>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TorbevikSpecialMessage> = TorbevikSpecialMessageCreator()
    }
}
