/*
 * Binds SnapshotViewModel to its layout and hands every state change to SnapshotStateObserver,
 * which receives this fragment. The progress indicator and dialog are internal, so code elsewhere
 * in the module can drive them.
 */
package com.mibevo.neomobile.ui.conference.in_call.snapshot

import android.app.Dialog
import android.os.Bundle
import app.ui.base.BaseBindingFragment
import com.mibevo.neomobile.R
import app.binding.ChatLayoutBinding
import com.mibevo.neomobile.ui.utils.AutoProgress
import com.mibevo.neomobile.utils.extensions.viewLiveValue
import app.utils.LogTagged
import org.koin.androidx.viewmodel.ext.android.viewModel
import snapshot.SnapshotStateObserver
import snapshot.SnapshotViewModel

class SnapshotFragment : BaseBindingFragment<ChatLayoutBinding>(TAG, ChatLayoutBinding::inflate) {

    internal val progress = AutoProgress(this, R.string.GENERIC__loading)

    /**
     * The lambda dismisses the previously held dialog when it is not null.
     */
    internal var dialog: Dialog? by viewLiveValue(true) { it?.dismiss() }

    val viewModel: SnapshotViewModel by viewModel()

    override fun onViewBound(binding: ChatLayoutBinding, savedInstanceState: Bundle?) {
        with(binding) {
            setViewModel(this@SnapshotFragment.viewModel)
        }

        // The observer is tied to the view lifecycle, so state updates stop once the view is
        // destroyed.
        viewModel.stateLiveData.observe(viewLifecycleOwner, SnapshotStateObserver(this))
    }


    companion object : LogTagged {
        override val logTag = TAG
    }
}

private const val TAG = "SnapshotFragment"
