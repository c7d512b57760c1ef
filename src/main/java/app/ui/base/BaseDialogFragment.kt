/*
 * Fragment base that builds an AlertDialog from its bound view and ties the dialog's lifetime to
 * the fragment's. onCreate obtains the subclass's builder, and onViewBound creates and shows the
 * dialog, linking its dismissal to removing the fragment. onDestroyView dismisses the dialog after
 * unhooking that link. A saved dismissed flag makes a restored, already-dismissed instance remove
 * itself at once. showDialogFragment uses logTag as the fragment tag.
 */
package app.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentManager

abstract class BaseDialogFragment<T : ViewDataBinding>(
    logTag: String,
    creator: (LayoutInflater, ViewGroup?, Boolean) -> T
) : BaseBindingFragment<T>(logTag, creator) {
    fun showDialogFragment(
        manager: FragmentManager,
        allowStateLoss: Boolean = false,
        replace: Boolean = false
    ) {
        val fragment = manager.findFragmentByTag(logTag)
        // With replace false, an existing fragment under the tag makes this a no-op. If the
        // existing fragment is a BaseDialogFragment, it is dismissed and this one is added. Any
        // other fragment is swapped through replaceFragment, and the method returns before the
        // add.
        if (fragment == null || replace) {
            if (replace && fragment != null) {
                if (fragment is BaseDialogFragment<*>) {
                    fragment.dismissFragment()
                } else {
                    manager.beginTransaction()
                        .apply {
                            FragmentTransactor(manager, this)
                                .replaceFragment(0, this@BaseDialogFragment, logTag)
                        }.run {
                            commit()
                        }
                    return
                }
            }

            manager.beginTransaction()
                .apply {
                    add(this@BaseDialogFragment, logTag)
                }.run {
                    if (allowStateLoss) {
                        commitAllowingStateLoss()
                    } else {
                        commit()
                    }
                }
        }
    }

    lateinit var dialogBuilder: AlertDialog.Builder
        private set
    var dialog: AlertDialog? = null
        private set

    private var dismissed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        dismissed = savedInstanceState?.getBoolean("dismissed") ?: false

        if (dismissed) {
            parentFragmentManager.beginTransaction().apply {
                FragmentTransactor(parentFragmentManager, this).removeFragment(this@BaseDialogFragment)
            }.run {
                commit()
            }
        }

        dialogBuilder = createDialogBuilder()
    }

    abstract fun createDialogBuilder(): AlertDialog.Builder

    override fun onViewBound(binding: T, savedInstanceState: Bundle?) {
        val dlg = view?.let {
            if (it.parent == null) {
                // A view that already has a parent cannot become the dialog's content, so the
                // dialog is built without it.
                dialogBuilder.setView(it).create()
            } else {
                dialogBuilder.create()
            }
        } ?: dialogBuilder.create()

        dlg.create()
        onDialogCreated(dlg)
        dlg.show()

        // Dismissing the dialog removes the fragment. onDestroyView clears this listener first, so
        // its own dismiss does not call back.
        dlg.setOnDismissListener { dismissFragment() }

        onDialogShown(dlg)
        dialog = dlg
    }

    open fun onDialogCreated(dialog: AlertDialog) {}

    open fun onDialogShown(dialog: AlertDialog) {}

    open fun onDialogDestroyed(dialog: AlertDialog) {}

    override fun onDestroyView() {
        super.onDestroyView()
        dialog?.also {
            onDialogDestroyed(it)
            it.setOnDismissListener(null)
            it.dismiss()
            dialog = null
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean("dismissed", dismissed)
    }

    fun dismissFragment() {
        if (dismissed) return
        dismissed = true

        // commitNow removes the fragment synchronously. A repeated call is stopped by the
        // dismissed flag above.
        if (this in parentFragmentManager.fragments) {
            parentFragmentManager.beginTransaction().apply {
                FragmentTransactor(parentFragmentManager, this).removeFragment(this@BaseDialogFragment)
            }.run {
                commitNow()
            }
        }
    }
}
