/*
 * Exercises the screen-share flow of ScreenShareManager under Robolectric. The test grants overlay
 * permission, taps the share button and catches the consent activity the app starts for a result.
 * It answers with an Intent that carries a fake IMediaProjection binder built by consent. It then
 * polls the manager's state until Broadcasting, checks the toast, the start of the home screen and
 * the overlay views in the window manager. Finally it clicks the overlay's stop button until the
 * state is Idle again.
 */
package incall

import android.app.Activity
import android.content.Intent
import android.media.projection.IMediaProjection
import android.os.Binder
import android.os.Bundle
import app.mibevo.SessionState
import android.view.WindowManager
import app.screenshare.ScreenShareBorderOverlay
import app.screenshare.ScreenShareManager
import app.screenshare.ShareButtonView
import com.mibevo.neomobile.R
import kotlinx.coroutines.flow.first
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWindowManagerImpl
import start.AppHarness
import start.PortalTest
import java.lang.reflect.Proxy

/**
 * In Anna's call, the in-call menu's share-screen button asks for the screen-capture
 * consent; with the consent given the share broadcasts with its overlay (border and stop button),
 * the app steps aside to the home screen with the start-sharing notice, and the stop button ends it.
 */
@RunWith(RobolectricTestRunner::class)
class ScreenShareTest : PortalTest() {

    /** The consent the device's capture dialog returns: a projection token from the system (none in Robolectric). */
    private fun consent(): Intent {
        // The dynamic proxy answers each interface call with true for Boolean returns, 0 for Int
        // and null otherwise, so the share code can call the projection without a system service
        // behind it.
        val projection = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IMediaProjection::class.java)) { _, method, _ ->
            when (method.returnType) { Boolean::class.javaPrimitiveType -> true; Int::class.javaPrimitiveType -> 0; else -> null }
        } as IMediaProjection
        // attachInterface makes queryLocalInterface on this Binder return the proxy for the
        // IMediaProjection descriptor, so the token resolves locally to the fake projection.
        val token = Binder().apply { attachInterface(projection, IMediaProjection.Stub.DESCRIPTOR) }
        // The Binder is stored under the extra key that the consent result carries the projection
        // token in.
        return Intent().putExtras(Bundle().apply { putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", token) })
    }

    @Test
    fun shareAsksConsentThenBroadcastsAndStops() {
        ShadowSettings.setCanDrawOverlays(true)
        val activity = AppHarness.startSignedIn("anna", "anna-pass-1", server.url())
        val model = AppHarness.joinRoom(activity, "room-anna").viewModel
        val manager = GlobalContext.get().get<ScreenShareManager>()
        model.shareButton.onClick(model.shareButton)
        AppHarness.idle(millis = 500)
        // The shadow records the consent request that the share button starts for a result,
        // instead of showing the screen.
        val request = shadowOf(activity).nextStartedActivityForResult
        assertTrue(request.intent.component!!.className.endsWith("MediaProjectionPermissionActivity"))

        // Delivers RESULT_OK with the fake consent to that request, as the capture dialog would.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, consent())
        // state is a flow; each poll takes its current first value, so runUntil retries until it
        // is Broadcasting.
        assertTrue(AppHarness.runUntil { AppHarness.await { manager.state.first() } is SessionState.Broadcasting })
        assertTrue(model.shareButton.selectedLiveData.value == true)
        assertTrue(AppHarness.runUntil { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.SCREENSHARE__start_sharing_screen) })
        assertTrue(shadowOf(activity).nextStartedActivity.hasCategory(Intent.CATEGORY_HOME))
        // The shadow window manager lists the views added to it, which is where the border and the
        // stop button must appear.
        val views = Shadow.extract<ShadowWindowManagerImpl>(activity.getSystemService(WindowManager::class.java))
        val stopButton = views.views.filterIsInstance<ShareButtonView>().single()
        assertTrue(views.views.any { it is ScreenShareBorderOverlay })

        stopButton.performClick()
        // After the stop click, the state must return to Idle, both overlays must be gone and the
        // button must be deselected, as the next lines check.
        assertTrue(AppHarness.runUntil { AppHarness.await { manager.state.first() } == SessionState.Idle })
        assertTrue(views.views.none { it is ShareButtonView || it is ScreenShareBorderOverlay })
        assertTrue(model.shareButton.selectedLiveData.value == false)
    }
}
