package com.mibevo.neomobile.ui.conference.in_call.invite.devices

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import app.ui.base.BaseBindingFragment
import app.binding.ViewModelBinding
import com.mibevo.neomobile.utils.extensions.BaseLiveValue
import app.ui.listeners.DevicesInviteStateObserver
import app.ui.listeners.DevicesInviteViewModel
import app.utils.LogTagged
import org.koin.androidx.viewmodel.ext.android.viewModel

/** Fragment for inviting devices into the current conference. */
class DevicesInviteFragment : BaseBindingFragment<ViewModelBinding>(TAG,
    ViewModelBinding::inflate
) {

    companion object : LogTagged {
        val TAG = "DevicesInviteFragment"

        override val logTag: String
            get() = TAG
    }

    val viewModel by viewModel<DevicesInviteViewModel>()

    var dialog: Dialog? by DialogLiveValue<Dialog>(this)

    override fun onViewBound(binding: ViewModelBinding, savedInstanceState: Bundle?) {
        binding.viewModel = viewModel
        // Bound to the view lifecycle so the observer is removed when the view is destroyed and
        // not stacked on recreation.
        viewModel.inviteState.observe(viewLifecycleOwner, DevicesInviteStateObserver(this))

    }

    /** Overridden to observe the dismiss event of the view model. */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Observing with the fragment itself is only allowed while it is still being initialized
        if (lifecycle.currentState != Lifecycle.State.INITIALIZED) {
            // Reached when onCreate runs after the lifecycle has left INITIALIZED. Registering
            // here with the fragment as owner keeps one observer for the fragment's whole life
            // instead of one per view.
            throw Exception("observe can only be called during initialization")
        }

        viewModel.dismissEvent.observe(this) {
            // Get callback from the closest parent fragment, else from the activity
            var parent: Fragment? = parentFragment
            var callback: ResultCallback?
            // Walks up the parent chain. The nearest fragment implementing ResultCallback wins,
            // and the activity is tried only once no parent fragment is left.
            while (true) {
                if (parent == null) {
                    callback = activity as? ResultCallback
                    break
                }
                if (parent is ResultCallback) {
                    callback = parent
                    break
                }
                parent = parent.parentFragment
            }
            // Fails with IllegalStateException when neither a parent fragment nor the activity
            // implements the callback. After this check, callback is known to be non-null.
            if (callback == null) {
                error("failed to find callback ${ResultCallback::class.simpleName} for fragment ${this::class.simpleName}")
            }

            // Invoke
            callback.onInviteDone()
        }
    }


    /** Interface implemented by a parent fragment or the activity to be notified when inviting is done. */
    interface ResultCallback {

        /** Invoked when dialog is done. */
        fun onInviteDone()

    }


    /** This class is a dialog specific implementation of [BaseLiveValue] that also handles dismissing the old dialog. */
    private class DialogLiveValue<Value : Dialog>(fragment: Fragment) : BaseLiveValue<Value?>(fragment, true) {

        /** Currently stored dialog. */
        private var current: Value? = null

        override fun computeValue(): Value? {
            return current
        }

        /** Releases the old value. */
        override fun clearValue() {
            // Read existing
            var oldValue = computeValue()

            // Release old
            if (null != oldValue) {
                // Dismiss if not null
                oldValue?.dismiss()

                // Clear
                current = null
            }
        }

        /** Dismisses the old value and then stores the new value. */
        override fun storeValue(value: Value?) {
            // Read existing
            val oldValue = computeValue()

            // Check if same
            if (oldValue === value) {
                // Reassigning the dialog already held must not dismiss it.
                return
            }

            // Dismiss if not null
            oldValue?.dismiss()

            // Set
            current = value
        }
    }

}
