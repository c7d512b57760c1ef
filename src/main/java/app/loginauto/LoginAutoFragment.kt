/*
 * Shows an image-with-progress layout as a fragment. It passes the companion's log tag and a
 * stateless inflater object to the base class. The fragment slides in from the end edge and fades
 * out.
 */
package app.loginauto

import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.base.BaseBindingFragment
import app.utils.LogTagged
import androidx.transition.Fade
import androidx.transition.Slide
import app.binding.ImageProgressBinding

class LoginAutoFragment : BaseBindingFragment<ImageProgressBinding>(
    logTag, LoginBindingInflater
) {
    init {
        enterTransition = Slide(Gravity.END)
        exitTransition = Fade()
    }

    companion object : LogTagged {
        override val logTag: String
            get() = "LoginAutoFragment"
    }

    /**
     * Adapts ImageProgressBinding.inflate to the three-argument function type that the base class
     * constructor takes.
     */
    object LoginBindingInflater :
        Function3<LayoutInflater, ViewGroup?, Boolean, ImageProgressBinding> {

        override fun invoke(
            inflater: LayoutInflater,
            viewGroup: ViewGroup?,
            attachToRoot: Boolean,
        ): ImageProgressBinding {
            return ImageProgressBinding.inflate(
                inflater, viewGroup,
                attachToRoot
            )
        }
    }
}
