/*
 * Drives one Android Camera1 device for a capture pipeline. It reports preview and picture
 * capabilities, opens and configures the camera either for streaming preview frames or for still
 * pictures, and passes results to the base class through frameReceived and pictureReceived. In
 * video mode each frame comes from two callbacks: onPreviewFrame supplies the byte buffer and
 * onFrameAvailable supplies the timestamp through a SurfaceTexture on an offscreen EGL context.
 * Whichever of the two runs second hands on the paired frame, and the buffer goes back to the
 * camera through releaseFrame. Device and UI rotation are tracked by an orientation listener and
 * stamped onto every frame. startInternal must succeed before CapturePicture or a torch change can
 * reach the camera, and stopInternal sets a flag that makes late callbacks return early.
 */
package com.mibevo.lmi.camera;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.CameraProfile;
import android.media.MediaActionSound;
import android.opengl.GLES20;
import android.opengl.GLU;
import android.opengl.GLUtils;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.WindowManager;


import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Implements both frame callbacks itself, so the camera callback and the surface texture callback
 * both read and write the same pending-frame fields (lastFrame, lastTimestamp) declared below.
 */
class VideoCapturerInternal extends VideoCapturer implements Camera.PreviewCallback, SurfaceTexture.OnFrameAvailableListener {
    /**
     * Sensor mounting angle in degrees from CameraInfo.orientation; getOrientation and
     * getOrientationRelativeToInterface subtract it from the device or UI rotation.
     */
    private int cameraRotation;
    private Camera camera;
    private int capturePictureFlashMode;
    /**
     * Converted by pixelFormatFromString to 256 whenever the picture format is applied in still
     * mode.
     */
    private String capturePictureFormat = "JPEG";
    /**
     * Zero means no quality chosen yet; startInternal then copies the camera's current JPEG
     * quality into it, and CapturePicture replaces it with any request between 1 and 100.
     */
    private int capturePictureQuality;
    private int deviceId;
    private EGLDisplay eglDisplay;
    private EGLSurface eglSurface;
    private boolean hasFlashUnit;
    private int heightPicture;
    /**
     * Set true only at the end of a successful video start and cleared on stop or on a failed
     * start; CapturePicture and releaseFrame choose their path by it.
     */
    private boolean inVideo;
    private int pixelFormatInt;
    private String pixelFormatString;
    private int widthPicture;
    private VideoCapturerCapability[] capabilityArray = null;
    private VideoCapturerCapability[] capabilityArrayCapture = null;
    private PixelFormat pixelFormat = null;
    private OrientationEventListener rotationNotifier = null;
    private String pixelFormatStringPicture = null;
    private VideoFrame lastFrame = null;
    private VideoFrame lastFramePicture = null;
    /**
     * Long.MAX_VALUE means no texture frame is waiting to be paired with preview data;
     * onFrameAvailable sets it and the pairing step resets it.
     */
    private long lastTimestamp = Long.MAX_VALUE;
    /**
     * Set by stopInternal and cleared by startInternal; both frame callbacks return at once while
     * it is true.
     */
    private boolean stopping = false;
    private List<String> flashModes = null;
    private String torchMode = "off";
    private boolean mirrored = false;
    /**
     * 0 for a front camera and 1 for a back camera, the reverse of CameraInfo.facing, as the
     * constructor maps it.
     */
    private int facing = 0;
    private String name = null;
    private EGL10 egl = null;
    private EGLContext eglContext = null;
    /**
     * Integer.MAX_VALUE means no GL texture is held; InitializeSurfaceTexture sets it and
     * FreeSurfaceTexture deletes the texture and restores the sentinel.
     */
    private int textureNum = Integer.MAX_VALUE;
    private SurfaceTexture surfaceTexture = null;
    private Context context = null;
    /**
     * Integer.MAX_VALUE until the orientation listener first reports a rotation; getDeviceRotation
     * reads that sentinel as 0. The same applies to mAppUiRotation and getAppUiRotation.
     */
    private Integer mDeviceRotation = Integer.MAX_VALUE;
    private Integer mAppUiRotation = Integer.MAX_VALUE;
    /**
     * pictureInProgress blocks a second CapturePicture until the capture runnable clears it;
     * pictureAvailable marks that the frame for the current request has already been handed on.
     */
    private boolean pictureInProgress = false;
    private boolean pictureAvailable = false;
    private Camera.Size size = null;
    private ByteArrayOutputStream outputStreamPicture = null;
    /**
     * Passed as the JPEG callback to takePicture in still mode; it wraps the encoded bytes as a
     * picture frame and then finishes the request the same way the video path does.
     */
    public Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        @Override // android.hardware.Camera.PictureCallback
        public void onPictureTaken(byte[] data, Camera cam) {
            try {
                // Uses the picture size and format string that the still branch of startInternal
                // read back from the camera.
                VideoCapturerInternal.this.lastFramePicture = new VideoFrame(VideoCapturerInternal.this.pixelFormatStringPicture, data, VideoCapturerInternal.this.widthPicture, VideoCapturerInternal.this.heightPicture);
                VideoCapturerInternal.this.lastFramePicture.setMirrored(VideoCapturerInternal.this.mirrored);
                VideoCapturerInternal.this.lastFramePicture.setOrientation(VideoCapturerInternal.this.getOrientation());
                VideoCapturerInternal.this.lastFramePicture.setOrientationRelativeToInterface(VideoCapturerInternal.this.getOrientationRelativeToInterface());
                // Takes the surface texture's latest timestamp when one exists, else 0.
                if (VideoCapturerInternal.this.surfaceTexture != null) {
                    VideoCapturerInternal.this.lastFramePicture.setTimestamp(VideoCapturerInternal.this.surfaceTexture.getTimestamp());
                } else {
                    VideoCapturerInternal.this.lastFramePicture.setTimestamp(0L);
                }
                VideoCapturerInternal.this.pictureAvailable = true;
                VideoCapturerInternal.this.pictureReceived(VideoCapturerInternal.this.lastFramePicture);
                VideoCapturerInternal.this.lastFramePicture = null;
                // callStop runs before start, so run() skips its wait loop, calls
                // pictureReceivedStop at once and clears pictureInProgress, which lets
                // CapturePicture accept the next request.
                VideoCapturerInternal.this.captureThreadRunnable = new CaptureThreadRunnable();
                Thread t = new Thread(VideoCapturerInternal.this.captureThreadRunnable);
                VideoCapturerInternal.this.captureThreadRunnable.callStop();
                t.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private CaptureThreadRunnable captureThreadRunnable = null;
    /**
     * Set true by each CaptureThreadRunnable constructor and cleared at the end of run(); a
     * runnable still polling in its wait loop gives up when it sees false.
     */
    private boolean captureThreadRunnableActive = false;
    private final int NUM_BUFFERS = 3;
    private byte[] bufferPicture = null;
    private MediaActionSound shutterSound = null;

    /**
     * Parses deviceId as a decimal camera index and opens the camera only long enough to read its
     * flash support. If the open fails, the exception is logged and rethrown, so no capturer is
     * built for a missing camera.
     */
    public VideoCapturerInternal(Context context, String deviceId, long VCpTr) {
        super(VCpTr);
        this.inVideo = false;
        Log.i(VideoCapturer.TAG, "constructing Camera1 capturer for camera " + deviceId);
        this.deviceId = Integer.parseInt(deviceId);
        this.context = context.getApplicationContext();
        Camera.CameraInfo ci = new Camera.CameraInfo();
        Camera.getCameraInfo(this.deviceId, ci);
        // Example: CameraInfo.facing 1 (front) becomes 0 here, and any other value becomes 1.
        this.facing = 1 == ci.facing ? 0 : 1;
        this.cameraRotation = ci.orientation;
        // Only a back camera with index 0 is called "Back" and only a front camera with index 1 is
        // called "Front"; for example, a back camera at index 2 is named "Camera 2".
        if (1 == this.facing && 0 == this.deviceId) {
            this.name = "Back";
        } else if (this.facing == 0 && 1 == this.deviceId) {
            this.name = "Front";
        } else {
            this.name = String.format("Camera %d", Integer.valueOf(this.deviceId));
        }
        try {
            this.camera = Camera.open(this.deviceId);
            Camera.Parameters params = this.camera.getParameters();
            this.hasFlashUnit = params.getFlashMode() != null;
            this.flashModes = params.getSupportedFlashModes();
            // Released at once so that startInternal and the enumeration methods can open the same
            // device again later.
            this.camera.release();
            this.camera = null;
        } catch (Exception e) {
            Log.e(VideoCapturer.TAG, new StringBuilder("Unable to find camera, device Id: ").append(Integer.toString(this.deviceId)).toString(), e);
            throw e;
        }
        // Created disabled; startInternal enables it, and stopInternal or a failed start disables
        // it.
        this.rotationNotifier = new OrientationEventListener(context) {
            @Override // android.view.OrientationEventListener
            public void onOrientationChanged(int orientation) {
                // Refreshes the UI rotation before the unknown-orientation check, so the UI value
                // still updates while the device angle is unknown (-1).
                VideoCapturerInternal.this.syncAppUiRotation();
                if (orientation == -1) {
                    return;
                }
                // Snap to the nearest multiple of 90 degrees
                int roundedOrientation = (orientation + 45) / 90;
                // Example: 350 degrees gives (350+45)/90 = 4, and 4*90 % 360 = 0; 130 degrees
                // gives 175/90 = 1, so 90.
                int new_value = roundedOrientation * 90 % 360;
                // Locks the current Integer instance while comparing, then replaces the field with
                // a new boxed value when the snapped angle differs.
                synchronized (VideoCapturerInternal.this.mDeviceRotation) {
                    if (VideoCapturerInternal.this.mDeviceRotation.intValue() != new_value) {
                        Log.i(VideoCapturer.TAG, String.format("Camera \"%s\" device rotation changed, new value %d (camera rotation %d, facing %s)", VideoCapturerInternal.this.name, Integer.valueOf(new_value), Integer.valueOf(VideoCapturerInternal.this.cameraRotation), VideoCapturerInternal.this.facing == 0 ? "Front" : "Back"));
                        VideoCapturerInternal.this.mDeviceRotation = Integer.valueOf(new_value);
                    }
                }
            }
        };
        Log.i(VideoCapturer.TAG, "constructor exit");
    }

    /**
     * Precondition: size and pixelFormat hold the preview values read back in startInternal.
     * Example: 640x480 NV21 at 12 bits per pixel gives 640*480*12/8 = 460800 bytes per buffer. The
     * three buffers rotate between the camera and consumers, because releaseFrame hands each one
     * back with addCallbackBuffer. A failure is only logged, so preview can still start without
     * buffers.
     */
    private void initializeBuffers() {
        try {
            int bufferSize = (((this.size.width * this.size.height) * this.pixelFormat.bitsPerPixel) / 8) * 1;
            Log.d(VideoCapturer.TAG, "Using " + Integer.toString(3) + " callback buffers");
            for (int i = 0; i < 3; i++) {
                this.camera.addCallbackBuffer(new byte[bufferSize]);
            }
            this.bufferPicture = new byte[bufferSize];
            this.outputStreamPicture = new ByteArrayOutputStream();
        } catch (Exception e) {
            Log.e(VideoCapturer.TAG, new StringBuilder("Adding callback buffers failed: ").append(e.toString()).toString());
        }
    }

    /**
     * Returns false when the camera gives no list (null) as well as when the value is absent.
     */
    private static boolean isSupported(String value, List<String> supported) {
        return supported != null && supported.indexOf(value) >= 0;
    }

    private int getDeviceRotation() {
        synchronized (this.mDeviceRotation) {
            if (this.mDeviceRotation.intValue() == Integer.MAX_VALUE) {
                return 0;
            }
            return this.mDeviceRotation.intValue();
        }
    }

    private int getAppUiRotation() {
        synchronized (this.mAppUiRotation) {
            if (this.mAppUiRotation.intValue() == Integer.MAX_VALUE) {
                return 0;
            }
            return this.mAppUiRotation.intValue();
        }
    }

    /**
     * Reads the default display's rotation, converts it to degrees, stores it under the lock when
     * it changed, and returns it. The orientation listener calls this on each event and
     * getOrientationRelativeToInterface reads the stored value.
     */
    public int syncAppUiRotation() {
        int degrees;
        int rotation = ((WindowManager) this.context.getSystemService("window")).getDefaultDisplay().getRotation();
        // Mapping used here: 0 to 0, 1 to 270, 2 to 180 and 3 to 90; any other value is logged and
        // treated as 0.
        if (rotation == 0) {
            degrees = 0;
        } else if (rotation == 1) {
            degrees = 270;
        } else if (rotation == 2) {
            degrees = 180;
        } else if (rotation == 3) {
            degrees = 90;
        } else {
            Log.i(VideoCapturer.TAG, String.format("UNEXPECTED enum value %d from Display.getRotation().", Integer.valueOf(rotation)));
            degrees = 0;
        }
        synchronized (this.mAppUiRotation) {
            if (this.mAppUiRotation.intValue() != degrees) {
                Log.i(VideoCapturer.TAG, String.format("App's UI rotation changed from %d to %d (camera \"%s\", facing %s)", this.mAppUiRotation, Integer.valueOf(degrees), this.name, this.facing == 0 ? "Front" : "Back"));
                this.mAppUiRotation = Integer.valueOf(degrees);
            }
        }
        return degrees;
    }

    /**
     * Builds capabilityArray as every combination of preview size, merged fps range and preview
     * format, skipping ranges whose maximum is 0. Two passes walk the same lists in the same
     * order: the first counts, the second fills, so the index never passes the array length. Any
     * exception is logged and leaves capabilityArray as it was.
     */
    private void enumerateCapabilitiesForCamera(Camera camera) {
        try {
            Camera.Parameters params = camera.getParameters();
            List<Camera.Size> sizes = params.getSupportedPreviewSizes();
            List<int[]> intervals = params.getSupportedPreviewFpsRange();
            List<Integer> formats = params.getSupportedPreviewFormats();
            int numCapabilities = 0;
            // Merge fps ranges sharing the same maximum, keeping the highest minimum
            ArrayList<int[]> coalescedIntervals = new ArrayList<>();
            // Example: ranges [15000,30000], [30000,30000] and [7000,15000] become [30000,30000]
            // and [7000,15000], because the second range shares the maximum 30000 and raises the
            // kept minimum from 15000 to 30000.
            Iterator<int[]> it = intervals.iterator();
            while (it.hasNext()) {
                int[] interval = it.next();
                boolean matchFound = false;
                Iterator<int[]> it2 = coalescedIntervals.iterator();
                while (true) {
                    if (!it2.hasNext()) {
                        break;
                    }
                    int[] merged = it2.next();
                    if (merged[1] == interval[1]) {
                        if (merged[0] < interval[0]) {
                            merged[0] = interval[0];
                        }
                        matchFound = true;
                        break;
                    }
                }
                if (!matchFound) {
                    coalescedIntervals.add(interval);
                }
            }
            // Only logs; with a null list the loops below throw, and the catch then leaves
            // capabilityArray unchanged.
            if (formats == null || sizes == null) {
                Log.e(VideoCapturer.TAG, "Failed to get capabilities list");
            }
            // Counting pass. Example: 2 sizes, 2 merged ranges and 3 formats give 2*2*3 = 12
            // capabilities.
            for (Camera.Size size : sizes) {
                Iterator<int[]> it3 = coalescedIntervals.iterator();
                while (it3.hasNext()) {
                    int[] interval2 = it3.next();
                    int minFrameRate = interval2[0];
                    int maxFrameRate = interval2[1];
                    Iterator<Integer> it4 = formats.iterator();
                    while (it4.hasNext()) {
                        Integer format = it4.next();
                        if (0 != maxFrameRate) {
                            Log.d(VideoCapturer.TAG, new StringBuilder("Found Configuration format for device ").append(Integer.toString(this.deviceId)).append(" (").append(this.name).append("): ").append(pixelFormatToString(format.intValue())).append(" size: ").append(Integer.toString(size.width)).append("x").append(Integer.toString(size.height)).append(" min-sample-rate: ").append(Integer.toString(minFrameRate)).append(" max-sampling-rate: ").append(Integer.toString(maxFrameRate)).toString());
                            numCapabilities++;
                        }
                    }
                }
            }
            Log.i(VideoCapturer.TAG, "Allocating new capabilities array, numCapabilities=" + Integer.toString(numCapabilities));
            this.capabilityArray = new VideoCapturerCapability[numCapabilities];
            int capabilityIdx = 0;
            // Filling pass. It tests the same maximum-not-zero condition as the counting pass,
            // only outside the format loop, so it writes exactly numCapabilities entries.
            for (Camera.Size size2 : sizes) {
                Iterator<int[]> it5 = coalescedIntervals.iterator();
                while (it5.hasNext()) {
                    int[] interval3 = it5.next();
                    int minFrameRate2 = interval3[0];
                    int maxFrameRate2 = interval3[1];
                    if (maxFrameRate2 != 0) {
                        Iterator<Integer> it6 = formats.iterator();
                        while (it6.hasNext()) {
                            Integer format2 = it6.next();
                            String int_format = pixelFormatToString(format2);
                            this.capabilityArray[capabilityIdx] = new VideoCapturerCapability(size2.width, size2.height, minFrameRate2, maxFrameRate2, int_format);
                            capabilityIdx++;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e(VideoCapturer.TAG, "Exception enumerating capabilties", e);
        }
    }

    /**
     * Same two-pass build for still pictures: every picture size is paired with every picture
     * format, with frame rates 0 because pictures have none.
     */
    private void enumerateCapabilitiesForCameraJPEG(Camera camera) {
        try {
            Camera.Parameters params = camera.getParameters();
            List<Camera.Size> sizes = params.getSupportedPictureSizes();
            List<Integer> formats = params.getSupportedPictureFormats();
            int numCapabilities = 0;
            if (formats == null || sizes == null) {
                Log.e(VideoCapturer.TAG, "Failed to get capabilities list");
            }
            for (Camera.Size size : sizes) {
                for (Integer format : formats) {
                    Log.d(VideoCapturer.TAG, new StringBuilder("Found Configuration format for device ").append(Integer.toString(this.deviceId)).append(" (").append(this.name).append("): ").append(pixelFormatToString(format.intValue())).append(" size: ").append(Integer.toString(size.width)).append("x").append(Integer.toString(size.height)).toString());
                    numCapabilities++;
                }
            }
            Log.i(VideoCapturer.TAG, "Allocating new capabilities array, numCapabilities=" + Integer.toString(numCapabilities));
            this.capabilityArrayCapture = new VideoCapturerCapability[numCapabilities];
            Iterator<Camera.Size> it = sizes.iterator();
            int capabilityIdx = 0;
            while (it.hasNext()) {
                Camera.Size size2 = it.next();
                for (Integer format2 : formats) {
                    String int_format = pixelFormatToString(format2);
                    this.capabilityArrayCapture[capabilityIdx] = new VideoCapturerCapability(size2.width, size2.height, 0, 0, int_format);
                    capabilityIdx++;
                }
            }
        } catch (Exception e) {
            Log.e(VideoCapturer.TAG, "Exception enumerating capabilties", e);
        }
    }

    /**
     * Opens the device only for the enumeration and releases it afterwards. If the open fails it
     * returns without touching capabilityArrayCapture, so getCapabilitiesCapture can return null.
     */
    private void enumerateCapabilitiesJPEG() {
        Log.i(VideoCapturer.TAG, new StringBuilder("Enumerating camera photo capabilities for device ").append(Integer.toString(this.deviceId)).toString());
        Camera camera = null;
        try {
            camera = Camera.open(this.deviceId);
        } catch (Exception e) {
            Log.e(VideoCapturer.TAG, "Unable to find camera, device Id: " + Integer.toString(this.deviceId), e);
            return;
        }
        try {
            enumerateCapabilitiesForCameraJPEG(camera);
            camera.release();
        } catch (Exception e2) {
            Log.e(VideoCapturer.TAG, "Exception enumerating capabilties", e2);
            if (camera != null) {
                camera.release();
            }
        }
    }

    /**
     * Preview counterpart of enumerateCapabilitiesJPEG: the camera is open only during
     * enumeration, and a failed open leaves capabilityArray null for getCapabilities to return.
     */
    private void enumerateCapabilities() {
        Log.i(VideoCapturer.TAG, new StringBuilder("Enumerating camera capabilities for device ").append(Integer.toString(this.deviceId)).toString());
        Camera camera = null;
        try {
            camera = Camera.open(this.deviceId);
        } catch (Exception e) {
            Log.e(VideoCapturer.TAG, "Unable to find camera, device Id: " + Integer.toString(this.deviceId), e);
            return;
        }
        try {
            enumerateCapabilitiesForCamera(camera);
            camera.release();
        } catch (Exception e2) {
            Log.e(VideoCapturer.TAG, "Exception enumerating capabilties", e2);
            if (camera != null) {
                camera.release();
            }
        }
    }

    /**
     * Runs under the object lock. It stops preview before detaching the texture and the buffer
     * callback, so no new frame callbacks are queued while the camera is released. It then frees
     * the EGL objects even when no camera is open.
     */
    private void destroyCamera() {
        Log.i(VideoCapturer.TAG, "destroyCamera");
        synchronized (this) {
            if (this.camera != null) {
                this.camera.stopPreview();
                try {
                    this.camera.setPreviewTexture(null);
                } catch (Exception el) {
                    Log.e(VideoCapturer.TAG, String.format("Unable to clear surface texture for camera %s", this.name), el);
                }
                this.camera.setPreviewCallbackWithBuffer(null);
                this.camera.release();
                this.camera = null;
                Log.i(VideoCapturer.TAG, "camera " + this.name + " destroyed");
            }
            FreeSurfaceTexture();
        }
    }

    /**
     * Releases the surface texture, GL texture and EGL objects in reverse order of creation and
     * leaves egl null so InitializeSurfaceTexture can run again. The context is made current first
     * because glDeleteTextures and detachFromGLContext act on the current context; if that fails,
     * nothing is released.
     */
    private void FreeSurfaceTexture() {
        if (this.eglDisplay != null && this.eglSurface != null && this.eglContext != null && !this.egl.eglMakeCurrent(this.eglDisplay, this.eglSurface, this.eglSurface, this.eglContext)) {
            Log.e(VideoCapturer.TAG, new StringBuilder("eglMakeCurrent() Failed before freeing texture: ").append(GLUtils.getEGLErrorString(this.egl.eglGetError())).toString());
            return;
        }
        if (this.surfaceTexture != null) {
            Log.d(VideoCapturer.TAG, new StringBuilder("Freeing surface texture ").append(this.surfaceTexture).append(" for camera ").append(this.name).toString());
            this.surfaceTexture.setOnFrameAvailableListener(null);
            // Detaching while the owning context is current lets the texture be released from its
            // GL context before the GL name itself is deleted below.
            this.surfaceTexture.detachFromGLContext();
            this.surfaceTexture.release();
            this.surfaceTexture = null;
        }
        if (Integer.MAX_VALUE != this.textureNum) {
            // Deletes the GL name only when one was generated; the sentinel keeps a second call
            // from deleting anything.
            GLES20.glDeleteTextures(1, new int[]{this.textureNum}, 0);
            this.textureNum = Integer.MAX_VALUE;
        }
        if (this.eglSurface != null) {
            if (!this.egl.eglDestroySurface(this.eglDisplay, this.eglSurface)) {
                Log.e(VideoCapturer.TAG, new StringBuilder("eglDestroySurface() Failed: ").append(GLUtils.getEGLErrorString(this.egl.eglGetError())).toString());
            }
            this.eglSurface = null;
        }
        if (this.eglContext != null) {
            if (!this.egl.eglDestroyContext(this.eglDisplay, this.eglContext)) {
                Log.e(VideoCapturer.TAG, new StringBuilder("eglDestroyContext() Failed: ").append(GLUtils.getEGLErrorString(this.egl.eglGetError())).toString());
            }
            this.eglContext = null;
        }
        // Unbinds the context from this thread before terminating the display. If unbinding fails
        // it returns early, and eglDisplay and egl are left set.
        if (this.eglDisplay != null) {
            EGL10 egl10 = this.egl;
            EGLDisplay eGLDisplay = this.eglDisplay;
            EGLSurface eGLSurface = EGL10.EGL_NO_SURFACE;
            if (!egl10.eglMakeCurrent(eGLDisplay, eGLSurface, eGLSurface, EGL10.EGL_NO_CONTEXT)) {
                Log.e(VideoCapturer.TAG, new StringBuilder("eglMakeCurrent() Failed when unbinding display after freeing texture: ").append(GLUtils.getEGLErrorString(this.egl.eglGetError())).toString());
                return;
            }
            if (!this.egl.eglTerminate(this.eglDisplay)) {
                Log.e(VideoCapturer.TAG, new StringBuilder("eglTerminate() Failed: ").append(GLUtils.getEGLErrorString(this.egl.eglGetError())).toString());
            }
            this.eglDisplay = null;
        }
        this.egl = null;
    }

    /**
     * Creates a private EGL display, context and pbuffer surface, generates an external texture,
     * and wraps it in a SurfaceTexture whose frame callback is this object. The context is unbound
     * again at the end so onFrameAvailable can bind it on the thread that delivers frames. Every
     * EGL or GL failure except the first eglMakeCurrent throws.
     */
    private void InitializeSurfaceTexture() {
        // A non-null egl means an earlier initialisation has not been freed; FreeSurfaceTexture
        // resets it to null.
        if (this.egl != null) {
            throw new RuntimeException("Double-initialization of camera surface texture");
        }
        EGL10 egl10 = (EGL10) EGLContext.getEGL();
        this.egl = egl10;
        this.eglDisplay = egl10.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        if (this.eglDisplay == EGL10.EGL_NO_DISPLAY) {
            throw new RuntimeException(new StringBuilder("Error: eglGetDisplay() Failed: ").append(GLUtils.getEGLErrorString(this.egl.eglGetError())).toString());
        }
        int[] version = new int[2];
        if (!this.egl.eglInitialize(this.eglDisplay, version)) {
            throw new RuntimeException(new StringBuilder("Error: eglInitialize() Failed: ").append(GLUtils.getEGLErrorString(this.egl.eglGetError())).toString());
        }
        EGLConfig[] eglConfigs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        // ES2-renderable RGB444 config
        int[] configAttribs = {12352, 4, 12324, 4, 12323, 4, 12322, 4, 12344};
        if (!this.egl.eglChooseConfig(this.eglDisplay, configAttribs, eglConfigs, 1, numConfigs) || numConfigs[0] == 0) {
            throw new RuntimeException(new StringBuilder("Error: eglChooseConfig() Failed: ").append(GLUtils.getEGLErrorString(this.egl.eglGetError())).toString());
        }
        int[] contextAttribs = {12440, 2, 12344};
        this.eglContext = this.egl.eglCreateContext(this.eglDisplay, eglConfigs[0], EGL10.EGL_NO_CONTEXT, contextAttribs);
        if (this.eglContext == EGL10.EGL_NO_CONTEXT) {
            throw new RuntimeException(new StringBuilder("Error: eglCreateContext() Failed: ").append(GLUtils.getEGLErrorString(this.egl.eglGetError())).toString());
        }
        // 1x1 pbuffer so the context can be made current
        int[] pbufferAttribs = {12375, 1, 12374, 1, 12344};
        this.eglSurface = this.egl.eglCreatePbufferSurface(this.eglDisplay, eglConfigs[0], pbufferAttribs);
        if (this.eglSurface == EGL10.EGL_NO_SURFACE) {
            throw new RuntimeException(new StringBuilder("Error: eglCreatePbufferSurface() Failed: ").append(GLUtils.getEGLErrorString(this.egl.eglGetError())).toString());
        }
        // On failure this returns without a texture, leaving surfaceTexture null for the following
        // setPreviewTexture call.
        if (!this.egl.eglMakeCurrent(this.eglDisplay, this.eglSurface, this.eglSurface, this.eglContext)) {
            Log.e(VideoCapturer.TAG, new StringBuilder("eglMakeCurrent() Failed before generating texture: ").append(GLUtils.getEGLErrorString(this.egl.eglGetError())).toString());
            return;
        }
        // Preloaded with the textureNum sentinel, so a value still equal to it means glGenTextures
        // produced no name.
        int[] glTextures = {Integer.MAX_VALUE};
        GLES20.glGenTextures(1, glTextures, 0);
        if (Integer.MAX_VALUE == glTextures[0]) {
            throw new RuntimeException(new StringBuilder("ERROR: glGenTextures() Failed: ").append(GLU.gluErrorString(GLES20.glGetError())).toString());
        }
        // GL_TEXTURE_EXTERNAL_OES
        GLES20.glBindTexture(36197, glTextures[0]);
        this.textureNum = glTextures[0];
        this.surfaceTexture = new SurfaceTexture(this.textureNum);
        // From here the camera's preview output drives onFrameAvailable, which calls
        // updateTexImage and reads the frame timestamp.
        this.surfaceTexture.setOnFrameAvailableListener(this);
        EGL10 egl102 = this.egl;
        EGLDisplay eGLDisplay = this.eglDisplay;
        EGLSurface eGLSurface = EGL10.EGL_NO_SURFACE;
        // Unbinds from the starting thread; onFrameAvailable binds the context itself for each
        // frame.
        if (!egl102.eglMakeCurrent(eGLDisplay, eGLSurface, eGLSurface, EGL10.EGL_NO_CONTEXT)) {
            throw new RuntimeException(new StringBuilder("eglMakeCurrent() Failed when unbinding display after generating texture: ").append(GLUtils.getEGLErrorString(this.egl.eglGetError())).toString());
        }
        Log.d(VideoCapturer.TAG, new StringBuilder("Created SurfaceTexture ").append(this.surfaceTexture).append(" with texture ").append(this.textureNum).append(" for camera ").append(this.name).toString());
    }

    /**
     * Reads the current parameters, adjusts white balance, zoom, focus, stabilisation and JPEG
     * quality, and writes them back in one setParameters call. In the video path it runs after the
     * preview size and rate are applied, so it works on those values; it requires an open camera.
     */
    private void setAdvancedCameraParameters() {
        Log.i(VideoCapturer.TAG, "Setting advanced camera parameters");
        Camera.Parameters params = this.camera.getParameters();
        if (isSupported("auto", params.getSupportedWhiteBalance())) {
            params.setWhiteBalance("auto");
        } else {
            params.getWhiteBalance();
        }
        // Zoom is reset to 0 on every start when the camera supports it.
        if (params.isZoomSupported()) {
            params.setZoom(0);
        }
        String manufacturer = Build.MANUFACTURER;
        // Continuous video focus is applied unless both the manufacturer and device identity match
        // the excluded pair checked here.
        if (!manufacturer.toLowerCase().equalsIgnoreCase("amazon") || !Build.DEVICE.equalsIgnoreCase("d01e")) {
            if (isSupported("continuous-video", params.getSupportedFocusModes())) {
                params.setFocusMode("continuous-video");
            }
        } else {
            Log.i(VideoCapturer.TAG, "support for autofocus is off for amazon kindle HD");
        }
        // Stabilisation is requested only when the camera reports it as supported, except for the
        // one device identity checked here.
        if (manufacturer.toLowerCase().equalsIgnoreCase("samsung") && Build.DEVICE.equalsIgnoreCase("manta") && Build.MODEL.equalsIgnoreCase("Nexus 10")) {
            Log.i(VideoCapturer.TAG, "video-stabilization-supported is off for Nexus 10");
        } else if ("true".equals(params.get("video-stabilization-supported"))) {
            params.set("video-stabilization", "true");
        }
        // The JPEG quality from the device's camera profile becomes the default that startInternal
        // copies into capturePictureQuality when it is still 0.
        params.setJpegQuality(CameraProfile.getJpegEncodingQualityParameter(2));
        this.camera.setParameters(params);
    }

    /**
     * Opens the camera and starts it in one of two modes. In video mode it picks the first
     * capability matching size, requested frame interval and format, applies it, allocates
     * callback buffers, attaches the EGL-backed texture and starts preview. Otherwise it sets up
     * still pictures with a bare surface texture. It returns true only when the chosen branch
     * completes; any exception undoes the open and returns false.
     */
    @Override // com.mibevo.lmi.camera.VideoCapturer
    public boolean startInternal(String formatString, int width, int height, long maxfps, boolean isVideo, int widthPictureParam, int heightPictureParam, int qualityPicture) {
        // Clears state from an earlier run so the frame callbacks work again and CapturePicture
        // stays in still mode until the video start finishes.
        this.stopping = false;
        this.pixelFormatInt = 0;
        this.inVideo = false;
        try {
            this.camera = Camera.open(this.deviceId);
        } catch (Exception e) {
            Log.e(VideoCapturer.TAG, "Unable to find camera, device Id: " + Integer.toString(this.deviceId), e);
            return false;
        }
        try {
            if (isVideo) {
                this.rotationNotifier.enable();
                // Enumerates with the camera just opened, because enumerateCapabilities would try
                // to open the device a second time.
                if (this.capabilityArray == null) {
                    Log.e(VideoCapturer.TAG, "capabilityArray is null");
                    enumerateCapabilitiesForCamera(this.camera);
                    if (this.capabilityArray == null) {
                        Log.e(VideoCapturer.TAG, "Unable to enumerate capabilities for camera");
                        return false;
                    }
                }
                // Stops at the first capability whose width, height, interval range and format all
                // match; later matches are ignored.
                boolean matchedCapability = false;
                int selectedMinFrameRate = -1;
                int selectedMaxFrameRate = -1;
                int i = 0;
                while (true) {
                    VideoCapturerCapability[] videoCapturerCapabilityArr = this.capabilityArray;
                    if (i >= videoCapturerCapabilityArr.length || matchedCapability) {
                        break;
                    }
                    if (videoCapturerCapabilityArr[i].getWidth() == width && this.capabilityArray[i].getHeight() == height) {
                        long maxFrameInterval = this.capabilityArray[i].getMaxFrameInterval();
                        long minFrameInterval = this.capabilityArray[i].getMinFrameInterval();
                        Log.d(VideoCapturer.TAG, String.format("Camera %s capability %d has width %d, height %d, maxFrameInterval %d, minFrameInterval %d, format %s.  Matching against interval %d, format %s", this.name, Integer.valueOf(i), Integer.valueOf(this.capabilityArray[i].getWidth()), Integer.valueOf(this.capabilityArray[i].getHeight()), Long.valueOf(maxFrameInterval), Long.valueOf(minFrameInterval), this.capabilityArray[i].getFormat(), Long.valueOf(maxfps), formatString));
                        // maxfps is treated as a frame interval and compared against the
                        // capability's interval range. Example: a 30 fps request arrives as
                        // 33333333 ns and must lie between the capability's two interval bounds.
                        if (maxfps >= minFrameInterval && maxfps <= maxFrameInterval) {
                            Log.d(VideoCapturer.TAG, String.format("Camera %s capability %d: frame rate matches", this.name, Integer.valueOf(i)));
                            if (this.capabilityArray[i].getFormat().equals(formatString)) {
                                matchedCapability = true;
                                int minFrameRate = this.capabilityArray[i].getMinFrameRate();
                                int maxFrameRate = this.capabilityArray[i].getMaxFrameRate();
                                // An interval equal to the bound tested first keeps the
                                // capability's full rate range; an interval equal to the other
                                // bound fixes both ends at the minimum rate.
                                if (maxfps == minFrameInterval) {
                                    selectedMinFrameRate = minFrameRate;
                                    selectedMaxFrameRate = maxFrameRate;
                                } else if (maxfps == maxFrameInterval) {
                                    selectedMinFrameRate = minFrameRate;
                                    selectedMaxFrameRate = minFrameRate;
                                } else {
                                    // Clamp the rate derived from the requested interval to the capability's range
                                    int calcedNewFrameRate = (int) (TimeUnit.SECONDS.toNanos(1000L) / maxfps);
                                    // Example: 1e12 / 40000000 ns (25 fps) gives 25000, the scaled
                                    // rate Camera1 ranges use; with a capability range of
                                    // 15000..30000 the result is 15000..25000. A rate below the
                                    // minimum fixes both ends at the minimum.
                                    if (calcedNewFrameRate >= minFrameRate) {
                                        selectedMinFrameRate = minFrameRate;
                                        selectedMaxFrameRate = calcedNewFrameRate > maxFrameRate ? maxFrameRate : calcedNewFrameRate;
                                    } else {
                                        selectedMinFrameRate = minFrameRate;
                                        selectedMaxFrameRate = minFrameRate;
                                    }
                                }
                            }
                        }
                    }
                    i++;
                }
                // Nothing matched: releases the camera and disables the listener so a later start
                // begins from a clean state.
                if (!matchedCapability) {
                    Log.d(VideoCapturer.TAG, String.format("Camera %s: No matching capabilities found", this.name));
                    this.camera.release();
                    this.camera = null;
                    this.rotationNotifier.disable();
                    return false;
                }
                Log.d(VideoCapturer.TAG, String.format("Starting camera %s (%d): %dx%d@%d..%d/'%s'", this.name, Integer.valueOf(this.deviceId), Integer.valueOf(width), Integer.valueOf(height), Integer.valueOf(selectedMinFrameRate), Integer.valueOf(selectedMaxFrameRate), formatString));
                Camera.Parameters params = this.camera.getParameters();
                params.setPreviewSize(width, height);
                params.setPreviewFpsRange(selectedMinFrameRate, selectedMaxFrameRate);
                params.setPreviewFormat(pixelFormatFromString(formatString));
                // The stored torch mode is reapplied on each video start, so a torch set while
                // stopped takes effect here.
                params.setFlashMode(this.torchMode);
                try {
                    this.camera.setParameters(params);
                } catch (RuntimeException e2) {
                    Log.e(VideoCapturer.TAG, String.format("Camera %s (%d): 'setParameters()' failed, Suspect 'setPreviewFpsRange(%d,%d)', Trying another range.", this.name, Integer.valueOf(this.deviceId), Integer.valueOf(selectedMinFrameRate), Integer.valueOf(selectedMaxFrameRate)), e2);
                    // Pick the narrowest supported range that covers the requested interval
                    int smallestRangeDifference = Integer.MAX_VALUE;
                    int chosenMin = -1;
                    int chosenMax = -1;
                    Camera.Parameters params2 = this.camera.getParameters();
                    // Example: for 33333333 ns, both [15000,30000] and [24000,30000] cover the
                    // interval (24000 gives 41666666 ns, 30000 gives 33333333 ns), and
                    // [24000,30000] wins with a width of 6000 against 15000.
                    for (int[] intervalRanges : params2.getSupportedPreviewFpsRange()) {
                        int min = intervalRanges[0];
                        int max = intervalRanges[1];
                        if (min > 0 && max > 0) {
                            long minInterval = TimeUnit.SECONDS.toNanos(1000L) / min;
                            long maxInterval = TimeUnit.SECONDS.toNanos(1000L) / max;
                            if (minInterval >= maxfps && maxfps >= maxInterval && max - min < smallestRangeDifference) {
                                smallestRangeDifference = max - min;
                                chosenMax = max;
                                chosenMin = min;
                            }
                        }
                    }
                    // When no supported range covers the interval, both ends fall back to the rate
                    // chosen before; if this second setParameters throws, the outer catch undoes
                    // the start.
                    if (chosenMin <= 0 || chosenMax <= 0) {
                        chosenMin = selectedMaxFrameRate;
                        chosenMax = chosenMin;
                    }
                    Log.d(VideoCapturer.TAG, String.format("Starting camera %s (%d) again: %dx%d@%d..%d/'%s'", this.name, Integer.valueOf(this.deviceId), Integer.valueOf(width), Integer.valueOf(height), Integer.valueOf(chosenMin), Integer.valueOf(chosenMax), formatString));
                    params2.setPreviewFpsRange(chosenMin, chosenMax);
                    params2.setPreviewSize(width, height);
                    params2.setPreviewFormat(pixelFormatFromString(formatString));
                    params2.setFlashMode(this.torchMode);
                    this.camera.setParameters(params2);
                }
                // Reads back the applied size and format, because initializeBuffers and
                // onPreviewFrame size buffers and frames from these values.
                Camera.Parameters params3 = this.camera.getParameters();
                this.size = params3.getPreviewSize();
                this.pixelFormatInt = params3.getPreviewFormat();
                this.pixelFormat = new PixelFormat();
                PixelFormat.getPixelFormatInfo(this.pixelFormatInt, this.pixelFormat);
                this.pixelFormatString = pixelFormatToString(this.pixelFormatInt);
                setAdvancedCameraParameters();
                Camera.Parameters params4 = this.camera.getParameters();
                if (this.capturePictureQuality == 0) {
                    this.capturePictureQuality = params4.getJpegQuality();
                }
                // Buffers are queued before the buffered callback is set and before preview
                // starts, so the first preview frames have buffers to fill.
                initializeBuffers();
                this.camera.setPreviewCallbackWithBuffer(this);
                // The texture must exist before setPreviewTexture; starting preview then drives
                // both onPreviewFrame and onFrameAvailable.
                InitializeSurfaceTexture();
                this.camera.setPreviewTexture(this.surfaceTexture);
                this.camera.startPreview();
                // Set only after preview has started, so CapturePicture switches to the video path
                // only for a running stream.
                this.inVideo = true;
                Log.i(VideoCapturer.TAG, String.format("Camera %s Started", this.name));
            } else {
                Log.d(VideoCapturer.TAG, String.format("Starting camera %s (%d): %dx%d/'%s'", this.name, Integer.valueOf(this.deviceId), Integer.valueOf(widthPictureParam), Integer.valueOf(heightPictureParam), formatString));
                this.rotationNotifier.enable();
                setAdvancedCameraParameters();
                Camera.Parameters params5 = this.camera.getParameters();
                params5.setPictureSize(widthPictureParam, heightPictureParam);
                // Flash starts off in still mode; CapturePicture sets the flash mode for each
                // picture.
                params5.setFlashMode("off");
                params5.setPictureFormat(pixelFormatFromString(this.capturePictureFormat));
                if (this.capturePictureQuality == 0) {
                    this.capturePictureQuality = params5.getJpegQuality();
                }
                this.camera.setParameters(params5);
                Camera.Parameters params6 = this.camera.getParameters();
                this.size = params6.getPictureSize();
                this.pixelFormatInt = params6.getPictureFormat();
                this.pixelFormatStringPicture = pixelFormatToString(this.pixelFormatInt);
                Camera.Size size = this.size;
                // The read-back picture size is kept for pictureCallback, which builds its frames
                // with these dimensions.
                this.widthPicture = size.width;
                this.heightPicture = size.height;
                Log.d(VideoCapturer.TAG, String.format("Picture format:%s width:%d height:%d", this.pixelFormatStringPicture, Integer.valueOf(size.width), Integer.valueOf(this.size.height)));
                // Gives preview a target without any EGL setup; no frame listener is attached, so
                // this mode delivers only pictures through pictureCallback.
                this.surfaceTexture = new SurfaceTexture(1);
                try {
                    this.camera.setPreviewTexture(this.surfaceTexture);
                } catch (Exception e3) {
                    Log.e(VideoCapturer.TAG, String.format("Unable to start camera %s", this.name), e3);
                }
                this.camera.startPreview();
                Log.i(VideoCapturer.TAG, String.format("Camera %s Started", this.name));
            }
            return true;
        } catch (Exception e4) {
            Log.e(VideoCapturer.TAG, String.format("Unable to start camera %s", this.name), e4);
            this.inVideo = false;
            FreeSurfaceTexture();
            Camera camera = this.camera;
            if (camera != null) {
                try {
                    camera.setPreviewTexture(null);
                } catch (Exception el) {
                    Log.e(VideoCapturer.TAG, String.format("Unable to clear surface texture for camera %s", this.name), el);
                }
                this.camera.release();
            }
            this.camera = null;
            this.rotationNotifier.disable();
            return false;
        }
    }

    /**
     * Raises the stopping flag before tearing the camera down, so frame callbacks already queued
     * return early instead of touching released objects. isVideo is not used; both modes are
     * stopped the same way.
     */
    @Override // com.mibevo.lmi.camera.VideoCapturer
    public void stopInternal(boolean isVideo) {
        Log.i(VideoCapturer.TAG, "stop");
        this.inVideo = false;
        this.stopping = true;
        if (this.camera != null) {
            destroyCamera();
            Log.i(VideoCapturer.TAG, new StringBuilder("stop: Camera ").append(this.name).append(" stopped").toString());
        }
        this.rotationNotifier.disable();
    }

    /**
     * Enumerates lazily on first call and caches the array; later calls return the same array
     * without opening the camera.
     */
    @Override // com.mibevo.lmi.camera.VideoCapturer
    public VideoCapturerCapability[] getCapabilities() {
        Log.i(VideoCapturer.TAG, "getCapabilities()");
        if (this.capabilityArray == null) {
            enumerateCapabilities();
        }
        return this.capabilityArray;
    }

    /**
     * Cached like getCapabilities, but filled from the picture sizes and formats.
     */
    @Override // com.mibevo.lmi.camera.VideoCapturer
    public VideoCapturerCapability[] getCapabilitiesCapture() {
        Log.i(VideoCapturer.TAG, "getCapabilitiesCapture()");
        if (this.capabilityArrayCapture == null) {
            enumerateCapabilitiesJPEG();
        }
        return this.capabilityArrayCapture;
    }

    @Override // com.mibevo.lmi.camera.VideoCapturer
    public int getFacing() {
        return this.facing;
    }

    @Override // com.mibevo.lmi.camera.VideoCapturer
    public boolean getMirrored() {
        return this.mirrored;
    }

    @Override // com.mibevo.lmi.camera.VideoCapturer
    public String getName() {
        return this.name;
    }

    /**
     * Combines the snapped device rotation with the sensor angle. Example: a front camera with
     * sensor 270 and device 90 gives (90+360-270)%360 = 180; a back camera with sensor 90 and
     * device 90 gives (720-90-90)%360 = 180.
     */
    @Override // com.mibevo.lmi.camera.VideoCapturer
    public int getOrientation() {
        int deviceRotation = getDeviceRotation();
        if (this.facing == 0) {
            return ((deviceRotation + 360) - this.cameraRotation) % 360;
        }
        return ((720 - this.cameraRotation) - deviceRotation) % 360;
    }

    /**
     * Same formula as getOrientation but with the display rotation from syncAppUiRotation.
     * Example: a back camera with sensor 90 and UI 270 gives (720-90-270)%360 = 0.
     */
    public int getOrientationRelativeToInterface() {
        int appUiRotation = getAppUiRotation();
        if (this.facing == 0) {
            return ((appUiRotation + 720) - this.cameraRotation) % 360;
        }
        return ((720 - this.cameraRotation) - appUiRotation) % 360;
    }

    /**
     * Starts one picture request and returns false while an earlier one is still pending. In still
     * mode it sets flash, format and quality and calls takePicture, so pictureCallback delivers
     * the result. In video mode it only plays the shutter sound and raises the flags, and the next
     * paired preview frame is delivered as the picture. Still mode requires an open camera.
     */
    @Override // com.mibevo.lmi.camera.VideoCapturer
    public boolean CapturePicture(int quality, int flash) {
        if (this.pictureInProgress) {
            Log.e(VideoCapturer.TAG, "unable to take another picture");
            return false;
        }
        if (!this.inVideo) {
            Camera.Parameters params = this.camera.getParameters();
            // Flash codes: 1 means on, 2 means auto, anything else means off.
            if (flash == 1) {
                params.setFlashMode("on");
            } else if (flash == 2) {
                params.setFlashMode("auto");
            } else {
                params.setFlashMode("off");
            }
            params.setPictureFormat(pixelFormatFromString(this.capturePictureFormat));
            // A quality from 1 to 100 is applied and remembered; any other value reuses the
            // remembered quality when it is above 0, otherwise the camera's current setting stays.
            if (quality > 0 && quality <= 100) {
                this.capturePictureQuality = quality;
                params.setJpegQuality(quality);
            } else {
                int i = this.capturePictureQuality;
                if (i > 0) {
                    params.setJpegQuality(i);
                }
            }
            this.camera.setParameters(params);
            playShutterSound();
            // Only the JPEG callback is passed, so the shutter, raw and postview stages report
            // nothing.
            this.camera.takePicture(null, null, null, this.pictureCallback);
        } else {
            playShutterSound();
        }
        // The flags are set after takePicture returns; pictureAvailable is cleared so the next
        // frame or JPEG callback fulfils this request.
        this.pictureInProgress = true;
        this.pictureAvailable = false;
        return true;
    }

    /**
     * Reports the remembered mode: "off" is 0 and "torch" is 1; any other stored string throws.
     */
    @Override // com.mibevo.lmi.camera.VideoCapturer
    public int getTorchModeInternal() {
        if ("off".equals(this.torchMode)) {
            return 0;
        }
        if ("torch".equals(this.torchMode)) {
            return 1;
        }
        throw new RuntimeException("Unknown or unsupported torch mode");
    }

    @Override // com.mibevo.lmi.camera.VideoCapturer
    public boolean hasTorchInternal() {
        return this.hasFlashUnit;
    }

    /**
     * Rejects modes other than 0 and 1. It applies the mode at once when a camera is open and
     * always stores it, so the next video start reapplies it.
     */
    @Override // com.mibevo.lmi.camera.VideoCapturer
    public void setTorchModeInternal(int mode) {
        if (mode != 0 && mode != 1) {
            throw new RuntimeException("Unknown or unsupported torch mode");
        }
        Camera camera = this.camera;
        if (camera != null) {
            Camera.Parameters params = camera.getParameters();
            if (mode == 0) {
                params.setFlashMode("off");
            } else if (mode == 1) {
                params.setFlashMode("torch");
            }
            this.camera.setParameters(params);
        }
        if (mode == 0) {
            this.torchMode = "off";
        } else if (mode == 1) {
            this.torchMode = "torch";
        }
    }

    /**
     * Answers from the flash modes read in the constructor; with no list, or for any mode other
     * than 0 and 1, it returns false.
     */
    @Override // com.mibevo.lmi.camera.VideoCapturer
    public boolean isTorchModeSupportedInternal(int mode) {
        List<String> list = this.flashModes;
        if (list != null) {
            if (mode == 0) {
                return list.contains("off");
            }
            if (mode == 1) {
                return list.contains("torch");
            }
            return false;
        }
        return false;
    }

    /**
     * Creates the sound player on first use and reuses it for later pictures.
     */
    private void playShutterSound() {
        if (this.shutterSound == null) {
            this.shutterSound = new MediaActionSound();
        }
        this.shutterSound.play(0);
    }

    /**
     * Maps the five format names to their integer codes; any other name returns 0. It is the
     * inverse of pixelFormatToString for these five names.
     */
    private int pixelFormatFromString(String formatString) {
        if (formatString.equals("JPEG")) {
            return 256;
        }
        if (formatString.equals("NV16")) {
            return 16;
        }
        if (formatString.equals("NV21")) {
            return 17;
        }
        if (formatString.equals("YUY2")) {
            return 20;
        }
        if (formatString.equals("YV12")) {
            return 842094169;
        }
        return 0;
    }

    /**
     * Unknown codes return "Unknown format " followed by the number, which no name in
     * pixelFormatFromString matches, so they map back to 0.
     */
    private String pixelFormatToString(int intFormat) {
        switch (intFormat) {
            case 16:
                return "NV16";
            case 17:
                return "NV21";
            case 20:
                return "YUY2";
            case 842094169:
                return "YV12";
            case 256:
                return "JPEG";
            default:
                return new StringBuilder("Unknown format ").append(Integer.toString(intFormat)).toString();
        }
    }

    /**
     * Runs for each new texture frame. It binds the private context, latches the frame with
     * updateTexImage and records its timestamp. If preview data is already waiting in lastFrame,
     * it stamps and delivers that frame and resets both pending fields; otherwise the timestamp
     * waits for onPreviewFrame. The context is unbound again before returning.
     */
    @Override // android.graphics.SurfaceTexture.OnFrameAvailableListener
    public void onFrameAvailable(SurfaceTexture st) {
        if (this.stopping) {
            Log.d(VideoCapturer.TAG, new StringBuilder("onFrameAvailable called after stop for camera ").append(this.name).append("; skipping.").toString());
            return;
        }
        EGLDisplay eGLDisplay = this.eglDisplay;
        EGLSurface eGLSurface = this.eglSurface;
        // updateTexImage needs the context that owns the texture to be current on this thread.
        if (!this.egl.eglMakeCurrent(eGLDisplay, eGLSurface, eGLSurface, this.eglContext)) {
            Log.e(VideoCapturer.TAG, new StringBuilder("eglMakeCurrent() Failed before frame available: ").append(GLUtils.getEGLErrorString(this.egl.eglGetError())).toString());
            return;
        }
        this.surfaceTexture.updateTexImage();
        // A timestamp still pending here means a preview buffer never arrived for the earlier
        // texture frame; the older timestamp is overwritten.
        if (this.lastTimestamp != Long.MAX_VALUE) {
            Log.w(VideoCapturer.TAG, "onFrameAvailable called more than once without an intervening onPreviewFrame");
        }
        long ts = this.surfaceTexture.getTimestamp();
        this.lastTimestamp = ts;
        // Hands on a picture frame that is waiting for a timestamp, then starts a capture runnable
        // to finish the request.
        if (this.pictureInProgress && !this.pictureAvailable && this.lastFramePicture != null) {
            this.pictureAvailable = true;
            this.lastFramePicture.setTimestamp(ts);
            pictureReceived(this.lastFramePicture);
            this.lastFramePicture = null;
            this.captureThreadRunnable = new CaptureThreadRunnable();
            Thread t = new Thread(this.captureThreadRunnable);
            this.captureThreadRunnable.callStop();
            t.start();
        }
        VideoFrame videoFrame = this.lastFrame;
        if (videoFrame != null) {
            videoFrame.setTimestamp(this.lastTimestamp);
            frameReceived(this.lastFrame);
            this.lastFrame = null;
            this.lastTimestamp = Long.MAX_VALUE;
        }
        EGL10 egl10 = this.egl;
        EGLDisplay eGLDisplay2 = this.eglDisplay;
        EGLSurface eGLSurface2 = EGL10.EGL_NO_SURFACE;
        if (!egl10.eglMakeCurrent(eGLDisplay2, eGLSurface2, eGLSurface2, EGL10.EGL_NO_CONTEXT)) {
            Log.e(VideoCapturer.TAG, new StringBuilder("eglMakeCurrent() Failed when unbinding display after frame available: ").append(GLUtils.getEGLErrorString(this.egl.eglGetError())).toString());
        }
    }

    /**
     * Runs for each filled preview buffer. It wraps the buffer as the pending frame. If a texture
     * timestamp is already waiting, it stamps and delivers the frame at once, first delivering a
     * picture copy when a video-mode picture request is open, and then resets both pending fields.
     * Otherwise the frame waits for onFrameAvailable to add the timestamp.
     */
    @Override // android.hardware.Camera.PreviewCallback
    public void onPreviewFrame(byte[] data, Camera cam) {
        if (this.stopping) {
            Log.d(VideoCapturer.TAG, new StringBuilder("onPreviewFrame called after stop for camera ").append(this.name).append("; skipping.").toString());
            return;
        }
        // A null buffer is ignored and nothing is queued for pairing.
        if (data == null) {
            return;
        }
        if (this.lastFrame != null) {
            Log.w(VideoCapturer.TAG, "onPreviewFrame called more than once without an intervening onFrameAvailable");
        }
        // The frame wraps the camera's own buffer; the buffer goes back to the camera only when
        // the consumer calls releaseFrame.
        this.lastFrame = new VideoFrame(this.pixelFormatString, data, this.size.width, this.size.height);
        this.lastFrame.setMirrored(this.mirrored);
        this.lastFrame.setOrientation(getOrientation());
        this.lastFrame.setOrientationRelativeToInterface(getOrientationRelativeToInterface());
        long j = this.lastTimestamp;
        if (j != Long.MAX_VALUE) {
            this.lastFrame.setTimestamp(j);
            if (this.pictureInProgress && !this.pictureAvailable) {
                // The picture frame wraps the same buffer array as the preview frame, so only the
                // preview frame's release returns that buffer to the camera.
                this.lastFramePicture = new VideoFrame(this.pixelFormatString, data, this.size.width, this.size.height);
                this.lastFramePicture.setMirrored(this.mirrored);
                this.lastFramePicture.setOrientation(getOrientation());
                this.lastFramePicture.setOrientationRelativeToInterface(getOrientationRelativeToInterface());
                this.lastFramePicture.setTimestamp(this.lastTimestamp);
                this.pictureAvailable = true;
                pictureReceived(this.lastFramePicture);
                this.lastFramePicture = null;
                // callStop before start makes run() finish at once: it calls pictureReceivedStop
                // and clears pictureInProgress.
                this.captureThreadRunnable = new CaptureThreadRunnable();
                Thread t = new Thread(this.captureThreadRunnable);
                this.captureThreadRunnable.callStop();
                t.start();
            }
            frameReceived(this.lastFrame);
            this.lastFrame = null;
            this.lastTimestamp = Long.MAX_VALUE;
        }
    }

    /**
     * Returns a preview frame's buffer to the camera so it can be filled again. A frame identical
     * to the pending picture frame is not re-queued; in video mode its release instead ends the
     * picture request.
     */
    @Override // com.mibevo.lmi.camera.VideoCapturer
    public void releaseFrame(VideoFrame frame) {
        VideoFrame videoFrame = this.lastFramePicture;
        if (videoFrame != frame) {
            this.camera.addCallbackBuffer(frame.getBuffer());
        } else if (this.inVideo) {
            this.pictureInProgress = false;
        }
    }

    /**
     * Finishes a picture request on its own thread. run() polls every 10 ms until told to go on,
     * then either restarts preview or signals the end of the picture and clears the busy flags. In
     * the methods shown, callStop is always called before start, so run() skips the wait.
     */
    public class CaptureThreadRunnable implements Runnable {
        public boolean callStartPreviewFlag = false;
        public boolean doneWaiting = false;

        /**
         * Lets run() leave its wait loop and restart preview instead of ending the picture
         * request.
         */
        public void callStartPreview() {
            this.callStartPreviewFlag = true;
            this.doneWaiting = true;
        }

        public void callStop() {
            this.doneWaiting = true;
        }

        /**
         * Marking the capturer active here keeps run()'s wait loop from quitting before a stop or
         * start-preview signal arrives.
         */
        public CaptureThreadRunnable() {
            VideoCapturerInternal.this.captureThreadRunnableActive = true;
        }

        @Override // java.lang.Runnable
        public void run() {
            // Also quits early when captureThreadRunnableActive is false, leaving
            // pictureInProgress unchanged.
            while (!this.doneWaiting) {
                SystemClock.sleep(10L);
                if (!VideoCapturerInternal.this.captureThreadRunnableActive) {
                    this.doneWaiting = true;
                    return;
                }
            }
            if (this.callStartPreviewFlag) {
                // Requires an open camera; this path does not call pictureReceivedStop or clear
                // the busy flags.
                VideoCapturerInternal.this.camera.startPreview();
                this.doneWaiting = true;
                return;
            }
            // Tells the base class the picture is finished, then clears the flags so
            // CapturePicture can accept another request.
            VideoCapturerInternal.this.pictureReceivedStop();
            this.doneWaiting = true;
            VideoCapturerInternal.this.captureThreadRunnableActive = false;
            VideoCapturerInternal.this.pictureInProgress = false;
        }
    }
}
