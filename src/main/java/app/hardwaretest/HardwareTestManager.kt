/*
 * Runs a guided speaker, microphone and camera test for a guest session and reports the outcome.
 * The init block watches the guest manager's session flow, and when a joinable session asks for a
 * hardware test it runs runSession. runSession publishes each pending step on sessionState
 * together with one shared channel, then waits for a pass or fail verdict for that step. After the
 * third verdict it posts the results through postResults and keeps them visible until it is
 * cancelled, when sessionState goes back to EMPTY. playMedia plays audio through MediaPlayer and,
 * while it plays, feeds a loudness estimate into audioLevel.
 */
package app.hardwaretest

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.media.audiofx.Equalizer
import android.media.audiofx.Visualizer
import android.util.Log
import analytics.Analytics
import app.audio.AudioRoutingManager
import app.guest.GuestManager
import app.guest.GuestSession
import app.logging.Logger2
import app.util.GeneralUtils
import app.utils.AccessToken
import app.utils.LogLevel2
import app.utils.LogTagged
import app.mibevo.portalapi.PortalApi
import app.mibevo.portalapi.fetchPortalParameters
import events.EpicPostResult
import hardwaretest.api.HwtApi
import hardwaretest.api.sendHwtEpicResults
import kotlin.coroutines.resume
import kotlin.math.abs
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class HardwareTestManager(
    guestManager: GuestManager,
    private val portalApi: PortalApi,
    val context: Context,
    val analytics: Analytics,
    private val hwtApi: HwtApi
) {
    companion object LogTag : LogTagged {
        override val logTag: String
            get() = "HardwareTestManager"
    }

    private val scope = GeneralUtils.createScopeWithDefaults(Dispatchers.Default)
    /**
     * replay = 1 gives a late collector the last level at once. DROP_OLDEST makes tryEmit from the
     * visualizer callback always succeed, so only the newest levels are kept.
     */
    val audioLevel = MutableSharedFlow<Int>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    /**
     * Starts in FinishedState, so no mic test shows as running before one is started.
     */
    val progressState = MutableStateFlow<TestState>(TestState.FinishedState)
    /**
     * Holds EMPTY whenever no session is running; runSession resets it to EMPTY in its finally
     * block.
     */
    val sessionState = MutableStateFlow(HardwareTestSession.EMPTY)

    init {
        AudioRoutingManager(context, this)

        // Two values count as equal when only fields other than id, joinability and restart
        // counter differ, so those other changes never restart a test. A new restartCounter for
        // the same id does restart it, because mapLatest cancels the running block.
        val guestFlow = guestManager.sessionState.distinctUntilChanged { old, new ->
            old.id == new.id &&
                old.isJoinable == new.isJoinable &&
                old.restartCounter == new.restartCounter
        }

        scope.launch {
            guestFlow
                .mapLatest { guest ->
                    if (guest.isJoinable && guest.joinRequest.hardwareTest) {
                        // runSession ends only by cancellation, so each new distinct guest value
                        // cancels it through mapLatest. If the new value is not joinable or asks
                        // for no hardware test, nothing new starts and the state stays EMPTY.
                        runSession(guest)
                    }
                }
                .collect()
        }
    }

    fun getSessionState(): Flow<HardwareTestSession> {
        Logger2.log(LogTag, LogLevel2.Debug, "trackSession")
        return sessionState
    }

    fun trackAudioLevel(): Flow<Int> = audioLevel

    fun trackMicTestState(): Flow<TestState> = progressState

    /** Records the microphone for up to 5 s, then plays the recording back. */
    suspend fun toggleMicTestCoroutine() = coroutineScope {
        // coroutineScope keeps this call suspended until everything the helper launches in the
        // scope has finished, and cancelling the caller cancels that work too.
        MicTestCoroutine(this@HardwareTestManager)(this)
    }

    /** Plays the test sound for 5 s. */
    suspend fun testSpeaker() = coroutineScope {
        SpeakerTestCoroutine(this@HardwareTestManager)(this)
    }

    /**
     * Suspends on the IO dispatcher until playback completes. If preparation fails it returns
     * quietly; if an effect cannot be created it releases what was built and rethrows. With
     * looping = true MediaPlayer does not report completion, so such a call ends only when it is
     * cancelled.
     */
    suspend fun playMedia(looping: Boolean, configure: MediaPlayer.() -> Unit) = withContext(Dispatchers.IO) {
        // Setup
        val mediaPlayer = MediaPlayer()

        mediaPlayer.isLooping = looping

        mediaPlayer.setAudioAttributes(
            AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_UNKNOWN)
                .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                .build()
        )

        // Runs before prepareAsync, so the caller sets the data source here.
        configure(mediaPlayer)

        // Prepare async
        val prepared = suspendCancellableCoroutine<Boolean> { continuation ->
            mediaPlayer.prepareAsync()

            mediaPlayer.setOnPreparedListener {
                continuation.resume(true)
            }

            // A preparation error ends the playback; an error while playing still reaches the
            // completion listener.
            mediaPlayer.setOnErrorListener { _, what, extra ->
                Logger2.log(LogTag, LogLevel2.Error, "playMedia: failed, what = $what, extra = $extra")
                // The isActive check stops a second resume when an error arrives after preparation
                // has already resumed the continuation.
                if (continuation.isActive) continuation.resume(false)
                false
            }

            // Cancelling while preparing releases the player here, because the code after this
            // suspension will not run.
            continuation.invokeOnCancellation {
                mediaPlayer.release()
            }
        }
        if (!prepared) {
            mediaPlayer.release()
            return@withContext
        }

        // Create effects
        val equalizer = try {
            // Priority 0 on the player's own audio session, enabled with its default band
            // settings.
            Equalizer(0, mediaPlayer.audioSessionId).apply {
                enabled = true
            }
        } catch (ex: Exception) {
            mediaPlayer.release()
            throw ex
        }

        val visualizer = try {
            Visualizer(mediaPlayer.audioSessionId).apply {
                scalingMode = Visualizer.SCALING_MODE_NORMALIZED
                setDataCaptureListener(
                    object : Visualizer.OnDataCaptureListener {
                        override fun onWaveFormDataCapture(vis: Visualizer, waveform: ByteArray, samplingRate: Int) {
                            try {
                                val rms = Visualizer.MeasurementPeakRms()
                                vis.getMeasurementPeakRms(rms)

                                // mRms is in millibels, and normalized scaling puts it between
                                // -9600 and 0, so the level runs from 0 to 100 in integer steps.
                                // For example, -4800 gives 100 - 4800 * 100 / 9600 = 50, and full
                                // silence at -9600 gives 0.
                                val loudness = 100 - abs(rms.mRms) * 100 / 9600

                                audioLevel.tryEmit(loudness)
                            } catch (ex: Exception) {
                                Logger2.log(
                                    LogTag,
                                    LogLevel2.Error,
                                    "playMedia[onWaveFormDataCapture]\n${ex.message}\n${Log.getStackTraceString(ex)}"
                                )
                            }
                        }

                        override fun onFftDataCapture(visualizer: Visualizer, fft: ByteArray, samplingRate: Int) {}
                    },
                    Visualizer.getMaxCaptureRate() / 2,
                    true,
                    false
                )
                // The smallest capture size is enough, because only the peak and RMS measurement
                // is read, not the waveform bytes. If the range is empty, the current size is
                // kept.
                captureSize = Visualizer.getCaptureSizeRange().minOrNull() ?: captureSize
                // Without peak and RMS mode, getMeasurementPeakRms in the capture callback has no
                // data to report.
                measurementMode = Visualizer.MEASUREMENT_MODE_PEAK_RMS
                enabled = true
            }
        } catch (ex: Exception) {
            equalizer.release()
            mediaPlayer.release()
            throw ex
        }

        try {
            // Start
            mediaPlayer.start()

            // Wait for the end
            suspendCancellableCoroutine { continuation ->
                mediaPlayer.setOnCompletionListener {
                    // The empty onCancellation lambda means a completion that races with
                    // cancellation is dropped without error.
                    continuation.resume(Unit) {}
                }
            }
        } finally {
            // Cleanup
            equalizer.enabled = false
            // The finally block runs on normal completion, on cancellation and on exceptions, so
            // the effects and the player are released on every path out of playback.
            equalizer.release()

            visualizer.enabled = false
            visualizer.release()
            visualizer.setDataCaptureListener(null, 0, false, false)

            mediaPlayer.release()
        }
    }

    /**
     * The same conflated channel is handed to each pending state, so the UI answers every step on
     * one channel. A second send before the receive replaces the first, so only the latest verdict
     * for a step is read.
     */
    private suspend fun runSession(guest: GuestSession) {
        try {
            Logger2.log(LogTag, LogLevel2.Debug, "runSession: test initiated")

            val resultChannel = Channel<Boolean>(Channel.CONFLATED)

            sessionState.value = HardwareTestSession(
                id = guest.id,
                allowMalfunction = !guest.joinRequest.hardwareStrictMode,
                state = SessionState.PendingSpeakerState(resultChannel)
            )

            val portal = guest.joinRequest.portal

            // Cancellation while waiting here jumps to the finally block, which clears the state.
            val speakerResult = resultChannel.receive()

            analytics.trackTestResult(if (speakerResult) "speakerPassed" else "speakerFailed", portal)
            Logger2.log(LogTag, LogLevel2.Debug, "runSession: speakerResult = $speakerResult")

            sessionState.value = sessionState.value.copy(
                state = SessionState.PendingMicState(resultChannel)
            )

            val micResult = resultChannel.receive()

            analytics.trackTestResult(if (micResult) "micPassed" else "micFailed", portal)
            Logger2.log(LogTag, LogLevel2.Debug, "runSession: micResult = $micResult")

            sessionState.value = sessionState.value.copy(
                state = SessionState.PendingCameraState(resultChannel)
            )

            val cameraResult = resultChannel.receive()

            analytics.trackTestResult(if (cameraResult) "cameraPassed" else "cameraFailed", portal)
            Logger2.log(LogTag, LogLevel2.Debug, "runSession: cameraResult = $cameraResult")

            sessionState.value = sessionState.value.copy(
                state = SessionState.CompleteState(micResult, speakerResult, cameraResult)
            )

            Logger2.log(LogTag, LogLevel2.Debug, "runSession: test complete")

            // postResults reads sessionState, so it must come after CompleteState has been set.
            postResults(guest)

            // Holds the completed results on screen until mapLatest cancels this session.
            awaitCancellation()
        } finally {
            Logger2.log(LogTag, LogLevel2.Debug, "runSession: test stopped")

            sessionState.value = HardwareTestSession.EMPTY
        }
    }

    suspend fun postResults(guest: GuestSession) {
        Logger2.log(LogTag, LogLevel2.Debug, "postResults")

        // This local shadows the property; from here on, sessionState means the step state, not
        // the flow.
        val sessionState = sessionState.value.state

        if (sessionState !is SessionState.CompleteState) {
            Logger2.log(LogTag, LogLevel2.Debug, "postResults: skipped - no hwt results to post, state = $sessionState")
            return
        }

        // Only guests whose join request carries valid extra data have results posted.
        val isEpic = guest.joinRequest.extra.isExtraDataValid

        if (!isEpic) {
            Logger2.log(LogTag, LogLevel2.Debug, "postResults: skipped - not epic")
            return
        }

        val portal = guest.joinRequest.portal

        try {
            val portalParams = withContext(Dispatchers.IO) {
                portalApi.fetchPortalParameters(portal, AccessToken.EMPTY)
            }

            if (!portalParams.isLoaded) {
                analytics.trackEpicPostResults(EpicPostResult.InvalidPortalParams, portal)

                Logger2.log(LogTag, LogLevel2.Debug, "postResults: skipped - portal params are invalid")

                return
            }

            if (!portalParams.epicServiceEnabled) {
                analytics.trackEpicPostResults(EpicPostResult.EpicServiceDisabled, portal)

                Logger2.log(LogTag, LogLevel2.Debug, "postResults: skipped - epic service not enabled")

                return
            }

            // Not wrapped in an IO context, so this call runs on the caller's dispatcher.
            val portalServices = portalApi.getPortalServicesList(portalParams.mibevoCloudServicesURL)

            // The service list's secondState is the entry used as the epic service.
            val epicService = portalServices.secondState

            if (!epicService.isAvailable) {
                analytics.trackEpicPostResults(EpicPostResult.EpicServiceNotAvailable, portal)

                Logger2.log(LogTag, LogLevel2.Debug, "postResults: skipped - epic service not available")

                return
            }

            val token = guest.joinRequest.token

            withContext(Dispatchers.IO) {
                sendHwtEpicResults(token, sessionState, epicService.url, portal, hwtApi)
            }

            analytics.trackEpicPostResults(EpicPostResult.Success, portal)

            Logger2.log(LogTag, LogLevel2.Debug, "postResults: successful")
        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Exception) {
            // A failure is recorded as TokenMissing when the join request has an empty token, and
            // as Failure otherwise.
            analytics.trackEpicPostResults(
                if (guest.joinRequest.token.isEmpty())
                    EpicPostResult.TokenMissing
                else
                    EpicPostResult.Failure,
                portal
            )

            Logger2.log(
                LogTag,
                LogLevel2.Error,
                "postResults: failed to send results\n${ex.message}\n${Log.getStackTraceString(ex)}"
            )
        }
    }
}
