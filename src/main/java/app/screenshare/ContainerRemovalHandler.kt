/*
 * Completion handler that removes the border overlay from its window manager once, whatever the
 * cause.
 */
package app.screenshare

class ContainerRemovalHandler(
    private val view: ScreenShareBorderOverlay
) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        if (view.attached) {
            view.attached = false
            view.windowManager.removeView(view)
        }
    }
}
