/*
 * Describes where an external request should lead, as a sealed Parcelable hierarchy that can
 * travel through Android parcels. Each subtype's writeToParcel writes its fields in a fixed order,
 * and its CREATOR reads them back in exactly that order. Adding, removing or reordering a field
 * therefore has to change both sides together. Nested values such as tokens, portals and payloads
 * write and read themselves through their own parcel code, at their fixed place in the stream.
 */
package app.externalrequest

import android.os.Parcel
import android.os.Parcelable
import app.deeplink.ExtraPayload
import app.deeplink.TorbevikPayload
import app.deeplink.VexPayload
import app.utils.AccessToken
import app.mibevo.MibevoPortal
import kotlinx.parcelize.parcelableCreator

/**
 * Being sealed, every subtype is declared here, so a when over a Destination can list all cases
 * without an else branch.
 */
sealed class Destination : Parcelable {
  object Idle : Destination() {
    @JvmField val CREATOR: Parcelable.Creator<Idle> = object : Parcelable.Creator<Idle> {
      override fun createFromParcel(parcel: Parcel): Idle {
        // Consumes the single int written by writeToParcel so the parcel position moves past this
        // object; the value is ignored and the singleton is returned.
        parcel.readInt()
        return Idle
      }

      override fun newArray(size: Int): Array<Idle?> {
        return arrayOfNulls(size)
      }
    }

    override fun describeContents(): Int {
      return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
      // Idle has no fields, yet it writes one int, and createFromParcel must read exactly one int
      // back to stay in step.
      out.writeInt(1)
    }
  }
  data class SamlLogin(
    val key: AccessToken = AccessToken.EMPTY,
    val portal: MibevoPortal = MibevoPortal.EMPTY,
  ) : Destination() {
    /**
     * Zero means the flattened form holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
      return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
      // The key goes first and the portal second; createFromParcel reads AccessToken then
      // MibevoPortal in that same order.
      key.writeToParcel(
        out,
        flags
      )
      portal.writeToParcel(
        out,
        flags
      )
    }

    /**
     * Replaces the data-class default so the text starts with Saml instead of SamlLogin.
     */
    override fun toString(): String = "Saml(key=$key, portal=$portal)"

    companion object {
      @JvmField val CREATOR: Parcelable.Creator<SamlLogin> = object :
          Parcelable.Creator<SamlLogin> {
        override fun createFromParcel(parcel: Parcel): SamlLogin {
          return SamlLogin(AccessToken.CREATOR.createFromParcel(parcel),
              MibevoPortal.CREATOR.createFromParcel(parcel)
          )
        }

        override fun newArray(size: Int): Array<SamlLogin?> {
          return arrayOfNulls(size)
        }
      }
    }
  }
  data class JoinRoom(
    val source: Int = 1,
    val portal: MibevoPortal = MibevoPortal.EMPTY,
    val roomKey: AccessToken = AccessToken.EMPTY,
    val token: AccessToken = AccessToken(""),
    val userDisplayName: String = "",
    val roomDisplayName: String = "",
    val tosDisabled: Boolean = false,
    val chatEnabled: Boolean = true,
    val elvaFenScreenEnabled: Boolean = true,
    val rendaFenScreenEnabled: Boolean = true,
    val shareEnabled: Boolean = true,
    val allowParticipantList: Boolean = true,
    val showMicrophoneMuteControl: Boolean = true,
    val showCameraMuteControl: Boolean = true,
    val muteMicrophoneOnJoin: Boolean = false,
    val muteCameraOnJoin: Boolean = false,
    val waitingRoomVideoContent: String = "",
    val waitingRoomAudioContent: String = "",
    val waitingRoomBackgroundContent: String = "",
    val hardwareTest: Boolean = false,
    val hardwareStrictMode: Boolean = false,
    val torbevik: TorbevikPayload = TorbevikPayload.EMPTY,
    val vex: VexPayload = VexPayload.EMPTY,
    val extra: ExtraPayload = ExtraPayload.EMPTY,
    val parsedRawParams: Map<String, AccessToken> = emptyMap()
  ) : Destination() {
    override fun describeContents(): Int {
      return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
      // Source is written as a string produced by SourceCodec.encode rather than as a raw int;
      // createFromParcel turns it back with SourceCodec.parse.
      out.writeString(SourceCodec.encode(source))
      portal.writeToParcel(
        out,
        flags
      )
      roomKey.writeToParcel(
        out,
        flags
      )
      token.writeToParcel(
        out,
        flags
      )
      out.writeString(userDisplayName)
      out.writeString(roomDisplayName)
      // Booleans are written as 1 or 0 ints; the reader treats any non-zero int as true.
      out.writeInt(if (tosDisabled) 1 else 0)
      out.writeInt(if (chatEnabled) 1 else 0)
      out.writeInt(if (elvaFenScreenEnabled) 1 else 0)
      out.writeInt(if (rendaFenScreenEnabled) 1 else 0)
      out.writeInt(if (shareEnabled) 1 else 0)
      out.writeInt(if (allowParticipantList) 1 else 0)
      out.writeInt(if (showMicrophoneMuteControl) 1 else 0)
      out.writeInt(if (showCameraMuteControl) 1 else 0)
      out.writeInt(if (muteMicrophoneOnJoin) 1 else 0)
      out.writeInt(if (muteCameraOnJoin) 1 else 0)
      out.writeString(waitingRoomVideoContent)
      out.writeString(waitingRoomAudioContent)
      out.writeString(waitingRoomBackgroundContent)
      out.writeInt(if (hardwareTest) 1 else 0)
      out.writeInt(if (hardwareStrictMode) 1 else 0)
      torbevik.writeToParcel(
        out,
        flags
      )
      vex.writeToParcel(
        out,
        flags
      )
      extra.writeToParcel(
        out,
        flags
      )
      // The map is written as its size followed by key/token pairs, so a map {a→t1, b→t2} is
      // written as 2, "a", t1, "b", t2.
      out.writeInt(parsedRawParams.size)
      parsedRawParams.forEach { key, value ->
        out.writeString(key)
        value.writeToParcel(
          out,
          flags
        )
      }
    }

    /**
     * Source is shown through SourceCodec.describe rather than as its int, and the prefix is Join
     * instead of JoinRoom.
     */
    override fun toString(): String =
        "Join(source=${SourceCodec.describe(source)}, portal=$portal, roomKey=$roomKey, token=$token, userDisplayName=$userDisplayName, roomDisplayName=$roomDisplayName, tosDisabled=$tosDisabled, chatEnabled=$chatEnabled, elvaFenScreenEnabled=$elvaFenScreenEnabled, rendaFenScreenEnabled=$rendaFenScreenEnabled, shareEnabled=$shareEnabled, allowParticipantList=$allowParticipantList, showMicrophoneMuteControl=$showMicrophoneMuteControl, showCameraMuteControl=$showCameraMuteControl, muteMicrophoneOnJoin=$muteMicrophoneOnJoin, muteCameraOnJoin=$muteCameraOnJoin, waitingRoomVideoContent=$waitingRoomVideoContent, waitingRoomAudioContent=$waitingRoomAudioContent, waitingRoomBackgroundContent=$waitingRoomBackgroundContent, hardwareTest=$hardwareTest, hardwareStrictMode=$hardwareStrictMode, torbevik=$torbevik, vex=$vex, extra=$extra, parsedRawParams=$parsedRawParams)"

    companion object {
      @JvmField val CREATOR: Parcelable.Creator<JoinRoom> = object :
          Parcelable.Creator<JoinRoom> {
        override fun createFromParcel(parcel: Parcel): JoinRoom {
          // Arguments are positional and follow the write order exactly. The readString()!! calls
          // throw NullPointerException if the parcel holds null at that position. The final map is
          // rebuilt by reading the count and then that many key/token pairs into a mutableMapOf,
          // which keeps the written order. TorbevikPayload and ExtraPayload get their creators
          // through parcelize's parcelableCreator, while VexPayload uses its CREATOR directly.
          return JoinRoom(SourceCodec.parse(parcel.readString()),
              MibevoPortal.CREATOR.createFromParcel(parcel),
              AccessToken.CREATOR.createFromParcel(parcel),
              AccessToken.CREATOR.createFromParcel(parcel),
              parcel.readString()!!,
              parcel.readString()!!,
              parcel.readInt() != 0,
              parcel.readInt() != 0,
              parcel.readInt() != 0,
              parcel.readInt() != 0,
              parcel.readInt() != 0,
              parcel.readInt() != 0,
              parcel.readInt() != 0,
              parcel.readInt() != 0,
              parcel.readInt() != 0,
              parcel.readInt() != 0,
              parcel.readString()!!,
              parcel.readString()!!,
              parcel.readString()!!,
              parcel.readInt() != 0,
              parcel.readInt() != 0,
              parcelableCreator<TorbevikPayload>().createFromParcel(parcel),
              VexPayload.CREATOR.createFromParcel(parcel),
              parcelableCreator<ExtraPayload>().createFromParcel(parcel),
              mutableMapOf<String, AccessToken>().apply { repeat(parcel.readInt()) { put(parcel.readString()!!, AccessToken.CREATOR.createFromParcel(parcel)) } }
          )
        }

        override fun newArray(size: Int): Array<JoinRoom?> {
          return arrayOfNulls(size)
        }
      }
      /**
       * A shared instance built with every default value, so callers needn't construct their own
       * empty JoinRoom.
       */
      @JvmField val DEFAULT: JoinRoom = JoinRoom()
    }
  }
}
