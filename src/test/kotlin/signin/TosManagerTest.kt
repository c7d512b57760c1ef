/*
 * Tests the terms-of-service flow against a local portal server: checkTos on a portal comes back
 * Rejected with a request until acceptTos is given that request, and then comes back Accepted.
 * Each test runs inside onMain, which starts the test body as a coroutine on the main dispatcher
 * and pumps the Robolectric main looper until it finishes. Links put in the "tos_links"
 * preferences under a domain are what TosManager and LinksFetchCoroutine read for that domain.
 */
package signin

import android.app.Application
import app.mibevo.MibevoPortal
import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import portal.PortalServer
import tos.LinksFetchCoroutine
import tos.TosManager
import tos.TosResult

/**
 * Terms of service: the domain and links come from the terms-links host (the tos.links.host
 * setting points it at the portal stand-in), and a version once accepted is not asked again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class TosManagerTest {
    /**
     * Built with the test instance, so url() is ready before any MibevoPortal is made from it.
     */
    private val server = PortalServer.start()

    /** Runs [block] on the main thread, as the app does, letting the main looper run meanwhile. */
    private fun <T> onMain(block: suspend CoroutineScope.() -> T): T {
        // Under Robolectric the test thread is the main thread, so blocking on this Deferred would
        // stall it; the loop below drives it instead.
        val result = CoroutineScope(Dispatchers.Main).async(block = block)
        while (!result.isCompleted) {
            // Runs main-looper tasks due within the next 10 ms of the shadow clock; the sleep
            // gives the server's threads real time to post their answers.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
        // getCompleted rethrows a failure of the block, so a failed assertion inside onMain fails
        // the test.
        @Suppress("DEPRECATION_ERROR")
        return result.getCompleted()
    }

    @Test
    fun termsOfThePortalDomainMustBeAcceptedOnce() = onMain {
        val manager = TosManager(RuntimeEnvironment.getApplication())
        val portal = MibevoPortal(server.url())

        val first = manager.checkTos(portal, silent = true)
        assertTrue(first is TosResult.Rejected)
        val request = (first as TosResult.Rejected).request
        assertEquals("stand-in.example", request.domain)
        assertEquals("1", request.version)
        assertEquals("${server.url()}/tos/terms.html", request.termsLink.link)
        assertTrue(request.isValid)

        // After acceptance, a second check of the same portal must be Accepted.
        manager.acceptTos(request)
        val second = manager.checkTos(portal, silent = true)
        assertTrue(second is TosResult.Accepted)
    }

    @Test
    fun termsWithoutAVersionAreAskedUntilAccepted() = onMain {
        val app = RuntimeEnvironment.getApplication()
        // The domain's links file as the terms-links host gave it, with no version.
        app.getSharedPreferences("tos_links", 0).edit()
            .putString("stand-in.example", """{"links":[{"name":"terms","link":"${server.url()}/tos/terms.html"}]}""").commit()
        // The links are written before the manager is built or used.
        val manager = TosManager(app)
        val portal = MibevoPortal(server.url())

        // With no version in the links, the first check is still Rejected, and accepting it is
        // enough to be Accepted.
        val first = manager.checkTos(portal, silent = true)
        assertTrue(first is TosResult.Rejected)
        manager.acceptTos((first as TosResult.Rejected).request)
        assertTrue(manager.checkTos(portal, silent = true) is TosResult.Accepted)
    }

    @Test
    fun aPortalOutsideTheDirectoryHasNoTerms() = onMain {
        val manager = TosManager(RuntimeEnvironment.getApplication())
        // assertSame works because Initial is one shared object.
        assertSame(TosResult.Initial, manager.checkTos(MibevoPortal("https://portal.other.example"), silent = true))
        // Not a web address: nothing is checked.
        assertSame(TosResult.Initial, manager.checkTos(MibevoPortal(""), silent = true))
    }

    @Test
    fun linksOfADomainAreReadFromTheStoredLinks() = onMain {
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences("tos_links", 0).edit()
            .putString("stand-in.example", """{"version":"2","links":[{"name":"terms","link":"${server.url()}/tos/terms.html"}]}""").commit()
        // The version "2" and the single link come from the stored JSON.
        val links = LinksFetchCoroutine(TosManager(app), "stand-in.example").run()
        assertEquals("2", links.version)
        assertEquals(1, links.links!!.size)
    }
}
