/*
 * Fragment for a SAML login step that binds ProgressButtonsBinding to LoginSamlViewModel and opens
 * the login link from OpenBrowser events in a browser. Events are observed from onCreate with the
 * fragment as owner. Persistent errors are observed from onViewBound with the view lifecycle
 * owner. Failures end in a message to the user.
 */
package com.mibevo.neomobile.ui.auth.saml

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import app.ui.base.BaseBindingFragment
import com.mibevo.neomobile.R
import app.binding.ProgressButtonsBinding
import com.mibevo.neomobile.utils.extensions.BaseLiveValue
import app.logging.log
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.auth.saml.ErrorDialogObserver
import ui.auth.saml.LoginSamlViewModel
import ui.auth.saml.LoginSamlViewModel.UiEvent
import app.utils.LogLevel2
import app.utils.LogTagged
import app.utils.MessageHelper
import androidx.transition.Slide
import androidx.transition.Fade

class LoginSamlFragment :
	BaseBindingFragment<ProgressButtonsBinding>(TAG, ProgressButtonsBinding::inflate) {

	/**
	 * Assigning a dialog dismisses the one held before it.
	 */
	var dialog: Dialog? by DialogHolder(this)

	private val viewModel by viewModel<LoginSamlViewModel>()

	init {
		// Fragment transitions
		enterTransition = Slide(Gravity.END)
		exitTransition = Fade()
	}

	/**
	 * Reading this cancels the login when there is no state or nothing is in progress, and it
	 * always returns true.
	 */
	override val isModal: Boolean get() {
		val state = viewModel.stateStore.value
		if (state == null || !state.inProgress) {
			viewModel.onCancel()
		}
		return true
	}

	override fun onViewBound(binding: ProgressButtonsBinding, savedInstanceState: Bundle?) {
		binding.callState = viewModel
		viewModel.persistentErrors.observe(viewLifecycleOwner, ErrorDialogObserver(this))
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		val events = viewModel.events
		// During onCreate the lifecycle is still INITIALIZED, so moving this registration to a
		// later callback makes it throw.
		if (lifecycle.currentState != Lifecycle.State.INITIALIZED) {
			throw Exception("observe can only be called during initialization")
		}
		events.observe(this) { onViewModelEvent(it) }
	}

	private fun onViewModelEvent(event: UiEvent) {
		when (event) {
			is UiEvent.OpenBrowser -> {
				// An empty link is reported as an unexpected termination: the user gets a message,
				// but the login is not cancelled.
				if (event.loginLink.isNotEmpty()) {
					try {
						val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(event.loginLink))
						startActivity(browserIntent)
					} catch (e: ActivityNotFoundException) {
						log(this, LogLevel2.Error, "onViewModelEvent: browser not found\n${e.message}\n${Log.getStackTraceString(e)}")
						MessageHelper.showMessage(R.string.ERRORS__saml_cannot_open_browser)
						viewModel.onCancel()
					}
				} else {
					log(this, LogLevel2.Debug, "onViewModelEvent: application has been terminated unexpectedly")
					MessageHelper.showMessage(R.string.ERRORS__saml_application_terminated)
				}
			}
		}
	}

	/**
	 * Keeps at most one dialog and dismisses it whenever it is cleared or replaced.
	 */
	private class DialogHolder(fragment: Fragment) : BaseLiveValue<Dialog?>(fragment, true) {
		var value: Dialog? = null

		override fun computeValue() = value

		override fun clearValue() {
			val oldDialog = value
			if (oldDialog != null) {
				oldDialog.dismiss()
				value = null
			}
		}

		override fun storeValue(value: Dialog?) {
			val oldDialog = this.value
			// Identity check: storing the held dialog again does nothing, while storing null
			// dismisses the current one.
			if (oldDialog !== value) {
				oldDialog?.dismiss()
				this.value = value
			}
		}
	}

	companion object : LogTagged {
		override val logTag: String
			get() = TAG
		const val TAG = "LoginSamlFragment"
	}
}
