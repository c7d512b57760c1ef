package com.mibevo.neomobile.ui.conference.in_call.chat

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.TextPaint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.mibevo.neomobile.R
import androidx.core.content.ContextCompat
import app.util.CommonUtils

/**
 * A button that draws a notification text counter (like the number of messages) in a circle
 * at the top right of its drawable.
 * Use [counterText] to set a text like "59" or "***". The component is invalidated after the text assignment.
 */
class ButtonWithCounter(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    /**
     * cos 45° ≈ 0.7071 is the offset along each axis from a circle's center to the point at 45° on
     * its edge. The badge center is placed there.
     */
    private val diagonalScale: Float = kotlin.math.cos(Math.toRadians(45.0)).toFloat()
    private val circlePaint: Paint
    private val textPaint: TextPaint

    var counterText: String? = null
        set(value) {
            // The setter only invalidates, because the view's size does not depend on the counter.
            field = value
            invalidate()
        }

    init {
        val textSizePx = CommonUtils.spToPxDefault(12).toFloat()
        circlePaint = Paint().also {
            it.color = ContextCompat.getColor(context, R.color.colorPurple)
        }
        textPaint = TextPaint().also {
            it.color = Color.WHITE
            it.textSize = textSizePx
            it.textAlign = Paint.Align.CENTER
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val text = counterText
        if (text.isNullOrEmpty()) {
            // Either null or a zero-length string
            return
        }

        // Calculate the desired size by radius
        val mainDrawable = drawable
        // Only the bounds width is used, as the diameter. A 40 px wide drawable gives radius 20,
        // so the badge center sits at (left + 34.1, top + 5.9).
        val diameterWidth = mainDrawable.bounds.width().toFloat()
        val radius = diameterWidth / 2

        // Find the position of the circle's center (possibly shifted by padding)
        val centerXRaw = mainDrawable.bounds.left + radius + radius * diagonalScale
        val centerYRaw = mainDrawable.bounds.top + radius - radius * diagonalScale
        val centerX = centerXRaw + paddingLeft
        val centerY = centerYRaw + paddingTop

        // Find the baseline which is a little bit lower than the center
        val textDescent = textPaint.descent()
        val textAscent = textPaint.ascent()
        // Ascent is negative and descent positive. For ascent -11 and descent 3 this is -4, and
        // the baseline goes 4 px below centerY so the glyphs sit centered.
        val textMiddleY = (textAscent + textDescent) / 2

        // Finally, draw the circle and the text
        val fontSizeFactor = 0.54f

        // The badge radius is 54% of the drawable radius, for example 10.8 px for a 40 px
        // drawable. The text size stays at 12sp.
        canvas.drawCircle(centerX, centerY,
            radius * fontSizeFactor, circlePaint)
        canvas.drawText(text, centerX, centerY - textMiddleY, textPaint)
    }
}
