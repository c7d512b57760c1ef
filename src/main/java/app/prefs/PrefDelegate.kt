package app.prefs

import android.content.SharedPreferences
import androidx.databinding.Observable
import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * One stored preference under a key that may change (per-user keys): reads with [read], writes
 * with [update], and reports its value through [flow] and [liveData], following key changes.
 */
open class PrefDelegate<T>(
    preferences: SharedPreferences,
    val key: ObservableField<String>,
    private val read: SharedPreferences.(String) -> T,
    private val update: SharedPreferences.Editor.(String, T) -> Unit,
) : SettingsRecord<T>(preferences, key.changes()) {
    override fun get(): T = preferences.read(key.get()!!)

    fun set(value: T) {
        val editor = preferences.edit()
        editor.update(key.get()!!, value)
        editor.apply()
    }

    var value: T
        get() = get()
        set(value) = set(value)

    val flow: Flow<T>
        get() = values

    val liveData: LiveData<T> by lazy { values.asLiveData() }

    /** The value for two-way views: what they write is stored. */
    val observable: MutableLiveData<T> by lazy { MutableLiveData(get()).also { it.observeForever(::set) } }
}

/**
 * A preference under a fixed key.
 */
class Preference<T>(
    preferences: SharedPreferences,
    key: String,
    read: (SharedPreferences, String) -> T,
    write: SharedPreferences.Editor.(String, T) -> Unit,
) : PrefDelegate<T>(preferences, ObservableField(key), read, write)

// The key's current value, then each new value it is set to.
private fun ObservableField<String>.changes(): Flow<String> = callbackFlow {
    val callback = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable, propertyId: Int) {
            trySend(get()!!)
        }
    }
    send(get()!!)
    addOnPropertyChangedCallback(callback)
    awaitClose { removeOnPropertyChangedCallback(callback) }
}
