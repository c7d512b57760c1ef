/*
 * Groups view utilities: moving accessibility focus once layout is done, reading the screen_720
 * resource flag, and forcing an exact measure and layout.
 */
package app.extensions

import android.view.View
import android.view.View.OnLayoutChangeListener
import android.view.accessibility.AccessibilityNodeInfo
import androidx.core.view.ViewCompat

object ViewHelper {
    /**
     * Move the accessibility focus to the given view once it is laid out
     */
    fun runWhenLaidOut(view: View) {
        // Focus is applied immediately only when the view has been laid out and no new layout is
        // pending. Otherwise it waits for the next layout change.
        if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested) {
            view.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
        } else {
            view.addOnLayoutChangeListener(object : OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // The listener removes itself first, so focus is requested once rather than on
                    // every later layout change.
                    v.removeOnLayoutChangeListener(this)
                    view.performAccessibilityAction(
                        AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS,
                        null
                    )
                }
            })
        }
    }

    /**
     * Check the screen_720 resource flag of the view's context.
     */
    fun isTabletLayout(view : View) : Boolean = with(view.context) {
        isScreen720()
    }

    /**
     * Measures with EXACTLY specs so the view takes exactly w by h, then places its top-left at
     * (l, t). For example, l=10, t=20, w=100, h=50 gives bounds from 10,20 to 110,70.
     */
    fun measureAndLayout(view: View, l: Int, t: Int, w: Int, h: Int) {
        view.measure(
            View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY)
        )
        view.layout(l, t, l + w, t + h)
    }

}
