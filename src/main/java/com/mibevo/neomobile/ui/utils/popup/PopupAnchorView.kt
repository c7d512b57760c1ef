/*
 * A view whose click shows an AnchorTooltipView tied to it. While this view is attached, the
 * tooltip is a child of the root view group. updateAnchorPosition repositions the tooltip at once
 * if this view is already laid out, or else after its next layout change. text reads and writes
 * the tooltip's text directly.
 */
package com.mibevo.neomobile.ui.utils.popup

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import app.popup2.AnchorTooltipView
import app.popup2.AnchorTooltipView.Companion.startShow

/**
 * Anchor for an [AnchorTooltipView] that is placed in the root view while this view is attached.
 */
open class PopupAnchorView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
  private val anchorText = AnchorTooltipView(this)

  init {
    setOnClickListener { anchorText.startShow() }
  }

  fun updateAnchorPosition() {
    if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
      // Posted on the tooltip's queue so updatePosition runs after the current work rather than
      // inside this call.
      anchorText.post(anchorText::updatePosition)
    } else {
      // Wait for the next layout pass before positioning the popup.
      addOnLayoutChangeListener(object : OnLayoutChangeListener {
        override fun onLayoutChange(
          v: View, left: Int, top: Int, right: Int, bottom: Int,
          oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int,
        ) {
          // The listener removes itself on the first call, so each waiting request repositions
          // only once.
          v.removeOnLayoutChangeListener(this)
          anchorText.post(anchorText::updatePosition)
        }
      })
    }
  }

  open fun onAnchorChanged() {}

  var text: CharSequence
    get() = anchorText.text
    set(value) {
      anchorText.text = value
    }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    // Requires the root to be a ViewGroup; the cast throws otherwise.
    val rootGroup = rootView as ViewGroup
    // Adding is deferred with post instead of being done inside the attach callback.
    post { rootGroup.addView(anchorText) }
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    val rootGroup = rootView as ViewGroup
    post { rootGroup.removeView(anchorText) }
  }
}
