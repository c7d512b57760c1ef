package dtmf

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.viewModels
import app.ui.base.BaseBindingFragment
import app.binding.DtmfPadBinding
/**
 * The [Fragment] responsible for the DTMF pad.
 */
class DtmfFragment : BaseBindingFragment<DtmfPadBinding>("DtmfFragment", binder = DtmfPadBinding::inflate) {

    private val koinScope = l.h_2.j(this)
    /**
     * Using this fragment as owner ties the view model to this fragment, not its activity.
     */
    private val viewModel: DtmfViewModel by viewModels<DtmfViewModel>(
        ownerProducer = { this },
        factoryProducer = {
            l.g_2.t(this, DtmfViewModel::class, null, null, null, koinScope)
        })

    override fun isTransparentStatusBar() = l.h_2.f(E())

    override fun onViewBound(binding: DtmfPadBinding, savedInstanceState: Bundle?) {
        binding.viewModel = viewModel

        binding.dialOutDtmfCommandText.addOnAttachStateChangeListener(AttachLayoutListener(binding.dialOutDtmfCommandText))
        binding.backspaceButton.setOnClickListener {

        }
    }

    private class AttachLayoutListener(
        private val textView: AppCompatTextView
    ) : View.OnAttachStateChangeListener, ViewTreeObserver.OnPreDrawListener {
        /**
         * The pre-draw listener is registered only while attached, so it is never left on a
         * detached view's tree observer.
         */
        override fun onViewAttachedToWindow(v: View) {
            v.viewTreeObserver.addOnPreDrawListener(this)
        }

        override fun onViewDetachedFromWindow(v: View) {
            v.viewTreeObserver.removeOnPreDrawListener(this)
        }

        override fun onPreDraw(): Boolean {
            textView.layout?.apply {
                // When the laid-out text is wider than the padded width, end gravity keeps the end
                // of the text in view.
                if (width > (textView.width - textView.paddingLeft - textView.paddingEnd)) {
                    textView.gravity = Gravity.END
                } else {
                    textView.gravity = Gravity.CENTER
                }
            }
            // Returning true lets the draw proceed.
            return true
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
