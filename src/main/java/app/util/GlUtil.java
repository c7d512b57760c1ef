/*
 * OpenGL ES 2.0 helpers: createProgram creates a program, then compileShader compiles and attaches
 * each shader stage, then the program is linked. checkGlError drains the error queue after each
 * stage. Failures are logged rather than thrown, so callers get a program handle even when compile
 * or link fails. All GL calls need a current GL context on the calling thread. The other methods
 * cover suspending on a future, native float buffers, balanced trace sections, array lookups and
 * reading the google_app_id string resource.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.opengl.GLES20;
import android.opengl.GLU;
import android.os.Trace;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Objects;
import java.util.concurrent.ExecutionException;

import kotlin.jvm.internal.Intrinsics;

import t6.xb_2;
import t6.yb_2;

import x6.l1_2;
import x6.m1_2;
import x6.n1_2;
import x6.y2_2;

import z5.d0_2;

public class GlUtil implements l1_2 {
    public static final rf.d_2[] EMPTY_CONTINUATIONS = new rf.d_2[0];
    public static final GlUtil INSTANCE = new GlUtil();

    /**
     * Logs every pending GL error.
     */
    public static void checkGlError() {
        int lastError;
        // glGetError returns and clears one recorded flag per call. The loop therefore keeps
        // reading until GL_NO_ERROR, logging each error and leaving the queue empty for the next
        // check.
        while ((lastError = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            String errorString = GLU.gluErrorString(lastError);
            Log.e("GlUtil", "glError " + errorString);
        }
    }

    /**
     * Compiles a GL shader, logs its info log if compilation fails, and attaches it to the program.
     *
     * @param shaderType The type of the shader.
     * @param shader The shader source.
     * @param program The program to attach the shader to.
     */
    public static void compileShader(int shaderType, String shader, int program) {
        int shaderId = GLES20.glCreateShader(shaderType);
        GLES20.glShaderSource(shaderId, shader);
        GLES20.glCompileShader(shaderId);

        int[] result = new int[1];
        GLES20.glGetShaderiv(shaderId, GLES20.GL_COMPILE_STATUS, result, 0);
        // A failed compile is only logged along with its source. The shader is still attached, so
        // the failure then also shows up as a link failure in createProgram.
        if (result[0] != GLES20.GL_TRUE) {
            String infoLog = GLES20.glGetShaderInfoLog(shaderId);
            Log.e("GlUtil", infoLog + ", source: " + shader);
        }
        GLES20.glAttachShader(program, shaderId);
        // Deleting right after attaching only marks the shader for deletion. GL frees it once it
        // is detached or its program is deleted, so the program keeps working.
        GLES20.glDeleteShader(shaderId);

        checkGlError();
    }

    /**
     * Creates a program from the vertex and fragment shader sources and links it,
     * logging the info log if linking fails.
     */
    public static int createProgram(String vertexShader, String fragmentShader) {
        int program = GLES20.glCreateProgram();
        checkGlError();
        compileShader(GLES20.GL_VERTEX_SHADER, vertexShader, program);
        compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader, program);
        GLES20.glLinkProgram(program);

        int[] result = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, result, 0);
        // The link status is checked after both stages are attached. A zero program handle or a
        // failed link is returned to the caller as is.
        if (result[0] != GLES20.GL_TRUE) {
            String infoLog = String.valueOf(GLES20.glGetProgramInfoLog(program));
            Log.e("GlUtil", "Unable to link shader program: \n" + infoLog);
        }
        checkGlError();
        return program;
    }

    /**
     * Suspends until the future completes and returns its result, rethrowing the cause of a failure.
     */
    public static final Object await(n8.a_2 future, rf.d_2 continuation) {
        try {
            try {
                // keeps the ExecutionException catch below legal
                if (false) {
                    throw (ExecutionException) null;
                }
                // A finished future is read right away without suspending. If it failed, the
                // ExecutionException is unwrapped so the caller sees the original cause.
                if (future.isDone()) {
                    return s0.a_2.f(future);
                }
            } catch (ExecutionException e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                Intrinsics.throwNpe();
                throw null;
            }
            // Otherwise a cancellable continuation is built on the intercepted caller, s0.f_2 is
            // registered on the future, and s0.d_2 is installed as the cancellation handler. r()
            // then returns either the result or the suspended marker.
            pi.i_2 cancellable = new pi.i_2<>(Continuations.intercepted(continuation), 1);
            future.e(new s0.f_2(future, cancellable), s0.c_2.INSTANCE);
            cancellable.k(new s0.d_2(future));
            return cancellable.r();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static FloatBuffer createFloatBuffer(float[] coords) {
        // Allocate a direct ByteBuffer, using 4 bytes per float, and copy coords into it.
        ByteBuffer bb = ByteBuffer.allocateDirect(coords.length * Float.BYTES);
        // Native byte order lets the bytes be read as floats on this device. flip() sets the
        // position back to 0 with the limit at coords.length, so readers see every float.
        bb.order(ByteOrder.nativeOrder());
        FloatBuffer fb = bb.asFloatBuffer();
        fb.put(coords);
        fb.flip();
        return fb;
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static void beginTrace(String sectionName) {
        // Both methods test the same condition, so on devices where begin is skipped, end is
        // skipped too and the trace sections stay balanced.
        if (d0_2.a >= 18) {
            Trace.beginSection(sectionName);
        }
    }

    public static void endTrace() {
        if (d0_2.a >= 18) {
            Trace.endSection();
        }
    }

    public static boolean hasInputType(EditText editText) {
        return editText.getInputType() != 0;
    }

    /**
     * Returns the value in 1..6 whose zero-based position equals the given value, or 1 if none does.
     */
    public static int findMatchingValue(int exifOrientation) {
        int[] values = new int[]{1,2,3,4,5,6};
        int count = values.length;

        // Each candidate matches when it is one above exifOrientation. For example, 3 returns 4
        // and 0 returns 1. Anything outside 0 to 5 finds no match and also returns 1.
        for(int index = 0; index < count; ++index) {
            int value = values[index];
            int exifCompatibleValue = value - 1;
            if (value == 0) {
                throw null;
            }

            if (exifCompatibleValue == exifOrientation) {
                return value;
            }
        }

        return 1;
    }

    public static String lookupMapped(String key, String[] keys, String[] values) {
        int count = Math.min(keys.length, values.length);

        // The arrays are parallel, and only indices below the shorter length are checked. The
        // first matching key wins, and a null key matches a null entry. For example, "b" with keys
        // {"a","b"} and values {"x","y"} returns "y".
        for(int i = 0; i < count; ++i) {
            String currentKey = keys[i];
            if ((key == null && currentKey == null) || (key != null && key.equals(currentKey))) {
                return values[i];
            }
        }

        return null;
    }

    public static String getGoogleAppId(Context context, String packageName, String resourcePackage) {
        Objects.requireNonNull(context, "null reference");
        Resources resources = context.getResources();
        // TextUtils.isEmpty treats null and "" alike, so either falls back to the package from
        // y2_2.a(context). A missing resource gives an identifier of 0 and a null result.
        int identifier = resources.getIdentifier("google_app_id", "string", TextUtils.isEmpty(resourcePackage) ? y2_2.a(context) : resourcePackage);
        if (identifier != 0) {
            try {
                return resources.getString(identifier);
            } catch (Resources.NotFoundException unused) {
            }
        }
        return null;
    }

    @Override
    public Object a() {
        m1_2 holder = n1_2.b;
        return ((yb_2) xb_2.t.s.a()).a();
    }

    /**
     * The unchecked cast to the inferred type lets a checked Throwable propagate without being
     * declared or wrapped, so await rethrows its original exception.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
