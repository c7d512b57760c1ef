/*
 * A round contact avatar view that draws a placeholder circle, the contact's initials, an optional
 * photo that fades in, and an optional presence badge. Callers pass a contact through setSource.
 * While the view is attached to a window, it collects that contact's updates from the injected
 * contacts manager on the main thread and refreshes the name, badge level, photo and test
 * description. Glide loads photos into the inner AvatarTarget, which stores the drawable and
 * starts a 0-to-1 animator. Each frame of that animator sets the photo's alpha. onSizeChanged
 * fixes the square drawing area and text size that onDraw relies on.
 */
package com.mibevo.neomobile.ui.utils

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.LevelListDrawable
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.graphics.withTranslation
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.google.gson.JsonPrimitive
import com.mibevo.neomobile.R
import app.network.ContactsManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import uitest.AttributesBuilder
import util.initials
import kotlin.math.roundToInt
import app.mibevo.ContactPresence
import app.mibevo.MibevoContact
import app.mibevo.MibevoParticipant
import kotlin.math.min

/**
 * Show contact details view. Font color is white, font size scales.
 *
 * MibevoContactView is a View that can render both text and images. It accepts model entities as a source and
 * tracks contact changes itself.
 */
class MibevoContactView(context: Context, attrs: AttributeSet?) : View(context, attrs, 0), KoinComponent,
    ValueAnimator.AnimatorUpdateListener {

    /**
     * Koin injects this lazily, so it is first resolved when startContactTracking runs.
     */
    private val contactsManager: ContactsManager by inject()
    /**
     * Runs from 0 to 1. Each frame copies its fraction into animationProgress and redraws.
     */
    private val animator = ValueAnimator()
    /**
     * The largest square centred in the view, set in onSizeChanged. The placeholder, photo and
     * badge are all placed from it.
     */
    private val bounds = Rect()
    private val textPaint = TextPaint()
    private val statusDrawable: LevelListDrawable?
    private val placeholderDrawable: Drawable

    private var contactId = ""
    private var displayName = "Mibevo Contact"
    private var avatarDrawable: Drawable? = null
    /**
     * The photo's opacity from 0 to 1. While it is below 1, the initials still draw underneath.
     */
    private var animationProgress = 0.0f
    /**
     * The last photo URL requested. Comparing against it stops repeated emissions from reloading
     * the same image.
     */
    private var avatarUrl: String = ""
    private var textLayout: Layout? = null
    /**
     * The coroutine collecting contact updates. It is cancelled before every restart and on
     * detach, so at most one collector updates the view.
     */
    private var loadJob: Job? = null

    init {
        animator.setFloatValues(0.0f, 1.0f)
        animator.addUpdateListener(this)
        // Clears the will-not-draw flag so onDraw is called.
        setWillNotDraw(false)
        val a = context.obtainStyledAttributes(attrs, R.styleable.MibevoContactView, 0, 0)
        // Index 1: whether to show the presence status icon
        statusDrawable = if (a.getBoolean(1, false)) {
            val drawable = LevelListDrawable()
            for (status in ContactStatus.values()) {
                drawable.addLevel(status.ordinal, status.ordinal, ContextCompat.getDrawable(context, status.drawableId))
            }
            drawable
        } else {
            null
        }
        // Index 0: background drawable
        placeholderDrawable = a.getDrawable(0)
            ?: ContextCompat.getDrawable(context, R.drawable.circle_blue_gradient_without_border) as Drawable
        textPaint.color = Color.WHITE
        textPaint.typeface = DEFAULT_TYPEFACE
        a.recycle()
    }

    override fun onAnimationUpdate(animation: ValueAnimator) {
        animationProgress = animation.animatedFraction
        invalidate()
    }

    private fun startContactTracking() {
        // Stops the previous contact's collector so its emissions cannot overwrite the new
        // contact's state.
        loadJob?.cancel()
        val flow = contactsManager.getContactById(contactId)
        // Dispatchers.Main.immediate keeps all view changes on the main thread. The job's lifetime
        // depends only on loadJob being cancelled, not on the scope.
        loadJob = GlobalScope.launch(Dispatchers.Main.immediate) {
            flow.filterNotNull().collect {
                // Update contacts description
                val uiTest = getTag(R.id.ui_test_values) as? AttributesBuilder ?: AttributesBuilder().also { ab ->
                    setTag(R.id.ui_test_values, ab)
                }
                // The builder is created once and kept in the view tag. Its JSON gets the presence
                // name and whether a photo exists, and its string form becomes the
                // contentDescription.
                uiTest.json.addProperty("presence", it.presenceState.name)
                uiTest.json.add("custom_avatar", JsonPrimitive(it.photo.isNotEmpty()))
                contentDescription = uiTest.toString()
                // Empty names are ignored, so the name from setSource stays in place.
                if (displayName != it.name && it.name.isNotEmpty()) {
                    displayName = it.name
                    rebuildLayout()
                    invalidate()
                }
                statusDrawable?.let { drawable ->
                    val status = ContactStatus.values().firstOrNull { status -> status.status == it.presenceState }
                        ?: ContactStatus.Offline
                    // Presence values with no matching entry fall back to Offline. For example,
                    // any presence other than Available, DoNotDisturb or Unavailable selects level
                    // 2.
                    drawable.level = status.ordinal
                    invalidate()
                }

                // Only a new, non-empty URL starts a load. An empty photo keeps whatever avatar is
                // already shown.
                if (avatarUrl != it.photo && it.photo.isNotEmpty()) {
                    avatarUrl = it.photo
                    Glide.with(context).load(avatarUrl).circleCrop().into(AvatarTarget())
                }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startContactTracking()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Forces the fade to its end, so after reattaching, a loaded photo draws fully opaque.
        animator.cancel()
        animationProgress = 1.0f
        loadJob?.cancel()
    }

    override fun onDraw(canvas: Canvas) {
        // Draw default drawable first
        placeholderDrawable.bounds = bounds
        placeholderDrawable.draw(canvas)
        // Draw the initials
        if (avatarDrawable == null || animationProgress < 1.0f) {
            textLayout?.let {
                // Centres the layout. For example, a 200px-high view with a 60px-high layout gives
                // ty = 70.
                val tx = (width - it.width) / 2.0f
                val ty = (height - it.height) / 2.0f
                canvas.save()
                canvas.translate(tx, ty)
                it.draw(canvas)
                canvas.restore()
            }
        }
        // Draw the image
        avatarDrawable?.let {
            it.bounds = bounds
            // Maps progress to 0–255. For example, a progress of 0.5 gives alpha 127.
            it.alpha = (255 * animationProgress).toInt()
            it.draw(canvas)
        }
        // Draw status
        statusDrawable?.let {
            // For a 100px square: halfIcon is 50, iconRadius is 15, and the badge centre sits 35px
            // right of and below the square's centre. The badge is drawn in a 30x30 box at the
            // lower right.
            val halfIcon = min(bounds.width(), bounds.height()) / 2
            val iconRadius = (halfIcon * 0.3f).roundToInt()
            val dx = bounds.centerX() + halfIcon * 0.7f
            val dy = bounds.centerY() + halfIcon * 0.7f
            canvas.withTranslation(x = dx - iconRadius, y = dy - iconRadius) {
                it.setBounds(0, 0, 2 * iconRadius, 2 * iconRadius)
                it.draw(canvas)
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // For example, w=300 and h=200 give dim=200 and an offset of (50,0), which centres the
        // square horizontally.
        val dim = min(w, h)
        bounds.set(0, 0, dim, dim)
        bounds.offset((w - dim) / 2, (h - dim) / 2)
        // The initials' size is 40% of the square's side.
        textPaint.textSize = dim * 0.4f
        rebuildLayout()
    }

    private fun rebuildLayout() {
        val text = displayName.initials()
        // Uses the full view width and centred alignment, limited to one line. The layout is
        // rebuilt whenever the name or size changes.
        textLayout = StaticLayout.Builder.obtain(text, 0, text.length, textPaint, width)
            .setMaxLines(1)
            .setAlignment(Layout.Alignment.ALIGN_CENTER)
            .build()
    }

    /**
     * Set a [MibevoParticipant] content as a contact source.
     *
     * @param participant - a [MibevoParticipant] that provides initial values for the view.
     */
    fun setSource(participant: MibevoParticipant) {
        // Only the participant's id and name are carried over.
        setSource(MibevoContact(id = participant.id, name = participant.name))
    }

    /**
     *  Set a [MibevoContact] as a contact source.
     *
     * @param contact - a contact that provides initial values for the view.
     */
    fun setSource(contact: MibevoContact) {
        // The same id returns early, so a new name under an unchanged id shows only when tracking
        // emits it.
        if (contactId == contact.id) return
        contactId = contact.id
        displayName = contact.name
        // Clears the URL and any pending Glide request, so the next emission loads the new
        // contact's photo. Progress set to 1 means no fade is pending.
        avatarUrl = ""
        Glide.with(context).clear(this)
        avatarDrawable = null
        animationProgress = 1.0f
        rebuildLayout()
        // When not attached, onAttachedToWindow starts tracking later.
        if (isAttachedToWindow) startContactTracking()
        invalidate()
    }

    private inner class AvatarTarget : CustomViewTarget<View, Drawable>(this@MibevoContactView) {
        override fun onLoadFailed(errorDrawable: Drawable?) {
            this@MibevoContactView.avatarDrawable = errorDrawable
            this@MibevoContactView.invalidate()
        }

        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            this@MibevoContactView.avatarDrawable = resource
            // The fade runs only when Glide supplies a transition. Otherwise the photo draws at
            // whatever opacity animationProgress already holds.
            if (transition != null) {
                animator.start()
            }
            this@MibevoContactView.invalidate()
        }

        override fun onResourceCleared(placeholder: Drawable?) {
            // The placeholder may be null, which makes onDraw show the initials again.
            this@MibevoContactView.avatarDrawable = placeholder
            this@MibevoContactView.invalidate()
        }
    }

    /**
     * Contact status and the status image shown for it.
     *
     * @param drawableId - drawable resource id of contact status image
     * @param status - presence status value from [ContactPresence]
     */
    enum class ContactStatus(val drawableId: Int, val status: ContactPresence) {
        /**
         * The declaration order sets each ordinal, which is also its level in statusDrawable.
         */
        Available(R.drawable.contact_status_online, ContactPresence.Available),
        DoNotDisturb(R.drawable.contact_status_busy, ContactPresence.DoNotDisturb),
        Offline(R.drawable.contact_status_offline, ContactPresence.Unavailable)
    }

    companion object {
        /**
         * One typeface shared by every instance's text paint.
         */
        val DEFAULT_TYPEFACE: Typeface = Typeface.create("sans-serif", Typeface.NORMAL)
    }
}
