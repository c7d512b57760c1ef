package settings

import com.mibevo.neomobile.MibevoApplication
import app.preferences.PreferencesViewModel
import app.prefs.PrefsStore
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import start.AppHarness

/**
 * Issue 9: a preference changed on the Preferences screen is kept. The view model comes from the
 * app's Koin graph as the screen gets it; the switch's two-way binding writes the LiveData; a new
 * PrefsStore over the same SharedPreferences (as after a restart) reads it back.
 */
@RunWith(RobolectricTestRunner::class)
class PreferencesTest {

    @Test
    fun switchedPreferenceIsKeptAfterRestart() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is MibevoApplication)
        AppHarness.start()

        val viewModel = GlobalContext.get().get<PreferencesViewModel>()
        assertFalse(PrefsStore(app).portalKeySync.meetingsAddRoomPin.value)

        // The binding's InverseBindingListener for the room-PIN switch sets the LiveData.
        viewModel.meetingsAddRoomPin.value = true
        AppHarness.idle()

        assertTrue(PrefsStore(app).portalKeySync.meetingsAddRoomPin.value)
    }
}
