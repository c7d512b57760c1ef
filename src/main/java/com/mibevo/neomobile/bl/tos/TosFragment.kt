/*
 * Shows the terms-of-service prompt as a modal dialog driven by the view model's request state,
 * while the fragment's own view stays an empty placeholder. The observer registered in onCreate
 * builds a non-cancelable AlertDialog for each valid state, inflating a scrolling form bound to
 * both the view model and that state. It clears the dialog when the state is null or invalid. The
 * button clicks and the dismissal are handed to listener objects that receive this fragment. The
 * button binder receives the view model's acceptance flag.
 */
package com.mibevo.neomobile.bl.tos

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import app.ui.base.BaseFragment
import com.mibevo.neomobile.R
import app.binding.ScrollFormBinding
import com.mibevo.neomobile.ui.utils.AutoProgress
import com.mibevo.neomobile.utils.extensions.viewLiveValue
import app.di2.FragmentDialogClickListener
import java.util.concurrent.atomic.AtomicInteger
import app.utils.LogTagged
import org.koin.androidx.viewmodel.ext.android.viewModel
import tos.DialogClickHandler
import tos.DialogDismissHandler
import tos.TosButtonBinder
import tos.TosViewModel

class TosFragment : BaseFragment(Companion.logTag) {

    companion object : LogTagged.LogTagBase("TosFragment")

    val progress = AutoProgress(this, R.string.GENERIC__loading)

    val viewModel: TosViewModel by viewModel()

    /**
     * The fragment draws nothing itself; all visible content lives in the dialog.
     */
    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = View(inflater.context)

    // The previous dialog is dismissed whenever it is replaced or cleared
    var dialog: Dialog? by viewLiveValue<Dialog>(false) { it.dismiss() }
    /**
     * Counts the dialogs shown by this fragment instance and is never decremented.
     */
    val showCount = AtomicInteger()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val requestState = viewModel.requestState
        // The guard makes sure the observer is registered before the lifecycle leaves INITIALIZED,
        // so it is added once per fragment instance.
        if (lifecycle.currentState != Lifecycle.State.INITIALIZED) {
            throw Exception("observe can only be called during initialization")
        }

        requestState.observe(this) { r ->

            if (r?.isValid != true) {
                // A null or invalid state leaves no dialog on screen.
                dialog = null
                return@observe
            }

            // Because the dialog is not cancelable, back presses and outside touches cannot close
            // it, so only the two buttons end it.
            val builder = AlertDialog.Builder(requireContext(), R.style.AlertDialogStyle_TermsOfService)
                .setCancelable(false)

            val content = ScrollFormBinding.inflate(layoutInflater).apply {
                secondaryModel = viewModel
                model = r
                lifecycleOwner = this@TosFragment
                // LinkMovementMethod makes links inside both labels clickable.
                secondLabel.movementMethod = LinkMovementMethod.getInstance()
                firstLabel.movementMethod = LinkMovementMethod.getInstance()
            }

            builder.setView(content.root)

            builder.setPositiveButton(R.string.TOS__continue_button_title,
                FragmentDialogClickListener(this, 1))

            builder.setNegativeButton(R.string.TOS__quit_button_title,
                DialogClickHandler(this, 0))

            // The buttons exist only once the dialog is shown, so getButton below must run after
            // show().
            val d = builder.show()
            dialog = d

            // getAndIncrement returns the old value, so only the first dialog enables progress: 0
            // enables it, while 1 and 2 skip it.
            if (showCount.getAndIncrement() == 0) {
                progress.enabled = true
            }

            // When a later state replaces or clears this dialog, that dismissal also reaches this
            // listener.
            d.setOnDismissListener(DialogDismissHandler(this, 0))

            val def = d.getButton(DialogInterface.BUTTON_POSITIVE)
            val alt = d.getButton(DialogInterface.BUTTON_NEGATIVE)
            alt.id = R.id.terms_quit
            def.id = R.id.terms_continue

            // The binder receives both buttons and the acceptance flag and is tied to the positive
            // button's attach and detach events.
            def.addOnAttachStateChangeListener(
                TosButtonBinder(viewModel.canAccept, def, alt)
            )
        }
    }


}
