/*
 * Shows a switch form bound to a ChangeNetworkViewModel, adds a menu to the activity, and responds
 * to the view model's one-off events. An EmptyEvent opens a Wi-Fi list dialog, and a
 * ShowQrCodeEvent swaps this fragment for a QR code fragment. The dialog reports back through the
 * callback methods, which write the chosen network and connection state into the view model.
 * Events are observed from onCreate, before any view exists.
 */
package com.mibevo.neomobile.ui.home.settings.integrations.torbevik

import android.app.Dialog
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import app.ui.base.BaseBindingFragment
import app.ui.base.FragmentTransactor
import com.mibevo.neomobile.R
import app.binding.SwitchFormBinding
import com.mibevo.neomobile.utils.extensions.viewLiveValue
import app.logging.log
import org.koin.androidx.viewmodel.ext.android.viewModel
import torbevik.ChangeNetworkViewModel
import torbevik.TorbevikChangeNetworkMenuProvider
import torbevik.TorbevikWiFiListDialog
import app.utils.LogLevel2
import app.utils.LogTagged
import app.utils.UiText

class TorbevikChangeNetworkFragment : BaseBindingFragment<SwitchFormBinding>(
  LOG_TAG,
  SwitchFormBinding::inflate), TorbevikWiFiListDialog.TorbevikWiFiListCallback {

  var closeDialog: Dialog? by viewLiveValue { it?.dismiss() }

  private val viewModel: ChangeNetworkViewModel by viewModel()

  override fun onViewBound(binding: SwitchFormBinding, savedInstanceState: Bundle?) {
    // The menu shows only while this fragment is resumed and is removed when its view is destroyed.
    requireActivity().addMenuProvider(
      TorbevikChangeNetworkMenuProvider(this),
      viewLifecycleOwner,
      Lifecycle.State.RESUMED
    )

    with(binding) {
      setViewModel(this@TorbevikChangeNetworkFragment.viewModel)
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Marks the details view as open and sets the screen title before any view is created.
    setDetailsOpen(true)
    screenMode = UiText.fromResource(R.string.TORBEVIK__network_details)

    val events = viewModel.events
    // Events may only be observed while the fragment is still being created
    val state = lifecycle.currentState
    if (state != Lifecycle.State.INITIALIZED) {
      throw Exception("observe can only be called during initialization")
    }
    // The fragment itself is the lifecycle owner, not viewLifecycleOwner, so this one observer
    // outlives view recreation and is not registered again for each new view.
    events.observe(this) { event ->
      when (event) {
        ChangeNetworkViewModel.UiEvent.EmptyEvent -> {
          // The dialog goes on the child fragment manager, so it is tied to this fragment rather
          // than to the activity.
          TorbevikWiFiListDialog().showDialogFragment(childFragmentManager)
        }
        is ChangeNetworkViewModel.UiEvent.ShowQrCodeEvent -> {
          val manager = parentFragmentManager
          val transaction = manager.beginTransaction()
          val builder = FragmentTransactor(manager, transaction)
          val qrCodeFragment = TorbevikQrCodeFragment()
          qrCodeFragment.arguments = Bundle().apply {
            // The receiving fragment has to read the parcel under this same "qrcode" key.
            putParcelable("qrcode", event.qrCodeInfo)
          }
          // Recording the transaction on the back stack lets Back return to this fragment.
          builder.addToBackStack(qrCodeFragment.logTag)
          // id is this fragment's container, so the QR fragment takes its place there.
          builder.replaceFragment(id, qrCodeFragment, qrCodeFragment.logTag)
          transaction.commit()
        }
      }
    }
  }

  override fun onWifiSelected(name: String) {
    viewModel.log(LogLevel2.Debug, "wifiSelected: name = $name")
    // The name is stored before the state changes, so anything reacting to WiFiSelected already
    // sees the chosen network.
    viewModel.selectedNetwork = name
    viewModel.connectionState.value = ChangeNetworkViewModel.ConnectionState.WiFiSelected
  }

  override fun onFlowFinished() {
    // Closing the dialog flow without a selection leaves the screen in the NoResults state.
    viewModel.connectionState.value = ChangeNetworkViewModel.ConnectionState.NoResults
  }

  /**
   * Supplies the same tag both to the base class constructor and as logTag.
   */
  companion object : LogTagged {
    override val logTag: String
      get() = LOG_TAG

    private const val LOG_TAG = "TorbevikChangeNetworkFragment"
  }

}
