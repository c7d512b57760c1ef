package settings

import android.Manifest
import android.app.Activity
import android.content.Context
import android.provider.Settings
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.binding.EulaBinding
import app.permission.dialogs.PermissionsManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import start.AppHarness

/**
 * Permissions: device permissions that the user denied for good (the system prompt gave no
 * rationale, which the app remembers) show past the EULA as the dialog that names them and sends
 * the user to the settings; its "Go to settings" opens this app's page of the system settings, and
 * once they are allowed there the app moves on.
 */
@RunWith(RobolectricTestRunner::class)
class PermissionSettingsTest {

    @Test
    fun permissionsDeniedForGoodLeadToTheAppSettings() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // An earlier run's system prompt was denied for good.
        app.getSharedPreferences("permissions", Context.MODE_PRIVATE).edit().apply {
            PermissionsManager.basicPermissions.forEach { putBoolean(it, true) }
        }.commit()
        val controller = AppHarness.start()
        val activity = controller.get()
        AppHarness.idle(millis = 1_500)
        (AppHarness.bindingOf(AppHarness.shownScreen(activity)!!.requireView()) as EulaBinding).acceptButton.performClick()
        AppHarness.idle(millis = 500)

        val dialog = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().last { it.isShowing }
        val message = dialog.findViewById<TextView>(android.R.id.message)!!.text.toString()
        assertTrue(message, message.startsWith("Open the app settings to allow it."))
        assertTrue(message, message.contains("The camera lets others see you in calls."))
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppHarness.idle()
        val settings = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.action)
        assertEquals("package:com.mibevo.neomobile", settings.intent.dataString)

        // The settings cover the app; allowed there, the user comes back and the app moves on.
        controller.pause()
        AppHarness.grantDevicePermissions()
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null)
        controller.resume()
        assertTrue(AppHarness.runUntil { AppHarness.navigationScreen().toString() == "LoginPath" })
    }
}
