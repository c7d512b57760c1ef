/*
 * Material toolbar that reads the platform Toolbar's private navigation button view by reflection.
 * It uses that view to keep the button's enabled state in sync with navigationButtonEnabled. It
 * also tints the navigation icon and hides the button when the icon is null.
 */
package com.mibevo.neomobile.ui.base.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.google.android.material.appbar.MaterialToolbar
import com.mibevo.neomobile.R

class MibevoToolbar @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : MaterialToolbar(context, attrs) {
	var navigationButtonEnabled: Boolean = true
		set(value) {
			field = value
			// The button may not exist yet, so onViewAdded applies the stored flag once the button
			// is added.
			getNavigationButtonView()?.isEnabled = field
		}

	private fun getNavigationButtonView(): View? {
		// Returns null when the field is unset or does not hold a View.
		return navigationButtonField[this] as? View
	}

	override fun onViewAdded(child: View) {
		if (child == getNavigationButtonView()) {
			child.isEnabled = navigationButtonEnabled
		}
		super.onViewAdded(child)
	}

	override fun setNavigationIcon(icon: Drawable?) {
		icon?.let { it.setTintList(context.getColorStateList(R.color.menu_item_tint)) }
		super.setNavigationIcon(icon)
		getNavigationButtonView()?.visibility = if (icon == null) GONE else VISIBLE
	}

	companion object {
		// Toolbar's private navigation button field, read by reflection
		private val navigationButtonField = Toolbar::class.java.getDeclaredField("mNavButtonView")
			.also { it.isAccessible = true }
	}
}
