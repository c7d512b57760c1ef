package listeners

import android.view.View
import statusitems.StatusItem

/** A tap on a status-bar action runs the item's action. */
class OnClickAction(private val item: StatusItem.Action) : View.OnClickListener {
    override fun onClick(view: View) {
        item.onClick(item)
    }
}
