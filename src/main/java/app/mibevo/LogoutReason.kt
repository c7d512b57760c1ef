/*
 * Maps SDK logout reasons to app-side reasons, each with a message for the user. Constants with a
 * body override message, and those without fall back to the general login-failure text. Each
 * constant's init registers it in logoutStates, which lets callers go from an SDK reason back to a
 * LogoutReason once this enum has initialized.
 */
package app.mibevo

import app.utils.UiText
import com.mibevo.MibevoClient.Endpoint.User.UserLogoutReason
import com.mibevo.MibevoClient.Endpoint.User.UserLogoutReason.*
import com.mibevo.neomobile.R

enum class LogoutReason(private val reason: UserLogoutReason?) {
	/**
	 * None has no SDK reason, so it is never registered; like LoggedOut, it shows no message.
	 */
	None(null) {
		override val message = UiText.EMPTY
	},
	LoggedOut(MIBEVO_USERLOGOUTREASON_LoggedOut) {
		override val message = UiText.EMPTY
	},
	MiscError(MIBEVO_USERLOGOUTREASON_MiscError) {
		override val message = UiText.fromResource(R.string.ERROR__logout_misc_error)
	},
	Terminated(MIBEVO_USERLOGOUTREASON_Terminated) {
		override val message = UiText.fromResource(R.string.ERROR__logout_terminated)
	},
	NoResponse(MIBEVO_USERLOGOUTREASON_NoResponse) {
		override val message = UiText.fromResource(R.string.ERROR__logout_no_response)
	},
	/**
	 * Overrides message with the same resource the default already uses, as EndpointNotBound does.
	 */
	InvalidAuth(MIBEVO_USERLOGOUTREASON_InvalidAuth) {
		override val message = UiText.fromResource(R.string.ERRORS__User_login_fail_general)
	},
	OutOfLicenses(MIBEVO_USERLOGOUTREASON_OutOfLicenses) {
		override val message = UiText.fromResource(R.string.ERROR__logout_out_of_licenses)
	},
	EndpointNotBound(MIBEVO_USERLOGOUTREASON_EndpointNotBound) {
		override val message = UiText.fromResource(R.string.ERRORS__User_login_fail_general)
	},
	LoggedInElsewhere(MIBEVO_USERLOGOUTREASON_LoggedInElsewhere) {
		override val message = UiText.fromResource(R.string.ERROR__login_else_where)
	},
	ConnectionLost(MIBEVO_USERLOGOUTREASON_ConnectionLost) {
		override val message = UiText.fromResource(R.string.ERROR__logout_connection_lost)
	},
	ConnectionTimeout(MIBEVO_USERLOGOUTREASON_ConnectionTimeout) {
		override val message = UiText.fromResource(R.string.ERROR__logout_connection_timeout)
	},

	/**
	 * These network and Ep constants have no body and show the general login-failure text.
	 */
	NetworkInterfaceChanged(MIBEVO_USERLOGOUTREASON_NetworkInterfaceChanged),
	EpClientBadComms(MIBEVO_USERLOGOUTREASON_EpClientBadComms),
	EpClientBadVersion(MIBEVO_USERLOGOUTREASON_EpClientBadVersion), EpClientBadSessionId(MIBEVO_USERLOGOUTREASON_EpClientBadSessionId),
	EpClientStartFailure(MIBEVO_USERLOGOUTREASON_EpClientStartFailure), EpClientBadConnection(MIBEVO_USERLOGOUTREASON_EpClientBadConnection),
	EpClientInternalError(MIBEVO_USERLOGOUTREASON_EpClientInternalError), EpClientRebootRequested(MIBEVO_USERLOGOUTREASON_EpClientRebootRequested),
	EpClientRestartRequested(MIBEVO_USERLOGOUTREASON_EpClientRestartRequested),
	EpClientShutdownRequested(MIBEVO_USERLOGOUTREASON_EpClientShutdownRequested),
	;

	open val message = UiText.fromResource(R.string.ERRORS__User_login_fail_general)

	/**
	 * Writes into the top-level map declared in LogoutReasonRegistry.kt; each SDK reason appears
	 * once, so no entry is overwritten.
	 */
	init {
		if (reason != null) {
			logoutStates[reason] = this
		}
	}

	companion object {
		val Default = None
	}
}
