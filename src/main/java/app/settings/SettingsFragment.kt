/*
 * Master pane of the settings screen. It binds the shared SettingsViewModel into a
 * StatusLayoutBinding and passes each progress event from the view model's events to an
 * AutoProgress indicator. The binding happens in onViewBound, while the event observer is
 * registered in onCreate.
 */
package app.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import app.binding.StatusLayoutBinding
import app.util.GeneralUtils
import app.ui.base.BaseBindingFragment
import com.mibevo.neomobile.R
import com.mibevo.neomobile.ui.utils.AutoProgress
import org.koin.androidx.viewmodel.ext.android.viewModel

class SettingsFragment : BaseBindingFragment<StatusLayoutBinding>("SettingsFragment", SettingsBindingInflater)
{
    val viewModel by viewModel<SettingsViewModel>()

    var progress = AutoProgress(this, R.string.TORBEVIK__processing)

    override fun onViewBound(binding: StatusLayoutBinding, savedInstanceState: Bundle?) {
        binding.model = viewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDetailsOpen(true)
        val events = viewModel.events
        // While onCreate runs, the fragment's lifecycle is still INITIALIZED. The guard makes a
        // late call fail at once, so the observer is attached exactly once per fragment instance,
        // with the fragment as owner.
        if (lifecycle.currentState != Lifecycle.State.INITIALIZED) {
            throw Exception("observe can only be called during initialization")
        }
        events.observe(this) {
            GeneralUtils.applyProgressInfo(progress, it)
        }
    }

    /**
     * This singleton function object is handed to the base class as the inflater. It passes the
     * inflater, the parent and the attach flag straight to StatusLayoutBinding.inflate.
     */
    object SettingsBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> StatusLayoutBinding {
        override fun invoke(p1: LayoutInflater, p2: ViewGroup?, p3: Boolean): StatusLayoutBinding {
            return StatusLayoutBinding.inflate(p1, p2, p3)
        }
    }
}
