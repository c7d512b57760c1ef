/*
 * Draws a countdown: the remaining seconds as centered monospace text inside a white arc whose
 * sweep tracks the time left. The owner sets startMillis, and each draw works out the time left
 * from the wall clock. It requests another frame until that reaches zero, so once shown the
 * drawable animates itself.
 */
package app.ringing

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import app.util.CommonUtils
import kotlin.math.roundToInt
import java.util.concurrent.TimeUnit
import kotlin.math.max

class CountdownDrawable(
    val durationMillis: Long,
    textSize: Float,
) : Drawable() {

    private val textBounds = Rect()
    private val arcPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xFFFFFFFF.toInt()
        style = Paint.Style.STROKE
        strokeWidth = CommonUtils.dpToPxDefault(2).toFloat()
    }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xFFFFFFFF.toInt()
        this.textSize = textSize
        typeface = Typeface.MONOSPACE
    }

    /**
     * Sized from the full duration's seconds label, the largest the text gets, at 2.2 times its
     * longer side. For example, 10000 ms measures "10".
     */
    private val diameter: Int = run {
        val durationString = TimeUnit.MILLISECONDS.toSeconds(durationMillis).toString()
        textPaint.getTextBounds(durationString, 0, durationString.length, textBounds)
        ((max(textBounds.width(), textBounds.height()) * 2.2f).roundToInt())
    }

    var startMillis: Long = 0

    override fun draw(canvas: Canvas) {
        val millisUntilFinished = max(0L, (startMillis + durationMillis) - System.currentTimeMillis())
        // The +1 rounds the label up, so 4500 ms left shows 5 and 0 ms left still shows 1.
        val textString = (TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) + 1).toString()
        textPaint.getTextBounds(textString, 0, textString.length, textBounds)
        val centerX = bounds.centerX().toFloat()
        val centerY = bounds.centerY().toFloat()
        canvas.drawText(
            textString,
            centerX - textBounds.centerX(),
            centerY - textBounds.centerY(),
            textPaint
        )
        // The sweep is negative, so the arc runs counter-clockwise from the top. With 25% elapsed
        // it is -270°, and it reaches 0° when time runs out.
        val radius = diameter / 2f
        // The arc covers the fraction of the countdown that is still left
        canvas.drawArc(
            centerX - radius,
            centerY - radius,
            centerX + radius,
            centerY + radius,
            270f,
            ((durationMillis - millisUntilFinished) * 360f) / durationMillis - 360,
            false,
            arcPaint
        )
        if (millisUntilFinished > 0) {
            invalidateSelf()
        }
    }

    override fun setAlpha(alpha: Int) {
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
    }

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    override fun getIntrinsicWidth(): Int = diameter * 2
    override fun getIntrinsicHeight(): Int = diameter
}
