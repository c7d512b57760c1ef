/*
 * Exercises the SDK user and room APIs end to end: sign-in results and failures, room lookup by
 * key, entering a room, chat delivery and PIN-protected media. setUp builds a new ClientConfig,
 * user and user API before each test, so no sign-in carries over between tests. await runs a
 * suspend call on the config scope, idles the main looper and asserts completion. Tests then read
 * getCompleted for a value or getCompletionExceptionOrNull, whose null result marks success in
 * several assertions.
 */
package app.mibevo.sdk

import android.os.Looper
import app.mibevo.LoginOutcome
import app.mibevo.MibevoPortal
import app.room.join.LoginMethod
import app.room.join.RoomEntry
import app.scope.ClientConfig
import app.utils.AccessToken
import com.mibevo.MibevoClient.Device.LocalRenderer
import com.mibevo.MibevoClient.Endpoint.ChatMessage
import com.mibevo.MibevoClient.Endpoint.Endpoint
import com.mibevo.MibevoClient.Endpoint.Participant
import com.mibevo.MibevoClient.Endpoint.Room
import com.mibevo.MibevoClient.Endpoint.User
import com.mibevo.neomobile.bl.api.exceptions.AuthLoginException
import com.mibevo.neomobile.bl.api.exceptions.RoomCreateException
import com.mibevo.neomobile.bl.api.exceptions.RoomMediaException
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.ArrayList

/**
 * The SDK layer (SdkUserApi, SdkRoomApi) against the video SDK stand-in, built as MibevoCentral
 * builds it, with the users and rooms of stubs/data/portal.json. MibevoCentral needs the conference
 * managers, so a plain Application hosts it until the app's start reaches it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SdkLayerTest {
    private val portal = MibevoPortal("https://localhost")
    private lateinit var config: ClientConfig
    private lateinit var user: User
    private lateinit var userApi: SdkUserApi

    @Before
    fun setUp() {
        config = ClientConfig(Dispatchers.Main.immediate)
        val endpoint = Endpoint(null, LocalRenderer.LocalRendererViewStyle.MIBEVO_LOCALRENDERERVIEWSTYLE_Default, 8, "", "", "")
        user = User(endpoint)
        userApi = SdkUserApi(config, user)
    }

    private fun <T> await(call: suspend () -> T): Deferred<T> {
        val result = config.async { call() }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("the call did not complete", result.isCompleted)
        return result
    }

    private fun login(password: String) =
        await { userApi.login(LoginMethod.Credentials(portal, "anna", AccessToken(password))) }

    /** Looks a room up by its key as the app does (RoomEntry.FromKey through CreateRoomAction). */
    private fun roomOf(key: String): Deferred<Room> =
        await { userApi.scope("createRoom", block = CreateRoomAction(RoomEntry.FromKey(AccessToken(key), ""), userApi)) }

    @Test
    fun loginWithDataFileUserGivesTokensAndCapabilities() {
        val response = login("anna-pass-1").getCompleted()
        assertFalse(response.accessToken.isEmpty())
        assertFalse(response.jwtRefreshToken.isEmpty())
        assertTrue(response.capabilities.guestEnabled)
        // Sign-in also fills in the id of the User passed to the user API, checked here after the
        // response.
        assertEquals("anna.berg", user.id)
    }

    @Test
    fun loginFailuresCarryTheirOutcome() {
        // A wrong password must fail with AuthLoginException carrying InvalidPassword, and the
        // cast throws if any other exception comes back.
        val wrongPassword = login("nope").getCompletionExceptionOrNull()
        assertEquals(LoginOutcome.InvalidPassword, (wrongPassword as AuthLoginException).result)

        // The same password with an unknown name must give InvalidUser, so the two outcomes are
        // told apart by which credential fails.
        val unknownUser = await {
            userApi.login(LoginMethod.Credentials(portal, "nobody", AccessToken("anna-pass-1")))
        }.getCompletionExceptionOrNull()
        assertEquals(LoginOutcome.InvalidUser, (unknownUser as AuthLoginException).result)
    }

    @Test
    fun enteredRoomHasTheLocalUserAndCarriesChat() {
        login("anna-pass-1").getCompleted()
        val room = roomOf("1001").getCompleted()
        // obtain wraps the looked-up room, and enter with an empty PIN must complete without an
        // exception.
        val api = SdkRoomApi.obtain(config, room)
        assertTrue(await { api.enter("") }.getCompletionExceptionOrNull() == null)
        // After entering, the participants flow holds only the local user.
        assertEquals(listOf("Anna Berg"), api.participants.value.map { it.name })

        val received = ArrayList<Pair<Participant?, ChatMessage>>()
        api.messageListeners.addListener(object : Room.IRegisterMessageEventListener {
            override fun onMessageReceived(participant: Participant?, message: ChatMessage) {
                received.add(participant to message)
            }
            override fun onMessageAcknowledged(message: ChatMessage) = Unit
            override fun onMessageRead(participant: Participant, messageId: Long) = Unit
            override fun onMessageTypingIndication(participant: Participant, indication: ChatMessage.ChatMessageTypingIndication) = Unit
        })
        // The message is sent on the raw Room, and the idle delivers it to the listener registered
        // through the API.
        assertTrue(room.sendMessage("hello"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("hello", received.single().second.body)
        // The single received message is attributed to the local participant, so the room passes a
        // user's own sends back to its listeners.
        assertTrue(received.single().first!!.isLocal)
    }

    @Test
    fun roomThatIsGoneOrLockedByPinCannotBeEntered() {
        login("anna-pass-1").getCompleted()
        // A key with no room fails already at lookup with RoomCreateException, before any enter.
        assertTrue(roomOf("9999").getCompletionExceptionOrNull() is RoomCreateException)

        // A wrong PIN gets no media (the app then asks for the PIN); the right one does.
        val wrongPin = SdkRoomApi.obtain(config, roomOf("2002").getCompleted())
        // Each PIN case looks the room up again and obtains a new API, so the failed attempt
        // leaves nothing for the second one.
        assertTrue(await { wrongPin.enter("0000"); wrongPin.enableMedia() }.getCompletionExceptionOrNull() is RoomMediaException)
        val pinRoom = SdkRoomApi.obtain(config, roomOf("2002").getCompleted())
        assertTrue(await { pinRoom.enter("2468"); pinRoom.enableMedia() }.getCompletionExceptionOrNull() == null)
    }
}
