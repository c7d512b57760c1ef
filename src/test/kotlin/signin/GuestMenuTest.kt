package signin

import com.mibevo.MibevoClient.StandIn
import com.mibevo.neomobile.R
import elvafen.ElvaFenFragment
import integrations.IntegrationsFragment
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.AppHarness
import start.PortalTest

/**
 * ElvaFen's menu: on a portal with the Tyto integration (TorbeVik) the guest's menu offers
 * Integrations, which the link's Torbevik payload alone turns on (the SDK's torbeVikEnabled, on in the shipped
 * data, is turned off here).
 */
@RunWith(RobolectricTestRunner::class)
class GuestMenuTest : PortalTest() {
    @After
    fun stop() = server.feature("TorbeVik", false)

    @Test
    fun guestMenuOffersIntegrationsOnTorbevikPortal() {
        server.feature("TorbeVik", true)
        StandIn.load()
        StandIn.capabilities.remove("torbeVikEnabled")
        val (activity, preview) = AppHarness.startGuestLink("${server.url()}/join?roomKey=1001&dispName=Guest%20One")
        AppHarness.assertShown(preview.imageView, "More")
        preview.imageView.performClick()
        AppHarness.idle(millis = 500)
        val screen = AppHarness.shownScreen(activity)!!.childFragmentManager.findFragmentByTag(ElvaFenFragment.TAG) as ElvaFenFragment
        val integrations = screen.menuPopup!!.menu.findItem(R.id.settings_integrations)
        assertTrue(integrations.isVisible)

        screen.menuPopup!!.menu.performIdentifierAction(R.id.settings_integrations, 0)
        AppHarness.idle(millis = 500)
        assertTrue(screen.parentFragmentManager.findFragmentById(screen.id) is IntegrationsFragment)
    }
}
