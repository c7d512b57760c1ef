/*
 * Binds the reconnection layout to a view model from Koin. It shows a processing indicator
 * whenever that view model's conference state reports progress.
 */
package reconnection

import android.os.Bundle
import app.ui.base.BaseBindingFragment
import app.utils.LogTagged
import com.mibevo.neomobile.R
import app.binding.ParticipantsBinding
import com.mibevo.neomobile.ui.utils.AutoProgress
import org.koin.androidx.viewmodel.ext.android.viewModel

class ReconnectionFragment : BaseBindingFragment<ParticipantsBinding>(
    logTag = Companion.logTag,
    bindingCreator = ParticipantsBinding::inflate
) {

    /**
     * Built when the fragment is constructed, so it already exists when onViewBound attaches the
     * observer.
     */
    private val progress = AutoProgress(this, R.string.TORBEVIK__processing)

    private val viewModel: ReconnectionViewModel by viewModel()

    override fun onViewBound(binding: ParticipantsBinding, savedInstanceState: Bundle?) {
        binding.viewModel = viewModel

        // Tied to viewLifecycleOwner, so the observer is removed when the view is destroyed and a
        // recreated view does not stack a second one.
        viewModel.conferenceState.observe(viewLifecycleOwner, AutoProgressObserver(progress))
    }

    companion object : LogTagged {
        override val logTag: String
            get() = "ReconnectionFragment"
    }
}
