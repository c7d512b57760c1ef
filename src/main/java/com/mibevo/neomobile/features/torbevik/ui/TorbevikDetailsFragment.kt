/*
 * Hosts a progress card bound to TorbevikDetailsViewModel and turns the view model's view events
 * into UI actions. A DeviceDialog event opens the device details dialog as a child fragment, and a
 * ChangeNetworkDialog event is passed on to the parent fragment through TorbevikDetailsCallback.
 * The buttons of that dialog report back here through onRemoveDeviceClicked and
 * onChangeNetworkClicked. Remove works directly on the view model's pairing manager. Change
 * network posts a ChangeNetworkDialog event, which the observer then relays to the parent.
 */
package com.mibevo.neomobile.features.torbevik.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.common.android.util.logging.Logger
import app.binding.ProgressCardBinding
import com.mibevo.neomobile.features.torbevik.pairing.PairingState
import com.mibevo.neomobile.features.torbevik.pairing.TorbevikPairingManager
import com.mibevo.neomobile.utils.TagProvider
import org.koin.androidx.viewmodel.ext.android.viewModel

class TorbevikDetailsFragment : Fragment(),
    TorbevikDeviceDetailsDialog.DeviceDetailsDialogCallback {

    companion object : TagProvider {
        override var TAG: String = TorbevikDetailsFragment::class.java.simpleName

        /**
         * The dialog is shown in this fragment's childFragmentManager, so this fragment becomes
         * its parentFragment, which the dialog's onCreateDialog casts to
         * DeviceDetailsDialogCallback.
         */
        private fun showDeviceDialog(fragment: TorbevikDetailsFragment) {
            Logger.d(TAG, "showDeviceDialog")
            val deviceDialog = TorbevikDeviceDetailsDialog()
            deviceDialog.show(
                fragment.childFragmentManager,
                TorbevikDeviceDetailsDialog.TAG
            )
        }

        private fun showChangeNetworkDialog(fragment: TorbevikDetailsFragment) {
            Logger.d(TAG, "showChangeNetworkDialog")
            // Reads the lateinit callback, which is assigned in onCreateView and so is set before
            // any event observed from onViewCreated arrives here.
            fragment.callback.onChangeNetworkRequested()
        }
    }

    private val viewModel: TorbevikDetailsViewModel by viewModel()

    private lateinit var callback: TorbevikDetailsCallback

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The parent fragment must implement TorbevikDetailsCallback, or this cast throws. It is
        // set here so it is ready before any view event calls showChangeNetworkDialog.
        callback = parentFragment as TorbevikDetailsCallback
        val binding = ProgressCardBinding.inflate(inflater, container, false).apply {
            viewModel = this@TorbevikDetailsFragment.viewModel
            // With the view's lifecycle owner, the binding stops taking LiveData updates when the
            // view is destroyed, even if the fragment itself is still alive.
            lifecycleOwner = viewLifecycleOwner
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The observer is tied to viewLifecycleOwner, so each recreated view registers its own
        // observer and the old one is dropped; null values are ignored.
        viewModel.viewEvents.observe(viewLifecycleOwner, Observer {
            it?.let {
                when (it) {
                    TorbevikDetailsViewModel.ViewEvent.DeviceDialog -> {
                        showDeviceDialog(this)
                    }
                    TorbevikDetailsViewModel.ViewEvent.ChangeNetworkDialog -> {
                        showChangeNetworkDialog(this)
                    }
                }
            }
        })
    }

    override fun onRemoveDeviceClicked() {
        Logger.d(TorbevikDetailsViewModel.TAG, "removeDeviceClicked, state=${viewModel.state.value}")
        val pairingManager = viewModel.pairingManager
        Logger.d(TorbevikPairingManager.TAG, "removeDevice")
        // Mark the device as removed and move pairing back to its initial state
        pairingManager.deviceRemoved.set(true)
        // The flag is set before the state is sent, so it already reads true when NeverPaired
        // reaches the channel.
        pairingManager.stateChannel.offer(PairingState.NeverPaired)
    }

    override fun onChangeNetworkClicked() {
        Logger.d(TorbevikDetailsViewModel.TAG, "changeNetworkClicked, state=${viewModel.state.value}")
        // Setting value directly requires the main thread, where dialog button clicks arrive. The
        // observer in onViewCreated then forwards the request to the parent.
        viewModel.viewEvents.value = TorbevikDetailsViewModel.ViewEvent.ChangeNetworkDialog
    }

    /**
     * Implemented by the parent fragment; the cast in onCreateView fails if the parent does not
     * implement it.
     */
    interface TorbevikDetailsCallback {

        /**
         * Notifies the parent that device network change has been requested
         */
        fun onChangeNetworkRequested()
    }
}
