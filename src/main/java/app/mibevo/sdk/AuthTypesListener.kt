/*
 * Receives the SDK's authentication types for a portal and resumes the waiting coroutine. Each
 * entry becomes an AuthInfo bound to the given portal, and the list is built before the result
 * code is checked. The continuation gets the list only on OK; any other result fails it with
 * AuthGetTypesException carrying that result.
 */
package app.mibevo.sdk

import app.mibevo.AuthInfo
import app.mibevo.LoginType
import app.mibevo.byAuthType
import app.mibevo.MibevoPortal
import com.mibevo.MibevoClient.Endpoint.User
import com.mibevo.neomobile.bl.api.exceptions.AuthGetTypesException
import java.util.ArrayList
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class AuthTypesListener(
    private val continuation: Continuation<List<AuthInfo>>,
    private val portal: MibevoPortal
) : User.IGetAuthTypes {
    /**
     * Proxy credential requests are ignored, so nothing resumes the continuation from here.
     */
    override fun onAuthTypesWebProxyCredentialsRequest(webProxyAddress: String) = Unit

    override fun onAuthTypes(
        result: User.UserGetAuthTypesResult,
        auths: ArrayList<User.UserAuthenticationInfo>?
    ) {
        // A null list becomes empty; unknown SDK auth types fall back to LoginType.Default. Reading
        // it first loads LoginType, whose constants fill byAuthType.
        val fallback = LoginType.Default
        val types = auths?.map {
            val type = byAuthType[it.authType] ?: fallback
            AuthInfo(
                loginUrl = if (it.property.name == "LoginUrl") {
                    // Only a property named LoginUrl supplies the URL; a null value, or any other
                    // property, gives an empty string.
                    it.property.value ?: ""
                } else {
                    ""
                },
                portal = portal,
                type = type
            )
        } ?: emptyList()

        if (result == User.UserGetAuthTypesResult.MIBEVO_USERGETAUTHTYPESRESULT_OK) {
            continuation.resume(types)
        } else {
            continuation.resumeWithException(AuthGetTypesException(result))
        }
    }
}
