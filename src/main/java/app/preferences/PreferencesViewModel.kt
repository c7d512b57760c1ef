package app.preferences

import android.content.Context
import android.content.pm.PackageManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.bridge.PresenceState
import app.flows.collectInScopeNow
import app.flows.launchNow
import app.flows.toLiveData
import app.login.credentials.ChangeObserver
import app.login.credentials.SwitchObserver
import app.network.NetworkProvider
import app.popup.PopupObserver
import app.mibevo.rooms.MibevoPortalParametersManager
import app.prefs.PrefsStore
import app.prefs.UserSettings
import app.mibevo.CaptionBackground
import app.mibevo.CaptionTextSize
import app.mibevo.OutboundProcessingMode
import app.mibevo.VideoBitrateProfile
import app.ui.base.BaseObserver
import app.ui.base.BaseViewModel
import app.utils.ContactListData
import app.utils.UiText
import analytics.Analytics
import pelrator.PelraTorManager
import kotlinx.coroutines.Job
import ringtone.Ringtone
import ringtone.RingtoneManager
import tos.ObserverDispatcher

/**
 * Inside the body, plain `settings` means the PrefsStore constructor parameter and `this.settings`
 * means the UserSettings property below. Property initializers and the init block run in source
 * order, so `this.settings` must stay declared above everything that reads it.
 */
class PreferencesViewModel(
    context: Context,
    settings: PrefsStore,
    authManager: NetworkProvider,
    private val ringtoneManager: RingtoneManager,
    portalParametersManager: MibevoPortalParametersManager,
    @JvmField val analytics: Analytics,
    pelraTorManager: PelraTorManager
) : BaseViewModel("PreferencesViewModel") {
    @JvmField var ringtonePreviewJob: Job? = null

    /**
     * Storage values for the preferences
     */
    @JvmField val settings: UserSettings = settings.portalKeySync

    /**
     * UI interactions
     */
    val events = ContactListData<UiEvent>()

    /**
     * Dialog indexes for Ringtone, Outbound Processing, Video Bitrate, Font, Background
     */
    @JvmField var selectedRingtoneIndex = this.settings.directCallRingtone.value.ordinal
    /**
     * Each ordinal is the position of the stored value in its enum's declaration order, read once
     * at construction and used as the preselected dialog index. Reordering enum constants changes
     * which entry is preselected.
     */
    @JvmField var selectedProcessingIndex = this.settings.outboundProcessingType.value.ordinal
    @JvmField var selectedBitrateIndex = this.settings.outboundVideoBitrateType.value.ordinal
    @JvmField var selectedFontSizeIndex = this.settings.pelraTorFontSize.value.ordinal
    @JvmField var selectedBackgroundIndex = this.settings.pelraTorBackground.value.ordinal

    /**
     * For showing the ccVisibleSettings setting
     */
    val ccVisible = MutableLiveData(false)

    /**
     * For showing the ccEnabledSettings setting
     */
    val ccEnabled = MutableLiveData(false)

    /**
     * A flag indicates whether the Android device has telephony capabilities
     */
    val hasTelephony = context.packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)

    /**
     * A LiveData wrapper for the switch settings for voice content always active
     */
    val voiceContentAlwaysActive = MutableLiveData(this.settings.voiceContentAlwaysActive.value)

    /**
     * A LiveData wrapper for the switch settings for limit bandwidth usage over a cellular connection
     */
    val limitForCellularData = MutableLiveData(this.settings.limitForCellularData.value)

    /**
     * A LiveData wrapper for the switch settings for using platform battery saving
     */
    val usePlatformBatterySaving = MutableLiveData(this.settings.usePlatformBatterySaving.value)

    /**
     * A LiveData wrapper for the switch settings for camera mute default
     */
    val cameraMuteDefault = MutableLiveData(this.settings.cameraMuteDefault.value)

    /**
     * A LiveData wrapper for the switch settings for microphone mute default
     */
    val microphoneMuteDefault = MutableLiveData(this.settings.microphoneMuteDefault.value)

    /**
     * A LiveData wrapper for the switch settings for blur by default
     */
    val blurByDefault = MutableLiveData(this.settings.blurByDefault.value)

    /**
     * Whether customized backgrounds are disabled by the portal parameters
     */
    val customizedBackgroundDisabled = MutableLiveData(false)

    /**
     * A LiveData wrapper for the switch settings for auto-answer
     */
    val autoAnswerEnabled = MutableLiveData(this.settings.autoAnswerEnabled.value)

    /**
     * Is auto answer allowed
     */
    val autoAnswerAllowed = MutableLiveData(
        this.settings.isAutoAnswerAllowed(
            authManager.statusFlow.value.capabilities
        )
    )

    /**
     * A LiveData wrapper for the switch settings for enabling optional PIN setup when adding a new meeting room
     */
    val meetingsAddRoomPin = MutableLiveData(this.settings.meetingsAddRoomPin.value)

    /**
     * The switch for using the personal room for meetings; what it writes is stored
     */
    val meetingsUsePersonalRoom: MutableLiveData<Boolean> = this.settings.meetingsUsePersonalRoom.observable

    /**
     * A [Ringtone] value selected in new direct call UI dialog
     */
    val directCallRingtoneLive = this.settings.directCallRingtone.liveData

    /**
     * A [OutboundProcessingMode] value selected in new outbound processing type UI dialog
     */
    val outboundProcessingLive = this.settings.outboundProcessingType.liveData

    /**
     * A [VideoBitrateProfile] value selected in new outbound video bitrate type UI dialog
     */
    val outboundBitrateLive = this.settings.outboundVideoBitrateType.liveData

    /**
     * A [CaptionTextSize] value selected in new Caption font size UI dialog
     */
    val fontSizeLive = this.settings.pelraTorFontSize.liveData

    /**
     * A [CaptionBackground] value selected in new Caption background color UI dialog
     */
    val backgroundLive = this.settings.pelraTorBackground.liveData

    /**
     * A Boolean indicates whether captioning is available
     */
    val pelraTorEnabled: LiveData<Boolean> =
        pelraTorManager.trackCCAvailability().toLiveData(viewModelScope)

    /*
    ================================================================================
    Initialization
    ================================================================================
     */
    init {
        // This init block runs after every property above has been initialized, so each LiveData
        // used here already exists. ccVisible and ccEnabled stay false until the first status is
        // collected, and collection is tied to viewModelScope, so it ends when the view model is
        // cleared.
        authManager.statusFlow.collectInScopeNow(viewModelScope) { status ->
            ccVisible.setValue(status.capabilities.personalRoomEnabled)
            ccEnabled.setValue(status.capabilities.ccEnabled)
        }

        // Methods called when LiveData value changes, private observers
        voiceContentAlwaysActive.observeForever(ObserverDispatcher(this, 5))
        microphoneMuteDefault.observeForever(ChangeObserver(this, 8))
        blurByDefault.observeForever(SwitchObserver(this, 5))
        autoAnswerEnabled.observeForever(PopupObserver(this, 2))
        // autoAnswerAllowed starts from the status capabilities current at construction. The
        // status collector above does not recompute it.
        autoAnswerAllowed.observeForever(BaseObserver(this, 8))
        meetingsAddRoomPin.observeForever(PresenceState(this, 10))

        // customizedBackgroundDisabled stays false until the first portal parameters are
        // collected.
        portalParametersManager.trackPortalCustomParameters().collectInScopeNow(viewModelScope) { params ->
            customizedBackgroundDisabled.setValue(params.customizedBackgroundDisabled)
        }
    }

    /**
     * Plays the selected [Ringtone] through the [RingtoneManager].
     */
    fun handleRingtoneSelection(ringtone: Ringtone): Job {
        // Playback is launched in viewModelScope, so it is cancelled if the view model is cleared
        // before it finishes.
        return viewModelScope.launchNow {
            ringtoneManager.playRingtoneFromAssets(ringtone.fileName, false)
        }
    }

    /*
    ================================================================================
    Distinct types
    ================================================================================
     */
    sealed class UiEvent {
        /**
         * For each Show*Selection and Show*Dialog event, selectedItem is an index into items and
         * is seeded from the matching ordinal above. Items must therefore follow the enum's
         * declaration order, or the wrong entry is preselected.
         */
        data class ShowRingtoneSelection(val items: List<Int>, val selectedItem: Int) : UiEvent()
        data class ShowProcessingDialog(val items: List<Pair<Int, Int>>, val selectedItem: Int) : UiEvent()
        data class ShowVideoBitrateDialog(val items: List<Pair<Int, Int>>, val selectedItem: Int) : UiEvent()
        data class ShowCCFontSizeSelection(val items: List<String>, val selectedItem: Int) : UiEvent()
        data class ShowCCBackgroundSelection(val items: List<Int>, val selectedItem: Int) : UiEvent()
        /**
         * Carries only title and message text and has no selection.
         */
        data class ShowInfoDialog(val title: UiText, val message: UiText) : UiEvent()
    }
}
