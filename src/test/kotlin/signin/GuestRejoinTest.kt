package signin

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.binding.EulaBinding
import app.binding.FormBaseBinding
import app.binding.PasswordFormBindingBase
import com.mibevo.neomobile.R
import elvafen.ElvaFenFragment
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import portal.PortalServer
import start.AppHarness
import start.AppHarness.bindingOf
import start.AppHarness.idle
import start.AppHarness.shownScreen

/** Issue 7, RendaFen: a guest whose call ended is offered the rejoin screen, which enters the room again. */
@RunWith(RobolectricTestRunner::class)
class GuestRejoinTest {
    companion object {
        lateinit var server: PortalServer

        @JvmStatic
        @BeforeClass
        fun startPortal() {
            server = PortalServer.start()
        }
    }

    @Test
    fun endedGuestCallRejoins() {
        val activity = joinAsGuest("mibevo://open?portal=${server.url()}&roomKey=1001&dispName=Guest%20One")
        activity.findViewById<android.view.View>(R.id.end_call_button)!!.performClick()
        waitForScreen("RendaFen")

        (bindingOf(shownScreen(activity)!!.requireView()) as PasswordFormBindingBase).submitButton.performClick()
        waitForScreen("ConferenceInCall")
    }

    private fun joinAsGuest(url: String): Activity {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.POST_NOTIFICATIONS
        )
        val activity = AppHarness.start(Intent(Intent.ACTION_VIEW, Uri.parse(url))).get()
        AppHarness.networkUp(activity)
        idle(millis = 1_500)
        (bindingOf(shownScreen(activity)!!.requireView()) as EulaBinding).acceptButton.performClick()
        waitForScreen("GuestGeneric")
        val preview = shownScreen(activity)!!.childFragmentManager.findFragmentByTag(ElvaFenFragment.TAG)!!
        (bindingOf(preview.requireView()) as FormBaseBinding).submitButton.performClick()
        waitForScreen("ConferenceInCall")
        return activity
    }

    private fun waitForScreen(screen: String) {
        AppHarness.runUntil { AppHarness.navigationScreen().toString() == screen }
        assertEquals(screen, AppHarness.navigationScreen().toString())
    }
}
