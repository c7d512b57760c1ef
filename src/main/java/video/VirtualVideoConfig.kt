package video

/**
 * The kind of virtual video stream the app sends.
 */
enum class VirtualVideoConfig {
    ScreenShare
}
