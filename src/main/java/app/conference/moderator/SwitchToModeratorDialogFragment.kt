/*
 * Dialog with a text field whose value is sent through the view model's submitPin, using a
 * SwitchToModeratorViewModel built from the fragment's arguments. The field's maximum length
 * follows participantCount, pinInput drives an AutoProgress indicator, and the Submit button's
 * enabled state is recomputed whenever connected or busy changes. A Success event shows a toast
 * and dismisses the dialog. Its observer is registered in onCreate, which throws unless the
 * fragment's lifecycle is still INITIALIZED.
 */
package app.conference.moderator

import android.content.DialogInterface
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import app.ui.base.BaseDialogFragment
import app.util.GeneralUtils.applyProgressInfo
import app.utils.MessageHelper
import app.utils.ProgressLiveData
import com.mibevo.neomobile.R
import app.binding.EditTextBinding
import com.mibevo.neomobile.ui.utils.AutoProgress
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class SwitchToModeratorDialogFragment :
    BaseDialogFragment<EditTextBinding>("SwitchToModeratorDialogFragment", EditTextBinding::inflate) {

    companion object {
        const val INITIAL_VALUE = 0
    }

    /**
     * The fragment's arguments become the Koin parameter, so the fragment must be created with
     * arguments or requireArguments throws.
     */
    private val viewModel by viewModel<SwitchToModeratorViewModel> { parametersOf(requireArguments()) }

    private var progressIndicator: AutoProgress = AutoProgress(this, R.string.TORBEVIK__processing)

    override fun onViewBound(binding: EditTextBinding, savedInstanceState: Bundle?) {
        super.onViewBound(binding, savedInstanceState)

        binding.viewModel = viewModel

        viewModel.participantCount.observe(viewLifecycleOwner, MaxLengthObserver(binding))
    }

    override fun createDialogBuilder() = AlertDialog.Builder(requireActivity())
        .setPositiveButton(R.string.GENERIC__submit, null)
        .setNegativeButton(R.string.GENERIC__cancel, null)

    override fun onDialogCreated(dialog: AlertDialog) {
        // Replacing the positive button's click listener overrides the dialog's default handling,
        // so pressing Submit calls submitPin without closing the dialog.
        val button = dialog.getButton(DialogInterface.BUTTON_POSITIVE).apply {
            setBackgroundResource(R.color.colorTransparent)
            setOnClickListener {
                viewModel.submitPin()
            }
        }

        viewModel.pinInput.observe(viewLifecycleOwner, ProgressObserver(progressIndicator))

        // Each observer reads the other LiveData's current value, so the button is enabled only
        // when connected and busy are both true; a null value or null fragment counts as false.
        viewModel.connected.observe(viewLifecycleOwner, SubmitEnabledObserver(button, this))

        viewModel.busy.observe(viewLifecycleOwner, SwitchEnabledObserver(button, this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Event observers may only be registered while the fragment is still initializing
        if (lifecycle.currentState != Lifecycle.State.INITIALIZED) {
            throw Exception("observe can only be called during initialization")
        }
        // The fragment itself is the owner here, not viewLifecycleOwner, so events are observed
        // for the fragment's whole lifecycle rather than only while its view exists.
        viewModel.events.observe(this) { event ->
            return@observe when (event) {
                is SwitchToModeratorViewModel.Event.Success -> {
                    MessageHelper.showMessage(R.string.MODERATION__you_are_moderator_toast_message)
                    dismissFragment()
                }
            }
        }
    }

    class SwitchEnabledObserver(
        private val button: Button,
        private val fragment: SwitchToModeratorDialogFragment?
    ) :
        Observer<Boolean> {
        override fun onChanged(status: Boolean) {
            // Example: busy turns true while connected is still false, so the button stays
            // disabled until connected turns true.
            button.isEnabled = status && fragment?.viewModel?.connected?.value ?: false
        }
    }

    class ProgressObserver(
        private val progress: AutoProgress
    ) :
        Observer<ProgressLiveData.ProgressInfo> {
        /**
         * Each progress update is passed to applyProgressInfo together with the dialog's
         * indicator.
         */
        override fun onChanged(substitute: ProgressLiveData.ProgressInfo) = applyProgressInfo(progress, substitute)
    }

    class SubmitEnabledObserver(
        private val button: Button,
        private val fragment: SwitchToModeratorDialogFragment?
    ) : Observer<Boolean> {
        override fun onChanged(status: Boolean) {
            button.isEnabled = (status && fragment?.viewModel?.busy?.value ?: false)
        }
    }
}
