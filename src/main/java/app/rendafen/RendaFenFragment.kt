/*
 * Shows the guest rejoin form from the f_guest_rejoin layout and binds it to a Koin-provided
 * RendaFenViewModel. Once the view is bound, the view model's progress events drive an
 * AutoProgress through a ProgressObserver tied to the view lifecycle.
 */
package app.rendafen

import android.os.Bundle
import android.view.Gravity
import androidx.transition.Slide
import androidx.databinding.DataBindingUtil
import app.ui.base.BaseBindingFragment
import app.utils.LogTagged
import com.mibevo.neomobile.R
import app.binding.PasswordFormBindingBase
import com.mibevo.neomobile.ui.utils.AutoProgress
import androidx.transition.Fade
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
Displays the guest rejoin form
 */
class RendaFenFragment : BaseBindingFragment<PasswordFormBindingBase>(
    logTag,
    { inflater, parent, attach -> DataBindingUtil.inflate(inflater, R.layout.f_guest_rejoin, parent, attach) }
) {
    companion object : LogTagged {
        override val logTag: String
            get() = "RendaFenFragment"
    }

    private val viewModel: RendaFenViewModel by viewModel()
    var progress = AutoProgress(this@RendaFenFragment, R.string.TORBEVIK__processing)

    // The transitions are set at construction so they already apply on the first show: slide in
    // from the end edge, fade out.
    init {
        enterTransition = Slide(Gravity.END)
        exitTransition = Fade()
    }

    override fun onViewBound(binding: PasswordFormBindingBase, savedInstanceState: Bundle?) {
        binding.viewModel = viewModel
        // Using viewLifecycleOwner detaches the observer when the view is destroyed, so a
        // recreated view registers its own.
        viewModel.events.observe(viewLifecycleOwner, ProgressObserver(progress))
    }
}
