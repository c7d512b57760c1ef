/*
 * Exposes a ViewGroup's direct children as a Sequence, with a new ViewGroupIterator for each pass.
 */
package app.views

import android.view.View
import android.view.ViewGroup

class ViewGroupSequence(private val group: ViewGroup) : Sequence<View> {
    override fun iterator(): Iterator<View> = ViewGroupIterator(group)
}
