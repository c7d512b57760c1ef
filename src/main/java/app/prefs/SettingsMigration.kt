package app.prefs

import android.content.Context
import android.content.SharedPreferences
import app.utils.LogTagged

/**
 * These names must match the existing files exactly: an unknown name yields an empty store instead
 * of an error. MODE_PRIVATE keeps each file private to this app.
 */
class SettingsMigration(
    private val context: Context
) : LogTagged {

    override val logTag: String = "SettingsMigration"

    // ==============
    // SharedPreferences
    // ==============
    private val videoNeoPrefs: SharedPreferences =
        context.getSharedPreferences("VideoNeoMobile", Context.MODE_PRIVATE)

    private val tosPreferences: SharedPreferences =
        context.getSharedPreferences("VideoNeoMobile_TOS_PREFERENCES", Context.MODE_PRIVATE)

    private val tosLinksPrefs: SharedPreferences =
        context.getSharedPreferences("tos_links", Context.MODE_PRIVATE)

    private val tosDomainsPrefs: SharedPreferences =
        context.getSharedPreferences("tos_domains", Context.MODE_PRIVATE)

    private val tosAcceptedPrefs: SharedPreferences =
        context.getSharedPreferences("tos_accepted", Context.MODE_PRIVATE)
}
