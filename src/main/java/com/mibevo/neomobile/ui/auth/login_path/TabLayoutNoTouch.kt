package com.mibevo.neomobile.ui.auth.login_path

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.google.android.material.tabs.TabLayout

/**
 * TabLayout that does not consume touches. This way underlying views will receive touch events.
 */
class TabLayoutNoTouch(context: Context, attr: AttributeSet?) : TabLayout(context, attr) {
    /**
     * Returning false for every event, including ACTION_DOWN, stops this view from receiving the
     * rest of the gesture, so touches reach the views beneath.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return false
    }
}
