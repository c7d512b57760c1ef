package app.bridge

import androidx.lifecycle.Observer
import app.logging.Logger2
import app.preferences.PreferencesViewModel
import app.utils.LogLevel2

/** Kind 10: stores the Preferences switch that offers a PIN when a meeting room is added. */
class PresenceState(private val target: PreferencesViewModel, private val kind: Int) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        when (kind) {
            10 -> {
                Logger2.log(target, LogLevel2.Debug, "meetingsAddRoomPin = $value")
                target.settings.meetingsAddRoomPin.set(value)
            }
        }
    }
}
