package app.incall

import app.logging.Logger2
import app.utils.LogLevel2
import app.utils.UiText
import app.flows.collectInScopeNow
import app.mibevo.Conference
import app.mibevo.ConferenceMatcher
import app.mibevo.RoomPermissions
import app.mibevo.MibevoVoiceOnlyState
import com.mibevo.neomobile.R
import kotlinx.coroutines.flow.filter

/**
 * This view model holds the current state of the call UI.
 */
class InCallViewModel {

    init {
        // A false emission does not clear the hint; the current info text stays until something
        // else replaces it.
        cameraHintRequested.collectInScopeNow { showHint: Boolean ->
            if (showHint) {
                infoText.value = InfoText(cameraButton, UiText.fromResource(R.string.VOICE_ONLY__camera_hint))
            }
        }

        roomPermissionsWithConference.collectInScopeNow { (permissions: RoomPermissions, conference: Conference) ->
            Logger2.log(
                this@InCallViewModel,
                LogLevel2.Debug,
                "trackRoomPermissions: permissions = $permissions, isBreakout = ${conference.isBreakout}"
            )
            // Enabled only while the user can manage the room and the conference is not a
            // breakout; re-evaluated on each new permissions/conference pair.
            permissionButton.enabled.value = permissions.canManageRoom && !conference.isBreakout
        }

        // Only keeps the flow collected; the emitted values are ignored.
        sideEffects.collectInScopeNow { }

        indicatorEnabled.collectInScopeNow { enabled: Boolean ->
            indicatorButton.enabled.value = enabled
        }

        matcherWithConference.collectInScopeNow { (matcher: ConferenceMatcher, conference: Conference) ->
            if (matcher.matches(conference.id)) {
                events.value = Event.ConferenceMatched
            }
        }

        optionEnabled.collectInScopeNow { enabled: Boolean ->
            optionButton.enabled.value = enabled
        }
    }

    private fun startAudioOnlyInfoTextTracking() {
        audioOnlyInfo.collectInScopeNow { info ->
            showAudioOnlyInfo(info)
        }

        // Only states that are supported but neither active nor blocked produce an info text.
        voiceOnlyState
            .filter { !it.isActive && !it.isBlocked && it.isSupported }
            .collectInScopeNow { state: MibevoVoiceOnlyState ->
                val text = if (state.isHostDisabled) {
                    // Host-disabled is checked first, so it wins when both the host and the server
                    // have disabled voice-only.
                    UiText.of(::hostDisabledVoiceOnlyText)
                } else if (state.isServerDisabled) {
                    UiText.of(::serverDisabledVoiceOnlyText)
                } else {
                    UiText.fromResource(R.string.MESSAGE__voice_content_only_disabled)
                }
                // Replaces whatever info text is shown, including the camera hint.
                infoText.value = InfoText(voiceOnlyButton, text)
            }
    }
}
