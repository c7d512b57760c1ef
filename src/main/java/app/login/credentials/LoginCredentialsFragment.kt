/*
 * Shows the login credentials screen: it hands the view model to the binding, puts a backspace key
 * listener and an accessibility hint delegate on the search input, opens a help popup from the
 * avatar, and drives an AutoProgress from the view model's loading state. Slide-in and fade-out
 * transitions are set at construction time.
 */
package app.login.credentials

import android.os.Bundle
import android.view.Gravity
import androidx.core.view.GravityCompat
import auth.HelpPopupMenu
import app.ui.base.BaseBindingFragment
import com.mibevo.neomobile.R
import app.binding.AbstractScreenBinding
import com.mibevo.neomobile.ui.utils.AutoProgress
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.utils.LogTagged
import androidx.transition.Slide
import androidx.transition.Fade

class LoginCredentialsFragment :
    BaseBindingFragment<AbstractScreenBinding>(
        logTag = Companion.logTag,
        AbstractScreenBinding::inflate,
    ) {

    var progress = AutoProgress(this, R.string.GENERIC__loading)

    // region ViewModel
    val viewModel by viewModel<LoginCredentialsViewModel>()

    /**
     * Each read calls viewModel.cancel() unless loading is in progress, and a missing state counts
     * as not in progress; it returns true in every case.
     */
    override val isModal: Boolean
        get() = viewModel.loadingState.value?.inProgress.let { inProgress ->
            if (inProgress != true) {
                viewModel.cancel()
            }
            true
        }
    // endregion

    /*****************************************************************
     * public - Lifecycle
     */
    init {
        // set transitions:
        val gravity = Slide(GravityCompat.END)
        // Assigned in init, so both transitions exist before the fragment is first shown.
        enterTransition = gravity
        val pop = Fade()
        exitTransition = pop
    }

    override fun onViewBound(binding: AbstractScreenBinding, savedInstanceState: Bundle?) {
        binding.let {
            it.viewModel = viewModel

            it.searchInput.run {
                // The delegate also receives the binding because it checks whether searchInput
                // holds text.
                setOnKeyListener(BackspaceKeyListener(this@LoginCredentialsFragment))

                // exposes the username hint to accessibility services
                setAccessibilityDelegate(
                    AccessibilityHintDelegate(
                        this@LoginCredentialsFragment,
                        binding,
                    ),
                )
            }

            it.avatarImage.setOnClickListener { v ->
                HelpPopupMenu(this@LoginCredentialsFragment, v, Gravity.END).show()
            }
        }

        // Tying the observer to viewLifecycleOwner stops updates once the view is destroyed;
        // ProgressObserver casts each value to ProgressInfo.
        viewModel.loadingState.observe(viewLifecycleOwner, ProgressObserver(progress))
    }

    /*****************************************************************
     * Companion
     */
    companion object : LogTagged {
        /**
         * The base class constructor receives this fixed tag through Companion.logTag.
         */
        override val logTag: String
            get() = "LoginCredentialsFragment"
    }
}
