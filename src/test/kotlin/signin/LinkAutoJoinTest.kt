package signin

import android.content.Intent
import android.net.Uri
import android.view.View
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
 * Issue 7, links that join without the guest screen: a link with no welcome page (RalleTro, the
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
        (AppHarness.bindingOf(AppHarness.shownScreen(activity)!!.requireView()) as EulaBinding).acceptButton.performClick()
        if (agreeTerms) {
            // The terms dialog (TosFragment): both boxes ticked, Continue.
            fun terms() = ShadowDialog.getShownDialogs().firstOrNull { AppHarness.bindingOf(it.window!!.decorView) is ScrollFormBinding }
            AppHarness.runUntil { terms() != null }
            val form = AppHarness.bindingOf(terms()!!.window!!.decorView) as ScrollFormBinding
            form.firstCheckBox.performClick()
            form.secondCheckBox.performClick()
            AppHarness.idle(millis = 200)
            terms()!!.findViewById<View>(R.id.terms_continue)!!.performClick()
        }
        AppHarness.runUntil { screens.last() == "ConferenceInCall" }
        return screens.drop(1)
    }

    @Test
    fun linkWithoutWelcomePageJoinsWithProgress() {
        assertEquals(listOf("RalleTro", "ConferenceInCall"),
            screensFrom("mibevo://open?portal=${server.url()}&roomKey=1001&dispName=Guest%20One&welcomePage=0"))
    }

    /** Offline, the join ends in its error; with the network back, the retry (the screen's icon) joins. */
    @Test
    fun joinWithoutNetworkIsRetried() {
        AppHarness.grantDevicePermissions()
        val link = "mibevo://open?portal=${server.url()}&roomKey=1001&dispName=Guest%20One&welcomePage=0"
        val activity = AppHarness.start(Intent(Intent.ACTION_VIEW, Uri.parse(link)), online = false).get()
        AppHarness.idle(millis = 1_500)
        (AppHarness.bindingOf(AppHarness.shownScreen(activity)!!.requireView()) as EulaBinding).acceptButton.performClick()
        AppHarness.runUntil { AppHarness.navigationScreen().toString() == "RalleTro" }
        AppHarness.idle(millis = 500)
        val join = AppHarness.bindingOf(AppHarness.shownScreen(activity)!!.requireView()) as ProgressDialogBinding2
        assertEquals(RalleTroViewModel.JoinState.Error, join.model!!.joinState.value)

        AppHarness.networkUp(activity)
        join.icon.performClick()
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
