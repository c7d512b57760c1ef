/*
 * Models the ways a user can sign in to a portal as a closed set of variants. Each variant holds
 * the portal plus the identity or secret it needs, and passes them with the caller's listener to
 * one login call on the SDK User. Callers build a variant through its internal constructor and
 * then call login, which returns that SDK call's Boolean result unchanged. Each variant also
 * carries a fixed integer type code: 5, 4, 3, 2 and 6.
 */
package app.room.join

import com.mibevo.MibevoClient.Endpoint.User
import com.mibevo.MibevoClient.Endpoint.User.ILogin
import app.mibevo.MibevoPortal as Portal

sealed class LoginMethod {
	abstract val portal: Portal
	abstract fun login(user: User, listener: ILogin): Boolean
	abstract val type: Int

	data class AccessToken internal constructor(
		override val portal: Portal,
		val accessToken: app.utils.AccessToken,
	) : LoginMethod() {
		override val type: Int = 5

		override fun login(
			user: User, listener: ILogin
		): Boolean = user.loginWithAccessToken(
			accessToken.value,
			portal.url,
			portal.port,
			portal.protocol,
			listener
		)
	}

	/**
	 * The password is held as an AccessToken, and only its token is passed to the SDK.
	 */
	data class Credentials internal constructor(
		override val portal: Portal,
		val username: String,
		val password: app.utils.AccessToken,
	) : LoginMethod() {
		override val type: Int = 4

		/**
		 * The login name is built by appending "@" and the portal's toString to the username, so
		 * "ann" becomes "ann@" followed by however Portal renders itself.
		 */
		override fun login(
			user: User, listener: ILogin
		): Boolean = user.login(
			"${username}@${portal}",
			password.value,
			portal.url,
			portal.port,
			portal.protocol,
			listener
		)

		// The password is left out on purpose
		override fun toString(): String = "Credentials(username='$username', portal='$portal')"
	}

	data class ExtData internal constructor(
		override val portal: Portal,
		val extData: String,
		val ebMode: String,
	) : LoginMethod() {
		override val type: Int = 3

		/**
		 * Unlike the other variants, this call passes only the portal's url and port, not its
		 * protocol.
		 */
		override fun login(
			user: User, listener: ILogin
		): Boolean = user.loginWithExtData(
			extData,
			ebMode,
			portal.url,
			portal.port,
			listener
		)
	}

	data class Guest internal constructor(
		override val portal: Portal,
		val displayName: String,
		val roomKey: app.utils.AccessToken,
	) : LoginMethod() {
		override val type: Int = 2

		override fun login(
			user: User, listener: ILogin
		): Boolean = user.loginAsGuest(
			displayName,
			roomKey.value,
			portal.url,
			portal.port,
			portal.protocol,
			listener
		)
	}

	data class Saml internal constructor(
		override val portal: Portal,
		val key: app.utils.AccessToken,
	) : LoginMethod() {
		override val type: Int = 6

		override fun login(
			user: User, listener: ILogin
		): Boolean = user.loginWithSAML(
			key.value,
			portal.url,
			portal.port,
			portal.protocol,
			listener
		)
	}
}
