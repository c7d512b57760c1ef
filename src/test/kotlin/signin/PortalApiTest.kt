/*
 * Calls PortalApi's extension functions directly against a PortalServer, with no app screens.
 * Tokens come from StandIn.issueToken, which lets the tests tell a token the portal issued from
 * one it never saw. StandIn.tokens and StandIn.userByName then read back what the portal recorded.
 * Most calls take the endpoint JSON that accessToken builds, and a bare or unknown token is
 * checked for refusal.
 */
package signin

import android.app.Application
import app.mibevo.MibevoPortal
import app.mibevo.portalapi.PortalApi
import app.mibevo.portalapi.fetchPortalParameters
import app.mibevo.portalapi.fetchPortalVersion
import app.mibevo.portalapi.refreshToken
import app.mibevo.portalapi.requestPortalFeatures
import app.mibevo.portalapi.retrieveQueryParametersCoroutine
import app.deeplink.DeepLinkParams
import org.junit.Assert.assertNull
import app.net.response.PortalParameters
import app.net.response.PortalFeatures
import app.utils.AccessToken
import com.mibevo.MibevoClient.StandIn
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import portal.PortalServer

/**
 * The portal calls the sign-in jobs make (app.mibevo.portalapi), against the portal stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class PortalApiTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own server and portal.
     */
    private val server = PortalServer.start()
    private val portal = MibevoPortal(server.url())
    private val api = PortalApi()

    /**
     * Wraps authToken in the endpoint JSON that AccessToken reads. reusable and endpointId are
     * fixed; only authToken varies between tests.
     */
    private fun accessToken(authToken: String) = AccessToken(JSONObject()
        .put("reusable", false).put("endpointId", "endpoint-1").put("authToken", authToken).toString())

    @Test
    fun customParametersAreRegisteredOnlyForATokenThePortalIssued() = runBlocking {
        // With no token the call still succeeds, but it lacks the per-user callOutServiceEnabled
        // key.
        val anonymous = api.fetchPortalParameters(portal, AccessToken.EMPTY)
        assertTrue(anonymous.successful)
        assertFalse(anonymous.values.containsKey("callOutServiceEnabled"))

        // A token issued for this user is one the portal recognises, so the answer adds the
        // services URL and the call-out settings.
        val issued = StandIn.issueToken("access", "anna.berg")
        val registered = api.fetchPortalParameters(portal, accessToken(issued))
        assertEquals("${server.url()}/api/v1/services", registered.mibevoCloudServicesURL)
        assertTrue(registered.callOutServiceEnabled)
        assertEquals(listOf("US", "CA", "GB"), registered.callOutServiceCountryCodes)

        // A token the portal never issued is refused, and the call gives EMPTY.
        assertSame(PortalParameters.EMPTY, api.fetchPortalParameters(portal, accessToken("forged")))
        // A token that is not the endpoint's JSON is never sent.
        assertSame(PortalParameters.EMPTY, api.fetchPortalParameters(portal, AccessToken("plain")))
    }

    @Test
    fun servicesListFollowsTheTenantParameter() = runBlocking {
        val params = api.fetchPortalParameters(portal, accessToken(StandIn.issueToken("access", "anna.berg")))
        // The services list is fetched from the URL that the parameters call gave, so it depends
        // on that call succeeding.
        val services = api.getPortalServicesList(params.mibevoCloudServicesURL)
        assertTrue(services.secondState.isAvailable)
        assertTrue(services.firstState.isAvailable)
    }

    @Test
    fun refreshGivesANewJwtOnlyForAnIssuedRefreshToken() = runBlocking {
        val refresh = StandIn.issueToken("refresh", "david.kim")
        // The refresh token is passed bare, not in endpoint JSON. The JWT returned maps back to
        // the same user in StandIn.tokens.
        val jwt = api.refreshToken(AccessToken(refresh), portal)
        assertTrue(jwt.isNotEmpty())
        assertEquals("david.kim", StandIn.tokens[jwt])
        // An unknown refresh token and an empty one both yield no JWT rather than throwing.
        assertEquals("", api.refreshToken(AccessToken("refresh-unknown"), portal))
        assertEquals("", api.refreshToken(AccessToken.EMPTY, portal))
    }

    @Test
    fun guestServiceAnswersVersionAndFeatures() = runBlocking {
        assertEquals("24.1.0", api.fetchPortalVersion(portal))
        // The features are compared as one PortalFeatures value, so all three flags must match
        // together.
        assertEquals(PortalFeatures(torbeVikEnabled = false, ccEnabled = true, brEnabled = true),
            api.requestPortalFeatures(portal))
    }

    @Test
    fun invocationTokenGivesTheJoinRequest() = runBlocking {
        // The invitation token is sent as the access token, and the returned map echoes it under
        // token.
        val params = api.retrieveQueryParametersCoroutine(AccessToken("invite-2002"), portal)!!
        assertEquals("invite-2002", params["token"])
        // MapParams turns the map into a join config, so its portal URL, room key, display name
        // and source all come from the portal's parameters.
        val join = DeepLinkParams.MapParams(params).toJoinConfig()
        assertEquals(server.url(), join.portal.url)
        assertEquals("2002", join.roomKey.value)
        assertEquals("Guest", join.userDisplayName)
        assertEquals(6, join.source)
        // A token the portal does not know gives no parameters.
        assertNull(api.retrieveQueryParametersCoroutine(AccessToken("invite-unknown"), portal))
    }

    @Test
    fun passwordChangeNeedsTheOldPasswordAndEndsTheOtherSessions() = runBlocking {
        val refresh = StandIn.issueToken("refresh", "lena.ortiz")
        // A wrong old password gives a 401 response rather than an exception, so its code can be
        // checked.
        assertEquals(401, api.updatePassword(portal, "lena", "wrong", "x").code())

        // Markup characters in the new password are escaped for the SOAP body and arrive intact.
        val changed = api.updatePassword(portal, "lena", "lena-pass-3", "a<b&c'd")
        assertTrue(changed.isSuccessful)
        assertEquals("a<b&c'd", StandIn.userByName("lena").password)

        // Ending the other sessions uses the new password; afterwards the refresh token issued
        // before the change no longer refreshes.
        api.finalizeOtherLoginSessions(portal, "lena", "a<b&c'd")
        assertEquals("", api.refreshToken(AccessToken(refresh), portal))
    }
}
