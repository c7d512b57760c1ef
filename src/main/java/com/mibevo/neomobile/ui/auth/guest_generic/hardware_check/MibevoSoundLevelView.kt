/*
 * Draws a row of dots that fill from the left in the active color in proportion to a 0–100 sound
 * level, and animates between levels. onLayout decides how many dots fit and stretches the gaps so
 * the row spans the width. setSoundLevelPercent clamps the level and restarts the animator, each
 * animation frame invalidates, and onDraw reads the animator's current value. Each new level
 * animates from the shown value up or down to the target and then back to zero.
 */
package com.mibevo.neomobile.ui.auth.guest_generic.hardware_check

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import com.mibevo.neomobile.R
import app.util.CommonUtils

class MibevoSoundLevelView(context: Context, set: AttributeSet?) : View(context, set, 0), ValueAnimator.AnimatorUpdateListener {

    companion object {
        /**
         * DOT_SPACING is only the smallest gap; the drawn gap is dotSpacing, worked out in
         * onLayout.
         */
        val DOT_SIZE = CommonUtils.dpToPxDefault(8).toFloat()
        val DOT_SPACING = CommonUtils.dpToPxDefault(8).toFloat()
    }

    private var dotSpacing: Float = 0.0f
    private val activePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val inactivePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Placeholder count that onLayout replaces.
     */
    private var dotsNumber: Int = 10
    private var percent: Int = 0
    private val animator: ValueAnimator = ValueAnimator()

    init {
        activePaint.style = Paint.Style.FILL
        activePaint.color = context.getColor(R.color.colorGreen)
        inactivePaint.style = Paint.Style.FILL
        inactivePaint.color = context.getColor(R.color.colorVeryLightGrey)

        animator.duration = 400
        animator.interpolator = DecelerateInterpolator()
        // Gives the animator an Int value from the start, so the casts to Int in onDraw and
        // setSoundLevelPercent work before any level has been set.
        animator.setIntValues(0, 0)
        animator.addUpdateListener(this)
    }

    private fun setDotsNumber(number: Int) {
        dotsNumber = if (number < 0) 0 else number
    }

    /**
     * Clamps the level to 0..100, so 150 becomes 100 and -5 becomes 0.
     */
    fun setSoundLevelPercent(value: Int) {
        val lvl: Int
        if (value > 100) {
            lvl = 100
        } else if (value < 0) {
            lvl = 0
        } else {
            lvl = value
        }

        // percent keeps the target level, so getSoundLevelPercent returns it even while the dots
        // are still moving.
        percent = lvl
        // Starting from the value on screen lets a new level take over mid-animation without a
        // jump. The three values make the 400 ms run go to lvl and then down to 0.
        val start = animator.animatedValue as Int
        animator.setIntValues(start, lvl, 0)
        animator.start()
    }

    fun getSoundLevelPercent(): Int {
        return percent
    }

    override fun onAnimationUpdate(animation: ValueAnimator) {
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val animatedValue = animator.animatedValue as Int
        // Integer math with dots counted from 1: a value of 55 with 10 dots gives 550 / 100 = 5
        // active dots.
        val activeDots = animatedValue * dotsNumber / 100

        val radius = DOT_SIZE / 2.0f
        val cy = paddingTop + radius
        var cx = paddingStart + radius

        // The first dot is drawn before the loop; when dotsNumber is below 2 it is the only dot
        // drawn.
        canvas.drawCircle(cx, cy, radius, if (1 <= activeDots) activePaint else inactivePaint)

        when {
            dotsNumber < 2 -> return
            else -> {
                for (i in 2..dotsNumber) {
                    // Each step moves one dot diameter plus the stretched gap.
                    cx += dotSpacing + DOT_SIZE
                    canvas.drawCircle(cx, cy, radius, if (i <= activeDots) activePaint else inactivePaint)
                }
            }
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // Space left after the first dot; each further dot needs one dot plus one base gap.
        val availableSize = right - left - paddingStart - paddingEnd - DOT_SIZE
        // This local Float hides the field of the same name.
        val dotsNumber = availableSize / (DOT_SIZE + DOT_SPACING)

        // Example with a 200 px width, no padding and 16 px for both constants: available is 184,
        // 184 / 32 = 5.75, fr is 0.75, the gap is 32 * 0.75 / 5 + 16 = 20.8, and 6 dots result. 6
        // * 16 + 5 * 20.8 = 200, so the row fills the width.
        val fr = (availableSize / (DOT_SIZE + DOT_SPACING)) % 1
        dotSpacing = ((DOT_SIZE + DOT_SPACING) * fr) / dotsNumber.toInt() + DOT_SPACING

        setDotsNumber(dotsNumber.toInt() + 1)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Try for a width based on our minimum
        var w = DOT_SIZE.toInt() * 10 + paddingStart + paddingEnd;
        var h = DOT_SIZE.toInt() + paddingTop + paddingBottom;

        val widthSize: Int
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)

        when (widthMode) {
            MeasureSpec.AT_MOST -> {
                widthSize = MeasureSpec.getSize(widthMeasureSpec);
                if (w > widthSize) {
                    w = widthSize;
                }
            }

            MeasureSpec.EXACTLY -> {
                // Parent has told us how big to be. So be it.
                w = MeasureSpec.getSize(widthMeasureSpec);
            }

            MeasureSpec.UNSPECIFIED -> {
                // Use the width we computed based on our minimum
            }
        }

        val heightSize: Int
        val heightMode = MeasureSpec.getMode(heightMeasureSpec);

        when (heightMode) {
            MeasureSpec.AT_MOST -> {
                heightSize = MeasureSpec.getSize(heightMeasureSpec);
                if (h > heightSize) {
                    h = heightSize;
                }
            }

            MeasureSpec.EXACTLY -> {
                // Parent has told us how big to be. So be it.
                h = MeasureSpec.getSize(heightMeasureSpec);
            }

            MeasureSpec.UNSPECIFIED -> {
                // Use the height we computed based on our minimum
            }
        }

        setMeasuredDimension(w, h)
    }
}
