/*
 * Lists the two sources a capture can come from.
 */
package app.capture2

enum class CaptureSource {
  Camera, ScreenShare
}
