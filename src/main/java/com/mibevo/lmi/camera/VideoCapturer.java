/*
 * Wraps a platform camera behind a native handle and picks the implementation when the capturer is
 * built. GetCapturer tries the Camera2-based subclass when VideoCapturerManager.useCamera2 allows
 * it, and falls back to the Internal one if that constructor throws CameraNotSupportedException.
 * Any other exception during construction returns null. Torch, start and stop calls lock on the
 * instance and delegate to abstract *Internal methods. Frame, picture, error and disconnect events
 * go to native methods only while the stored handle is nonzero.
 */
package com.mibevo.lmi.camera;

import android.content.Context;
import android.util.Log;

public abstract class VideoCapturer {

  public static String TAG = "VideoCapturer";

  /**
   * Handle passed back to every native call; when it is zero, each forwarding method drops the
   * event instead of calling native code.
   */
  private long nativePtr;
  /**
   * Written only inside the instance lock in start and stop, and it makes repeated camera starts
   * skip startInternal until stop clears it.
   */
  private boolean cameraStarted = false;
  
  /**
   * These torch and position codes are instance fields, not static, so they can only be read
   * through a capturer object.
   */
  public final  int LMI_VIDEOCAPTURER_TORCHMODE_Off = 0;
  public final  int LMI_VIDEOCAPTURER_TORCHMODE_On = 1;
  public final  int LMI_VIDEOCAPTURER_TORCHMODE_Auto = 2;
  public final  int LMI_VIDEOCAPTURER_POSITION_Front = 0;
  public final  int LMI_VIDEOCAPTURER_POSITION_Back = 1;
  
  /* camera constructor */
  public VideoCapturer(long ptr) {
      nativePtr = ptr;
  }

  public abstract String getName();

  public abstract int getFacing();

  public abstract int getOrientation();

  public abstract boolean getMirrored();

  /**
   * Callers must handle null, which is returned when either constructor throws anything other than
   * CameraNotSupportedException, or when the fallback constructor itself throws.
   */
  public static VideoCapturer GetCapturer(Context context, String id, long ptr) {
    VideoCapturer result;
    try{
      if (VideoCapturerManager.useCamera2()) {
        try {
          result = new VideoCapturerCamera2(context, id, ptr);
        } catch(CameraNotSupportedException ex) {
          result = new VideoCapturerInternal(context, id, ptr);
        }
      } else {
        result = new VideoCapturerInternal(context, id, ptr);
      }
    } catch(Exception ex) {
      Log.e(TAG, "Exception constructing LmiVideoCapturer", ex);
      result = null;
    }
    return result;
  }

  public abstract VideoCapturerCapability[] getCapabilities();

  public abstract VideoCapturerCapability[] getCapabilitiesCapture();

  /**
   * false selects the video list from getCapabilities(), and true selects
   * getCapabilitiesCapture(); the log labels true as "picture".
   */
  public VideoCapturerCapability[] getCapabilities(boolean isScreenCast) {
    Log.i(TAG,"getCapabilities(" + (isScreenCast ? "picture" : "video") + ")");
   
    if (isScreenCast == false) {
      return getCapabilities();
    } else {
      return getCapabilitiesCapture();
    }
  }
  
  /**
   * Errors reported after the handle is zero are dropped silently; the other notify and received
   * methods below follow the same rule.
   */
  public void notifyError(String error) {
    if (nativePtr != 0) {
      nativeNotifyError(nativePtr, error);
    }
  }

  public void notifyDisconnected() {
    if (nativePtr != 0) {
      nativeNotifyDisconnected(nativePtr);
    }
  }

  public void frameReceived(VideoFrame frame) {
    if (nativePtr != 0) {
      nativeFrameReceived(nativePtr, frame);
    }
  }

  public abstract void releaseFrame(VideoFrame frame);
  
  public boolean capturePicture(int width, int height) {
    Log.i(TAG, "capturePicture");
    return CapturePicture(width, height);
  }
  
  public void pictureReceived(VideoFrame frame) {
    Log.i(TAG, "pictureReceived");
    if (nativePtr != 0) {
      nativePictureReceived(nativePtr, frame);
    }
  }
  
  public void pictureReceivedStop() {
    Log.i(TAG, "pictureReceivedStop");
    if (nativePtr != 0) {
    	nativePictureReceivedStop(nativePtr);
    }
  }
  
  /**
   * The torch accessors take the same lock as start and stop, so a torch change cannot interleave
   * with starting or stopping this capturer.
   */
  public int getTorchMode() {
    Log.i(TAG,"getTorchMode");
    synchronized (this) { 
      return getTorchModeInternal();  
    }
  }
  public abstract int getTorchModeInternal(); 

  public void setTorchMode(int mode) {
    Log.i(TAG,"setTorchMode");
    synchronized (this) { 
      setTorchModeInternal(mode);
    }
  }  
  public abstract void setTorchModeInternal(int mode); 

  public boolean hasTorch() {
    Log.i(TAG,"hasTorch");
    synchronized (this) { 
      return hasTorchInternal();
    }
  }
  public abstract boolean hasTorchInternal();
  
  public boolean isTorchModeSupported(int mode) {
    Log.i(TAG,"isTorchModeSupported");
    synchronized (this) { 
      return isTorchModeSupportedInternal(mode);
    }
  }  
  public abstract boolean isTorchModeSupportedInternal(int mode);
  
  public boolean start(String format, int width, int height, long milliInterval,
      boolean isBGR, boolean isScreenCast, int facing, int orientation, int torchMode) {
    Log.i(TAG, 
        "start format: "+format+" width: "+width+" height: "+height+" frameinterval: "+milliInterval);

    synchronized (this) { 
      // A screen-cast start always calls startInternal and overwrites the flag with its result. A
      // camera start calls it only when not yet started, so two camera starts in a row run
      // startInternal once and both return the first result.
      if (isScreenCast || !cameraStarted) {
        cameraStarted = startInternal(format, width, height, milliInterval, isBGR, facing, orientation, torchMode);
      }
    }

    // The flag is read here after the lock is released.
    if(!cameraStarted) {
      Log.i(TAG, "Failed to start camera");
    }
    return cameraStarted;
  }
  public abstract boolean startInternal(String format, int width, int height, long milliInterval,
      boolean isBGR, int facing, int orientation, int torchMode); 

  public void stop(boolean reconfigure) {
    Log.i(TAG, "Stop");

    synchronized (this) { 
      // A stop before any successful start, or a second stop, returns without calling
      // stopInternal.
      if (!cameraStarted) {
        return;
      } else {
        stopInternal(reconfigure);
        // stopInternal closes the camera whether or not it reconfigures, so every stop clears
        // the flag and a later camera start calls startInternal again.
        cameraStarted = false;
      }
    }
  }
  public abstract void stopInternal(boolean reconfigure);

  public abstract boolean CapturePicture(int width, int height);

  /**
   * native interfaces implemented in native code
   */
  public native void nativeFrameReceived(long ptr, VideoFrame frame);

  public native void nativePictureReceived(long ptr, VideoFrame frame);

  public native void nativePictureReceivedStop(long ptr);

  public native void nativeNotifyDisconnected(long ptr);

  public native void nativeNotifyError(long ptr, String error);

  public static class CameraNotSupportedException extends Exception {}
}
