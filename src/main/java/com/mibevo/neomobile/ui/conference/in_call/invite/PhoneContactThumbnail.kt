/*
 * Draws a contact avatar: a square placeholder centred in the view, the contact's initials over it
 * while no picture is present, and a circle-cropped picture loaded by Glide on top. setSource
 * stores the label, clears the picture and starts a load whose target writes the result into
 * loadedDrawable and redraws. onSizeChanged recomputes the square bounds, the text size and the
 * initials layout, so the layout only fits once the view has a size.
 */
package com.mibevo.neomobile.ui.conference.in_call.invite

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import app.invite.PhoneContactUiModel
import com.bumptech.glide.Glide
import com.mibevo.neomobile.R
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import util.initials

class PhoneContactThumbnail(context: Context, attrs: AttributeSet?) : View(context, attrs, 0) {
    private var label = "Contact"
    private val bounds = Rect()
    private var loadedDrawable: Drawable? = null
    private val placeholder: Drawable
    private val textPaint = TextPaint()
    private var layout: Layout? = null

    init {
        setWillNotDraw(false)
        val backgroundAttrs = context.obtainStyledAttributes(attrs, R.styleable.PhoneContactThumbnail, 0, 0)
        // Index 0 is the first attribute of the PhoneContactThumbnail styleable; when it is unset,
        // the grey circle drawable is used.
        placeholder = backgroundAttrs.getDrawable(0)
            ?: context.getDrawable(R.drawable.circle_grey)
                    as Drawable

        textPaint.color = Color.WHITE

        textPaint.typeface = lightTypeface

        backgroundAttrs.recycle()
    }

    private fun updateLayout() {
        val text = label.initials()
        // The layout wraps to the view width, which is 0 before the first layout pass;
        // onSizeChanged rebuilds it once the real size is known.
        layout = StaticLayout.Builder.obtain(text, 0, text.length, textPaint, width)
            .setMaxLines(1)
            .setAlignment(Layout.Alignment.ALIGN_CENTER)
            .build()
    }

    override fun onDraw(canvas: Canvas) {
        placeholder.bounds = bounds
        placeholder.draw(canvas)

        // The label is only drawn while no picture is shown
        if (loadedDrawable == null) {
            layout?.let {
                canvas.save()
                canvas.translate(
                    (width - it.width) / 2f, (height - it.height) / 2f
                )
                it.draw(canvas)
                canvas.restore()
            }
        }

        loadedDrawable?.let {
            it.bounds = bounds
            it.draw(canvas)
        }
    }

    override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
        super.onSizeChanged(width, height, oldWidth, oldHeight)
        // Example: a 200x120 view gives a 120-pixel square offset by (40, 0) and a text size of
        // 48.
        val size = minOf(width, height)
        bounds.set(0, 0, size, size)
        bounds.offset((width - size) / 2, (height - size) / 2)
        textPaint.textSize = size * 0.4f
        updateLayout()
    }

    fun setSource(source: PhoneContactUiModel?) {
        // Cancels any load still running for this view, so an earlier contact's picture cannot
        // arrive after the new one.
        Glide.with(context).clear(this)
        if (source == null) {
            label = ""
            loadedDrawable = null
            updateLayout()
            invalidate()
            return
        }

        label = source.name
        // Cleared before the new load starts, so the initials show until a picture arrives.
        loadedDrawable = null
        source.thumbnailUri?.let {
            val request = Glide.with(context).load(it).circleCrop()
            request.into(ThumbnailTarget())
        }

        updateLayout()
        invalidate()
    }

    private inner class ThumbnailTarget : CustomViewTarget<PhoneContactThumbnail, Drawable>(this@PhoneContactThumbnail) {
        override fun onLoadFailed(drawable: Drawable?) {
            // The drawable passed on failure replaces the picture; when it is null, the initials
            // are drawn again.
            loadedDrawable = drawable
            invalidate()
        }

        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            loadedDrawable = resource
            invalidate()
        }

        override fun onResourceCleared(drawable: Drawable?) {
            loadedDrawable = drawable
            invalidate()
        }
    }

    companion object {
        private val lightTypeface =
            Typeface.create("sans-serif-light", Typeface.BOLD)
    }
}
