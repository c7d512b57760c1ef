/*
 * Combines Android network callbacks, the SDK's connected flow and the session into one connected
 * flag and a list of current network types. Callbacks update a network map on the scope executor
 * and then fire a refresh trigger. That trigger drives both the type list and a new check of the
 * combined flag. The flag is true only when at least one network is known and either no user is
 * logged in or the SDK reports connected.
 */
package app.mibevo.rooms

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.core.content.getSystemService
import app.logging.Logger2
import app.network.NetworkState
import app.network.NetworkState.NetworkType
import app.scope.ClientConfig
import app.utils.LogLevel2
import app.utils.LogTagged
import app.mibevo.MibevoSession
import app.mibevo.sdk.SdkUserApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import app.flows.createTrigger
import app.flows.trigger

/**
 * Tracks the available networks and the SDK connection,
 * providing the appropriate signals regarding network and SDK.
 */
internal class MibevoConnectionManager(
    private val scope: ClientConfig,
    context: Context,
    userApi: SdkUserApi,
    session: Flow<MibevoSession>
) : NetworkState {

    /**
     * This is null when the service is unavailable. Then no callback is registered and every
     * network type reads as Unknown.
     */
    private val connectivityManager = context.getSystemService<ConnectivityManager>()
    private val refreshTrigger = createTrigger()
    private val connectedState = MutableStateFlow(false)

    /**
     * Keyed by Network, so a repeated onAvailable for the same network replaces its entry instead
     * of adding another.
     */
    private val activeNetworks = HashMap<Network, NetworkType>()
    /**
     * Recomputed on each trigger, not on map writes, so a map change shows only after
     * refreshTrigger fires.
     */
    private val activeNetworkList = refreshTrigger.map { activeNetworks.values.toList() }

    init {
        connectivityManager?.registerNetworkCallback(
            NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build(),
            NetworkCallback()
        )

        // Without an active session the SDK connection is not required.
        combine(userApi.connected, session, refreshTrigger) { connected, sess, _ ->
            sess.state.isLoggedIn.not() || connected
        }.also { flow ->
            scope.launch {
                flow.collect { sdkConnected: Boolean ->
                    val hasActiveNetworks = activeNetworks.isEmpty().not()
                    Logger2.log(
                        MibevoConnectionManager, LogLevel2.Debug,
                        "onConnectivityChanged: sdkConnected = $sdkConnected, " +
                                "hasActiveNetworks = $hasActiveNetworks"
                    )
                    // Example: logged in, SDK disconnected and Wi-Fi up gives false. Logged out
                    // with Wi-Fi up gives true. Logged out with no networks gives false.
                    connectedState.value = sdkConnected && hasActiveNetworks
                }
            }
        }

        scope.launch {
            activeNetworkList.collect {
                Logger2.log(MibevoConnectionManager, LogLevel2.Debug, "activeNetworkType = $it")
            }
        }
    }

    override fun observeConnected(): StateFlow<Boolean> {
        return connectedState
    }

    override fun observeAvailableTypes(): Flow<List<NetworkType>> {
        return activeNetworkList
    }

    /**
     * The transport of a network: cellular, Wi-Fi, or Unknown when neither or no capabilities.
     */
    private val Network.networkType: NetworkType
        get() {
            // Read once when the network appears. The stored type is not updated if its
            // capabilities change later.
            val capabilities = connectivityManager?.getNetworkCapabilities(this)
            return when {
                capabilities == null -> NetworkType.Unknown
                // Cellular is checked first, so a network with both transports counts as Cellular.
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> NetworkType.Cellular
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NetworkType.WiFi
                else -> NetworkType.Unknown
            }
        }

    private inner class NetworkCallback : ConnectivityManager.NetworkCallback() {

        override fun onAvailable(network: Network) {
            // The map write runs on the scope executor rather than the callback thread, and the
            // trigger fires after each write.
            scope.executor.execute {
                activeNetworks.put(network, network.networkType)
                refreshTrigger.trigger()
            }
        }

        override fun onLost(network: Network) {
            scope.executor.execute {
                activeNetworks.remove(network)
                refreshTrigger.trigger()
            }
        }
    }

    companion object : LogTagged {

        override val logTag: String
            get() = "MibevoConnectionManager"
    }
}
