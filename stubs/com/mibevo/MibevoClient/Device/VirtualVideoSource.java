// Stand-in for the video SDK's VirtualVideoSource (no registry serves the SDK): a source the app feeds frames into; it keeps the last frame and the remote renderers it is sent to, and encodes nothing.
package com.mibevo.MibevoClient.Device;

import com.mibevo.MibevoClient.Endpoint.MediaFormat;
import java.util.HashSet;
import java.util.Set;

public class VirtualVideoSource extends Device {
    public final Set<RemoteRenderer> remoteRenderers = new HashSet<>();
    public MediaFormat lastFormat;
    public byte[] lastFrame;
    public int lastWidth, lastHeight;
    public long frameCount;

    public VirtualVideoSource(String id, String name) { super(id, name); }

    public boolean addToRemoteRenderer(RemoteRenderer renderer) { return remoteRenderers.add(renderer); }

    public boolean removeFromRemoteRenderer(RemoteRenderer renderer) { return remoteRenderers.remove(renderer); }

    public boolean onFrame(MediaFormat format, byte[] data, int width, int height) {
        if (data == null) return false;
        lastFormat = format;
        lastFrame = data;
        lastWidth = width;
        lastHeight = height;
        frameCount++;
        return true;
    }
}
