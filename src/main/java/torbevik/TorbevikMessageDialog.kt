package torbevik

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import app.ui.base.BaseDialogFragment
import com.mibevo.neomobile.databinding.DTorbevikMessageBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class TorbevikMessageDialog : BaseDialogFragment<DTorbevikMessageBinding>(
    tag = "TorbevikMessageDialog",
    inflater = DTorbevikMessageBinding::inflate
) {
    /**
     * The view model is built from this dialog's arguments, and requireArguments throws if none
     * were set.
     */
    private val viewModel: TorbevikMessageViewModel by viewModel { parametersOf(requireArguments()) }

    override fun onViewBound(binding: DTorbevikMessageBinding, savedInstanceState: Bundle?) {
        super.onViewBound(binding, savedInstanceState)
        binding.viewModel = viewModel
        // Any event closes the dialog. Observing with viewLifecycleOwner stops delivery once the
        // view is destroyed.
        viewModel.events.observe(viewLifecycleOwner, Observer { dismiss() })
    }

    override fun createDialogBuilder(): AlertDialog.Builder {
        return AlertDialog.Builder(requireContext())
    }
}
