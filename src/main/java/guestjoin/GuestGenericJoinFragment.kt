package guestjoin

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import app.binding.FrameBinding
import app.ui.base.BaseBindingFragment
import com.mibevo.neomobile.R
import elvafen.ElvaFenFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The guest join screen (Screen.GuestGeneric): its frame holds the guest preview (ElvaFen), where
 * the guest checks camera and microphone before joining.
 */
class GuestGenericJoinFragment : BaseBindingFragment<FrameBinding>(TAG, { inflater, parent, attach ->
    DataBindingUtil.inflate(inflater, R.layout.f_guest_generic_join, parent, attach)
}) {
    private val viewModel: GuestGenericJoinViewModel by viewModel()

    override fun onViewBound(binding: FrameBinding, savedInstanceState: Bundle?) {
        if (childFragmentManager.findFragmentByTag(ElvaFenFragment.TAG) == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.guestJoinContent, ElvaFenFragment(), ElvaFenFragment.TAG)
                .commit()
        }
    }

    companion object {
        const val TAG = "GuestGenericJoinFragment"
    }
}
