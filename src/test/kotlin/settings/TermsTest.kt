/*
 * Signs Anna in against the test portal and opens Settings, then waits for the terms dialog. It
 * ticks both checkboxes and continues, presses the terms row, and waits for the dialog to show
 * again.
 */
package settings

import android.view.View
import app.binding.ScrollFormBinding
import com.mibevo.neomobile.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import start.AppHarness
import start.PortalTest

/**
 * Once the portal's terms are accepted, Settings shows the terms row, which shows the
 * terms again.
 */
@RunWith(RobolectricTestRunner::class)
class TermsTest : PortalTest() {

    @After
    fun stop() = stopKoin()

    /**
     * Only a showing dialog that holds terms_continue counts; otherwise the result is null, so
     * runUntil can poll it.
     */
    private fun terms() = ShadowDialog.getShownDialogs().firstOrNull { it.isShowing && it.findViewById<View>(R.id.terms_continue) != null }

    /**
     * label is the view whose text is checked; for a checkbox that is the label beside it, while
     * the click still goes to the control.
     */
    private fun press(control: View, word: String, label: View = control) {
        AppHarness.assertShown(control, word, label)
        control.performClick()
    }

    @Test
    fun acceptedTermsShowAgainFromTheirRow() {
        val activity = AppHarness.startSignedIn("anna", "anna-pass-1", server.url())
        val settings = AppHarness.openSettings(activity)
        // Settings checks the portal's terms as it opens: the user accepts them.
        assertTrue(AppHarness.runUntil { terms() != null })
        (AppHarness.bindingOf(terms()!!.window!!.decorView) as ScrollFormBinding).apply {
            press(firstCheckBox, "I agree", firstLabel)
            press(secondCheckBox, "I agree", secondLabel)
        }
        press(terms()!!.findViewById(R.id.terms_continue)!!, "Continue")
        // The final check proves the row works only if the first dialog is no longer showing by
        // then.
        AppHarness.idle(millis = 500)
        press(settings.fifthLayout, "Terms of service")
        assertTrue(AppHarness.runUntil { terms() != null })
    }
}
