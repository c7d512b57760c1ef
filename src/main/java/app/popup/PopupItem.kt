/*
 * Holds a popup entry's fixed resources and click action. Its changeable state, selection, counter
 * text, enabled, visible and type are exposed as LiveData seeded from constructor arguments, for
 * views to observe.
 */
package app.popup

import android.util.StateSet
import androidx.lifecycle.MutableLiveData
import app.utils.UiText

class PopupItem(
    val titleRes: Int,
    val iconRes: Int,
    val defaultDescriptionRes: Int,
    val counterDescriptionRes: Int = 0,
    val selectedDescriptionRes: Int = 0,
    val selectedCounterDescriptionRes: Int = 0,
    val pinned: Boolean = false,
    val onClick: (PopupItem) -> Unit = NoOpClickHandler,
    state: IntArray = DEFAULT_STATE,
    counter: String = "",
    selected: Boolean = false,
    enabled: Boolean = true,
    visible: Boolean = true,
) {
    companion object {
        val DEFAULT_STATE: IntArray = StateSet.NOTHING
        val SELECTED_STATE = intArrayOf(android.R.attr.state_selected)
    }

    val stateLiveData = MutableLiveData(state)
    val selectedLiveData = MutableLiveData(selected)
    val counterLiveData = MutableLiveData(counter)
    val enabledLiveData = MutableLiveData(enabled)
    val visibleLiveData = MutableLiveData(visible)
    val typeLiveData = MutableLiveData(UiText.EMPTY)
}
