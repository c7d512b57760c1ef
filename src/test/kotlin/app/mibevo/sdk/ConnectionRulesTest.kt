/*
 * Drives the connection manager through network and sign-in changes on Robolectric's main looper
 * and checks its connected value after each step. The user API, the session flow and the
 * connectivity callbacks are the inputs, changed one at a time with the looper idled after each
 * change. The order matters: the network appears first, then the SDK connection drops while signed
 * in, then signing out leaves the network alone to decide.
 */
package app.mibevo.sdk

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import app.mibevo.LoginState
import app.mibevo.MibevoSession
import app.mibevo.rooms.MibevoConnectionManager
import app.scope.ClientConfig
import com.mibevo.MibevoClient.Device.LocalRenderer
import com.mibevo.MibevoClient.Endpoint.Endpoint
import com.mibevo.MibevoClient.Endpoint.User
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetwork

/**
 * MibevoConnectionManager's rule: connected needs a network and, while signed in, the SDK's
 * connection.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ConnectionRulesTest {

    @Test
    fun connectedNeedsANetworkAndTheSdkConnectionWhileSignedIn() {
        val context = RuntimeEnvironment.getApplication()
        val config = ClientConfig(Dispatchers.Main.immediate)
        val endpoint = Endpoint(null, LocalRenderer.LocalRendererViewStyle.MIBEVO_LOCALRENDERERVIEWSTYLE_Default, 8, "", "", "")
        val userApi = SdkUserApi(config, User(endpoint))
        val session = MutableStateFlow(MibevoSession(state = LoginState.LoggedIn))
        val manager = MibevoConnectionManager(config, context, userApi, session)
        val looper = shadowOf(Looper.getMainLooper())
        looper.idle()
        assertFalse("no network yet", manager.observeConnected().value)

        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The shadow keeps the callbacks the manager registered, so calling onAvailable on each
        // simulates a network appearing.
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
        looper.idle()
        assertTrue(manager.observeConnected().value)

        // Writing the user API's connected flag directly models the SDK connection dropping.
        userApi.connected.value = false
        looper.idle()
        assertFalse("signed in without the SDK connection", manager.observeConnected().value)

        session.value = MibevoSession(state = LoginState.NotLoggedIn())
        looper.idle()
        assertTrue("signed out, the network alone counts", manager.observeConnected().value)
    }
}
