/*
 * Turns SharedPreferences change callbacks for one key into values on a coroutine channel: when
 * that key changes, the current value read through the SettingsRecord is offered to the channel.
 */
package app.prefs;

import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.channels.SendChannel;

public final class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final String key;
    public final SendChannel observer;
    public final SettingsRecord valueSupplier;

    public PreferenceChangeListener(String key, SendChannel producerScope, SettingsRecord prefDelegate) {
        this.key = key;
        this.observer = producerScope;
        this.valueSupplier = prefDelegate;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        String watchedKey = this.key;
        SendChannel channel = this.observer;
        SettingsRecord prefDelegate = this.valueSupplier;
        // The callback fires for every key in the preferences file, and areEqual also handles a
        // null key without throwing.
        if (Intrinsics.areEqual(key, watchedKey)) {
            // get() reads the value after the change; offer does not suspend, so a value the
            // channel cannot take at once is not sent.
            channel.offer(prefDelegate.get());
        }
    }
}
