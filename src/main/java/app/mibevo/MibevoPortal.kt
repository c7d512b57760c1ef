/*
 * Wraps a portal URL and derives its host, default port and protocol tag from it; equality and
 * hashing use the host alone, and parcelling writes only the URL.
 */
package app.mibevo

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.util.Patterns

class MibevoPortal(val url: String) : Parcelable {
	/**
	 * Falls back to the whole string when parsing finds no host, as happens for a URL written
	 * without a scheme.
	 */
	val host = Uri.parse(url).host ?: url

	val port: Int
		get() = if (url.startsWith("xmpp")) 5222 else if (url.startsWith("https")) 443 else 80
	val protocol: String
		get() = if (url.startsWith("xmpp")) "xmpp" else "v"

	val isWebUrl: Boolean
		get() = url.isNotEmpty() && Patterns.WEB_URL.matcher(url).matches()

	/**
	 * Two portals whose URLs differ only in scheme, port or path compare equal, matching the
	 * host-based hashCode.
	 */
	override fun equals(other: Any?) = when {
		other === this -> true
		other !is MibevoPortal -> false
		else -> other.host == host
	}

	override fun hashCode() = host.hashCode()
	override fun describeContents() = 0

	/** Saves the contents of this [MibevoPortal] to the specified [dest]. */
	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeString(url)
	}

	private class PortalCreator : Parcelable.Creator<MibevoPortal> {
		override fun createFromParcel(parcel: Parcel) = MibevoPortal(parcel.readString()!!)
		override fun newArray(size: Int) = arrayOfNulls<MibevoPortal>(size)
	}

	override fun toString() = "MibevoPortal(url=$url)"

	companion object {
		val NONE: MibevoPortal? = null
		@JvmField val CREATOR: Parcelable.Creator<MibevoPortal> = PortalCreator()
		val EMPTY = MibevoPortal("")
	}
}
