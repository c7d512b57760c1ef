/*
 * Drives the dial-out screen: it checks the typed address, starts or cancels a direct call, and
 * exposes connectivity and media state as LiveData for the binding. Edits to number reach
 * onNumberChanged, which recomputes the two flags the layout reads. toggleCall switches on
 * callState: a pending call is cancelled, and otherwise a new one is placed. A placed call waits
 * on the repository's mode flow until it reaches InCall or Finished, then sets the final state.
 */
package dialout

import analytics.Analytics
import events.ContactCallType
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.contacts.ContactsList
import app.flows.collectInScopeNow
import app.flows.launchNow
import app.flows.toLiveData
import app.logging.Logger2
import app.navigation.NavigationManager
import app.network.ConnectionRepository
import app.network.NetworkState
import app.network.ServiceController
import app.ui.base.BaseViewModel
import app.utils.ContactListData
import app.utils.LogLevel2
import app.utils.LogTagged
import app.utils.UiText
import app.mibevo.ConferenceState
import app.mibevo.ExitReason
import app.mibevo.MuteState
import app.mibevo.MibevoVoiceOnlyState
import com.mibevo.neomobile.R
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class DialOutViewModel(
  connectionManager: NetworkState,
  private val navigationManager: NavigationManager,
  private val conferenceManager: ConnectionRepository,
  private val conferenceMediaManager: ServiceController,
  private val analytics: Analytics
): BaseViewModel("DialOutViewModel") {

  companion object: LogTagged {

    // Recognises dialable addresses: IP addresses, phone numbers, user@host and similar forms.
    private val NUMBER_REGEX = Regex("(^\\\\.*)|(^(?:(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)$)|(^(?i:(?:[A-F0-9]{1,4}:){7}[A-F0-9]{1,4})$)|(^\\+?[1-9]\\d{1,14}$)|((.*)@(.+))|(^(?:[0-9]{1,3}\\.){3}[0-9]{1,3}##[0-9]*)|(^(323|747)([0-9]+\\.){3}[0-9]+$)")

    override val logTag: String = "DialOutViewModel"

  }

  /**
   * Each state carries the status text the screen shows; Idle's text is empty, so nothing is
   * shown.
   */
  enum class CallState(val text: UiText) {

    Idle(UiText.EMPTY),

    Connecting(UiText.fromResource(R.string.CALLINITIATION__establishingConnection)),

    Failed(UiText.fromResource(R.string.DIALOUT__connection_error))

  }

  val navigationEvents: ContactListData<ContactsList> = ContactListData()

  val number = MutableLiveData("")

  val cameraMuted = MutableLiveData(false)

  val microphoneMuted = MutableLiveData(false)

  val connected = MutableLiveData(false)

  val callState = MutableLiveData(CallState.Idle)

  val localVideoState: LiveData<MibevoVoiceOnlyState> =
      conferenceMediaManager.observeHealth().toLiveData(viewModelScope)

  val remoteVideoState: LiveData<MuteState> =
      conferenceMediaManager.observeOptions().toLiveData(viewModelScope)

  val participantsState: LiveData<MuteState> =
      conferenceMediaManager.observeSnapshot().toLiveData(viewModelScope)

  init {
    // observeForever delivers the current value at once, so the initial "" runs through
    // onNumberChanged during construction and leaves both flags false.
    number.observeForever { onNumberChanged(it) }
    connectionManager.observeConnected()
        .collectInScopeNow(viewModelScope) {
          connected.value = it
        }
    conferenceMediaManager.setEnabled(false)
  }

  private fun onNumberChanged(number: String) {
    // Regex.matches tests the whole string, not a substring, so text with a valid address embedded
    // in it still counts as invalid.
    val valid = NUMBER_REGEX.matches(number)
    Logger2.log(this, LogLevel2.Debug, "onNumberChanged: valid = $valid")
    // The binding reads these two under the names below: a typed number enables the call button and
    // the clear icon; an unmatched one shows the format error (it can still be dialled).
    microphoneMuted.value = number.isNotEmpty()
    // Worked cases: "" gives false and false; text that does not match gives true and true; a
    // matching address gives true and false.
    cameraMuted.value = number.isNotEmpty() && !valid
  }

  fun toggleCall() {
    // Connecting means a call is pending, so the same button press cancels it instead of starting
    // another.
    if (callState.value == CallState.Connecting) {
      Logger2.log(this, LogLevel2.Debug, "cancelCall")
      callState.value = CallState.Failed
      callState.value = CallState.Idle
      viewModelScope.launchNow {
        // callState is updated on the caller before this runs; the repository is told to finish in
        // viewModelScope.
        conferenceManager.configure(ExitReason.Finished)
      }
    } else {
      // A null value falls back to "", which is still sent to ping.
      val number = number.value ?: ""
      Logger2.log(this, LogLevel2.Debug, "startCall: number = $number")
      // The join request is counted on every start attempt, including numbers that failed the
      // format check.
      analytics.trackJoinRequest(ContactCallType.DirectDial)
      callState.value = CallState.Connecting
      // The keyboard is hidden before the call is placed, not after it connects.
      navigationEvents.setValue(ContactsList.JoinStarted)
      viewModelScope.launchNow {
        navigationManager.lockNavigation {
          conferenceManager.ping(number)
          // first suspends and skips intermediate states until a Finished or InCall state arrives.
          val conferenceState = conferenceManager.observeMode()
              .map { it.state }
              .first { it is ConferenceState.Finished || it is ConferenceState.InCall }
          // A Finished state shows the connection-error text. InCall resets to Idle and clears the
          // status.
          callState.value = when (conferenceState) {
            is ConferenceState.Finished -> CallState.Failed
            else -> CallState.Idle
          }
        }
      }
    }
  }

  fun toggleCameraMutedState() {
    viewModelScope.launchNow {
      // No LiveData changes here; the shown state follows only from what the service controller's
      // flows emit.
      conferenceMediaManager.fetchAll()
    }
  }

  fun toggleMicrophoneMutedState() {
    viewModelScope.launchNow {
      conferenceMediaManager.sync()
    }
  }

}
