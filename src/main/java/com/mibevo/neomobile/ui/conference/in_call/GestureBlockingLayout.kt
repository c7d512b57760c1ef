package com.mibevo.neomobile.ui.conference.in_call

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * Layout that swallows all touch events, so neither it nor its children receive them.
 */
class GestureBlockingLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * Returning false without calling super means children never see the event, and the parent
     * treats it as unhandled, so views underneath can still react.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean = false
}
