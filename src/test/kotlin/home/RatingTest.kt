package home

import android.view.View
import android.widget.RatingBar
import android.widget.TextView
import app.prefs.PrefsStore
import com.mibevo.neomobile.R
import dashboard.RatingDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import portal.PortalServer
import start.AppHarness
import start.PortalTest

/**
 * With the post-call survey on, leaving a call shows the rating dialog on MainActivity;
 * four stars or more ask for the Play in-app review, remembered so that it is asked once.
 */
@RunWith(RobolectricTestRunner::class)
class RatingTest : PortalTest() {
    @Test
    fun ratingDialogAfterACallHandsTheRatingOn() {
        // The shipped remote config turns the survey on.
        val activity = AppHarness.startSignedIn("anna", "anna-pass-1", PortalServer.start().url())
        AppHarness.joinFromRoomsTab(activity, "room-anna")
        val endCall = activity.findViewById<View>(R.id.end_call_button)!!
        assertTrue("End call shows", endCall.isShown)
        endCall.performClick()
        AppHarness.idle(millis = 1_000)

        val dialog = ShadowDialog.getShownDialogs().filterIsInstance<RatingDialog>().single()
        assertTrue(dialog.isShowing)
        val submit = dialog.findViewById<View>(R.id.rating_submit)!!
        assertTrue(submit.isShown)
        assertEquals("Submit", (submit as TextView).text.toString())
        assertFalse("no stars, nothing to submit", submit.isEnabled)
        dialog.findViewById<RatingBar>(R.id.rating_bar)!!.rating = 5f
        submit.performClick()
        AppHarness.idle(millis = 500)
        assertFalse(dialog.isShowing)
        assertTrue(GlobalContext.get().get<PrefsStore>().playStoreSurveyRequested.get())
    }
}
