// Stand-in for the video SDK's LocalCamera (no registry serves the SDK): the one camera of the data file; renderer links are only recorded.
package com.mibevo.MibevoClient.Device;

import java.util.HashSet;
import java.util.Set;

/**
 * Local and remote renderer links go into one set, so linking the same renderer twice returns
 * false. setMaxConstraint and setPreviewLabel only store their values and return true.
 */
public class LocalCamera extends Device {
    public enum LocalCameraPosition { MIBEVO_LOCALCAMERAPOSITION_Unknown, MIBEVO_LOCALCAMERAPOSITION_Front, MIBEVO_LOCALCAMERAPOSITION_Back }

    public LocalCameraPosition position;
    public String previewLabel = "";
    public int maxWidth, maxHeight;
    public long maxFrameInterval;
    public final Set<Object> renderers = new HashSet<>();

    public LocalCamera(String id, String name, LocalCameraPosition position) {
        super(id, name);
        this.position = position;
    }

    public LocalCameraPosition getPosition() { return position; }

    public boolean addToLocalRenderer(LocalRenderer renderer) { return renderers.add(renderer); }

    public boolean removeFromLocalRenderer(LocalRenderer renderer) { return renderers.remove(renderer); }

    public boolean addToRemoteRenderer(RemoteRenderer renderer) { return renderers.add(renderer); }

    public boolean removeFromRemoteRenderer(RemoteRenderer renderer) { return renderers.remove(renderer); }

    public boolean setMaxConstraint(int width, int height, long frameInterval) {
        maxWidth = width;
        maxHeight = height;
        maxFrameInterval = frameInterval;
        return true;
    }

    public boolean setPreviewLabel(String label) {
        previewLabel = label;
        return true;
    }
}
