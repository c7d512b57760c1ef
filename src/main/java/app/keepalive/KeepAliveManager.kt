/*
 * Merges all active notification requests into one published notification state and holds the link
 * to the bound keep-alive service. Collecting a flow from requestNotification adds its request and
 * signals requestCount, so the combine in init reruns onStateChanged with the current setting and
 * rebuilds infoState. Actions emitted into actionsFlow come back to each collector, filtered to
 * that request's own actions. The service's stop requests are forwarded to refreshFlow.
 */
package app.keepalive

import android.content.Context
import android.content.Intent
import android.os.IBinder
import app.extensions.trackService
import app.flows.createTrigger
import app.flows.trigger
import app.logging.log
import app.prefs.PrefsStore
import app.scope.ClientConfig
import app.utils.LogLevel2
import app.utils.LogTagged
import app.utils.UiText
import com.mibevo.neomobile.bl.keep_alive.KeepAliveService
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.launch

/**
 * Keeps the app in the foreground through [KeepAliveService] and publishes
 * the keep-alive notification state built from the pending requests.
 */
class KeepAliveManager(context: Context, settings: PrefsStore) {
    /**
     * Change signal only: the combine ignores its value and passes through just the enabled
     * setting.
     */
    private val requestCount: MutableStateFlow<Long> = createTrigger()
    /**
     * Copy-on-write lets onStateChanged iterate while collectors add or remove requests; equal
     * requests are stored twice and each finishing collector removes one.
     */
    private val requests = CopyOnWriteArrayList<KeepAliveNotificationRequest>()
    /**
     * Shared with each published info; with no replay, an action emitted while no request flow is
     * collecting is dropped.
     */
    private val actionsFlow = MutableSharedFlow<NotificationAction>(extraBufferCapacity = 1)
    /**
     * tryEmit drops a stop signal while the single buffer slot is still occupied.
     */
    internal val refreshFlow = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    private var binder: KeepAliveService.ServiceBinder? = null
    /** The keep-alive service while it is bound. */
    internal val service: KeepAliveService? get() = binder?.service
    internal val infoState = MutableStateFlow(KeepAliveNotificationInfo.DEFAULT)

    init {
        val scope = ClientConfig(Dispatchers.Main.immediate)
        // Track the connection to KeepAliveService
        val serviceBinderFlow = context.trackService(Intent(context, KeepAliveService::class.java))
        scope.launch {
            // mapLatest cancels the previous stopRequests collection whenever the tracked binder
            // changes.
            serviceBinderFlow.mapLatest { service -> onServiceConnected(service) }.collect()
        }

        // Recompute the notification state when requests or the keep-alive setting change
        val enabledFlow = settings.keepAliveEnabled.flow.combine(requestCount) { enabled, _ ->
            enabled
        }
        scope.launch {
            enabledFlow.collect { enabled -> onStateChanged(enabled) }
        }
    }

    private suspend fun onServiceConnected(service: IBinder?) {
        log(LogLevel2.Debug, "onServiceConnected: service = $service")
        val binder = service as? KeepAliveService.ServiceBinder
        if (binder == null) {
            this.binder = null
            return
        }
        // Stored before collecting, because the collect below does not return while the service
        // stays bound.
        this.binder = binder
        binder.service.stopRequests.collect { refreshFlow.tryEmit(it) }
    }

    private fun onStateChanged(enabled: Boolean) {
        val force = requests.any { it.force }
        log(LogLevel2.Debug, "onStateChanged: enabled = $enabled, force = $force, requests = ${requests.size}")
        // A forcing request shows the notification even with the setting off; otherwise it needs
        // the setting on and at least one request.
        if (!force && (!enabled || requests.isEmpty())) {
            infoState.value = KeepAliveNotificationInfo.DEFAULT
        } else {
            // Example: A(priority 1, text "x", [EndCall]) and B(priority null, textPriority 5,
            // empty text, [StopShare, Mute]) give priority 1, text "x" since empty texts are
            // skipped, and actions [Mute, StopShare].
            val priority = requests.asSequence().mapNotNull { it.priority }.maxOrNull()
            val text = requests.asSequence()
                .filter { !it.text.isEmpty() }
                .maxByOrNull { it.textPriority }
                ?.text
                ?: UiText.EMPTY
            val actions = requests.asSequence().flatMap { it.actions.asSequence() }.toMutableList()
            // End call is not offered while a share can be stopped
            if (actions.contains(NotificationAction.StopShare)) {
                actions.removeAll { it == NotificationAction.EndCall }
            }
            // Ordinal order means declaration order, independent of request order.
            actions.sortBy { it.ordinal }
            infoState.value = KeepAliveNotificationInfo(priority, text, actions, actionsFlow)
        }
    }

    /**
     * Cold flow: nothing is registered until collected, and each collection registers the request
     * separately.
     */
    fun requestNotification(request: KeepAliveNotificationRequest): Flow<NotificationAction> {
        return flow {
            log(LogLevel2.Debug, "requestNotification: request = $request")
            try {
                requests += request
                requestCount.trigger()
                actionsFlow.collect { action ->
                    if (action in request.actions) {
                        emit(action)
                    }
                }
            } finally {
                // Runs on cancellation too, so a stopped collector's request leaves the
                // notification state.
                requests -= request
                requestCount.trigger()
            }
        }
    }

    companion object : LogTagged {
        override val logTag: String
            get() = "KeepAliveManager"
    }
}
