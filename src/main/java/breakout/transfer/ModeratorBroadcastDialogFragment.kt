/*
 * Shows an alert dialog whose layout is bound to ModeratorMessageViewModel through the header
 * variable. The dialog cannot be cancelled by the user and closes when the detail text is tapped.
 */
package breakout.transfer

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import app.ui.base.BaseDialogFragment
import app.binding.HeaderBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Dialog that shows a message broadcast by the moderator.
 */
class ModeratorBroadcastDialogFragment : BaseDialogFragment<HeaderBinding>(
        "ModeratorMessageDialogFragment",
        HeaderBinding::inflate
) {

    /** Instance of ModeratorMessageViewModel */
    private val viewModel: ModeratorMessageViewModel by viewModel()

    override fun onViewBound(binding: HeaderBinding, savedInstanceState: Bundle?) {
        super.onViewBound(binding, savedInstanceState)

        binding.header = viewModel

        // This tap is the dialog's own way to close, because onDialogCreated disables outside
        // touches and the back key.
        binding.detailText.setOnClickListener {
            dismissFragment()
        }
    }

    override fun createDialogBuilder(): AlertDialog.Builder {
        return AlertDialog.Builder(requireContext())
    }

    override fun onDialogCreated(dialog: AlertDialog) {
        dialog.run {
            setCanceledOnTouchOutside(false)
            setCancelable(false)
        }
    }
}
