package signin

import app.binding.FormBaseBinding
import elvafen.ElvaFenViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.AppHarness
import start.PortalTest

/**
 * ElvaFen: the guest preview's camera and microphone switches, beside their words, mute and
 * unmute them before joining; the portal's terms line reads as words with its links.
 */
@RunWith(RobolectricTestRunner::class)
class GuestPreviewTest : PortalTest() {
    @Test
    fun previewTogglesCameraAndMicrophone() {
        val (_, preview) = AppHarness.startGuestLink("mibevo://open?portal=${server.url()}&roomKey=1001&dispName=Guest%20One")
        val model = preview.formState!!
        val camera = model.cameraState.value!!.isMuted
        val microphone = model.microphoneState.value!!.isMuted
        assertEquals("By joining you accept the terms of service and the privacy policy", preview.errorView.text.toString())

        click(preview, preview.rememberCheckBox, preview.titleView, "Camera")
        assertEquals(listOf(!camera, microphone), states(preview, model))
        click(preview, preview.acceptCheckBox, preview.hintView, "Microphone")
        assertEquals(listOf(!camera, !microphone), states(preview, model))

        // Cancel ends the guest session and leaves the guest screen.
        AppHarness.assertShown(preview.iconView, "Cancel")
        preview.iconView.performClick()
        AppHarness.runUntil { AppHarness.navigationScreen().toString() != "GuestGeneric" }
        assertEquals("LoginPath", AppHarness.navigationScreen().toString())
    }

    /** Clicks [view], shown beside its [label] that reads [word]. */
    private fun click(preview: FormBaseBinding, view: android.view.View, label: android.widget.TextView, word: String) {
        assertTrue(view.isShown && label.isShown)
        assertEquals(word, label.text.toString())
        view.performClick()
        AppHarness.idle(millis = 500)
        preview.executePendingBindings()
    }

    /** Camera and microphone muted, as the model holds them and as the switches show them. */
    private fun states(preview: FormBaseBinding, model: ElvaFenViewModel): List<Boolean> {
        assertEquals(model.cameraState.value!!.isMuted, preview.rememberCheckBox.isChecked)
        assertEquals(model.microphoneState.value!!.isMuted, preview.acceptCheckBox.isChecked)
        return listOf(model.cameraState.value!!.isMuted, model.microphoneState.value!!.isMuted)
    }
}
