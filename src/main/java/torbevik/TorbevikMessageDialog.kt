package torbevik

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import app.ui.base.BaseDialogFragment
import app.binding.PanelBinding3
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class TorbevikMessageDialog : BaseDialogFragment<PanelBinding3>(
    logTag = "TorbevikMessageDialog",
    creator = PanelBinding3::inflate
) {
    /**
     * The view model is built from this dialog's arguments, and requireArguments throws if none
     * were set.
     */
    private val viewModel: TorbevikMessageViewModel by viewModel { parametersOf(requireArguments()) }

    override fun onViewBound(binding: PanelBinding3, savedInstanceState: Bundle?) {
        super.onViewBound(binding, savedInstanceState)
        binding.viewModel = viewModel
        // Any event closes the dialog, and its dismiss listener then removes the fragment: an
        // event that comes as the dialog starts (a message with nothing to show) comes while the
        // fragment manager is still adding it. Observing with viewLifecycleOwner stops delivery
        // once the view is destroyed.
        viewModel.events.observe(viewLifecycleOwner, Observer { dialog?.dismiss() })
    }

    override fun createDialogBuilder(): AlertDialog.Builder {
        return AlertDialog.Builder(requireContext())
    }
}
