/*
 * Logs the chosen index and stores it in the view model's selectedBitrateIndex. Used as an
 * adapter's onSelected, it can receive -1.
 */
package app.preferences

import com.mibevo.neomobile.ui.home.settings.preferences.PreferencesFragment
import app.logging.log
import app.utils.LogLevel2

class OutboundVideoBitrateListener(
    private val fragment: PreferencesFragment
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        fragment.viewModel.apply {

            log(LogLevel2.Debug, "handleOutboundVideoBitrateSelection, index = $index")
            selectedBitrateIndex = index
        }
    }
}
