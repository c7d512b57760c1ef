/*
 * Holds one string option, seeded from the stored log filter setting, and writes each new value
 * straight back to that setting.
 */
package app.devoptions

import androidx.lifecycle.MutableLiveData
import app.prefs.PrefsStore
import app.scope.MibevoCentral
import app.ui.base.BaseViewModel
import app.utils.ContactListData
import app.utils.UiText

class DevOptionsViewModel(
        private val settings: PrefsStore,
        private val central: MibevoCentral
) : BaseViewModel(TAG) {

    sealed class DevOptionsEvent {
        object DevOptionsEventDefault : DevOptionsEvent()
    }

    val events = ContactListData<DevOptionsEvent>()
    val state = MutableLiveData<UiText>(UiText.EMPTY)

    val optionValue = MutableLiveData<String>(settings.logFilterConfig.get())

    init {
        // LiveData delivers an already set value to a new observer, so the stored setting is also
        // rewritten once at construction.
        optionValue.observeForever {
            settings.logFilterConfig.set(it)
        }
    }

    companion object {
        private const val TAG = "DevOptionViewModel"
    }
}
