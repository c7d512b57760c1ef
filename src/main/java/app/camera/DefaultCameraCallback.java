/*
 * A CameraCallback subclass with no behavior of its own; the constructor ignores the owner it is
 * given.
 */
package app.camera;

public class DefaultCameraCallback extends cameraimpl.CameraCallback {

    public DefaultCameraCallback(androidx.camera.core.m_2 owner) {
    }
}
