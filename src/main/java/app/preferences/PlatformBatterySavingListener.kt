/*
 * Copies a switch's checked state into the view model's usePlatformBatterySaving and into
 * settings.usePlatformBatterySaving, logging it first.
 */
package app.preferences

import android.widget.CompoundButton
import com.mibevo.neomobile.ui.home.settings.preferences.PreferencesFragment
import app.logging.log
import app.utils.LogLevel2

class PlatformBatterySavingListener(private val fragment: PreferencesFragment) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        fragment.viewModel.apply {
            log(LogLevel2.Debug, "platformBatterySaving = $isChecked")
            usePlatformBatterySaving.value = isChecked
            // Both values are written on each toggle, so they stay the same as the switch.
            settings.usePlatformBatterySaving.value = isChecked
        }
    }
}
