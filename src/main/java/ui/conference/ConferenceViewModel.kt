package ui.conference

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import app.flows.toLiveData
import app.navigation.NavigationManager
import app.navigation.Screen
import app.navigation.ScreenGroup
import app.ui.base.BaseViewModel
import kotlinx.coroutines.flow.filter

/**
 * ViewModel implementation for Conference screens.
 *
 * This view model provides the current conference screen. It filters navigation
 * state to only handle conference-related screens.
 *
 * @param navigationManager Manager for handling screen navigation
 */
class ConferenceViewModel(
    navigationManager: NavigationManager,
) : BaseViewModel("ConferenceViewModel") {

    /**
     * Screens from other groups are dropped, so this keeps the last conference screen instead of
     * showing a non-conference one. Collection runs in viewModelScope and ends when the view model
     * is cleared.
     */
    val conferenceState: LiveData<Screen> = navigationManager.screenState
            .filter { it.group == ScreenGroup.Conference }
            .toLiveData(scope = viewModelScope)
}
