/*
 * Builds a diagnostics report and keeps the SDK log filters in step with portal settings. On
 * construction, a coroutine in central.scope combines the portal custom parameters with the
 * current portal from the auth status flow. For allowed hosts, it turns a bit mask into file and
 * console logger filters. sendReport dumps logcat into the logs directory, zips the files there,
 * and opens a share chooser with the archive and a plain-text system summary from
 * generateSystemReport. The archive must be written before the share URI is built, so those steps
 * run in a fixed order.
 */
package app.diagnostics

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.telephony.TelephonyManager
import android.util.Log
import androidx.core.content.FileProvider
import androidx.core.content.getSystemService
import app.logging.log
import app.messaging.LogLevel2.Companion as AppLogLevels
import app.network.NetworkProvider
import app.mibevo.rooms.MibevoPortalParametersManager
import app.scope.MibevoCentral
import app.utils.LogLevel2
import app.utils.LogTagged
import com.mibevo.neomobile.R
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map

@SuppressLint("SimpleDateFormat")
class DiagnosticsManager(
    val central: MibevoCentral,
    authManager: NetworkProvider,
    portalParametersManager: MibevoPortalParametersManager,
) {
    companion object : LogTagged {
        private val LOG_TAG = "DiagnosticsReport"

        /**
         * Хосты, на которых применяются уровни логирования из параметров портала.
         */
        val ALLOWED_HOSTS = listOf(
            "alpha-portal.example",
            "alpha-mobile.example",
            "qa-portal.example",
        )

        override val logTag: String get() = LOG_TAG
    }

    init {
        // применение уровней логирования из параметров портала
        val flowPortal = authManager.statusFlow
            .distinctUntilChanged { old, new -> old.portal == new.portal }
            .map { it.portal }
        // combine emits nothing until both flows have produced a value, then emits a new pair
        // whenever either side changes.
        val flowCombine = portalParametersManager.trackPortalCustomParameters()
            .combine(flowPortal) { parameters, portal -> parameters to portal }
        // The collector runs for as long as central.scope is active, so levels are reapplied on
        // every qualifying parameter or portal change.
        central.scope.launch {
            flowCombine
                .filter { (parameters, portal) ->
                    parameters.logLevelsVCMobile.isNotEmpty() &&
                            portal.host.lowercase() in ALLOWED_HOSTS
                }
                .map { (parameters, _) -> parameters.logLevelsVCMobile }
                .collect { levels ->
                    log(LogLevel2.Debug, "init: applying log levels = $levels")
                    try {
                        // The setting is parsed as a decimal integer; for example "5" gives 0b101,
                        // which selects the audio and GUI filters but not signaling. A non-numeric
                        // value such as "abc" throws and falls through to the catch.
                        val levelsValue = levels.toInt()
                        // Maps are merged in bit order, so on a duplicate key the later group
                        // (signaling, then GUI) overrides the earlier one.
                        val logFilters = mutableMapOf<String, app.messaging.LogLevel2>()
                        if (levelsValue and 0b01 == 0b01) {
                            log(LogLevel2.Debug, "init: applying log levels = ${0b01}")
                            logFilters.putAll(AppLogLevels.extraAudioLogs)
                        }
                        if (levelsValue and 0b10 == 0b10) {
                            log(LogLevel2.Debug, "init: applying log levels = ${0b10}")
                            logFilters.putAll(AppLogLevels.extraSignalingLogs)
                        }
                        if (levelsValue and 0b100 == 0b100) {
                            log(LogLevel2.Debug, "init: applying log levels = ${0b100}")
                            logFilters.putAll(AppLogLevels.extraGuiLogs)
                        }
                        val filter = AppLogLevels.buildLogSpec(logFilters)
                        // Both setters are called inside the message template, so the filters are
                        // applied while the string is built, and their return values are what gets
                        // logged.
                        log(
                            LogLevel2.Debug,
                            "init: new logs applied, file = ${central.sdkApi.endpoint.setFileLoggerFilter(filter)}, loggger = ${central.sdkApi.endpoint.setConsoleLoggerFilter(filter)}"
                        )
                    } catch (ex: Exception) {
                        // Any failure, from parsing or from applying the filters, is only logged
                        // and previously applied filters stay in place.
                        log(LogLevel2.Debug, "init: invalid log levels")
                    }
                }
        }
    }

    /**
     * Строит и отправляет отчет через стандартное диалоговое окно "поделиться".
     * Строит zip-архив с логами.
     *
     * @param context контекст приложения
     */
    suspend fun sendReport(context: Context) {
        // NonCancellable lets the dump, zip and share steps finish even if the calling coroutine
        // is cancelled partway.
        withContext(NonCancellable) {
            val folder = central.logsDirectory
            log(LogLevel2.Debug, "generate: folder = $folder")
            // The pattern has minute resolution, so reports generated within the same minute get
            // the same archive name.
            val format = SimpleDateFormat("yyyy-MM-dd-HH-mm")
            val timestamp = format.format(System.currentTimeMillis())
            val output = File(folder, "MeetingAppAndroid-${timestamp}.var")
            withContext(Dispatchers.IO) {
                folder.mkdirs()
                // The logcat dump is written into the same folder before zipping so it ends up in
                // the archive; its fixed name means each report overwrites the previous dump.
                dumpLogcatStream(File(folder, "MeetingAppAndroid-Logcat.log"))
                zipFolder(folder, output)
            }

            log(LogLevel2.Debug, "builcShareIntent: file = $output")
            val dateGenerated = SimpleDateFormat("MMM d, yyyy HH:mm:ss ZZZZ")
                .format(System.currentTimeMillis())

            // The authority string has to match a FileProvider declared for the app, otherwise
            // getUriForFile throws an IllegalArgumentException.
            val uri = FileProvider.getUriForFile(context, "com.mibevo.neomobile.fileprovider", output)
            // The read-URI grant lets the receiving app open the archive without needing its own
            // file access.
            val intent = Intent(Intent.ACTION_SEND_MULTIPLE)
                .setType("text/plain")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                .putExtra(Intent.EXTRA_SUBJECT, "MeetingApp for Android diagnostic Report ${dateGenerated}")
            val report = generateSystemReport(context)
            val intentWithStream = intent.putExtra(Intent.EXTRA_TEXT, report)
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, arrayListOf(uri))
            val title = context.getString(R.string.LOGS__share_android_log)
            // startActivity is called on the main dispatcher; the report text and URI were
            // prepared before the switch.
            withContext(Dispatchers.Main) {
                log(LogLevel2.Debug, "generate: starting activity")
                context.startActivity(Intent.createChooser(intentWithStream, title))
            }
        }
    }

    /**
     * Сохраняет вывод logcat в файл.
     */
    private fun dumpLogcatStream(file: File) {
        log(LogLevel2.Debug, "dumpLogcatStream: file = $file")
        var process: Process? = null
        try {
            // -d makes logcat print the current buffer and exit, and *:V includes every tag at
            // verbose level, so copyTo ends when the dump is complete.
            process = Runtime.getRuntime().exec(arrayOf("logcat", "-d", "*:V"))
            FileOutputStream(file).use { process.inputStream.copyTo(it) }
        } catch (ex: Exception) {
            log(LogLevel2.Error, "dumpLogcatStream: failed\n${ex.message}\n${Log.getStackTraceString(ex)}")
        } finally {
            // The process is destroyed on success and failure alike; it stays null if exec itself
            // threw.
            process?.destroy()
        }
    }

    /**
     * Упаковывает файлы папки в zip-архив.
     */
    private fun zipFolder(folder: File, output: File) {
        log(LogLevel2.Debug, "zipFolder: folder: $folder, output = $output")
        // Only regular files are listed and subfolders are skipped. The listing happens before the
        // output stream creates the new archive, but archives left by earlier runs are listed like
        // any other file.
        val files = folder.listFiles { file -> file.isFile }
        if (files.isNullOrEmpty()) {
            log(LogLevel2.Debug, "zipFolder: skipping, folder empty")
        } else {
            // Closing the ZipOutputStream through use writes the archive's central directory;
            // without it the file would be unreadable.
            ZipOutputStream(FileOutputStream(output).buffered()).use { zip ->
                for (file in files.sorted()) {
                    try {
                        // Entries use bare file names, so the archive is flat, and sorted() orders
                        // them by path.
                        zip.putNextEntry(ZipEntry(file.name))
                        FileInputStream(file).use { it.copyTo(zip) }
                    } catch (ex: Exception) {
                        log(LogLevel2.Error, "zipFolder: failed\n${ex.message}\n${Log.getStackTraceString(ex)}")
                        // The error is rethrown after logging, so it aborts sendReport and no
                        // share chooser is shown.
                        throw ex
                    }
                }
            }
        }
    }

    private fun StringBuilder.appendWithLabel(label: String, value: String?): StringBuilder =
        append(label).append(value).append('\n')

    private fun generateSystemReport(context: Context): String {
        log(LogLevel2.Debug, "generateSystemReport")
        // Each line ends with '\n', giving a "label: value" text used as EXTRA_TEXT in the share
        // intent.
        return StringBuilder().append("MeetingApp for Android Version: 23.3.0.6077").append('\n')
            .append("MeetingApp for Android Buildnumber: 6077").append('\n')
            .appendWithLabel("Device OS Version: ", Build.VERSION.RELEASE)
            .appendWithLabel("Device Manufacturer: ", Build.MANUFACTURER)
            .apply {
                val model = Build.MODEL
                appendWithLabel("Device Model: ", model)
                val device = Build.DEVICE
                // Device and product names are added only when they differ from the model, which
                // avoids repeating the same value.
                if (device != model) appendWithLabel("Device Device: ", device)
                val product = Build.PRODUCT
                if (product != model) appendWithLabel("Device Product: ", product)
            }.apply {
                val manager = context.getSystemService<TelephonyManager>()
                if (manager != null) {
                    append("Network Operator Name: ")
                        .append(manager.networkOperatorName).append('\n')
                }
            }.apply {
                val manager = context.getSystemService<ActivityManager>()
                if (manager != null) {
                    val memoryInfo = ActivityManager.MemoryInfo()
                    manager.getMemoryInfo(memoryInfo)
                    // Values are raw byte counts from MemoryInfo, and used memory is derived as
                    // total minus available.
                    append("Used Memory: ")
                        .append(memoryInfo.totalMem - memoryInfo.availMem).append('\n')
                        .append("Free Memory: ")
                        .append(memoryInfo.availMem).append('\n')
                        .append("Total Memory: ")
                        .append(memoryInfo.totalMem).append('\n')
                }
            }.apply {
                val manager = context.getSystemService<ConnectivityManager>()
                if (manager != null) {
                    // One "Network Type" line is written per network that reports capabilities,
                    // and networks returning null capabilities are skipped.
                    for (network in manager.allNetworks ?: emptyArray()) {
                        val capabilities = manager.getNetworkCapabilities(network) ?: continue
                        append("Network Type: ")
                            .appendLine(
                                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                                    "Wifi"
                                } else {
                                    // Wi-Fi is checked first, so a network with both Wi-Fi and
                                    // cellular transports is reported as "Wifi"; anything else,
                                    // such as Ethernet or VPN, shows as "unknown".
                                    if (capabilities.hasTransport(
                                            NetworkCapabilities.TRANSPORT_CELLULAR
                                        )
                                    ) {
                                        "Mobile"
                                    } else "unknown"
                                }
                            )
                    }
                }
            }.append("Locale Display Language: ").append(Locale.getDefault().displayLanguage)
            .append('\n').toString()
    }
}
