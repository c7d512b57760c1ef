/*
 * Builds the client SDK endpoint and every manager that wraps it, and wires them together. All of
 * them share one coroutine scope. Construction first initializes the endpoint package and creates
 * the log directory and the endpoint with file logging. It then starts two background jobs that
 * copy a font asset and export the system CA certificates to files, and hands their paths to the
 * endpoint and the user. The parent Job of that work, `ready`, goes to PortalAuthManager. The
 * other managers are built in dependency order, and two collectors run for the life of the scope:
 * one for license keys and one for logged-in states.
 */
package app.scope

import analytics.Analytics
import android.content.Context
import android.os.Build
import android.util.Base64
import android.util.Log
import app.camera2.CameraBackgroundEffectManager
import app.chat.MibevoChatManager
import app.device.LocalDevicesManager
import app.events.EventManager
import app.keepalive.KeepAliveManager
import app.logging.Logger2
import app.moderation.SdkModerationManager
import app.network.AuthSessionStore
import app.network.ConnectionRepository
import app.network.ContactsRepository
import app.network.ContactsManager
import app.network.DataRepository
import app.network.NetworkProvider
import app.network.NetworkState
import app.network.ProfileDataSource
import app.network.ServiceController
import app.network.ViewProvider
import app.permission.dialogs.PermissionsManager
import app.prefs.PrefsStore
import app.prefs.RemoteConfigSettings
import app.util.CommonUtils
import app.util.ViewUtils
import app.utils.LogLevel2
import app.utils.LogTagged
import app.mibevo.media.MibevoConferenceMediaManager
import app.mibevo.portalapi.PortalApi
import app.mibevo.rooms.MibevoContactsManager
import app.mibevo.rooms.ParticipantsManager
import app.mibevo.rooms.RoomsManager
import managers.PortalAuthManager
import app.mibevo.rooms.MibevoConferenceManager
import app.mibevo.rooms.MibevoConnectionManager
import app.mibevo.rooms.MibevoPortalParametersManager
import app.mibevo.sdk.SdkEndpointApi
import app.mibevo.sdk.SdkUserApi
import com.mibevo.MibevoClient.Device.LocalRenderer
import com.mibevo.MibevoClient.Endpoint.Endpoint
import com.mibevo.MibevoClient.Endpoint.EndpointPkg
import com.mibevo.MibevoClient.Endpoint.User
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import roomapi.RestRoomApi
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.security.KeyStore
import java.util.Collections
import java.util.concurrent.TimeUnit
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Each public property is typed by an interface while the concrete class is picked here. Every val
 * must be assigned in init, and later managers take earlier ones as arguments, so reordering the
 * assignments can break compilation.
 */
class MibevoCentral(
    context: Context,
    settings: PrefsStore,
    remoteSettings: RemoteConfigSettings,
    keepAliveManager: KeepAliveManager,
    permissionsManager: PermissionsManager,
    analytics: Analytics,
    mibevoPortalApi: PortalApi
) {
    /**
     * Holds only the set of CA aliases last exported; writeSystemCertificates compares against it
     * to skip rewriting the certificate file.
     */
    private val prefs = context.getSharedPreferences("MibevoCentral", Context.MODE_PRIVATE)

    /**
     * Built from Dispatchers.Main.immediate and passed to every manager and every launch in this
     * class.
     */
    val scope = ClientConfig(Dispatchers.Main.immediate)

    /**
     * The endpoint's rotating log file is created inside this app-private directory.
     */
    val logsDirectory = File(context.filesDir.path, "Logs")

    val sdkApi: SdkEndpointApi
    val session: NetworkProvider
    val roomManager: ContactsRepository
    val contactsManager: ContactsManager
    val conferenceManager: ConnectionRepository
    val localDevicesManager: ViewProvider
    val participantsManager: ProfileDataSource
    val connectionManager: NetworkState
    val portalClient: MibevoPortalParametersManager
    val roomStateMonitor: EventManager
    val moderationManager: AuthSessionStore
    val chatManager: DataRepository
    val conferenceMediaManager: ServiceController
    val cameraBackgroundEffectManager: CameraBackgroundEffectManager

    /**
     * The package gets its UI context and options and is initialized before any Endpoint or User
     * is created below.
     */
    init {
        EndpointPkg.setApplicationUIContext(ViewUtils.getAppContext())

        EndpointPkg.setExperimentalOptions("{ \"disableCrashHandler\": true }")

        EndpointPkg.initialize()

        // One filter string serves both the console and the file logger, at construction and again
        // after sdkApi is built.
        val logFilter = settings.logFilterConfig.get()

        // mkdirs() also returns false when the directory is already there
        if (!logsDirectory.mkdirs() && !logsDirectory.isDirectory) {
            // A failure is only logged; construction goes on and the endpoint still receives a log
            // path inside this directory.
            Logger2.log(MibevoCentral, LogLevel2.Error, "createLogsDirectory failed")
        }

        val endpoint = Endpoint(
            null,
            LocalRenderer.LocalRendererViewStyle.MIBEVO_LOCALRENDERERVIEWSTYLE_Default,
            8,
            logFilter,
            logFilter,
            File(logsDirectory, "MibevoConnectAndroid.log").path
        )
            .also {
                // Logger2 receives the endpoint right after construction, before the remaining
                // setup calls run.
                Logger2.endpoint = it

                it.setReceiveRawMessage(true)
                it.setConsoleLoggerUTC(false)
                it.setFileLoggerUTC(false)
                // Starts from the stored key; the license collector below replaces it in both
                // settings and the endpoint whenever a new one arrives.
                it.setLicenseKey(settings.licenseKey.get())
                // The second argument is one day expressed in nanoseconds, 86,400,000,000,000.
                it.setFileLoggerRotationParameters(
                    5000000,
                    TimeUnit.DAYS.toNanos(1),
                    5
                )
            }

        val user = User(endpoint)
        val userApi = SdkUserApi(scope, user)
        // Each key emitted here is persisted before being applied, so the next start already uses
        // the newest key.
        val licenses = userApi.listen()
        scope.launch(EmptyCoroutineContext) {
            licenses.collect {
                Logger2.log(MibevoCentral, LogLevel2.Debug, "onLicenseReceived")
                settings.licenseKey.set(it)
                endpoint.setLicenseKey(it)
            }
        }

        // Later managers reach the endpoint through this wrapper, which shares the same scope.
        sdkApi = SdkEndpointApi(scope, endpoint)

        endpoint.setFileLoggerFilter(logFilter)
        endpoint.setConsoleLoggerFilter(logFilter)

        // Both children run concurrently: file work on Dispatchers.IO, then the SDK call back on
        // the scope's dispatcher. `ready` completes only after both children finish, including
        // setting the font path and the CA.
        val ready = scope.launch {
            launch {
                val fontFileName = withContext(Dispatchers.IO) {
                    Logger2.log(MibevoCentral, LogLevel2.Info, "loadFonts: started")
                    // The finally block logs completion even if an exception escapes; loadFonts
                    // catches copy failures itself and still returns a path.
                    try {
                        loadFonts(context)
                    } finally {
                        Logger2.log(MibevoCentral, LogLevel2.Info, "loadFonts: finished")
                    }
                }

                endpoint.setFontFileName(fontFileName.path)
            }
            launch {
                val certificateDirectory = withContext(Dispatchers.IO) {
                    Logger2.log(MibevoCentral, LogLevel2.Info, "loadCertificates: started")
                    try {
                        writeSystemCertificates(context)
                    } finally {
                        Logger2.log(MibevoCentral, LogLevel2.Info, "loadCertificates: finished")
                    }
                }

                // The certificate file path is passed along with its parent, the app's private
                // files directory where getFileStreamPath placed it.
                user.setCA("", certificateDirectory.path, certificateDirectory.parent)
            }
        }

        // The session is built first because every later manager depends on it, directly or
        // through statusFlow.
        session = PortalAuthManager(scope, ready, settings, userApi, keepAliveManager, mibevoPortalApi)

        val roomApi = RestRoomApi(session)
        roomManager = RoomsManager(scope, userApi, session, roomApi)
        contactsManager = MibevoContactsManager(scope, userApi, session.statusFlow)

        conferenceManager = MibevoConferenceManager(
            scope,
            context,
            userApi,
            sdkApi,
            settings,
            session,
            roomManager,
            keepAliveManager,
            analytics,
        )

        localDevicesManager = LocalDevicesManager(
            scope,
            conferenceManager,
            sdkApi,
            permissionsManager
        )
        participantsManager = ParticipantsManager(scope, sdkApi, conferenceManager)
        connectionManager =
            MibevoConnectionManager(scope, context, userApi, session.statusFlow)
        portalClient = MibevoPortalParametersManager(session, mibevoPortalApi)
        // Needs portalClient, so that must be assigned just before.
        roomStateMonitor = EventManager(session, portalClient)

        moderationManager = SdkModerationManager(
            scope,
            roomManager,
            analytics,
            roomApi,
            roomStateMonitor,
            conferenceManager,
            session,
            portalClient,
            sdkApi
        )

        chatManager = MibevoChatManager(
            scope,
            conferenceManager,
            participantsManager,
            session.statusFlow,
            remoteSettings,
            moderationManager,
            analytics
        )

        conferenceMediaManager = MibevoConferenceMediaManager(
            scope,
            context,
            settings,
            sdkApi,
            conferenceManager,
            localDevicesManager,
            keepAliveManager,
            analytics,
            connectionManager,
            session,
        )
        cameraBackgroundEffectManager = CameraBackgroundEffectManager(
            context,
            sdkApi,
            scope,
            conferenceManager,
            settings,
            portalClient
        )

        // run only yields the banner string. trimMargin strips the first and last blank lines and
        // everything up to each leading |, so the bare | lines leave an empty line around the
        // banner.
        Logger2.log(MibevoCentral, LogLevel2.Info, run {
            """
            |
            |#################################################
            |#   App Version: 23.3.0.6077
            |#   Library Version: ${endpoint.stats.libraryVersion}
            |#   Device Model: ${Build.MODEL}
            |#   Device OS Version: ${Build.VERSION.RELEASE}
            |#################################################
            |
            """.trimMargin()
        })

        // Every logged-in emission passes, not just the first, so the endpoint id is logged after
        // each login.
        val readyStates = session.statusFlow
            .filter { it.state.isLoggedIn }
        // starts collecting right away, before the scope's dispatcher runs
        scope.launch(EmptyCoroutineContext, CoroutineStart.UNDISPATCHED) {
            readyStates.collect {
                val endpointId = sdkApi.endpoint.id

                Logger2.log(MibevoCentral, LogLevel2.Info, "endpointId = $endpointId")
            }
        }
    }

    /**
     * Exports every alias in the Android CA store into one PEM-style file in private storage. If
     * the current alias set equals the one saved in prefs, the existing file is returned without
     * rewriting. For example, installing one user CA changes the set and the whole file is
     * rewritten. Aliases are saved only after a successful write, so a failed write is retried on
     * the next start.
     */
    private fun writeSystemCertificates(context: Context): File {
        val file = context.getFileStreamPath("ca-certificates.crt")

        // This platform keystore lists system and user-installed CA certificates; load(null, null)
        // must run before aliases can be read.
        val keyStore = KeyStore.getInstance("AndroidCAStore")
        keyStore.load(null, null)

        val aliases = Collections.list(keyStore.aliases())
            .toHashSet()

        val certificates = prefs.getStringSet("certificates", emptySet())
            .orEmpty()
            .toHashSet()

        if (certificates == aliases) {
            Logger2.log(MibevoCentral, LogLevel2.Debug, "writeSystemCertificate skipped: $file")

            return file
        }

        try {
            // FileOutputStream truncates any previous file, and use closes the writer even when
            // the loop throws.
            OutputStreamWriter(FileOutputStream(file), Charsets.UTF_8).use {
                for (alias in aliases) {
                    writeCertificate(keyStore, it, alias)
                }
            }

            Logger2.log(MibevoCentral, LogLevel2.Debug, "writeSystemCertificate finished: $file")
        } catch (e: Exception) {
            Logger2.log(
                MibevoCentral,
                LogLevel2.Error,
                "writeCertificatesToFile failed: $file\n${e.message}\n${Log.getStackTraceString(e)}"
            )
            return file
        }

        // apply commits asynchronously; the set is stored only when the write above did not throw.
        prefs.edit().putStringSet("certificates", aliases).apply()

        return file
    }

    /**
     * Copies the font asset into the files directory once and reuses it afterwards. If the copy
     * fails, the partial file is deleted so the next start retries instead of skipping a truncated
     * file; the returned File may then not exist.
     */
    private fun loadFonts(context: Context): File {
        val fontFile = File(context.filesDir, "mibevo_font.vyf")

        if (fontFile.exists()) {
            Logger2.log(MibevoCentral, LogLevel2.Debug, "loadFonts skipped: $fontFile")

            return fontFile
        }

        try {
            context.assets.open("mibevo_font.vyf").use { inputStream ->
                FileOutputStream(fontFile).use { outputStream ->
                    CommonUtils.copyStream(inputStream, outputStream)
                }
            }

            Logger2.log(MibevoCentral, LogLevel2.Debug, "loadFonts finished: $fontFile")
        } catch (e: Exception) {
            Logger2.log(
                MibevoCentral,
                LogLevel2.Error,
                "loadFonts failed: $fontFile\n${e.message}\n${Log.getStackTraceString(e)}"
            )
            fontFile.delete()
        }

        return fontFile
    }

    /**
     * Writes one certificate as base64 DER between BEGIN and END lines. Base64.DEFAULT wraps
     * output at 76 characters and ends with a newline, so the END marker starts its own line. An
     * exception for one alias is logged, and the caller's loop moves on to the next alias.
     */
    private fun writeCertificate(
        keyStore: KeyStore,
        writer: OutputStreamWriter,
        alias: String
    ) {
        try {
            writer.write("-----BEGIN CERTIFICATE-----\n")
            writer.write(
                Base64.encodeToString(
                    keyStore.getCertificate(alias).encoded,
                    Base64.DEFAULT
                )
            )
            writer.write("-----END CERTIFICATE-----\n")
        } catch (e: Exception) {
            Logger2.log(
                MibevoCentral,
                LogLevel2.Error,
                "writeSystemCertificate failed\n${e.message}\n${Log.getStackTraceString(e)}"
            )
        }
    }

    /**
     * The companion serves as the tag argument for every Logger2.log call in this class.
     */
    companion object : LogTagged {
        override val logTag: String get() {
            return "MibevoCentral"
        }
    }
}
