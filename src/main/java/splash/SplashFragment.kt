package splash

import android.view.Gravity
import app.ui.base.BaseBindingFragment
import app.utils.LogTagged
import com.mibevo.neomobile.databinding.FSplashBinding
import androidx.transition.Slide
import androidx.transition.Fade

class SplashFragment : BaseBindingFragment<FSplashBinding>("SplashFragment", FSplashBinding::inflate) {
   init {
      // These are assigned in init, so they are set before any view is created.
      enterTransition = Slide(Gravity.END)
      exitTransition = Fade()
   }

   companion object : LogTagged {
      override val logTag: String
         get() = "SplashFragment"
   }
}
