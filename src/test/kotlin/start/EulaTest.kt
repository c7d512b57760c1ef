package start

import android.Manifest
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import app.permission.dialogs.PermissionsManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Accepting the EULA stores the agreement, and the app moves on to the welcome screens (no portal
 * is known on a first run).
 */
@RunWith(RobolectricTestRunner::class)
class EulaTest {

    @Test
    fun acceptStoresAgreementAndMovesOn() {
        val app = RuntimeEnvironment.getApplication()
        // Granted up front: past the EULA the app asks for the notification and basic (camera,
        // microphone...) permissions before it navigates on.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        shadowOf(app).grantPermissions(*PermissionsManager.basicPermissions.toTypedArray())
        val activity = AppHarness.start().get()
        AppHarness.idle(millis = 1_500)
        assertEquals("EulaFragment", AppHarness.shownScreen(activity)?.javaClass?.simpleName)

        val accept = findButton(activity.window.decorView, "Accept")
        AppHarness.assertShown(accept, "Accept")
        accept.performClick()
        AppHarness.idle(millis = 1_000)

        val prefs = app.getSharedPreferences("VideoNeoMobile", Context.MODE_PRIVATE)
        assertTrue(prefs.getString("EULA_AGREE_STATE", "").orEmpty().isNotEmpty())
        assertEquals("LoginPath", AppHarness.navigationScreen().toString())
        assertEquals("LoginPathFragment", AppHarness.shownScreen(activity)?.javaClass?.simpleName)
    }

    private fun findButton(view: View, text: String): Button {
        if (view is Button && view.text.toString() == text) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) {
            runCatching { return findButton(view.getChildAt(i), text) }
        }
        throw AssertionError("no button \"$text\"")
    }
}
