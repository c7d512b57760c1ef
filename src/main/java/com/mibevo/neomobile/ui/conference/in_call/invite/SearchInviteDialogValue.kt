package com.mibevo.neomobile.ui.conference.in_call.invite

import android.app.Dialog
import androidx.fragment.app.Fragment
import com.mibevo.neomobile.utils.extensions.BaseLiveValue

/**
 * Holds a dialog for the fragment and dismisses the previous one when it is replaced or cleared.
 */
class SearchInviteDialogValue(
    owner: Fragment,
    observer: Fragment,
    oneTime: Boolean
) : BaseLiveValue<Dialog?>(observer, oneTime) {

    var dialog: Dialog? = null

    override fun computeValue(): Dialog? {
        return dialog
    }

    override fun storeValue(value: Dialog?) {
        if (dialog === value) {
            return
        }

        dialog?.dismiss()
        dialog = value
    }

    override fun clearValue() {
        dialog?.let {
            it.dismiss()
            dialog = null
        }
    }
}
