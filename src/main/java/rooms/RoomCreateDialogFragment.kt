/*
 * Shows a dialog with a text input, capped at 80 characters, whose positive button asks
 * RoomCreateViewModel to create a room. The button's enabled state follows the view model's
 * canSubmit. Its requests feed the progress indicator once the dialog is shown, and any emission
 * on events dismisses the fragment. The events observer is registered in onCreate against the
 * fragment's own lifecycle, while the button and progress observers use the view lifecycle.
 */
package rooms

import android.content.DialogInterface
import android.os.Bundle
import android.text.InputFilter
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import app.ui.base.BaseDialogFragment
import app.utils.LogTagged
import app.util.GeneralUtils
import com.mibevo.neomobile.R
import app.binding.SearchFieldBinding2
import com.mibevo.neomobile.ui.utils.AutoProgress
import org.koin.androidx.viewmodel.ext.android.viewModel

class RoomCreateDialogFragment : BaseDialogFragment<SearchFieldBinding2>(TAG, SearchFieldBinding2::inflate) {
    companion object : LogTagged {
        private const val TAG = "RoomCreateDialogFragment"

        override val logTag: String
            get() = TAG
    }

    private var progress = AutoProgress(this, R.string.TORBEVIK__processing)
    private val viewModel: RoomCreateViewModel by viewModel()

    override fun onViewBound(binding: SearchFieldBinding2, savedInstanceState: Bundle?) {
        super.onViewBound(binding, savedInstanceState)
        binding.viewModel = viewModel
        // The length filter stops typing or pasting past 80 characters rather than rejecting
        // longer text later.
        binding.inputView.filters = arrayOf(InputFilter.LengthFilter(80))
    }

    /**
     * The null listeners leave the buttons without a builder handler; the positive click is
     * attached in onDialogCreated so a tap does not auto-dismiss the dialog.
     */
    override fun createDialogBuilder(): AlertDialog.Builder {
        return AlertDialog.Builder(requireContext())
            .setPositiveButton(R.string.CREATEROOM__dialog_create_label, null)
            .setNegativeButton(R.string.CREATEROOM__dialog_cancel_label, null)
    }

    override fun onDialogCreated(dialog: AlertDialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).apply {
            // The dialog stays open while the request runs; only an events emission closes it.
            setOnClickListener { viewModel.createRoom() }
            viewModel.canSubmit.observe(viewLifecycleOwner) {
                isEnabled = it
            }
        }
    }

    override fun onDialogShown(dialog: AlertDialog) {
        viewModel.requests.observe(viewLifecycleOwner) {
            GeneralUtils.applyProgressInfo(progress, it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observers bound to the fragment itself may only be registered before it leaves INITIALIZED
        if (lifecycle.currentState != Lifecycle.State.INITIALIZED) {
            throw Exception("observe can only be called during initialization")
        }
        // Every events emission dismisses, whatever its value.
        viewModel.events.observe(this) {
            dismissFragment()
        }
    }
}
