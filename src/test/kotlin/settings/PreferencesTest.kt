/*
 * Both tests grant permissions, start the app and sign in through signIn, then open Settings ->
 * Preferences through the settings' third layout. The PreferencesFragment is found by its
 * SettingsSection tag in the child fragment manager of the second shown fragment. The first test
 * switches auto-answer on, ends the activity and Koin, and runs the application's onCreate again;
 * it then rings from an SDK user and follows the navigation from ringing to in call. The second
 * test opens the outbound processing choice and checks its radio rows.
 */
package settings

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import app.binding.RadioRowBinding
import org.robolectric.shadows.ShadowDialog
import app.binding.EulaBinding
import app.binding.HardwareSettingsBinding
import app.mibevo.MibevoPortal
import app.network.NetworkProvider
import app.room.join.LoginMethod
import app.settings.SettingsSection
import app.utils.AccessToken
import com.mibevo.neomobile.ui.home.settings.preferences.PreferencesFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowMediaPlayer
import start.AppHarness
import start.PortalTest

/**
 * Settings -> Preferences opens; its auto-answer switch, switched on, is kept after
 * the app restarts, and the next incoming call is then answered by itself.
 */
@RunWith(RobolectricTestRunner::class)
class PreferencesTest : PortalTest() {

    /**
     * Koin is stopped after each test, so the next start of the application can set up its global
     * context anew.
     */
    @After
    fun stop() = stopKoin()

    @Test
    fun autoAnswerSwitchedOnIsKeptAfterARestart() {
        // Robolectric's media player plays any source it is told about: the ringtone is a media file.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        AppHarness.grantDevicePermissions()
        val first = AppHarness.start()
        signIn(first.get())
        val settings = AppHarness.openSettings(first.get())
        AppHarness.assertShown(settings.thirdLayout, "Preferences")
        settings.thirdLayout.performClick()
        AppHarness.idle(millis = 500)
        // Index 1 is the second shown fragment. The sections are its child fragments, each tagged
        // with its SettingsSection name.
        val preferences = AppHarness.shownFragments(first.get())[1].childFragmentManager
            .findFragmentByTag(SettingsSection.Preferences.name) as PreferencesFragment
        val autoAnswer = (AppHarness.bindingOf(preferences.requireView()) as HardwareSettingsBinding).senarySwitch
        AppHarness.assertShown(autoAnswer, "Answer calls automatically")
        autoAnswer.performClick()
        AppHarness.idle()
        assertTrue(autoAnswer.isChecked)

        // The process ends and starts again: a new application and activity, the preferences kept.
        first.pause().stop().destroy()
        // Koin is stopped before onCreate runs again, so the application's setup starts a fresh
        // context. Nothing in between clears stored data, so the switch can only carry over
        // through what the app itself persisted.
        stopKoin()
        RuntimeEnvironment.getApplication().onCreate()
        val second = AppHarness.start()
        signIn(second.get())

        val user = AppHarness.sdkUser()
        // ringFrom returns whether the ring from "david.kim" into "room-weekly" was made.
        assertTrue(user.ringFrom("david.kim", "room-weekly", "Hi Anna"))
        // After 1 s the ringing screen shows. A further 2.5 s (3.5 s after the ring) finds the
        // call joined with no answer pressed, which only the auto-answer setting can do.
        AppHarness.idle(millis = 1_000)
        assertEquals("ConferenceRinging", AppHarness.navigationScreen().toString())
        AppHarness.idle(millis = 2_500)
        assertEquals("ConferenceInCall", AppHarness.navigationScreen().toString())
        assertEquals("room-weekly", user.enteredRoom.id)
    }

    /** Signs Anna in through the app's session; the EULA is agreed where it shows; the Dashboard then shows. */
    private fun signIn(activity: Activity) {
        AppHarness.idle(millis = 1_500)
        val session = GlobalContext.get().get<NetworkProvider>()
        // The connect call runs through AppHarness.await, so the sign-in has finished before the
        // screen is read.
        AppHarness.await { session.connect(LoginMethod.Credentials(MibevoPortal(server.url()), "anna", AccessToken("anna-pass-1"))) }
        (AppHarness.bindingOf(AppHarness.shownScreen(activity)!!.requireView()) as? EulaBinding)?.acceptButton?.let {
            AppHarness.assertShown(it, "Accept")
            it.performClick()
        }
        AppHarness.idle(millis = 500)
        assertEquals("Dashboard", AppHarness.navigationScreen().toString())
    }

    @Test
    fun checkingAnotherOutboundProcessingRowLeavesOnlyThatRowChecked() {
        AppHarness.grantDevicePermissions()
        val activity = AppHarness.start().get()
        signIn(activity)
        val settings = AppHarness.openSettings(activity)
        AppHarness.assertShown(settings.thirdLayout, "Preferences")
        settings.thirdLayout.performClick()
        AppHarness.idle(millis = 500)
        val preferences = AppHarness.shownFragments(activity)[1].childFragmentManager
            .findFragmentByTag(SettingsSection.Preferences.name) as PreferencesFragment
        val processing = (AppHarness.bindingOf(preferences.requireView()) as HardwareSettingsBinding).quaternaryDivider
        AppHarness.assertShown(processing, "Outbound processing")
        processing.performClick()
        AppHarness.idle()
        // The latest dialog is the choice list that the row's click opened.
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        fun rows() = (0 until list.childCount).map { AppHarness.bindingOf(list.getChildAt(it)) as RadioRowBinding }
        // Before any click, the second row is the checked one.
        assertEquals(listOf(false, true), rows().map { it.radioButton.isChecked })

        val optimized = rows()[0]
        AppHarness.assertShown(optimized.radioButton, "Optimized", optimized.root)
        // rows() is read again after the click, so the check sees the list's current child views.
        optimized.radioButton.performClick()
        AppHarness.idle()
        // The checked state moves from [false, true] to [true, false]: one row stays checked.
        assertEquals(listOf(true, false), rows().map { it.radioButton.isChecked })
    }
}
