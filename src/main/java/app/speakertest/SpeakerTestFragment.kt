/*
 * Shows the speaker check screen by inflating HardwareCheckBinding2 through the base fragment and
 * giving the layout its Koin-provided SpeakerTestViewModel.
 */
package app.speakertest

import android.os.Bundle
import android.view.Gravity
import androidx.transition.Fade
import androidx.transition.Slide
import app.ui.base.BaseBindingFragment
import app.utils.LogTagged
import app.binding.HardwareCheckBinding2
import org.koin.androidx.viewmodel.ext.android.viewModel

class SpeakerTestFragment : BaseBindingFragment<HardwareCheckBinding2>("SpeakerTestFragment", HardwareCheckBinding2::inflate) {
  companion object: LogTagged {
    override val logTag = "SpeakerTestFragment"
  }

  private val viewModel: SpeakerTestViewModel by viewModel()

  init {
    // The transitions are set in init, so they are in place before the fragment is first shown: it
    // slides in from the end edge and fades out.
    enterTransition = Slide(Gravity.END)
    exitTransition = Fade()
  }

  override fun onViewBound(binding: HardwareCheckBinding2, savedInstanceState: Bundle?) {
    binding.viewModel = viewModel
  }
}
