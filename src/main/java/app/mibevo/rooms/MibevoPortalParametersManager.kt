/*
 * Keeps one state for the portal parameters and service states of the current session, and exposes
 * it as two flows. The init block watches session status and restarts initializePortal whenever
 * the login state changes. When logged out, initializePortal resets the state to Idle. When logged
 * in, it loops over a conflated refresh channel, and each signal fetches whatever is still
 * missing. Subscribing to either track method sends a signal, so a new collector causes a fetch
 * only when the cache is incomplete.
 */
package app.mibevo.rooms

import app.logging.Logger2
import app.net.response.PortalParameters
import app.net.response.PortalServiceStates
import app.net.response.PortalServicesResponse
import app.network.NetworkProvider
import app.util.GeneralUtils
import app.utils.LogLevel2
import app.utils.LogTagged
import app.mibevo.LoginState
import app.mibevo.MibevoSession
import app.mibevo.portalapi.PortalApi
import app.mibevo.portalapi.fetchPortalParameters
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.launch

/**
 * Holds the Mibevo Portal parameters and services of the logged-in session
 * and fetches them again when a subscriber asks for them and they are not cached yet.
 */
class MibevoPortalParametersManager(
    networkProvider: NetworkProvider,
    private val portalRepository: PortalApi,
) {
    companion object : LogTagged {
        override val logTag: String
            get() = "PortalParametersManager"
    }

    private val scope = GeneralUtils.createScopeWithDefaults(Dispatchers.Main.immediate)

    sealed class PortalState {
        object Idle : PortalState()
        object Unavailable : PortalState()
        data class Fetched(
            val portalParams: PortalParameters,
            val portalServices: PortalServiceStates,
        ) : PortalState()
    }

    private val state = MutableStateFlow<PortalState>(PortalState.Idle)
    /**
     * Being conflated, signals sent before the loop reads them collapse into one, so a burst of
     * subscriptions leaves at most one pending refresh; trySend never suspends here.
     */
    private val refreshSignal = Channel<Unit>(Channel.CONFLATED)

    init {
        // distinctUntilChanged compares only the login state, so a token or type change within the
        // same state does not restart initializePortal.
        val sessionUpdates = networkProvider.statusFlow.filterNot {
            // Skips logged-in, non-guest (type 2) sessions whose access token is still empty,
            // because the fetch below sends that token; such a session is picked up once a token
            // arrives.
            it.state.isLoggedIn && it.type != 2 && it.accessToken.isEmpty()
        }.distinctUntilChanged { old, new -> old.state == new.state }
        scope.launch {
            // mapLatest cancels the running initializePortal, with its endless loop and any fetch
            // in progress, as soon as a new session value arrives.
            sessionUpdates.mapLatest {
                initializePortal(it)
            }.collect()
        }
    }

    fun trackPortalCustomParameters(): Flow<PortalParameters> {
        return state
            .onSubscription {
                Logger2.log(Companion, LogLevel2.Debug, "trackPortalCustomParameters: onSubscription")
                refreshSignal.trySend(Unit)
            }
            .filterNot { it is PortalState.Unavailable }
            .mapLatest {
                when (it) {
                    is PortalState.Fetched -> it.portalParams
                    else -> PortalParameters.EMPTY
                }
            }
    }

    fun trackPortalServices(): Flow<PortalServiceStates> {
        return state
            .onSubscription {
                Logger2.log(Companion, LogLevel2.Debug, "trackPortalServices: onSubscription")
                refreshSignal.trySend(Unit)
            }
            .filterNot { it is PortalState.Unavailable }
            .mapLatest {
                // Idle, for example after logout, maps to the DEFAULT services instance.
                when (it) {
                    is PortalState.Fetched -> it.portalServices
                    else -> PortalServiceStates.DEFAULT
                }
            }
    }

    private suspend fun initializePortal(session: MibevoSession) {
        val loginState = session.state
        if (loginState !is LoginState.LoggedIn) {
            Logger2.log(Companion, LogLevel2.Debug, "init: idle")
            state.value = PortalState.Idle
            return
        }

        Logger2.log(Companion, LogLevel2.Debug, "init: LoggedIn")
        
        refreshSignal.trySend(Unit) // initial data fetch not depending on when collector starts
        
        // The channel is never closed, so this loop only ends when mapLatest cancels it.
        for (unused in refreshSignal) {
            val prevState = (state.value as? PortalState.Fetched) ?:
                            PortalState.Fetched(PortalParameters.EMPTY, PortalServiceStates.DEFAULT)
            // Services are compared with DEFAULT by identity, so any other instance counts as
            // loaded, including one built from an empty response.
            if (prevState.portalParams.isLoaded
                && prevState.portalServices !== PortalServiceStates.DEFAULT) {
                Logger2.log(Companion, LogLevel2.Debug, "init: skip fetch, using cached values")
                continue
            }
            Logger2.log(Companion, LogLevel2.Debug, "init: previous portalParams.valid = ${prevState.portalParams.isLoaded}, portalServices.valid = ${prevState.portalServices !== PortalServiceStates.DEFAULT}")
            state.value = PortalState.Unavailable
            
            // Only what is missing is fetched again: if the parameters are loaded but the services
            // are still DEFAULT, the cached parameters are reused and only the services are
            // requested.
            val newParams = if (!prevState.portalParams.isLoaded) {
                portalRepository
                    .fetchPortalParameters(session.portal, session.accessToken)
                    .also { received ->
                        received.values.forEach { (s, any) ->
                            Logger2.log(Companion, LogLevel2.Debug, "fetchParams[received]: [$s]: $any")
                        }
                    }
            } else {
                prevState.portalParams
            }
            
            // If the parameters are loaded without a URL, services are built from an EMPTY
            // response, which is not DEFAULT, so later signals skip fetching. If the parameters
            // did not load, services stay DEFAULT and the next signal retries both.
            val newServices = when {
                newParams.isLoaded && newParams.mibevoCloudServicesURL.isNotEmpty() ->
                    portalRepository.getPortalServicesList(
                        newParams.mibevoCloudServicesURL
                    )
                newParams.isLoaded -> PortalServiceStates(PortalServicesResponse.EMPTY)
                else -> PortalServiceStates.DEFAULT
            }
            
            // Fetched is stored even when the parameters did not load, and the next loop pass
            // reads it back as prevState.
            state.value = PortalState.Fetched(
                newParams,
                newServices,
            )
        }
    }
}
