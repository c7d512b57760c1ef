package start

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A first run: the app starts on Splash, and NavigationManager then moves to the EULA, as no
 * agreement is stored yet.
 */
@RunWith(RobolectricTestRunner::class)
class StartAppTest {

    @Test
    fun firstRunShowsSplashThenEula() {
        val activity = AppHarness.start().get()
        assertEquals("SplashFragment", AppHarness.shownScreen(activity)?.javaClass?.simpleName)

        AppHarness.idle(millis = 1_500)
        assertEquals("Eula", AppHarness.navigationScreen().toString())
        assertEquals("EulaFragment", AppHarness.shownScreen(activity)?.javaClass?.simpleName)
    }
}
