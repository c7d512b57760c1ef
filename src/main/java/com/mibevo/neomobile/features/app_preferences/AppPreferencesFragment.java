/*
 * Builds the app preferences screen and stores each switch change as a boolean in
 * SharedPreferences. onCreateView loads the user settings and room features from ServiceLocator,
 * then initViews sets every control from the stored values and attaches one shared checked-change
 * listener. The listener writes to the matching preference key. Toggling
 * voice-content-always-active rebuilds the camera, battery-saving and cellular controls, which are
 * disabled while that mode is on. A disabled control may carry an overlay whose click listener
 * opens a PreferencesNotificationDialog explaining why it cannot be changed.
 */
package com.mibevo.neomobile.features.app_preferences;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.mibevo.neomobile.R;
import com.mibevo.neomobile.analytics.tracking.AnalyticsTracker;
import com.mibevo.neomobile.analytics.tracking.ScreenName;
import com.mibevo.neomobile.config.LogSettings;
import com.mibevo.neomobile.config.search.ContactSearchTracker;
import com.mibevo.neomobile.config.user.SharedPreferencesUserSettings;
import com.mibevo.neomobile.config.user.UserSettings;
import com.mibevo.neomobile.core.services.ServiceLocator;
import com.mibevo.neomobile.fragment.DetailsFragment;

import com.mibevo.neomobile.logging.Logger;

public class AppPreferencesFragment extends DetailsFragment {
    private static final String TAG = "AppPreferencesFragment";

    public PreferencesNotificationDialog notificationDialog;

    /**
     * Assigned in onCreateView and read both by initViews and by the overlay click listener.
     */
    public ContactSearchTracker.RoomFeatures roomFeatures;

    /**
     * Must be a SharedPreferencesUserSettings, because the checked-change listener casts it to
     * reach its preferences.
     */
    public UserSettings userSettings;

    /**
     * ServiceLocator lookups in these field initializers run when the fragment instance is
     * constructed, before onCreateView.
     */
    public LogSettings userSettingsProvider = ServiceLocator.get(LogSettings.class);

    public AnalyticsTracker appEventTracker = ServiceLocator.get(AnalyticsTracker.class);

    public CompoundButton.OnCheckedChangeListener checkedChangeListener =
            new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                    // The switch is keyed on the view id, so a single listener instance serves
                    // every switch. Each case writes a boolean with apply, which stores it
                    // asynchronously.
                    switch (view.getId()) {
                        case R.id.turn_off_mic_checkbox:
                            Logger.debug(TAG, "onCheckedChanged turn_off_mic_checkbox, " +
                                    "isChecked " + isChecked);

                            Logger.verbose("SharedPreferencesUserSettings",
                                    "setMicrophoneMutedByDefault muted[" + isChecked + "]");
                            ((SharedPreferencesUserSettings) userSettings).preferences.edit()
                                    .putBoolean("MICROPHONE_MUTE_DEFAULT_STATE", isChecked).apply();
                            break;
                        case R.id.turn_off_camera_checkbox:
                            Logger.debug(TAG, "onCheckedChanged turn_off_camera_checkbox, " +
                                    "isChecked " + isChecked);

                            // The listener can still be attached from an earlier pass while voice
                            // mode is on, so a re-init's setChecked may fire it. This guard leaves
                            // the stored camera value untouched in that mode.
                            if (userSettings.isVoiceContentAlwaysActive()) {
                                Logger.verbose("SharedPreferencesUserSettings",
                                        "setCameraMutedByDefault, skip changing setting, voice mode active");
                                break;
                            }
                            Logger.verbose("SharedPreferencesUserSettings",
                                    "setCameraMutedByDefault muted[" + isChecked + "]");
                            ((SharedPreferencesUserSettings) userSettings).preferences.edit()
                                    .putBoolean("CAMERA_MUTE_DEFAULT_STATE", isChecked).apply();
                            break;
                        case R.id.turn_off_auto_answer_checkbox:
                            Logger.debug(TAG, "onCheckedChanged turn_off_auto_answer_checkbox, " +
                                    "isChecked " + isChecked);

                            Logger.verbose("SharedPreferencesUserSettings",
                                    "setAutoAnswerByDefault autoAnswerEnabled[" + isChecked + "]");
                            ((SharedPreferencesUserSettings) userSettings).preferences.edit()
                                    .putBoolean("AUTOANSWER_ENABLED_DEFAULT_STATE", isChecked).apply();
                            break;
                        case R.id.voice_content_always_active_switch:
                            Logger.debug(TAG, "onCheckedChanged voice_content_always_active_switch, " +
                                    "isChecked " + isChecked);

                            Logger.debug("SharedPreferencesUserSettings",
                                    "setVoiceContentOnlyAlwaysActive, active[" + isChecked + "]");
                            ((SharedPreferencesUserSettings) userSettings).preferences.edit()
                                    .putBoolean("VOICE_CONTENT_ALWAYS_ACTIVE", isChecked).apply();

                            // The new value is stored before these three controls are rebuilt from
                            // getView(), so their enabled state is recomputed after the change.
                            // Without this rebuild, they would keep the state from the previous
                            // setting.
                            initPlatformBatterySaving(getView());

                            initLimitForCellular(getView());

                            initCameraDefault(getView());
                            break;
                        case R.id.platform_battery_saving_switch:
                            Logger.debug(TAG, "onCheckedChanged use_platform_batter_saving_switch, " +
                                    "isChecked " + isChecked);
                            // The same guard as the camera case: while voice mode is active,
                            // changes to battery saving are not written.
                            if (userSettings.isVoiceContentAlwaysActive()) {
                                Logger.verbose("SharedPreferencesUserSettings",
                                        "setUsePlatformBatterySavingMode, skip changing setting, voice mode active");
                                break;
                            }
                            Logger.debug("SharedPreferencesUserSettings",
                                    "setUsePlatformBatterySavingMode, use[" + isChecked + "]");
                            ((SharedPreferencesUserSettings) userSettings).preferences.edit()
                                    .putBoolean("USE_PLATFORM_BATTERY_SAVING", isChecked).apply();

                            break;
                        case R.id.limit_for_cellular_data_switch:
                            Logger.debug(TAG, "onCheckedChanged limit_for_cellular_data_switch, " +
                                    "isChecked " + isChecked);
                            // Cellular limiting is likewise frozen while voice mode is active.
                            if (userSettings.isVoiceContentAlwaysActive()) {
                                Logger.verbose("SharedPreferencesUserSettings",
                                        "setLimitForCellularData, skip changing setting, voice mode active");
                                break;
                            }
                            Logger.debug("SharedPreferencesUserSettings",
                                    "setLimitForCellularData, limit[" + isChecked + "]");
                            ((SharedPreferencesUserSettings) userSettings).preferences.edit()
                                    .putBoolean("LIMIT_FOR_CELLULAR_DATA", isChecked).apply();

                            break;
                        case R.id.personal_room_checkbox:
                            Logger.debug(TAG, "onCheckedChanged personal_room_checkbox, " +
                                    "isChecked " + isChecked);

                            Logger.debug("SharedPreferencesUserSettings",
                                    "setUseMeetingPersonalRoom, use[" + isChecked + "]");
                            ((SharedPreferencesUserSettings) userSettings).preferences.edit()
                                    .putBoolean("MEETINGS_USE_PERSONAL_ROOM", isChecked).apply();
                            break;
                        case R.id.scheduled_pin_checkbox:
                            Logger.debug(TAG, "onCheckedChanged scheduled_pin_checkbox, " +
                                    "isChecked " + isChecked);

                            Logger.debug("SharedPreferencesUserSettings",
                                    "setUseScheduledMeetingPin, use[" + isChecked + "]");
                            ((SharedPreferencesUserSettings) userSettings).preferences.edit()
                                    .putBoolean("MEETINGS_ADD_ROOM_PIN", isChecked).apply();
                            break;
                    }
                }
            };

    // Click Action for disabled overlays
    public View.OnClickListener disabledOverlayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.personal_room_checkbox_disabled_overlay:
                    Logger.debug(TAG, "mOnClickListener personal_room_checkbox_disabled_overlay, "
                            + "isScheduledRoomEnabled = " + roomFeatures.isScheduledRoomEnabled());

                    // This overlay is clickable only when personal and scheduled rooms are not
                    // both enabled. So if scheduled is on, the personal-room feature must be the
                    // missing one and the personal alert fits. Otherwise, with scheduled off and
                    // personal on, the ad hoc alert is shown.
                    if (roomFeatures.isScheduledRoomEnabled()) {
                        // Personal Meetings alert
                        AppPreferencesFragment.this.showDialog(
                                R.string.MEETINGS__personal_meetings_disabled_alert_title,
                                R.string.MEETINGS__personal_meetings_disabled_alert_message);
                    } else {
                        // Adhoc Meetings alert
                        AppPreferencesFragment.this.showDialog(
                                R.string.MEETINGS__adhoc_meetings_disabled_alert_title,
                                R.string.MEETINGS__adhoc_meetings_disabled_alert_message
                        );
                    }
                    break;

                // The PIN overlay is wired only when scheduled rooms are disabled, so it always
                // shows the ad hoc alert.
                case R.id.scheduled_pin_checkbox_disabled_overlay:
                    Logger.debug(TAG, "mOnClickListener personal_pin_checkbox_disabled_overlay");

                    // Adhoc Meetings alert
                    AppPreferencesFragment.this.showDialog(
                            R.string.MEETINGS__adhoc_meetings_disabled_alert_title,
                            R.string.MEETINGS__adhoc_meetings_disabled_alert_message
                    );
                    break;

                // This overlay is visible and clickable only while voice-content-only is active,
                // which initCameraDefault controls.
                case R.id.turn_off_camera_checkbox_disabled_overlay:
                    Logger.debug(TAG, "mOnClickListener turn_off_camera_checkbox_disabled_overlay");

                    // Feature Disabled alert
                    AppPreferencesFragment.this.showDialog(
                            R.string.MESSAGE__voice_content_only_enabled,
                            R.string.MESSAGE__disable_it_to_change_this_parameter
                    );
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so returning to the screen tracks it again.
        appEventTracker.trackScreen(ScreenName.Preferences);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Logger.debug(TAG, "onCreateView args " + getArguments());

        // Both values are fetched on every view creation, so a recreated view reflects the current
        // settings and room features.
        userSettings = userSettingsProvider.getUserSettings();
        roomFeatures = ServiceLocator.get(ContactSearchTracker.class).getRoomFeatures();

        View root = inflater.inflate(R.layout.fragment_preferences, container, false);

        initViews(root);

        return root;
    }

    private void initViews(View rootView) {
        Logger.debug(TAG, "initViews");

        // Controls are initialised one by one. Each init reads its own setting, so the order among
        // them does not change the result.
        initVoiceContentOnlySubHeader(rootView);

        initCameraDefault(rootView);

        initMicDefault(rootView);

        initAutoAnswerDefault(rootView);

        initVoiceContentAlwaysActive(rootView);

        initPlatformBatterySaving(rootView);

        initLimitForCellular(rootView);

        // With neither room feature enabled, the whole calendar group is hidden and neither
        // meeting switch is set up.
        if (roomFeatures.isPersonalRoomEnabled() || roomFeatures.isScheduledRoomEnabled()) {
            // Personal Room Id option
            boolean personalRoomChecked = userSettings.isMeetingPersonalRoomUsed(roomFeatures);
            SwitchMaterial personalRoomCheckbox = rootView.findViewById(R.id.personal_room_checkbox);

            // The personal-room switch is editable only when both features are enabled. For
            // example, personal on but scheduled off leaves it disabled, and its overlay shows an
            // alert instead.
            if (roomFeatures.isPersonalRoomEnabled() && roomFeatures.isScheduledRoomEnabled()) {
                personalRoomCheckbox.setEnabled(true);
                personalRoomCheckbox.setOnCheckedChangeListener(checkedChangeListener);
            } else {
                personalRoomCheckbox.setEnabled(false);

                rootView.findViewById(R.id.personal_room_checkbox_disabled_overlay)
                        .setOnClickListener(disabledOverlayClickListener);
            }

            // In the enabled branch, the listener is already attached here. If the computed value
            // differs from the switch's current state, it is also written back to
            // MEETINGS_USE_PERSONAL_ROOM.
            personalRoomCheckbox.setChecked(personalRoomChecked);

            // PIN option
            boolean usePinOption = ((SharedPreferencesUserSettings) userSettings).preferences
                    .getBoolean("MEETINGS_ADD_ROOM_PIN", false);

            // The PIN shows as on only when stored as true and scheduled rooms are enabled. A
            // stored true with scheduled rooms off shows unchecked. Because no listener is
            // attached in that case, the stored true is kept.
            boolean pinChecked = usePinOption && roomFeatures.isScheduledRoomEnabled();
            SwitchMaterial pinCheckbox = rootView.findViewById(R.id.scheduled_pin_checkbox);

            if (roomFeatures.isScheduledRoomEnabled()) {
                pinCheckbox.setEnabled(true);
                pinCheckbox.setOnCheckedChangeListener(checkedChangeListener);
            } else {
                pinCheckbox.setEnabled(false);

                rootView.findViewById(R.id.scheduled_pin_checkbox_disabled_overlay)
                        .setOnClickListener(disabledOverlayClickListener);
            }

            pinCheckbox.setChecked(pinChecked);

        } else {
            rootView.findViewById(R.id.calendar_group).setVisibility(View.GONE);
        }
    }

    private void initAutoAnswerDefault(View rootView) {
        boolean autoAnswerChecked = userSettings.isAutoAnswerEnabledByDefault();
        Logger.debug(TAG, "initAutoAnswerDefault, autoAnswerEnabledByDefault[" + autoAnswerChecked + "]");

        SwitchMaterial autoAnswerCheckbox =
                rootView.findViewById(R.id.turn_off_auto_answer_checkbox);
        autoAnswerCheckbox.setChecked(autoAnswerChecked);
        autoAnswerCheckbox.setOnCheckedChangeListener(checkedChangeListener);
    }

    private void initPlatformBatterySaving(View rootView) {
        boolean usePlatformBatterySaving =
                userSettings.shouldUsePlatformBatterySaving();

        Logger.debug(TAG, "initPlatformBatterySaving, shouldUse["
                + usePlatformBatterySaving + "]");

        boolean voiceContentOnlyAlwaysActive = userSettings.isVoiceContentAlwaysActive();

        SwitchMaterial platformBatterySavingSwitch = rootView.findViewById(R.id.platform_battery_saving_switch);
        platformBatterySavingSwitch.setChecked(usePlatformBatterySaving);
        // The switch is disabled while voice-content-only is active but still shows the stored
        // value.
        platformBatterySavingSwitch.setEnabled(!voiceContentOnlyAlwaysActive);
        platformBatterySavingSwitch.setOnCheckedChangeListener(checkedChangeListener);
    }

    private void initLimitForCellular(View rootView) {
        // requireActivity throws if the fragment is not attached. This can happen when this runs
        // from the listener after the view is detached.
        PackageManager pm = requireActivity().getPackageManager();
        boolean phoneSupported = pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY);

        SwitchMaterial limitForCellularSwitch = rootView.findViewById(R.id.limit_for_cellular_data_switch);

        // On devices without telephony the switch is hidden and the method returns early, so no
        // listener is attached and the setting is never read.
        if (!phoneSupported) {
            limitForCellularSwitch.setVisibility(View.GONE);

            return;
        }

        boolean shouldLimitForCellularData = userSettings.shouldLimitForCellularData();

        Logger.debug(TAG, "initLimitForCellular, shouldLimit["
                + shouldLimitForCellularData + "]");

        boolean isAlwaysActive = userSettings.isVoiceContentAlwaysActive();
        limitForCellularSwitch.setChecked(shouldLimitForCellularData);
        limitForCellularSwitch.setEnabled(!isAlwaysActive);
        limitForCellularSwitch.setOnCheckedChangeListener(checkedChangeListener);

    }

    private void initCameraDefault(View rootView) {
        boolean cameraMutedByDefault = userSettings.isCameraMutedByDefault();
        boolean isAlwaysActive = userSettings.isVoiceContentAlwaysActive();

        Logger.debug(TAG, "initCameraDefault, cameraMutedByDefault[" + cameraMutedByDefault
                + "], isAlwaysActive[" + isAlwaysActive + "]");

        SwitchMaterial cameraDefaultCheckBox = rootView.findViewById(R.id.turn_off_camera_checkbox);
        View cameraDefaultCheckBoxOverlay = rootView.findViewById(R.id.turn_off_camera_checkbox_disabled_overlay);

        // In voice mode the switch is disabled and the overlay catches taps to explain why.
        // Otherwise the overlay is hidden and its click listener cleared, so it cannot steal taps
        // after voice mode is turned off.
        if (isAlwaysActive) {
            cameraDefaultCheckBox.setEnabled(false);
            cameraDefaultCheckBoxOverlay.setVisibility(View.VISIBLE);

            cameraDefaultCheckBoxOverlay.setOnClickListener(disabledOverlayClickListener);
        } else {
            cameraDefaultCheckBox.setEnabled(true);
            cameraDefaultCheckBox.setOnCheckedChangeListener(checkedChangeListener);
            cameraDefaultCheckBoxOverlay.setVisibility(View.GONE);
            cameraDefaultCheckBoxOverlay.setOnClickListener(null);
        }

        // The checked state is applied in both branches, after the enabled state and listener are
        // set.
        cameraDefaultCheckBox.setChecked(cameraMutedByDefault);
    }

    private void initMicDefault(View rootView) {
        boolean microphoneMutedByDefault = userSettings.isMicrophoneMutedByDefault();

        Logger.debug(TAG, "initMicDefault, microphoneMutedByDefault[" + microphoneMutedByDefault + "]");

        SwitchMaterial micDefaultCheckBox = rootView.findViewById(R.id.turn_off_mic_checkbox);
        micDefaultCheckBox.setChecked(microphoneMutedByDefault);
        micDefaultCheckBox.setOnCheckedChangeListener(checkedChangeListener);
    }

    private void initVoiceContentAlwaysActive(View rootView) {
        boolean alwaysActive = userSettings.isVoiceContentAlwaysActive();

        Logger.debug(TAG, "initVoiceContentAlwaysActive, isAlwaysActive[" + alwaysActive + "]");

        SwitchMaterial alwaysActiveCheckBox = rootView.findViewById(R.id.voice_content_always_active_switch);
        alwaysActiveCheckBox.setChecked(alwaysActive);
        alwaysActiveCheckBox.setOnCheckedChangeListener(checkedChangeListener);
    }

    private void initVoiceContentOnlySubHeader(View rootView) {
        Logger.debug(TAG, "initVoiceContentOnlySubHeader");

        TextView subHeader = rootView.findViewById(R.id.sub_header_voice_content_only);
        // The two strings are joined with a single space into one sub-header.
        subHeader.setText(String.format("%s %s", getString(
                R.string.MESSAGE__guest_voice_content_only_will_be_disabled_hint),
                getString(R.string.PREFERENCES__voice_content_only_instructions_additional)));
    }

    public void showDialog(int titleResId, int messageResId) {
        Logger.debug(TAG, "displayDialog");

        // The dialog is shown through the parent FragmentManager under this fragment's TAG. The
        // field keeps only the most recent dialog.
        FragmentManager fm = getParentFragmentManager();
        notificationDialog = PreferencesNotificationDialog.newInstance(
                titleResId, messageResId);

        notificationDialog.show(fm, TAG);
    }
}
