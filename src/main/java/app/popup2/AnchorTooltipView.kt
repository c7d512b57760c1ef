/*
 * Draws a rounded speech bubble of wrapped text with an arrow pointing at an anchor view, placed
 * centred above it, inside a view that takes all the size its parent offers. startShow and
 * startHide drive one ValueAnimator whose progress fades and slides the bubble in or out.
 * TooltipAnimationListener turns a finished animation into the Shown or Hidden state and also
 * serves as the five-second auto-hide runnable. The anchor's window position is re-read on every
 * draw pass, and the text layout and bubble path are rebuilt only when that position changes. The
 * same bubble path is used for drawing and for the outline that casts the shadow.
 */
package app.popup2

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.graphics.Canvas
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewOutlineProvider
import android.view.ViewTreeObserver

import androidx.core.content.ContextCompat

import com.mibevo.neomobile.R
import com.mibevo.neomobile.ui.utils.popup.PopupAnchorView

import app.util.CommonUtils
import app.util.GeneralUtils

import java.util.concurrent.TimeUnit

/**
 * The anchor is fixed at construction and its context is reused, so the view has no XML
 * constructor.
 */
@SuppressLint("ViewConstructor")
class AnchorTooltipView(val anchorView: PopupAnchorView) : View(anchorView.context) {
    companion object {
        val autoHideDelay = TimeUnit.SECONDS.toMillis(5)
        val minShowInterval = TimeUnit.SECONDS.toMillis(1)
        /**
         * Reverses from the current progress rather than from 1, so a hide during a show shrinks
         * back smoothly. It also drops the pending auto-hide, and zeroes elevation so no shadow
         * shows while fading.
         */
        fun AnchorTooltipView.startHide() {
            if (state == AnchorTooltipView.VisibilityState.Hidden || state == AnchorTooltipView.VisibilityState.Hiding) return
            elevation = 0f
            AnchorTooltipView.applyState(this, AnchorTooltipView.VisibilityState.Hiding)
            animator.setFloatValues(animationProgress, 0f)
            animator.start()
            removeCallbacks(animationListener)
        }

        fun AnchorTooltipView.startShow() {
            // A view that is not attached cannot locate its anchor, so the call does nothing until
            // attachment.
            if (!isAttachedToWindow || state == AnchorTooltipView.VisibilityState.Shown || state == AnchorTooltipView.VisibilityState.Showing) return
            val now = System.currentTimeMillis()
            // Shows are throttled: if the last show was 400 ms ago, 400 < 1000 and the call is
            // ignored without changing lastShownTime.
            if (now - lastShownTime < minShowInterval) return
            lastShownTime = now
            visibility = VISIBLE
            AnchorTooltipView.applyState(this, AnchorTooltipView.VisibilityState.Showing)
            // The bubble is positioned before the animation starts, so the first frame draws at
            // the anchor.
            updatePosition()
            animator.setFloatValues(animationProgress, 1f)
            animator.start()
            // The listener doubles as the runnable, so this schedules its run(), which dismisses
            // after five seconds unless alwaysVisible is set.
            postDelayed(animationListener, autoHideDelay)
        }

        private fun applyState(state: AnchorTooltipView, newState: AnchorTooltipView.VisibilityState) {
            state.state = newState
            when (newState) {
                AnchorTooltipView.VisibilityState.Showing -> {
                }

                // Reaching Hidden, whether the hide animation ends or the view detaches, notifies
                // the anchor through onAnchorChanged.
                AnchorTooltipView.VisibilityState.Hidden -> {
                    state.anchorView.onAnchorChanged()
                }

                else -> {
                }
            }
        }

        /**
         * The anchor's translation is subtracted, so a slide of the anchor does not shift the
         * bubble. With a location of (100, 300) and translationX 10, left becomes 90 and right 90
         * plus the anchor width.
         */
        private fun computeAnchorRect(state: AnchorTooltipView, location: IntArray, rect: Rect) {
            rect.left = (location[0] - state.anchorView.translationX).toInt()
            rect.top = (location[1] - state.anchorView.translationY).toInt()
            rect.right = rect.left + state.anchorView.width
            rect.bottom = rect.top + state.anchorView.height
        }
    }

    private val anchorLocation = IntArray(2)

    private val animator = ValueAnimator()

    /**
     * This fixed gravity makes updateBubblePath centre the bubble horizontally and put it above
     * the anchor, with the arrow on its bottom edge.
     */
    private val gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP

    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)

    private val bubblePath = Path()
    private val bubbleRect = RectF()
    private val bubblePaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val maxTextWidth = CommonUtils.dpToRoundedPxDefault(200)
    private val cornerRadius = CommonUtils.dpToPxDefault(6)
    private val shownElevation = CommonUtils.dpToPxDefault(10)
    private val slideOffset = CommonUtils.dpToPxDefault(16)
    private val arrowWidth = CommonUtils.dpToPxDefault(20)
    private val arrowHeight = CommonUtils.dpToPxDefault(12)
    private val textPadding = CommonUtils.dpToPxDefault(8)

    var alwaysVisible = false
    private val animationListener = TooltipAnimationListener()
    private val anchorBounds = Rect()
    /**
     * Scratch rect filled on every updatePosition call and compared with anchorBounds to detect
     * movement.
     */
    private val currentAnchorBounds = Rect()
    /**
     * Epoch milliseconds of the last accepted startShow, used by the one-second throttle.
     */
    var lastShownTime = 0L
    /**
     * Runs from 0 (hidden) to 1 (fully shown) and drives alpha, the text slide and translationY.
     */
    private var animationProgress = 0f
    /**
     * Stays null while text is empty, which makes onDraw and updateBubblePath return early.
     */
    private var textLayout: Layout? = null
    var text: CharSequence = ""
        set(value) {
            field = value
            buildTextLayout()
            updateBubblePath()
            invalidate()
        }

    var state: AnchorTooltipView.VisibilityState = AnchorTooltipView.VisibilityState.Hidden

    init {
        // Starts invisible; only startShow makes the view visible.
        visibility = INVISIBLE
        textPaint.textSize = CommonUtils.spToPxDefault(14).toFloat()
        textPaint.color = ContextCompat.getColor(context, R.color.colorGrey700)
        bubblePaint.color = ContextCompat.getColor(context, R.color.colorGrey200)
        animator.duration = 250
        animator.setFloatValues(0f, 1f)
        // One listener object receives both end events and per-frame updates.
        animator.addListener(animationListener)
        animator.addUpdateListener(animationListener)

        // Without this flag onDraw would not be called.
        setWillNotDraw(false)
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                when {
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> outline.setPath(bubblePath)
                    // Below R the path is given through setConvexPath only when it is convex.
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && bubblePath.isConvex -> outline.setConvexPath(bubblePath)
                    else -> {
                        // Otherwise the bubble's rounded-out bounds are used, which leave out the
                        // arrow and the rounded corners.
                        val rect = Rect()
                        bubbleRect.roundOut(rect)
                        outline.setRect(rect)
                    }
                }
            }
        }
    }

    fun dismiss() {
        // Posting defers the hide to the view's message queue, so dismiss can be called from a
        // touch dispatch or the auto-hide runnable.
        post(Runnable {
            startHide()
        })
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            dismiss()
        }
        // Returning false leaves the touch unconsumed, so the view itself handles no gesture.
        return false
    }

    @SuppressLint("RtlHardcoded")
    private fun updateBubblePath() {
        val currentLayout = textLayout ?: return

        // A zero size means layout has not run yet; onLayout calls this again once it has.
        if (width == 0 || height == 0) return

        // Width is the widest line plus padding on both sides. With line rights 120 and 80 px and
        // 8 px padding, this gives 136.
        val textWidth = (0 until currentLayout.lineCount).fold(0f) { value, line ->
            GeneralUtils.maxFloat(value, currentLayout.getLineRight(line))
        } + textPadding * 2
        val textHeight = currentLayout.getLineBottom(currentLayout.lineCount - 1) - 0 + textPadding * 2

        val graviry = Gravity.getAbsoluteGravity(gravity, layoutDirection)
        val anchorCenterX = anchorBounds.centerX().toFloat()

        when ((graviry and Gravity.HORIZONTAL_GRAVITY_MASK)) {
            Gravity.RIGHT -> bubbleRect.left = anchorBounds.left - cornerRadius
            // With the anchor centre at 300 and a width of 136, left becomes 232.
            Gravity.CENTER_HORIZONTAL -> bubbleRect.left = anchorCenterX - textWidth / 2f
            else -> bubbleRect.left = anchorBounds.right - textWidth + cornerRadius
        }

        // Keeps the bubble at least one padding inside the view. coerceIn needs the view to be at
        // least textWidth plus two paddings wide, since it rejects a range whose minimum exceeds
        // its maximum.
        bubbleRect.left = bubbleRect.left.coerceIn(textPadding.toFloat(), width - textWidth - textPadding)
        bubbleRect.right = bubbleRect.left + textWidth

        var hasArrowTop = false
        var hasArrowBottom = false

        when ((graviry and Gravity.VERTICAL_GRAVITY_MASK)) {
            Gravity.BOTTOM -> {
                bubbleRect.top = anchorBounds.bottom + arrowHeight
                bubbleRect.bottom = bubbleRect.top + textHeight
                hasArrowTop = true
            }
            Gravity.CENTER_VERTICAL -> {
                bubbleRect.top = anchorBounds.centerY() - textHeight / 2f
                bubbleRect.bottom = bubbleRect.top + textHeight
            }
            else -> {
                // Above the anchor, the bubble's bottom sits one arrow height over it. With an
                // anchor top of 500, a textHeight of 60 and an arrow of 12, the bubble runs from
                // 428 to 488 and the arrow tip touches 500.
                bubbleRect.top = anchorBounds.top - textHeight - arrowHeight
                bubbleRect.bottom = bubbleRect.top + textHeight
                hasArrowBottom = true
            }
        }

        val top = bubbleRect.top
        val left = bubbleRect.left
        val right = bubbleRect.right
        val bottom = bubbleRect.bottom

        // `bubblePath` is used to draw the shadow and mask of the bubble.
        bubblePath.reset()
        // The path is traced clockwise from just after the top-left corner. An arrow is inserted
        // only on the edge that faces the anchor, and it is centred on the anchor rather than on
        // the bubble.
        bubblePath.moveTo(left + cornerRadius, top)
        if (hasArrowTop) {
            // Top arrow
            bubblePath.lineTo(anchorCenterX + arrowWidth / 2f, top)
            bubblePath.lineTo(anchorCenterX, top - arrowHeight)
            bubblePath.lineTo(anchorCenterX - arrowWidth / 2f, top)
        }
        bubblePath.lineTo(right - cornerRadius, top)
        // top-right corner
        bubblePath.quadTo(right, top, right, top + cornerRadius)
        // right edge
        bubblePath.lineTo(right, bottom - cornerRadius)
        // bottom-right corner
        bubblePath.quadTo(right, bottom, right - cornerRadius, bottom)
        if (hasArrowBottom) {
            // Bottom arrow
            bubblePath.lineTo(anchorCenterX + arrowWidth / 2f, bottom)
            bubblePath.lineTo(anchorCenterX, bottom + arrowHeight)
            bubblePath.lineTo(anchorCenterX - arrowWidth / 2f, bottom)
        }
        bubblePath.lineTo(left + cornerRadius, bottom)
        // bottom-left corner
        bubblePath.quadTo(left, bottom, left, bottom - cornerRadius)
        // left edge
        bubblePath.lineTo(left, top + cornerRadius)
        // top-left corner
        bubblePath.quadTo(left, top, left + cornerRadius, top)
        // close
        bubblePath.close()

        // Makes the outline provider re-read the new path, so the shadow follows the bubble.
        invalidateOutline()
    }

    private fun buildTextLayout() {
        textLayout = null
        if (text.isNotEmpty()) {
            // Lines wrap at the fixed maximum width, so the bubble never grows wider than that
            // plus padding.
            textLayout = StaticLayout.Builder.obtain(text, 0, text.length, textPaint, maxTextWidth)
                .setEllipsize(TextUtils.TruncateAt.END)
                .build()
        }
    }

    fun updatePosition() {
        anchorView.getLocationInWindow(anchorLocation)
        computeAnchorRect(this, anchorLocation, currentAnchorBounds)
        // Called from every draw pass, so the layout and path are rebuilt only when the anchor has
        // actually moved.
        if (anchorBounds != currentAnchorBounds) {
            computeAnchorRect(this, anchorLocation, anchorBounds)
            buildTextLayout()
            updateBubblePath()
            invalidate()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Add a listener to update anchor view bounds if it moves.
        viewTreeObserver.addOnDrawListener(drawListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewTreeObserver.removeOnDrawListener(drawListener)
        // Cancelling delivers onAnimationEnd, which may turn Showing into Shown. Applying Hidden
        // afterwards makes Hidden the final state.
        animator.cancel()
        AnchorTooltipView.applyState(this, AnchorTooltipView.VisibilityState.Hidden)
        visibility = INVISIBLE
        // Drops any pending auto-hide so it cannot fire after detaching.
        removeCallbacks(animationListener)
    }

    /**
     * Re-reads the anchor's position on each draw pass of the tree, so the bubble tracks the
     * anchor as it moves or scrolls.
     */
    private val drawListener = object : ViewTreeObserver.OnDrawListener {
        override fun onDraw() {
            updatePosition()
        }
    }

    override fun onDraw(canvas: Canvas) {
        val layout = textLayout ?: return
        // This shadows the field with the remaining slide, which is the full offset at progress 0
        // and none at 1.
        val slideOffset = slideOffset * (1 - animationProgress)

        bubblePaint.alpha = (animationProgress * 255).toInt()
        // Text stays transparent until halfway and then fades in twice as fast. At progress 0.75
        // the bubble alpha is 191 and the text alpha is 127.
        textPaint.alpha = (GeneralUtils.maxFloat(animationProgress - .5f, 0f) * 255 * 2).toInt()
        canvas.drawPath(bubblePath, bubblePaint)
        canvas.save()
        // The canvas is translated so the layout draws at the bubble's padded top-left, pushed
        // down by the remaining slide.
        canvas.translate(bubbleRect.left + textPadding, bubbleRect.top + textPadding + slideOffset)
        layout.draw(canvas)
        canvas.restore()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The path depends on the view's size, so it is rebuilt once layout has given the view its
        // size.
        updateBubblePath()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Takes the full offered size, so the view acts as an overlay in which the bubble is
        // placed anywhere.
        setMeasuredDimension(
            MeasureSpec.getSize(widthMeasureSpec),
            MeasureSpec.getSize(heightMeasureSpec)
        )
    }

    /**
     * A single instance serves as the animation listener and as the auto-hide runnable, so
     * removeCallbacks with it cancels only the auto-hide.
     */
    inner class TooltipAnimationListener : ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener, Runnable {
        override fun onAnimationStart(animation: Animator) {}

        override fun onAnimationCancel(animation: Animator) {}

        override fun onAnimationRepeat(animation: Animator) {}

        override fun onAnimationEnd(animation: Animator) {
            val newState = when (state) {
                AnchorTooltipView.VisibilityState.Showing -> {
                    // Elevation is given only once the bubble is fully shown, so the shadow does
                    // not appear while it fades in.
                    elevation = shownElevation.toFloat()
                    AnchorTooltipView.VisibilityState.Shown
                }

                AnchorTooltipView.VisibilityState.Hiding -> {
                    // A finished hide makes the view invisible; a start or end in any other state
                    // leaves the state unchanged.
                    visibility = INVISIBLE
                    AnchorTooltipView.VisibilityState.Hidden
                }

                else -> state
            }
            AnchorTooltipView.applyState(this@AnchorTooltipView, newState)
        }

        override fun onAnimationUpdate(animation: ValueAnimator) {
            animationProgress = animation.animatedValue as Float
            // The whole view is also moved down by the remaining slide, so showing rises up into
            // place and hiding sinks away.
            translationY = (1 - animationProgress) * slideOffset
            invalidate()
        }

        override fun run() {
            // An always-visible tooltip ignores the auto-hide but can still be dismissed by touch.
            if (alwaysVisible) return
            dismiss()
        }
    }

    /**
     * Showing and Hiding last only while the animator runs; the end listener moves them to Shown
     * and Hidden.
     */
    enum class VisibilityState {
        Hidden, Hiding, Shown, Showing
    }
}
