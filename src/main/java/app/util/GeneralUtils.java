/*
 * Static helpers with no state of their own apart from INSTANCE and two constant attribute-id
 * arrays. They cover ASCII case changes, clamping and interpolation of numbers, camera rotation
 * arithmetic, MediaFormat key setters, coroutine scope creation, checks and cancellation, Kotlin
 * type descriptor checks, and mapping a finished CallState to a CallEndReason. Most methods stand
 * alone and need no call order. isValueClassType and isTypeParameterBased call each other,
 * cancelScope$default delegates to cancelScope, and formatDescription builds its text through
 * StringConcat.
 */
package app.util;

import ag.j0_2;

import android.graphics.Color;
import android.media.MediaFormat;

import call.CallState;

import com.mibevo.neomobile.ui.utils.AutoProgress;

import app.camera.p0;

import fg.k_2;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.CancellationException;

import kotlin.jvm.internal.Intrinsics;

import og.w0_2;
import og.z_2;

import pi.i1_2;

import progress.ProgressModel;

import reason.CallEndReason;

import strings.IntSuffix;

import t6.rb_2;

import flow.internal.w_2;

import internal.b0_2;

import x6.l1_2;
import x6.m1_2;
import x6.n1_2;

import z5.d0_2;

import zf.l_2;
import zf.p_2;

public class GeneralUtils implements l1_2 {
    public static final GeneralUtils INSTANCE = new GeneralUtils();
    public static final int[] NAME_ID_TAG_ATTRS = {android.R.attr.name, android.R.attr.id, android.R.attr.tag};
    public static final int[] NAME_TAG_ATTRS = {android.R.attr.name, android.R.attr.tag};

    /**
     * Converts an ARGB color to an rgba() CSS color string.
     *
     * @param color the 32-bit ARGB color
     * @return the CSS color string
     */
    public static String toRgbaString(int color) {
        // Alpha is divided by 255.0 so it lies between 0 and 1. For example, an alpha of 128
        // prints as 0.502 through the %.3f pattern, while the colour channels stay as integers
        // from 0 to 255.
        return d0_2.l("rgba(%d,%d,%d,%.3f)", Color.red(color), Color.green(color), Color.blue(color), Color.alpha(color) / 255.0);
    }

    public static final fg.h_2 intRangeUntil(int from, int to) {
        // The upper bound is exclusive, so (0, 5) becomes new fg.h_2(0, 4). When to is
        // Integer.MIN_VALUE, to - 1 would wrap around to Integer.MAX_VALUE, so that case returns
        // fg.h_2.w instead.
        return to <= Integer.MIN_VALUE ? fg.h_2.w : new fg.h_2(from, to - 1);
    }

    public static final String toLowerAscii(String text) {
        Intrinsics.checkNotNullParameter(text, "<this>");
        StringBuilder builder = new StringBuilder(text.length());
        int length = text.length();
        int index = 0;
        while (index < length) {
            char c = text.charAt(index);
            index++;
            // '[' is the character right after 'Z', so only the ASCII letters A to Z are lowered.
            // Accented and other non-ASCII capitals pass through unchanged.
            if ('A' <= c && c < '[') {
                c = Character.toLowerCase(c);
            }
            builder.append(c);
        }
        String result = builder.toString();
        Intrinsics.checkNotNullExpressionValue(result, "builder.toString()");
        return result;
    }

    /**
     * Applies the progress state and description from info, falling back to the default description.
     */
    public static final void applyProgressInfo(AutoProgress autoProgress, ProgressModel.Info info) {
        Intrinsics.checkNotNullParameter(autoProgress, "<this>");
        Intrinsics.checkNotNullParameter(info, "info");
        // refresh() runs once after inProgress changes and again after the description changes, so
        // each field change is pushed on its own.
        autoProgress.inProgress = info.inProgress;
        autoProgress.refresh();
        int progressDescription = info.description;
        // A description of 0 counts as unset and is replaced by the widget's defaultDescription,
        // so an info that carries no text keeps showing the default.
        if (progressDescription == 0) {
            progressDescription = autoProgress.defaultDescription;
        }
        autoProgress.description = progressDescription;
        autoProgress.refresh();
    }

    /**
     * Invokes block with the thread context state for countOrElement installed and restores
     * the previous state afterwards.
     */
    public static final Object withThreadContext(rf.f_2 context, Object receiver, Object countOrElement, p_2 block, rf.d_2 continuation) {
        // The previous thread context state is saved before the block runs. The finally clause
        // restores it even when the block throws, so the state for countOrElement never leaks past
        // this call.
        Object oldState = b0_2.c(context, countOrElement);
        Object result;
        try {
            w_2 stackFrame = new w_2<>(continuation, context);
            j0_2.b(block, 2);
            result = ((p_2) block).invoke(receiver, stackFrame);
        } finally {
            b0_2.a(context, oldState);
        }
        if (result == sf.a_2.COROUTINE_SUSPENDED) {
            Intrinsics.checkNotNullParameter(continuation, "frame");
        }
        return result;
    }

    public static final pi.d0_2 createScopeWithDefaults(rf.f_2 context) {
        int jobKey = i1_2.d;
        // A job element is added only when the context has none under i1_2.b_2.s. A context that
        // already carries one is used as it is.
        if (context.get(i1_2.b_2.s) == null) {
            context = context.plus(xa.f_2.a(null, 1, null));
        }
        return new ui.f_2(context);
    }

    public static final void cancelScope(pi.d0_2 scope, CancellationException cause) {
        rf.f_2 context = scope.J();
        int jobKey = i1_2.d;
        i1_2 job = context.get(i1_2.b_2.s);
        // A scope without a job cannot be cancelled, so this throws IllegalStateException with the
        // scope in the message instead of silently doing nothing.
        if (job == null) {
            throw new IllegalStateException(Intrinsics.stringPlus("Scope cannot be cancelled because it does not have a job: ", scope).toString());
        }
        job.d(cause);
    }

    /**
     * Cancels the scope without a cause.
     */
    public static void cancelScope$default(pi.d0_2 scope, CancellationException cause, int mask) {
        cancelScope(scope, null);
    }

    public static final String capitalize(String text) {
        Intrinsics.checkNotNullParameter(text, "<this>");
        if (text.length() == 0) {
            return text;
        }
        char first = text.charAt(0);
        // '{' follows 'z', so only a leading ASCII a to z is upper-cased. For example, "hello"
        // becomes "Hello", while "élan" and "" are returned unchanged.
        if ('a' <= first && first < '{') {
            char upperCase = Character.toUpperCase(first);
            String rest = text.substring(1);
            Intrinsics.checkNotNullExpressionValue(rest, "this as java.lang.String).substring(startIndex)");
            text = upperCase + rest;
        }
        return text;
    }

    public static float lerp(float start, float end, float fraction) {
        // A fraction of 0 gives start and 1 gives end. For example, lerp(10, 20, 0.25) = 20 * 0.25
        // + 0.75 * 10 = 12.5. Fractions outside 0 to 1 extrapolate and are not clamped.
        return (end * fraction) + ((1.0f - fraction) * start);
    }

    public static final float maxFloat(float value, float minimum) {
        return value < minimum ? minimum : value;
    }

    public static final long coerceInRange(long value, fg.e_2 range) {
        if (range instanceof fg.d_2) {
            Comparable comparable = (Comparable) Long.valueOf(value);
            fg.d_2 closedRange = (fg.d_2) range;
            Intrinsics.checkNotNullParameter(comparable, "<this>");
            if (closedRange.isEmpty()) {
                throw new IllegalArgumentException("Cannot coerce value to an empty range: " + closedRange + '.');
            }
            // For comparable-ordered ranges, the bounds are tested through the range's own d
            // comparison in both directions, so only values strictly beyond g() or h() are
            // replaced. An empty range throws before any comparison.
            if (closedRange.d(comparable, closedRange.g()) && !closedRange.d(closedRange.g(), comparable)) {
                comparable = closedRange.g();
            } else if (closedRange.d(closedRange.h(), comparable) && !closedRange.d(comparable, closedRange.h())) {
                comparable = closedRange.h();
            }
            return ((Number) comparable).longValue();
        }
        fg.k_2 longRange = (fg.k_2) range;
        if (longRange.isEmpty()) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: " + longRange + '.');
        }
        // The value is clamped to g() and h() of the long range. For example, with bounds 10 and
        // 20, the value 25 returns 20, 5 returns 10 and 15 returns 15.
        return value < ((Number) longRange.g()).longValue() ? ((Number) longRange.g()).longValue() : value > ((Number) longRange.h()).longValue() ? ((Number) longRange.h()).longValue() : value;
    }

    public static final Object runInScope(p_2 block, rf.d_2 continuation) {
        ui.w_2 scopeCoroutine = new ui.w_2(continuation.getContext(), continuation);
        return n6.a_2.E(scopeCoroutine, scopeCoroutine, block);
    }

    public static String formatDescription(String url) {
        // The arguments map to StringConcat as a = ".", b = url, c = ",." and d = url, then " *"
        // is appended. For example, url "x" yields ".x,.x *". The first argument only sizes the
        // builder.
        return app.util.StringConcat.concat(Lengths.plus(url, Lengths.plus(url, 5)), ".", url, ",.", url).append(" *").toString();
    }

    public static float distance(float x1, float y1, float x2, float y2) {
        // Math.hypot works in double and avoids overflow of the intermediate squares. The result
        // is narrowed to float. For example, (0,0) to (3,4) gives 5.
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    public static int getRelativeImageRotation(int destRotationDegrees, int sourceRotationDegrees, boolean isOppositeFacing) {
        int result;
        // For opposite facing, the difference has 360 added so the result stays non-negative for
        // inputs from 0 to 359. For example, source 0 and dest 90 give 270. Otherwise the angles
        // add, so source 270 and dest 90 give 0.
        if (isOppositeFacing) {
            result = (sourceRotationDegrees - destRotationDegrees + 360) % 360;
        } else {
            result = (sourceRotationDegrees + destRotationDegrees) % 360;
        }
        if (p0.f("CameraOrientationUtil")) {
            p0.a("CameraOrientationUtil", String.format("getRelativeImageRotation: destRotationDegrees=%s, sourceRotationDegrees=%s, isOppositeFacing=%s, result=%s", Integer.valueOf(destRotationDegrees), Integer.valueOf(sourceRotationDegrees), Boolean.valueOf(isOppositeFacing), Integer.valueOf(result)));
        }
        return result;
    }

    public static final long maxLong(long value, long minimum) {
        return value >= minimum ? value : minimum;
    }

    public static final boolean isScopeActive(pi.d0_2 scope) {
        int jobKey = i1_2.d;
        i1_2 job = scope.J().get(i1_2.b_2.s);
        // A scope whose context has no job reports true, so only a scope with a job whose c() is
        // false reads as inactive.
        if (job != null) {
            return job.c();
        }
        return true;
    }

    public static final long minLong(long value, long maximum) {
        return value <= maximum ? value : maximum;
    }

    public static final boolean isFinalClass(og.e_2 classDescriptor) {
        return classDescriptor.m() == z_2.FINAL && classDescriptor.k() != 3;
    }

    public static final boolean isValueClassType(di.b0_2 type) {
        og.h_2 declarationDescriptor = type.M0().r();
        // A type counts when its declaration passes ph.i_2.b and is not the lg.i_2.e class, or
        // when it is a type parameter whose hi.c_2.h type counts. The two methods recurse into
        // each other for that second case.
        return (declarationDescriptor != null && (ph.i_2.b(declarationDescriptor) && !Intrinsics.areEqual(th.a_2.g((og.e_2) declarationDescriptor), lg.i_2.e))) || isTypeParameterBased(type);
    }

    public static final boolean isTypeParameterBased(di.b0_2 type) {
        og.h_2 declarationDescriptor = type.M0().r();
        og.w0_2 typeParameter = declarationDescriptor instanceof og.w0_2 ? (og.w0_2) declarationDescriptor : null;
        if (typeParameter == null) {
            return false;
        }
        return isValueClassType(hi.c_2.h(typeParameter));
    }

    public static boolean isUpperCaseAt(String text, int index, boolean asciiOnly) {
        char c = text.charAt(index);
        // asciiOnly limits the test to 'A' through 'Z'. Otherwise Character.isUpperCase also
        // accepts non-ASCII capitals. An index outside the string throws from charAt.
        if (asciiOnly) {
            if ('A' <= c && c < '[') {
                return true;
            }
        } else if (Character.isUpperCase(c)) {
            return true;
        }
        return false;
    }

    public static void setIntegerIfSet(MediaFormat mediaFormat, String key, int value) {
        // -1 leaves the key absent rather than writing it, so the format keeps any existing value.
        if (value != -1) {
            mediaFormat.setInteger(key, value);
        }
    }

    public static void setCsdBuffers(MediaFormat mediaFormat, List list) {
        for (int index = 0; index < list.size(); index++) {
            // Each byte array is wrapped without copying under a key built from the "csd-" prefix
            // and its list index. Later changes to the arrays are therefore visible through the
            // format.
            mediaFormat.setByteBuffer(IndexedString.of(15, "csd-", index), ByteBuffer.wrap((byte[]) list.get(index)));
        }
    }

    public static xj.a_2 buildModule(boolean createdAtStart, l_2 moduleDeclaration, int mask) {
        // When bit 1 of mask is set, the caller's createdAtStart is ignored and false is used. The
        // declaration lambda fills the new module before it is returned.
        if ((mask & 1) != 0) {
            createdAtStart = false;
        }
        Intrinsics.checkNotNullParameter(moduleDeclaration, "moduleDeclaration");
        xj.a_2 module = new xj.a_2(createdAtStart);
        moduleDeclaration.invoke(module);
        return module;
    }

    public static final long requireValue(k_2 range, dg.c_2 random) {
        try {
            // An IllegalArgumentException from drawing the value is rethrown as
            // NoSuchElementException with the same message, so callers see one exception type for
            // a range with nothing to pick.
            return i2.a_2.B(random, range);
        } catch (IllegalArgumentException e) {
            throw new NoSuchElementException(e.getMessage());
        }
    }

    public static final fg.f_2 stepBy(fg.f_2 progression, int step) {
        Intrinsics.checkNotNullParameter(progression, "<this>");
        boolean positive = step > 0;
        Integer boxedStep = Integer.valueOf(step);
        Intrinsics.checkNotNullParameter(boxedStep, "step");
        if (!positive) {
            throw new IllegalArgumentException("Step must be positive, was: " + boxedStep + '.');
        }
        int first = progression.s;
        int last = progression.t;
        // The new step takes the sign of progression.u. For example, stepping a progression whose
        // u is -1 by 3 gives step -3, keeping its direction while s and t stay the same.
        if (progression.u <= 0) {
            step = -step;
        }
        return new fg.f_2(first, last, step);
    }

    public static int surfaceRotationToDegrees(int surfaceRotation) {
        int degrees;
        // Only the four values 0 to 3 are accepted, mapping to 0, 90, 180 and 270 degrees. Any
        // other value throws IllegalArgumentException.
        if (surfaceRotation != 0) {
            if (surfaceRotation != 1) {
                if (surfaceRotation != 2) {
                    if (surfaceRotation != 3) {
                        throw new IllegalArgumentException(IntSuffix.append("Unsupported surface rotation: ", surfaceRotation));
                    }
                    degrees = 270;
                } else {
                    degrees = 180;
                }
            } else {
                degrees = 90;
            }
        } else {
            degrees = 0;
        }
        return degrees;
    }

    public static final CallEndReason toCallEndReason(CallState state) {
        Intrinsics.checkNotNullParameter(state, "<this>");
        // States that have not ended, and a missed incoming call, have no end reason and yield
        // null. ConnectionLost maps to ConnectionError. Any ended state not named in the chain
        // falls through to UnknownError.
        if (!state.isEnded() || state == CallState.MissedIncomingCall) {
            return null;
        }
        return state == CallState.LoggedOut ? CallEndReason.LoggedOut : state == CallState.RoomPinInvalid ? CallEndReason.RoomPinInvalid : state == CallState.RoomFull ? CallEndReason.RoomFull : state == CallState.RoomLocked ? CallEndReason.RoomLocked : state == CallState.RoomEnterFailed ? CallEndReason.RoomEnterFailed : state == CallState.AllLinesAreInUse ? CallEndReason.AllLinesAreInUse : state == CallState.UnknownLocalError ? CallEndReason.UnknownLocalError : state == CallState.UnknownRemoteError ? CallEndReason.UnknownRemoteError : state == CallState.ConnectionLost ? CallEndReason.ConnectionError : state == CallState.MediaDisabled ? CallEndReason.MediaDisabled : state == CallState.Booted ? CallEndReason.Booted : CallEndReason.UnknownError;
    }

    @Override // x6.l1_2
    public Object a() {
        m1_2 holder = n1_2.b;
        return rb_2.t.a().b();
    }
}
