package app.util

import com.mibevo.neomobile.MibevoApplication

/**
 * The application, for code that has no context of its own. Set when the application attaches.
 */
val appContext: MibevoApplication
    get() = ViewUtils.getAppContext()
