package app.ui.base

import androidx.lifecycle.Observer
import app.logging.Logger2
import app.preferences.PreferencesViewModel
import app.utils.LogLevel2

/** Kind 8: follows whether the portal allows auto-answer; the value is derived, so it is only logged. */
class BaseObserver(private val target: PreferencesViewModel, private val kind: Int) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        when (kind) {
            8 -> Logger2.log(target, LogLevel2.Debug, "autoAnswerAllowed = $value")
        }
    }
}
