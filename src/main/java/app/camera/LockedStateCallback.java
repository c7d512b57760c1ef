/*
 * Listener that hands each available image source to an ImageProcessor.
 */
package app.camera;

public final class LockedStateCallback implements cameraimpl.ImageSource.Listener {
    public final ImageProcessor processor;

    public LockedStateCallback(ImageProcessor messagingManager) {
        this.processor = messagingManager;
    }

    @Override
    public final void onAvailable(cameraimpl.ImageSource source) {
        ImageProcessor processor = this.processor;
        // Holding the processor's own lock serializes processing with other code that synchronizes
        // on that object.
        synchronized (processor.lock) {
            processor.process(source);
        }
    }
}
