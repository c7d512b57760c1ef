package incall

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import app.binding.InviteContactsBinding
import app.mibevo.MibevoSmsOut
import com.mibevo.neomobile.MibevoApplication
import com.mibevo.neomobile.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import portal.PortalServer
import start.AppHarness
import start.PortalTest
import sms.SmsApi

/**
 * Invite by SMS: the SMS tab sends the invite through the portal's SMS service, and what the SMS
 * API refuses before anything is sent.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SmsInviteTest : PortalTest() {
    private val token = """{"authToken":"auth-1","portal":"https://127.0.0.1"}"""

    private fun sendError(sms: MibevoSmsOut): String? =
        runCatching { runBlocking { SmsApi().sendInviteSms(sms) } }.exceptionOrNull()?.message

    @Test
    fun emptyNumberIsRefused() {
        // What the SMS invite builds from an empty number field with country code 1.
        val sms = MibevoSmsOut(id = "1", name = "smsInvite", data = "Join", number = "+1", formattedNumber = "1 ",
            url = "https://127.0.0.1/sms", token = token)
        assertEquals("failed, wrong entity", sendError(sms))
    }

    @Test
    fun tokenWithoutPortalIsRefused() {
        val sms = MibevoSmsOut(id = "1", name = "smsInvite", data = "Join", number = "+16502530000",
            formattedNumber = "1 6502530000", url = "https://127.0.0.1/sms", token = "not json")
        assertEquals("sendInviteSms: failed, unable to parse token", sendError(sms))
    }

    /** In Anna's call, a number typed in the SMS tab and the send confirmed reach the portal's SMS service. */
    @Test @Config(application = MibevoApplication::class)
    fun confirmedSmsReachesThePortal() {
        val activity = AppHarness.startSignedIn("anna", "anna-pass-1", PortalServer.start().url())
        val invite = AppHarness.openInvite(AppHarness.joinRoom(activity, "room-anna"))
        val sms = AppHarness.find(AppHarness.inviteTab(invite, R.string.INVITE__sms), InviteContactsBinding::class.java)!!
        sms.searchInput.setText("6502530000")
        assertTrue(AppHarness.runUntil { sms.inviteButton.isShown && sms.inviteButton.isEnabled })
        assertEquals("Invite", sms.inviteButton.text.toString())
        sms.inviteButton.performClick()
        AppHarness.idle()
        val send = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE)
        assertTrue(send.isShown)
        assertEquals("SMS sent", send.text.toString())
        send.performClick()
        assertTrue(AppHarness.runUntil { PortalServer.start().sentSms().isNotEmpty() })
        assertEquals("+16502530000", PortalServer.start().sentSms().single()["to"].asJsonArray[0].asString)
        // The message and the room's link stand on lines of their own.
        assertTrue(PortalServer.start().sentSms().single()["body"].asString.startsWith("Hi, please join the meeting using the following link:\nhttp"))
        // The app says so at least a second after the send began.
        AppHarness.idle(millis = 1_500)
        assertEquals("SMS was sent to 1 (650) 253-0000", ShadowToast.getTextOfLatestToast())
        assertTrue("closed", AppHarness.runUntil { invite.isRemoving || !invite.isAdded })
    }
}
