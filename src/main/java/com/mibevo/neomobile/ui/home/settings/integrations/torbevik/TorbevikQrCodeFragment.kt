/*
 * Shows a device-pairing screen inside a card layout whose binding gets a view model built by Koin
 * from the fragment's arguments. In onCreate the fragment subscribes once to the view model's
 * screen events and turns each one into navigation (one step back, or back to the details screen)
 * or into an error dialog. In onViewBound it attaches a menu handler and hands the view model to
 * the layout.
 */
package com.mibevo.neomobile.ui.home.settings.integrations.torbevik

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import app.ui.base.BaseBindingFragment
import com.mibevo.neomobile.R
import app.binding.CardBaseBinding
import com.mibevo.neomobile.utils.extensions.viewLiveValue
import app.utils.LogTagged
import app.utils.UiText
import torbevik.QrCodeMenuHandler
import torbevik.TorbevikQrCodeViewModel
import torbevik.TorbevikQrCodeViewModel.QrCodeScreenEvent
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class TorbevikQrCodeFragment : BaseBindingFragment<CardBaseBinding>(
    logTag,
    CardBaseBinding::inflate,
) {
    companion object : LogTagged {
        override val logTag = "TorbevikQrCodeFragment"
    }

    /**
     * Holds the current error dialog through viewLiveValue, with a block that dismisses any
     * non-null dialog passed to it.
     */
    var dialog: Dialog? by viewLiveValue { it?.dismiss() }

    /**
     * requireArguments throws when the fragment was created without arguments, so this screen must
     * be opened with an arguments bundle.
     */
    val viewModel: TorbevikQrCodeViewModel by viewModel { parametersOf(requireArguments()) }

    override fun onViewBound(binding: CardBaseBinding, savedInstanceState: Bundle?) {
        // The menu handler is active only while the view is at least resumed and is removed with
        // the view's lifecycle, so rebuilding the view does not stack duplicate providers.
        requireActivity().addMenuProvider(
            QrCodeMenuHandler(this),
            viewLifecycleOwner,
            Lifecycle.State.RESUMED,
        )
        binding.viewModel = viewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDetailsOpen(true)
        screenMode = UiText.fromResource(R.string.TORBEVIK__pair_device)

        val events = viewModel.events
        // Events may only be observed while the fragment is still being created
        if (lifecycle.currentState != Lifecycle.State.INITIALIZED) {
            throw Exception("observe can only be called during initialization")
        }
        events.observe(this) { event ->
            when (event) {
                QrCodeScreenEvent.Back -> {
                    parentFragmentManager.popBackStack()
                }
                QrCodeScreenEvent.DismissFlow -> {
                    // Flag 0 pops the entries above the one named by
                    // TorbevikDetailsFragment.logTag but keeps that named entry, returning to it.
                    parentFragmentManager.popBackStack(
                        TorbevikDetailsFragment.logTag,
                        0,
                    )
                }
                QrCodeScreenEvent.DialogInfo -> {
                    val builder = AlertDialog.Builder(requireContext())
                        .setCancelable(true)
                        .setTitle(R.string.TORBEVIK__server_error)
                        .setMessage(R.string.TORBEVIK__server_error_message)
                        .setPositiveButton(R.string.GENERIC__ok, null)

                    dialog = builder.show()
                }
            }
        }
    }
}
