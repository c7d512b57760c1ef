/*
 * Shows a non-cancelable alert with three buttons and reports the user's choice to the parent
 * fragment, which must implement DeviceDetailsDialogCallback. Change network calls
 * onChangeNetworkClicked and then dismisses the fragment. Remove device calls
 * onRemoveDeviceClicked through RemoveDeviceClickListener. Close only dismisses the dialog.
 */
package com.mibevo.neomobile.features.torbevik.ui

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.logging.Logger2
import app.utils.LogLevel2
import app.utils.LogTagged
import com.mibevo.neomobile.R

class TorbevikDeviceDetailsDialog : DialogFragment() {
    companion object : LogTagged {
        override val logTag: String = TorbevikDeviceDetailsDialog::class.java.simpleName
    }

    /**
     * Callback for the parent fragment to receive button press messages
     */
    interface DeviceDetailsDialogCallback {
        /**
         * Called when the remove device button is pressed on the device dialog
         */
        fun onRemoveDeviceClicked()

        /**
         * Called when the change network button is pressed on the device dialog
         */
        fun onChangeNetworkClicked()
    }

    /**
     * Holds the callback captured in onCreateDialog. It calls no dismiss itself because
     * AlertDialog closes after a button's listener runs.
     */
    private class RemoveDeviceClickListener(private val callback: DeviceDetailsDialogCallback) :
        DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            Logger2.log(logTag, LogLevel2.Debug, "remove device clicked")
            callback.onRemoveDeviceClicked()
        }
    }

    /**
     * It has no state, so this one object is shared by every dialog instance.
     */
    private object DismissClickListener :
        DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            dialog!!.dismiss()
        }

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The cast throws unless the dialog was shown from a parent fragment's
        // childFragmentManager and that parent implements the callback.
        val callback: DeviceDetailsDialogCallback = parentFragment as DeviceDetailsDialogCallback
        // Back presses and outside taps do not close the dialog, so it can only be left through
        // one of its buttons.
        isCancelable = false

        val builder = AlertDialog.Builder(requireContext(), R.style.AlertDialogStyle_TorbeVik)
        // run applies the button setters to the same builder that setMessage returns.
        builder.setMessage(R.string.TORBEVIK__device_paired).run {
            setNeutralButton(R.string.TORBEVIK__change_network) { _, _ ->
                Logger2.log(logTag, LogLevel2.Debug, "change network clicked")
                callback.onChangeNetworkClicked()
                // This is DialogFragment.dismiss, which removes the fragment as well as the
                // dialog.
                dismiss()
            }
            setNegativeButton(R.string.GENERIC__close, DismissClickListener)
            setPositiveButton(R.string.TORBEVIK__remove_device, RemoveDeviceClickListener(callback))
        }

        return builder.create()
    }
}
