package com.mibevo.neomobile.ui.utils

import android.content.Context
import android.graphics.PixelFormat
import android.provider.Settings
import android.view.Gravity
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.core.content.ContextCompat

/**
 * Show a view in the windowManager above other screen elements
 */
open class OverlayFrameLayout(context: Context) : FrameLayout(context) {

    val windowManager: WindowManager =
        checkNotNull(ContextCompat.getSystemService(context, WindowManager::class.java))

    var windowLayoutParams = WindowManager.LayoutParams().apply {
        // Needs the draw-over-other-apps permission, which addOverlay checks.
        type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        format = PixelFormat.TRANSPARENT
        gravity = Gravity.START or Gravity.TOP
        flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
    }
        set(value) {
            // Assigning new params applies them at once; changing fields of the current params
            // needs an explicit updateOverlay.
            field = value
            updateOverlay()
        }

    var attached = false

    /**
     * Show the view in the windowManager above other screen elements
     */
    fun addOverlay() {
        // Without permission nothing is added and attached stays false, so updateOverlay does
        // nothing; a second call never adds the view twice.
        if (attached || !Settings.canDrawOverlays(context)) return
        attached = true
        windowManager.addView(this, windowLayoutParams)
    }

    /**
     * Remove the view from the windowManager; nothing happens when it was not added
     */
    fun removeOverlay() {
        if (!attached) return
        attached = false
        windowManager.removeView(this)
    }

    /**
     * Update attached view after any changes made to the [windowLayoutParams]
     */
    fun updateOverlay() {
        if (!attached) return
        windowManager.updateViewLayout(this, windowLayoutParams)
    }
}
