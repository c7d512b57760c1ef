/*
 * Shows the invite dialog and connects the Koin-provided ShareInviteViewModel to its inflated
 * buttons layout.
 */
package invite.share

import android.os.Bundle
import app.ui.base.BaseBindingFragment
import app.utils.LogTagged
import app.binding.DialogButtonsBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

class ShareInviteFragment :
   BaseBindingFragment<DialogButtonsBinding>("ShareInviteFragment", DialogButtonsBinding::inflate) {
   private val viewModel: ShareInviteViewModel by viewModel()

   override fun onViewBound(binding: DialogButtonsBinding, savedInstanceState: Bundle?) {
      // This runs in onViewBound, so the binding already exists when the view model is attached.
      binding.setViewModel(viewModel)
   }

   companion object : LogTagged {
      override val logTag: String
         get() = "ShareInviteFragment"
   }
}
