/*
 * Lists the app's login outcomes, each optionally linked to an SDK UserLoginResult, and registers
 * each linked constant in messagesByResult so an SDK result can be turned back into an outcome.
 */
package app.mibevo

import com.mibevo.MibevoClient.Endpoint.User
import com.mibevo.MibevoClient.Endpoint.User.UserLoginResult.*

enum class LoginOutcome(private val reason: User.UserLoginResult? = null) {
	None, UnsupportedUser, OK(MIBEVO_USERLOGINRESULT_OK), ConnectionFailed(MIBEVO_USERLOGINRESULT_ConnectionFailed),
	ConnectionLost(MIBEVO_USERLOGINRESULT_ConnectionLost), ConnectionTimeout(MIBEVO_USERLOGINRESULT_ConnectionTimeout),
	NoResponse(MIBEVO_USERLOGINRESULT_NoResponse), Terminated(MIBEVO_USERLOGINRESULT_Terminated),
	InvalidUser(MIBEVO_USERLOGINRESULT_InvalidUser), InvalidPassword(MIBEVO_USERLOGINRESULT_InvalidPassword),
	MiscAuthError(MIBEVO_USERLOGINRESULT_MiscAuthError), Cancelled(MIBEVO_USERLOGINRESULT_Cancelled),
	MiscError(MIBEVO_USERLOGINRESULT_MiscError),
	WebProxyAuthenticationRequired(MIBEVO_USERLOGINRESULT_WebProxyAuthenticationRequired),
	ServiceUnavailable(MIBEVO_USERLOGINRESULT_ServiceUnavailable), RoomIsFull(MIBEVO_USERLOGINRESULT_RoomIsFull),
	RoomIsDisabled(MIBEVO_USERLOGINRESULT_RoomIsDisabled), TlsFailed(MIBEVO_USERLOGINRESULT_TlsFailed),
	CertificateVerificationFailed(MIBEVO_USERLOGINRESULT_CertificateVerificationFailed),
	UnsupportedTenantVersion(MIBEVO_USERLOGINRESULT_UnsupportedTenantVersion),
	NoValidNetworkInterface(MIBEVO_USERLOGINRESULT_NoValidNetworkInterface);

	// Runs once per constant while the enum initializes; None and UnsupportedUser have no result
	// and stay out of the map, and each result is used once, so nothing is overwritten.
	init {
		if (reason != null) {
			messagesByResult[reason] = this
		}
	}

	companion object {
		val Default = None
	}
}
