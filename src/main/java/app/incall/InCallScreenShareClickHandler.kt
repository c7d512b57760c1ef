/*
 * Handles a screen-share popup click by logging its current selection and launching
 * ScreenShareClickedCoroutine on the view model scope.
 */
package app.incall

import app.popup.PopupItem
import androidx.lifecycle.viewModelScope
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.launch
import app.logging.Logger2
import app.utils.LogLevel2

fun InCallViewModel.onScreenShareClicked(popupItem: PopupItem) {
    Logger2.log(this, LogLevel2.Debug, "onScreenShareClicked: sharing = ${popupItem.selectedLiveData.value}")
    // The handler returns at once, and the launched work is cancelled when the view model is
    // cleared.
    viewModelScope.launch(EmptyCoroutineContext, block = ScreenShareClickedCoroutine(popupItem, this))
}
