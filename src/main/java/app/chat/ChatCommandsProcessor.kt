/*
 * Takes diagnostic commands typed into chat by the local participant and applies them to the
 * call's renderers, microphone, SDK endpoint and log filters. handle only checks the message and
 * starts process on the client's coroutine scope. process splits the text on colons and passes the
 * tokens to the helper for that command. Any exception is logged and sent back by updating the
 * original chat message. logFilters persists between setLoggingLevel calls, and the spec that call
 * saves is what enableRemoteDebugging later reads.
 */
package app.chat

import android.util.Log
import app.diagnostics.DiagnosticsManager
import app.logging.Logger2
import app.messaging.LogLevel2 as SdkLogLevel
import app.network.DataRepository
import app.network.ViewProvider
import app.prefs.PrefsStore
import app.scope.ClientConfig
import app.scope.MibevoCentral
import app.util.ViewUtils
import app.utils.LogLevel2
import app.utils.LogTagged
import app.mibevo.ConferenceEvent
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import app.utils.toAccessToken

class ChatCommandsProcessor(
    private val client: ClientConfig
): KoinComponent {

    /**
     * These Koin lookups are lazy, so each dependency is resolved on first use by a command rather
     * than when the class is constructed.
     */
    private val settings by lazy { get<PrefsStore>() }
    private val mibevoManager by lazy { get<MibevoCentral>() }
    private val messageSender by lazy { get<DataRepository>() }
    private val stateStore by lazy { get<DiagnosticsManager>() }
    private val chatRepo: ViewProvider by lazy { get() }

    /**
     * Levels 1 to 3 add to this map without clearing it, so successive setLoggingLevel calls build
     * on each other until level 0.
     */
    private val logFilters = mutableMapOf<String, SdkLogLevel>()

    // Chat messages starting with "VC::" carry diagnostic commands.
    fun handle(message: ConferenceEvent): Boolean = when (message) {
        is ConferenceEvent.Chat -> {
            if (!message.sender.isRemote && message.body.value.startsWith("VC::")) {
                client.launch {
                    // substring(4) drops the four-character prefix, so "VC::setLoggingLevel:2"
                    // becomes "setLoggingLevel:2".
                    process(message, message.body.value.substring(4))
                }
                // This returns right after launching, before the command runs, so the message
                // counts as handled even when the command later fails.
                true
            } else {
                false
            }
        }
        else -> {
            false
        }
    }

    private suspend fun process(message: ConferenceEvent.Chat, text: String) {
        Logger2.log(Companion, LogLevel2.Debug, "process: command = $text")
        try {
            // For example, "enableRecording:1" splits into ["enableRecording", "1"], and any
            // tokens after the second are ignored.
            val parsed = text.split(":")
            when (parsed.first()) {
                "enableLocalDevicesStats" -> {
                    if (parsed.size > 1) {
                        val enable = isEnabledFlag(parsed[1])
                        chatRepo.getVisibleFlow().value = enable
                    } else {
                        throw IllegalStateException("You forgot parameters!")
                    }
                }
                "enableRecording" -> {
                    enableRecording(parsed)
                }
                "enableRemoteDebugging" -> {
                    enableRemoteDebugging(parsed)
                }
                "enableAudioMeters" -> {
                    enableAudioMeters(parsed)
                }
                "setLoggingLevel" -> {
                    setLoggingLevel(parsed)
                }
                "generateLogs" -> {
                    // The report goes to the most recently resumed activity, or to the application
                    // context when none is resumed.
                    val attachment = ViewUtils.getAppContext().resumedActivities.value?.lastOrNull() ?: ViewUtils.getAppContext()
                    stateStore.sendReport(attachment)
                }
                "enableTilesDebugStats" -> {
                    enableTilesDebugStats(parsed)
                }
                else -> {
                    throw Exception("Incorrect message command!")
                }
            }
        } catch (ex: Exception) {
            Logger2.log(Companion, LogLevel2.Error, buildString {
                appendLine("process: failed to process message")
                appendLine(ex.message)
                append(Log.getStackTraceString(ex))
            })
            // The reply reuses the original id and sender with timestamp + 1, and its body is
            // built from the exception message.
            messageSender.update(
                ConferenceEvent.Chat(
                    id = message.id,
                    timestamp = message.timestamp + 1,
                    body = ex.message.toAccessToken(),
                    remoteParticipantId = message.remoteParticipantId,
                    isLocal = message.isLocal,
                    sender = message.sender
                )
            )
        }
    }

    private suspend fun enableAudioMeters(parsed: List<String>) {
        if (parsed.size > 1) {
            val enable = isEnabledFlag(parsed[1])
            // first() reads the current renderer list once, so renderers added later do not get
            // this setting.
            val list = chatRepo.getRendererFlow().first()
            for (item in list) {
                item.renderer.showAudioMeters(enable)
            }
        } else {
            throw IllegalStateException("You forgot parameters!")
        }
    }

    private suspend fun enableRecording(parsed: List<String>) {
        if (parsed.size > 1) {
            val enable = isEnabledFlag(parsed[1])
            val localCamera = chatRepo.getMicrophoneFlow().first()
            // getExternalFilesDir can return null, and in that case recording is disabled even
            // when enabling was requested.
            val path = ViewUtils.getAppContext().getExternalFilesDir(null)
            if (enable && path != null) {
                val subdir = File(path, "Logs")
                localCamera.microphone.enableDebugRecording(subdir.absolutePath)
            } else {
                localCamera.microphone.disableDebugRecording()
            }
        } else {
            throw IllegalStateException("You forgot parameters!")
        }
    }

    private fun enableRemoteDebugging(parsed: List<String>) {
        if (parsed.size > 1) {
            val enable = isEnabledFlag(parsed[1])
            if (enable) {
                // This reads the filter spec that setLoggingLevel stored, so remote debugging uses
                // the latest log level that was applied successfully.
                val logfile = settings.logFilterConfig.get()
                mibevoManager.sdkApi.endpoint.enableDebug(7776, logfile)
            } else {
                mibevoManager.sdkApi.endpoint.disable()
            }
        } else {
            throw IllegalStateException("You forgot parameters!")
        }
    }

    private suspend fun enableTilesDebugStats(parsed: List<String>) {
        if (parsed.size > 1) {
            val enable = isEnabledFlag(parsed[1])
            for (item in chatRepo.getRendererFlow().first()) {
                item.renderer.showDebugStats(enable)
            }
        } else {
            throw IllegalStateException("You forgot parameters!")
        }
    }

    private fun setLoggingLevel(parsed: List<String>) {
        if (parsed.size > 1) {
            // A non-numeric value throws NumberFormatException, which process catches and reports
            // back in chat.
            val level = Integer.parseInt(parsed[1])
            // Level 4 leaves the map unchanged but still re-applies it, and level 5 merges all
            // three extra sets. For example, 1 followed by 2 yields audio plus signaling filters.
            when (level) {
                0 -> logFilters.clear()
                1 -> logFilters.putAll(SdkLogLevel.extraAudioLogs)
                2 -> logFilters.putAll(SdkLogLevel.extraSignalingLogs)
                3 -> logFilters.putAll(SdkLogLevel.extraGuiLogs)
                4 -> {}
                5 -> {
                    logFilters.putAll(SdkLogLevel.extraAudioLogs)
                    logFilters.putAll(SdkLogLevel.extraSignalingLogs)
                    logFilters.putAll(SdkLogLevel.extraGuiLogs)
                }
                else -> throw Exception("Wrong parameter of log level")
            }
            val filter = SdkLogLevel.buildLogSpec(logFilters)
            val success1 = mibevoManager.sdkApi.endpoint.setFileLoggerFilter(filter)
            val success2 = mibevoManager.sdkApi.endpoint.setConsoleLoggerFilter(filter)
            // Both setters run before this check, so the console filter is set even when the file
            // filter fails.
            if (!success1 || !success2) {
                throw Exception("Failed to set log filters: " +
                        " file = $success1, console = $success2\n$filter"
                )
            }
            // The spec is saved only after both loggers accept it.
            settings.logFilterConfig.set(filter)
        } else {
            throw IllegalStateException("You forgot parameters!")
        }
    }

    /**
     * Every value except "0" enables, so "1", "true" and "off" all count as on.
     */
    private fun isEnabledFlag(string: String): Boolean =
        string != "0"

    /**
     * The companion object provides the tag that Logger2 uses for this class's log lines.
     */
    companion object : LogTagged {
        override val logTag = "ChatCommandsProcessor"
    }

}
