/*
 * Drives MibevoPortalParametersManager against a started portal server by feeding sessions into a
 * hand-made NetworkProvider and keeping each emitted PortalParameters in latest. Each test calls
 * track() first, which launches the collection on the main-immediate scope. It then changes
 * statusFlow and pumps the main looper with runUntil until latest reaches the expected state,
 * since the portal answers off the main thread. tearDown cancels the scope so no collector
 * outlives its test.
 */
package central

import android.app.Application
import android.os.Looper
import app.mibevo.AuthInfo
import app.mibevo.LoginState
import app.mibevo.LogoutReason
import app.mibevo.MibevoPortal
import app.mibevo.MibevoSession
import app.mibevo.portalapi.PortalApi
import app.mibevo.rooms.MibevoPortalParametersManager
import app.net.response.PortalParameters
import app.network.NetworkProvider
import app.room.join.LoginMethod
import app.utils.AccessToken
import com.mibevo.MibevoClient.StandIn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import portal.PortalServer

/**
 * The portal parameters that the hub's MibevoPortalParametersManager fetches for the signed-in
 * session (NetworkProvider.statusFlow), against the portal stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class PortalParametersTest {
    private val server = PortalServer.start()
    private val portal = MibevoPortal(server.url())
    /**
     * Work resumed after the portal answers is posted to the Robolectric main looper, so latest
     * only changes while runUntil idles that looper.
     */
    private val scope = CoroutineScope(Dispatchers.Main.immediate)

    /** The auth manager's session stream, set by the test. */
    private class Sessions : NetworkProvider {
        // Starts as MibevoSession.EMPTY; the tests steer the manager only by assigning new values
        // here.
        override val statusFlow = MutableStateFlow(MibevoSession.EMPTY)
        // Read from the current session's userId, so it follows whichever session the test set
        // last.
        override val token: String get() = statusFlow.value.userId
        override suspend fun refreshJwtToken() = AccessToken.EMPTY
        override suspend fun connect(method: LoginMethod, autoLogin: Boolean) = Unit
        override suspend fun getAuthInfo(portal: MibevoPortal) = AuthInfo.Empty
        override suspend fun logout(invalidateJwtToken: Boolean) = Unit
        override suspend fun updatePassword(oldPassword: String, newPassword: String) = throw UnsupportedOperationException()
        override fun getLogoutReason() = LogoutReason.None
    }

    private val sessions = Sessions()
    /**
     * Null until the first emission reaches the collector.
     */
    private var latest: PortalParameters? = null

    private fun track() {
        val manager = MibevoPortalParametersManager(sessions, PortalApi())
        // Runs until tearDown cancels scope; each emission overwrites latest.
        scope.launch { manager.trackPortalCustomParameters().collect { latest = it } }
    }

    /** Runs the main looper until [done] holds (the portal answers on OkHttp's threads). */
    private fun runUntil(millis: Long = 10_000, done: () -> Boolean): Boolean {
        // Each round sleeps at least 20 ms, so the default 10_000 ms allows about 500 rounds at
        // most.
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            // Idling before the check lets anything the portal's answer posted to the main looper
            // run before done() is read.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(20)
        }
        // Returning false on timeout lets a caller assert success or, with a condition that never
        // holds, just run the looper for a set time.
        return false
    }

    /**
     * Every session built here is LoggedIn on the test server's portal; only its type and token
     * vary.
     */
    private fun loggedIn(type: Int, accessToken: AccessToken) = MibevoSession(
        type = type, state = LoginState.LoggedIn, portal = portal, accessToken = accessToken
    )

    @After
    fun tearDown() = scope.cancel()

    @Test
    fun signedInSessionGetsTheRegisteredParameters() {
        track()
        assertTrue(runUntil { latest != null })
        // Before any sign-in the manager emits the shared EMPTY instance, checked by identity.
        assertSame(PortalParameters.EMPTY, latest)

        val token = AccessToken(JSONObject().put("reusable", false).put("endpointId", "endpoint-1")
            .put("authToken", StandIn.issueToken("access", "anna.berg")).toString())
        sessions.statusFlow.value = loggedIn(4, token)

        assertTrue(runUntil { latest?.isLoaded == true })
        // The loaded parameters point the cloud services URL at the test server.
        assertEquals("${server.url()}/api/v1/services", latest!!.mibevoCloudServicesURL)
    }

    @Test
    fun signedInUserWaitsForItsTokenButAGuestDoesNot() {
        track()
        // A credentials session without its access token yet is not fetched for.
        sessions.statusFlow.value = loggedIn(4, AccessToken.EMPTY)
        // The condition never holds, so this idles the looper for the full second.
        runUntil(1_000) { false }
        assertFalse(latest?.isLoaded == true)

        // A guest (type 2) has no access token and gets the unregistered parameters at once.
        sessions.statusFlow.value = loggedIn(2, AccessToken.EMPTY)
        assertTrue(runUntil { latest?.isLoaded == true })
        // The guest's values lack callOutServiceEnabled.
        assertFalse(latest!!.values.containsKey("callOutServiceEnabled"))
    }
}
