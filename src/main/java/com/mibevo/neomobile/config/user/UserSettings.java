package com.mibevo.neomobile.config.user;

import com.mibevo.neomobile.config.search.ContactSearchTracker;

/**
 * The user's call and meeting defaults as the old preferences screen reads them.
 */
public interface UserSettings {
    boolean isCameraMutedByDefault();

    boolean isMicrophoneMutedByDefault();

    boolean isAutoAnswerEnabledByDefault();

    boolean isVoiceContentAlwaysActive();

    boolean shouldUsePlatformBatterySaving();

    boolean shouldLimitForCellularData();

    boolean isMeetingPersonalRoomUsed(ContactSearchTracker.RoomFeatures roomFeatures);
}
