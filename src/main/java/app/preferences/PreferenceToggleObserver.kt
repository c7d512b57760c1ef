/*
 * Watches a Boolean and attaches or detaches the listeners for three hardware switches. When the
 * value is true, toggling those switches writes nothing to the view model. When it is false, each
 * switch is given its listener.
 */
package app.preferences

import androidx.lifecycle.Observer
import app.binding.HardwareSettingsBinding
import com.mibevo.neomobile.ui.home.settings.preferences.PreferencesFragment

class PreferenceToggleObserver(private val binding: HardwareSettingsBinding, private val fragment: PreferencesFragment) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        if (value) {
            // While the listeners are cleared, setting these switches from code does not trigger
            // any writes.
            binding.septenarySwitch.setOnCheckedChangeListener(null)
            binding.secondarySwitch.setOnCheckedChangeListener(null)
            binding.quaternarySwitch.setOnCheckedChangeListener(null)
        } else {
            // Each false value creates new listener objects. They hold only the fragment.
            binding.septenarySwitch.setOnCheckedChangeListener(CameraMutedListener(fragment))
            binding.secondarySwitch.setOnCheckedChangeListener(LimitCellularDataListener(fragment))
            binding.quaternarySwitch.setOnCheckedChangeListener(PlatformBatterySavingListener(fragment))
        }
    }
}
