/*
 * Walks from Settings to the About page and checks the hidden developer-options trigger. The About
 * fragment is found by its SettingsSection tag in the child manager of the second shown fragment.
 * Three taps on the logo must add no DevOptionsFragment, and a fourth must add one whose dialog is
 * showing.
 */
package settings

import about.AboutFragment
import app.binding.IconTextBinding
import app.devoptions.DevOptionsFragment
import app.settings.SettingsSection
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.AppHarness

/**
 * Settings -> About shows the version; four taps on the logo open the developer options
 * (DevOptionsFragment, the log filter dialog), three do not.
 */
@RunWith(RobolectricTestRunner::class)
class AboutTest {

    @Test
    fun fourTapsOnTheLogoOpenDevOptions() {
        val activity = AppHarness.startSignedIn("anna", "anna-pass-1")
        val row = AppHarness.openSettings(activity).firstLayout
        AppHarness.assertShown(row, "About Mibevo")
        row.performClick()
        AppHarness.idle(millis = 500)
        // The second shown fragment hosts the settings sections, each tagged with its
        // SettingsSection name.
        val about = AppHarness.shownFragments(activity)[1].childFragmentManager
            .findFragmentByTag(SettingsSection.About.name) as AboutFragment
        val binding = AppHarness.bindingOf(about.requireView()) as IconTextBinding
        assertEquals("Version 23.3.0.6077", binding.titleText.text.toString())

        AppHarness.assertShown(binding.iconView, "Mibevo")
        // Idling after three taps lets any pending work run, so the check that no
        // DevOptionsFragment was added is meaningful.
        repeat(3) { binding.iconView.performClick() }
        AppHarness.idle()
        assertTrue(about.childFragmentManager.fragments.none { it is DevOptionsFragment })
        binding.iconView.performClick()
        AppHarness.idle(millis = 500)
        // single requires exactly one DevOptionsFragment after the fourth tap, and its dialog must
        // already be showing.
        val devOptions = about.childFragmentManager.fragments.single { it is DevOptionsFragment } as DevOptionsFragment
        assertTrue(devOptions.dialog!!.isShowing)
    }
}
