package splash

import android.view.Gravity
import app.ui.base.BaseBindingFragment
import app.utils.LogTagged
import app.binding.ImageHeaderBinding
class SplashFragment : BaseBindingFragment<ImageHeaderBinding>("SplashFragment", ImageHeaderBinding::inflate) {
   init {
      // These are assigned in init, so they are set before any view is created.
      v().i = l2.h_2(Gravity.END)
      v().m = l2.b_2()
   }

   companion object : LogTagged {
      override val logTag: String
         get() = "SplashFragment"
   }
}
