/*
 * Turns a login outcome into the text shown to the user, and declares the lookup from SDK login
 * results to outcomes.
 */
package app.mibevo

import app.utils.UiText
import app.mibevo.LoginOutcome.*
import com.mibevo.MibevoClient.Endpoint.User
import com.mibevo.neomobile.R
import java.util.EnumMap

fun LoginOutcome.messageFor(roomDisabled: Boolean): UiText = when (this) {
	// With roomDisabled set, connection failures show the same room-disabled heading and
	// description, joined by a newline, as RoomIsDisabled does.
	ConnectionLost, ConnectionFailed, NoValidNetworkInterface -> {
		if (roomDisabled) {
			UiText.fromResource(R.string.ERRORS__room_roomDisabledFaultHeading) + UiText.fromString("\n") + UiText.fromResource(R.string.ERRORS__room_roomDisabledFaultDescription)
		} else UiText.fromResource(R.string.ERRORS__alert_noInternetConnectionMessage)
	}
	ConnectionTimeout -> UiText.fromResource(R.string.PORTAL__get_auth_type_error)
	ServiceUnavailable, NoResponse, Terminated -> UiText.fromResource(R.string.ERROR__logout_no_response)
	RoomIsFull -> UiText.fromResource(R.string.MESSAGE__join_room_is_full)
	RoomIsDisabled, MiscError, MiscAuthError, WebProxyAuthenticationRequired -> {
		UiText.fromResource(R.string.ERRORS__room_roomDisabledFaultHeading) + UiText.fromString("\n") + UiText.fromResource(R.string.ERRORS__room_roomDisabledFaultDescription)
	}
	UnsupportedUser, Cancelled, TlsFailed -> UiText.fromResource(R.string.ERRORS__room_miscRemoteErrorDescription)
	CertificateVerificationFailed -> UiText.fromResource(R.string.LOGIN__connection_certificate_verification_failed)
	UnsupportedTenantVersion -> UiText.fromResource(R.string.LOGIN__connection_unsupported_tenant_version)
	InvalidUser, InvalidPassword -> UiText.fromResource(R.string.ERROR__incorrect_username_or_password)
	// Every LoginOutcome constant is listed above, so the else branch is reached by no current
	// value.
	None, OK -> UiText.EMPTY
	else -> UiText.fromResource(R.string.ERRORS__error)
}

/**
 * Empty until LoginOutcome is first initialized; its init block then adds one entry per constant
 * that has an SDK result, so lookups before that find nothing.
 */
val messagesByResult = EnumMap<User.UserLoginResult, LoginOutcome>(User.UserLoginResult::class.java)
