package settings

import android.widget.TextView
import app.binding.ContactEditBinding
import app.settings.SettingsSection
import com.mibevo.MibevoClient.StandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import portal.PortalServer
import start.AppHarness

/**
 * Signed in at the portal stand-in, Settings -> change password: a weak new password
 * shows the weak strength and keeps the save button off (a field's Clear empties it, and clearing
 * the new password turns it off); a strong one is saved through the portal's user service, which
 * then holds it, and the session signs in again with it.
 */
@RunWith(RobolectricTestRunner::class)
class ChangePasswordTest {
    companion object {
        // Started before the app, whose HTTP client takes the trusted certificates when it is built.
        @JvmStatic @BeforeClass fun portal() { PortalServer.start() }
    }

    // A phone's height: on Robolectric's default 470dp screen the fields leave the save button no room.
    @Test
    @Config(qualifiers = "h740dp")
    fun weakPasswordIsRefusedAndStrongOneIsChangedOnThePortal() {
        val activity = AppHarness.startSignedIn("david", "david-pass-2", PortalServer.start().url())
        AppHarness.networkUp(activity)
        val settings = AppHarness.openSettings(activity)
        AppHarness.assertShown(settings.bodyLayout, "David")
        settings.bodyLayout.performClick()
        AppHarness.idle(millis = 500)
        val group = AppHarness.shownFragments(activity)[1]
        val form = AppHarness.bindingOf(
            group.childFragmentManager.findFragmentByTag(SettingsSection.SelfInfo.name)!!.requireView()
        ) as ContactEditBinding

        fun type(current: String, new: String) {
            form.emailInput.setText(current)
            form.lastNameInput.setText(new)
            form.firstNameInput.setText(new)
            AppHarness.idle(millis = 600)
        }
        assertEquals(listOf("Current password", "New password", "Confirm new password"),
            listOf(form.emailInput, form.lastNameInput, form.firstNameInput).map { it.hint.toString() })
        type("david-pass-2", "weakpass")
        assertEquals("Weak", form.emailError.text.toString())
        assertEquals(33, form.progressBar.progress)
        assertFalse(form.saveButton.isEnabled)
        AppHarness.assertShown(form.deleteIcon, "Clear")
        form.deleteIcon.performClick()
        AppHarness.idle()
        assertEquals("", form.emailInput.text.toString())

        type("david-pass-2", "Str0ng!Pass")
        assertEquals("Strong", form.emailError.text.toString())
        assertTrue(form.saveButton.isEnabled)
        // Clearing the new password after all fields were valid turns Save off again.
        AppHarness.assertShown(form.avatarIcon, "Clear")
        form.avatarIcon.performClick()
        AppHarness.idle()
        assertFalse(form.saveButton.isEnabled)
        type("david-pass-2", "Str0ng!Pass")
        AppHarness.assertShown(form.saveButton, "Save")
        form.saveButton.performClick()
        // The outcome shows as a dialog's message (the terms dialog of the portal shows none).
        fun shownMessage() = ShadowDialog.getShownDialogs().filter { it.isShowing }
            .firstNotNullOfOrNull { it.findViewById<TextView>(android.R.id.message)?.text?.toString()?.ifEmpty { null } }
        AppHarness.runUntil { shownMessage() != null }

        assertEquals("Your password was changed", shownMessage())
        assertEquals("Str0ng!Pass", StandIn.userByName("david").password)
        assertTrue(form.viewModel.authManager.statusFlow.value.state.isLoggedIn)
    }
}
