/*
 * Binds the ringing screen to its view model and holds one countdown drawable whose duration
 * equals the auto-answer delay. callDuration updates restart that countdown, and videoEnabled
 * decides whether the secondary button shows it. Both observers use viewLifecycleOwner, so they
 * stop when the view is destroyed.
 */
package app.ringing

import android.os.Bundle
import app.binding.FRingingBinding
import app.ui.base.BaseBindingFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.util.CommonUtils
import app.utils.LogTagged

class RingingFragment : BaseBindingFragment<FRingingBinding>(
    "RingingFragment",
    bindingCreator = FRingingBinding::inflate,
) {

    val viewModel: RingingViewModel by viewModel()

    /**
     * Created once per fragment instance, so a recreated view reuses the same drawable and its
     * startMillis.
     */
    val countdownDrawable = CountdownDrawable(
        durationMillis = RingingViewModel.S,
        textSize = CommonUtils.spToPxDefault(16).toFloat(),
    )

    override val isModal: Boolean get() = false

    override fun onViewBound(binding: FRingingBinding, savedInstanceState: Bundle?) {

        binding.viewModel = viewModel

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
