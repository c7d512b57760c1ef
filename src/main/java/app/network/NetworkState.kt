/*
 * Exposes connectivity as a StateFlow, which always holds a current value, and available network
 * types as a flow.
 */
package app.network

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface NetworkState {

    fun observeConnected(): StateFlow<Boolean>

    fun observeAvailableTypes(): Flow<List<NetworkType>>

    enum class NetworkType {
        Unknown, Cellular, WiFi
    }
}
