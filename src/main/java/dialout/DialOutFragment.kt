/*
 * Shows the dial-out screen by binding the PopupSettingsBinding layout to a DialOutViewModel
 * obtained from Koin and setting the screen title from a string resource. The base class inflates
 * the layout through BindingInflater, and onViewBound then hands the view model to the binding.
 */
package dialout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.base.BaseBindingFragment
import app.utils.LogTagged
import app.utils.UiText
import com.mibevo.neomobile.R
import app.binding.PopupSettingsBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

class DialOutFragment : BaseBindingFragment<PopupSettingsBinding>(
  "DialOutFragment",
  BindingInflater
) {

  companion object: LogTagged {

    override val logTag: String = "DialOutFragment"

  }

  /**
   * Koin's viewModel delegate resolves this lazily, scoped to the fragment, so the same instance
   * survives configuration changes.
   */
  val viewModel: DialOutViewModel by viewModel()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // This runs in onCreate, so the title is set before the view is inflated and bound.
    screenMode = UiText.fromResource(R.string.TAB__dial_out)
  }

  override fun onViewBound(binding: PopupSettingsBinding, savedInstanceState: Bundle?) {
    binding.setModel(viewModel)
  }

  /**
   * The base class receives PopupSettingsBinding.inflate as a plain three-argument function; the
   * Boolean is passed through unchanged as attachToParent.
   */
  object BindingInflater: Function3<LayoutInflater, ViewGroup?, Boolean, PopupSettingsBinding> {

    override fun invoke(p1: LayoutInflater, p2: ViewGroup?, p3: Boolean): PopupSettingsBinding {
      return PopupSettingsBinding.inflate(p1, p2, p3)
    }

  }

}
