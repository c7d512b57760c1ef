package app.util

import androidx.fragment.app.FragmentManager

/**
 * Pops every entry of the back stack, when the manager next runs its transactions.
 */
fun FragmentManager.popAllBackStack() {
    popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
}

/**
 * Pops every entry of the back stack at once.
 */
fun FragmentManager.popAllBackStackNow() {
    popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
}
