/*
 * Draws three dots in a row, each fading between two colours on a two-second loop, and requests a
 * new frame every time it draws. Its size is fixed by the dot dimensions and ignores the parent's
 * constraints. darkMode picks which colour pair is used.
 */
package com.mibevo.neomobile.ui.utils

import android.animation.ArgbEvaluator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import app.util.CommonUtils
import com.mibevo.neomobile.R

class LoadingView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val dotSize = CommonUtils.dpToRoundedPxDefault(16)

    private val dotGap = CommonUtils.dpToRoundedPxDefault(8)

    private val dotPadding = CommonUtils.dpToRoundedPxDefault(4)

    private val paint = Paint()

    private var primaryColor = 0
    private var secondaryColor = 0
    private val colorEvaluator = ArgbEvaluator()

    /**
     * Setting it, even to the same value, reloads the colours and redraws. The initial true
     * bypasses the setter, so init loads the colours itself.
     */
    var darkMode = true
        set(value) {
            field = value
            updateColors()
            invalidate()
        }

    init {
        updateColors()
        // A plain View skips onDraw unless this flag is cleared.
        setWillNotDraw(false)
    }

    private fun updateColors() {
        if (darkMode) {
            primaryColor = ContextCompat.getColor(context, R.color.colorGrey600)
            secondaryColor = ContextCompat.getColor(context, R.color.colorGrey300)
        } else {
            primaryColor = ContextCompat.getColor(context, R.color.colorWhiteAlpha26)
            secondaryColor = ContextCompat.getColor(context, R.color.colorWhiteAlpha99)
        }
    }

    private val animationDuration = 2_000L

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Each dot fades between the two colours, a third of a cycle apart
        for (dotNumber in 0..2) {
            val drawingTime = drawingTime
            // Dot 1 is shifted by 2000*1/3 = 666 ms and dot 2 by 1333 ms (integer division). At
            // drawingTime 1500, dot 0 has offset 1500, progress 1.5 and blend 0.5.
            val offset = (drawingTime + animationDuration * dotNumber / 3) % animationDuration
            val progress = offset.toFloat() / (animationDuration / 2)
            // Folds 0..2 into a triangle wave that rises from 0 to 1 and falls back, so each dot
            // moves from primary to secondary and back with no jump at the wrap.
            val dfsProgress = if (progress > 1) 2 - progress else progress
            val dotX = dotPadding + (dotSize + dotGap) * dotNumber.toFloat()
            val dotY = 0f
            // ArgbEvaluator returns Any, hence the cast to the packed Int colour.
            paint.color = colorEvaluator.evaluate(dfsProgress, primaryColor, secondaryColor) as Int
            canvas.drawOval(dotX, dotY, dotX + dotSize, dotY + dotSize, paint)
        }

        // Invalidating inside onDraw schedules the next frame, which keeps the animation running
        // without a timer.
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Width is three dots, two gaps and padding on both sides (16*3 + 8*2 + 4*2 = 72 dp), and
        // height is one dot plus padding (24 dp), each built from the rounded px values.
        val loadingViewWidth = dotSize * 3 + dotGap * 2 + dotPadding * 2
        val loadingViewHeight = dotSize + dotPadding * 2
        setMeasuredDimension(loadingViewWidth, loadingViewHeight)
    }
}
