/*
 * Shows one shared, non-cancelable progress dialog per activity on behalf of any number of
 * fragments. Each AutoProgress follows its fragment's view lifecycle and, on every change of its
 * flags, files itself into the Manager's active set or blocking set. The Manager is stored as a
 * tag on the activity's decor view. It shows the dialog only after the activity's onResume and
 * before its onDestroy, while at least one progress is active and none is blocking.
 */
package com.mibevo.neomobile.ui.utils

import android.annotation.TargetApi
import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.mibevo.neomobile.R

class AutoProgress(val fragment: Fragment, val textResId: Int = R.string.GENERIC__loading) {
    /**
     * Created on first use. A Manager left on the decor view is reused only if it belongs to this
     * same activity object; otherwise a new one replaces the tag. Every AutoProgress in one
     * activity therefore shares one Manager and one dialog.
     */
    val manager = lazy {
        val activity = fragment.requireActivity()
        val decorView = activity.window.decorView
        val manager = decorView.getTag(R.id.auto_progress_manager) as? Manager
            ?: Manager(activity).also { decorView.setTag(R.id.auto_progress_manager, it) }
        if (manager.activity === activity) {
            manager
        } else {
            val newManager = Manager(activity)
            decorView.setTag(R.id.auto_progress_manager, newManager)
            newManager
        }
    }

    /**
     * These three setters act only on a real change, and each change re-files this progress. The
     * first such call creates the Manager, and requireActivity throws if the fragment has no
     * activity yet.
     */
    var enabled = false
        set(value) {
            if (value != field) {
                field = value
                updateDialog()
            }
        }
    var descriptionResId = textResId
        set(value) {
            if (value != field) {
                field = value
                updateDialog()
            }
        }
    var visible = false
        set(value) {
            if (value != field) {
                field = value
                updateDialog()
            }
        }
    /**
     * True from the view's onResume until its onDestroy; while it is false this progress sits in
     * neither set, whatever its flags are.
     */
    var started = false

    init {
        // Attaches to the lifecycle of every view the fragment creates
        val lifecycleObserver = object: Observer<LifecycleOwner?>, DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                started = true
                updateDialog()
            }

            // Runs for each new view owner. The null value is skipped, so the lifecycle observer
            // is added once per view.
            override fun onChanged(owner: LifecycleOwner?) {
                if (owner != null) {
                    owner.lifecycle.addObserver(this)
                }
            }

            override fun onDestroy(owner: LifecycleOwner) {
                started = false
                updateDialog()
            }
        }
        fragment.viewLifecycleOwnerLiveData.observeForever(lifecycleObserver)
    }

    private fun updateDialog() {
        val manager = manager.value

        // Example: A is enabled and B is visible, both started. A goes into activeProgresses and B
        // into blockedProgresses, and the dialog stays dismissed until B's visible turns false.
        if (started && enabled) {
            manager.activeProgresses.add(this)
        } else {
            manager.activeProgresses.remove(this)
        }

        if (started && visible) {
            manager.blockedProgresses.add(this)
        } else {
            manager.blockedProgresses.remove(this)
        }
        manager.updateVisibility()

        // Runs even while the dialog is hidden, and the last caller's text wins for the shared
        // dialog. Nothing is set until the dialog's onCreate has filled dialogView.
        manager.dialog.setDescription(descriptionResId)
    }

    class Manager(val activity: FragmentActivity): DefaultLifecycleObserver {
        val dialog = ProgressDialog(activity)
        var started = false

        /**
         * These sets hold instances without their own equals, so each AutoProgress counts once
         * however often it is added.
         */
        val activeProgresses = hashSetOf<AutoProgress>()
        val blockedProgresses = hashSetOf<AutoProgress>()

        init {
            activity.lifecycle.addObserver(this)
        }

        override fun onResume(owner: LifecycleOwner) {
            started = true
            updateVisibility()
        }

        override fun onDestroy(owner: LifecycleOwner) {
            started = false
            updateVisibility()
        }

        // Shown only while some progress is active and none blocks it
        fun updateVisibility() {
            val visible = started && blockedProgresses.isEmpty() && activeProgresses.isNotEmpty()
            if (visible) {
                dialog.show()
            } else {
                dialog.dismiss()
            }
        }
    }

    class ProgressDialog(context: Context): Dialog(context, R.style.AppTheme_Transparent_Dialog) {
        init {
            // Back presses and outside taps do not close it.
            setCancelable(false)
        }

        var dialogView: View? = null

        override fun onCreate(savedInstanceState: Bundle?) {
            val dialogView = layoutInflater.inflate(R.layout.d_progress_dialog, null)
            val progressBar = dialogView.requireViewById<View>(R.id.progress_bar)
            progressBar.setAccessibilityDelegate(ProgressAccessibilityDelegate())
            // dialogView holds the progress bar, not the inflated root, so setDescription labels
            // the bar itself.
            this.dialogView = progressBar
            setContentView(dialogView)
            super.onCreate(savedInstanceState)
        }

        /**
         * Same behaviour as AccessibilityProgressBar's delegate: no item position and no state
         * description are reported.
         */
        class ProgressAccessibilityDelegate: View.AccessibilityDelegate() {
            override fun onInitializeAccessibilityEvent(host: View, event: AccessibilityEvent) {
                super.onInitializeAccessibilityEvent(host, event)
                event.itemCount = 0
                event.currentItemIndex = 0
            }

            @TargetApi(Build.VERSION_CODES.R)
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    info.stateDescription = null
                } else {
                    info.extras.putCharSequence("androidx.view.accessibility.AccessibilityNodeInfoCompat.STATE_DESCRIPTION_KEY", null)
                }
            }
        }

        fun setDescription(descriptionResId: Int) {
            dialogView?.let {
                it.contentDescription = context.getString(descriptionResId)
            }
        }
    }
}
