/*
 * An autocomplete field that never filters on blank text and passes each chosen suggestion through
 * a caller-supplied callback before writing it.
 */
package com.mibevo.neomobile.ui.conference.in_call.invite

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatAutoCompleteTextView

class ContactsAutoCompleteEditText(
    context: Context,
    attrs: AttributeSet?
) : AppCompatAutoCompleteTextView(context, attrs, 0) {
    var onReplaceTextRequest: ((String) -> String?)? = null

    override fun enoughToFilter(): Boolean {
        return !text.isBlank() && super.enoughToFilter()
    }

    /**
     * If no callback is set or it returns null, the field text stays unchanged.
     */
    override fun replaceText(text: CharSequence?) {
        val replacement = onReplaceTextRequest?.invoke(text.toString())
        if (replacement != null) {
            super.replaceText(replacement)
        }
    }
}
