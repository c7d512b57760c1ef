/*
 * Maps each connection value onto the banner: true hides it with GONE and dismisses any open
 * status dialog, while false shows it.
 */
package com.mibevo.neomobile.ui.utils.connectivity

import android.view.View
import kotlinx.coroutines.flow.FlowCollector

internal class ConnectivityViewVisibilityCollector(private val view: ConnectivityView) : FlowCollector<Boolean> {
  override suspend fun emit(visible: Boolean) {
    if (visible) {
      view.statusDialog?.dismiss()
    }
    view.visibility = if (visible) View.GONE else View.VISIBLE
  }
}
