/*
 * Sends a chat message from ChatViewModel.sendMessage through MibevoChatManager to an SDK room,
 * which is made by logging a user in, creating the room from a key and entering it. Every suspend
 * step goes through await, which runs it on the main-immediate scope and requires it to finish
 * within one idle of the main looper. The ConnectionRepository and AuthSessionStore are proxies
 * from only, so the chat code can call nothing on them but observeMode. The test checks that the
 * room got the message, that the observed list shows it, and that the model asks to scroll to the
 * end.
 */
package chat

import analytics.Analytics
import android.os.Bundle
import android.os.Looper
import app.chat.MibevoChatManager
import app.chat3.ChatViewModel
import app.mibevo.Conference
import app.mibevo.ConferenceEvent
import app.mibevo.MibevoPortal
import app.mibevo.MibevoSession
import app.mibevo.rooms.ParticipantsManager
import app.mibevo.sdk.CreateRoomAction
import app.mibevo.sdk.SdkEndpointApi
import app.mibevo.sdk.SdkRoomApi
import app.mibevo.sdk.SdkUserApi
import app.network.AuthSessionStore
import app.network.ConnectionRepository
import app.prefs.RemoteConfigSettings
import app.room.join.LoginMethod
import app.room.join.RoomEntry
import app.scope.ClientConfig
import app.utils.AccessToken
import com.mibevo.MibevoClient.Device.LocalRenderer
import com.mibevo.MibevoClient.Endpoint.Endpoint
import com.mibevo.MibevoClient.Endpoint.User
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.koin.core.context.GlobalContext
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class ChatViewModelTest {
    private val config = ClientConfig(Dispatchers.Main.immediate)

    /**
     * The call starts on config and the looper is idled once; a call still suspended after that
     * fails the assertion instead of hanging, so callers can use getCompleted.
     */
    private fun <T> await(call: suspend () -> T): Deferred<T> {
        val result = config.async { call() }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("the call did not complete", result.isCompleted)
        return result
    }

    /**
     * Every call on the proxy, toString, equals and hashCode included, throws unless the method's
     * name is name; with an empty name, as for AuthSessionStore, every call throws.
     */
    private inline fun <reified T> only(name: String, value: Any): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, _ ->
            if (m.name == name) value else throw UnsupportedOperationException(m.name)
        } as T

    @Test
    fun messageSentInTheRoomShowsInThePublicChat() {
        val endpoint = Endpoint(null, LocalRenderer.LocalRendererViewStyle.MIBEVO_LOCALRENDERERVIEWSTYLE_Default, 8, "", "", "")
        val user = User(endpoint)
        val userApi = SdkUserApi(config, user)
        await { userApi.login(LoginMethod.Credentials(MibevoPortal("https://localhost"), "anna", AccessToken("anna-pass-1"))) }.getCompleted()
        val room = await { userApi.scope("createRoom", block = CreateRoomAction(RoomEntry.FromKey(AccessToken("1001"), ""), userApi)) }.getCompleted()
        val api = SdkRoomApi.obtain(config, room)
        await { api.enter("") }.getCompleted()

        // observeMode returns a flow already holding conference 1001 with the entered room's api,
        // so the managers see it from the start.
        val conferences: ConnectionRepository = only("observeMode", MutableStateFlow(Conference(id = "1001", api = api)))
        val participants = ParticipantsManager(config, SdkEndpointApi(config, endpoint), conferences)
        val analytics = GlobalContext.get().get<Analytics>()
        val chats = MibevoChatManager(config, conferences, participants, MutableStateFlow(MibevoSession()), RemoteConfigSettings(), only<AuthSessionStore>("", Unit), analytics)
        val viewModel = ChatViewModel(Bundle(), participants, chats, analytics)
        val shown = ArrayList<List<ConferenceEvent>>()
        // Each emitted list is kept so the assertions can read the last one.
        viewModel.messages.observeForever { shown.add(it) }
        shadowOf(Looper.getMainLooper()).idle()

        await { viewModel.sendMessage(AccessToken("hello all")) }.getCompleted()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("hello all"), room.messages.map { it.body })
        // Only chat events are compared, so other events in the list don't affect the check.
        assertEquals(listOf("hello all"), shown.last().filterIsInstance<ConferenceEvent.Chat>().map { it.body.value })
        assertEquals(ChatViewModel.Action.ScrollToEnd, viewModel.actions.value)
    }
}
