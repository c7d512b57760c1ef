package signin

import android.content.Intent
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import app.binding.EulaBinding
import app.binding.ProgressDialogBinding2
import app.binding.ScrollFormBinding
import com.mibevo.neomobile.R
import app.mibevo.rooms.MibevoConferenceManager
import app.navigation.NavigationManager
import app.network.ConnectionRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import ralletro.RalleTroViewModel
import start.AppHarness
import start.PortalTest

/**
 * Links that join without the guest screen: a link with no welcome page (RalleTro, the
 * join with progress, retried after an error) and an Epic link with external data (RalveFen, signed in by its data;
 * with no room key, the room is the one the portal's Epic room map names).
 */
@RunWith(RobolectricTestRunner::class)
class LinkAutoJoinTest : PortalTest() {
    @After
    fun stop() = stopKoin()

    /**
     * Starts the app from [link], accepts the EULA (and the portal's terms, if [agreeTerms]) and returns
     * the screens shown until the call.
     */
    private fun screensFrom(link: String, agreeTerms: Boolean = false): List<String> {
        AppHarness.grantDevicePermissions()
        val activity = AppHarness.start(Intent(Intent.ACTION_VIEW, Uri.parse(link))).get()
        AppHarness.networkUp(activity)
        AppHarness.idle(millis = 1_500)
        val screens = mutableListOf<String>()
        GlobalScope.launch(Dispatchers.Main.immediate) {
            GlobalContext.get().get<NavigationManager>().screenState.collect { screens += it.toString() }
        }
        val accept = (AppHarness.bindingOf(AppHarness.shownScreen(activity)!!.requireView()) as EulaBinding).acceptButton
        AppHarness.assertShown(accept, "Accept")
        accept.performClick()
        if (agreeTerms) {
            // The terms dialog (TosFragment): each box beside its line, whose link opens; both boxes
            // ticked, Continue.
            fun terms() = ShadowDialog.getShownDialogs().firstOrNull { AppHarness.bindingOf(it.window!!.decorView) is ScrollFormBinding }
            AppHarness.runUntil { terms() != null }
            val form = AppHarness.bindingOf(terms()!!.window!!.decorView) as ScrollFormBinding
            assertShown(form.firstCheckBox, form.firstLabel, "I agree to the privacy policy")
            assertShown(form.secondCheckBox, form.secondLabel, "I agree to the terms of service")
            pressLink(form.secondLabel, "terms of service")
            val page = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW to Uri.parse("${server.url()}/tos/terms.html"), page.action to page.data)
            form.firstCheckBox.performClick()
            form.secondCheckBox.performClick()
            AppHarness.idle(millis = 200)
            val agree = terms()!!.findViewById<TextView>(R.id.terms_continue)!!
            assertTrue(agree.isShown && agree.isEnabled && agree.text.toString().equals("Continue", ignoreCase = true))
            agree.performClick()
        }
        AppHarness.runUntil { screens.last() == "ConferenceInCall" }
        return screens.drop(1)
    }

    private fun assertShown(box: View, line: TextView, words: String) {
        assertTrue(box.isShown && line.isShown)
        assertEquals(words, line.text.toString())
    }

    /** Touches the middle of [words] in [line] as a finger does: the line's link movement opens its link. */
    private fun pressLink(line: TextView, words: String) {
        val offset = line.text.indexOf(words) + words.length / 2
        val layout = line.layout
        val row = layout.getLineForOffset(offset)
        val x = line.totalPaddingLeft + layout.getPrimaryHorizontal(offset)
        val y = line.totalPaddingTop + (layout.getLineTop(row) + layout.getLineBottom(row)) / 2f
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            line.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
        }
    }

    @Test
    fun linkWithoutWelcomePageJoinsWithProgress() {
        assertEquals(listOf("RalleTro", "ConferenceInCall"),
            screensFrom("mibevo://open?portal=${server.url()}&roomKey=1001&dispName=Guest%20One&welcomePage=0"))
    }

    /** Offline, the join ends in its error, which offers Retry; with the network back, Retry joins. */
    @Test
    fun joinWithoutNetworkIsRetried() {
        AppHarness.grantDevicePermissions()
        val link = "mibevo://open?portal=${server.url()}&roomKey=1001&dispName=Guest%20One&welcomePage=0"
        val activity = AppHarness.start(Intent(Intent.ACTION_VIEW, Uri.parse(link)), online = false).get()
        AppHarness.idle(millis = 1_500)
        val accept = (AppHarness.bindingOf(AppHarness.shownScreen(activity)!!.requireView()) as EulaBinding).acceptButton
        AppHarness.assertShown(accept, "Accept")
        accept.performClick()
        AppHarness.runUntil { AppHarness.navigationScreen().toString() == "RalleTro" }
        AppHarness.idle(millis = 500)
        val join = AppHarness.bindingOf(AppHarness.shownScreen(activity)!!.requireView()) as ProgressDialogBinding2
        assertEquals(RalleTroViewModel.JoinState.Error, join.model!!.joinState.value)

        assertFalse(join.primaryButton.isShown || join.progressBar.isShown)
        // The icon joins again; still offline, that join ends in the error again.
        val states = mutableListOf<RalleTroViewModel.JoinState>()
        join.model!!.joinState.observeForever { states += it }
        AppHarness.assertShown(join.icon, "Retry")
        join.icon.performClick()
        AppHarness.idle(millis = 500)
        assertEquals(listOf(RalleTroViewModel.JoinState.Error, RalleTroViewModel.JoinState.Joining, RalleTroViewModel.JoinState.Error), states)
        AppHarness.networkUp(activity)
        AppHarness.idle()
        AppHarness.assertShown(join.cancelButton, "Retry")
        join.cancelButton.performClick()
        AppHarness.runUntil { AppHarness.navigationScreen().toString() == "ConferenceInCall" }
        assertEquals("ConferenceInCall", AppHarness.navigationScreen().toString())
    }

    @Test
    fun epicLinkJoinsWithItsExternalData() {
        assertEquals(listOf("RalveFen", "ConferenceInCall"),
            screensFrom("mibevo://open?portal=${server.url()}&roomKey=1001&extData=epic-visit-1&extDataType=1", agreeTerms = true))
    }

    /** The guest waits while the app asks the portal's room map for the room. */
    @Test
    fun epicLinkWithoutRoomKeyJoinsTheMappedRoom() {
        assertEquals(listOf("GuestWaitingSessionLobby", "RalveFen", "ConferenceInCall"),
            screensFrom("${server.url()}/join?extData=epic-visit-1&extDataType=1", agreeTerms = true))
        val conference = GlobalContext.get().get<ConnectionRepository>() as MibevoConferenceManager
        assertEquals("room-anna", conference.currentConference().apiNameOrEmpty)
    }
}
