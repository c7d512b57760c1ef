/*
 * Hosts the guest form. It sets the view model as the layout's form state and connects three
 * LiveData streams to observers for the settings menu, the loading progress and the
 * terms-of-service message. All three observers are tied to the view lifecycle.
 */
package elvafen

import android.os.Bundle
import android.view.Gravity
import androidx.appcompat.widget.PopupMenu
import app.ui.base.BaseBindingFragment
import app.utils.LogTagged
import com.mibevo.neomobile.R
import app.binding.FormBaseBinding
import com.mibevo.neomobile.ui.utils.AutoProgress
import org.koin.androidx.viewmodel.ext.android.viewModel
import androidx.transition.Slide
import androidx.transition.Fade

class ElvaFenFragment: BaseBindingFragment<FormBaseBinding>(TAG, FormBaseBinding::inflate) {
    val viewModel: ElvaFenViewModel by viewModel()
    /**
     * Progress indicator owned by this fragment, labelled with the generic loading string.
     */
    private var progress = AutoProgress(this, R.string.GENERIC__loading)
    /**
     * Set by MenuObserver when it shows a popup, so onDestroyView can dismiss it.
     */
    var menuPopup: PopupMenu? = null

    init {
        enterTransition = Slide(Gravity.END)
        sharedElementEnterTransition = Fade()
    }

    override fun onViewBound(binding: FormBaseBinding, savedInstanceState: Bundle?) {
        binding.formState = viewModel
        // Using viewLifecycleOwner detaches each observer when the view is destroyed and attaches
        // a new one on the next onViewBound.
        viewModel.menuEvents.observe(viewLifecycleOwner, MenuObserver(this, binding))
        viewModel.loadingProgress.observe(viewLifecycleOwner, ProgressObserver(progress))
        viewModel.tosRequest.observe(viewLifecycleOwner, MessageObserver(binding))
    }

    override fun onDestroyView() {
        // Closes any popup MenuObserver opened before the base class tears the view down.
        menuPopup?.dismiss()
        super.onDestroyView()
    }

    /**
     * Supplies TAG as the LogTagged log tag.
     */
    companion object: LogTagged {
        const val TAG = "ElvaFenFragment"

        override val logTag: String
            get() = TAG
    }
}
