package client.app.core.features.snapshot;

import android.graphics.Bitmap;

/**
 * Holds the picture of a snapshot being taken.
 */
public class SnapshotCaptureHelper {

    public Bitmap bitmap;

    public void release() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
