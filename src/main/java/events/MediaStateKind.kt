package events

/**
 * Media states on joining, the labels of the "Conf_JoinDeviceState" event.
 */
enum class MediaStateKind(val label: String) {
    CameraCapture("cameraCapture"),
    CameraMuted("cameraMuted"),
    MicrophoneCapture("microphoneCapture"),
    MicrophoneMuted("microphoneMuted"),
    VoiceAndContentEnabled("voiceAndContentEnabled"),
}
