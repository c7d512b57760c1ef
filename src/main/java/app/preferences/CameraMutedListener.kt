/*
 * Copies a switch's checked state into the view model's cameraMuteDefault and into
 * settings.cameraMuteDefault, and logs each change.
 */
package app.preferences

import android.widget.CompoundButton
import com.mibevo.neomobile.ui.home.settings.preferences.PreferencesFragment
import app.logging.log
import app.utils.LogLevel2

class CameraMutedListener(private val fragment: PreferencesFragment) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        fragment.viewModel.apply {
            log(LogLevel2.Debug, "cameraMuted = $isChecked")
            cameraMuteDefault.value = isChecked
            // Both values are set on every toggle, so they always end up equal to the switch.
            settings.cameraMuteDefault.value = isChecked
        }
    }
}
