// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig: with no Firebase project
// there is no backend, so a fetch reads the remote values from the remoteConfig section of the
// stand-ins' data file (StandIn.dataFile()) and activates them; a fetch that cannot read them
// fails. The getters answer from the activated values, else from the in-app defaults, as the
// library does. Only the members the app calls.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.mibevo.MibevoClient.StandIn
import org.json.JSONObject
import java.io.File

class FirebaseRemoteConfig private constructor() {

    @Volatile
    var settings = FirebaseRemoteConfigSettings.Builder().build()
        private set
    private val defaults = HashMap<String, Any>()

    @Volatile
    private var activated: Map<String, Any> = emptyMap()

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void?> {
        this.settings = settings
        return Tasks.forResult(null)
    }

    fun setDefaultsAsync(defaults: Map<String, Any>): Task<Void?> {
        synchronized(this.defaults) {
            this.defaults.clear()
            this.defaults.putAll(defaults)
        }
        return Tasks.forResult(null)
    }

    fun fetchAndActivate(): Task<Boolean> = try {
        val remote = JSONObject(File(StandIn.dataFile()).readText()).optJSONObject("remoteConfig") ?: JSONObject()
        activated = remote.keys().asSequence().associateWith { remote.get(it) }
        Tasks.forResult(true)
    } catch (e: Exception) {
        Tasks.forException(FirebaseRemoteConfigException("remote values cannot be fetched: ${e.message}"))
    }

    private fun value(key: String): Any? = activated[key] ?: synchronized(defaults) { defaults[key] }

    fun getBoolean(key: String): Boolean =
        when (val value = value(key)) {
            is Boolean -> value
            is String -> value.equals("true", ignoreCase = true) || value == "1"
            else -> false
        }

    fun getString(key: String): String = value(key)?.toString() ?: ""

    companion object {
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance
    }
}

class FirebaseRemoteConfigException(message: String) : Exception(message)
