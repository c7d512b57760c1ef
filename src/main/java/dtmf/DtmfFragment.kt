/*
 * Shows the DTMF pad. The binding gets a DtmfViewModel built by a factory that receives the
 * fragment's Koin scope. The dialed-number text is centered until its text layout outgrows the
 * available width, and is then end-aligned.
 */
package dtmf

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.viewModels
import app.ui.base.BaseBindingFragment
import app.binding.DtmfPadBinding
import app.extensions.isScreen720
import app.util.CommonUtils
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
/**
 * The [Fragment] responsible for the DTMF pad.
 */
class DtmfFragment : BaseBindingFragment<DtmfPadBinding>("DtmfFragment", bindingCreator = DtmfPadBinding::inflate) {

    @OptIn(KoinInternalApi::class)
    private val koinScope = getKoinScope()
    /**
     * Scoped to this fragment's own ViewModelStore rather than its activity's.
     */
    private val viewModel: DtmfViewModel by viewModels<DtmfViewModel>(
        ownerProducer = { this },
        factoryProducer = {
            CommonUtils.getViewModelFactory(this, DtmfViewModel::class, null, null, null, koinScope)
        })

    /**
     * requireContext throws if the fragment is not attached.
     */
    fun isTransparentStatusBar() = requireContext().isScreen720()

    override fun onViewBound(binding: DtmfPadBinding, savedInstanceState: Bundle?) {
        binding.viewModel = viewModel

        // The pre-draw listener is registered only while the view is attached and is removed on
        // detach, so the observer does not keep it afterwards.
        binding.dialedNumberText.addOnAttachStateChangeListener(AttachLayoutListener(binding.dialedNumberText))
        binding.backspaceButton.setOnClickListener {

        }
    }

    private class AttachLayoutListener(
        private val textView: AppCompatTextView
    ) : View.OnAttachStateChangeListener, ViewTreeObserver.OnPreDrawListener {
        override fun onViewAttachedToWindow(v: View) {
            v.viewTreeObserver.addOnPreDrawListener(this)
        }

        override fun onViewDetachedFromWindow(v: View) {
            v.viewTreeObserver.removeOnPreDrawListener(this)
        }

        /**
         * Compares the text layout width with the view's inner width. A 300 px view with 16 px
         * padding on each side leaves 268, so a 280 px layout switches to END. Returning true lets
         * the frame draw.
         */
        override fun onPreDraw(): Boolean {
            textView.layout?.apply {
                if (width > (textView.width - textView.paddingLeft - textView.paddingEnd)) {
                    textView.gravity = Gravity.END
                } else {
                    textView.gravity = Gravity.CENTER
                }
            }
            return true
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
