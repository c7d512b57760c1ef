/*
 * Wraps one SDK User for the app: suspending login and auth-type queries run through a
 * SuspendQueue, and SDK callbacks become Flows. Four dispatch proxies sit between the SDK and the
 * app. The room, license and contact proxies are registered with the user once, at construction.
 * Each Flow collector then adds its own listener to a proxy and removes it when collection ends. A
 * built-in login listener keeps connected in step with connection-status callbacks.
 */
package app.mibevo.sdk

import app.mibevo.toMibevoContact
import app.events2.RoomCreatedByInviteEvent
import app.flows.SuspendQueue
import app.scope.ClientConfig
import app.utils.AccessToken
import app.utils.LogTagged
import app.utils.ReadWriteHolder
import app.mibevo.AuthInfo
import app.mibevo.LogoutReason
import app.mibevo.MibevoContact
import app.mibevo.MibevoPortal
import app.mibevo.TenantCapabilities
import app.logging.log
import app.room.join.LoginMethod
import app.utils.LogLevel2
import com.mibevo.MibevoClient.Endpoint.Contact
import com.mibevo.MibevoClient.Endpoint.Room
import com.mibevo.MibevoClient.Endpoint.RoomInfo
import com.mibevo.MibevoClient.Endpoint.User
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.callbackFlow

internal class SdkUserApi(val config: ClientConfig, val user: User) {
    /**
     * Result of login: the three tokens as AccessToken values, plus the tenant's capabilities.
     */
    data class LoginResponse(
        val accessToken: AccessToken,
        val jwtToken: AccessToken,
        val jwtRefreshToken: AccessToken,
        val capabilities: TenantCapabilities,
    )

    /**
     * Queue on the config's dispatcher that runs the named login and getAuthTypes blocks.
     */
    val scope: SuspendQueue = SuspendQueue(config.dispatcher)
    /**
     * Starts true, turns false on any connection-status reason other than OK, and turns true again
     * when OK is reported.
     */
    val connected: MutableStateFlow<Boolean> = MutableStateFlow(true)

    /**
     * Fan-out point for login callbacks; every listener added here receives each ILogin call made
     * on its value.
     */
    val loginProxy: ReadWriteHolder<User.ILogin> = LoginEventProxy()
    internal val roomEventProxy = RoomEventProxy()
    internal val licenseEventProxy = LicenseEventProxy()
    internal val contactEventProxy = ContactEventProxy()

    /**
     * Set in init, so it reads true right after construction.
     */
    var initialized = false

    init {
        initialized = true
        // The SDK is given each proxy's single dispatch object, so later listeners are added to
        // the proxies instead of being registered again with the user.
        user.registerRoomEventListener(roomEventProxy.value)
        user.registerLicenseEventListener(licenseEventProxy.value)
        user.registerContactEventListener(contactEventProxy.value)
        // Added before any collector subscribes, so connected follows status from the first
        // callback routed through loginProxy.
        loginProxy.addListener(object : User.ILogin {
            override fun onConnectionStatusChanged(reason: User.UserConnectionStatusChangedReason) {
                connected.value =
                    reason == User.UserConnectionStatusChangedReason.MIBEVO_USERCONNECTIONSTATUSCHANGEDREASON_OK
            }

            override fun onWebProxyCredentialsRequest(webProxyAddress: String) = Unit

            override fun onLoginComplete(
                result: User.UserLoginResult,
                flag: Boolean,
                capabilities: User.TenantCapabilities?
            ) = Unit

            override fun onLoggedOut(reason: User.UserLogoutReason) = Unit

            override fun onTokenReceived(tokens: ArrayList<User.UserTokenInfo>) = Unit
        })

    }

    /**
     * Signs in with the request's method; resumes with the tokens and capabilities, or fails with
     * AuthLoginException.
     */
    suspend fun login(request: LoginMethod): LoginResponse = scope("login", block = LoginBlock(this, request))

    /**
     * Runs GetAuthTypesBlock in the queue under the name getAuthTypes and returns the portal's
     * AuthInfo list.
     */
    suspend fun getAuthTypes(portal: MibevoPortal): List<AuthInfo> =
        scope("getAuthTypes", block = GetAuthTypesBlock(this, portal))

    /**
     * Signs out; the SDK reports it through onLoggedOut, which logoutEvents carries.
     */
    fun logout(invalidateJwtToken: Boolean) {
        log(LogLevel2.Debug, "logout: invalidateJwtToken = $invalidateJwtToken")
        user.logout()
    }

    /**
     * Licenses that the SDK receives.
     */
    fun listen(): Flow<String> = callbackFlow { trackLicense(this@SdkUserApi) }

    /**
     * A cold flow held in a property: every collector runs trackLoggedOutEvents afresh with this
     * instance.
     */
    val logoutEvents: Flow<LogoutReason> = callbackFlow { trackLoggedOutEvents(this@SdkUserApi) }

    /**
     * The signed-in user's own contact, each time the SDK updates it.
     */
    fun trackSelfContact(): Flow<MibevoContact> = callbackFlow { TrackSelfContact(this@SdkUserApi, this).run() }

    /**
     * Contacts added to (or updated in) the roster, marked as favourites.
     */
    fun trackFavoriteContactAddedEvents(): Flow<MibevoContact> =
        callbackFlow { TrackFavoriteContactsCoroutine(this@SdkUserApi)(this) }

    /**
     * Ids of contacts removed from the roster.
     */
    fun trackFavoriteContactDeletedEvents(): Flow<String> =
        callbackFlow { trackFavoriteContactDeletedEvents(this@SdkUserApi) }

    /**
     * Same flow as trackRoomCreatedByInviteEvents.
     */
    fun roomCreatedByInvites(): Flow<RoomCreatedByInviteEvent> = trackRoomCreatedByInviteEvents()

    /**
     * Each collection adds its own RoomInviteListener to roomEventProxy and removes it when the
     * collector cancels, so invites that arrive while nothing is collecting are not kept.
     */
    fun trackRoomCreatedByInviteEvents(): Flow<RoomCreatedByInviteEvent> = callbackFlow {
        val listener = RoomInviteListener(this@callbackFlow, this@SdkUserApi)
        roomEventProxy.addListener(listener)

        awaitClose {
            roomEventProxy.removeListener(listener)
        }
    }

    /**
     * Turns an invite callback into a RoomCreatedByInviteEvent, wrapping the room with
     * SdkRoomApi.obtain under the owner's config and converting the inviting contact.
     */
    private class RoomInviteListener(
        private val producer: ProducerScope<RoomCreatedByInviteEvent>,
        private val owner: SdkUserApi
    ) : User.IRegisterRoomEventListener {
        override fun onRoomCreatedByInvite(room: Room, contact: Contact, message: String) {
            producer.trySend(
                RoomCreatedByInviteEvent(
                    SdkRoomApi.obtain(owner.config, room),
                    contact.toMibevoContact(),
                    message
                )
            )
        }

        /**
         * Cancelled invites produce no event.
         */
        override fun onRoomInviteCancelled(room: RoomInfo, message: String) = Unit
    }

    /**
     * Lets many ILogin listeners share the one callback object the SDK takes: value is a
     * java.lang.reflect.Proxy whose calls all reach invoke, which replays each call on every
     * listener in the list.
     */
    internal class LoginEventProxy : ReadWriteHolder<User.ILogin>,
        InvocationHandler {
        /**
         * CopyOnWriteArrayList lets listeners be added or removed during dispatch; a dispatch
         * already running keeps iterating the list as it was when it started.
         */
        private val listeners = CopyOnWriteArrayList<User.ILogin>()
        /**
         * Created with this object as its handler, so every method call on proxy lands in invoke
         * below.
         */
        private val proxy = Proxy.newProxyInstance(
            User.ILogin::class.java.classLoader,
            arrayOf(User.ILogin::class.java),
            this
        ) as User.ILogin

        override fun addListener(callback: User.ILogin) {
            listeners.add(callback)
        }

        override val value: User.ILogin
            get() = proxy

        override fun removeListener(callback: User.ILogin) {
            listeners.remove(callback)
        }

        // Forwards every SDK callback to all registered listeners.
        override fun invoke(proxy: Any, method: Method, args: Array<out Any?>?): Any? {
            // Every proxy call lands here, including equals, hashCode and toString, and is
            // replayed on each listener in turn; args is null for methods with no parameters. If a
            // listener throws, Method.invoke wraps the error, the remaining listeners are skipped
            // and the error reaches whoever called the proxy.
            listeners.forEach {
                if (args != null) {
                    method.invoke(it, *args)
                } else {
                    method.invoke(it)
                }
            }
            // null is the return value of every forwarded call, which suits the Unit-returning
            // ILogin callbacks.
            return null
        }
    }

    /**
     * Same fan-out as LoginEventProxy, for room events; its value is registered with the user in
     * init, and collectors add RoomInviteListener instances to it.
     */
    internal class RoomEventProxy :
        ReadWriteHolder<User.IRegisterRoomEventListener>,
        InvocationHandler {
        private val listeners = CopyOnWriteArrayList<User.IRegisterRoomEventListener>()
        private val proxy = Proxy.newProxyInstance(
            User.IRegisterRoomEventListener::class.java.classLoader,
            arrayOf(User.IRegisterRoomEventListener::class.java),
            this
        ) as User.IRegisterRoomEventListener

        override fun addListener(callback: User.IRegisterRoomEventListener) {
            listeners.add(callback)
        }

        override val value: User.IRegisterRoomEventListener
            get() = proxy

        override fun removeListener(callback: User.IRegisterRoomEventListener) {
            listeners.remove(callback)
        }

        // Forwards every SDK callback to all registered listeners.
        override fun invoke(proxy: Any, method: Method, args: Array<out Any?>?): Any? {
            listeners.forEach {
                if (args != null) {
                    method.invoke(it, *args)
                } else {
                    method.invoke(it)
                }
            }
            return null
        }
    }

    /**
     * Same fan-out as LoginEventProxy, for license events; its value is registered with the user
     * in init.
     */
    internal class LicenseEventProxy :
        ReadWriteHolder<User.IRegisterLicenseEventListener>,
        InvocationHandler {
        private val listeners = CopyOnWriteArrayList<User.IRegisterLicenseEventListener>()
        private val proxy = Proxy.newProxyInstance(
            User.IRegisterLicenseEventListener::class.java.classLoader,
            arrayOf(User.IRegisterLicenseEventListener::class.java),
            this
        ) as User.IRegisterLicenseEventListener

        override fun addListener(callback: User.IRegisterLicenseEventListener) {
            listeners.add(callback)
        }

        override val value: User.IRegisterLicenseEventListener
            get() = proxy

        override fun removeListener(callback: User.IRegisterLicenseEventListener) {
            listeners.remove(callback)
        }

        // Forwards every SDK callback to all registered listeners.
        override fun invoke(proxy: Any, method: Method, args: Array<out Any?>?): Any? {
            listeners.forEach {
                if (args != null) {
                    method.invoke(it, *args)
                } else {
                    method.invoke(it)
                }
            }
            return null
        }
    }

    /**
     * Same fan-out, for contact events; its value is registered with the user in init.
     */
    internal class ContactEventProxy :
        ReadWriteHolder<User.IRegisterContactEventListener>,
        InvocationHandler {
        private val listeners = CopyOnWriteArrayList<User.IRegisterContactEventListener>()
        private val proxy = Proxy.newProxyInstance(
            User.IRegisterContactEventListener::class.java.classLoader,
            arrayOf(User.IRegisterContactEventListener::class.java),
            this
        ) as User.IRegisterContactEventListener

        override fun addListener(callback: User.IRegisterContactEventListener) {
            listeners.add(callback)
        }

        override val value: User.IRegisterContactEventListener
            get() = proxy

        override fun removeListener(callback: User.IRegisterContactEventListener) {
            listeners.remove(callback)
        }

        // Forwards every SDK callback to all registered listeners.
        override fun invoke(proxy: Any, method: Method, args: Array<out Any?>?): Any? {
            listeners.forEach {
                if (args != null) {
                    method.invoke(it, *args)
                } else {
                    method.invoke(it)
                }
            }
            return null
        }
    }

    /**
     * Supplies the tag SdkUserApi for log calls made through SdkUserApi.log, including those from
     * CreateRoomAction.
     */
    companion object : LogTagged {
        override val logTag: String
            get() = "SdkUserApi"
    }
}
