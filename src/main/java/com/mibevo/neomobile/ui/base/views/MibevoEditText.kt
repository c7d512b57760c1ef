/*
 * Edit text that calls a replaceable callback after the platform handles a paste or plain-text
 * paste menu action.
 */
package com.mibevo.neomobile.ui.base.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

class MibevoEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs, 0) {
	/**
	 * Defaults to a no-op, so pasting works before any listener is set.
	 */
	private var pastedListener: () -> Unit = {}

	override fun onTextContextMenuItem(id: Int): Boolean {
		val isUsed = super.onTextContextMenuItem(id)
		when (id) {
			android.R.id.paste, android.R.id.pasteAsPlainText -> pastedListener()
		}
		return isUsed
	}

	fun setTextPastedListener(listener: () -> Unit) {
		this.pastedListener = listener
	}
}
