package app.prefs

import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import app.flows.collectInScopeNow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow

/**
 * A value stored in [SharedPreferences] that can be observed while the key it is stored under changes.
 */
abstract class SettingsRecord<T>(
    val preferences: SharedPreferences,
    keys: Flow<String>
) {
    abstract fun get(): T

    /**
     * flatMapLatest cancels the previous key's flow, which unregisters its listener, whenever a
     * new key arrives.
     */
    val values: Flow<T> = keys.flatMapLatest { key -> trackValueByKey(key) }

    // Emits the current value, then every value the change listener sends for the key,
    // until the collector stops.
    private fun trackValueByKey(key: String): Flow<T> = flow {
        // CONFLATED keeps only the newest unsent value, so a slow collector skips intermediate
        // changes.
        val onPreferenceChangeChannel = Channel<T>(Channel.CONFLATED)

        val onPreferenceChangeListener = PreferenceChangeListener(
            key,
            onPreferenceChangeChannel,
            this@SettingsRecord
        )

        try {
            // The listener is registered before get() so that a change between the two calls is
            // not lost.
            preferences.registerOnSharedPreferenceChangeListener(onPreferenceChangeListener)
            emit(get())
            for (value in onPreferenceChangeChannel) {
                emit(value)
            }
        } finally {
            // Also runs on cancellation, so the listener is always removed.
            onPreferenceChangeChannel.cancel()
            preferences.unregisterOnSharedPreferenceChangeListener(onPreferenceChangeListener)
        }
    }

    inner class LiveDataExtension(
        private val scope: CoroutineScope
    ) : LiveData<T>() {
        private var job: Job? = null

        override fun onActive() {
            job = values.collectInScopeNow(scope) { value = it }
        }

        override fun onInactive() {
            job?.cancel()
            job = null
        }
    }
}
