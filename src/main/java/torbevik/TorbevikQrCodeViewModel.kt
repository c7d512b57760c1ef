/*
 * Backs the pairing QR code screen by turning the QrCodeInfo passed in the arguments into a bitmap
 * and mirroring the device pairing state into LiveData fields that the layout binds to. Two
 * coroutines start in init on viewModelScope and run independently of each other. One builds the
 * bitmap once and fills either qrBitmap or errorMessage. The other follows the manager's state
 * flow and rewrites the status fields for each new state. Once the state becomes Paired, the
 * screen asks its host to close the flow through the events stream.
 */
package torbevik

import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import analytics.Analytics
import app.device.model.QrCodeInfo
import app.torbevik.PairingState
import app.torbevik.TorbevikManager
import app.torbevik.buildQrCodeBitmap
import app.ui.base.BaseViewModel
import app.utils.ContactListData
import app.utils.UiText
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.launch
import events.AnalyticsEvent
import kotlinx.coroutines.flow.distinctUntilChanged
import com.mibevo.neomobile.R
import java.net.UnknownHostException

class TorbevikQrCodeViewModel(
  arguments: Bundle,
  val torbevikManager: TorbevikManager,
  val analytics: Analytics,
) : BaseViewModel("TorbevikQrCodeViewModel") {

  /**
   * One-off requests to the hosting screen, delivered through events; only DismissFlow is emitted
   * by this class.
   */
  enum class QrCodeScreenEvent {
    DialogInfo,
    DismissFlow,
    Back,
  }

  val qrBitmap = MutableLiveData<Bitmap>()
  val errorMessage = MutableLiveData<UiText>(UiText.EMPTY)
  val generating = MutableLiveData(false)
  val loading = MutableLiveData(false)
  val statusIcon = MutableLiveData(0)
  val statusText = MutableLiveData<UiText>(UiText.EMPTY)
  val progressVisible = MutableLiveData(false)
  val pairingVisible = MutableLiveData(false)
  val errorVisible = MutableLiveData(false)
  val events = ContactListData<QrCodeScreenEvent>()
  private var screenJob: Job

  init {
    // The typed getParcelable overload needs API 33, so older releases use the deprecated untyped
    // one; a missing argument falls back to QrCodeInfo.DEFAULT so that generation still runs.
    val qrCodeInfo = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      arguments.getParcelable("qrcode", QrCodeInfo::class.java)
    } else {
      @Suppress("DEPRECATION")
      arguments.getParcelable<QrCodeInfo>("qrcode")
    }) ?: QrCodeInfo.DEFAULT
    // loading stays true until the bitmap job finishes, because the reset to false runs after both
    // the success path and the catch path.
    loading.setValue(true)
    screenJob = viewModelScope.launch {
      try {
        val qrCode = torbevikManager.buildQrCodeBitmap(qrCodeInfo)
        qrBitmap.setValue(qrCode)
        generating.setValue(false)
      } catch (e: Exception) {
        generating.setValue(true)
        // the error code is left out when the host could not be resolved
        errorMessage.setValue(
          UiText
            .fromResource(R.string.TORBEVIK__unable_to_generate_qr_code)
            .plus(
              when (e) {
                is UnknownHostException -> UiText.fromString("\n")
                else -> UiText.fromString("\n")
                  .plus(UiText.fromResource(R.string.TORBEVIK__error_code))
                  .plus(UiText.fromString(" "))
                  .plus(UiText.fromString(e.message))
                  .plus(UiText.fromString("\n"))
              }
            )
            .plus(UiText.fromResource(R.string.TORBEVIK__please_restart_pairing))
        )
      }
      loading.setValue(false)
    }
    // distinctUntilChanged drops repeated emissions of the same state, so the analytics calls in
    // updateScreenData fire once per change rather than once per emission.
    val pairingStates = torbevikManager.observeState().distinctUntilChanged()
    viewModelScope.launch {
      // mapLatest cancels a still-running updateScreenData when a newer state arrives, so a state
      // change during the Paired delay stops DismissFlow from being sent.
      pairingStates.mapLatest { updateScreenData(it) }.collect()
    }
  }

  /**
   * Maps each pairing state onto the status icon, status text and three visibility flags; states
   * that are not listed leave every field as it was.
   */
  private suspend fun updateScreenData(state: PairingState) {
    when (state) {
      PairingState.Unpaired, PairingState.Checking, PairingState.Initial -> {
        statusIcon.setValue(R.drawable.circular_progress_bar)
        statusText.setValue(UiText.fromResource(R.string.TORBEVIK__pairing_in_progress))
        progressVisible.setValue(true)
        pairingVisible.setValue(true)
        errorVisible.setValue(false)
      }

      // Undefined counts as a failed pairing, shows the error panel and resets the icon id to 0,
      // the same value the field starts with.
      PairingState.Undefined -> {
        analytics.trackPairing(AnalyticsEvent.Failure)
        statusIcon.setValue(0)
        statusText.setValue(UiText.fromResource(R.string.TORBEVIK__failed_to_update_device_state))
        progressVisible.setValue(true)
        pairingVisible.setValue(false)
        errorVisible.setValue(true)
      }

      PairingState.Paired -> {
        analytics.trackPairing(AnalyticsEvent.Paired)
        statusIcon.setValue(R.drawable.ic_tyto_paired)
        statusText.setValue(UiText.fromResource(R.string.TORBEVIK__paired))
        progressVisible.setValue(false)
        pairingVisible.setValue(false)
        errorVisible.setValue(false)
        // keep the paired state on screen for a moment before closing the flow
        delay(5000)
        events.setValue(QrCodeScreenEvent.DismissFlow)
      }

      else -> {}
    }
  }

}
