/*
 * Backs a call ringing screen by turning the conference stream from conferenceManager into a ring
 * style, a status message, an auto-answer decision and a disconnect watcher. The first init
 * collector stores each emitted conference in `conference`, and answerCall later reads that field.
 * The collector empties answerJob and connectionJob whenever the conference id changes, and the
 * user actions empty them too, so work from an earlier call is not left in the slots. A second
 * collector calls start() on finished contact or incoming calls once the user is logged out.
 * Camera, microphone and rejection actions are handed to the managers in coroutines.
 */
package app.ringing

import android.content.Context
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import analytics.Analytics
import events.ContactCallType
import app.flows.JobSlot
import app.flows.toLiveData
import app.flows.withPrevious
import app.navigation.NavigationManager
import app.network.ConnectionRepository
import app.network.ContactsManager
import app.network.NetworkProvider
import app.network.NetworkState
import app.network.ServiceController
import app.prefs.PrefsStore
import app.ui.base.BaseViewModel
import app.utils.LogLevel2
import app.utils.LogTagged
import app.utils.ProgressLiveData
import app.utils.UiText
import app.mibevo.Conference
import app.mibevo.ConferenceState
import app.mibevo.ExitReason
import app.mibevo.JoinSource
import com.mibevo.neomobile.R
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import app.logging.log
import app.utils.trackProgress
import java.util.concurrent.TimeUnit

class RingingViewModel(
    val settings: PrefsStore,
    internal val analytics: Analytics,
    internal val contactsManager: ContactsManager,
    private val connectionManager: NetworkState,
    private val navigationManager: NavigationManager,
    internal val conferenceManager: ConnectionRepository,
    private val conferenceMediaManager: ServiceController,
    authManager: NetworkProvider
) : BaseViewModel(TAG) {

    /**
     * Each style carries an icon and a title, plus two ring colours that are resolved from a
     * Context only when they are drawn.
     */
    sealed class RingStyle(
        @DrawableRes val iconRes: Int,
        @StringRes val titleRes: Int
    ) {

        @ColorInt
        abstract fun getFirstRingColor(context: Context): Int

        @ColorInt
        abstract fun getSecondRingColor(context: Context): Int

        object IncomingCallStyle : RingStyle(
            iconRes = R.drawable.ic_incomingcall,
            titleRes = R.string.DIRECTDIAL__call_from
        ) {

            @ColorInt
            override fun getFirstRingColor(context: Context) =
                context.getColor(R.color.colorIncomingCallFirstRing)

            @ColorInt
            override fun getSecondRingColor(context: Context) =
                context.getColor(R.color.colorIncomingCallSecondRing)
        }

        object OutgoingCallStyle : RingStyle(
            iconRes = R.drawable.ic_outgoingcall,
            titleRes = R.string.DIRECTDIAL__calling
        ) {

            @ColorInt
            override fun getFirstRingColor(context: Context) =
                context.getColor(R.color.colorOutgoingCallFirstRing)

            @ColorInt
            override fun getSecondRingColor(context: Context) =
                context.getColor(R.color.colorOutgoingCallSecondRing)
        }

        /**
         * Not a data class, so each failure creates a new instance that is compared by identity
         * and differs from any earlier failure style even when the title is the same.
         */
        class CallFailureStyle(
            @StringRes titleRes: Int
        ) : RingStyle(
            iconRes = R.drawable.ic_noanswer_error,
            titleRes = titleRes
        ) {

            @ColorInt
            override fun getFirstRingColor(context: Context) =
                context.getColor(R.color.colorOutgoingCallFailureFirstRing)

            @ColorInt
            override fun getSecondRingColor(context: Context) =
                context.getColor(R.color.colorOutgoingCallFailureSecondRing)
        }
    }

    companion object : LogTagged {
        private const val TAG = "RingingViewModel"
        override val logTag = TAG
        /**
         * 3 seconds expressed in milliseconds, which is 3000.
         */
        val S = TimeUnit.SECONDS.toMillis(3)
    }

    /**
     * Holds Conference.Empty until the first emission arrives, so answerCall runs neither branch
     * if it is called before then.
     */
    private var conference: Conference = Conference.Empty

    internal val answerJob: JobSlot = JobSlot(viewModelScope)
    internal val connectionJob: JobSlot = JobSlot(viewModelScope)

    /**
     * Also serves as the auto-answer flag: it is true only for a new incoming call while the
     * auto-answer setting is on.
     */
    val videoEnabled = MutableLiveData(false)
    val callDuration = MutableLiveData(0L)
    val statusStyle = MutableLiveData<RingStyle>()

    val timer = ProgressLiveData()
    val messageState = MutableLiveData<UiText>(UiText.EMPTY)

    /**
     * The values of ContactNameFlow are used as contact ids; flatMapLatest drops the lookup for
     * the previous id when the mode changes, and filterNotNull hides ids that have no contact.
     */
    val conferenceState = ContactStateFlow(
        ContactNameFlow(conferenceManager.observeMode())
            .flatMapLatest { contactsManager.getContactById(it).filterNotNull() }
    ).toLiveData(viewModelScope)

    val connectedState = connectionManager.observeConnected().toLiveData(viewModelScope)
    val mediaState = conferenceMediaManager.observeHealth().toLiveData(viewModelScope)
    val cameraState = conferenceMediaManager.observeOptions().toLiveData(viewModelScope)
    val microphoneState = conferenceMediaManager.observeSnapshot().toLiveData(viewModelScope)

    init {
        // UNDISPATCHED runs the collector up to its first suspension before init returns, so the
        // first conference is handled straight away.
        viewModelScope.launch(start = CoroutineStart.UNDISPATCHED) {
            conferenceManager.observeMode()
                .withPrevious()
                .trackProgress(timer) { event ->
                    event.current.state.isSetUp && event.current.state !is ConferenceState.Calling
                }
                .collect { event ->
                    log(LogLevel2.Debug, "onConferenceChanged: conference = ${event.current}")

                    conference = event.current

                    // On the first emission previous is null, so the ids always differ and the
                    // per-call setup runs once for each new conference.
                    if (event.current.id != event.previous?.id) {
                        answerJob.replaceJob(null)
                        connectionJob.replaceJob(null)

                        // For example, with the setting on and a DialOut source the flag becomes
                        // false, so no auto-answer job is started.
                        if (settings.portalKeySync.autoAnswerEnabled.value
                            && event.current.source is JoinSource.IncomingCall
                        ) {
                            videoEnabled.value = true
                        } else {
                            videoEnabled.value = false
                        }

                        if (videoEnabled.value == true) {
                            // Answers automatically after S (3 s). A manual accept or
                            // reject first cancels this through answerJob.
                            answerJob.replaceJob(viewModelScope.launch(start = CoroutineStart.UNDISPATCHED) {
                                IncomingCallAutoAnswer(this@RingingViewModel).run()
                            })
                        }

                        if (event.current.source is JoinSource.IncomingCall) {
                            // Runs once for each new incoming conference id, not on every state
                            // change.
                            conferenceMediaManager.setEnabled()
                        }
                    }

                    // Dial-out conferences keep their previous style and message, and get no
                    // disconnect watcher.
                    if (conference.source !is JoinSource.DialOut) {
                        val state = event.current.state
                        // Calling always shows the incoming style, whatever the source. States
                        // that match no branch, and errors on incoming calls, keep the previous
                        // style and message.
                        when {
                            state is ConferenceState.Calling -> {
                                messageState.value = UiText.EMPTY
                                statusStyle.value = RingStyle.IncomingCallStyle
                            }

                            state is ConferenceState.Joining -> {
                                statusStyle.value = when (event.current.source) {
                                    is JoinSource.IncomingCall -> RingStyle.IncomingCallStyle
                                    else -> RingStyle.OutgoingCallStyle
                                }

                                messageState.value = UiText.EMPTY
                            }

                            state is ConferenceState.Finished && state.result.error -> {
                                if (event.current.source !is JoinSource.IncomingCall) {
                                    // NoOneJoined maps to "not available / no answer", and every
                                    // other error result maps to "connection error / call failed".
                                    if (state.result == ExitReason.NoOneJoined) {
                                        messageState.value =
                                            UiText.fromResource(R.string.DIRECTDIAL__user_not_available)
                                        statusStyle.value =
                                            RingStyle.CallFailureStyle(R.string.DIRECTDIAL__no_answer)
                                    } else {
                                        messageState.value = UiText.fromResource(R.string.DIALOUT__connection_error)
                                        statusStyle.value =
                                            RingStyle.CallFailureStyle(R.string.DIRECTDIAL__call_failed)
                                    }
                                }
                            }
                        }

                        // Relaunched on every emission, replacing the earlier watcher. It waits
                        // for the first false from observeConnected and uses the `state` captured
                        // from the emission that started it, so a Joining state sets no message.
                        connectionJob.replaceJob(viewModelScope.launch(start = CoroutineStart.UNDISPATCHED) {
                            connectionManager.observeConnected()
                                .filter { connected -> !connected }
                                .take(1)
                                .collect {
                                    if ((state is ConferenceState.Calling)) {
                                        messageState.value = UiText.fromResource(R.string.DIALOUT__connection_error)
                                    } else if (state is ConferenceState.Finished) {
                                        messageState.value = UiText.fromResource(R.string.DIRECTDIAL__call_was_ended)
                                    }
                                }
                        })
                    }
                }
        }

        // Leaves a finished contact or incoming call once the session is no longer active
        viewModelScope.launch(start = CoroutineStart.UNDISPATCHED) {
            // combine re-emits when either the auth status or the conference changes, so start()
            // can run again for the same finished conference if the auth status emits again.
            combine(authManager.statusFlow, conferenceManager.observeMode(), ::Pair)
                .filter { (auth, current) ->
                    !auth.state.isLoggedIn && current.state is ConferenceState.Finished
                }
                .map { it.second }
                .collect { current ->
                    val source = current.source
                    if (source is JoinSource.Contact || source is JoinSource.IncomingCall) {
                        conferenceManager.start()
                    }
                }
        }

    }

    /**
     * Identical to answerCall apart from recording the join request in analytics first.
     */
    fun acceptCall() {
        log(LogLevel2.Debug, "acceptCall")
        analytics.trackJoinRequest(ContactCallType.IncomingCallAnswer)

        answerCall()
    }

    /**
     * Both slots are emptied first so that a pending auto-answer or disconnect watcher cannot act
     * after the user's choice.
     */
    fun answerCall() {
        log(LogLevel2.Debug, "answerCall")

        answerJob.replaceJob(null)
        connectionJob.replaceJob(null)

        viewModelScope.launch(start = CoroutineStart.UNDISPATCHED) {
            // Reads a snapshot of the field, so a conference change made during this call does not
            // affect which branch runs.
            val current = conference

            when {
                current.state is ConferenceState.Calling -> {
                    // An incoming ring is answered by resuming the continuation held by the
                    // Calling state.
                    current.state.continuation.resume(Unit)
                }

                // Only reached when the state is not Calling. Contact calls go through disconnect
                // while navigation is locked. Any other source does nothing.
                current.source is JoinSource.Contact -> {
                    navigationManager.lockNavigation {
                        conferenceManager.disconnect(current.source.contact)
                    }
                }
            }
        }
    }

    /**
     * Like answerCall, this empties both slots before acting.
     */
    fun rejectCall() {
        log(LogLevel2.Debug, "rejectCall")

        answerJob.replaceJob(null)
        connectionJob.replaceJob(null)

        // configure(Finished) runs before start(), and the job is tied to the progress timer with
        // 0 as its second argument.
        timer.bindToJob(viewModelScope.launch(start = CoroutineStart.UNDISPATCHED) {
            conferenceManager.configure(ExitReason.Finished)
            conferenceManager.start()
        }, 0)
    }

    /**
     * The toggle is left entirely to fetchAll. cameraState is not read here.
     */
    fun toggleCameraMutedState() {
        log(LogLevel2.Debug, "toggleCameraMutedState")

        viewModelScope.launch(start = CoroutineStart.UNDISPATCHED) {
            conferenceMediaManager.fetchAll()
        }
    }

    /**
     * The toggle is left entirely to sync. microphoneState is not read here.
     */
    fun toggleMicrophoneMutedState() {
        log(LogLevel2.Debug, "toggleMicrophoneMutedState")

        viewModelScope.launch(start = CoroutineStart.UNDISPATCHED) {
            conferenceMediaManager.sync()
        }
    }

}
