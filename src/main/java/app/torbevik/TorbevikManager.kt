/*
 * Derives a Torbevik portal session from guest join state or login state, exposes a Retrofit
 * TytoApi client, and tracks device pairing while a conference is InCall. The init collectors feed
 * sessionFlow, and the conference collector reads it to decide whether tracking starts. Pairing
 * states come from two sources merged by observeState: a shared channelFlow driven by
 * TrackPairingStatusCoroutine, and values pushed into stateEvents. The latest merged value is
 * stored in state, which resolveState reads to tell a lost pairing from one never made.
 * formatPairingMessage requests pairing info, creating the station first on a 404, and packs it
 * with network credentials into a V4 text string.
 */
package app.torbevik

import android.util.Base64
import app.mibevo.ConferenceEvent
import app.mibevo.ConferenceState
import app.deeplink.TorbevikPayload
import app.device.model.CreateDeviceRequest
import app.device.model.DeviceEvent
import app.device.model.EndpointStatus
import app.device.model.PairRequestResult
import app.device.model.QrCodeInfo
import app.extensions.SerializerHolder
import app.extensions.toJson
import app.guest.GuestManager
import app.logging.log
import app.network.ConnectionRepository
import app.network.DataRepository
import app.network.NetworkProvider
import app.network.NetworkState
import app.network.ProfileDataSource
import app.prefs.PrefsStore
import app.scope.MibevoCentral
import app.utils.LogLevel2
import app.utils.LogTagged
import java.net.HttpURLConnection.HTTP_NOT_FOUND
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flattenMerge
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class TorbevikManager(
    val settings: PrefsStore,
    val connectionManager: NetworkState,
    private val chatManager: DataRepository,
    val participantsManager: ProfileDataSource,
    guestManager: GuestManager,
    authManager: NetworkProvider,
    conferenceManager: ConnectionRepository,
    central: MibevoCentral,
) {
    /**
     * Written only by the InCall collector below, so a non-paired response becomes Unpaired only
     * after a Paired state has been observed.
     */
    var state: PairingState = PairingState.Undefined
    /**
     * Starts with the same base URL given to Retrofit; the init collector replaces it with each
     * distinct portal string, an empty one included.
     */
    val sessionFlow = MutableStateFlow(TorbevikSession("http://base_url"))
    /**
     * With no subscriber, emitted values are dropped; the 64-slot buffer only keeps emitters from
     * suspending behind slow subscribers.
     */
    val stateEvents = MutableSharedFlow<PairingState>(extraBufferCapacity = 64)

    val sdkEndpointId = central.sdkApi.endpoint.id

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    /**
     * WhileSubscribed runs TrackPairingStatusCoroutine only while someone collects and restarts it
     * on resubscription; replay = 1 hands new collectors the latest state.
     */
    private val stateFlow = channelFlow<PairingState> {
        TrackPairingStatusCoroutine(this@TorbevikManager).run(this)
    }.shareIn(scope, SharingStarted.WhileSubscribed(), replay = 1)

    val torbevikService: TytoApi
    /**
     * Consecutive events with the same callback are emitted once.
     */
    fun trackExamMessages() = chatManager.observeStatus().filterIsInstance<ConferenceEvent.TorbevikSpecial>().distinctUntilChangedBy { it.callback }

    init {
        // A joinable guest with a non-empty payload wins even when logged in; a logged-in user
        // without torbeVikEnabled gets an empty string.
        val sessionCombined = combine(
            guestManager.sessionState,
            authManager.statusFlow
        ) { guest, callState ->
            if (guest.isJoinable && guest.joinRequest.torbevik != TorbevikPayload.EMPTY) {
                guest.joinRequest.torbevik.torbevikPortal
            } else if (callState.state.isLoggedIn && callState.capabilities.torbeVikEnabled) {
                callState.portal.url
            } else {
                ""
            }
        }.distinctUntilChanged()
        scope.launch {
            sessionCombined.collect { session ->
                log(LogLevel2.Debug, "torbevikSession = $session")
                sessionFlow.value = TorbevikSession(session)
            }
        }

        val builder = SerializerHolder.createBuilder().apply {
            interceptors().add(BaseUrlInterceptor())
        }

        // The client built above carries BaseUrlInterceptor, and every TytoApi call here passes
        // the current session.
        val retrofit = Retrofit.Builder()
            .baseUrl("http://base_url")
            .addConverterFactory(GsonConverterFactory.create())
            .client(
                builder.build()
            ).build()

        torbevikService = retrofit.create(TytoApi::class.java)

        // Only changes of state restart the block; mapLatest cancels the running block, ending all
        // tracking once the call leaves InCall.
        val conferenceStates = conferenceManager.observeMode().distinctUntilChangedBy { it.state }
        scope.launch {
            conferenceStates.mapLatest { conference ->
                val conferenceState = conference.state
                log(LogLevel2.Debug, "onConferenceStateChanged, state = $conferenceState")
                if (conferenceState is ConferenceState.InCall) {
                    // sessionFlow is read once on entering InCall, so a session configured later
                    // is not picked up until the conference state changes again.
                    if (!sessionFlow.value.isConfigured()) {
                        log(LogLevel2.Debug, "onConferenceStateChanged, skipping - tyto not available for the portal")
                        return@mapLatest
                    }
                    // coroutineScope stays suspended while its collectors run, so it ends only
                    // through cancellation by mapLatest.
                    coroutineScope {
                        // Reports the pairing state to the call for as long as InCall lasts.
                        ConferenceStateCollector(this, this@TorbevikManager).collect()
                        observeState().collect { pairingState ->
                            state = pairingState
                        }
                    }
                }
            }.collect()
        }
    }

    /**
     * flattenMerge collects both flows concurrently; values from the two sources carry no ordering
     * guarantee between them.
     */
    fun observeState() = flowOf(stateFlow, stateEvents).flattenMerge()

    /**
     * A failed response yields Initial. If the previous state was Paired and the body says paired
     * but torbevikDeviceRemoved is set, the result is Unpaired.
     */
    fun resolveState(response: Response<EndpointStatus>) : PairingState {
        if (!response.isSuccessful) {
            return PairingState.Initial
        }

        val body = response.body()
        return if (body?.getPaired() == true && !settings.torbevikDeviceRemoved.get()) {
            PairingState.Paired
        } else if (state == PairingState.Paired) {
            PairingState.Unpaired
        } else {
            PairingState.Initial
        }
    }

    internal suspend fun sendTorbevikAvailabilityMessage(participantId: String, state: PairingState?) {
        log(LogLevel2.Debug, "sendTorbevikAvailabilityMessage: participantId = $participantId, state = $state")
        // Undefined is reported as a disconnect like Unpaired; Initial, null and any other state
        // map to Empty and send nothing.
        val event = when(state) {
            PairingState.Paired -> ConferenceEvent.TorbevikSpecial(DeviceEvent.DeviceDetected.getType(), sdkEndpointId, participantId)
            PairingState.Unpaired -> ConferenceEvent.TorbevikSpecial(DeviceEvent.DeviceDisconnected.getType(), sdkEndpointId, participantId)
            PairingState.Undefined -> ConferenceEvent.TorbevikSpecial(DeviceEvent.DeviceDisconnected.getType(), sdkEndpointId, participantId)
            else -> ConferenceEvent.Empty
        }
        if (event == ConferenceEvent.Empty) {
            return
        }
        // The event is saved 500 ms later and with persist = false.
        delay(500)
        chatManager.save(event, persist = false)
    }

    suspend fun formatPairingMessage(qrCodeInfo: QrCodeInfo): String {
        // Exceptions from the pairing requests propagate to the caller; a null body makes data
        // null, which format writes as "null".
        val request = fetchInfoForPairDevice(participantId = sdkEndpointId, sessionFlow.value)

        val ssid = qrCodeInfo.ssid
        val password = qrCodeInfo.password.value

        // Base64.DEFAULT appends a newline, which encodedSsid.length counts: ssid "ab" gives
        // "YWI=\n", length 5.
        val encodedSsid = if (ssid.isEmpty() && password.isEmpty()) {
            ""
        } else {
            Base64.encodeToString(ssid.toByteArray(), Base64.DEFAULT)
        }

        val data = request?.toJson()
        // Unix time in whole seconds.
        val currentTime = System.currentTimeMillis() / 1000
        // Example with ssid "ab", password "xy", time t:
        // ":V4:2::0:,,,2,abxy,t,5,YWI=\n,data,vExternal"; lengths are character counts, and ssid
        // runs straight into password.
        return if (qrCodeInfo.skipNetworkDetails) {
            ":V4:::0:,,,,,%s,0,,%s,vExternal".format(
                currentTime,
                data
            )
        } else {
            ":V4:%s::0:,,,%s,%s%s,%s,%s,%s,%s,vExternal".format(
                qrCodeInfo.password.value.length,
                ssid.length,
                ssid,
                password,
                currentTime,
                encodedSsid.length,
                encodedSsid,
                data
            )
        }
    }

    /**
     * Clearing the removed flag before any request means even a failed pairing attempt resets it.
     */
    private suspend fun fetchInfoForPairDevice(participantId: String, session: TorbevikSession): PairRequestResult? {
        log(LogLevel2.Debug, "fetchInfoForPairDevice")
        settings.torbevikDeviceRemoved.set(false)

        var response = torbevikService.requestPairing(endpointId = participantId, session = session)
        log(LogLevel2.Debug, "pair device request: isSuccessful = ${response.isSuccessful}")
        // Only a 404 triggers station creation and one retry; a failed creation throws with the
        // HTTP code as its message.
        if (response.raw().code == HTTP_NOT_FOUND) {
            val createResponse = torbevikService.createStation(CreateDeviceRequest(participantId), session)
            log(LogLevel2.Debug, "create device request: isSuccessful = ${createResponse.isSuccessful}")

            if (createResponse.isSuccessful) {
                response = torbevikService.requestPairing(endpointId = participantId, session = session)
                log(LogLevel2.Debug, "pair device request: isSuccessful = ${response.isSuccessful}")
            } else {
                throw Exception(createResponse.raw().code.toString())
            }
        }

        // A successful response with an empty body returns null; any other failure, a non-404
        // first response included, throws with its HTTP code.
        return if (response.isSuccessful) {
            response.body()
        } else {
            throw Exception(response.raw().code.toString())
        }
    }

    companion object : LogTagged {
        override val logTag = "TorbevikManager"
    }
}
