/*
 * Checks favourites, removal and directory search through the contacts manager after signing in
 * through the SDK user API. await starts each suspend call on the config scope, idles the main
 * looper and fails at once if the call is still pending, so each step must finish within that
 * idle. The session flow given to the manager stays null throughout.
 */
package app.mibevo.sdk

import android.os.Looper
import app.mibevo.MibevoPortal
import app.mibevo.MibevoSession
import app.mibevo.rooms.MibevoContactsManager
import app.room.join.LoginMethod
import app.scope.ClientConfig
import app.utils.AccessToken
import com.mibevo.MibevoClient.Device.LocalRenderer
import com.mibevo.MibevoClient.Endpoint.Endpoint
import com.mibevo.MibevoClient.Endpoint.User
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The contacts job over the SDK layer: the signed-in user's favourites (the roster of
 * stubs/data/portal.json), removing one, and a directory search.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ContactsTest {
    private val config = ClientConfig(Dispatchers.Main.immediate)
    private val userApi = SdkUserApi(config, User(Endpoint(null, LocalRenderer.LocalRendererViewStyle.MIBEVO_LOCALRENDERERVIEWSTYLE_Default, 8, "", "", "")))
    /**
     * With cacheTtlMillis 0, no cached roster can outlast the removal before the next favourites
     * read.
     */
    private val manager = MibevoContactsManager(config, userApi, MutableStateFlow<MibevoSession?>(null), cacheTtlMillis = 0)

    private fun <T> await(call: suspend () -> T): Deferred<T> {
        val result = config.async { call() }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("the call did not complete", result.isCompleted)
        return result
    }

    /**
     * Takes only the first emission and sorts the names, so the assertions do not depend on the
     * order the roster comes in.
     */
    private fun favourites() = await { manager.getContactsFlow().first() }.getCompleted().map { it.name }.sorted()

    @Test
    fun favouritesFollowTheRosterAndSearchFindsUsers() {
        await { userApi.login(LoginMethod.Credentials(MibevoPortal("https://localhost"), "anna", AccessToken("anna-pass-1"))) }.getCompleted()
        assertEquals(listOf("David Kim", "Lena Ortiz"), favourites())

        // Disabling by user id is expected to drop exactly that contact from the favourites.
        await { manager.setEnabled("david.kim", false) }.getCompleted()
        assertEquals(listOf("Lena Ortiz"), favourites())

        // The search is checked by name only, and exactly one match is expected.
        val found = await { manager.fetchContacts("kim", 0, 10) }.getCompleted()
        assertEquals(listOf("David Kim"), found.map { it.name })
    }
}
