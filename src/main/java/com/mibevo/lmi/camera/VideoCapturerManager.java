/*
 * Lists camera device IDs for native code and relays device-change events to it.
 * GetCapturerManager builds the Camera2 subclass or this legacy-API class, depending on
 * useCamera2. It enumerates once and returns null if that throws. Here the IDs are the indexes "0"
 * to "n-1" from android.hardware.Camera, and the device detector only re-enumerates.
 */
package com.mibevo.lmi.camera;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.util.Log;

public class VideoCapturerManager {
  public static final String TAG = "VideoCapturerManager";

  /**
   * Starts empty, so getDevices returns an empty array rather than null before enumeration.
   */
  public String[] devicesArray = {};

  public long nativePtr;

  public static VideoCapturerManager GetCapturerManager(Context context, long ptr) {
    VideoCapturerManager result;
    if (VideoCapturerManager.useCamera2()) {
      result = new VideoCapturerManagerCamera2(context, ptr);
    } else {
      Log.i(TAG, "constructing Camera1 capturer manager");
      result = new VideoCapturerManager(ptr);
    }

    try {
      result.enumerateDevices();
    } catch(Exception e) {
      Log.e(TAG, "Could not create capturer manager", e);
      return null;
    }

    return result;
  }

  /**
   * The environment variable wins over the system property, which defaults to "Camera2". Only
   * "Camera1", in any case, selects the legacy API; any other value, such as "foo", keeps Camera2.
   */
  public static boolean useCamera2() {
    boolean useCamera2 = true;
    String cameraApi = System.getenv("MIBEVO_CAMERA_API");
    if(cameraApi == null) {
      cameraApi = System.getProperty("com.mibevo.cameraApi", "Camera2");
    }
    if(cameraApi != null) {
      useCamera2 = !cameraApi.equalsIgnoreCase("Camera1");
    }
    return useCamera2;
  }

  public VideoCapturerManager(long ptr) {
    nativePtr = ptr;
  }

  public void enumerateDevices() throws CameraAccessException {
    int numberOfCameras = Camera.getNumberOfCameras();

    devicesArray = new String[numberOfCameras];
    for (int i = 0; i < numberOfCameras; ++i) {
      devicesArray[i] = Integer.toString(i);
    }
  }

  public String[] getDevices() {
    return devicesArray;
  }

  /**
   * Both relays drop the event when the native handle is zero.
   */
  public void processAvailable(String id, boolean link) {
    if (nativePtr != 0) {
      nativeProcessAvailable(nativePtr, id, link);
    }
  }

  public void processDeviceChange() {
    if (nativePtr != 0) {
      nativeProcessDeviceChange(nativePtr);
    }
  }

  public boolean startDeviceDetector() {
    try {
      this.enumerateDevices();
    } catch(Exception e) {
      Log.e(TAG, "Failed to enumerate cameras", e);
      return false;
    }
    return true;
  }

  public boolean stopDeviceDetector() {
    return true;
  }

  /**
   * native interface implemented in native code
   */
  private native void nativeProcessAvailable(long ptr, String id, boolean link);

  private native void nativeProcessDeviceChange(long ptr);
}
