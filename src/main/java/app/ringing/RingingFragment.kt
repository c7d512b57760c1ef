package app.ringing

import android.os.Bundle
import androidx.fragment.app.viewModels
import app.binding.FRingingBinding
import app.ui.base.BaseBindingFragment
import org.koin.android.ext.android.getKoinScope
import app.util.CommonUtils
import app.utils.LogTagged

class RingingFragment : BaseBindingFragment<FRingingBinding>(
    "RingingFragment",
    bindingCreator = FRingingBinding::inflate,
) {

    val viewModel by viewModels<RingingViewModel> {
        CommonUtils.getViewModelFactory(
            this,
            RingingViewModel::class,
            null,
            null,
            null,
            getKoinScope()
        )
    }

    /**
     * Uses the same S that IncomingCallAutoAnswer waits, so the countdown ends when auto-answer
     * fires.
     */
    val countdownDrawable = CountdownDrawable(
        durationMillis = RingingViewModel.S,
        textSize = CommonUtils.spToPxDefault(16).toFloat(),
    )

    override val isModal: Boolean get() = false

    override fun onViewBound(binding: FRingingBinding, savedInstanceState: Bundle?) {

        binding.viewModel = viewModel

        // Observers reach the shared drawable through the fragment. They are tied to
        // viewLifecycleOwner, so they stop once the view is destroyed.
        viewModel.callDuration.observe(
            viewLifecycleOwner,
            CountdownTimeObserver(
                fragment = this,
            )
        )
        viewModel.videoEnabled.observe(
            viewLifecycleOwner,
            StartConferenceIconObserver(
                fragment = this,
                binding = binding,
            )
        )
    }

    companion object : LogTagged {
        override val logTag: String
            get() = "RingingFragment"
    }
}
