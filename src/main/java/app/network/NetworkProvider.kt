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

    suspend fun refreshJwtToken(): AccessToken

    /**
     * autoLogin defaults to false, so callers that omit it get the non-saving form; logout has
     * no default and must always state it.
     */
    suspend fun connect(method: LoginMethod, autoLogin: Boolean = false)

    suspend fun getAuthInfo(portal: MibevoPortal): AuthInfo

    suspend fun logout(invalidateJwtToken: Boolean)

    suspend fun updatePassword(oldPassword: String, newPassword: String): CloudStatus

    fun getLogoutReason(): LogoutReason

}
