/*
 * Constraint layout whose selected state is never passed on to its children, which keep their own.
 */
package com.mibevo.neomobile.ui.base.views

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

class MibevoConstraintLayout(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs, 0) {
	override fun dispatchSetSelected(selected: Boolean) {}
}
