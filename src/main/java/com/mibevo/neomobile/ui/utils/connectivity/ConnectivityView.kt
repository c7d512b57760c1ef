/*
 * A tappable offline banner that is hidden while the injected connection flow reports true and
 * shown while it reports false. Attaching to a window starts collecting that flow into
 * ConnectivityViewVisibilityCollector, which also dismisses any open status dialog once the flow
 * reports true. Detaching cancels that collection and the dialog.
 */
package com.mibevo.neomobile.ui.utils.connectivity

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import com.mibevo.neomobile.R
import app.network.NetworkState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ConnectivityView
constructor(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs), KoinComponent, View.OnClickListener {
  private val connectionManager: NetworkState by inject()

  private var connectionJob: Job? = null
  // Internal so the collector can dismiss it; it holds only the most recently shown dialog.
  internal var statusDialog: AlertDialog? = null

  init {
    inflate(context, R.layout.v_connectivity, this)
    setOnClickListener(this)
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    // In the layout editor preview no collection starts, so the lazily injected connectionManager
    // is never resolved there.
    if (isInEditMode) return
    // When attach already runs on the main thread, Main.immediate starts collecting without
    // waiting for another dispatch.
    connectionJob = GlobalScope.launch(Dispatchers.Main.immediate) {
      connectionManager.observeConnected().collect(ConnectivityViewVisibilityCollector(this@ConnectivityView))
    }
  }

  override fun onClick(v: View) {
    // Dismissing the previous dialog first means repeated taps never stack dialogs.
    statusDialog?.dismiss()

    val dialogBuilder = AlertDialog.Builder(context)
    // Back presses and outside taps don't close it; OK, the collector or detaching does.
    dialogBuilder.setCancelable(false)
    dialogBuilder.setTitle(R.string.CONTACTDETAIL__status_offline)
    dialogBuilder.setMessage(R.string.CONNECTION_BANNER__text)

    statusDialog = dialogBuilder.setPositiveButton(R.string.GENERIC__ok, null).show()
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    if (isInEditMode) return
    // Each attach starts a new job, so the old one must end here.
    connectionJob?.cancel()
    statusDialog?.cancel()
  }
}
