/*
 * Tests PermissionsManager with no UI, on the bare Robolectric application. One main-dispatcher
 * coroutine calls ensurePermissions while another waits on waitForPermissionRequest, playing the
 * permissions screen's part. Each test then sets the shadow application's grants and calls
 * handlePermissionResult to report the result. After each step the main looper is advanced so the
 * suspended coroutines can resume. Each test gets a fresh manager built from the application.
 */
package signin

import android.Manifest
import android.app.Application
import android.os.Looper
import app.permission.dialogs.PermissionState
import app.permission.dialogs.PermissionsManager
import app.permission.dialogs.RequestOption
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * Permissions: a request waits until the permissions screen (PermissionsFragment) has a result for
 * each of its permissions; a denial the system will not ask again is remembered.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class PermissionsManagerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val manager = PermissionsManager(app)

    /**
     * Coroutines on Dispatchers.Main resume only when the main looper runs, so this advances it by
     * 10 ms.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))

    @Test
    fun requestWaitsForTheResultOfItsPermissions() {
        val scope = CoroutineScope(Dispatchers.Main)
        // Suspends until each listed permission has a result, so it stays incomplete until
        // handlePermissionResult reports the grant.
        val ensured = scope.async { manager.ensurePermissions(listOf(Manifest.permission.CAMERA), RequestOption.ShowExplanation) }
        val asked = scope.async { manager.waitForPermissionRequest() }
        idle()
        assertTrue(asked.isCompleted)
        val request = asked.getCompleted()
        // Camera was never asked, so the request carries it as NotRequested, along with the option
        // passed to ensurePermissions.
        assertEquals(mapOf(Manifest.permission.CAMERA to PermissionState.NotRequested), request.permissions)
        assertTrue(RequestOption.ShowExplanation in request.options)
        assertFalse(ensured.isCompleted)

        // The user allows it in the system prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        manager.handlePermissionResult()
        idle()
        assertTrue(ensured.isCompleted)
        assertEquals(PermissionState.Granted, manager.checkPermission(Manifest.permission.CAMERA))
    }

    @Test
    fun denialWithoutRationaleIsPermanent() {
        val scope = CoroutineScope(Dispatchers.Main)
        // The waiter starts before the request here, the reverse of the first test, and still
        // receives it.
        val asked = scope.async { manager.waitForPermissionRequest() }
        val ensured = scope.async { manager.ensurePermissions(listOf(Manifest.permission.RECORD_AUDIO)) }
        idle()
        assertTrue(asked.isCompleted)

        // No grant is set, so the result reports RECORD_AUDIO as denied, which the manager then
        // remembers as permanent.
        manager.handlePermissionResult()
        idle()
        // Still waiting: ensurePermissions asks again until granted, now as denied for good.
        assertFalse(ensured.isCompleted)
        assertEquals(PermissionState.DeniedPermanently, manager.checkPermission(Manifest.permission.RECORD_AUDIO))
        // The worst state of a list wins.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        assertEquals(PermissionState.DeniedPermanently,
            manager.checkPermissions(listOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)))
        // ensured never completes on its own, so it is cancelled to end the coroutine.
        ensured.cancel()
    }
}
