/*
 * Inflates an image-header layout and sets only its transitions: it slides in on entry and fades
 * out on exit.
 */
package splash

import android.view.Gravity
import androidx.transition.Fade
import androidx.transition.Slide
import app.binding.ImageHeaderBinding
import app.ui.base.BaseBindingFragment
import app.utils.LogTagged

class SplashFragment : BaseBindingFragment<ImageHeaderBinding>("SplashFragment", ImageHeaderBinding::inflate) {
   init {
      // Gravity.END follows layout direction, so in right-to-left layouts the slide comes from the
      // left.
      enterTransition = Slide(Gravity.END)
      exitTransition = Fade()
   }

   companion object : LogTagged {
      override val logTag: String
         get() = "SplashFragment"
   }
}
