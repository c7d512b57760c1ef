package app.network

import app.mibevo.AuthInfo
import app.mibevo.CloudStatus
import app.conference.Portal
import app.conference.RequestResult
import app.conference.Session
import app.room.join.LoginMethod
import app.utils.AccessToken
import kotlinx.coroutines.flow.StateFlow

interface NetworkProvider {
    val token: String
    val statusFlow: StateFlow<Session>

    suspend fun fetchProfile(): AccessToken

    /**
     * replace defaults to false, so callers that omit it get the non-replacing form; refresh has
     * no default and must always state it.
     */
    suspend fun connect(method: LoginMethod, replace: Boolean = false)

    suspend fun register(portal: Portal): AuthInfo

    suspend fun refresh(replace: Boolean)

    suspend fun sendRequest(method: String, endpoint: String): RequestResult

    val session: CloudStatus

}
