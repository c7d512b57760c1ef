/*
 * Shows a dialog that edits one option through a data-bound view model and closes when its
 * positive button is tapped or when the view model emits an event. The view model is bound once
 * the view exists, but the event observer is registered in onCreate, before any view. The save
 * button only dismisses, since the view model writes edits through as they happen.
 */
package app.devoptions

import android.content.DialogInterface
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import app.ui.base.BaseDialogFragment
import com.mibevo.neomobile.R
import app.binding.InputBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

class DevOptionsFragment :
        BaseDialogFragment<InputBinding>(
                TAG,
                InputBinding::inflate
        ) {

    private val viewModel: DevOptionsViewModel by viewModel()

    /**
     * Both buttons start with null listeners: the positive one is rewired in onDialogCreated, and
     * the negative one keeps the dialog's default dismissal.
     */
    override fun createDialogBuilder(): AlertDialog.Builder {
        val builder = AlertDialog.Builder(requireContext())
        builder
                .setTitle(R.string.LOG__filter_dialog_title)
                .setNegativeButton(R.string.GENERIC__cancel, null)
                .setPositiveButton(R.string.GENERIC__action_save, null)

        return builder
    }

    override fun onViewBound(binding: InputBinding, savedInstanceState: Bundle?) {
        super.onViewBound(binding, savedInstanceState)

        binding.viewModel = viewModel
    }

    override fun onDialogCreated(dialog: AlertDialog) {
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener { dismissFragment() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Observers may only be registered while the fragment is still initializing
        val currentState = lifecycle.currentState
        if (currentState != Lifecycle.State.INITIALIZED) {
            throw Exception("observe can only be called during initialization")
        }
        viewModel.events.observe(this) {
            dismissFragment()
        }
    }

    companion object {
        private const val TAG = "DevOptionsFragment"
        const val DEFAULT_FLAG = 0
    }
}
