package incall

import app.fecc.FeccViewModel
import app.prefs.PrefsStore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The far-end camera control tutorial: its "never show again" choice is kept in the settings when
 * it is closed, and a later tutorial starts from it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FeccTutorialTest {
    private val settings = PrefsStore(RuntimeEnvironment.getApplication())

    @Test
    fun closingKeepsTheNeverShowChoice() {
        val tutorial = FeccViewModel(settings)
        assertEquals(false, tutorial.neverShow.value)
        tutorial.neverShow.value = true
        tutorial.onCloseClicked()
        assertEquals(FeccViewModel.FeccViewModelEvent.Close, tutorial.closeEvents.value)
        assertEquals(true, settings.remoteCameraDialogNeverShowing.get())
        assertEquals(true, FeccViewModel(PrefsStore(RuntimeEnvironment.getApplication())).neverShow.value)

        val again = FeccViewModel(settings)
        again.neverShow.value = false
        again.onCloseClicked()
        assertEquals(false, settings.remoteCameraDialogNeverShowing.get())
    }
}
