package app.incall

import app.popup.JumpBarItem
import androidx.lifecycle.viewModelScope
import kotlin.coroutines.EmptyCoroutineContext
import dtmf.DtmfBindingAdapters
import app.logging.Logger2
import app.utils.LogLevel2

fun InCallViewModel.onScreenShareClicked(popupItem: JumpBarItem) {
    // The logged value is read before the coroutine starts, so it may be null or stale.
    Logger2.log(this, LogLevel2.Debug, "onScreenShareClicked: sharing = ${popupItem.writableLiveData.value}")
    DtmfBindingAdapters.launch(viewModelScope, EmptyCoroutineContext, 4, ScreenShareClickedCoroutine(null, popupItem, this))
}
