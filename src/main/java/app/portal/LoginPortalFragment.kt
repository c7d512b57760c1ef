/*
 * Shows the portal login dialog bound to LoginPortalViewModel, shows progress while the view model
 * loads, and offers recent portals as suggestions in the URL field.
 */
package app.portal

import android.os.Bundle
import android.view.Gravity
import android.widget.ArrayAdapter
import androidx.transition.Fade
import androidx.transition.Slide
import app.ui.base.BaseBindingFragment
import app.utils.LogTagged
import com.mibevo.neomobile.R
import app.binding.DialogSwitchBinding
import com.mibevo.neomobile.ui.utils.AutoProgress
import org.koin.androidx.viewmodel.ext.android.viewModel

class LoginPortalFragment :
    BaseBindingFragment<DialogSwitchBinding>("LoginPortalFragment", DialogSwitchBinding::inflate) {
    var progress = AutoProgress(this, R.string.TORBEVIK__processing)
    val viewModel by viewModel<LoginPortalViewModel>()

    init {
        enterTransition = Slide(Gravity.END)
        exitTransition = Fade()
    }

    /**
     * Reading this has a side effect: unless loading is true, it calls backToLanding; a null
     * loading value also triggers it, and the result is always true.
     */
    override val isModal: Boolean get() {
        if (viewModel.loading.value != true) {
            viewModel.backToLanding()
        }
        return true
    }

    override fun onViewBound(binding: DialogSwitchBinding, savedInstanceState: Bundle?) {
        binding.viewModel = viewModel
        binding.icon.setOnClickListener { viewModel.backToLanding() }
        // ProgressObserver turns progress on and off as loading changes, and is tied to the view
        // lifecycle, so it stops when the view is destroyed.
        viewModel.loading.observe(viewLifecycleOwner, ProgressObserver(this))
        ArrayAdapter(
            requireContext(),
            android.R.layout.simple_list_item_1,
            viewModel.recentPortals,
        ).also { binding.urlInput.setAdapter(it) }
    }

    companion object : LogTagged {
        override val logTag: String
            get() = "LoginPortalFragment"
    }
}
