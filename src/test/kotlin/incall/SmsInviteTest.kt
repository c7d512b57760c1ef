package incall

import app.mibevo.MibevoSmsOut
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import sms.SmsApi

/**
 * Invite by SMS: what the SMS API refuses before anything is sent.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SmsInviteTest {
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
}
