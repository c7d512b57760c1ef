/*
 * Shows an alert dialog bound to EndConferenceViewModel that cannot be cancelled by the user and
 * closes only when the view model emits Dismiss on dismissEvents.
 */
package breakout.transfer

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import app.ui.base.BaseDialogFragment
import app.binding.TitleCardBinding
import breakout.transfer.EndConferenceViewModel.EndConferenceEvent
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Dialog for ending the conference. It closes itself when the view model
 * asks for it.
 */
class EndConferenceDialogFragment : BaseDialogFragment<TitleCardBinding>(
        "EndConferenceDialogFragment",
        TitleCardBinding::inflate
) {

    /** Instance of EndConferenceViewModel */
    private val viewModel: EndConferenceViewModel by viewModel()

    override fun onViewBound(binding: TitleCardBinding, savedInstanceState: Bundle?) {
        super.onViewBound(binding, savedInstanceState)

        binding.viewModel = viewModel

        // Tied to viewLifecycleOwner, so the observer lives only as long as the dialog's view and
        // is not added twice when the view is recreated.
        viewModel.dismissEvents.observe(viewLifecycleOwner, {
            when (it) {
                EndConferenceEvent.Dismiss -> dismissFragment()
            }
        })
    }

    override fun createDialogBuilder(): AlertDialog.Builder {
        return AlertDialog.Builder(requireContext())
    }

    override fun onDialogCreated(dialog: AlertDialog) {
        dialog.run {
            // Neither an outside touch nor the back key closes the dialog.
            setCanceledOnTouchOutside(false)
            setCancelable(false)
        }
    }
}
