/*
 * Image proxy that can report a size different from the wrapped image's and carries its own
 * metadata. The width and height are fixed in the constructor, and f() and b() return them.
 */
package app.camera;

import android.graphics.Rect;
import android.util.Size;

public final class SizedImageProxy extends androidx.camera.core.d_2 {
    public final Object lock = new Object();
    public final int width;
    public final int height;
    public final ImageMetadata metadata;

    public SizedImageProxy(androidx.camera.core.j_2 image, Size size, ImageMetadata metadata) {
        super(image);
        // A null size falls back to the wrapped image's dimensions, which are read explicitly
        // through the superclass.
        if (size == null) {
            this.width = super.f();
            this.height = super.b();
        } else {
            this.width = size.getWidth();
            this.height = size.getHeight();
        }
        this.metadata = metadata;
    }

    @Override
    public ImageMetadata K() {
        return this.metadata;
    }

    @Override
    public int b() {
        return this.height;
    }

    public void setCropRect(Rect rect) {
        if (rect != null) {
            Rect rect2 = new Rect(rect);
            // Clips a copy, leaving the caller's Rect unchanged, to the reported bounds; for
            // example, (-10,-10,50,50) in a 100x80 proxy becomes (0,0,50,50), and a rectangle
            // wholly outside becomes empty.
            if (!rect2.intersect(0, 0, f(), b())) {
                rect2.setEmpty();
            }
        }
        synchronized (this.lock) {
        }
    }

    @Override
    public int f() {
        return this.width;
    }
}
