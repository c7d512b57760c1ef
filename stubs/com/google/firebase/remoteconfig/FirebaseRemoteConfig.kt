// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig: with no Firebase project
// there is no backend, so a fetch fails and the getters answer from the in-app defaults, as the
// library does before its first successful fetch. Only the members the app calls.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseRemoteConfig private constructor() {

    @Volatile
    var settings = FirebaseRemoteConfigSettings.Builder().build()
        private set
    private val defaults = HashMap<String, Any>()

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

    fun fetchAndActivate(): Task<Boolean> =
        Tasks.forException(FirebaseRemoteConfigException("no Firebase project: remote values cannot be fetched"))

    fun getBoolean(key: String): Boolean =
        when (val value = synchronized(defaults) { defaults[key] }) {
            is Boolean -> value
            is String -> value.equals("true", ignoreCase = true) || value == "1"
            else -> false
        }

    fun getString(key: String): String = synchronized(defaults) { defaults[key] }?.toString() ?: ""

    companion object {
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance
    }
}

class FirebaseRemoteConfigException(message: String) : Exception(message)
