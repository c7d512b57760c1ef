/*
 * Hosts one child fragment in guestJoinContent and swaps it to follow the hardware test. Each step
 * from the view model's LiveData picks the speaker, mic or camera test, and any other step falls
 * back to the guest preview. Each swap uses replace, so only one child shows at a time.
 */
package guestjoin

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import app.binding.FrameBinding
import app.hardwaretest.SessionState
import app.speakertest.CameraTestFragment
import app.speakertest.MicTestFragment
import app.speakertest.SpeakerTestFragment
import app.ui.base.BaseBindingFragment
import com.mibevo.neomobile.R
import elvafen.ElvaFenFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The guest join screen (Screen.GuestGeneric): its frame holds the guest preview (ElvaFen), where
 * the guest checks camera and microphone before joining. While the link's hardware test runs, its
 * pending step (speaker, microphone, camera) shows there instead.
 */
class GuestGenericJoinFragment : BaseBindingFragment<FrameBinding>(TAG, { inflater, parent, attach ->
    DataBindingUtil.inflate(inflater, R.layout.f_guest_generic_join, parent, attach)
}) {
    private val viewModel: GuestGenericJoinViewModel by viewModel()

    override fun onViewBound(binding: FrameBinding, savedInstanceState: Bundle?) {
        // The tag check keeps a recreated view from adding a second preview when the fragment
        // manager has already restored one.
        if (childFragmentManager.findFragmentByTag(ElvaFenFragment.TAG) == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.guestJoinContent, ElvaFenFragment(), ElvaFenFragment.TAG)
                .commit()
        }
        viewModel.hardwareTestStep.observe(viewLifecycleOwner) { step ->
            val (tag, create) = when (step) {
                is SessionState.PendingSpeakerState -> SpeakerTestFragment.logTag to ::SpeakerTestFragment
                is SessionState.PendingMicState -> MicTestFragment.logTag to ::MicTestFragment
                is SessionState.PendingCameraState -> CameraTestFragment.logTag to ::CameraTestFragment
                else -> ElvaFenFragment.TAG to ::ElvaFenFragment
            }
            // Skips the replace when a fragment with that tag is already attached, so a repeated
            // delivery of the same step doesn't rebuild the child and lose its state.
            if (childFragmentManager.findFragmentByTag(tag) == null) {
                childFragmentManager.beginTransaction()
                    .replace(R.id.guestJoinContent, create(), tag)
                    .commit()
            }
        }
    }

    companion object {
        const val TAG = "GuestGenericJoinFragment"
    }
}
