/*
 * Completion handler that stops screen sharing of the held stream through the manager, whatever
 * the cause.
 */
package app.screenshare

import video.VirtualVideoStream

class InCallViewModel(
    private val manager: ScreenShareManager,
    private val stream: VirtualVideoStream
) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        manager.conferenceMediaManager.stopScreenShare(stream)
    }
}
