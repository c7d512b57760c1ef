/*
 * Opens five private SharedPreferences files when it is constructed and exposes them as
 * properties. One is the main store, and four hold terms-of-service data, including one whose
 * property is named obsolete. Apart from supplying the LogTagged tag, the class has no behavior of
 * its own.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences
import app.utils.LogTagged

class SettingsMigration(
    val context: Context
) : LogTagged {

    override val logTag: String = "SettingsMigration"

    // ==============
    // SharedPreferences
    // ==============
    val preferences: SharedPreferences =
        context.getSharedPreferences("VideoNeoMobile", Context.MODE_PRIVATE)

    val obsoleteTosPreferences: SharedPreferences =
        context.getSharedPreferences("VideoNeoMobile_TOS_PREFERENCES", Context.MODE_PRIVATE)

    val tosLinksPreferences: SharedPreferences =
        context.getSharedPreferences("tos_links", Context.MODE_PRIVATE)

    val tosDomainsPreferences: SharedPreferences =
        context.getSharedPreferences("tos_domains", Context.MODE_PRIVATE)

    val tosAcceptedPreferences: SharedPreferences =
        context.getSharedPreferences("tos_accepted", Context.MODE_PRIVATE)
}
