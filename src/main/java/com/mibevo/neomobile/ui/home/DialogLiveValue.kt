/*
 * Holds at most one dialog. Storing a different dialog dismisses the previous one, storing the
 * same instance again does nothing, and clearing dismisses the dialog and forgets it.
 */
package com.mibevo.neomobile.ui.home

import android.app.Dialog
import androidx.fragment.app.Fragment
import com.mibevo.neomobile.utils.extensions.BaseLiveValue

class DialogLiveValue(fragment: Fragment) : BaseLiveValue<Dialog?>(fragment, true) {
    private var value: Dialog? = null

    override fun computeValue(): Dialog? = value

    override fun clearValue() {
        value?.run {
            dismiss()
            this@DialogLiveValue.value = null
        }
    }

    override fun storeValue(v: Dialog?) {
        if (value === v) {
            return
        }

        value?.dismiss()
        value = v
    }
}
