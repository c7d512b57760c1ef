/*
 * Holds a callback name and its arguments, filled from JSON by Gson under the listed keys and
 * passed between Android components as a Parcelable. The outer message writes its callback string
 * and then has TorbevikArgs append its own fields to the same parcel; reading follows that same
 * order, so both classes must change together. All fields are private and exposed through getters,
 * and the DEFAULT instances supply empty values.
 */
package app.device.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class TorbevikSpecialMessage(
    @SerializedName("callback") private val callback: String = "",
    @SerializedName("args") private val args: TorbevikArgs = TorbevikArgs.DEFAULT
) : Parcelable {

    fun getArgs() = args

    fun getCallback() = callback

    /**
     * participantId and tytoIdentifier may be null, although they default to empty strings;
     * stationId and timestamp may not be null.
     */
    data class TorbevikArgs(
        @SerializedName("stationId") private val stationId: String = "",
        @SerializedName("participantId") private val participantId: String? = "",
        @SerializedName("timestamp") private val timestamp: Long = 0L,
        @SerializedName("tytoIdentifier") private val tytoIdentifier: String? = ""
    ) : Parcelable {

        fun getParticipantId() = participantId

        fun getStationId() = stationId

        fun getTimestamp() = timestamp

        fun getTytoIdentifier() = tytoIdentifier

        override fun describeContents() = 0

        /**
         * Fields are written in the order stationId, participantId, timestamp, tytoIdentifier.
         * Parcel.writeString accepts null, so the nullable ids are read back as null.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            with(out) {
                writeString(stationId)
                writeString(participantId)
                writeLong(timestamp)
                writeString(tytoIdentifier)
            }
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<TorbevikArgs> {
                override fun createFromParcel(parcel: Parcel): TorbevikArgs {
                    // Only stationId is forced non-null on read, matching its type; the nullable
                    // ids keep any null that was written.
                    return TorbevikArgs(
                        stationId = parcel.readString()!!,
                        participantId = parcel.readString(),
                        timestamp = parcel.readLong(),
                        tytoIdentifier = parcel.readString()
                    )
                }

                override fun newArray(size: Int): Array<TorbevikArgs?> {
                    return arrayOfNulls(size)
                }
            }

            val DEFAULT = TorbevikArgs()
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(callback)
            // The nested args are written inline rather than as a separate parcelable entry, so
            // createFromParcel reads them with TorbevikArgs.CREATOR right after the callback
            // string.
            args.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TorbevikSpecialMessage> {
            override fun createFromParcel(parcel: Parcel): TorbevikSpecialMessage {
                return TorbevikSpecialMessage(
                    callback = parcel.readString()!!,
                    args = TorbevikArgs.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<TorbevikSpecialMessage?> {
                return arrayOfNulls(size)
            }
        }

        val DEFAULT = TorbevikSpecialMessage()
    }
}
