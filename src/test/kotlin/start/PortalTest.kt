package start

import org.junit.BeforeClass
import portal.PortalServer

/**
 * A test class that talks to the portal stand-in. It starts the stand-in before the app starts, as
 * the app's HTTP client trusts its certificate only then.
 */
abstract class PortalTest {
    protected val server: PortalServer get() = PortalServer.start()

    companion object {
        @JvmStatic
        @BeforeClass
        fun startPortal() {
            PortalServer.start()
        }
    }
}
