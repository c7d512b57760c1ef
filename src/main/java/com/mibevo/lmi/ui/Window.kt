/*
 * A TextureView that another layer can attach to a parent or set as an activity's content, then
 * position, show and resize in dp units. It reports its layout, surface texture lifecycle and
 * touch input back through external functions, converting pixels to dp on the way out. A virtual
 * SurfaceTexture can replace the view's own texture, and its availability is reported through the
 * same notifications. After stopCallbacks sets released, every guarded notify becomes a no-op.
 * Each *OnUiThread helper hands its view change to Scheduler to run on the main thread.
 */
package com.mibevo.lmi.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.SurfaceTexture
import android.util.Log
import android.view.MotionEvent
import android.view.TextureView
import android.view.ViewGroup
import com.mibevo.lmi.Scheduler
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.roundToInt

@SuppressLint("ViewConstructor")
class Window(context: Context, private val nativePtr: Long) : TextureView(context) {

    companion object {
        /**
         * Values passed as the state argument of notifyTouchEvent: down events map to START, moves
         * to MOVE, and up or cancel events to STOP.
         */
        private const val LMI_TOUCH_STATE_START = 0
        private const val LMI_TOUCH_STATE_MOVE = 1
        private const val LMI_TOUCH_STATE_STOP = 2

        private const val TAG = "Window"
    }

    /**
     * Gives each created SurfaceTexture a distinct texture name, starting at 1 because
     * incrementAndGet runs on a counter that begins at 0.
     */
    private val virtualSurfaceTextureIdCounter = AtomicInteger()
    /**
     * When non-null, getSurfaceTexture returns this in place of the TextureView's own texture.
     */
    private var virtualSurfaceTexture: SurfaceTexture? = null

    /**
     * Nothing in this class resets it once set, so after stopCallbacks no notification reaches the
     * external side again.
     */
    private var released = false

    init {
        id = generateViewId()

        // The view starts hidden and only shows once setVisibilityOnUiThread changes the
        // visibility.
        visibility = GONE

        surfaceTextureListener = SurfaceTextureListener()

        Log.d(TAG, "Constructed in Java")
    }

    /**
     * Clearing the listener stops TextureView callbacks. The released flag also silences touch,
     * layout and virtual-texture notifications, which do not pass through the listener.
     */
    private fun stopCallbacks() {
        Log.d(TAG, "stopCallbacks")
        released = true
        surfaceTextureListener = null
    }

    private fun addViewOnUiThread(parent: ViewGroup, width: Int, height: Int, x: Int, y: Int) {
        Scheduler.runOnMainThreadBlocking {
            parent.addView(this)
            // Runs after addView so the parent has already given the view layout params for
            // updateLayoutParams to adjust.
            updateLayoutParams(x, y, width, height)
        }
    }

    private fun removeViewOnUiThread() {
        // A view with no ViewGroup parent returns at once without scheduling anything.
        val parent: ViewGroup = this.parent as? ViewGroup ?: return
        Scheduler.runOnMainThreadBlocking {
            parent.removeView(this)
        }
    }

    private fun setContentViewOnUiThread(context: Context, width: Int, height: Int, x: Int, y: Int) {
        // Contexts that are not an Activity are ignored without any error.
        if (context !is Activity) return

        Scheduler.runOnMainThreadBlocking {
            context.setContentView(this)
            updateLayoutParams(x, y, width, height)
        }
    }

    private fun setVisibilityOnUiThread(visibility: Int) {
        Scheduler.runOnMainThreadBlocking {
            this.visibility = visibility
        }
    }

    private fun setPositionOnUiThread(width: Int, height: Int, x: Int, y: Int) {
        Scheduler.runOnMainThreadBlocking {
            updateLayoutParams(x, y, width, height)
        }
    }

    private fun notifyLayoutChangedGuarded(width: Int, height: Int, x: Int, y: Int) {
        if (!released) {
            Log.d(TAG, "notifyLayoutChanged: position = ${x}x${y}, size = ${width}x${height}")
            notifyLayoutChanged(width, height, x, y)
        }
    }

    private fun notifySurfaceTextureAvailableGuarded(width: Int, height: Int) {
        if (!released) {
            Log.d(TAG, "notifySurfaceTextureAvailable: size = ${width}x${height}")
            notifySurfaceTextureAvailable(width, height)
        }
    }

    private fun notifySurfaceTextureDestroyedGuarded() {
        if (!released) {
            Log.d(TAG, "notifySurfaceTextureDestroyed")
            notifySurfaceTextureDestroyed()
        }
    }

    private fun notifySurfaceTextureSizeChangedGuarded(width: Int, height: Int) {
        if (!released) {
            Log.d(TAG, "notifySurfaceTextureSizeChanged: size = ${width}x${height}")
            notifySurfaceTextureSizeChanged(width, height)
        }
    }

    private fun notifyTouchEventGuarded(pointerId: Int, state: Int, x: Int, y: Int) {
        if (!released) {
            notifyTouchEvent(pointerId, state, x, y)
        }
    }

    /**
     * Inputs are in dp and are scaled to pixels. For example, at density 2.0, x = 10 gives
     * leftMargin = 20. The position is applied only when the params support margins, while the
     * size is always applied.
     */
    internal fun updateLayoutParams(x: Int, y: Int, width: Int, height: Int) {
        var layoutParams = layoutParams

        if (layoutParams != null) {
            if (layoutParams is ViewGroup.MarginLayoutParams) {
                layoutParams.topMargin = dp2px(y)
                layoutParams.leftMargin = dp2px(x)
            }

            layoutParams.width = dp2px(width)
            layoutParams.height = dp2px(height)
        }

        // Setting the params again makes the view request a new layout with the changed values.
        setLayoutParams(layoutParams)
    }

    /**
     * Coordinates are sent in dp. For down and up events only the pointer at actionIndex changed,
     * so only that one is reported. A move event carries every pointer, and a cancel ends them
     * all. Returning true consumes every event, including the action types that are not mapped
     * here.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN -> {
                val i = event.actionIndex
                notifyTouchEventGuarded(event.getPointerId(i), LMI_TOUCH_STATE_START, px2dp(event.getX(i)), px2dp(event.getY(i)))
            }
            MotionEvent.ACTION_MOVE -> {
                val pc = event.pointerCount
                for (i in 0 until pc) {
                    notifyTouchEventGuarded(event.getPointerId(i), LMI_TOUCH_STATE_MOVE, px2dp(event.getX(i)), px2dp(event.getY(i)))
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_UP -> {
                val i = event.actionIndex
                notifyTouchEventGuarded(event.getPointerId(i), LMI_TOUCH_STATE_STOP, px2dp(event.getX(i)), px2dp(event.getY(i)))
            }
            MotionEvent.ACTION_CANCEL -> {
                val pc = event.pointerCount
                for (i in 0 until pc) {
                    notifyTouchEventGuarded(event.getPointerId(i), LMI_TOUCH_STATE_STOP, px2dp(event.getX(i)), px2dp(event.getY(i)))
                }
            }
        }
        return true
    }

    public override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // The position is relative to the parent. At density 1.5, left = 30 and right = 330 give x
        // = 20 and width = 200.
        val x = px2dp(left)
        val y = px2dp(top)
        val width = px2dp(right - left)
        val height = px2dp(bottom - top)
        Log.d(TAG, "Layout changed: position = $x,$y, size = ${width}x${height}")
        notifyLayoutChangedGuarded(width, height, x, y)
    }

    override fun getSurfaceTexture(): SurfaceTexture? {
        return virtualSurfaceTexture ?: super.getSurfaceTexture()
    }

    /**
     * Set or reset (with texture `null`) the virtual surface texture.
     */
    fun setVirtualSurfaceTexture(virtualSurfaceTexture: SurfaceTexture?, width: Int, height: Int) {
        Log.d(TAG, "setVirtualSurfaceTexture: width = $width, height = $height, texture = $virtualSurfaceTexture")

        this.virtualSurfaceTexture = virtualSurfaceTexture

        // Notifications are posted through Scheduler.runOnMainThread, so they run after this
        // method returns.
        if (virtualSurfaceTexture == null) {
            Scheduler.runOnMainThread { notifySurfaceTextureDestroyedGuarded() }
        } else {
            Scheduler.runOnMainThread {
                // A new texture is reported as available and then as resized, with the same dp
                // size. The width and height arguments are taken as pixels.
                notifySurfaceTextureAvailableGuarded(px2dp(width), px2dp(height))
                notifySurfaceTextureSizeChangedGuarded(px2dp(width), px2dp(height))
            }
        }
    }

    /**
     * Create a new virtual surface texture and set it with the given size.
     */
    fun setVirtualSurfaceTexture(width: Int, height: Int) {
        // The new texture's name comes from the counter. The size passed in is used only for the
        // notifications.
        val virtualSurfaceTexture = SurfaceTexture(virtualSurfaceTextureIdCounter.incrementAndGet())
        setVirtualSurfaceTexture(virtualSurfaceTexture, width, height)
    }

    inner class SurfaceTextureListener: TextureView.SurfaceTextureListener {

        override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
            notifySurfaceTextureAvailableGuarded(px2dp(width), px2dp(height))
        }

        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
            notifySurfaceTextureDestroyedGuarded()
            // Returning true tells TextureView that it may release the texture itself after this
            // callback.
            return true
        }

        override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
            notifySurfaceTextureSizeChangedGuarded(px2dp(width), px2dp(height))
        }

        /**
         * Frame updates are not forwarded.
         */
        override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
        }
    }

    /**
     * The density is floored at 0.75. A reported density of 0.5 therefore converts as 0.75, which
     * keeps the divisor in px2dp away from zero.
     */
    private fun getPixelDensity() = resources.displayMetrics.density.coerceAtLeast(0.75f)
    /**
     * The result rounds to the nearest integer. At density 1.5, dp2px(11) = 16.5, which rounds to
     * 17, and px2dp(17) = 11.33, which rounds to 11.
     */
    private fun dp2px(anyUnitFloat: Float): Int { return (anyUnitFloat * getPixelDensity()).roundToInt() }
    private fun dp2px(anyUnitInt: Int): Int { return dp2px(anyUnitInt.toFloat()) }
    private fun px2dp(anyUnitFloat: Float): Int { return (anyUnitFloat / getPixelDensity()).roundToInt() }
    private fun px2dp(anyUnitInt: Int): Int { return px2dp(anyUnitInt.toFloat()) }

    /**
     * These functions are implemented in native code, and their library must be loaded before any
     * guarded notify runs.
     */
    private external fun notifyLayoutChanged(width: Int, height: Int, x: Int, y: Int)
    private external fun notifySurfaceTextureAvailable(width: Int, height: Int)
    private external fun notifySurfaceTextureDestroyed()
    private external fun notifySurfaceTextureSizeChanged(width: Int, height: Int)
    private external fun notifyTouchEvent(id: Int, state: Int, x: Int, y: Int)

}
