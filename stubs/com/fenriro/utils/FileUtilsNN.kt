// Stand-in for the background-effect SDK's file helper (no registry serves that SDK): it keeps
// the application context whose files directory the effect code works in.
package com.fenriro.utils

import android.content.Context

object FileUtilsNN {
    @JvmStatic
    var context: Context? = null
        private set

    @JvmStatic
    fun setContext(context: Context) {
        this.context = context.applicationContext
    }
}
