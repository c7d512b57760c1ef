/*
 * Connects TorbevikChangeNetworkViewModel to Android permission, settings and dialog APIs for the
 * network-change step. Events from the view model's LiveData trigger a location permission
 * request, the app settings screen, a close-confirmation dialog or a Wi-Fi list dialog. The
 * outcomes go back into the view model: permission results through permissionResult and
 * permissionState, and the chosen network through selectedWiFiName and wifiSelectionState.
 * Received QR codes and confirmed close requests go to the parent fragment through
 * TorbevikChangeNetworkCallback. onViewCreated must set callback and closeDialog before any
 * observer or onStop uses them, and onResume rechecks the permission each time the screen returns
 * to the foreground.
 */
package com.mibevo.neomobile.features.torbevik.ui

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.mibevo.neomobile.R
import app.binding.SwitchFormBinding
import com.mibevo.neomobile.features.torbevik.pairing.model.QrCodeInfo
import com.mibevo.neomobile.features.torbevik.ui.TorbevikChangeNetworkViewModel.PermissionResult
import com.mibevo.neomobile.features.torbevik.ui.TorbevikChangeNetworkViewModel.WiFiSelectionState
import com.mibevo.neomobile.logging.Logger
import com.mibevo.neomobile.utils.TagProvider
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The Wi-Fi list dialog's results arrive through onWiFiSelected and onWifiSelectionFailure.
 */
class TorbevikChangeNetworkFragment : Fragment(), TorbevikWiFiListDialog.WiFiListDialogCallback {

    companion object: TagProvider {
        override val TAG: String = "TorbevikChangeNetworkFragment"
    }

    private val viewModel: TorbevikChangeNetworkViewModel by viewModel()
    private lateinit var callback: TorbevikChangeNetworkCallback
    /**
     * Built in onViewCreated, so onStop and the showCloseDialog observer must not run before it,
     * or the lateinit access throws.
     */
    private lateinit var closeDialog: Dialog

    /**
     * Request code 1 is the only code onRequestPermissionsResult acts on.
     */
    private fun requestPermission() =
        requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 1)

    private fun goToSettings() {
        val mPackage = requireContext()
        val myAppSettings = Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.fromParts("package", mPackage.packageName, null)
        )
        // No result is read here; when the user comes back from settings, onResume rechecks the
        // permission.
        startActivityForResult(myAppSettings, 1)
    }

    override fun onWiFiSelected(name: String) {
        Logger.log(TorbevikChangeNetworkViewModel.TAG, "wifiSelected, name $name")
        viewModel.selectedWiFiName = name
        // The name is stored before the state changes, so observers of WiFiSelected can already
        // read it.
        viewModel.wifiSelectionState.value = WiFiSelectionState.WiFiSelected
    }

    override fun onWifiSelectionFailure() {
        viewModel.wifiSelectionState.value = WiFiSelectionState.NoResults
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setHasOptionsMenu(true)
        val mBinding = SwitchFormBinding.inflate(layoutInflater)
        mBinding.viewModel = viewModel
        mBinding.lifecycleOwner = viewLifecycleOwner

        return mBinding.root
    }

    /**
     * Granted gives PermissionAccepted with permissionState false. Denied gives PermissionDenied
     * if a rationale may still be shown, otherwise PermissionDoNotAskAgain, with permissionState
     * true in both cases. An empty grantResults, as when the request is interrupted, changes
     * nothing.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode==1){
            // This is read after the user answers, so false after a denial means the system will
            // no longer prompt.
            val showRationale = shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                viewModel.permissionResult.value = PermissionResult.PermissionAccepted
                viewModel.permissionState.set(false)
            }
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_DENIED){
                if (showRationale) {
                    viewModel.permissionResult.value = PermissionResult.PermissionDenied
                    viewModel.permissionState.set(true)
                }else{
                    viewModel.permissionResult.value = PermissionResult.PermissionDoNotAskAgain
                    viewModel.permissionState.set(true)
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        requireActivity().menuInflater.inflate(R.menu.torbevik_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId){
            R.id.action_dismiss_pairing_btn -> {
                Logger.log(TorbevikChangeNetworkViewModel.TAG, "closeClicked")
                // Only the flag is set here; the observer in onViewCreated shows the dialog.
                viewModel.showCloseDialog.value = true
                false
            }
            else-> false
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The parent fragment must implement TorbevikChangeNetworkCallback, or this cast throws.
        callback = (parentFragment as TorbevikChangeNetworkCallback)
        // The dialog is not cancelable, so it closes only through OK, which asks the parent to
        // close, or Cancel, which does nothing else.
        closeDialog = AlertDialog.Builder(requireContext())
            .apply {
                setCancelable(false)
                setTitle(R.string.TORBEVIK__dismiss_dialog_header)
                setMessage(R.string.TORBEVIK__dismiss_dialog_message)
                setPositiveButton(R.string.GENERIC__ok) { _, _ ->
                    callback.onCloseRequested()
                }
                setNegativeButton(R.string.GENERIC__cancel) { _, _ -> }
            }.create()

        viewModel.apply {
            requestWiFiPermission.observe(viewLifecycleOwner) { requestPermission() }
            openSettings.observe(viewLifecycleOwner) { goToSettings() }
            // A false value is ignored, so it never hides a dialog that is already shown.
            showCloseDialog.observe(viewLifecycleOwner) { if (it) closeDialog.show() }
            showWifiList.observe(viewLifecycleOwner) {
                // Each event creates a new dialog instance, shown in the child fragment manager.
                val dialog = TorbevikWiFiListDialog()
                dialog.show(childFragmentManager, TorbevikWiFiListDialog.TAG)
            }
            qrcodeReceived.observe(viewLifecycleOwner) { qr -> callback.onQrCodeReceived(qr) }
        }
    }

    override fun onResume() {
        super.onResume()
        //ShouldShowRequestPermissionRationale return false in 2 cases
        // 1) The user denied permission with "never ask again" enabled
        // 2) The user never asked for this permission
        //This check is performed because both cases return different LiveData value
        val hasPermission = ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        val showRationale = shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)
        with(viewModel) {
            // Example: after a denial, permissionState is true, so a return without the grant only
            // reclassifies the denial. If the grant was turned on in settings, the result becomes
            // accepted. If nothing was requested yet and there is no grant, a request is started.
            if (permissionState.get() && !hasPermission)
                if (showRationale) {
                    permissionResult.value = PermissionResult.PermissionDenied
                    permissionState.set(true)
                } else {
                    permissionResult.value = PermissionResult.PermissionDoNotAskAgain
                    permissionState.set(true)
                }
            else
                if (hasPermission) {
                    permissionResult.value = PermissionResult.PermissionAccepted
                    permissionState.set(false)
                } else {
                    // setValue notifies observers even for null, so this still makes the observer
                    // call requestPermission.
                    requestWiFiPermission.value = null
                }
        }
    }

    override fun onStop() {
        super.onStop()
        // The dialog is closed when the fragment stops; a later true from showCloseDialog shows it
        // again.
        closeDialog.let { if (it.isShowing) it.dismiss() }
    }

    interface TorbevikChangeNetworkCallback {
        fun onQrCodeReceived(qrCodeInfo: QrCodeInfo)
        fun onCloseRequested()
    }
}
