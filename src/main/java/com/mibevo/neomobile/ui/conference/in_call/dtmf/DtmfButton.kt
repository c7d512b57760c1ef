/*
 * Draws a keypad key label made of a large action text and a smaller characters text, combined
 * into one StaticLayout. onMeasure builds that layout and picks the inner inset, choosing between
 * two styles with isScreen720. On such screens both parts sit on one left-aligned line with no
 * inset; otherwise the action text takes its own line above a centered second line, with a 4 dp
 * inset. onDraw only offsets by padding and inset and draws the stored layout, so it depends on a
 * measure pass having run first.
 */
package com.mibevo.neomobile.ui.conference.in_call.dtmf

import android.content.Context
import android.content.res.Configuration
import android.graphics.Canvas
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.StaticLayout
import android.text.TextPaint
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import com.mibevo.neomobile.R
import androidx.core.content.ContextCompat
import app.extensions.isScreen720
import java.util.Locale
import app.util.CommonUtils
import app.util.GeneralUtils.maxFloat
import kotlin.math.roundToInt

class DtmfButton(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    /**
     * Recomputed in every onMeasure pass and reused by onDraw for the drawing offset; it is either
     * 0 or 4 dp.
     */
    private var contentInset: Int
    /**
     * Assigned only in onMeasure; onDraw reads it without checking.
     */
    private lateinit var layout: Layout
    private val textPaint: TextPaint

    var actionText: String = " "
        set(value) {
            // Stored uppercased in the default locale. requestLayout is needed because the text
            // only reaches the layout during onMeasure.
            field = value.uppercase(Locale.getDefault())
            requestLayout()
        }

    var charactersText: String = " "
        set(value) {
            field = value.uppercase(Locale.getDefault())
            requestLayout()
        }

    init {
        contentInset = 0
        textPaint = TextPaint()
        // Makes sure onDraw is invoked for this view.
        setWillNotDraw(false)
    }

    /**
     * Returns the largest right edge of any line, which for left-aligned lines is the width of the
     * widest line. It is used to shrink a non-exact width to fit the text.
     */
    private fun maxLineWidth(layout: Layout): Float {
        var maxWidth = 0f
        for (lineNum in 0 until layout.lineCount) {
            maxWidth = maxFloat(maxWidth, layout.getLineRight(lineNum))
        }
        return maxWidth
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        canvas.save()
        canvas.translate((paddingLeft + contentInset).toFloat(), (paddingTop + contentInset).toFloat())
        layout.draw(canvas)
        canvas.restore()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // After a configuration change the screen check in onMeasure may select the other style
        // and inset, so the layout is rebuilt.
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (context.isScreen720()) {
            contentInset = 0
        } else {
            contentInset = CommonUtils.dpToRoundedPx(4, context)
        }
        val widthIsExact =
            MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
        // With no constraint, the text is first laid out without wrapping; otherwise it may use
        // the spec size minus padding and both insets.
        var widthBound =
            if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
                Integer.MAX_VALUE
            } else {
                MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight - contentInset * 2
            }

        if (context.isScreen720()) {
            val textBuilder = SpannableStringBuilder()
            val actionTextColor =
                ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorGrey600))
            // Each size and color span starts where its part is appended and ends at the current
            // length, so every span covers exactly one part. textPaint gets no text size of its
            // own; the AbsoluteSizeSpans supply the sizes.
            val actionTextColorSpanPos = textBuilder.length
            val actionTextSize = CommonUtils.dpToRoundedPx(30, context)
            val actionTextSizeSpan = AbsoluteSizeSpan(actionTextSize)
            val actionTextSizeSpanPos = textBuilder.length
            textBuilder
                .append(actionText)
            textBuilder
                .setSpan(actionTextSizeSpan, actionTextSizeSpanPos, textBuilder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            textBuilder
                .setSpan(actionTextColor, actionTextColorSpanPos, textBuilder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            val charactersTextColor =
                ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorGrey500))
            val charactersTextColorSpanPos = textBuilder.length
            val charactersTextSize = CommonUtils.dpToRoundedPx(8, context)
            val charactersTextSizeSpan = AbsoluteSizeSpan(charactersTextSize)
            val charactersTextSizeSpanPos = textBuilder.length
            textBuilder
                .append(charactersText)
            textBuilder
                .setSpan(charactersTextSizeSpan, charactersTextSizeSpanPos, textBuilder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            textBuilder
                .setSpan(charactersTextColor, charactersTextColorSpanPos, textBuilder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            val text = SpannedString(textBuilder)
            // When the width is not fixed, a trial layout measures the widest line and the final
            // layout is narrowed to it. Example: a widest line of 41.3 px gives 42.3, rounded to
            // 42 px.
            if (!widthIsExact) {
                val tempLayout =
                    StaticLayout.Builder.obtain(
                        text, 0, text.length, textPaint, widthBound
                    ).build()
                widthBound = (maxLineWidth(tempLayout) + 1).roundToInt()
            }
            layout = StaticLayout.Builder.obtain(
                text, 0, text.length, textPaint, widthBound
            )
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .build()
        } else {
            val textBuilder = SpannableStringBuilder()
            val actionTextColor =
                ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorGrey200))
            val actionTextColorSpanPos = textBuilder.length
            val actionTextSize = CommonUtils.dpToRoundedPx(30, context)
            val actionTextSizeSpan = AbsoluteSizeSpan(actionTextSize)
            val actionTextSizeSpanPos = textBuilder.length
            textBuilder.append(actionText)
            // The newline is appended inside the action spans, so the characters text begins on
            // the next line.
            textBuilder.append('\n')
            textBuilder
                .setSpan(actionTextSizeSpan, actionTextSizeSpanPos, textBuilder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            textBuilder
                .setSpan(actionTextColor, actionTextColorSpanPos, textBuilder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            val charactersTextColor =
                ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorGrey600))
            val charactersTextColorSpanPos = textBuilder.length
            val charactersTextSize = CommonUtils.dpToRoundedPx(13, context)
            val charactersTextSizeSpan = AbsoluteSizeSpan(charactersTextSize)
            val charactersTextSizeSpanPos = textBuilder.length
            textBuilder
                .append(charactersText)
            textBuilder
                .setSpan(charactersTextSizeSpan, charactersTextSizeSpanPos, textBuilder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            textBuilder
                .setSpan(charactersTextColor, charactersTextColorSpanPos, textBuilder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            val text = SpannedString(textBuilder)
            if (!widthIsExact) {
                val tempLayout =
                    StaticLayout.Builder.obtain(
                        text, 0, text.length, textPaint, widthBound
                    ).build()
                widthBound = (maxLineWidth(tempLayout) + 1).roundToInt()
            }
            // With a trial-narrowed width, centering happens within the widest line; with an exact
            // width, it spans the whole available width.
            layout = StaticLayout.Builder.obtain(
                text, 0, text.length, textPaint, widthBound
            )
                .setAlignment(Layout.Alignment.ALIGN_CENTER)
                .build()
        }

        // Example: a 42 px layout, a 10 px inset and 8 px of padding per side give 42 + 20 + 16 =
        // 78 px. That value is then clamped by an AT_MOST size or replaced by an EXACTLY size, and
        // UNSPECIFIED keeps it.
        var w = layout.width
        w += contentInset * 2
        w += paddingLeft
        w += paddingRight
        when (MeasureSpec.getMode(widthMeasureSpec)) {
            MeasureSpec.AT_MOST -> {
                val max = MeasureSpec.getSize(widthMeasureSpec)
                if (w > max) {
                    w = max
                }
            }
            MeasureSpec.EXACTLY -> w = MeasureSpec.getSize(widthMeasureSpec)
        }

        // The height adds the inset once plus 2 px, then the padding, and follows the same AT_MOST
        // and EXACTLY rules as the width.
        var h = layout.height + contentInset + 2
        h += paddingTop
        h += paddingBottom
        when (MeasureSpec.getMode(heightMeasureSpec)) {
            MeasureSpec.AT_MOST -> {
                val max = MeasureSpec.getSize(heightMeasureSpec)
                if (h > max) {
                    h = max
                }
            }
            MeasureSpec.EXACTLY -> h = MeasureSpec.getSize(heightMeasureSpec)
        }

        setMeasuredDimension(w, h)
    }
}
