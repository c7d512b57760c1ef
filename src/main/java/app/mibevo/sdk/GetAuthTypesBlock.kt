/*
 * Requests the authentication types offered at the portal's url, port and protocol, and hands the
 * continuation to an AuthTypesListener built with those params.
 */
package app.mibevo.sdk

import app.mibevo.AuthInfo
import app.mibevo.MibevoPortal
import com.mibevo.neomobile.bl.api.exceptions.AuthGetTypesException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException

internal class GetAuthTypesBlock(
    private val api: SdkUserApi,
    private val params: MibevoPortal
) : (Continuation<List<AuthInfo>>) -> Unit {

    override fun invoke(continuation: Continuation<List<AuthInfo>>) {
        val result = AuthTypesListener(continuation, params)
            .let { api.user.getAuthTypes(params.url, params.port, params.protocol, it) }
        // A false return means the SDK refused the call, so the wait ends here with
        // AuthGetTypesException.
        if (!result) continuation.resumeWithException(AuthGetTypesException(null))
    }
}
