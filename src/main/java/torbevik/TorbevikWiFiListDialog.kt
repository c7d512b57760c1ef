/*
 * Shows a dialog listing the scanned Wi-Fi network names from WifiListViewModel and reports the
 * outcome to a host implementing TorbevikWiFiListCallback. onCreate finds that host, builds the
 * adapter and subscribes to the view model's data, and onViewBound later attaches the same adapter
 * to the RecyclerView. Picking a network forwards its SSID and closes the dialog, while a failed
 * scan ends the flow and closes it as well.
 */
package torbevik

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.base.BaseDialogFragment
import app.binding.RecyclerProgressBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

class TorbevikWiFiListDialog : BaseDialogFragment<RecyclerProgressBinding>(
  logTag = "TorbevikWiFiListDialog",
  creator = RecyclerProgressBinding::inflate,
) {

  interface TorbevikWiFiListCallback {
    fun onWifiSelected(ssid: String)
    fun onFlowFinished()
  }

  private lateinit var adapter: WifiListAdapter

  private val viewModel: WifiListViewModel by viewModel()

  override fun onViewBound(binding: RecyclerProgressBinding, savedInstanceState: Bundle?) {
    super.onViewBound(binding, savedInstanceState)
    binding.viewModel = viewModel
    // The adapter is assigned in onCreate, which runs before the view is bound.
    binding.mRecyclerView.adapter = adapter
    binding.mRecyclerView.layoutManager = LinearLayoutManager(binding.root.context)
  }

  override fun createDialogBuilder(): AlertDialog.Builder {
    return AlertDialog.Builder(requireContext())
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // the callback is the nearest parent fragment implementing it, else the activity
    var parent: Fragment? = parentFragment
    // Walks up the fragment chain: with dialog → A → B where only B implements the callback, A is
    // skipped and B becomes the callback.
    while (parent != null && parent !is TorbevikWiFiListCallback) {
      parent = parent.parentFragment
    }
    val callback = parent as? TorbevikWiFiListCallback
      ?: activity as? TorbevikWiFiListCallback
      ?: throw IllegalStateException(
        "failed to find callback ${TorbevikWiFiListCallback::class.simpleName} " +
            "for fragment ${TorbevikWiFiListDialog::class.simpleName}"
      )
    adapter = WifiListAdapter { ssid ->
      callback.onWifiSelected(ssid)
      dismissFragment()
    }
    val ssids = viewModel.ssids
    // observers may only be registered while the fragment is being created
    if (lifecycle.currentState != Lifecycle.State.INITIALIZED)
      throw Exception("observe can only be called during initialization")
    // The fragment itself is the lifecycle owner, so updates stop once the dialog is destroyed,
    // and each emitted list replaces the adapter's contents.
    ssids.observe(this) { list ->
      adapter.setItems(list)
    }
    val scanFailed = viewModel.scanFailed
    if (lifecycle.currentState != Lifecycle.State.INITIALIZED)
      throw Exception("observe can only be called during initialization")
    // Any emission of scanFailed, whatever its value, finishes the flow and closes the dialog.
    scanFailed.observe(this) {
      callback.onFlowFinished()
      dismissFragment()
    }
  }

}
