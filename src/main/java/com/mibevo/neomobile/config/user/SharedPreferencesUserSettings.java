package com.mibevo.neomobile.config.user;

import android.content.SharedPreferences;

import com.mibevo.neomobile.config.search.ContactSearchTracker;

/**
 * UserSettings kept in shared preferences, under the keys the preferences screen writes.
 */
public class SharedPreferencesUserSettings implements UserSettings {
    public final SharedPreferences preferences;

    public SharedPreferencesUserSettings(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public boolean isCameraMutedByDefault() {
        return preferences.getBoolean("CAMERA_MUTE_DEFAULT_STATE", false);
    }

    @Override
    public boolean isMicrophoneMutedByDefault() {
        return preferences.getBoolean("MICROPHONE_MUTE_DEFAULT_STATE", false);
    }

    @Override
    public boolean isAutoAnswerEnabledByDefault() {
        return preferences.getBoolean("AUTOANSWER_ENABLED_DEFAULT_STATE", false);
    }

    @Override
    public boolean isVoiceContentAlwaysActive() {
        return preferences.getBoolean("VOICE_CONTENT_ALWAYS_ACTIVE", false);
    }

    @Override
    public boolean shouldUsePlatformBatterySaving() {
        return preferences.getBoolean("USE_PLATFORM_BATTERY_SAVING", false);
    }

    @Override
    public boolean shouldLimitForCellularData() {
        return preferences.getBoolean("LIMIT_FOR_CELLULAR_DATA", false);
    }

    /**
     * A personal room is used when the tenant offers one and either offers no scheduled rooms or
     * the user chose the personal room.
     */
    @Override
    public boolean isMeetingPersonalRoomUsed(ContactSearchTracker.RoomFeatures roomFeatures) {
        if (!roomFeatures.isPersonalRoomEnabled()) {
            return false;
        }
        return !roomFeatures.isScheduledRoomEnabled()
                || preferences.getBoolean("MEETINGS_USE_PERSONAL_ROOM", false);
    }
}
