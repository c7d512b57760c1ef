/*
 * Walks a ViewGroup's children by index, reading childCount live so that removals are seen.
 */
package app.views

import android.view.View
import android.view.ViewGroup

class ViewGroupIterator(private val group: ViewGroup) : MutableIterator<View> {
    private var index: Int = 0

    override fun hasNext() = (index < group.childCount)

    override fun next(): View = group.getChildAt(index++) ?: throw IndexOutOfBoundsException()

    override fun remove() {
        // Steps index back so that the child shifting into the freed slot is returned next.
        group.removeViewAt(--index)
    }
}
