/*
 * Displays the integrations screen bound to its view model, then opens the details screen each
 * time the view model's result emits. The view model is injected lazily, handed to the binding
 * once the view is bound, and observed from onCreate while the lifecycle is still INITIALIZED.
 */
package integrations

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import app.ui.base.BaseBindingFragment
import app.ui.base.FragmentTransactor
import app.utils.LogTagged
import app.utils.UiText
import com.mibevo.neomobile.R
import app.binding.BaseViewModelBinding
import com.mibevo.neomobile.ui.home.settings.integrations.torbevik.TorbevikDetailsFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

class IntegrationsFragment : BaseBindingFragment<BaseViewModelBinding>(
    "IntegrationsFragment",
    { inflater, container, attachToParent ->
        BaseViewModelBinding.inflate(inflater, container, attachToParent)
    }
) {
    companion object : LogTagged {
        override val logTag: String
            get() = "IntegrationsFragment"
    }

    // Resolved lazily through Koin on first access, so onViewBound and onCreate share one
    // instance.
    private val viewModel by viewModel<IntegrationsViewModel>()

    override fun onViewBound(binding: BaseViewModelBinding, savedInstanceState: Bundle?) {
        binding.viewModel = viewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDetailsOpen(true)
        screenMode = UiText.fromResource(R.string.TORBEVIK__integrations_title)
        // Observers may only be registered while the fragment is still being created
        if (lifecycle.currentState != Lifecycle.State.INITIALIZED) {
            throw Exception("observe can only be called during initialization")
        }
        // Tied to this fragment's lifecycle, not the view's, so the observer lives across view
        // recreation.
        viewModel.result.observe(this) {
            val fragmentManager = parentFragmentManager
            val transaction = fragmentManager.beginTransaction()
            val transactor = FragmentTransactor(fragmentManager, transaction)
            val fragment = TorbevikDetailsFragment()
            transactor.addToBackStack(fragment.logTag)
            // Passing this fragment's own id puts the details screen in the container this
            // fragment occupies, and back navigation restores it.
            transactor.replaceFragment(id, fragment, fragment.logTag)
            transaction.commit()
        }
    }
}
