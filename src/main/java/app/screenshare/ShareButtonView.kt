/*
 * Floating share button drawn as a fixed-size overlay, shown only while no activity is resumed.
 * Touches go to a GestureDetector whose listener drags the window by changing windowLayoutParams.
 * On release a ValueAnimator snaps the x position to the nearer screen edge, and a tap triggers
 * performClick. The visibility observer is registered only while the view is attached.
 */
package app.screenshare

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.graphics.Canvas
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.animation.OvershootInterpolator
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import app.extensions.getScreenSize
import app.util.CommonUtils
import app.util.ViewUtils
import com.mibevo.neomobile.R
import com.mibevo.neomobile.ui.utils.OverlayFrameLayout
import android.app.Activity

@SuppressLint("ViewConstructor")
class ShareButtonView : OverlayFrameLayout(ViewUtils.getAppContext()), ValueAnimator.AnimatorUpdateListener {
    companion object {
        /**
         * All sizes are rounded pixels converted from dp. The window is 48 dp plus 4 dp on each
         * side, so 56 dp square.
         */
        private val BUTTON_SIZE = CommonUtils.dpToRoundedPxDefault(48)
        private val PADDING = CommonUtils.dpToRoundedPxDefault(4)
        val WINDOW_SIZE = BUTTON_SIZE + PADDING * 2
        val START_X = CommonUtils.dpToRoundedPxDefault(0)
        val START_Y = CommonUtils.dpToRoundedPxDefault(100)
    }

    private val icon = ContextCompat.getDrawable(context, R.drawable.btn_share_on) as Drawable
    private val visibilityObserver = VisibilityObserver()
    private val gestureListener = DragGestureListener()
    private val gestureDetector = GestureDetector(context, gestureListener)
    private val animator: ValueAnimator

    init {
        // FrameLayout skips onDraw by default; the icon is drawn there.
        setWillNotDraw(false)
        // Press, release and show scale animations share this overshoot, which gives them a slight
        // bounce.
        animate().setInterpolator(OvershootInterpolator())
        animator = ValueAnimator()
        animator.duration = 100
        // Before each start, dispatchTouchEvent sets the values again from the current x.
        animator.setIntValues(0, 0)
        animator.addUpdateListener(this)

        windowLayoutParams.x = START_X
        windowLayoutParams.y = START_Y
        windowLayoutParams.height = WINDOW_SIZE
        windowLayoutParams.width = WINDOW_SIZE
    }

    /**
     * Every event reaches the detector first. Returning true consumes all touches. On release, x
     * snaps to the nearer edge. With a screen 1080 wide and a view 168 wide, x 400 goes to 0 and x
     * 700 goes to 912.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(event)
        if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            val screenSize = Point()
            context.getScreenSize(screenSize)
            val targetX = if (windowLayoutParams.x < screenSize.x / 2) 0 else screenSize.x - width
            animator.setIntValues(windowLayoutParams.x, targetX)
            animator.start()
            animate().scaleX(1f).scaleY(1f)
        }
        return true
    }

    /**
     * Each animation frame writes the interpolated x and calls updateOverlay.
     */
    override fun onAnimationUpdate(animation: ValueAnimator) {
        windowLayoutParams.x = animation.animatedValue as Int
        updateOverlay()
    }

    /**
     * observeForever holds the observer until it is removed, so it is paired with removal on
     * detach.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        ViewUtils.getAppContext().resumedActivities.observeForever(visibilityObserver)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        ViewUtils.getAppContext().resumedActivities.removeObserver(visibilityObserver)
    }

    override fun onDraw(canvas: Canvas) {
        // The icon is inset by PADDING on every side inside the square window.
        icon.setBounds(PADDING, PADDING, PADDING + BUTTON_SIZE, PADDING + BUTTON_SIZE)
        icon.draw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Measure specs are ignored; the view is always WINDOW_SIZE square.
        setMeasuredDimension(WINDOW_SIZE, WINDOW_SIZE)
    }

    /**
     * Becoming visible pops the button in from zero scale. changedView may also be an ancestor.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        if (visibility == View.VISIBLE) {
            scaleX = 0f
            scaleY = 0f
            animate().scaleX(1f).scaleY(1f)
        }
        super.onVisibilityChanged(changedView, visibility)
    }

    inner class VisibilityObserver : Observer<List<Activity>> {
        override fun onChanged(value: List<Activity>) {
            // Hidden while any activity is resumed, and shown when the list is empty.
            visibility = if (value.isNotEmpty()) {
                GONE
            } else {
                VISIBLE
            }
        }
    }

    inner class DragGestureListener : GestureDetector.SimpleOnGestureListener() {
        /**
         * Window origin captured at touch-down; drags are measured from it.
         */
        var lastPosition = Point()
        override fun onDown(e: MotionEvent): Boolean {
            animate().scaleX(0.8f).scaleY(0.8f)
            lastPosition.set(windowLayoutParams.x, windowLayoutParams.y)
            return super.onDown(e)
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            // The offset uses total finger travel since the down event rather than per-event
            // distances, so rounding does not build up. A missing down event counts as 0.
            windowLayoutParams.x = lastPosition.x + (e2.rawX - (e1?.rawX ?: 0f)).toInt()
            windowLayoutParams.y = lastPosition.y + (e2.rawY - (e1?.rawY ?: 0f)).toInt()
            updateOverlay()
            return true
        }

        /**
         * Fires only once a tap can no longer become a double tap.
         */
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            performClick()
            return true
        }
    }
}
