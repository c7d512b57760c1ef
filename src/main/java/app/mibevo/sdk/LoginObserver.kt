/*
 * Turns the SDK's login callbacks into one result for the continuation that LoginBlock is waiting
 * on. Tokens arriving through onTokenReceived are kept in fields until onLoginComplete, which
 * either builds a LoginResponse from them and the tenant capabilities or fails with an outcome
 * looked up from the login result. A logout during the wait fails the login instead. Every
 * callback that finishes the wait removes the observer from loginProxy before resuming, since a
 * continuation can be resumed only once.
 */
package app.mibevo.sdk

import app.utils.toAccessToken
import app.utils.LogLevel2
import app.mibevo.EndpointBehavior
import app.mibevo.messagesByResult
import app.mibevo.LoginOutcome
import app.mibevo.TenantCapabilities
import com.mibevo.MibevoClient.Endpoint.User
import com.mibevo.neomobile.bl.api.exceptions.AuthLoginException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import app.logging.log

internal class LoginObserver(
    private val api: SdkUserApi,
    private val continuation: Continuation<SdkUserApi.LoginResponse>
) : User.ILogin {

    /**
     * Each token field holds the last token of its type seen by onTokenReceived; a type never
     * delivered keeps its initial value when the response is built.
     */
    private var jwtToken: String = ""
    private var refreshToken: String = ""
    private var accessToken: String = ""

    /**
     * A logout before completion ends the pending login with
     * AuthLoginException(LoginOutcome.UnsupportedUser), whatever the reason argument is.
     */
    override fun onLoggedOut(reason: User.UserLogoutReason) {
        SdkUserApi.log(LogLevel2.Debug, "login: onLoggedOut")
        api.loginProxy.removeListener(this)
        continuation.resumeWithException(AuthLoginException(LoginOutcome.UnsupportedUser))
    }

    override fun onConnectionStatusChanged(reason: User.UserConnectionStatusChangedReason) {
        // Do not have to do anything here
    }

    override fun onLoginComplete(
        result: User.UserLoginResult,
        isGuest: Boolean,
        tenantCapabilities: User.TenantCapabilities?
    ) {
        SdkUserApi.log(LogLevel2.Debug, "login: onLoginComplete")
        // Clears the flag LoginBlock sets to true when the SDK accepts the request, on success and
        // failure alike.
        api.initialized = false
        api.loginProxy.removeListener(this)
        if (result == User.UserLoginResult.MIBEVO_USERLOGINRESULT_OK) {
            val endpoint = api.user.getEndpoint()
            // Applied to the endpoint on every successful login, before the caller resumes.
            endpoint.setAdvancedOptions("{\"UseSignalingUriAsParticipantID\":true}")

            // All three tokens are converted with toAccessToken from the fields filled by
            // onTokenReceived, so tokens must arrive before onLoginComplete to be included.
            val response = SdkUserApi.LoginResponse(
                accessToken = accessToken.toAccessToken(),
                jwtToken = jwtToken.toAccessToken(),
                jwtRefreshToken = refreshToken.toAccessToken(),
                capabilities = tenantCapabilities?.let {
                    // The arguments are positional and must keep the TenantCapabilities parameter
                    // order. A null capabilities object falls back to TenantCapabilities.DEFAULT.
                    TenantCapabilities(
                        it.isGuestEnabled,
                        it.isSdk220Enabled,
                        it.isTestCallEnabled,
                        it.isTorbeVikEnabled,
                        it.isOpusAudioEnabled,
                        it.isPublicChatEnabled,
                        it.isLoginBannerEnabled,
                        it.isPrivateChatEnabled,
                        it.isPersonalRoomEnabled,
                        it.isRoomModerationEnabled,
                        it.isScheduledRoomEnabled,
                        it.isWelcomeBannerEnabled,
                        it.isWSGMicroserviceEnabled,
                        it.isCreatePublicRoomEnabled,
                        it.isClientSideRoomModerationEnabled,
                        it.maximumRoomPinLength,
                        it.minimumRoomPinLength,
                        it.loginBannerData,
                        it.welcomeBannerData,
                        it.changePasswordUrl,
                        it.WSGMicroserviceAddress,
                        EndpointBehavior(it.endpointBehavior),
                        it.LoginAttemptInfo,
                        it.isCcEnabled,
                        it.brEnabled
                    )
                } ?: TenantCapabilities.DEFAULT
            )
            continuation.resume(response)
        } else {
            // Results missing from the map fall back to LoginOutcome.Default. Reading it first loads
            // LoginOutcome, whose constants fill messagesByResult.
            val fallback = LoginOutcome.Default
            val outcome = messagesByResult[result] ?: fallback
            // Every non-OK result ends the wait with an exception, and the outcome inside it tells
            // callers which failure occurred.
            continuation.resumeWithException(AuthLoginException(outcome))
        }
    }

    override fun onTokenReceived(tokens: ArrayList<User.UserTokenInfo>) {
        SdkUserApi.log(LogLevel2.Debug, "login: onTokenReceived")
        // Token types other than the three below are ignored, and a repeated type overwrites the
        // value stored earlier.
        tokens.forEach { token ->
            when (token.tokenType) {
                User.UserTokenType.MIBEVO_USERTOKENTYPE_JwtToken -> jwtToken = token.token
                User.UserTokenType.MIBEVO_USERTOKENTYPE_RefreshToken -> refreshToken = token.token
                User.UserTokenType.MIBEVO_USERTOKENTYPE_AccessToken -> accessToken = token.token
            }
        }
    }

    override fun onWebProxyCredentialsRequest(webProxyAddress: String) {
        // do not have to do anything here
    }
}
