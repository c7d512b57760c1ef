package app.network

import app.mibevo.AuthInfo
import app.mibevo.LogoutReason
import app.mibevo.CloudStatus
import app.mibevo.MibevoPortal
import app.mibevo.MibevoSession
import app.room.join.LoginMethod
import app.utils.AccessToken
import kotlinx.coroutines.flow.StateFlow

interface NetworkProvider {
    val token: String
    val statusFlow: StateFlow<MibevoSession>

    suspend fun fetchProfile(): AccessToken

    /**
     * autoLogin defaults to false, so callers that omit it get the non-saving form; refresh has
     * no default and must always state it.
     */
    suspend fun connect(method: LoginMethod, autoLogin: Boolean = false)

    suspend fun register(portal: MibevoPortal): AuthInfo

    suspend fun refresh(replace: Boolean)

    suspend fun sendRequest(method: String, endpoint: String): CloudStatus

    fun getSession(): LogoutReason

}
