package breakout.transfer

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import app.di2.ViewClickListener
import app.ui.base.BaseDialogFragment
import com.mibevo.neomobile.R
import app.binding.PanelBinding
import com.mibevo.neomobile.ui.utils.AutoProgress
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Back press and taps outside never close this dialog, so it stays up until code dismisses it.
 */
class BreakoutRoomTransferDialogFragment :
    BaseDialogFragment<PanelBinding>("BreakoutRoomTransferDialogFragment", PanelBinding::inflate) {

    private val progress = AutoProgress(this, R.string.GENERIC__loading)
    private val viewModel: BreakoutRoomTransferViewModel by viewModel()

    override fun onViewBound(binding: PanelBinding, savedInstanceState: Bundle?) {
        super.onViewBound(binding, savedInstanceState)
        binding.setViewModel(viewModel)
        binding.titleText.setOnClickListener(ViewClickListener(this, 1))
    }

    override fun createDialogBuilder() = AlertDialog.Builder(requireContext())

    override fun onDialogCreated(dialog: AlertDialog) {
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
    }

    override fun onDialogShown(dialog: AlertDialog) {
        // The automatic progress display is blocked while the dialog is visible. The setter applies
        // the flag at once instead of waiting for the next change.
        progress.visible = true
    }

    override fun onDialogDestroyed(dialog: AlertDialog) {
        // Lifts the block on the automatic progress display after the dialog is gone.
        progress.visible = false
    }
}
