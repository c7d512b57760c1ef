/*
 * Renders a status-bar action item as a text view with a leading icon, following the item's
 * LiveData only between bind and unbind. A status change rebuilds the icon, while label and
 * expanded changes both end in showLabel, which blanks the text unless the item is expanded.
 * Because observeForever is used, every bind needs a matching unbind to release this view.
 */
package statusitems

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import app.utils.UiText

/**
 * Shows an action item: its icon, in the colours of its status, and its label while expanded.
 */
class ActionItemView(context: Context, override val item: StatusItem.Action) :
    AppCompatTextView(context), StatusItemHolder {

    private val statusObserver = Observer<StatusItem.Status> { showStatus(it) }
    private var label: CharSequence = ""
    private var expanded = false
    private val labelObserver = Observer<UiText> { label = it.resolve(context); showLabel() }
    private val expandedObserver = Observer<Boolean> { expanded = it; showLabel() }

    /** Folds the label back once the item has been expanded for its delay. */
    val pendingRunnable = Runnable { item.expandedLiveData.value = false }

    init {
        gravity = Gravity.CENTER_VERTICAL
        // The padding setter takes raw pixels, not dp.
        compoundDrawablePadding = 8
        // Shows the item's own icon before any status arrives from bind.
        showStatus(StatusItem.Status.Plain)
    }

    override fun bind() {
        item.statusLiveData.observeForever(statusObserver)
        item.labelLiveData.observeForever(labelObserver)
        item.expandedLiveData.observeForever(expandedObserver)
    }

    override fun unbind() {
        item.statusLiveData.removeObserver(statusObserver)
        item.labelLiveData.removeObserver(labelObserver)
        item.expandedLiveData.removeObserver(expandedObserver)
    }

    /** The label shows only while the item is expanded. */
    private fun showLabel() {
        text = if (expanded) label else ""
    }

    private fun showStatus(status: StatusItem.Status) {
        // With BAR_SIZE 12 a Pair stack measures 12 by 24 pixels: the first bar fills the whole
        // drawable and the second, inset 12 from the top, covers the lower half, so the first
        // colour shows only on top.
        val icon = when (status) {
            StatusItem.Status.Plain -> ContextCompat.getDrawable(context, item.iconRes)
            is StatusItem.Status.Pair -> LayerDrawable(
                arrayOf(bar(status.first), bar(status.second))
            ).apply { setLayerInset(1, 0, BAR_SIZE, 0, 0) }
        }
        setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null)
    }

    private fun bar(color: Int) = GradientDrawable().apply {
        setColor(ContextCompat.getColor(context, color))
        setSize(BAR_SIZE, BAR_SIZE)
    }

    private companion object {
        const val BAR_SIZE = 12
    }
}
