// Stand-in for the background-effect SDK's context holder (no registry serves that SDK): it keeps
// the application context that the effect code reads its files through.
package com.fenriro.sdk.utils

import android.content.Context

object ContextProvider {
    @JvmStatic
    var context: Context? = null
        private set

    @JvmStatic
    fun setContext(context: Context) {
        this.context = context.applicationContext
    }
}
