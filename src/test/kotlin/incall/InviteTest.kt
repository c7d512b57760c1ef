package incall

import android.content.Intent
import android.view.View
import app.binding.DialogButtonsBinding
import app.binding.InviteContactsBinding
import app.conference.sms.SmsInviteViewModel
import app.invite.InviteFragment
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.mibevo.neomobile.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import portal.PortalServer
import start.AppHarness
import java.io.File

/**
 * Issue 11: in Anna's call, on a portal that offers SMS invites, the in-call menu's invite button
 * opens the invite tabs; the SMS tab refuses an empty number, and the share tab shares the room's
 * link.
 */
@RunWith(RobolectricTestRunner::class)
class InviteTest {
    companion object {
        /** The portal data with the SMS service on; started before the app, whose HTTP client then trusts it. */
        @JvmStatic @BeforeClass
        fun startPortalWithSms() {
            val data = JsonParser.parseString(File("stubs/data/portal.json").readText()).asJsonObject
            val portal = data.getAsJsonObject("portal")
            portal.getAsJsonObject("parameters").getAsJsonObject("registered").addProperty("smsServiceEnabled", "1")
            portal.getAsJsonObject("services").add("sendSMS", JsonObject().apply {
                addProperty("isServiceAvailable", true)
                addProperty("url", "{portal}/api/v1/sms")
            })
            val file = File.createTempFile("portal", ".json").apply { writeText(data.toString()); deleteOnExit() }
            System.setProperty("mibevo.portal.data", file.path)
            PortalServer.start()
        }
    }

    @Test
    fun smsTabRefusesAnEmptyNumberAndShareSendsTheRoomLink() {
        val activity = AppHarness.startSignedIn("anna", "anna-pass-1", PortalServer.start().url())
        val inCall = AppHarness.joinRoom(activity, "room-anna")
        inCall.viewModel.indicatorButton.onClick(inCall.viewModel.indicatorButton)
        AppHarness.idle(millis = 500)
        val invite = inCall.childFragmentManager.fragments.filterIsInstance<InviteFragment>().single()
        val tabs = AppHarness.find(invite.requireView(), TabLayout::class.java)!!
        fun open(title: Int): View {
            val position = (0 until tabs.tabCount).single { tabs.getTabAt(it)!!.text == activity.getString(title) }
            tabs.getTabAt(position)!!.select()
            AppHarness.idle(millis = 500)
            return invite.childFragmentManager.findFragmentByTag("f$position")!!.requireView()
        }
        assertTrue("tabs: ${tabs.tabCount}", AppHarness.runUntil { tabs.tabCount == 5 })

        val sms = AppHarness.find(open(R.string.INVITE__sms), InviteContactsBinding::class.java)!!
        assertFalse("no number, no invite", sms.inviteButton.isEnabled)
        sms.inviteButton.performClick()
        val model = sms.viewModel!!
        assertEquals(activity.getString(R.string.INVITE__number_format_is_wrong), model.numberError.value!!.resolve(activity))
        assertNotEquals(SmsInviteViewModel.UiEvent.Cancelled, model.events.value)

        val share = AppHarness.find(open(R.string.INVITE__share), DialogButtonsBinding::class.java)!!
        share.cancelButton.performClick()
        var chooser: Intent? = null
        assertTrue(AppHarness.runUntil { shadowOf(activity).nextStartedActivity?.also { chooser = it } != null })
        val shared = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("${PortalServer.start().url()}/join/1001", shared.getStringExtra(Intent.EXTRA_TEXT))
    }
}
