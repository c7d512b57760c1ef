/*
 * Queues a stop or start of the held capture session to run later on the main thread; with no
 * session nothing is queued.
 */
package client.app.core.features.screenshare.capture.provider;

import client.app.core.features.screenshare.capture.session.ShareCaptureSession;

/**
 * Holds a conference's screen-share capture.
 */
public class ConferenceCaptureProvider {

    /** The running capture, or null. */
    public ShareCaptureSession session;

    public void suspend() {
        if (session != null) {
            // The queued lambda keeps this session even if the field is replaced before it runs.
            final ShareCaptureSession s = session;
            s.pendingActions.add(() -> s.stopCapture());
        }
    }

    public void resume() {
        if (session != null) {
            final ShareCaptureSession s = session;
            s.pendingActions.add(() -> s.startCapture());
        }
    }
}
