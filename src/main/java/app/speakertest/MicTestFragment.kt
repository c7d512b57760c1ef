/*
 * Hosts the microphone check screen: it gets its MicTestViewModel from Koin, hands it to the
 * binding so the layout can observe its state and call its actions, and sets slide-in and
 * bounds-change transitions.
 */
package app.speakertest

import android.os.Bundle
import android.view.Gravity
import app.extensions.setupIndicator
import app.ui.base.BaseBindingFragment
import app.utils.LogTagged
import app.binding.HardwareCheckBinding5
import org.koin.androidx.viewmodel.ext.android.viewModel
import androidx.transition.Slide
import androidx.transition.ChangeBounds

/**
 * Shows the microphone test with a button for starting and stopping the recording.
 */
class MicTestFragment : BaseBindingFragment<HardwareCheckBinding5>("MicTestFragment", HardwareCheckBinding5::inflate) {

    private val viewModel: MicTestViewModel by viewModel()

    /**
     * Transitions are set in init so they are in place before the fragment is added.
     */
    init {
        enterTransition = Slide(Gravity.END)
        exitTransition = ChangeBounds()
    }

    override fun onViewBound(binding: HardwareCheckBinding5, savedInstanceState: Bundle?) {
        binding.setViewModel(viewModel)
        binding.secondLabelView.setupIndicator()
    }

    companion object : LogTagged {
        override val logTag: String
            get() = "MicTestFragment"
    }
}
