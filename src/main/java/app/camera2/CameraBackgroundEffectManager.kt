/*
 * Switches camera background blur on or off on the SDK endpoint, based on conference readiness, a
 * stored preference and portal parameters. Building the object starts copying the bundled effect
 * assets on the IO dispatcher, and applyEffect waits for that work to finish. One collector
 * watches for ById-matched conferences that reach Prepared, and each distinct one resets the
 * shared enabled flag from the blurByDefault preference. A second collector combines that flag
 * with the portal parameters and pushes Blur or None whenever the result changes. If the asset
 * copy failed, no effect is ever sent.
 */
package app.camera2

import android.content.Context
import app.bnb.BnbResources
import app.network.ConnectionRepository
import app.prefs.PrefsStore
import app.scope.ClientConfig
import app.util.CommonUtils
import app.utils.LogLevel2
import app.utils.LogTagged
import app.mibevo.ConferenceMatcher
import app.mibevo.ConferenceState
import app.mibevo.rooms.MibevoConferenceManager
import app.mibevo.rooms.MibevoPortalParametersManager
import app.mibevo.sdk.SdkEndpointApi
import com.fenriro.sdk.utils.ContextProvider
import com.fenriro.utils.FileUtilsNN
import com.mibevo.MibevoClient.Endpoint.EndpointCameraEffectInfo
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import app.logging.Logger2

/**
 * Implements conditionally enabled camera background blur.
 */
class CameraBackgroundEffectManager(
    context: Context,
    private val endpointHolder: SdkEndpointApi,
    scope: ClientConfig,
    conferenceManager: ConnectionRepository,
    prefs: PrefsStore,
    portalParametersManager: MibevoPortalParametersManager,
) {
    /**
     * Starts at construction without waiting for a caller; the Deferred holds null when deleting,
     * copying or building the resources throws.
     */
    private val bnbResources = scope.async(Dispatchers.IO) {
        val bnbResourcesDir = File(context.filesDir, "mibevo/bnb-resources")
        try {
            // Replace any previously extracted resources with a fresh copy from the assets
            bnbResourcesDir.deleteRecursively()

            // BnbResources below points at bnbResourcesDir and its effects subfolders, which this
            // copy step is relied on to fill.
            CommonUtils.copyAssetDirectory(context, "mibevo/bnb-resources")
            BnbResources(
                root = bnbResourcesDir,
                backgroundBlurEffect = File(bnbResourcesDir, "effects/blurred-background"),
                virtualBackgroundEffect = File(bnbResourcesDir, "effects/virtual-background"),
            )
        } catch (e: Exception) {
            // Returning null here makes every later applyEffect call return early instead of
            // failing.
            e.printStackTrace()
            null
        }
    }

    /**
     * Initializers run in declaration order, so these contexts are set after extraction has been
     * launched but before either collector below starts.
     */
    init {
        ContextProvider.setContext(context)
        FileUtilsNN.setContext(context)
    }

    /**
     * Starts false, so once portal parameters first emit, NoneEffect is applied before any
     * conference is prepared.
     */
    private val enabled: MutableStateFlow<Boolean> = MutableStateFlow(false)

    init {
        // Requires the MibevoConferenceManager implementation; any other ConnectionRepository
        // throws ClassCastException here.
        val conferenceManagerImpl = conferenceManager as MibevoConferenceManager
        // The pair of conference and matcher is needed only to drop non-ById matchers; after that
        // only the conference is kept.
        val readyConferences = conferenceManagerImpl.conference
            .combine(conferenceManagerImpl.conferenceMatcher) { conference, matcher -> conference to matcher }
            .filter { (_, matcher) -> matcher is ConferenceMatcher.ById }
            .map { (conference, _) -> conference }
            .filter { it.state == ConferenceState.Prepared }
            .distinctUntilChanged()
        scope.launch {
            readyConferences.collect {
                // The preference is read once per distinct prepared conference, so changing it
                // later has no effect until the next such conference.
                enabled.value = prefs.portalKeySync.blurByDefault.value
            }
        }

        // For example, enabled true with customizedBackgroundDisabled true gives false, and
        // NoneEffect is applied.
        val effectEnabled = enabled
            .combine(portalParametersManager.trackPortalCustomParameters()) { featureEnabled, portalParameters -> featureEnabled && !portalParameters.customizedBackgroundDisabled }
            .distinctUntilChanged()
        scope.launch {
            effectEnabled.collect { enabled ->
                applyEffect(if (enabled) CameraEffect.BlurEffect else CameraEffect.NoneEffect)
            }
        }
    }

    private suspend fun applyEffect(effect: CameraEffect?) {
        // Suspends until asset extraction completes.
        val bnbResources = this.bnbResources.await() ?: return

        if (effect == null) return

        Logger2.log(Companion, LogLevel2.Debug, "cameraEffectType: ${effect.type}")

        val endpointCameraEffectInfo = EndpointCameraEffectInfo().apply {
            effectType = effect.type
            token =
                "yP3dl+HLWuvbCBP65hfTXjRKfEC8pkAjGbiOTzWJ7EqOv1CPuRAzMXL/FL+QCPM/+L9SaFjkOqgbUjzlCV3HG5IqgIXScOmDG9AFZKaWjzgY9JsbOjP1ryvjz0GY2fS7CmfsNJt8mshflXzNW2pGEEOv1QRxbdMYz4nU1MiT0B54amokYGrzOBjCPgaTVJURMfcgOY1ch7q8Ga6JtgWgEGQZFiieAqb4MinvoBiti3nYNt4c6bzFAoAetuwar2LlzXwmjvRLhL+Ij/tQ4s7jkZQmq1pqg1JK4K3dsdcB3VM9ZHn70K5+f6l74Teu0KE1RF6efLH86HsU5bbTNmzqNftbmYPXhB4SRHRRjmXk2FB8fE8B43S/j15InvN/RHctHcMYmBeyjmv2vJvaMQIWMboo86S8Ati4R147u7JSetkFnFJF1wGAz77DPQUiFdyIdzGI6qxKF8rsLqgqhXRrlZXfnxkupsqjwmA5fbR4pxrhq1xRWGngWQd0xP1Y9xl7GD9fFNcyrFCvGIHb2DaHdsjOYDhtfRouWJcYTD2lE2juHMPIpDforQDjwQG7r0hHE6N0sWafyQ/SbNHrOTVY6mdJGe9CMvG9"
            pathToResources = bnbResources.root.absolutePath
            pathToEffect = bnbResources.backgroundBlurEffect.absolutePath
            // Blur sends 6 and None sends the default 0.
            blurIntensity = effect.intensity.toLong()
        }

        endpointHolder.endpoint.setCameraBackgroundEffect(endpointCameraEffectInfo)
    }

    companion object : LogTagged {
        override val logTag: String
            get() = "CameraBackgroundEffectManager"
    }
}
