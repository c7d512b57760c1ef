/*
 * Keeps the app's settings in one private SharedPreferences file and exposes each setting as a
 * typed Preference built from a key plus a read function and a write function. Construction first
 * runs a one-time migration through SettingsMigration: it copies per-user preference files into
 * prefixed keys, converts the old portal history format, and moves old terms-of-service entries
 * into separate link, domain and accepted stores before clearing the old store. Kotlin initializes
 * properties and init blocks in source order, so the migration finishes before any Preference
 * below it is built. The companion objects are stateless converters between stored strings or
 * booleans and the values callers use.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.databinding.ObservableField
import app.utils.toAccessToken
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.mibevo.neomobile.R
import java.io.File
import app.logging.log
import app.log.LogFilter
import app.mibevo.MibevoPortal
import app.utils.AccessToken
import app.utils.EncryptionUtils
import app.utils.LogLevel2

class PrefsStore(
    context: Context
) {
  val appContext = context

  /**
   * Read and written by every Preference declared after the init block.
   */
  val preferences = context.getSharedPreferences("VideoNeoMobile", Context.MODE_PRIVATE)
  val portalKeyObservable = ObservableField("")

  init {
    // Move per-user preference files and the old terms-of-service entries into the current stores
    val migration = SettingsMigration(context)

    val dataDir = migration.context.applicationInfo.dataDir
    // listFiles returns null when the directory is missing or unreadable, and then the per-user
    // step is skipped.
    val files = File(dataDir, "shared_prefs").listFiles()
    if (files != null) {
      // Group 1 is the file name without ".xml" and group 2 is the user id, so
      // "USERS_PER_PORTAL_PREFIXUser_12_a.xml" gives "USERS_PER_PORTAL_PREFIXUser_12_a" and
      // "User_12"; a name with nothing between the digits and ".xml" does not match, because a
      // non-digit must follow the digits.
      val userPrefsRegex = Regex("(^USERS_PER_PORTAL_PREFIX(User_\\d+)\\D.*)\\.xml$")
      for (file in files) {
        if (file.isFile) {
          val match = userPrefsRegex.matchEntire(file.name)
          if (match != null) {
            val userId = match.groupValues[2]
            val userPrefsName = match.groupValues[1]
            val userPreferences = migration.context.getSharedPreferences(userPrefsName, Context.MODE_PRIVATE)
            val editor = migration.preferences.edit()
            for ((prefKey, value) in userPreferences.all) {
              // With the user id "User_12" and the key "volume", the new key is
              // "user_User_12_volume".
              val newKey = "user_" + userId + "_" + prefKey
              // Only the five scalar types are copied; any other value, such as a string set,
              // matches no branch and is dropped.
              when (value) {
                is Int -> editor.putInt(newKey, value)
                is Long -> editor.putLong(newKey, value)
                is Float -> editor.putFloat(newKey, value)
                is String -> editor.putString(newKey, value)
                is Boolean -> editor.putBoolean(newKey, value)
              }
            }
            editor.apply()
            // The source file is deleted once its entries are queued, so the next start finds
            // nothing to copy from it.
            file.delete()
          }
        }
      }
    }

    val historyEditor = migration.preferences.edit()
    migration.log(LogLevel2.Debug, "migratePortalHistory: started")
    // The labelled run lets the catch block leave early without apply, so a failed parse writes
    // nothing and the old key stays for the next start.
    run migratePortalHistory@{
      val history = migration.preferences.getString("NEW_PORTAL_HISTORY_KEY", "")
      if (!history.isNullOrEmpty()) {
        val portals = JsonArray()
        try {
          val array = JsonParser.parseString(history).asJsonArray
          // Elements that are not objects are skipped, and each object adds its "mPortal" string,
          // so [{"mPortal":"p1"}] becomes ["p1"].
          for (element in array.filterIsInstance<JsonObject>()) {
            val portal = element.get("mPortal").asString
            migration.log(LogLevel2.Debug, "migrateTosDomains: portal = $portal")
            portals.add(portal)
          }
        } catch (e: Exception) {
          migration.log(LogLevel2.Warning, "migratePortalHistory: failed\n${e.message}\n${Log.getStackTraceString(e)}")
          return@migratePortalHistory
        }
        historyEditor.putString("PORTAL_HISTORY", portals.toString())
        historyEditor.remove("NEW_PORTAL_HISTORY_KEY")
      }
      migration.log(LogLevel2.Debug, "migratePortalHistory: finished")
      historyEditor.apply()
    }

    // The terms-of-service steps run only while the old store still holds entries, and that store
    // is cleared at the end.
    if (migration.obsoleteTosPreferences.all.isNotEmpty()) {
      val linksEditor = migration.tosLinksPreferences.edit()
      migration.log(LogLevel2.Debug, "migrateTosLinks: started")
      // The key "TOS_PER_DOMAIN_x" is stored as "x" in the links store; the group may be empty,
      // giving the key "".
      val tosLinkRegex = Regex("^TOS_PER_DOMAIN_(.*)?")
      for (key in migration.obsoleteTosPreferences.all.keys) {
        val match = tosLinkRegex.matchEntire(key) ?: continue
        val domain = match.groupValues[1]
        val value = migration.obsoleteTosPreferences.getString(key, "")
        migration.log(LogLevel2.Debug, "migrateTosLinks: domain = $domain, value = $value")
        linksEditor.putString(domain, value)
      }
      migration.log(LogLevel2.Debug, "migrateTosLinks: finished")
      linksEditor.apply()

      val domainsEditor = migration.tosDomainsPreferences.edit()
      migration.log(LogLevel2.Debug, "migrateTosDomains: started")
      run migrateTosDomains@{
        val tenants = migration.obsoleteTosPreferences.getString("DEFAULT_TENANTS_JSON", "")
        if (!tenants.isNullOrEmpty()) {
          try {
            for ((tenantKey, tenantValue) in JsonParser.parseString(tenants).asJsonObject.entrySet()) {
              // Every "*" is removed from a tenant key, so "*.corp" is stored as ".corp".
              val domain = tenantKey.replace("*", "")
              // asString throws for a value that is not a primitive, and the catch then skips
              // apply, so no domains from this run are written.
              val value = tenantValue.asString
              migration.log(LogLevel2.Debug, "migrateTosDomains: domain = $domain, value = $value")
              domainsEditor.putString(domain, value)
            }
          } catch (e: Exception) {
            migration.log(LogLevel2.Warning, "migrateTosDomains: failed\n${e.message}\n${Log.getStackTraceString(e)}")
            return@migrateTosDomains
          }
        }
        migration.log(LogLevel2.Debug, "migrateTosDomains: finished")
        domainsEditor.apply()
      }

      val acceptedEditor = migration.tosAcceptedPreferences.edit()
      migration.log(LogLevel2.Debug, "migrateTosAccepted: started")
      // The key "ACCEPTED_DOMAIN_x" is stored as "x" in the accepted store, with its old string
      // value.
      val acceptedRegex = Regex("^ACCEPTED_DOMAIN_(.*)?")
      for (key in migration.obsoleteTosPreferences.all.keys) {
        val match = acceptedRegex.matchEntire(key) ?: continue
        val domain = match.groupValues[1]
        val value = migration.obsoleteTosPreferences.getString(key, "")
        migration.log(LogLevel2.Debug, "migrateTosAccepted: domain = $domain, value = $value")
        acceptedEditor.putString(match.groupValues[1], migration.obsoleteTosPreferences.getString(key, ""))
      }
      migration.log(LogLevel2.Debug, "migrateTosAccepted: finished")
      acceptedEditor.apply()

      // Clearing runs even when the tenants step returned early, so data that failed to parse is
      // removed and not tried again.
      val obsoleteEditor = migration.obsoleteTosPreferences.edit()
      obsoleteEditor.clear()
      obsoleteEditor.apply()
    }
  }

  /**
   * Receives the same preferences and the observable declared above.
   */
  val portalKeySync = UserSettings(preferences, portalKeyObservable)

  /**
   * A true value stores the current EULA version string and false stores "", while the reader
   * treats any non-empty string as agreed, so a version stored earlier also counts.
   */
  val eulaAgreed: Preference<Boolean> = Preference(preferences, "EULA_AGREE_STATE", ReadEulaAgreed) { key, eulaAgreed ->
    putString(key, if (eulaAgreed) appContext.getString(R.string.EULA_version) else "")
  }

  val portalKey = Preference(preferences, "PORTAL_KEY", ReadPortalKey, WritePortalKey)
  val portalHistory = Preference(preferences, "PORTAL_HISTORY", ReadPortalHistory, WritePortalHistory)
  val userName = Preference(preferences, "USER_NAME_KEY", ReadUserName, WriteUserName)
  val guestName = Preference(preferences, "GUEST_NAME_KEY", ReadGuestName, WriteGuestName)
  val autologin = Preference(preferences, "IS_AUTOLOGIN", ReadAutologin, WriteAutologin)
  val accessToken = Preference(preferences, "ACCESS_TOKEN_KEY", ReadAccessToken, WriteAccessToken)
  val licenseKey = Preference(preferences, "LICENSE_KEY", ReadLicenseKey, WriteLicenseKey)
  val logFilterConfig = Preference(preferences, "LOG_FILTER_CONFIG_KEY", ReadLogFilterConfig, WriteLogFilterConfig)
  val keepAliveEnabled = Preference(preferences, "KEEP_ALIVE_SERVICE_ENABLED", ReadKeepAliveEnabled, WriteKeepAliveEnabled)
  val remoteCameraDialogNeverShowing = Preference(preferences, "REMOTE_CAMERA_DIALOG_NEVER_SHOWING", ReadRemoteCameraDialogNever, WriteRemoteCameraDialogNever)
  val torbevikDeviceRemoved = Preference(preferences, "TORBEVIK_DEVICE_REMOVED", ReadTorbevikDeviceRemoved, WriteTorbevikDeviceRemoved)
  val playStoreSurveyRequested = Preference(preferences, "PLAY_STORE_SURVEY_REQUESTED", ReadPlayStoreSurveyRequested, WritePlayStoreSurveyRequested)

  companion object {
    // Used as the stored filter configuration when LOG_FILTER_CONFIG_KEY is absent.
    val defaultLogFilter = LogFilter.toConfig(emptySet())

    object ReadEulaAgreed : (SharedPreferences, String) -> Boolean {
      override fun invoke(sp: SharedPreferences, key: String): Boolean = !sp.getString(key, "").isNullOrEmpty()
    }

    // The boolean readers here and below return false when their key is absent.
    object ReadKeepAliveEnabled : (SharedPreferences, String) -> Boolean {
      override fun invoke(sp: SharedPreferences, key: String): Boolean = sp.getBoolean(key, false)
    }

    object WriteKeepAliveEnabled : (SharedPreferences.Editor, String, Boolean) -> Unit {
      override fun invoke(editor: SharedPreferences.Editor, k: String, v: Boolean) {
        editor.putBoolean(k, v)
      }
    }

    object ReadAutologin : (SharedPreferences, String) -> Boolean {
      override fun invoke(sp: SharedPreferences, key: String): Boolean = sp.getBoolean(key, false)
    }

    object WriteAutologin : (SharedPreferences.Editor, String, Boolean) -> Unit {
      override fun invoke(editor: SharedPreferences.Editor, k: String, v: Boolean) {
        editor.putBoolean(k, v)
      }
    }

    object ReadGuestName : (SharedPreferences, String) -> String {
      override fun invoke(sp: SharedPreferences, key: String): String = sp.getString(key, "").orEmpty()
    }

    object WriteGuestName : (SharedPreferences.Editor, String, String) -> Unit {
      override fun invoke(editor: SharedPreferences.Editor, k: String, v: String) {
        editor.putString(k, v)
      }
    }

    object ReadUserName : (SharedPreferences, String) -> String {
      override fun invoke(sp: SharedPreferences, key: String): String = sp.getString(key, "").orEmpty()
    }

    object WriteUserName : (SharedPreferences.Editor, String, String) -> Unit {
      override fun invoke(editor: SharedPreferences.Editor, k: String, v: String) {
        editor.putString(k, v)
      }
    }

    object ReadLicenseKey : (SharedPreferences, String) -> String {
      /**
       * An empty or missing value reads as "" without calling decrypt.
       */
      override fun invoke(sp: SharedPreferences, key: String): String {
        return with(sp.getString(key, "")) {
          when (isNullOrEmpty()) {
            true -> ""
            false -> try {
              // A decryption failure is logged and rethrown, so the caller of the read gets the
              // exception and not a fallback value.
              EncryptionUtils.decrypt(this!!, "PLACEHOLDER_ENCRYPTION_PASSWORD")
            } catch (e: Exception) {
              EncryptionUtils.log(LogLevel2.Error, "decrypt: failed\n${e.message}\n${Log.getStackTraceString(e)}")
              throw e
            }
          }
        }
      }
    }

    object WriteLicenseKey : (SharedPreferences.Editor, String, String) -> Unit {
      override fun invoke(editor: SharedPreferences.Editor, k: String, v: String) {
        @Suppress("NAME_SHADOWING")
        val v: String = with(v) {
          when (isNullOrEmpty()) {
            true -> {
              throw Exception("Encryption has failed. Text or password is empty")
            }

            false -> try {
              // A new 8-byte random salt is drawn on every write and passed both to key derivation
              // and to encrypt.
              val salt = ByteArray(8)
              EncryptionUtils.random.nextBytes(salt)
              EncryptionUtils.encrypt(this, EncryptionUtils.deriveKey(salt, "PLACEHOLDER_ENCRYPTION_PASSWORD"), salt)
            } catch (e: Exception) {
              EncryptionUtils.log(LogLevel2.Error, "encrypt: failed\n${e.message}\n${Log.getStackTraceString(e)}")
              throw e
            }
          }
        }

        // Stores the encrypted text from the block above and not the value passed in, which the
        // local val shadows.
        editor.putString(k, v)
      }
    }

    object ReadLogFilterConfig : (SharedPreferences, String) -> String {
      override fun invoke(sp: SharedPreferences, key: String): String = sp.getString(key, defaultLogFilter).orEmpty()
    }

    object WriteLogFilterConfig : (SharedPreferences.Editor, String, String) -> Unit {
      override fun invoke(editor: SharedPreferences.Editor, k: String, v: String) {
        editor.putString(k, v)
      }
    }

    object ReadRemoteCameraDialogNever : (SharedPreferences, String) -> Boolean {
      override fun invoke(sp: SharedPreferences, key: String): Boolean = sp.getBoolean(key, false)
    }

    object WriteRemoteCameraDialogNever : (SharedPreferences.Editor, String, Boolean) -> Unit {
      override fun invoke(editor: SharedPreferences.Editor, k: String, v: Boolean) {
        editor.putBoolean(k, v)
      }
    }

    object ReadPlayStoreSurveyRequested : (SharedPreferences, String) -> Boolean {
      override fun invoke(sp: SharedPreferences, key: String): Boolean = sp.getBoolean(key, false)
    }

    object WritePlayStoreSurveyRequested : (SharedPreferences.Editor, String, Boolean) -> Unit {
      override fun invoke(editor: SharedPreferences.Editor, k: String, v: Boolean) {
        editor.putBoolean(k, v)
      }
    }

    // A missing key yields a MibevoPortal built from "".
    object ReadPortalKey : (SharedPreferences, String) -> MibevoPortal {
      override fun invoke(sp: SharedPreferences, key: String): MibevoPortal = sp.getString(key, "")
          .orEmpty().let(::MibevoPortal)
    }

    object WritePortalKey : (SharedPreferences.Editor, String, MibevoPortal) -> Unit {
      override fun invoke(editor: SharedPreferences.Editor, k: String, v: MibevoPortal) {
        // Only the url is stored, and ReadPortalKey rebuilds the portal from that string alone.
        editor.putString(k, v.url)
      }
    }

    object ReadPortalHistory : (SharedPreferences, String) -> List<String> {
      override fun invoke(sp: SharedPreferences, key: String): List<String> {
        // parse the portal history string as JsonArray
        val json = try {
          // A missing key or "" parses to something that is not an array, so asJsonArray throws
          // and the reader returns an empty list.
          JsonParser.parseString(sp.getString(key, "")).asJsonArray
        } catch (err: Exception) {
          return emptyList()
        }

        // collect the string values of the JsonArray
        return mutableListOf<String>().also { list ->
          json.forEach {
            it.asString?.let(list::add)
          }
        }
      }
    }

    object WritePortalHistory : (SharedPreferences.Editor, String, List<String>) -> Unit {
      override fun invoke(editor: SharedPreferences.Editor, k: String, v: List<String>) {
        // Each entry is added to the array as a string, so ["p1","p2"] is stored as a JSON array
        // text that ReadPortalHistory parses back into the same list.
        editor.putString(k, JsonArray().also {
          v.forEach(it::add)
        }.toString())
      }
    }

    object ReadAccessToken : (SharedPreferences, String) -> AccessToken {
      /**
       * The stored string, which may be null, is handed to toAccessToken to convert.
       */
      override fun invoke(sp: SharedPreferences, key: String): AccessToken = sp.getString(key, "")
          .toAccessToken()
    }

    object WriteAccessToken : (SharedPreferences.Editor, String, AccessToken) -> Unit {
      override fun invoke(editor: SharedPreferences.Editor, k: String, v: AccessToken) {
        // Only the token's value string is stored, and ReadAccessToken converts it back.
        editor.putString(k, v.value)
      }
    }

    object ReadTorbevikDeviceRemoved : (SharedPreferences, String) -> Boolean {
      override fun invoke(sp: SharedPreferences, key: String): Boolean = sp.getBoolean(key, false)
    }

    object WriteTorbevikDeviceRemoved : (SharedPreferences.Editor, String, Boolean) -> Unit {
      override fun invoke(editor: SharedPreferences.Editor, k: String, v: Boolean) {
        editor.putBoolean(k, v)
      }
    }
  }

}
