/*
 * Shows the contacts invite screen and passes each invite event from CallInviteViewModel to the
 * first CallInviteCallback it finds. It checks the target fragment first, then the ancestor
 * fragments, then the activity. The invite event is observed in onCreate with the fragment as
 * owner, so it survives view recreation. uiState is observed in bindView against
 * viewLifecycleOwner and handled by CallInviteObserver.
 */
package com.mibevo.neomobile.ui.conference.in_call.invite

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import app.ui.base.BaseBindingFragment
import app.binding.ContactsInviteBinding
import com.mibevo.neomobile.utils.FragmentTagProvider
import org.koin.androidx.viewmodel.ext.android.getViewModel

class CallInviteFragment : BaseBindingFragment<ContactsInviteBinding>(
    TAG,
    ContactsInviteBinding::inflate
) {
    /**
     * Holding the dialog through CallInviteDialogValue means that storing a different dialog
     * dismisses the one held before, while storing the same instance again does nothing.
     */
    private var dialog: Dialog? by CallInviteDialogValue(this, this, true)

    internal val viewModel: CallInviteViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel(CallInviteViewModel::class)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observing is allowed only while the lifecycle is still INITIALIZED, as it is inside
        // onCreate, and any later state throws.
        if (lifecycle.currentState != Lifecycle.State.INITIALIZED) {
            throw Exception("observe can only be called during initialization")
        }
        viewModel.inviteEvent.observe(this, Observer<Unit> {
            // The callback is taken from the target fragment, then from the parent chain, then from the activity
            val target: CallInviteCallback? = run b@{
                val targetFragment = targetFragment
                if (targetFragment is CallInviteCallback) {
                    return@b targetFragment
                }
                // Ancestors are checked nearest first, so a closer parent that implements the
                // callback wins over more distant ones and over the activity.
                var probe: Fragment? = parentFragment
                while (probe != null) {
                    if (probe is CallInviteCallback) {
                        return@b probe
                    }
                    probe = probe.parentFragment
                }
                return@b activity as? CallInviteCallback
            }
            // If no callback is found anywhere, checkNotNull throws IllegalStateException naming
            // both classes rather than dropping the event.
            checkNotNull(target) {
                "failed to find callback ${CallInviteCallback::class.simpleName} for fragment ${CallInviteFragment::class.simpleName}"
            }.onCallInvite()
        })
    }

    override fun bindView(binding: ContactsInviteBinding, savedInstanceState: Bundle?) {
        binding.viewModel = viewModel
        viewModel.uiState.observe(viewLifecycleOwner, CallInviteObserver(this))
    }

    companion object : FragmentTagProvider {
        override val TAG: String = CallInviteFragment::class.java.simpleName
    }

    interface CallInviteCallback {
        fun onCallInvite()
    }
}
