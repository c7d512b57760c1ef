/*
 * Owns a single capture provider and tracks the current share through the provider's session
 * field. startShare creates a ShareCaptureSession, stores it and starts capture, and stopShare
 * stops and clears it. isSharing means a session exists, while isCapturing also needs that
 * session's capturing flag. destroy only stops any share.
 */
package client.app.core.features.screenshare;

import android.content.Context;
import com.client.app.services.logs.GuestLinkStore;
import client.app.core.managers.room.RoomManager;
import client.app.core.features.screenshare.capture.provider.ConferenceCaptureProvider;
import client.app.core.features.screenshare.capture.session.ShareCaptureSession;

/**
 * The conference service's screen share: starts, stops and holds its capture.
 */
public class ScreenShareManager {

    public final Context context;
    public final GuestLinkStore endpointManager;
    public final RoomManager roomManager;
    public final ConferenceCaptureProvider captureProvider = new ConferenceCaptureProvider();

    public ScreenShareManager(Context context, GuestLinkStore endpointManager, RoomManager roomManager) {
        this.context = context;
        this.endpointManager = endpointManager;
        this.roomManager = roomManager;
    }

    public void startShare() {
        ShareCaptureSession session = new ShareCaptureSession(context);
        // The session is stored before startCapture, so isSharing is already true while capture
        // starts.
        captureProvider.session = session;
        session.startCapture();
    }

    public boolean isSharing() {
        return captureProvider.session != null;
    }

    public boolean isCapturing() {
        // The && order matters: the session is read only after isSharing has shown it is non-null.
        return isSharing() && captureProvider.session.isCapturing;
    }

    public void stopShare() {
        if (captureProvider.session != null) {
            captureProvider.session.stopCapture();
            // Clearing the session makes isSharing false, so a later stopShare or destroy does
            // nothing.
            captureProvider.session = null;
        }
    }

    public void destroy() {
        stopShare();
    }
}
