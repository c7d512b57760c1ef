/*
 * ProgressBar whose accessibility output leaves out its progress position. The nested delegate,
 * installed in init, zeroes each event's item count and index and clears the node's state
 * description.
 */
package com.mibevo.neomobile.ui.utils

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.ProgressBar

class AccessibilityProgressBar(context: Context, attrs: AttributeSet?): ProgressBar(context, attrs) {

    init {
        accessibilityDelegate = ProgressBarAccessibilityDelegate()
    }

    class ProgressBarAccessibilityDelegate: AccessibilityDelegate() {
        override fun onInitializeAccessibilityEvent(host: View, event: AccessibilityEvent) {
            super.onInitializeAccessibilityEvent(host, event)
            // Zeroing both overwrites whatever count and index the superclass call filled in.
            event.itemCount = 0
            event.currentItemIndex = 0
        }

        @TargetApi(Build.VERSION_CODES.R)
        override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            // stateDescription exists only from API 30 (R), so older devices get null under the
            // compat library's extras key instead. @TargetApi only silences lint for the guarded
            // call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                info.stateDescription = null
            } else {
                info.extras.putCharSequence("androidx.view.accessibility.AccessibilityNodeInfoCompat.STATE_DESCRIPTION_KEY", null)
            }
        }
    }
}
