/*
 * Autocomplete field that filters at any text length and calls pasteListener after a paste menu
 * action.
 */
package com.mibevo.neomobile.ui.auth.portal

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatAutoCompleteTextView

class MibevoAutoCompleteEditText(context: Context, attrs: AttributeSet?) : AppCompatAutoCompleteTextView(context, attrs, 0) {
    var pasteListener: () -> Unit = {}

    /**
     * Filtering starts even when no character has been typed.
     */
    override fun enoughToFilter(): Boolean = true

    override fun onTextContextMenuItem(id: Int): Boolean {
        val isUsed = super.onTextContextMenuItem(id)
        if (id == android.R.id.paste || id == android.R.id.pasteAsPlainText) {
            // Runs after super, so the pasted text is already in the field when the listener
            // fires.
            pasteListener.invoke()
        }
        return isUsed
    }
}
