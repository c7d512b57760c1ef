package app.screenshare

/**
 * Completion handler that removes the share button from its window manager once, clearing attached
 * first.
 */
class OverlayRemovalHandler(
    private val view: ShareButtonView
) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        if (view.attached) {
            view.attached = false
            view.windowManager.removeView(view)
        }
    }
}
