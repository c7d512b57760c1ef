/*
 * Holds the navigation manager, a login-state holder and connectivity exposed as LiveData for the
 * sign-in chooser.
 */
package app.loginpath

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import app.ui.base.BaseViewModel
import app.flows.toLiveData
import app.navigation.NavigationManager
import app.network.NetworkState
import app.utils.ContactListData

/**
 * ViewModel for the sign-in chooser.
 */
class LoginPathViewModel(
    val navigationManager: NavigationManager,
    connectionManager: NetworkState,
) : BaseViewModel("LoginPathViewModel") {

    val loginState = ContactListData<Unit>()

    /**
     * Converts the connectivity stream from NetworkState into LiveData tied to viewModelScope.
     */
    val isConnected: LiveData<Boolean> =
        connectionManager.observeConnected().toLiveData(viewModelScope)
}
