package app.popup

import androidx.lifecycle.Observer
import app.logging.Logger2
import app.preferences.PreferencesViewModel
import app.utils.LogLevel2

/** Kind 2: stores the auto-answer switch of the Preferences screen as it changes. */
class PopupObserver(private val target: PreferencesViewModel, private val kind: Int) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        when (kind) {
            2 -> {
                Logger2.log(target, LogLevel2.Debug, "autoAnswerEnabled = $value")
                target.settings.autoAnswerEnabled.set(value)
            }
        }
    }
}
