/*
 * Progress screen bound to a Koin-provided view model: it slides in from the end edge, fades out,
 * and shows progress while the model's busy guard reports work.
 */
package ralletro

import android.os.Bundle
import android.view.Gravity
import app.ui.base.BaseBindingFragment
import app.utils.LogTagged.LogTagBase
import com.mibevo.neomobile.R
import app.binding.ProgressDialogBinding2
import com.mibevo.neomobile.ui.utils.AutoProgress
import org.koin.androidx.viewmodel.ext.android.viewModel
import androidx.transition.Slide
import androidx.transition.Fade

class RalleTroFragment : BaseBindingFragment<ProgressDialogBinding2>(
        Companion.tag,
        ProgressDialogBinding2::inflate) {

    private var progress = AutoProgress(this, R.string.GENERIC__loading)

    internal val viewModel: RalleTroViewModel by viewModel()


    init {
        enterTransition = Slide(Gravity.END)
        exitTransition = Fade()
    }

    override fun onViewBound(binding: ProgressDialogBinding2, state: Bundle?) {

        binding.run {

            setModel(viewModel)

            // The listener receives this fragment, not the binding.
            icon.setOnClickListener(JoinClickListener(this@RalleTroFragment))

            // Observing with the view lifecycle owner removes the observer when the view is
            // destroyed, so a recreated view does not stack duplicate observers.
            viewModel.busyGuard.observe(viewLifecycleOwner, ProgressObserver(progress))
        }
    }

    companion object : LogTagBase("RalleTroFragment")
}
