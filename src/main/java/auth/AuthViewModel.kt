/*
 * Turns navigation and guest-session flows into LiveData for AuthFragment. Each collector runs in
 * viewModelScope and is cancelled when the view model is cleared.
 */
package auth

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.ui.base.BaseViewModel
import app.guest.GuestManager
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.launch
import app.navigation.NavigationManager
import app.navigation.Screen
import app.navigation.ScreenGroup
import app.utils.ContactListData

class AuthViewModel(
    navigationManager: NavigationManager,
    guestManager: GuestManager
) : BaseViewModel("AuthViewModel") {

    sealed class AuthState {
        object GuestDetected : AuthState()
    }

    internal val authResult = MutableLiveData<Screen>()

    internal val guestState = ContactListData<AuthState>()

    init {
        val screenState = navigationManager.screenState
        viewModelScope.launch {
            screenState.collect {
                // Screens from other groups are dropped, so authResult keeps the last auth screen.
                if (it.group == ScreenGroup.Auth) {
                    authResult.value = it
                }
            }
        }

        // A new session with the same id as the previous one is suppressed, so only a change of id
        // reaches the collector.
        val sessionState = guestManager.sessionState.distinctUntilChangedBy { it.id }
        viewModelScope.launch {
            sessionState.collect {
                // Reads authResult when the session emits, so GuestDetected is posted only while
                // GuestGeneric is the current screen.
                if (authResult.value == Screen.GuestGeneric) {
                    guestState.value = AuthState.GuestDetected
                }
            }
        }
    }
}
