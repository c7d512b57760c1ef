package dashboard

import android.text.format.DateUtils
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.binding.BaseItemBinding
import app.network.ConnectionRepository
import com.mibevo.neomobile.R
import com.mibevo.neomobile.ui.home.DashboardFragment
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get

/**
 * Shows the missed-call dialog of the Dashboard while the view model holds a missed call: the
 * caller, when the call came in, and a call-back action when the caller can be called back.
 */
class MissedCallObserver(private val fragment: DashboardFragment) :
    Observer<DashboardViewModel.MissedCallEvent?>, ToolbarState {

    private var event: DashboardViewModel.MissedCallEvent? = null

    override fun onChanged(value: DashboardViewModel.MissedCallEvent?) {
        event = value
        if (value == null) {
            fragment.dialog = null
            return
        }
        val binding = DataBindingUtil.inflate<BaseItemBinding>(fragment.layoutInflater, R.layout.d_missed_call, null, false)
        binding.setStatusModel(value.conference)
        binding.setEnabled(value.callbackAllowed)
        binding.setSelected(value.callbackAllowed)
        binding.setToolbarState(this)
        binding.executePendingBindings()
        fragment.dialog = AlertDialog.Builder(fragment.requireContext())
            .setView(binding.root)
            .show()
    }

    /** Dismisses the dialog. */
    override fun onPrimaryAction() {
        fragment.dialog = null
    }

    /** Calls the caller back. */
    override fun onSecondaryAction() {
        val contact = event?.conference?.source?.contact ?: return
        fragment.dialog = null
        val conferenceManager: ConnectionRepository = fragment.get()
        fragment.lifecycleScope.launch { conferenceManager.disconnect(contact) }
    }

    override fun formatTimestamp(timestamp: Long): String =
        DateUtils.formatDateTime(fragment.requireContext(), timestamp, DateUtils.FORMAT_SHOW_TIME)
}
