/*
 * Builds a popup menu anchored to a view; its one handled item sends a diagnostics report. The
 * click listener is set before the menu is inflated. It returns true for every item, which marks
 * the click as consumed even when nothing handles it.
 */
package auth

import android.content.Context
import android.view.View
import androidx.appcompat.widget.PopupMenu
import androidx.lifecycle.lifecycleScope
import app.ui.base.BaseFragment
import com.mibevo.neomobile.R
import com.mibevo.neomobile.ui.utils.AutoProgress
import app.diagnostics.DiagnosticsManager
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

class HelpPopupMenu(
    val host: BaseFragment,
    view: View,
    gravity: Int,
) : PopupMenu(host.requireContext(), view, gravity) {
    private val context: Context = host.requireContext()
    /**
     * Resolved lazily through the host fragment's Koin scope on first use.
     */
    private val service: DiagnosticsManager by host.inject()

    init {
        setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.send_report -> sendReport()
            }
            true
        }
        inflate(R.menu.help_btn_menu)
    }

    // Sends the diagnostics report while a progress indicator is shown
    fun sendReport() {
        // Launched in the host's lifecycleScope, so the upload is cancelled if the host is
        // destroyed.
        host.lifecycleScope.launch {
            with(AutoProgress(host)) {
                enabled = true
                descriptionResId = R.string.TORBEVIK__processing

                try {
                    service.sendReport(context)
                } finally {
                    enabled = false
                }
            }
        }
    }
}
