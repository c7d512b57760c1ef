/*
 * Holds the in-call screen's state for Android views. The constructor's repositories and managers
 * are observed in init, and each collector copies what it receives into the LiveData and StateFlow
 * fields, the jump-bar PopupItems and the status indicators that the screen binds to. One-shot
 * screen actions travel as InCallEvent values through callScreenState, and short hints next to a
 * button travel through notificationLiveData. Waiting-room media works as a small state machine:
 * CallStatusCollector picks a PlaybackState, JumpBarCollector releases each replaced player and
 * switches the media manager, and onCleared releases the last one. Every collection runs in
 * viewModelScope, so all of it stops when the view model is cleared.
 */
package app.incall

import analytics.Analytics
import android.content.Context
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.camera2.CameraBackgroundEffectManager
import app.capture2.CaptureState
import app.capture2.SnapshotManager
import app.flows.WithPrevious
import app.adapters.ViewBindingAdapters.formatCounter
import app.logging.Logger2
import app.mibevo.CaptionBackground
import app.mibevo.CaptionTextSize
import app.mibevo.Conference
import app.mibevo.ConferenceEvent
import app.mibevo.ConferenceMatcher
import app.mibevo.ConferenceState
import app.mibevo.JoinSource
import app.mibevo.MibevoParticipant
import app.mibevo.MibevoRoom
import app.mibevo.MuteState
import app.mibevo.RoomPermissions
import app.mibevo.SessionState
import app.mibevo.MibevoVoiceOnlyState
import app.mibevo.rooms.MibevoPortalParametersManager
import app.net.response.PortalParameters
import app.network.AuthSessionStore
import app.network.ConnectionRepository
import app.network.ContactsRepository
import app.network.DataRepository
import app.network.NetworkState
import app.network.ProfileDataSource
import app.network.ServiceController
import app.network.ViewProvider
import app.popup.PopupItem
import app.prefs.PrefsStore
import app.scope.MibevoCentral
import app.screenshare.ScreenShareManager
import app.systemstate.SystemStateManager
import app.torbevik.TorbevikManager
import app.utils.LogLevel2
import app.utils.LogTagged
import app.utils.MessageHelper
import app.utils.ProgressLiveData
import app.utils.UiText
import app.flows.collectInScopeNow
import app.flows.toLiveData
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.mibevo.MibevoClient.Device.LocalRenderer
import com.mibevo.MibevoClient.Endpoint.Endpoint
import com.mibevo.neomobile.R
import invite.InviteManager
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.runningFold
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import pelrator.CCMessage
import pelrator.PelraTorManager
import statusitems.StatusItem

/**
 * This view model holds the current state of the call UI.
 */
class InCallViewModel(
    val appContext: Context,
    private val appCentral: MibevoCentral,
    private val viewProvider: ViewProvider,
    proxyManager: ConnectionRepository,
    serviceManager: ServiceController,
    val screenShareManager: ScreenShareManager,
    private val proxy: NetworkState,
    dataRepository: DataRepository,
    internal val contactsRepository: ContactsRepository,
    private val cameraBackgroundEffectManager: CameraBackgroundEffectManager,
    private val torbevikManager: TorbevikManager,
    private val prefStore: PrefsStore,
    private val snapshotManager: SnapshotManager,
    private val profileDataSource: ProfileDataSource,
    private val inviteManager: InviteManager,
    private val systemStateManager: SystemStateManager,
    private val portalParametersManager: MibevoPortalParametersManager,
    private val analytics: Analytics,
    private val pelraTorManager: PelraTorManager,
    sessionStore: AuthSessionStore,
) : ViewModel(), LogTagged {

    /**
     * The tag this class supplies as a LogTagged; every Logger2 call in this file passes the view
     * model itself, or the outer view model from a nested class.
     */
    override val logTag: String get() = "InCallViewModel"

    /**
     * These four names refer to the same objects as the constructor parameters, exposed as public
     * properties under other names. The nested collector classes and the init block reach the
     * managers only through these names, so renaming one means updating those uses.
     */
    val conferenceManager: ConnectionRepository = proxyManager
    val conferenceMediaManager: ServiceController = serviceManager
    val chatManager: DataRepository = dataRepository
    val moderationManager: AuthSessionStore = sessionStore

    /** What the screen shows next: panels, dialogs, prompts. */
    val callScreenState = MutableLiveData<InCallEvent>()

    /** A short text shown next to one of the jump-bar buttons. */
    val notificationLiveData = MutableLiveData<JumpBarItemInfo>()

    /**
     * Each PopupItem gets an id, a state drawable, a label and an optional click handler. Its
     * enabled, selected, state, visible and counter LiveData are then driven by the collectors
     * started in init, not by the button itself.
     */
    val cameraButton = PopupItem(R.id.camera_button, R.drawable.btn_camera_state, R.string.CONFERENCE__camera, onClick = ::onCameraMuteChanged)
    val microphoneButton = PopupItem(R.id.microphone_button, R.drawable.btn_microphone_state, R.string.CONFERENCE__microphone, onClick = ::onMicrophoneMuteChanged)
    val speakerButton = PopupItem(R.id.speaker_button, R.drawable.btn_speaker_state, R.string.CONFERENCE__speaker, onClick = { onSpeakerMuteChanged(it) })
    val voiceContentOnlyButton = PopupItem(R.id.voice_content_only_button, R.drawable.btn_voice_only_state, R.string.CONFERENCE__voice_content_only, onClick = AudioOnlyChangedHandler(this))
    /**
     * Chat, raise-hand and end-call clicks each launch a coroutine in viewModelScope, so clearing
     * the view model also cancels any of that click work that is still running.
     */
    val chatButton = PopupItem(R.id.chat_button, R.drawable.btn_chat_state, R.string.CONFERENCE__chat, onClick = { viewModelScope.launch(block = ChatClickedCoroutine(this)) })
    val contactsButton = PopupItem(R.id.participants_button, R.drawable.btn_participants_state, R.string.CONFERENCE__participants, onClick = { callScreenState.value = InCallEvent.ShowParticipants })
    /**
     * Toggles captions by negating the manager's current isEnabled() on each click. Whether the
     * button can be pressed follows trackCCAvailability, which init collects.
     */
    val ccButton = PopupItem(R.id.cc_button, R.drawable.btn_cc_state, R.string.CONFERENCE__closed_captioning, onClick = { pelraTorManager.setEnabled(!pelraTorManager.isEnabled()) })
    val raiseHandButton = PopupItem(R.id.raise_hand_button, R.drawable.btn_raise_hand_state, R.string.CONFERENCE__raise_hand, onClick = { viewModelScope.launch(block = RaiseHandClickedCoroutine(this)) })
    /**
     * The volume-boost and blur items have no click handler here.
     */
    val volumeBoostButton = PopupItem(R.id.volume_boost_button, R.drawable.btn_volume_boost_state, R.string.CONFERENCE__volume_boost)
    val blurButton = PopupItem(R.id.blur_button, R.drawable.btn_blur_state, R.string.CONFERENCE__blur_background)
    val shareButton = PopupItem(R.id.share_button, R.drawable.btn_share_state, R.string.CONFERENCE__share_screen, onClick = { onScreenShareClicked(it) })
    /**
     * Starts disabled. The room-permissions collector in init enables it only once
     * permissions.hasAny is true and the conference has no external parent.
     */
    val permissionButton = PopupItem(R.id.moderation_button, R.drawable.btn_moderation_state, R.string.CONFERENCE__moderation, enabled = false)
    /**
     * Enabled only while the conference state is InCall; indicatorEnabled drives it from init.
     */
    val indicatorButton = PopupItem(R.id.invite_button, R.drawable.btn_invite_state, R.string.CONFERENCE__invite, onClick = { callScreenState.value = InCallEvent.ShowInvite })
    /**
     * Enabled only while in the call and not joined through a JoinRequest; optionEnabled drives it
     * from init.
     */
    val optionButton = PopupItem(R.id.dtmf_button, R.drawable.btn_dtmf_state, R.string.CONFERENCE__dtmf, onClick = { callScreenState.value = InCallEvent.ShowDtmf })
    val endCallButton = PopupItem(R.id.end_call_button, R.drawable.btn_end_call_state, R.string.CONFERENCE__end_call, onClick = { viewModelScope.launch(block = EndCallClickedCoroutine(this)) })

    /**
     * Holds the fifteen jump-bar items in a single list, with end call first.
     */
    val jumpBarItems: List<PopupItem> = listOf(
        endCallButton, cameraButton, microphoneButton, speakerButton, voiceContentOnlyButton, chatButton, contactsButton,
        shareButton, raiseHandButton, ccButton, volumeBoostButton, blurButton, permissionButton, indicatorButton,
        optionButton
    )

    /**
     * Aliases, not extra items: the audio-only collector writes through audioOnlyItem, and the
     * screen-share collector writes through sessionItem.
     */
    val audioOnlyItem = voiceContentOnlyButton
    val sessionItem = shareButton

    /**
     * The only status item made visible here, and the only one with a click handler, which emits
     * InCallEvent.NetworkQuality. RecordingStateCollector sets the visibility of the recording and
     * paused items, and updateSecureStatus sets the secure item.
     */
    val networkQualityIndicator = StatusItem.Action(R.id.network_quality_indicator, R.drawable.ic_network_quality, onClick = { callScreenState.value = InCallEvent.NetworkQuality })
        .apply { visibleState.value = true }
    val recordingIndicator = StatusItem.Action(R.id.recording_indicator, R.drawable.ic_recording)
    val secondaryIndicator = StatusItem.Action(R.id.recording_paused_indicator, R.drawable.ic_recording_paused)
    val secureIndicator = StatusItem.Action(R.id.secure_indicator, R.drawable.ic_secure)
    val statusItems: List<StatusItem> = listOf(networkQualityIndicator, recordingIndicator, secondaryIndicator, secureIndicator)

    var linkStatus: LinkStatus = LinkStatus.DEFAULT

    /**
     * The same LiveData object is exposed again as screenShareState below, so a write through
     * either name reaches observers of both.
     */
    val sessionState = MutableLiveData<SessionState>()
    val recording = MutableLiveData(false)
    /**
     * A plain field, not observable. It is set by RecordingStateCollector and read only by
     * updateSecureStatus, so changing it without calling that method leaves the indicator stale.
     */
    var secure = false
    /**
     * Always the negation of the microphone snapshot's isMuted, written by MuteStateCollectJob.
     */
    val unmuted = MutableLiveData(false)
    val mutedLiveData = MutableLiveData(false)
    /**
     * participant follows observeParticipant. loudestSpeaker follows the selected profile and
     * falls back to MibevoParticipant.EMPTY when the profile is null.
     */
    val participant = MutableLiveData(MibevoParticipant.EMPTY)
    val loudestSpeaker = MutableLiveData(MibevoParticipant.EMPTY)
    /**
     * Written only by DeviceStateCollector, with the title that ParticipantLayoutCombiner picks.
     */
    val callStateTitleLiveData = MutableLiveData(CallStateTitle.Single)
    /**
     * Despite its name, this is a MutableStateFlow, so it always holds a PlaybackState and starts
     * at Idle. CallStatusCollector and reportWaitingRoomError write it. Every state it replaces
     * gets its player released by JumpBarCollector, and the final state is released in onCleared.
     */
    val playbackStateLiveData = MutableStateFlow<PlaybackState>(PlaybackState.Idle)
    internal val mediaState: Flow<PlaybackState> = playbackStateLiveData
    val ccEnabledLiveData = MutableLiveData(false)
    /**
     * Caption style comes straight from the preference store's LiveData, so a preference change
     * reaches the screen without passing through this class.
     */
    val captionBackgroundLiveData: LiveData<CaptionBackground> = prefStore.portalKeySync.pelraTorBackground.liveData
    val captionTextSizeLiveData: LiveData<CaptionTextSize> = prefStore.portalKeySync.pelraTorFontSize.liveData
    /** The caption messages shown over the call. */
    val messagesLiveData: LiveData<List<CCMessage>> = pelraTorManager.trackMessages().toLiveData(viewModelScope)
    val readyToCaptureLiveData = MutableLiveData(false)
    val talkBackEnabledLiveData = MutableLiveData(false)
    val audioEnabledLiveData = MutableLiveData(false)
    val statsTextLiveData = MutableLiveData("")
    /** The local devices' statistics text shows while this is on (a chat command turns it on). */
    val statsVisibleFlow: StateFlow<Boolean> = viewProvider.getVisibleFlow()
    /** Whether the waiting-room player is playing. */
    val playingLiveData = MutableLiveData(false)
    /**
     * Feeds the combine in CallQualityCollector, so every change here re-runs that collector with
     * the latest event and portal parameters.
     */
    val panelExpanded = MutableStateFlow(false)
    /**
     * Read by updateSecureStatus, where a null value counts as not pinned.
     */
    val pinned = MutableLiveData(false)
    val autoHideState = MutableLiveData(false)
    val screenShareState: MutableLiveData<SessionState> = sessionState
    val progressState = ProgressLiveData()
    /**
     * Another name for progressState; both names refer to the same ProgressLiveData.
     */
    val endCallJobs = progressState
    /**
     * EndCallCollector reads this flag. While it is true, the end-call prompt is not emitted.
     */
    var feccDialogShown = false

    /** The call renders into this view; it outlives the fragment's views. */
    val videoViewPort = FillLayout(appContext).apply {
        // Attaching the renderer waits for the first layout pass, because showViewAt needs the
        // view's measured width and height.
        addOnLayoutChangeListener(RendererLayoutListener(appCentral.sdkApi.endpoint, this))
    }

    /**
     * The shared conference source. Several flows below derive from it, and init collects each one
     * separately.
     */
    private val conference: Flow<Conference> = conferenceManager.observeMode()

    private val voiceOnlyState: Flow<MibevoVoiceOnlyState> = conferenceMediaManager.observeHealth()

    /**
     * Emits only when the voice-only flag changes. For example, isVoiceOnly values false, true,
     * true, false, true pass as false, true, false, true, so the camera hint is shown twice.
     * Nothing clears the hint when voice-only turns off.
     */
    private val cameraHintRequested: Flow<Boolean> = voiceOnlyState.map { it.isVoiceOnly }.distinctUntilChanged()

    /**
     * combine emits nothing until both sources have produced a value. After that, it emits the
     * latest pair whenever either source changes. The next flow works the same way.
     */
    private val roomPermissionsWithConference: Flow<Pair<RoomPermissions, Conference>> =
        combine(conferenceManager.observeQueue(), conference, ::Pair)

    private val matcherWithConference: Flow<Pair<ConferenceMatcher, Conference>> =
        combine(conferenceManager.observeStats(), conference, ::Pair)

    /** Releases the waiting-room player that a new playback state replaced. */
    private val sideEffects: Flow<Unit> = playbackStateLiveData
        .runningFold(WithPrevious<PlaybackState?>(null, PlaybackState.Idle)) { last, next -> WithPrevious(last.current, next) }
        .map { }

    private val indicatorEnabled: Flow<Boolean> = conference.map { it.state == ConferenceState.InCall }

    /**
     * For example, an InCall conference whose source is a JoinRequest gives false, and the same
     * conference joined by any other source gives true.
     */
    private val optionEnabled: Flow<Boolean> = conference.map { it.state == ConferenceState.InCall && it.source !is JoinSource.JoinRequest }

    /**
     * Only voice-only states pass, so showAudioOnlyInfo never sees an inactive state.
     */
    private val audioOnlyInfo: Flow<MibevoVoiceOnlyState> = voiceOnlyState.filter { it.isVoiceOnly }

    /**
     * This block must stay after the properties above. Kotlin runs initializers and init blocks in
     * declaration order, so a flow declared below it would still be null when it is collected
     * here.
     */
    init {
        // The hint is posted each time voice-only turns on, and it replaces whatever hint
        // notificationLiveData held before.
        cameraHintRequested.collectInScopeNow(viewModelScope) { showHint: Boolean ->
            if (showHint) {
                notificationLiveData.value = JumpBarItemInfo(cameraButton, UiText.fromResource(R.string.VOICE_ONLY__camera_hint))
            }
        }

        roomPermissionsWithConference.collectInScopeNow(viewModelScope) { (permissions: RoomPermissions, conference: Conference) ->
            Logger2.log(
                this@InCallViewModel,
                LogLevel2.Debug,
                "trackRoomPermissions: permissions = $permissions, isBreakout = ${conference.hasExternalParent()}"
            )
            // For example, hasAny true inside a conference with an external parent leaves the
            // button disabled, because both conditions must hold.
            permissionButton.enabledLiveData.value = permissions.hasAny && !conference.hasExternalParent()
        }

        // Only keeps the flow collected; the emitted values are ignored.
        sideEffects.collectInScopeNow(viewModelScope) { }

        indicatorEnabled.collectInScopeNow(viewModelScope) { enabled: Boolean ->
            indicatorButton.enabledLiveData.value = enabled
        }

        // Because combine emits on a change from either side, ConferenceMatched is posted again on
        // every emission while the matcher keeps matching the current id, not only the first time.
        matcherWithConference.collectInScopeNow(viewModelScope) { (matcher: ConferenceMatcher, conference: Conference) ->
            if (matcher.matches(conference.id)) {
                callScreenState.value = InCallEvent.ConferenceMatched
            }
        }

        optionEnabled.collectInScopeNow(viewModelScope) { enabled: Boolean ->
            optionButton.enabledLiveData.value = enabled
        }

        // A null token or a blank token, including one that is only whitespace, is dropped. Every
        // other token emission posts the moderator broadcast event again.
        moderationManager.getTokenFlow().filterNotNull().filterEmptyTokens().collectInScopeNow(viewModelScope) {
            callScreenState.value = InCallEvent.ShowModeratorBroadcast
        }

        torbevikManager.trackExamMessages().collectInScopeNow(viewModelScope) { message ->
            callScreenState.value = InCallEvent.ShowTorbevikMessage(message)
        }

        startAudioOnlyInfoTextTracking()

        viewModelScope.launch { InCallCollectStatsLambda(viewProvider.getStatsFlow(), this@InCallViewModel)(this) }
        viewModelScope.launch { SessionStateCollectJob(screenShareManager.state, this@InCallViewModel).run(this) }
        viewModelScope.launch { CollectParticipantCountJob(chatManager.level, this@InCallViewModel).run(this) }
        // The triple re-emits when a non-null conference event arrives, when portal parameters
        // change, or when panelExpanded flips. Each source must have emitted once before anything
        // reaches CallQualityCollector.
        viewModelScope.launch { CallQualityCollector(combine(conferenceManager.observeEvents().filterNotNull(), portalParametersManager.trackPortalCustomParameters(), panelExpanded, StateTripleFactory::combine), this@InCallViewModel).collect(this) }
        // transformLatest cancels the room lookup still running for the previous name when the API
        // name changes. The lookup emits values typed Any?, and only MibevoRoom values reach
        // RecordingStateCollector; anything else is dropped.
        viewModelScope.launch { RecordingStateCollectJob(conference.map { it.apiNameOrEmpty }.distinctUntilChanged().transformLatest<String, Any?> { emitRoomsOrEmpty(this, it) }.filterIsInstance<MibevoRoom>(), this@InCallViewModel).run(this) }
        viewModelScope.launch { ConnectionStateLauncher(snapshotManager.trackState(), this@InCallViewModel).run(this) }
        viewModelScope.launch { TalkBackStateLauncher(systemStateManager.trackAccessibilityTalkBack(), this@InCallViewModel).run() }

        // The CC button's enabled state follows availability directly. Its selected look is not
        // set here.
        pelraTorManager.trackCCAvailability().collectInScopeNow(viewModelScope) { available -> ccButton.enabledLiveData.value = available }
        viewModelScope.launch { CaptionStateCollector(pelraTorManager.trackState(), this@InCallViewModel).collect(this) }
        viewModelScope.launch { InCallCollectAudioStateLambda(moderationManager.getActiveFlow().filterNotNull(), this@InCallViewModel)(this) }

        // The following jobs each collect their own subscription. For example, observeParticipant
        // is collected twice, once to update participant and once to post updates for participants
        // who are not local.
        viewModelScope.launch { AudioOnlyModeCollectJob(voiceOnlyState, this@InCallViewModel).run(this) }
        viewModelScope.launch { CollectMuteStateJob(conferenceMediaManager.observeRunning, this@InCallViewModel).run(this) }
        viewModelScope.launch { MuteStateCollectJob(conferenceMediaManager.observeSnapshot().map { it.isMuted }, this@InCallViewModel).run(this) }
        viewModelScope.launch { InScopeCollectJob(conferenceMediaManager.observeParticipant, this@InCallViewModel).run(this) }
        // Only true values reach EndCallCollector, because filterBooleanTrueItems drops every
        // false.
        viewModelScope.launch { CollectEndCallJob(conferenceMediaManager.observeAvailable.filterBooleanTrueItems(), this@InCallViewModel).run(this) }
        viewModelScope.launch { CollectNoticeJob(conferenceMediaManager.observeParticipant, this@InCallViewModel).run(this) }
        profileDataSource.getSelectedProfileFlow().collectInScopeNow(viewModelScope) { loudestSpeaker.value = it ?: MibevoParticipant.EMPTY }
        val controlsShown = ControlsVisibilityFunction()
        // A null profile list becomes empty, which makes ControlsVisibilityFunction return false
        // and so sets autoHideState to false.
        combine(conference, profileDataSource.getProfilesFlow().map { it.orEmpty() }, voiceOnlyState) { call, others, voiceOnly -> controlsShown(call, others, voiceOnly) }
            .collectInScopeNow(viewModelScope) { autoHideState.value = it }
        // The camera and microphone buttons show their muted state: selected while muted, off
        // while the device is unavailable.
        conferenceMediaManager.observeOptions().collectInScopeNow(viewModelScope) { showMuteState(cameraButton, it) }
        conferenceMediaManager.observeSnapshot().collectInScopeNow(viewModelScope) { showMuteState(microphoneButton, it) }
        // Runs the camera-and-microphone check only for conference emissions whose state is
        // LobbyWaiting.
        viewModelScope.launch { CollectCameraMicJob(conference.filter { it.state == ConferenceState.LobbyWaiting }, this@InCallViewModel).run(this) }
        viewModelScope.launch {
            collectDeviceStateInScope(
                combine(profileDataSource.getProfilesFlow(), voiceOnlyState) { participants, voiceOnly ->
                    val all = participants.orEmpty().filterNotNull()
                    ParticipantLayoutCombiner(all, all.filter { !it.local }, voiceOnly).combine()
                },
                this@InCallViewModel
            )
        }
        // Pairs the conference with the portal parameters, so the waiting-room decision is
        // re-evaluated when either one changes.
        viewModelScope.launch {
            collectCallStatusInScope(
                combine(conference, portalParametersManager.trackPortalCustomParameters(), ParticipantsCombineFunction()),
                this@InCallViewModel
            )
        }
        viewModelScope.launch {
            collectJumpBarInScope(
                playbackStateLiveData.runningFold(WithPrevious<PlaybackState?>(null, PlaybackState.Idle)) { last, next -> WithPrevious(last.current, next) }
                    .map { WithPrevious(it.previous, it.current ?: PlaybackState.Idle) },
                this@InCallViewModel
            )
        }
    }

    private fun startAudioOnlyInfoTextTracking() {
        // Two collectors split voiceOnlyState. Active states produce the enabled text, and
        // supported but inactive states produce a disabled text. Blocked states and unsupported
        // states produce nothing.
        audioOnlyInfo.collectInScopeNow(viewModelScope) { info ->
            showAudioOnlyInfo(info)
        }

        // Only states that are supported but neither active nor blocked produce an info text.
        voiceOnlyState
            .filter { !it.isVoiceOnly && !it.isBlocked && it.isSupported }
            .collectInScopeNow(viewModelScope) { state: MibevoVoiceOnlyState ->
                val text = if (state.isHostDisabled) {
                    // The function reference lets the text be resolved later with whatever Context
                    // displays it. A host-disabled state takes priority when server-disabled is
                    // also set.
                    UiText.of(::hostDisabledVoiceOnlyText)
                } else if (state.isServerDisabled) {
                    UiText.of(::serverDisabledVoiceOnlyText)
                } else {
                    UiText.fromResource(R.string.MESSAGE__voice_content_only_disabled)
                }
                notificationLiveData.value = JumpBarItemInfo(voiceContentOnlyButton, text)
            }
    }

    private fun hostDisabledVoiceOnlyText(context: Context): String =
        context.getString(R.string.MESSAGE__guest_voice_content_only_are_disabled_hint)

    private fun serverDisabledVoiceOnlyText(context: Context): String =
        context.getString(R.string.MESSAGE__guest_voice_content_only_will_be_disabled_hint)

    private fun showAudioOnlyInfo(info: MibevoVoiceOnlyState) {
        // A power-limited state gets the formatted message from VoiceOnlyMessageProvider. Any
        // other active state gets the plain enabled message.
        val text = if (info.isPowerLimited) UiText.of(VoiceOnlyMessageProvider) else UiText.fromResource(R.string.MESSAGE__voice_content_only_enabled)
        notificationLiveData.value = JumpBarItemInfo(voiceContentOnlyButton, text)
    }

    private fun showMuteState(button: PopupItem, state: MuteState) {
        // For example, a muted state gives enabled = true, selected = true and SELECTED_STATE. An
        // Unavailable state disables the button, and its selection still follows its own isMuted.
        button.enabledLiveData.value = state !is MuteState.Unavailable
        button.selectedLiveData.value = state.isMuted
        button.stateLiveData.value = if (state.isMuted) PopupItem.SELECTED_STATE else PopupItem.DEFAULT_STATE
    }

    /** The secure indicator shows while the room is secure and no other status takes its place. */
    fun updateSecureStatus() {
        // For example, secure true with pinned null or false shows the indicator, and pinned true
        // hides it. RecordingStateCollector calls this after it updates secure. A change to pinned
        // has no effect until this method is called again.
        secureIndicator.visibleState.value = secure && pinned.value != true
    }

    /** A waiting-room media that can't be loaded falls back to no media. */
    fun reportWaitingRoomError() {
        Logger2.log(this, LogLevel2.Warning, "reportWaitingRoomError")
        // Replacing the state makes JumpBarCollector release the failed player and turn the media
        // manager off.
        playbackStateLiveData.value = PlaybackState.Idle
    }

    /**
     * The caller owns the returned player. It loops its single media item forever and starts
     * playing as soon as preparation finishes. Both listeners hold this view model, so the player
     * has to be released through the playback state, either by JumpBarCollector or in onCleared.
     */
    internal fun createPlayer(url: String): SimpleExoPlayer =
        SimpleExoPlayer.Builder(appContext).build().also { player ->
            player.addListener(PlayerEventListener(this, player))
            player.addAnalyticsListener(MediaLoadEventListener(this))
            player.setMediaItem(MediaItem.fromUri(url))
            player.repeatMode = Player.REPEAT_MODE_ALL
            player.playWhenReady = true
            player.prepare()
        }

    /**
     * Logs the negated selection and launches the microphone toggle, as MicrophoneMuteHandler does
     * for every click.
     */
    private fun onMicrophoneMuteChanged(item: PopupItem) = MicrophoneMuteHandler(this)(item)

    private fun onCameraMuteChanged(item: PopupItem) {
        // The logged flag is the negation of the item's selection, so a null selection logs muted
        // = true. The camera is toggled whatever the selection.
        Logger2.log(
            this,
            LogLevel2.Debug,
            "onCameraMuteChanged: muted = ${item.selectedLiveData.value != true}"
        )
        // EmptyCoroutineContext adds nothing, so the toggle runs in viewModelScope's own context.
        viewModelScope.launch(EmptyCoroutineContext, block = CameraMuteChangedCoroutine(this))
    }

    override fun onCleared() {
        // JumpBarCollector releases a player only when a state is replaced, so the state still
        // current when the view model is cleared has to be released here.
        playbackStateLiveData.value.release()
        super.onCleared()
    }

    /**
     * notificationLiveData holds one of these at a time, so a newer hint for any button replaces
     * the previous one.
     */
    data class JumpBarItemInfo(val item: PopupItem, val text: UiText)

    /** The title and subtitle shown in the middle of the call screen. */
    enum class CallStateTitle(val title: UiText, val subtitle: UiText) {
        /**
         * The two non-audio-only titles carry empty texts, so nothing is shown in the middle of an
         * ordinary call.
         */
        Single(UiText.EMPTY, UiText.EMPTY),
        Multiple(UiText.EMPTY, UiText.EMPTY),
        SingleAudioOnly(UiText.fromResource(R.string.CONFERENCE__voice_content_only), UiText.fromResource(R.string.MESSAGE__voice_content_only_enabled)),
        MultipleAudioOnly(UiText.fromResource(R.string.CONFERENCE__voice_content_only), UiText.fromResource(R.string.MESSAGE__voice_content_only_enabled)),
    }

    /**
     * These are sent through callScreenState, which as a LiveData keeps only the latest value. An
     * observer that is inactive while several events are set receives only the last of them when
     * it becomes active.
     */
    sealed class InCallEvent {
        object SignalReceived : InCallEvent()
        object BroadcastingStarted : InCallEvent()
        object ConferenceMatched : InCallEvent()
        data class ParticipantUpdate(val participant: MibevoParticipant) : InCallEvent()
        data class ParticipantLeft(val participant: MibevoParticipant) : InCallEvent()
        object ShowEndCallPrompt : InCallEvent()
        object ShowParticipants : InCallEvent()
        object ShowChat : InCallEvent()
        object HideChat : InCallEvent()
        object ShowChatList : InCallEvent()
        object ShowDtmf : InCallEvent()
        object ShowInvite : InCallEvent()
        object CloseConference : InCallEvent()
        object CaptionTextChanged : InCallEvent()
        object PermissionsRevoked : InCallEvent()
        object SpeakerFlagChanged : InCallEvent()
        object ShowSettings : InCallEvent()
        object StopScreenShare : InCallEvent()
        object LowBattery : InCallEvent()
        object NetworkQuality : InCallEvent()
        object ShowModeratorBroadcast : InCallEvent()
        object InvalidPin : InCallEvent()
        data class ShowTorbevikMessage(val message: ConferenceEvent.TorbevikSpecial) : InCallEvent()
        data class ConferenceEventReceived(val event: ConferenceEvent.SystemEvent) : InCallEvent()
    }

    data class ParticipantLayoutCombiner(val participants: List<MibevoParticipant>, val remoteParticipants: List<MibevoParticipant>, val audioOnlyState: MibevoVoiceOnlyState) {
        /**
         * For example: no participants gives Single; voice-only with only the local participant
         * gives MultipleAudioOnly; and voice-only with any remote participant gives plain
         * Multiple, because the audio-only titles need the remote list to be empty.
         */
        fun combine(): CallStateTitle {
            val allParticipantsEmpty = participants.isEmpty()

            if (audioOnlyState.isVoiceOnly && remoteParticipants.isEmpty()) {
                return if (allParticipantsEmpty) {
                    CallStateTitle.SingleAudioOnly
                } else {
                    CallStateTitle.MultipleAudioOnly
                }
            } else {
                return if (allParticipantsEmpty) {
                    CallStateTitle.Single
                } else {
                    CallStateTitle.Multiple
                }
            }
        }
    }

    class RemoteOrSomeCombiner(val remote: Boolean, val some: CaptureState) {
        /**
         * Returns true when remote is set or the capture state is ReadyToCaptureState, and false
         * otherwise.
         */
        fun combine(): Boolean {
            if (remote)
                return true

            if (some is CaptureState.ReadyToCaptureState)
                return true

            return false
        }
    }

    private class AudioOnlyCombiner(val audioOnlyState: Boolean, val historyState: Boolean) {
        fun combine(): Boolean {
            if (audioOnlyState && !historyState)
                return true
            return false
        }
    }

    private class EventCollectJob(private val flow: Flow<Unit>, private val viewModel: InCallViewModel)  {
        suspend fun run(scope: CoroutineScope) {
            flow.collect(EventCollector())
        }

        private inner class EventCollector : FlowCollector<Unit> {
            override suspend fun emit(value: Unit) {
                viewModel.callScreenState.value = InCallEvent.SignalReceived
            }
        }
    }

    private class AudioOnlyModeCollectJob(private val flow: Flow<MibevoVoiceOnlyState>, private val viewModel: InCallViewModel) {
        suspend fun run(scope: CoroutineScope) {
            // Only the item's state is written here; its selected LiveData is left unchanged.
            flow.collect(AudioOnlyModeCollector())
        }

        private inner class AudioOnlyModeCollector : FlowCollector<MibevoVoiceOnlyState> {
            override suspend fun emit(value: MibevoVoiceOnlyState) {
                Logger2.log(viewModel, LogLevel2.Debug, "trackAudioOnlyMode: value = $value")
                viewModel.audioOnlyItem.stateLiveData.value = if (value.isVoiceOnly) {
                    PopupItem.SELECTED_STATE
                } else {
                    PopupItem.DEFAULT_STATE
                }
            }
        }
    }

    private class SessionStateCollectJob(private val flow: Flow<SessionState>, private val viewModel: InCallViewModel) {
        suspend fun run(scope: CoroutineScope) {
            flow.collect(SessionStateCollector())
        }

        private inner class SessionStateCollector : FlowCollector<SessionState> {
            override suspend fun emit(value: SessionState) {
                // The flag makes sure the event is sent only once per broadcasting state
                if (value is SessionState.Broadcasting && value.broadcasting.compareAndSet(false, true)) {
                    viewModel.callScreenState.value = InCallEvent.BroadcastingStarted
                }
                viewModel.sessionState.value = value
                // Every emission, broadcasting or not, updates sessionState and the share button's
                // selection and state from value.active.
                viewModel.sessionItem.selectedLiveData.value = value.active
                viewModel.sessionItem.stateLiveData.value = if (value.active) {
                    PopupItem.SELECTED_STATE
                } else {
                    PopupItem.DEFAULT_STATE
                }
            }
        }
    }

    private class RecordingStateCollectJob(private val flow: Flow<MibevoRoom>, private val viewModel: InCallViewModel) {
        suspend fun run(scope: CoroutineScope) {
            flow.collect(RecordingStateCollector())
        }

        private inner class RecordingStateCollector : FlowCollector<MibevoRoom> {
            override suspend fun emit(value: MibevoRoom) {
                // The toast appears only on a change to logging enabled. For example, rooms with
                // logging false, true, true, false, true show it twice. Since recording starts
                // false, a first room that already has logging on shows it once.
                if (value.properties.isLoggingEnabled && viewModel.recording.value != value.properties.isLoggingEnabled) {
                    MessageHelper.showMessage(R.string.CONFERENCE__recording_started_message)
                }
                viewModel.recording.value = value.properties.isLoggingEnabled
                // secure must be assigned before updateSecureStatus runs, because that method
                // reads the field.
                viewModel.secure = value.properties.isSecure
                viewModel.updateSecureStatus()

                viewModel.recordingIndicator.visibleState.value = value.properties.isLoggingEnabled
                viewModel.secondaryIndicator.visibleState.value = value.properties.isLoggingPaused
            }
        }
    }

    private class MuteStateCollectJob(private val flow: Flow<Boolean>, private val viewModel: InCallViewModel) {
        suspend fun run(scope: CoroutineScope) {
            flow.collect(MuteStateCollector())
        }

        private inner class MuteStateCollector : FlowCollector<Boolean> {
            override suspend fun emit(value: Boolean) {
                // For example, a microphone snapshot with isMuted true makes unmuted false.
                viewModel.unmuted.value = !value
            }
        }
    }

    private class FilteredFlow(private val upstream: Flow<Conference>) : Flow<Conference> {
        override suspend fun collect(collector: FlowCollector<Conference>) {
            upstream.collect(FilteredCollector(collector))
        }

        private class FilteredCollector(private val downstream: FlowCollector<Conference>) : FlowCollector<Conference> {
            override suspend fun emit(value: Conference) {
                // Passes a conference only when it has joined the lobby at least once and its
                // state is InCall. Every other value is dropped without being emitted.
                if (value.joinedLobbyAtLeastOnce && value.state is ConferenceState.InCall) {
                    downstream.emit(value)
                }
            }
        }
    }

    private class InScopeCollectJob(private val flow: Flow<MibevoParticipant>, private val viewModel: InCallViewModel) {
        suspend fun run(scope: CoroutineScope) {
            flow.collect(StateCollector())
        }

        inner class StateCollector : FlowCollector<MibevoParticipant> {
            override suspend fun emit(value: MibevoParticipant) {
                viewModel.participant.value = value
            }
        }

    }

    private class RendererLayoutListener(private val endpoint: Endpoint, private val layout: FillLayout) : View.OnLayoutChangeListener {
        override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
            // The listener removes itself on its first call, so the renderer is attached once,
            // with the size the layout has at that moment. Later size changes do not pass through
            // this listener.
            view.removeOnLayoutChangeListener(this)

            endpoint.assignViewToCompositeRenderer(layout, LocalRenderer.LocalRendererViewStyle.MIBEVO_LOCALRENDERERVIEWSTYLE_TilesWithRemoteCameraControlV2, 10)
            // The view is placed at the layout's origin and fills its full width and height;
            // background mode is set first and foreground mode second.
            endpoint.showViewAt(layout, 0, 0, layout.width, layout.height)
            endpoint.setMode(Endpoint.EndpointMode.MIBEVO_ENDPOINTMODE_Background)
            endpoint.setMode(Endpoint.EndpointMode.MIBEVO_ENDPOINTMODE_Foreground)
        }
    }

    /**
     * Drops every false and forwards every true without removing repeats. For example, false,
     * true, false, true becomes true, true.
     */
    private fun Flow<Boolean>.filterBooleanTrueItems(): Flow<Boolean> {
        return object : Flow<Boolean> {
            override suspend fun collect(collector: FlowCollector<Boolean>) {
                this@filterBooleanTrueItems.collect(object : FlowCollector<Boolean> {
                    override suspend fun emit(value: Boolean) {
                        if (value) {
                            collector.emit(true)
                        }
                    }
                })
            }
        }
    }

    private fun Flow<String>.filterNonEmptyStrings(): Flow<String> {
        return object : Flow<String> {
            override suspend fun collect(collector: FlowCollector<String>) {
                this@filterNonEmptyStrings.collect(object : FlowCollector<String> {
                    override suspend fun emit(value: String) {
                        if (value.isNotEmpty()) {
                            collector.emit(value)
                        }
                    }
                })
            }
        }
    }

    /**
     * Uses isBlank, so whitespace-only tokens are dropped along with empty ones. For example, "",
     * " " and "t" pass only "t".
     */
    private fun Flow<String>.filterEmptyTokens(): Flow<String> {
        return object : Flow<String> {
            override suspend fun collect(collector: FlowCollector<String>) {
                this@filterEmptyTokens.collect(object : FlowCollector<String> {
                    override suspend fun emit(value: String) {
                        if (!value.isBlank()) {
                            collector.emit(value)
                        }
                    }
                })
            }
        }
    }

    private fun Flow<MibevoRoom>.filterConferenceWithModeratorPin(): Flow<MibevoRoom> {
        return object : Flow<MibevoRoom> {
            override suspend fun collect(collector: FlowCollector<MibevoRoom>) {
                this@filterConferenceWithModeratorPin.collect(object : FlowCollector<MibevoRoom> {
                    override suspend fun emit(value: MibevoRoom) {
                        if (value.properties.isRoleChangeAllowed && value.properties.hasModeratorPin) {
                            collector.emit(value)
                        }
                    }
                })
            }
        }
    }

    private class ControlsVisibilityFunction : Function3<Conference, List<MibevoParticipant?>, MibevoVoiceOnlyState, Boolean> {
        /**
         * The list may hold null entries. A list that contains only nulls still counts as
         * non-empty here.
         */
        override fun invoke(state: Conference, participants: List<MibevoParticipant?>, callInfo: MibevoVoiceOnlyState): Boolean {
            // True keeps the controls shown (no auto-hide). All three must hold: with no other
            // participants they hide even during a voice-only call.
            return state.state == ConferenceState.InCall
                    && participants.isNotEmpty()
                    && callInfo.isVoiceOnly
        }
    }

    private class ParticipantsCombineFunction : Function2<Conference, PortalParameters, Pair<Conference, PortalParameters>> {
        override fun invoke(conference: Conference, configuration: PortalParameters): Pair<Conference, PortalParameters> {
            return conference to configuration
        }
    }

    private class EmptyStateCollectorImpl(
            private val scope: CoroutineScope
    ) : FlowCollector<Unit> {
        override suspend fun emit(value: Unit) {
            // Values are ignored.
        }
    }

    private class DeviceStateCollector(
            private val scope: CoroutineScope,
            private val viewModel: InCallViewModel
    ) : FlowCollector<CallStateTitle> {

        override suspend fun emit(value: CallStateTitle) {
            viewModel.callStateTitleLiveData.value = value
        }
    }

    private class CallStatusCollector(
            private val scope: CoroutineScope,
            private val viewModel: InCallViewModel
    ) : FlowCollector<Pair<Conference, PortalParameters>> {

        override suspend fun emit(value: Pair<Conference, PortalParameters>) {
            val (conference, portalParams) = value
            val source = conference.source
            // Any one of these conditions resets playback to Idle: the source is not a
            // JoinRequest, the conference is not InCall, it has reconnected before, or it has had
            // participants.
            if (source !is JoinSource.JoinRequest
                    || conference.state !is ConferenceState.InCall
                    || conference.reconnectedAtLeastOnce
                    || conference.hadParticipants) {
                viewModel.playbackStateLiveData.value = PlaybackState.Idle
                return
            }

            // Because of the type check above, source is smart-cast here, which gives direct
            // access to its request.
            val joinRequest = source.request
            if (conference.hasExternalParent()) {
                viewModel.playbackStateLiveData.value = PlaybackState.Idle
                return
            }

            // When the request's extra.ap flag is false, no waiting-room media is played.
            val callOnHold = joinRequest.extra.ap
            if (!callOnHold) {
                viewModel.playbackStateLiveData.value = PlaybackState.Idle
                return
            }

            // Each content value becomes a service URL through a fixed key and the content itself,
            // and only when the content is not empty. Otherwise the URL stays empty.
            val errorWaitingVideo = if (joinRequest.waitingRoomVideoContent.isNotEmpty()) {
                portalParams.getServiceUrl("wrvc", joinRequest.waitingRoomVideoContent)
            } else {
                ""
            }
            val waitingAudio = if (joinRequest.waitingRoomAudioContent.isNotEmpty()) {
                portalParams.getServiceUrl("wrac", joinRequest.waitingRoomAudioContent)
            } else {
                ""
            }
            val waitingImage = if (joinRequest.waitingRoomBackgroundContent.isNotEmpty()) {
                portalParams.getServiceUrl("wrbc", joinRequest.waitingRoomBackgroundContent)
            } else {
                ""
            }

            if (errorWaitingVideo.isEmpty() && waitingAudio.isEmpty() && waitingImage.isEmpty()) {
                viewModel.playbackStateLiveData.value = PlaybackState.Idle
                return
            }

            // An active state is kept as it is, so repeated emissions never create a second
            // player. Changing the content while a state is active does not swap the media.
            if (viewModel.playbackStateLiveData.value.isActive()) {
                return
            }

            // Video takes priority, then audio, then the image. For example, with no video, an
            // audio URL and an image URL, the result is Error holding the image URL and a player
            // for the audio. With only an image, the result is Loading with that image and no
            // player.
            viewModel.playbackStateLiveData.value = when {
                errorWaitingVideo.isNotEmpty() -> {
                    PlaybackState.Ready(viewModel.createPlayer(errorWaitingVideo))
                }
                waitingAudio.isNotEmpty() -> {
                    PlaybackState.Error(waitingImage, viewModel.createPlayer(waitingAudio))
                }
                else -> {
                    PlaybackState.Loading(waitingImage)
                }
            }
        }
    }

    private class MicrophoneMuteHandler(
            private val viewModel: InCallViewModel
    ) : Function1<@ParameterName(name = "item") PopupItem, Unit> {

        /**
         * A null selection logs muted = true. The toggle is launched whatever the selection is.
         */
        override fun invoke(item: PopupItem) {
            Logger2.log(
                    viewModel,
                    LogLevel2.Debug,
                    "onMicrophoneMuteChanged: muted = ${item.selectedLiveData.value != true}"
            )
            viewModel.viewModelScope.launch(EmptyCoroutineContext, block = MicrophoneMuteChangedCoroutine(viewModel))
        }
    }

    private class JumpBarCollector(
            private val scope: CoroutineScope,
            private val viewModel: InCallViewModel
    ) : FlowCollector<WithPrevious<PlaybackState?>> {

        override suspend fun emit(value: WithPrevious<PlaybackState?>) {
            // The previous state's player is released once the new state no longer holds it,
            // before the media manager is switched to match the new state.
            if (value.previous?.player !== value.current?.player) value.previous?.release()
            // Runs for every pair, including the seed, so the media manager is set once at start
            // from the Idle state.
            viewModel.conferenceMediaManager.setActive(value.current?.isActive() == true)
        }
    }

    /**
     * These helpers collect in the calling coroutine and suspend until the flow ends or
     * viewModelScope is cancelled. Each one pairs a flow with its collector class.
     */
    private suspend fun CoroutineScope.collectDeviceStateInScope(
            upstream: Flow<CallStateTitle>,
            viewModel: InCallViewModel
    ) {
        upstream.collect(DeviceStateCollector(this, viewModel))
    }

    private suspend fun CoroutineScope.collectJumpBarInScope(
            upstream: Flow<WithPrevious<PlaybackState?>>,
            viewModel: InCallViewModel
    ) {
        upstream.collect(JumpBarCollector(this, viewModel))
    }

    private suspend fun CoroutineScope.collectCallStatusInScope(
            upstream: Flow<Pair<Conference, PortalParameters>>,
            viewModel: InCallViewModel
    ) {
        upstream.collect(CallStatusCollector(this, viewModel))
    }

    class CollectDeviceStateJob(
        private val flow: Flow<MibevoParticipant>,
        private val viewModel: InCallViewModel
    ) {
        suspend fun run(scope: CoroutineScope) {
            flow.collect(CallEndedCollector(viewModel, scope))
        }
    }

    object VoiceOnlyMessageProvider : Function1<Context, String> {
        override fun invoke(context: Context): String {
            // The format resource receives the cellular-data text and the enabled text as its two
            // arguments, resolved in the Context passed in.
            return context.getString(
                R.string.MESSAGE__voice_only_mode_battery_network_format,
                context.getString(R.string.MESSAGE__using_cellular_data),
                context.getString(R.string.MESSAGE__voice_content_only_enabled)
            )
        }
    }

    /**
     * Drives the speaker button, fed from observeRunning. Each emission makes the button visible
     * and sets selected and state from the value. Inside MuteStateCollectJob, the same name refers
     * to that job's private inner class instead of this one.
     */
    class MuteStateCollector(
        private val scope: CoroutineScope,
        private val viewModel: InCallViewModel
    ) :
        FlowCollector<Boolean> {
        override suspend fun emit(muted: Boolean) {
            viewModel.speakerButton.visibleLiveData.value = true
            viewModel.speakerButton.selectedLiveData.value = muted
            viewModel.speakerButton.stateLiveData.value =
                if (muted) PopupItem.SELECTED_STATE else PopupItem.DEFAULT_STATE
        }
    }

    class CollectMuteStateJob(
        private val flow: Flow<Boolean>,
        private val viewModel: InCallViewModel
    ) {
        suspend fun run(scope: CoroutineScope) {
            flow.collect(MuteStateCollector(scope, viewModel))
        }
    }

    class NoticeCollector(
        private val scope: CoroutineScope,
        private val viewModel: InCallViewModel
    ) :
        FlowCollector<MibevoParticipant> {
        override suspend fun emit(participant: MibevoParticipant) {
            // Local participants are skipped, so only updates for other participants reach the
            // screen.
            if (!participant.local) {
                viewModel.callScreenState.value = InCallEvent.ParticipantUpdate(participant)
            }
        }
    }

    class CollectNoticeJob(
        private val flow: Flow<MibevoParticipant>,
        private val viewModel: InCallViewModel
    ) {
        suspend fun run(scope: CoroutineScope) {
            flow.collect(NoticeCollector(scope, viewModel))
        }
    }

    object LobbyMuteCheckJob {
        // True when the camera or the microphone is muted and the state map is not empty
        operator fun invoke(
            isCameraMuted: Boolean,
            isMicrophoneMuted: Boolean,
            lobbyState: Map<*, *>
        ): Boolean {
            // For example, a muted microphone with one map entry gives true. Nothing muted, or an
            // empty map, gives false.
            return (isCameraMuted || isMicrophoneMuted) && !lobbyState.isEmpty()
        }
    }

    class CameraMicMutedCollector(
        private val scope: CoroutineScope,
        private val viewModel: InCallViewModel
    ) :
        FlowCollector<Conference> {
        override suspend fun emit(conference: Conference) {
            // Each first() takes one value and ends that collection, so emit suspends until both
            // the microphone flow and the camera flow have produced a value.
            val microphoneState: MuteState = viewModel.conferenceMediaManager.observeSnapshot().first()
            val cameraState: MuteState = viewModel.conferenceMediaManager.observeOptions().first()
            // The hint appears only when both are MuteState.Muted with unmutable set. Any other
            // combination leaves notificationLiveData untouched, so an earlier hint is not cleared
            // here.
            if (microphoneState.isMuted && cameraState.isMuted) {
                val micMuted = microphoneState as? MuteState.Muted
                if (micMuted != null) {
                    if (micMuted.unmutable) {
                        val cameraMuted = cameraState as? MuteState.Muted
                        if (cameraMuted != null) {
                            if (cameraMuted.unmutable) {
                                viewModel.notificationLiveData.value = JumpBarItemInfo(
                                    viewModel.microphoneButton,
                                    UiText.fromResource(R.string.LOBBY_ROOM__camera_and_mic_muted)
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    class CollectCameraMicJob(
        private val flow: Flow<Conference>,
        private val viewModel: InCallViewModel
    ) {
        suspend fun run(scope: CoroutineScope) {
            flow.collect(CameraMicMutedCollector(scope, viewModel))
        }
    }

    class ParticipantCountCollector(
        private val scope: CoroutineScope,
        private val viewModel: InCallViewModel
    ) :
        FlowCollector<Int> {
        override suspend fun emit(value: Int) {
            // For example, a value of 3 sets the formatted counter and selects the button. Zero or
            // a negative value deselects it, and the counter is still written.
            viewModel.chatButton.counterLiveData.value = formatCounter(value)
            viewModel.chatButton.selectedLiveData.value = value > 0
        }
    }

    class CollectParticipantCountJob(
        private val flow: Flow<Int>,
        private val viewModel: InCallViewModel
    ) {
        suspend fun run(scope: CoroutineScope) {
            flow.collect(ParticipantCountCollector(scope, viewModel))
        }
    }

    /**
     * Fed by CollectEndCallJob after filterBooleanTrueItems, so in practice it only ever receives
     * true.
     */
    class EndCallCollector(
        private val scope: CoroutineScope,
        private val viewModel: InCallViewModel
    ) :
        FlowCollector<Boolean> {
        /**
         * A false value is ignored, and the far-end camera control guide is not shown again once
         * it was closed in this call.
         */
        override suspend fun emit(ended: Boolean) {
            if (ended) {
                if (!viewModel.feccDialogShown) {
                    viewModel.callScreenState.value = InCallEvent.ShowEndCallPrompt
                }
            }
        }
    }

    class CollectEndCallJob(
        private val flow: Flow<Boolean>,
        private val viewModel: InCallViewModel
    ) {
        suspend fun run(scope: CoroutineScope) {
            flow.collect(EndCallCollector(scope, viewModel))
        }
    }

    class PanelStateCollector(
        private val scope: CoroutineScope,
        private val viewModel: InCallViewModel
    ) :
        FlowCollector<Boolean> {
        override suspend fun emit(expanded: Boolean) {
            // Copying the value into panelExpanded re-runs the CallQualityCollector combine that
            // init builds from it.
            viewModel.panelExpanded.value = expanded
        }
    }

    class CollectPanelStateJob(
        private val flow: Flow<Boolean>,
        private val viewModel: InCallViewModel
    ) {
        suspend fun run(scope: CoroutineScope) {
            flow.collect(PanelStateCollector(scope, viewModel))
        }
    }
}
