package util

import androidx.fragment.app.FragmentManager

/** Pops every entry of the back stack (asynchronously, like popBackStack). */
fun FragmentManager.popAllBackStack() {
    popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
}

/** Pops every entry of the back stack before returning. */
fun FragmentManager.popAllBackStackNow() {
    popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
}
