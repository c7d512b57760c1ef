/*
 * Shows a progress card bound to TorbevikDetailsViewModel, and in onCreate marks the details view
 * open and sets the screen title. The view model's actions are passed to a
 * TorbevikDetailsActionObserver built with this fragment.
 */
package com.mibevo.neomobile.ui.home.settings.integrations.torbevik

import android.app.Dialog
import android.os.Bundle
import app.ui.base.BaseBindingFragment
import com.mibevo.neomobile.R
import app.binding.ProgressCardBinding
import com.mibevo.neomobile.utils.extensions.viewLiveValue
import org.koin.androidx.viewmodel.ext.android.viewModel
import torbevik.TorbevikDetailsActionObserver
import torbevik.TorbevikDetailsViewModel
import app.utils.LogTagged
import app.utils.UiText

class TorbevikDetailsFragment : BaseBindingFragment<ProgressCardBinding>(
  LOG_TAG,
  ProgressCardBinding::inflate) {

  /**
   * The delegate is given a lambda that dismisses the held dialog, if there is one.
   */
  var dialog: Dialog? by viewLiveValue { it?.dismiss() }

  val viewModel: TorbevikDetailsViewModel by viewModel()

  override fun onViewBound(binding: ProgressCardBinding, savedInstanceState: Bundle?) {
    with(binding) {
      setViewModel(this@TorbevikDetailsFragment.viewModel)
    }
    // Using viewLifecycleOwner ties this observer to the current view, so it is removed when the
    // view is destroyed and registered again each time a new view is bound.
    viewModel.actions.observe(viewLifecycleOwner, TorbevikDetailsActionObserver(this))
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setDetailsOpen(true)
    screenMode = UiText.fromResource(R.string.TORBEVIK__torbevik)
  }

  companion object : LogTagged {
    override val logTag: String
      get() = LOG_TAG

    private const val LOG_TAG = "TorbevikDetailsFragment"
  }
}
