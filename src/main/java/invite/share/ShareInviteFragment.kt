package invite.share

import android.os.Bundle
import app.ui.base.BaseBindingFragment
import app.utils.LogTagged
import com.mibevo.neomobile.databinding.FInCallInviteShareBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

class ShareInviteFragment :
   BaseBindingFragment<FInCallInviteShareBinding>("ShareInviteFragment", FInCallInviteShareBinding::inflate) {
   private val viewModel: ShareInviteViewModel by viewModel()

   override fun onViewBound(binding: FInCallInviteShareBinding, savedInstanceState: Bundle?) {
      // Koin creates the view model lazily, on first access, which is this call. The layout's
      // bindings read it from here.
      binding.setViewModel(viewModel)
   }

   companion object : LogTagged {
      override val logTag: String
         get() = "ShareInviteFragment"
   }
}
