package settings

import android.Manifest
import android.app.Activity
import android.view.View
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.net.wifi.WifiSsid
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import com.mibevo.neomobile.R
import app.binding.RecyclerProgressBinding
import app.device.model.QrCodeInfo
import app.permission.dialogs.PermissionsManager
import app.torbevik.TorbevikManager
import com.mibevo.neomobile.ui.home.settings.integrations.torbevik.TorbevikChangeNetworkFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import torbevik.TorbevikWiFiListDialog
import android.graphics.drawable.BitmapDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.fragment.app.Fragment
import app.binding.DeviceStatusBinding
import app.binding.IntegrationsBinding
import app.binding.PairingQrBinding
import app.binding.WifiSettingsBinding
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.mibevo.neomobile.ui.home.settings.integrations.torbevik.TorbevikDetailsFragment
import com.mibevo.neomobile.ui.home.settings.integrations.torbevik.TorbevikQrCodeFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities
import start.AppHarness
import start.PortalTest

/**
 * Settings -> Integrations -> the Tyto device, on a tenant with the Tyto integration: the
 * pairing QR code carries the Wi-Fi typed in and the portal's pairing code, and once the device
 * presents that code the app sees it paired; a paired device's "Change network" picks the network
 * from the Wi-Fi list (a scan) for a new pairing QR code; when the network is lost there, its info
 * control tells of the error.
 */
@RunWith(RobolectricTestRunner::class)
class TytoDeviceTest : PortalTest() {
    @After
    fun stop() = stopKoin()

    /** Signs Anna in (her device on Wi-Fi) on a tenant with the Tyto integration and opens the Tyto device's details. */
    private fun openDevice(): Activity {
        val activity = AppHarness.startSignedIn("anna", "anna-pass-1", server.url())
        // The device's Wi-Fi network comes up.
        val connectivity = shadowOf(activity.getSystemService(ConnectivityManager::class.java))
        val wifi = ShadowNetwork.newInstance(1)
        connectivity.setNetworkCapabilities(wifi, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        })
        connectivity.networkCallbacks.forEach { it.onAvailable(wifi) }
        press(AppHarness.openSettings(activity).secondLayout, "Integrations")
        AppHarness.idle(millis = 500)
        press(binding(activity, IntegrationsBinding::class.java).integrationsLayout, "Tyto device")
        AppHarness.idle(millis = 500)
        return activity
    }

    /** Presses [view] once it shows, with [word] on it. */
    private fun press(view: View, word: String) {
        assertTrue("shows", AppHarness.runUntil { view.isShown })
        AppHarness.assertShown(view, word)
        view.performClick()
    }

    private fun <T> binding(activity: Activity, type: Class<T>): T =
        AppHarness.find(AppHarness.shownFragments(activity)[1].requireView(), type)!!

    private fun detailsText(activity: Activity) = binding(activity, DeviceStatusBinding::class.java).label.text.toString()

    private fun fragments(activity: Activity): List<Fragment> =
        AppHarness.shownFragments(activity)[1].childFragmentManager.fragments

    /** The text of the pairing QR code that [qr] shows, once it is drawn. */
    private fun qrText(qr: PairingQrBinding): String {
        assertTrue(qr.headerView.text.toString(), AppHarness.runUntil { (qr.closeIcon.drawable as? BitmapDrawable)?.bitmap != null })
        val bitmap = (qr.closeIcon.drawable as BitmapDrawable).bitmap
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val image = BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))
        return QRCodeReader().decode(image, mapOf(DecodeHintType.PURE_BARCODE to true)).text
    }

    /** From the unpaired device, Pair device, then the network "Home" typed in and Generate QR code pressed. */
    private fun generateQrCode(activity: Activity): WifiSettingsBinding {
        assertTrue(AppHarness.runUntil { detailsText(activity) == "Pair device" })
        press(binding(activity, DeviceStatusBinding::class.java).container, "Pair device")
        AppHarness.idle(millis = 500)
        val network = binding(activity, WifiSettingsBinding::class.java)
        network.nameInput.setText("Home")
        network.secondInput.setText("home-pass")
        press(network.saveButton, "Generate QR code")
        AppHarness.idle(millis = 500)
        return network
    }

    @Test
    fun pairingQrCodeCarriesTheNetworkAndThePortalsCode() {
        val activity = openDevice()
        val network = generateQrCode(activity)
        assertEquals("Network name", network.nameInput.hint.toString())
        assertEquals("Password", network.secondInput.hint.toString())

        val qr = binding(activity, PairingQrBinding::class.java)
        val text = qrText(qr)
        assertTrue(text, text.startsWith(":V4:9::0:,,,4,Homehome-pass,"))
        val code = Regex("\"pairingCode\":\"([^\"]+)\"").find(text)!!.groupValues[1]

        // The device reads the code and presents it; the app's next status check (every 30 s) sees it paired.
        assertTrue(server.pairDevice(code))
        AppHarness.idle(millis = 30_000)
        assertTrue(AppHarness.runUntil { qr.messageView.text.toString() == "Paired" })
        AppHarness.idle(millis = 5_500)
        assertTrue(fragments(activity).none { it is TorbevikQrCodeFragment })
        assertTrue(AppHarness.runUntil { detailsText(activity) == "Device paired" })
        assertEquals(1, fragments(activity).count { it is TorbevikDetailsFragment })
    }

    /** Back from the pairing QR code, the network screen's toolbar holds its remove-device item once. */
    @Test
    fun backFromTheQrCodeShowsTheRemoveItemOnce() {
        val activity = openDevice()
        generateQrCode(activity)
        activity.onBackPressed()
        AppHarness.idle(millis = 500)
        val menu = AppHarness.find(activity.window.decorView, Toolbar::class.java)!!.menu
        assertEquals(1, (0 until menu.size()).count { menu.getItem(it).itemId == R.id.action_dismiss_pairing_btn })
    }

    // A phone's height: on Robolectric's default 470dp screen the QR code leaves its controls no room.
    @Test
    @Config(qualifiers = "h740dp")
    fun pairedDeviceChangesToANetworkFromTheWifiList() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
        )
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java))
            .setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val activity = openDevice()
        // The device was paired before (the portal got its pairing code).
        val pairing = GlobalScope.async(Dispatchers.Main) {
            GlobalContext.get().get<TorbevikManager>().formatPairingMessage(QrCodeInfo(skipNetworkDetails = true))
        }
        assertTrue(AppHarness.runUntil { pairing.isCompleted })
        assertTrue(server.pairDevice(Regex("\"pairingCode\":\"([^\"]+)\"").find(pairing.getCompleted())!!.groupValues[1]))
        AppHarness.idle(millis = 30_000)
        assertTrue(AppHarness.runUntil { detailsText(activity) == "Device paired" })

        press(binding(activity, DeviceStatusBinding::class.java).container, "Device paired")
        AppHarness.idle()
        press((ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE), "Change network")
        AppHarness.idle(millis = 500)
        val network = binding(activity, WifiSettingsBinding::class.java)
        val wifi = shadowOf(activity.getSystemService(WifiManager::class.java))
        wifi.setStartScanSucceeds(true)
        press(network.titleText, "Choose a Wi-Fi network")
        AppHarness.idle(millis = 500)
        // The scan that the list started finds the clinic's network.
        wifi.setScanResults(listOf(ScanResult().apply {
            SSID = "Clinic"
            wifiSsid = WifiSsid.fromBytes("Clinic".toByteArray())
            capabilities = "[WPA2-PSK-CCMP]"
            frequency = 2437
        }))
        activity.sendBroadcast(Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION).putExtra(WifiManager.EXTRA_RESULTS_UPDATED, true))
        AppHarness.idle(millis = 500)
        val list = fragments(activity).filterIsInstance<TorbevikChangeNetworkFragment>().single()
            .childFragmentManager.fragments.filterIsInstance<TorbevikWiFiListDialog>().single()
        val items = (AppHarness.bindingOf(list.dialog!!.window!!.decorView) as RecyclerProgressBinding).mRecyclerView
        press(items.findViewHolderForAdapterPosition(0)!!.itemView, "Clinic")
        AppHarness.idle(millis = 500)
        network.secondInput.setText("clinic-pass")
        press(network.saveButton, "Generate QR code")
        AppHarness.idle(millis = 500)
        val qr = binding(activity, PairingQrBinding::class.java)
        val text = qrText(qr)
        assertTrue(text, text.startsWith(":V4:11::0:,,,6,Clinicclinic-pass,"))

        // The device loses its networks: the pairing status fails, and the info control tells of it.
        val connectivity = activity.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).networkCallbacks.forEach { it.onLost(connectivity.activeNetwork!!); it.onLost(ShadowNetwork.newInstance(1)) }
        press(qr.infoButton, "Server error")
        AppHarness.idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing && "The server could not handle the request." in AppHarness.visibleTexts(dialog.window!!.decorView))
    }

    /** Location denied on the network screen stays denied when the Wi-Fi goes: "Choose a Wi-Fi network" asks for it again and lists nothing. */
    @Test
    fun deniedLocationStaysDeniedWhenTheWifiGoes() {
        val app = RuntimeEnvironment.getApplication()
        PermissionsManager.locationPermissions.forEach { shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(it, true) }
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val activity = openDevice()
        assertTrue(AppHarness.runUntil { detailsText(activity) == "Pair device" })
        press(binding(activity, DeviceStatusBinding::class.java).container, "Pair device")
        AppHarness.idle(millis = 500)
        // The screen asks for location; the user denies it again in the system prompt.
        press((ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE), "Go to settings")
        AppHarness.idle()
        val prompt = shadowOf(activity).lastRequestedPermission
        activity.onRequestPermissionsResult(prompt.requestCode, prompt.requestedPermissions,
            IntArray(prompt.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        AppHarness.idle()
        // Then the Wi-Fi goes.
        shadowOf(activity.getSystemService(ConnectivityManager::class.java)).networkCallbacks.forEach { it.onLost(ShadowNetwork.newInstance(1)) }
        AppHarness.idle(millis = 500)

        press(binding(activity, WifiSettingsBinding::class.java).titleText, "Choose a Wi-Fi network")
        AppHarness.idle(millis = 500)
        assertTrue(fragments(activity).flatMap { it.childFragmentManager.fragments }.none { it is TorbevikWiFiListDialog })
        val asked = AppHarness.await { GlobalContext.get().get<PermissionsManager>().waitForPermissionRequest() }
        assertTrue(Manifest.permission.ACCESS_FINE_LOCATION in asked.permissions)
    }
}
