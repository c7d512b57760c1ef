/*
 * Renders closed-caption messages as a stack anchored to the bottom edge. Each entry shows the
 * participant name in bold, right-aligned in a left column, and the message body wraps beneath it.
 * The messages setter stores the list reversed and, once the view is laid out, relayoutMessages
 * turns each entry into a pair of StaticLayouts. onLayout sets drawBounds first, because the
 * rebuild stops as soon as the stacked body heights exceed its height. onDraw paints the pairs
 * upward from the bottom and centers the stack vertically when it is shorter than the area, while
 * onMeasure reserves height for maxLines lines of text.
 */
package com.mibevo.neomobile.ui.conference.in_call.closed_captioning

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.LeadingMarginSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.View
import app.mibevo.CaptionBackground
import app.mibevo.CaptionTextSize
import pelrator.CCMessage
import com.mibevo.neomobile.R
import app.util.CommonUtils.dpToRoundedPxDefault

class MibevoCCTextView(context: Context, attrs: AttributeSet?) :
        View(context, attrs, 0) {

    private val headerPaint: TextPaint
    private val bodyPaint: TextPaint
    private val maxLines: Int
    private val drawBounds = RectF()
    /**
     * Each pair is (header, body). Both are drawn from the same origin, so the header lands inside
     * the first-line indent of the body.
     */
    private val lineLayouts = mutableListOf<Pair<Layout, Layout>>()

    /**
     * Sum of the body heights from the last rebuild; onDraw uses it to center content shorter than
     * drawBounds.
     */
    private var contentHeight = 0

    var messages: List<CCMessage> = listOf()
        set(value) {
            // Reversed, so the last message of the given list is laid out first and ends up
            // nearest the bottom edge.
            field = value.asReversed()
            // Before the first layout pass drawBounds is still empty, so the rebuild is left to
            // onLayout.
            if (isLaidOut) {
                relayoutMessages()
            }
        }

    /**
     * The setter keeps both paints on one color, and the getter reads it back from the header
     * paint.
     */
    var textColor: Int
        get() {
            return headerPaint.color
        }
        set(value) {
            headerPaint.color = value
            bodyPaint.color = value
            invalidate()
        }

    var textSize: Float
        get() {
            return headerPaint.textSize
        }
        set(value) {
            headerPaint.textSize = value
            bodyPaint.textSize = value
            invalidate()
            // The line breaks and the measured height follow the size, so the view is measured and
            // its layouts are rebuilt again.
            requestLayout()
        }

    /**
     * The paints are created before textSize and textColor are assigned, because those setters
     * write straight into them.
     */
    init {
        val resources = context.resources

        maxLines = resources.getInteger(R.integer.cc_lines_number)
        headerPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).also {
            it.typeface = Typeface.DEFAULT_BOLD
        }
        bodyPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)

        textSize = CaptionTextSize.Medium.getTextSize(context)
        var bgType = CaptionBackground.Black
        textColor = bgType.getTextColor(context)
        setBackgroundColor(bgType.getBackgroundColor(context))
    }

    /**
     * With narrow set, the result is the single right-aligned, end-ellipsized name line; otherwise
     * the text wraps freely at lineWidth.
     */
    private fun buildLayout(text: CharSequence, paint: TextPaint, lineWidth: Int, narrow: Boolean): Layout {
        val builder = StaticLayout.Builder.obtain(text, 0, text.length, paint, lineWidth)
            .setUseLineSpacingFromFallbacks(true)
            .setIncludePad(false)
            .setLineSpacing(0f, 1.0f)

        if (narrow) {
            builder
                .setMaxLines(1)
                .setEllipsize(TextUtils.TruncateAt.END)
                .setAlignment(Layout.Alignment.ALIGN_OPPOSITE)
        }
        return builder.build()
    }

    private fun relayoutMessages() {
        if (width < 0 || height < 0) {
            lineLayouts.clear()
            return
        }

        lineLayouts.clear()

        // Example: a 40 px text size gives a 200 px indent, but in a 450 px wide view it is capped
        // at 150 px.
        var indent = (textSize * 5).toInt()
        val maxIndent = width / 3
        if (indent > maxIndent) indent = maxIndent

        var totalHeight = 0
        for (message in messages) {
            val headerLayout = buildLayout(message.participantName, headerPaint, indent, true)

            // The participant name is drawn right-aligned in a single line of the indent width.
            // The message body starts with a bold ": " after a first-line indent of the same width,
            // so it continues the name; the following lines use the full width.
            val builder = SpannableStringBuilder()
            val indentSpan = LeadingMarginSpan.Standard(indent, 0)

            // Only the first line gets the indent, the others start at the left edge
            val beginSpanMessage = builder.length
            val boldStart = builder.length
            builder.append(": ")
            builder.setSpan(StyleSpan(Typeface.BOLD), boldStart, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            // Leading and trailing whitespace of the message is dropped
            builder.append(message.text.trim().toString())
            builder.setSpan(indentSpan, beginSpanMessage, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            val bodyLayout = buildLayout(SpannedString(builder), bodyPaint,
                width - paddingStart - paddingEnd, false)

            lineLayouts += Pair(headerLayout, bodyLayout)

            totalHeight += bodyLayout.height
            // The entry that crosses the limit is still kept, so the topmost visible message may
            // be cut by the clip in onDraw; older entries are not laid out at all.
            if (totalHeight > drawBounds.height()) break
        }

        contentHeight = totalHeight
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        canvas.save()

        // Only leave the area that can be drawn on
        canvas.clipRect(drawBounds)

        var totalHeight = 0

        // Example: a 300 px tall area holding 100 px of content gives scrollY 100, so the stack
        // spans from 100 px to 200 px below the top.
        val scrollY = if (contentHeight < drawBounds.height()) {
            (drawBounds.height() - contentHeight) / 2
        } else {
            0f
        }

        lineLayouts.forEach { layouts ->
            totalHeight += layouts.second.height

            val drawX = paddingStart.toFloat()
            // Each entry is placed above the previous one, counting up from the bottom of the
            // drawable area.
            val drawY = drawBounds.bottom - totalHeight - scrollY

            val multilineSaveCount = canvas.save()
            canvas.translate(drawX, drawY)
            try {
                layouts.first.draw(canvas)
                layouts.second.draw(canvas)
            } finally {
                canvas.restoreToCount(multilineSaveCount)
            }
        }

        canvas.restore()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // drawBounds must be current before relayoutMessages runs, because the height limit of the
        // rebuild reads it.
        drawBounds.set(paddingLeft.toFloat(),
            paddingTop.toFloat(),
            (width - paddingEnd).toFloat(),
            (height - paddingBottom).toFloat())
        relayoutMessages()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        var preferredWidth = MeasureSpec.getSize(widthMeasureSpec)
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            // Without an exact width the view falls back to 100 dp.
            preferredWidth = dpToRoundedPxDefault(100)
        }

        // Height of one empty line in the header paint. Example: 3 lines of 20 px with 8 px of
        // padding at top and bottom measure 76 px, whatever the height spec asks for.
        val oneHeight = buildLayout("", headerPaint, preferredWidth, false).height
        val neededHeight = maxLines * oneHeight + paddingTop + paddingBottom

        setMeasuredDimension(preferredWidth, neededHeight)
    }
}
