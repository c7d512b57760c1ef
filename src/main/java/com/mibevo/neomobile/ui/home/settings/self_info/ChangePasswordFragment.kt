/*
 * Screen for changing the password: it inflates a ContactEditBinding, gives the binding the
 * ChangePasswordViewModel that Koin provides, and routes three of the view model's streams to
 * AutoProgressObserver, PasswordStrengthObserver and PasswordChangeSuccessObserver. The dialog
 * property keeps at most one Dialog alive at a time. The AutoProgress ties the processing
 * indicator to this fragment's view lifecycle.
 */
package com.mibevo.neomobile.ui.home.settings.self_info

import android.animation.ValueAnimator
import android.app.Dialog
import android.os.Bundle
import app.ui.base.BaseBindingFragment
import app.utils.LogTagged
import com.mibevo.neomobile.R
import app.binding.ContactEditBinding
import com.mibevo.neomobile.ui.utils.AutoProgress
import com.mibevo.neomobile.utils.extensions.BaseLiveValue
import org.koin.androidx.viewmodel.ext.android.viewModel
import settings.password.AutoProgressObserver
import settings.password.ChangePasswordViewModel
import settings.password.PasswordChangeSuccessObserver
import settings.password.PasswordStrengthObserver

/**
 * The lambda tells the base class how to inflate the binding, and TAG is passed alongside it.
 */
class ChangePasswordFragment : BaseBindingFragment<ContactEditBinding>(TAG, {
    inflater, parent, attachToParent ->
    ContactEditBinding.inflate(inflater, parent, attachToParent)
}) {
    companion object: LogTagged {
        const val TAG = "ChangePasswordFragment"

        /**
         * Returns the same TAG constant, so logging through the companion and through the fragment
         * uses one tag.
         */
        override val logTag: String
            get() = TAG
    }

    // The previous dialog is dismissed whenever it is replaced or the view is cleared
    var dialog: Dialog? by object : BaseLiveValue<Dialog?>(this@ChangePasswordFragment, true) {
        var current: Dialog? = null

        override fun computeValue(): Dialog? = current

        // Dismisses and drops the held dialog; with no dialog held it does nothing.
        override fun clearValue() {
            val dialog = current
            if (dialog != null) {
                dialog.dismiss()
                current = null
            }
        }

        override fun storeValue(value: Dialog?) {
            val previous = current
            // Storing the dialog that is already held returns early; without this identity check
            // that dialog would be dismissed and then still be kept as current.
            if (previous === value) {
                return
            }
            previous?.dismiss()
            current = value
        }
    }
    // Built together with the fragment, so its init calls observeForever on
    // viewLifecycleOwnerLiveData, which LiveData accepts only on the main thread.
    var progress = AutoProgress(this, R.string.TORBEVIK__processing)
    val animator = ValueAnimator()

    // Koin resolves this lazily on first access, which here is in onViewBound.
    val viewModel: ChangePasswordViewModel by viewModel()

    override fun onViewBound(binding: ContactEditBinding, savedInstanceState: Bundle?) {
        binding.viewModel = viewModel
        // Each subscription uses viewLifecycleOwner, so it ends when the view is destroyed and is
        // made again for the next view.
        viewModel.progressHelper.observe(viewLifecycleOwner, AutoProgressObserver(progress))
        viewModel.strengthProgress.observe(viewLifecycleOwner, PasswordStrengthObserver(this, binding))
        viewModel.events.observe(viewLifecycleOwner, PasswordChangeSuccessObserver(this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        animator.cancel()
    }
}
