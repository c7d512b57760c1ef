/*
 * Each constant carries a fixed label string that matches its name with a lowercase first letter;
 * for example, UserMuteMic gives userMuteMic.
 */
package events

/**
 * Device and media changes, the labels of the "Conf_DeviceChanges" event.
 */
enum class MediaUserAction(val label: String) {
    /**
     * Labels are stored strings, not derived from name, so renaming a constant leaves its reported
     * label unchanged, and reordering constants changes only ordinal.
     */
    UserMuteMic("userMuteMic"),
    UserUnmuteMic("userUnmuteMic"),
    UserMuteCamera("userMuteCamera"),
    UserUnmuteCamera("userUnmuteCamera"),
    UserMuteSpeaker("userMuteSpeaker"),
    UserUnmuteSpeaker("userUnmuteSpeaker"),
    UserBoostSpeakerOn("userBoostSpeakerOn"),
    UserBoostSpeakerOff("userBoostSpeakerOff"),
    UserVoiceAndContentOn("userVoiceAndContentOn"),
    UserVoiceAndContentOff("userVoiceAndContentOff"),
    SystemVoiceAndContentOn("systemVoiceAndContentOn"),
    SystemVoiceAndContentOff("systemVoiceAndContentOff"),
    SystemAudioSpeaker("systemAudioSpeaker"),
    SystemAudioHeadsets("systemAudioHeadsets"),
    SystemAudioHeadphones("systemAudioHeadphones"),
    SystemAudioBluetooth("systemAudioBluetooth"),
    SystemAudioUsb("systemAudioUsb"),
    SystemAudioUnknown("systemAudioUnknown"),
    CustomizedBackgroundDisabled("customizedBackgroundDisabled"),
    SnapshotCaptureMobileDisabled("snapshotCaptureMobileDisabled"),
}
