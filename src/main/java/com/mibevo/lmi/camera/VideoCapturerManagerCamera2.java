/*
 * Lists Camera2 devices from the system CameraManager, keeping only the IDs that
 * VideoCapturerCamera2.hasCapabilities accepts. The device detector registers an availability
 * callback that re-enumerates and then notifies native code. The CameraManager and a background
 * HandlerThread are static and shared by all instances. acquireHandler and releaseHandler
 * reference-count the thread, so it is stopped only when the last started detector is stopped.
 */
package com.mibevo.lmi.camera;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import java.util.ArrayList;

@TargetApi(21)
class VideoCapturerManagerCamera2 extends VideoCapturerManager {

  @TargetApi(21)
  public class AvailabilityCallback extends CameraManager.AvailabilityCallback {
    /**
     * Read and written under the callback's own monitor, so events already queued on the handler
     * when stop runs are ignored.
     */
    public boolean stopped = false;

    private AvailabilityCallback() {}

    private synchronized boolean isStopped() {
      return stopped;
    }

    @Override
    public void onCameraAvailable(String cameraId) {
      if(isStopped()) return;
      Log.i(TAG, "Camera " + cameraId + " marked available");
      try {
        // Calls the enclosing manager's enumerateDevices, so devicesArray is refreshed before
        // native code is told of the change. If enumeration fails, the error is logged and native
        // code is still notified while the previous list stays in place.
        enumerateDevices();
      } catch(Exception e) {
        Log.e(TAG, "Failed to enumerate cameras", e);
      }

      processDeviceChange();
      processAvailable(cameraId, true);
    }

    @Override
    public void onCameraUnavailable(String cameraId) {
      if(isStopped()) return;
      Log.i(TAG, "Camera " + cameraId + " marked unavailable");
      try {
        enumerateDevices();
      } catch(Exception e) {
        Log.e(TAG, "Failed to enumerate cameras", e);
      }

      processDeviceChange();
      processAvailable(cameraId, false);
    }

    public synchronized void stop() {
      stopped = true;
    }
  }

  private AvailabilityCallback callback;
  /**
   * Obtained once from the application context and shared by every instance; the constructor sets
   * it, so enumerateDevices always sees it non-null.
   */
  private static CameraManager manager = null;
  private static HandlerThread handlerThread = null;
  private static Handler handler = null;
  /**
   * Counts the detectors currently holding the shared handler.
   */
  private static int handlerUsers = 0;

  public VideoCapturerManagerCamera2(Context context, long ptr) {
    super(ptr);
    Log.i(TAG, "constructing Camera2 capturer manager");
    VideoCapturerManagerCamera2.getManager(context);
  }

  public static synchronized Handler getHandler() {
    if (handler == null) {
      handlerThread = new HandlerThread("Camera Manager handler");
      handlerThread.start();
      handler = new Handler(handlerThread.getLooper());
    }
    return handler;
  }

  public static synchronized CameraManager getManager(Context context) {
    if (VideoCapturerManagerCamera2.manager == null) {
      VideoCapturerManagerCamera2.manager =
        (CameraManager)context.getApplicationContext().getSystemService(Context.CAMERA_SERVICE);
    }
    return VideoCapturerManagerCamera2.manager;
  }

  /**
   * quitSafely lets messages already queued run before the looper ends, and join waits for the
   * thread to finish. The fields are cleared even if join throws, so the next getHandler builds a
   * fresh thread.
   */
  public static synchronized void stopHandler() {
    if (handler != null) {
      try {
        handlerThread.quitSafely();
        handlerThread.join();
      } catch (Exception e) {
        Log.e(TAG, "Unable to stop Camera Manager handler thread", e);
      }
      handler = null;
      handlerThread = null;
    }
  }

  private static synchronized Handler acquireHandler() {
    handlerUsers++;
    return getHandler();
  }

  private static synchronized void releaseHandler() {
    // The count never goes below zero. For example, two started detectors give 2; the first stop
    // leaves 1 and keeps the thread; the second reaches 0 and stops it. Releasing at zero does
    // nothing.
    if (handlerUsers > 0 && --handlerUsers == 0) {
      stopHandler();
    }
  }

  @Override
  public void enumerateDevices() throws CameraAccessException {
    String[] cameraIds = manager.getCameraIdList();
    ArrayList<String> result = new ArrayList<String>(cameraIds.length);
    for(String cameraId : cameraIds) {
      if (VideoCapturerCamera2.hasCapabilities(manager, cameraId)) {
        result.add(cameraId);
      }
    }
    devicesArray = result.toArray(new String[result.size()]);
  }

  @Override
  public boolean startDeviceDetector() {
    try {
      // acquireHandler runs as the argument, before registration. Once the callback is set,
      // stopDeviceDetector will unregister it and release the handler even if enumeration then
      // fails.
      callback = new AvailabilityCallback();
      manager.registerAvailabilityCallback(callback, VideoCapturerManagerCamera2.acquireHandler());
      this.enumerateDevices();
    } catch(Exception e) {
      Log.e(TAG, "Failed to enumerate cameras", e);
      return false;
    }

    return true;
  }

  @Override
  public boolean stopDeviceDetector() {
    // A detector that was never started, or was already stopped, has no callback and nothing to
    // release.
    if(callback == null) {
      return true;
    }
    // Setting the stop flag before unregistering makes a callback already running on the handler
    // return early.
    callback.stop();
    manager.unregisterAvailabilityCallback(callback);
    VideoCapturerManagerCamera2.releaseHandler();
    // Clearing it makes a second stop a no-op, so the handler count is not decremented twice.
    callback = null;
    return true;
  }
}
