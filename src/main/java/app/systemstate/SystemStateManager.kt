/*
 * Reports device state to callers: a cached sum of every core's maximum CPU frequency, and flows
 * that track whether TalkBack-style spoken feedback is on and what the phone's call state is. Each
 * flow turns a platform listener into a conflated channel, emits what the channel receives, and
 * removes the listener in a finally block when collection stops. Call tracking first suspends
 * until the permission flow reports Granted, then picks the listener API by SDK level. The shared
 * mapCallStateToStatus turns telephony integer codes into CallState values for both listener
 * kinds.
 */
package app.systemstate

import android.accessibilityservice.AccessibilityServiceInfo
import android.content.Context
import android.os.Build
import android.os.PowerManager
import android.telephony.PhoneStateListener
import android.telephony.TelephonyCallback
import android.telephony.TelephonyManager
import android.util.Log
import android.view.accessibility.AccessibilityManager
import androidx.annotation.RequiresApi
import androidx.core.content.getSystemService
import app.logging.Logger2
import app.permission.dialogs.PermissionState
import app.permission.dialogs.PermissionsManager
import app.utils.LogLevel2
import app.utils.LogTagged
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asExecutor
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.withContext

class SystemStateManager(
    val context: Context,
    private val permissionsManager: PermissionsManager,
) {
    companion object : LogTagged {
        override val logTag: String
            get() = "SystemStateManager"
    }

    internal val power: PowerManager = context.getSystemService<PowerManager>()!!
    private val telephonyManager = context.getSystemService<TelephonyManager>()
    private val accessibilityManager = context.getSystemService<AccessibilityManager>()

    /**
     * -1 marks "not computed yet". Any result of 0 or more is returned from then on, including 0
     * when every file read fails.
     */
    private var cachedCpuFrequencyGhz: Int = -1
    suspend fun getTotalCpuFrequencyInGhz(): Int {
        if (cachedCpuFrequencyGhz >= 0) {
            return cachedCpuFrequencyGhz
        }

        withContext(Dispatchers.IO) {
            val coreCount = Runtime.getRuntime().availableProcessors()
            var totalFrequency = 0
            // Sums the maximum frequency of every core
            repeat(coreCount) { i ->
                val file = File("sys/devices/system/cpu/cpu$i/cpufreq/cpuinfo_max_freq")
                // A core whose file is missing or not an integer is logged and adds nothing, so
                // the sum covers only the cores that could be read.
                try {
                    val frequencyStr = file.readText().trim()
                    totalFrequency += frequencyStr.toInt()
                } catch (e: Exception) {
                    Logger2.log(
                        SystemStateManager,
                        LogLevel2.Error,
                        "getTotalCpuFrequency: failed to read file\n${e.message}\n${Log.getStackTraceString(e)}"
                    )
                }
            }

            // Integer division truncates. For example, two cores at 2_400_000 each give 4_800_000,
            // which becomes 4.
            val totalFrequencyInGhz = totalFrequency / 1_000_000
            cachedCpuFrequencyGhz = totalFrequencyInGhz
            Logger2.log(SystemStateManager, LogLevel2.Debug, "getTotalCpuFrequency: totalFrequency = $totalFrequencyInGhz")
        }

        return cachedCpuFrequencyGhz
    }

    fun trackAccessibilityTalkBack(): Flow<Boolean> {
        // With no AccessibilityManager, the flow emits a single false and completes.
        val accessibilityManager = accessibilityManager ?: return flowOf(false)

        return flow {
            // CONFLATED keeps only the newest value. Toggles that arrive while the delay below is
            // running collapse to the latest one, and trySend from the listener never suspends.
            val channel = Channel<Boolean>(Channel.CONFLATED)
            val stateChangeListener = AccessibilityManager.AccessibilityStateChangeListener {
                channel.trySend(it)
            }

            try {
                // Seeding the current state before registering gives the collector an initial
                // value even if the state never changes.
                channel.trySend(accessibilityManager.isEnabled)

                accessibilityManager.addAccessibilityStateChangeListener(stateChangeListener)
                // This code never closes the channel, so the loop ends only when the collector
                // cancels. Cancellation runs the finally block.
                for (enabled in channel) {
                    // Accessibility being enabled does not by itself mean spoken feedback is on.
                    // Only a non-empty list of FEEDBACK_SPOKEN services yields true.
                    val talkBackEnabled = withContext(Dispatchers.Main.immediate) {
                        if (enabled) {
                            // Wait briefly before querying the enabled spoken-feedback services
                            delay(300)
                            accessibilityManager.getEnabledAccessibilityServiceList(
                                AccessibilityServiceInfo.FEEDBACK_SPOKEN
                            ).isNotEmpty()
                        } else {
                            false
                        }
                    }
                    Logger2.log(SystemStateManager, LogLevel2.Debug, "trackAccessibilityTalkBack, talkBackEnabled = $talkBackEnabled")
                    emit(talkBackEnabled)
                }
            } finally {
                // Runs on cancellation or failure, so the listener does not outlive the collector.
                accessibilityManager.removeAccessibilityStateChangeListener(stateChangeListener)
            }
        }
    }

    fun trackIncomingCalls(): Flow<CallState> {
        // With no TelephonyManager, the flow emits a single Idle and completes.
        val telephonyManager = telephonyManager ?: return flowOf(CallState.Idle)

        return flow {
            Logger2.log(SystemStateManager, LogLevel2.Debug, "trackIncomingCalls: flow started")
            val channel = Channel<CallState>(Channel.CONFLATED)

            Logger2.log(SystemStateManager, LogLevel2.Debug, "trackIncomingCalls: waiting for permissions")
            // Nothing is registered until the permission flow reports Granted. If it never does,
            // this flow emits nothing.
            permissionsManager
                .trackPermissions(PermissionsManager.basicPermissions)
                .first { it == PermissionState.Granted }
            Logger2.log(SystemStateManager, LogLevel2.Debug, "trackIncomingCalls: permissions granted")

            // Below Android 12 (S), the deprecated PhoneStateListener is used; from S onward,
            // TelephonyCallback is used.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                // A PhoneStateListener delivers callbacks on the looper of the thread that
                // constructs it, so it is built on the main dispatcher.
                val phoneStateListener = withContext(Dispatchers.Main.immediate) { PhoneStateCallListener(channel) }
                try {
                    telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE)
                    for (state in channel) {
                        emit(state)
                    }
                } finally {
                    // LISTEN_NONE stops call-state updates for this listener.
                    telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE)
                }
            } else {
                val telephonyCallStateCallback = TelephonyCallStateCallback(channel)

                try {
                    // Callbacks are delivered through an executor backed by the main dispatcher.
                    telephonyManager.registerTelephonyCallback(
                        Dispatchers.Main.immediate.asExecutor(),
                        telephonyCallStateCallback
                    )
                    for (state in channel) {
                        emit(state)
                    }
                } finally {
                    telephonyManager.unregisterTelephonyCallback(telephonyCallStateCallback)
                }
            }
        }
    }

    @Suppress("DEPRECATION")
    @RequiresApi(Build.VERSION_CODES.S)
    private class TelephonyCallStateCallback(
        private val channel: Channel<CallState>,
    ) : TelephonyCallback(), TelephonyCallback.CallStateListener {
        override fun onCallStateChanged(state: Int) {
            mapCallStateToStatus(channel, state)
        }
    }

    @Suppress("DEPRECATION")
    private class PhoneStateCallListener(
        private val channel: Channel<CallState>,
    ) : PhoneStateListener() {
        override fun onCallStateChanged(state: Int, phoneNumber: String?) {
            mapCallStateToStatus(channel, state)
        }
    }
}

/**
 * Unknown codes return without sending anything, so the collector keeps the last emitted state.
 * For example, CALL_STATE_OFFHOOK sends Active, and a later unmapped code leaves Active as the
 * current state.
 */
private fun mapCallStateToStatus(
    channel: Channel<CallState>,
    state: Int,
) {
    val callState = when (state) {
        TelephonyManager.CALL_STATE_IDLE -> CallState.Idle
        TelephonyManager.CALL_STATE_RINGING -> CallState.Ringing
        TelephonyManager.CALL_STATE_OFFHOOK -> CallState.Active
        else -> return
    }
    channel.trySend(callState)
}
