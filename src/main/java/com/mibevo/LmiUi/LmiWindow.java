/*
 * A TextureView that forwards its surface lifecycle, layout changes and touch events to native
 * methods, together with static helpers that size, place, show, add or remove views on the main
 * thread. Values going to native code are converted from pixels to dip by multiplying by the
 * inverse display density. The helpers go the other way and multiply dip arguments by density to
 * get pixels. Each helper runs its work through LmiScheduler.scheduleAndWait, so the calling
 * thread blocks until the main thread has finished. All scaling goes through scaleCoord, and the
 * view registers itself as its own listener when constructed.
 */
package com.mibevo.LmiUi;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicInteger;

public class LmiWindow extends TextureView
    implements TextureView.SurfaceTextureListener, View.OnLayoutChangeListener, View.OnTouchListener, View.OnKeyListener
{
    private static String TAG = "LmiWindow";
    private long nativePtr; // set in the constructor and never touched again

    /**
     * State codes for the state argument of notifyTouchEvent: START when a pointer goes down, MOVE
     * for every pointer on a move, and STOP when a pointer goes up or the gesture is cancelled.
     */
    private static final int LMI_TOUCHSTATE_START = 0;
    private static final int LMI_TOUCHSTATE_MOVE = 1;
    private static final int LMI_TOUCHSTATE_STOP = 2;

    // JNI
    public native void notifySurfaceTextureAvailable(int width, int height);
    public native void notifySurfaceTextureSizeChanged(int width, int height);
    public native void notifySurfaceTextureDestroyed();
    public native void notifyLayoutChanged(int width, int height, int left, int top);
    /**
     * pointerId is the MotionEvent pointer id rather than its index, and x and y are in dip
     * relative to this view, as are the sizes and origins passed to the other native hooks.
     */
    public native void notifyTouchEvent(int pointerId, int state, int x, int y);
    
    /**
     * Registers this view as the listener for its own surface, layout, touch and key events, and
     * starts it GONE; setVisibilityOnUiThread can change that later.
     */
    public LmiWindow(Context context, long nativePtr)
    {
        super(context);

        this.nativePtr = nativePtr;

        setId(View.generateViewId());

        setSurfaceTextureListener(this);
        addOnLayoutChangeListener(this);
        setOnTouchListener(this);
        setOnKeyListener(this);
        setVisibility(View.GONE);

        Log.d(TAG, "LmiWindow constructed in Java");
    }

    /**
     * Detaches each listener set in the constructor, so later surface, layout, touch or key events
     * no longer reach the native methods.
     */
    public void stopCallbacks()
    {
        setSurfaceTextureListener(null);
        removeOnLayoutChangeListener(this);
        setOnTouchListener(null);
        setOnKeyListener(null);
    }

    /**
     * Display density is pixels per dip, for example 2.0 on a screen with two pixels per dip.
     */
    public static float getPixelDensity(View v)
    {
        return v.getResources().getDisplayMetrics().density;
    }

    public static float getPixelDensity(Context c)
    {
        return c.getResources().getDisplayMetrics().density;
    }

    // Try the View itself first, and then fall back to the provided Context.
    public static float getPixelDensity(View v, Context c) {
        float density = getPixelDensity(v); // NB this is v, not c
        // A zero density is treated as unavailable, so the Context is tried next, and if that is
        // also zero, 1.0 is returned so that scaling leaves values unchanged.
        if (density != 0) {
            return density;
        } else {
            density = getPixelDensity(c);
            if (density == 0) {
                Log.w(TAG, "Couldn't get pixel density");
                return 1.0f;
            } else {
                return density;
            }
        }
    }

    public float getPixelDensity()
    {
        return getPixelDensity(this);
    }

    /**
     * Converts dip arguments to pixels (100 dip at density 2.0 gives 200 px) and applies them on
     * the main thread. The view must already have layout params, such as from being added to a
     * parent, because they are fetched and modified rather than created.
     */
    public static void setPositionOnUiThread(Activity activity, final View view, final int width, final int height, final int left, final int top)
        throws InterruptedException, ExecutionException
    {
        LmiScheduler.scheduleAndWait(new Runnable() {
            @Override
            public void run() {
                float density = getPixelDensity(view, activity);
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.width = scaleCoord(width, density);
                layoutParams.height = scaleCoord(height, density);
                view.setLayoutParams(layoutParams);

                // Left and top are set directly on the view, because the layout params carry only
                // the size.
                view.setLeft(scaleCoord(left, density));
                view.setTop(scaleCoord(top, density));
            }
        });
    }

    /**
     * Blocks the caller until the visibility change has run on the main thread.
     */
    public static void setVisibilityOnUiThread(Activity activity, final View view, final int visibility)
        throws InterruptedException, ExecutionException
    {
        LmiScheduler.scheduleAndWait(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(visibility);
            }
        });
    }

    public static void setContentViewOnUiThread(Activity activity, final View view, final int width, final int height, final int left, final int top)
        throws InterruptedException, ExecutionException
    {
        // Density and the new layout params are computed on the calling thread before scheduling,
        // so only setContentView and positioning run on the main thread.
        final float density = getPixelDensity(view, activity);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(scaleCoord(width, density), scaleCoord(height, density));
        LmiScheduler.scheduleAndWait(new Runnable() {
            @Override
            public void run() {
                // Replaces the activity's entire content with this view at the given pixel size.
                activity.setContentView(view, layoutParams);
                view.setLeft(scaleCoord(left, density));
                view.setTop(scaleCoord(top, density));
            }
        });
    }

    /**
     * The view must currently have a ViewGroup parent, otherwise the cast or the removeView call
     * fails on the main thread and the failure reaches the caller through scheduleAndWait.
     */
    public static void removeViewOnUiThread(Activity activity, final View view) // NB the as-passed Activity is unused in this case
        throws InterruptedException, ExecutionException
    {
        LmiScheduler.scheduleAndWait(new Runnable() {
            @Override
            public void run() {
                ViewGroup overlayView = (ViewGroup) view.getParent();
                overlayView.removeView(view);
            }
        });
    }

    /**
     * Density is read from windowLayout first, with the activity as the fallback, and the dip size
     * is converted to pixels before the view is added.
     */
    public static void addViewOnUiThread(Activity activity, final ViewGroup windowLayout, final View view, final int width, final int height, final int left, final int top)
        throws InterruptedException, ExecutionException
    {
        LmiScheduler.scheduleAndWait(new Runnable() {
            @Override
            public void run() {
                final float density = getPixelDensity(windowLayout, activity);
                windowLayout.addView(view, scaleCoord(width, density), scaleCoord(height, density));
                view.setLeft(scaleCoord(left, density));
                view.setTop(scaleCoord(top, density));
            }
        });
    }

    // Hands out view IDs in the range 1..0x00FFFFFF.
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);
    /**
     * Compare-and-set loop: it reads the counter, computes the successor, and retries if another
     * thread changed the counter in between, so concurrent callers get distinct ids until the
     * counter wraps. For example, when the counter is 0x00FFFFFF, that value is returned and the
     * counter resets to 1.
     */
    private static int generateViewIdFallback()
    {
        for (;;) {
            final int result = sNextGeneratedId.get();
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
    {
        // The listener is only added to this view in the constructor, so any other view is
        // rejected.
        if (v != this)
            throw new IllegalArgumentException("only want to listen for my own layout changes");

        // Coordinates are converted from pixels to dip before being passed to native code.
        final float density = (1f / getPixelDensity());

        // Don't confuse width/height, which is the size of *this* TextureView, with origin/x/y, which is the origin of the
        // LmiWindow in its owner's coordinate system.
        final int width = right - left, height = bottom - top;
        // Worked example at density 2.0: the factor is 0.5, so a left of 300 px becomes 150 dip
        // and a width of 601 px becomes 300.5, which rounds to 301 dip.
        final int x = scaleCoord(left, density), y = scaleCoord(top, density);
        final int dipWidth = scaleCoord(width, density), dipHeight = scaleCoord(height, density);
        Log.d(TAG, "Layout changed: " + width + "x" + height + "@" + left + "," + top + " px = " + dipWidth + "x" + dipHeight + "@" + x + "," + y + " dip");

        notifyLayoutChanged(dipWidth, dipHeight, x, y);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height)
    {
        Log.d(TAG, "Surface texture available: " + width + "x" + height);
        // Same pixel-to-dip conversion as in the layout callback: 1080 px at density 2.75 gives
        // 392.7, which rounds to 393 dip.
        final float density = (1f / getPixelDensity());
        width = scaleCoord(width, density);
        height = scaleCoord(height, density);
        
        notifySurfaceTextureAvailable(width, height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface)
    {
        notifySurfaceTextureDestroyed();
        Log.d(TAG, "Surface texture destroyed");

        // Native code is notified first. Returning true then lets the TextureView release the
        // SurfaceTexture after this callback.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height)
    {
        final float density = (1f / getPixelDensity());
        final int dipWidth = scaleCoord(width, density),
            dipHeight = scaleCoord(height, density);

        Log.d(TAG, "Surface texture size changed: " + width + "x" + height + " px = " + dipWidth + "x" + dipHeight + " dip");
        notifySurfaceTextureSizeChanged(dipWidth, dipHeight);
    }

    /**
     * Frame updates are not forwarded to native code.
     */
    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface)
    {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        if (v != this)
            throw new IllegalArgumentException("only want to listen for my own touch events");

        int action = event.getAction();
        // Masking removes the pointer-index bits, so POINTER_DOWN and POINTER_UP for any pointer
        // match the cases below.
        int actionCode = action & MotionEvent.ACTION_MASK;

        // Touch coordinates are passed to native code in dip.
        final float density = (1f / getPixelDensity());

        switch (actionCode)
        {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                // For ACTION_DOWN the pointer index is always 0.
                int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                // getPointerId gives an id that stays the same for that pointer across events,
                // while its index can change from one event to the next.
                notifyTouchEvent(event.getPointerId(pointerIndex), LMI_TOUCHSTATE_START,
                        scaleCoord((int) event.getX(pointerIndex), density),
                        scaleCoord((int) event.getY(pointerIndex), density));

                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // The same index decoding is used here, and the lifted pointer's final position is
                // reported with STOP.
                pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                notifyTouchEvent(event.getPointerId(pointerIndex), LMI_TOUCHSTATE_STOP,
                        scaleCoord((int) event.getX(pointerIndex), density),
                        scaleCoord((int) event.getY(pointerIndex), density));

                return true;
            case MotionEvent.ACTION_MOVE:
                // A MOVE event carries every active pointer, so each one gets a MOVE notification,
                // including pointers that did not move.
                for (int pi = 0; pi < event.getPointerCount(); ++pi)
                {
                    notifyTouchEvent(event.getPointerId(pi), LMI_TOUCHSTATE_MOVE,
                            scaleCoord((int)event.getX(pi), density),
                            scaleCoord((int)event.getY(pi), density));
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture ends every pointer that is still down.
                for (int pi = 0; pi < event.getPointerCount(); ++pi)
                {
                    notifyTouchEvent(event.getPointerId(pi), LMI_TOUCHSTATE_STOP,
                            scaleCoord((int)event.getX(pi), density),
                            scaleCoord((int)event.getY(pi), density));
                }
                return true;
            // Any other action is not consumed, and returning false leaves it to the view's
            // default handling.
            default:
                break;
        }

        return false;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event)
    {
        if (v != this)
            throw new IllegalArgumentException("only want to listen for my own key events");

        // Key events are checked but not consumed, so they go on to default handling.
        return false;
    }

    // Scales a coordinate and rounds half away from zero.
    private static int scaleCoord(int coord, float factor)
    {
        // Rounding examples: coord 3 with factor 0.5 gives 1.5, which becomes 2, and coord -3
        // gives -1.5, which becomes -2. Zero takes the negative branch, -0.5, which truncates to
        // 0.
        float c = ((float) coord) * factor;
        return (int) ( (c > 0 ) ? c + 0.5 : c - 0.5);
    }
}
