package pelrator

import app.events.EventManager
import app.events.SubscriptionKey
import app.flows.createTrigger
import app.flows.trigger
import app.logging.Logger2
import app.mibevo.rooms.MibevoPortalParametersManager
import app.network.ConnectionRepository
import app.network.NetworkProvider
import app.utils.LogLevel2
import java.util.regex.Pattern
import kotlin.coroutines.cancellation.CancellationException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import zaltetor.CaptioningSubscription
import zaltetor.PelraTorApi
import zaltetor.StartCaptioningJob
import app.logging.log

/**
 * The closed-captions session of the current conference: while captions are turned on and the
 * conference is live, it starts captioning on the portal's captioning service, subscribes to the
 * caption messages the service publishes and keeps the last ones in messageList.
 */
class PelraTorManager(
    private val proxy: NetworkProvider,
    private val proxyManager: ConnectionRepository,
    private val api: PelraTorApi,
    private val portalParametersManager: MibevoPortalParametersManager,
    private val eventManager: EventManager,
) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /** The last caption messages, oldest first; changed on the main thread only. */
    internal val messageList = ArrayList<CCMessage>()

    /** Changes whenever messageList does. */
    internal val messageListChanged = createTrigger()

    internal val closedCaptionsApi = ClosedCaptionsApi()

    private val enabled = MutableStateFlow(false)
    private val active = MutableStateFlow(false)
    private val error = MutableStateFlow(false)

    init {
        val live = proxyManager.observeMode().map { it.state.isLive }.distinctUntilChanged()
        scope.launch {
            combine(enabled, live) { isEnabled, isLive -> isEnabled && isLive }
                .distinctUntilChanged()
                .collectLatest { run -> if (run) runSession() else clearMessages() }
        }
    }

    /** Whether the portal offers captions. */
    fun trackCCAvailability(): Flow<Boolean> =
        portalParametersManager.trackPortalServices().map { it.thirdState.isAvailable }

    fun trackState(): Flow<CaptionState> = combine(active, error, CaptionStateResolver())

    fun trackMessages(): Flow<List<CCMessage>> = MessageFlow(messageListChanged, this)

    fun isEnabled(): Boolean = enabled.value

    fun setEnabled(isEnabled: Boolean) {
        error.value = false
        enabled.value = isEnabled
    }

    private suspend fun runSession() {
        // The start request runs in its own job, so that it is logged and answered even when the
        // session is cancelled meanwhile.
        val subscription = suspendCoroutine<Any?> { continuation ->
            scope.launch { StartCCSessionLaunch(continuation, this@PelraTorManager).invoke(this) }
        } as CaptioningSubscription
        if (!subscription.isValid) {
            Logger2.log(TAG, LogLevel2.Error, "startCCSession: no subscription")
            error.value = true
            return
        }
        active.value = true
        try {
            eventManager.subscribe(SubscriptionKey.LegacyTokenKey(subscription.token, subscription.serverUri))
                .collect(MessageEmitter(this))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Logger2.log(TAG, LogLevel2.Error, "ccSession: failed\n${e.message}")
            error.value = true
        } finally {
            active.value = false
            // Stopping outlives the session's cancellation.
            val stop = scope.launch { StopCCSessionLaunch1(this@PelraTorManager).invoke(this) }
            withContext(NonCancellable) {
                suspendCancellableCoroutine { continuation ->
                    stop.invokeOnCompletion(ResumeOnCancel(continuation))
                }
            }
        }
    }

    private fun clearMessages() {
        messageList.clear()
        messageListChanged.trigger()
    }

    internal inner class ClosedCaptionsApi {
        suspend fun startCaptioning(): CaptioningSubscription =
            StartCaptioningJob(api.session, api.api, proxy).start()

        suspend fun stopCaptioning() = api.stopPelraTor()
    }

    /** The states of a captions session, as they are logged. */
    enum class CcEventType {
        Idle, StartRequested, StopRequested;

        fun toEventValue(): String = name
    }

    companion object {
        const val TAG = "PelraTorManager"

        /** A published caption: id, type (B, U or F), participant name and text. */
        val logPattern: Pattern = Pattern.compile(
            "\"id\"\\s*:\\s*\"([^\"]*)\".*?\"type\"\\s*:\\s*\"([^\"]*)\".*?\"participant\"\\s*:\\s*\"([^\"]*)\".*?\"text\"\\s*:\\s*\"([^\"]*)\"",
            Pattern.DOTALL
        )
    }
}

/** Writes a named event of a captions session to the log. */
internal fun Logger2.logEvent(tag: String, event: String, value: String) =
    log(tag, LogLevel2.Info, "$event: $value")
