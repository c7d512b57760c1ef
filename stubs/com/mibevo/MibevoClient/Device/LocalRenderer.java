// Stand-in for the video SDK's LocalRenderer (no registry serves the SDK): a renderer that draws nothing: each setting is only recorded.
package com.mibevo.MibevoClient.Device;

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
    public Object pinnedParticipant;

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

    /** No tile controls a remote camera: nothing is shown. */
    public boolean isSelectedTileControllingRemoteCamera() { return false; }

    public boolean resume() { report(DeviceState.MIBEVO_DEVICESTATE_Resumed); return true; }
}
