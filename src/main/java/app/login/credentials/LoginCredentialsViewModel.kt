/*
 * Backs a credentials login screen, holding its inputs, status and progress as LiveData. The input
 * fields feed `username` and `passwordInput`, which `canLogIn` combines to gate `logIn`. `logIn`
 * records analytics and runs `doLogIn` in `viewModelScope` with `loadingState` bound to that job.
 * `doLogIn` checks connectivity, calls `authManager.connect`, and on success saves the portal and
 * moves its URL to the front of the history. Failures go through `mapErrorToStatus` into
 * `loginStatus` and analytics, and `init` also maps failed states from the shared auth status
 * flow.
 */
package app.login.credentials

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import analytics.Analytics
import app.contacts.ContactsList
import app.logging.log
import app.flows.toLiveData
import app.guest.GuestManager
import input.InputSource
import events.AuthenticationType
import events.PortalLoginResult as LoginResult
import app.navigation.NavigationManager
import app.network.NetworkProvider
import app.network.NetworkState
import app.prefs.PrefsStore
import app.room.join.LoginMethod
import app.ui.base.BaseViewModel
import app.utils.CombinedLiveData
import app.utils.ContactListData
import app.utils.LogLevel2
import app.utils.ProgressLiveData
import app.utils.UiText
import app.utils.toAccessToken
import app.mibevo.AuthInfo
import app.mibevo.LoginState
import app.mibevo.LoginOutcome
import app.mibevo.MibevoPortal
import com.mibevo.neomobile.R
import com.mibevo.neomobile.bl.api.exceptions.AuthLoginException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class LoginCredentialsViewModel(
    private val settings: PrefsStore,

    private val analytics: Analytics,
    private val authManager: NetworkProvider,
    guestManager: GuestManager,
    private val navigationManager: NavigationManager,
    private val connectionManager: NetworkState,
) : BaseViewModel("LoginCredentialsViewModel") {

    /**
     * Both sources are only read by `logIn` as analytics labels; the input observers in `init`
     * switch them to `UserType` when their fields change.
     */
    @JvmField var usernameSource : InputSource = InputSource.LocalStorage
    @JvmField var passwordSource : InputSource = InputSource.UserType

    //VIEWS DATA
    @JvmField val username = MutableLiveData(settings.userName.value)
    /**
     * Reset to `ContactsList.Idle` both on `cancel` and at the start of each login attempt.
     */
    val contactList = ContactListData<ContactsList>()
    /**
     * Starts from the logout reason. It later holds mapped login errors, the message of an
     * exception that ends the login job, or `UiText.EMPTY` while a new attempt starts.
     */
    val loginStatus = MutableLiveData(authManager.getLogoutReason().message)

    // Stored user name shown masked as hint, or the generic username hint
    @JvmField val hint = MutableLiveData(
        UserNameExt.default(settings.userName.value)
    )

    @JvmField val usernameInput = MutableLiveData("")

    val passwordInput = MutableLiveData("")


    /**
     * Bound by `logIn` to each login job. `loading` and `notLoading` are separate and always hold
     * opposite values taken from the guest session state.
     */
    val loadingState = ProgressLiveData()
    val loading = MutableLiveData(false)
    val notLoading = MutableLiveData(false)
    val keepSignedIn = settings.autologin.observable

    val selectedPortal : MutableLiveData<MibevoPortal> =
        MutableLiveData(navigationManager.portalState.value)

    /**
     * Reads the trimmed `username`, not `usernameInput`, and the password untrimmed. For example,
     * " ab " with password " " gives true, while "   " with any password gives false.
     */
    val canLogIn = CombinedLiveData(arrayOf<LiveData<*>>(username, passwordInput)) { loginInfo ->
        val username = loginInfo[0] as String
        val password = loginInfo[1] as String
        TextUtils.getTrimmedLength(username) > 0 && password.isNotEmpty()
    }

    val connectionState = connectionManager.observeConnected().toLiveData(viewModelScope)
    val portalUrl = MutableLiveData(navigationManager.portalState.value.url)

    init {
        // Every `usernameInput` change overwrites `username` with its trimmed text, which both
        // `canLogIn` and `doLogIn` read.
        usernameInput.observeForever(Observer<String> {
            username.value = usernameInput.value?.trim()
            usernameSource = InputSource.UserType
        })

        passwordInput.observeForever(Observer<String> {
            passwordSource = InputSource.UserType
        })

        // `UNDISPATCHED` runs the collector up to its first suspension inside `init`, so
        // collection is in place before the constructor returns.
        viewModelScope.launch(start = CoroutineStart.UNDISPATCHED) {
            authManager.statusFlow.collect {
                val status = it.state

                // A failed status is reported only once
                if (status is LoginState.NotLoggedIn && status.reasonShown.compareAndSet(false, true)) {
                    loginStatus.value = mapErrorToStatus(status.reason)
                }
            }
        }

        viewModelScope.launch(start = CoroutineStart.UNDISPATCHED) {
            guestManager.sessionState.collect {
                loading.value = it.isJoinable
                notLoading.value = !it.isJoinable
            }
        }
    }

    /**
     * Dropping the auth session info before opening the portal in navigation state is what leads
     * navigation back to the Portal screen.
     */
    fun cancel(){
        log(LogLevel2.Debug, "cancel")
        contactList.value = ContactsList.Idle
        // Cancelling returns to the portal currently held in navigation state: with the credentials
        // info dropped, navigation shows the Portal screen rather than Credentials again.
        navigationManager.authSessionState.value = AuthInfo.Empty
        navigationManager.openPortal(navigationManager.portalState.value)
    }

    /**
     * When `canLogIn` is false, or has no value yet, `logIn` only logs and starts no login.
     */
    fun logIn() {
        log(LogLevel2.Debug, "logIn")

        if (canLogIn.value == true) {
            analytics.logEvent("LoginScr", "KeepSignedIn", analytics.formatBoolean(keepSignedIn.value == true))
            analytics.logEvent("LoginScr", "Username", usernameSource.label())
            analytics.logEvent("LoginScr", "Password", passwordSource.label())
            analytics.trackPortalLoginRequest(AuthenticationType.Portal, selectedPortal.value)
            contactList.value = ContactsList.Idle

            // The empty handler swallows uncaught exceptions so they don't reach the default
            // handler. The failure still arrives as `cause` in `invokeOnCompletion` below.
            val job = viewModelScope.launch(CoroutineExceptionHandler { _, _ -> }, start = CoroutineStart.UNDISPATCHED) {
                doLogIn()
            }

            loadingState.bindToJob(job, R.string.GENERIC__loading)

            // `AuthLoginException` is caught inside `doLogIn`, so only other failures reach this
            // branch and show their raw message.
            job.invokeOnCompletion { cause ->
                if (cause != null) {
                    loginStatus.value = UiText.fromString(cause.localizedMessage)
                }
            }
        } else {
            log(LogLevel2.Debug, "logIn: invalid input")
        }
    }

    private suspend fun doLogIn() {
        // Trimmed here again however `username` was set, so the name sent to `connect` has no
        // surrounding spaces.
        val portalUsername = username.value.orEmpty().trim().toString()
        val portalPassword = passwordInput.value.orEmpty()
        // With no selected portal, MibevoPortal.EMPTY is passed on rather than aborting the login.
        val portal = selectedPortal.value ?: MibevoPortal.EMPTY
        // Set only when `connect` returns without throwing. The history and portal are saved only
        // in that case.
        var authenticated = false

        loginStatus.value = UiText.EMPTY

        // `first()` takes the current connectivity value. When offline, the attempt reports
        // `ConnectionError`, shows the general failure text and never calls `connect`.
        if (!connectionManager.observeConnected().first()) {
            analytics.trackPortalLoginResult(LoginResult.ConnectionError)
            loginStatus.value = UiText.fromResource(R.string.ERRORS__User_login_fail_general)

            return
        }

        try {
            authManager.connect(
                LoginMethod.Credentials(
                    portal = portal,
                    username = portalUsername,
                    password = portalPassword.toAccessToken()
                ),
                keepSignedIn.value == true
            )

            authenticated = true
        } catch (e: AuthLoginException) {
            // Clearing the password makes `canLogIn` false until a new password is typed.
            passwordInput.value = ""
            loginStatus.value = mapErrorToStatus(e.result)
        }

        if (authenticated) {
            // Remove-then-insert keeps the URL once, at the front. For example, history
            // ["a","b","c"] with a portal URL of "b" becomes ["b","a","c"].
            val currentHistory = settings.portalHistory.value.toMutableList()

            currentHistory.remove(portal.url)
            currentHistory.add(0, portal.url)

            settings.portalKey.value = portal
            settings.portalHistory.value = currentHistory

            analytics.trackPortalLoginResult(LoginResult.Success)
        }
    }

    /**
     * Every outcome except `OK` also reports a login result to analytics, so calling this counts
     * as reporting. It is called both from the status collector and from the `AuthLoginException`
     * catch.
     */
    private fun mapErrorToStatus(result: LoginOutcome) = when (result) {
        LoginOutcome.OK -> {
            UiText.EMPTY
        }

        LoginOutcome.NoResponse,
        LoginOutcome.ConnectionTimeout -> {
            analytics.trackPortalLoginResult(LoginResult.ConnectionError)

            UiText.fromResource(R.string.PORTAL__get_auth_type_error)
        }

        LoginOutcome.InvalidUser,
        LoginOutcome.InvalidPassword -> {
            analytics.trackPortalLoginResult(LoginResult.WrongUserNamePassword)

            UiText.fromResource(R.string.ERROR__incorrect_username_or_password)
        }

        LoginOutcome.ConnectionLost,
        LoginOutcome.ConnectionFailed,
        LoginOutcome.NoValidNetworkInterface -> {
            analytics.trackPortalLoginResult(LoginResult.ConnectionError)

            UiText.fromResource(R.string.ERRORS__alert_noInternetConnectionMessage)
        }

        LoginOutcome.UnsupportedUser -> {
            analytics.trackPortalLoginResult(LoginResult.UnsupportedUser)

            UiText.fromResource(R.string.ERRORS__room_miscRemoteErrorDescription)
        }

        else -> {
            analytics.trackPortalLoginResult(LoginResult.UnknownError)

            UiText.fromResource(R.string.ERRORS__User_login_fail_general)
        }
    }

    /**
     * Pairs hint text with a color resolved from the given `Context`: dark grey for a stored-name
     * hint, light grey for the generic username hint.
     */
    sealed class LoginHint(val hintText: UiText) {
        abstract fun getHintColor(context: Context):Int

        class HintWithText(hintText: UiText) : LoginHint(hintText) {
            override fun getHintColor(context: Context):Int = context.getColor(
                R.color.colorDarkGrey)
        }

        /**
         * The private constructor limits this type to the single shared `DEFAULT` instance.
         */
        class DefaultUsernameHint private constructor():
            LoginHint(UiText.fromResource(R.string.GENERIC__username)) {
            override fun getHintColor(context: Context): Int = context.getColor(
                R.color.colorLightGrey)
            companion object {
                @JvmField val DEFAULT = DefaultUsernameHint()
            }
        }
    }

}


private object UserNameExt {
    /**
     * An empty stored name falls back to the generic hint; otherwise the masked name becomes the
     * hint text.
     */
    fun default(text: String): LoginCredentialsViewModel.LoginHint =
        if (text.isNotEmpty()) LoginCredentialsViewModel.LoginHint.HintWithText(
            UiText.fromString(UserNameHintModifier(text).modify())
        )
        else LoginCredentialsViewModel.LoginHint.DefaultUsernameHint.DEFAULT

    // Keeps the first and last characters and masks the rest with '*'
    class UserNameHintModifier(private val text: String) {
        /**
         * "alice" becomes "a***e" and "abc" becomes "a*c". Names of one or two characters, such as
         * "ab", come back unmasked, and empty text is returned as is.
         */
        fun modify(): String = if (text.isNotEmpty()) {
            with(StringBuilder()) {
                (0 until text.length).forEach {
                    val char = if (text.length <= 2) text[it].toString()
                    else if (it in 1 until text.length - 1) "*" else text[it].toString()

                    append(char)
                }
                toString()
            }
        } else text
    }
}
