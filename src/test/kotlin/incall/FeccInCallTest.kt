package incall

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import app.binding.ChatPanelBinding
import app.binding.InCallBinding
import app.binding.SettingsBinding
import app.mibevo.rooms.MibevoConferenceManager
import app.network.ConnectionRepository
import com.mibevo.neomobile.R
import com.mibevo.neomobile.ui.conference.in_call.participants.ParticipantsFragment
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import start.AppHarness
import start.PortalTest

/**
 * In Anna's call David joins with a camera that she can control. With his video pinned
 * (his participants row's Pin), a tap on the call finds the selected tile controlling his camera,
 * and the in-call screen shows the far-end camera control guide; once closed, it does not come back
 * in that call.
 */
@RunWith(RobolectricTestRunner::class)
class FeccInCallTest : PortalTest() {

    private fun tap(view: View) {
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5f, 5f, 0))
        AppHarness.idle(millis = 1_000)
    }

    @After fun stop() = stopKoin()

    @Test
    fun tapOnPinnedControllableCameraShowsTheGuideUntilClosed() {
        val inCall = AppHarness.joinRoom(AppHarness.startSignedIn("anna", "anna-pass-1", server.url()), "room-anna")
        (GlobalContext.get().get<ConnectionRepository>() as MibevoConferenceManager).currentConference().api!!.room.admit("david.kim")
        AppHarness.idle(millis = 500)
        val call = (AppHarness.bindingOf(inCall.requireView()) as InCallBinding).gestureTracking
        tap(call)
        assertNull("no tile controls a camera yet", inCall.childFragmentManager.findFragmentByTag("FeccFragment"))

        AppHarness.participantMenu(inCall, "David Kim").performIdentifierAction(R.id.pin, 0)
        // The panel stays over the call until its close control is pressed (the participants button opens it anew).
        val panel = inCall.childFragmentManager.fragments.filterIsInstance<ParticipantsFragment>().single()
        (AppHarness.bindingOf(panel.requireView()) as ChatPanelBinding).icon.performClick()
        AppHarness.idle(millis = 500)
        tap(call)
        val guide = inCall.childFragmentManager.findFragmentByTag("FeccFragment")
        assertNotNull(guide)

        val close = (AppHarness.bindingOf(guide!!.requireView()) as SettingsBinding).actionButton
        AppHarness.assertShown(close, "Close")
        close.performClick()
        AppHarness.idle(millis = 500)
        assertNull(inCall.childFragmentManager.findFragmentByTag("FeccFragment"))
        tap(call)
        assertNull(inCall.childFragmentManager.findFragmentByTag("FeccFragment"))
    }

    /** Unpinned again from his row's menu, David's tile is no longer selected: a tap shows no guide. */
    @Test
    fun tapAfterUnpinShowsNoGuide() {
        val inCall = AppHarness.joinRoom(AppHarness.startSignedIn("anna", "anna-pass-1", server.url()), "room-anna")
        (GlobalContext.get().get<ConnectionRepository>() as MibevoConferenceManager).currentConference().api!!.room.admit("david.kim")
        AppHarness.idle(millis = 500)
        val row = AppHarness.participantRow(inCall, "David Kim")
        AppHarness.participantMenu(row).performIdentifierAction(R.id.pin, 0)
        AppHarness.idle(millis = 500)
        val menu = AppHarness.participantMenu(row)
        assertTrue("pinned", menu.findItem(R.id.unpin).isVisible)
        menu.performIdentifierAction(R.id.unpin, 0)
        val panel = inCall.childFragmentManager.fragments.filterIsInstance<ParticipantsFragment>().single()
        (AppHarness.bindingOf(panel.requireView()) as ChatPanelBinding).icon.performClick()
        AppHarness.idle(millis = 500)
        tap((AppHarness.bindingOf(inCall.requireView()) as InCallBinding).gestureTracking)
        assertNull(inCall.childFragmentManager.findFragmentByTag("FeccFragment"))
    }
}
