package app.network

import app.mibevo.AuthInfo
import app.mibevo.LogoutReason
import app.mibevo.MibevoPortal as Portal
import app.mibevo.CloudStatus as RequestResult
import app.mibevo.MibevoSession as Session
import app.room.join.LoginMethod
import app.utils.AccessToken
import kotlinx.coroutines.flow.StateFlow

interface NetworkProvider {
    val token: String
    val statusFlow: StateFlow<Session>

    suspend fun fetchProfile(): AccessToken

    /**
     * autoLogin defaults to false, so callers that omit it get the non-saving form; refresh has
     * no default and must always state it.
     */
    suspend fun connect(method: LoginMethod, autoLogin: Boolean = false)

    suspend fun register(portal: Portal): AuthInfo

    suspend fun refresh(replace: Boolean)

    suspend fun sendRequest(method: String, endpoint: String): RequestResult

    fun getSession(): LogoutReason

}
