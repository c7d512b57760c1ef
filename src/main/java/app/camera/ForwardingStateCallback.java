/*
 * Listener adapter that, when notified, passes its stored camera object on to the wrapped listener
 * in place of the source it received.
 */
package app.camera;

import java.util.Objects;

public final class ForwardingStateCallback implements cameraimpl.ImageSource.Listener {
    public final androidx.camera.core.n_2 camera;
    public final cameraimpl.ImageSource.Listener callback;

    @Override
    public final void onAvailable(cameraimpl.ImageSource state) {
        androidx.camera.core.n_2 abstractVirtualCamera = this.camera;
        cameraimpl.ImageSource.Listener listener = this.callback;
        // The incoming state is never used, and a null stored camera throws NullPointerException
        // here before the wrapped listener is reached.
        Objects.requireNonNull(abstractVirtualCamera);
        listener.onAvailable(abstractVirtualCamera);
    }

    public ForwardingStateCallback(androidx.camera.core.n_2 abstractVirtualCamera, cameraimpl.ImageSource.Listener listener) {
        this.camera = abstractVirtualCamera;
        this.callback = listener;
    }
}
