/*
 * Starts a login with the given LoginMethod, passing it the SDK user object and loginProxy's
 * current value, while a LoginObserver on loginProxy waits for the outcome.
 */
package app.mibevo.sdk

import app.room.join.LoginMethod
import app.utils.LogLevel2
import app.mibevo.LoginOutcome
import com.mibevo.neomobile.bl.api.exceptions.AuthLoginException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException
import app.logging.log

internal class LoginBlock(
    private val api: SdkUserApi,
    private val request: LoginMethod
) : (Continuation<SdkUserApi.LoginResponse>) -> Unit {

    override fun invoke(continuation: Continuation<SdkUserApi.LoginResponse>) {
        SdkUserApi.log(LogLevel2.Debug, "login, request = $request")
        val observer = LoginObserver(api, continuation)
        // The observer is registered before login() so that a callback fired during that call is
        // not missed.
        api.loginProxy.addListener(observer)
        val result = request.login(api.user, api.loginProxy.value)
        if (result) {
            // The SDK accepted the request; the result now arrives through the observer, which
            // clears this flag again.
            api.initialized = true
        } else {
            SdkUserApi.log(LogLevel2.Debug, "login: SDK refuse")
            // On refusal the observer is detached and the caller fails right away with
            // AuthLoginException(LoginOutcome.None).
            api.loginProxy.removeListener(observer)
            continuation.resumeWithException(AuthLoginException(LoginOutcome.None))
        }
    }
}
