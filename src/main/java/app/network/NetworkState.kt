package app.network

import si.f_2
import si.n1_2

interface NetworkState {

    val observeConnected: n1_2<Boolean>

    val observeAvailableTypes: f_2<List<NetworkType>>

    enum class NetworkType {
        // Ordinals follow this order, so inserting a constant shifts the ordinals of those after
        // it.
        Unknown, Cellular, WiFi
    }
}
