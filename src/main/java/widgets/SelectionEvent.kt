package widgets

import android.widget.TextView

/** The keyboard action on a text field that a [PhoneKeyHandler] is told of. */
class SelectionEvent(val view: TextView, val actionId: Int)
