// Stand-in for the video SDK's LocalRenderer (no registry serves the SDK): a renderer whose tile (Tile) shows a plain frame; each setting is only recorded.
package com.mibevo.MibevoClient.Device;

/**
 * Each setter only stores its value and returns true. setParametersForHighDPIDevice ignores all
 * its arguments, setPipPosition ignores lock, and pinParticipant with pin false clears any pin,
 * whichever participant is passed. Tile.getBitmap always returns a new dark gray bitmap of the
 * view's size, at least 1 by 1. Android's TextureView instead copies the surface's content and
 * returns null while no surface is available.
 */
public class LocalRenderer extends Device {
    public enum LocalRendererViewStyle { MIBEVO_LOCALRENDERERVIEWSTYLE_Default, MIBEVO_LOCALRENDERERVIEWSTYLE_TilesWithRemoteCameraControlV2 }

    public enum LocalRendererBorderStyle { MIBEVO_LOCALRENDERERBORDERSTYLE_Highlight }

    public enum LocalRendererPipPosition { MIBEVO_LOCALRENDERERPIPPOSITION_MAX }

    public Object view;
    public int maxStreams = 8;
    public int animationSpeed;
    public boolean debugStats, audioMeters, selfViewCustomLayout, feccIconCustomLayout, remoteWindowSharePinMode, label = true;
    public LocalRendererBorderStyle borderStyle;
    public int[] backgroundColor = new int[3], tilesBackgroundColor = new int[3];
    public LocalRendererPipPosition pipX, pipY;
    public com.mibevo.MibevoClient.Endpoint.Participant pinnedParticipant;

    public LocalRenderer(String id, String name, Object view) {
        super(id, name);
        this.view = view;
    }

    public boolean setMaxStreams(int n) { maxStreams = n; return true; }

    public boolean setAnimationSpeed(int speed) { animationSpeed = speed; return true; }

    public boolean showDebugStats(boolean show) { debugStats = show; return true; }

    public boolean showAudioMeters(boolean show) { audioMeters = show; return true; }

    public boolean enableSelfViewCustomLayout(boolean enable) { selfViewCustomLayout = enable; return true; }

    public boolean enableFECCIconCustomLayout(boolean enable) { feccIconCustomLayout = enable; return true; }

    public boolean setParametersForHighDPIDevice(float a, float b, boolean c) { return true; }

    public boolean setBorderStyle(LocalRendererBorderStyle style) { borderStyle = style; return true; }

    public boolean setBackgroundColor(int r, int g, int b) { backgroundColor = new int[]{r, g, b}; return true; }

    public boolean setTilesBackgroundColor(int r, int g, int b) { tilesBackgroundColor = new int[]{r, g, b}; return true; }

    public boolean setPipPosition(LocalRendererPipPosition x, LocalRendererPipPosition y, boolean lock) {
        pipX = x;
        pipY = y;
        return true;
    }

    public boolean setRemoteWindowSharePinMode(boolean pin) { remoteWindowSharePinMode = pin; return true; }

    public boolean pinParticipant(com.mibevo.MibevoClient.Endpoint.Participant participant, boolean pin) {
        pinnedParticipant = pin ? participant : null;
        return true;
    }

    public boolean showLabel(boolean show) { label = show; return true; }

    /** The selected tile is the pinned participant's: it controls their camera if that is controllable. */
    public boolean isSelectedTileControllingRemoteCamera() {
        return pinnedParticipant != null && pinnedParticipant.camera != null && pinnedParticipant.camera.isControllable();
    }

    /** The surface that the renderer draws into, added to the view it is assigned: a plain frame of its size. */
    public static class Tile extends android.view.TextureView {
        public Tile(android.content.Context context) { super(context); }

        @Override
        public android.graphics.Bitmap getBitmap() {
            android.graphics.Bitmap frame = android.graphics.Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), android.graphics.Bitmap.Config.ARGB_8888);
            frame.eraseColor(android.graphics.Color.DKGRAY);
            return frame;
        }
    }

    public boolean resume() { report(DeviceState.MIBEVO_DEVICESTATE_Resumed); return true; }
}
