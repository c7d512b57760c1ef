package app.network

import app.utils.AccessToken
import kotlinx.coroutines.flow.Flow

interface AuthSessionStore {
    suspend fun saveToken(token: String?): Boolean

    suspend fun updateSession(host: String, token: AccessToken?): Boolean

    suspend fun saveSession(host: String, token: AccessToken?): Boolean

    suspend fun saveProfile(user: String?, host: String?): Boolean

    suspend fun clear()

    /**
     * Unlike clear(), this does not suspend, so it can be called outside a coroutine.
     */
    fun clearSession()

    fun getTokenFlow(): Flow<String?>

    fun getSessionFlow(): Flow<Boolean?>

    fun getActiveFlow(): Flow<Boolean?>
}
