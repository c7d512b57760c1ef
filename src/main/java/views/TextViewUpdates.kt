package views

import android.widget.TextView

/** Sets [text] on [view] unless it already shows it, so an unchanged rebind does not relayout. */
fun updateText(view: TextView, text: CharSequence?) {
    if (view.text?.toString() != text?.toString()) {
        view.text = text
    }
}
