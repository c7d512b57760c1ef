/*
 * Static helpers for several unrelated areas: resuming a coroutine task inside its thread context,
 * choosing nullability qualifiers for Java types, and wrapping sockets as sinks and sources. They
 * also build AVC and HEVC codec strings, read an MPEG-TS clock reference, copy assets, convert dp
 * and sp to pixels, wrap annotations, create view model factories and scopes, and read or write
 * Bundle values. The methods share no mutable state. The dp helpers chain into
 * UtilsExtension.roundFloat and fall back to ViewUtils.getAppContext when no context is given, and
 * enhanceFlexibility relies on selectBound.
 */
package util;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;

import androidx.lifecycle.CloseableCoroutineScope;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import arguments.ArgumentList;

import collections.CollectionsKt;
import collections.SetOperations;

import continuations.Continuation;
import continuations.CoroutineContext;

import coroutines.CoroutineDispatcher;
import coroutines.CoroutineScope;
import coroutines.DispatchedTask;
import coroutines.DispatcherRegistry;
import coroutines.DisposableHandle;
import coroutines.JobElement;
import coroutines.MainCoroutineDispatcher;
import coroutines.ThreadContextState;
import coroutines.ThreadContexts;

import delegates.ZeroArgLambda;

import app.viewmodel.ViewModelFactory;

import flags.AppModules;

import functions.Function0;

import internal.AppComponent;
import internal.ScopedContinuation;
import internal.ThreadContextKt;

import iterators.ArrayIterators;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

import jvm.ArrayIterator;
import jvm.Intrinsics;

import measurement.Registries;
import measurement.Registry;
import measurement.ServiceProvider;

import media.BitReader;
import media.Formats;
import media.ParsableBytes;

import names.FqName;

import parameters.ViewModelParameter;

import qualifiers.Qualifier;

import reflection.KClass;
import reflection.KProperty;

import reflectjava.ClassIds;
import reflectjava.JavaAnnotation;

import scope.DefinitionScope;

import stdlib.StdlibFunctions;

import streams.BufferedSink;
import streams.BufferedSource;
import streams.InputStreamSource;
import streams.OutputStreamSink;
import streams.RealBufferedSink;
import streams.RealBufferedSource;
import streams.Sink;
import streams.SocketLog;
import streams.SocketSink;
import streams.SocketSource;
import streams.Source;
import streams.Timeout;

import supply.Supplier;

import text.RegexHelper;

import typeenhancement.JavaTypeQualifiers;
import typeenhancement.MemberKind;
import typeenhancement.NullabilityQualifier;

import app.utils.UiText;

public class UtilsMain implements Supplier, ServiceProvider {
    public static final UtilsMain INSTANCE = new UtilsMain();

    /**
     * Four-byte start code 00 00 00 01 that separates NAL units in Annex B streams.
     */
    public static final byte[] NAL_START_CODE = {0, 0, 0, 1};

    /**
     * Indexed by the 2-bit HEVC profile space read in buildHevcCodecString: 0 adds no letter, and
     * 1 to 3 add A to C.
     */
    public static final String[] PROFILE_SPACES = {"", "A", "B", "C"};

    /**
     * Returns the current AppModules value at the time of the call.
     */
    @Override
    public Object get() {
        Registry registry = Registries.INSTANCE;
        return AppModules.INSTANCE.current().value();
    }

    /**
     * takeState is called once, and its state is reused for both the exception result and the
     * success result. With z set, the continuation must be a ScopedContinuation. Its thread
     * context is entered before the delegate resumes and restored in finally, so it is undone even
     * when resumeWith throws.
     */
    public static final void resumeWithResult(DispatchedTask task, Continuation continuation, boolean z) {
        Object state = task.takeState();
        Throwable exception = task.getExceptionalResult(state);
        Object result;
        if (exception != null) {
            result = StdlibFunctions.createFailure(exception);
        } else {
            result = task.getSuccessfulResult(state);
        }
        if (z) {
            ScopedContinuation scopedContinuation = (ScopedContinuation) continuation;
            Continuation delegate = scopedContinuation.delegate;
            Object countOrElement = scopedContinuation.countOrElement;
            CoroutineContext context = delegate.getContext();
            Object oldState = ThreadContextKt.enterContext(context, countOrElement);
            // An update record exists only when entering returned something other than NO_STATE.
            // The finally block restores the old context when there is no record or the record is
            // still active.
            ThreadContextState threadContextState = oldState != ThreadContextKt.NO_STATE ? ThreadContexts.update(delegate, context, oldState) : null;
            try {
                scopedContinuation.delegate.resumeWith(result);
            } finally {
                if (threadContextState == null || threadContextState.isActive()) {
                    ThreadContextKt.restoreContext(context, oldState);
                }
            }
        } else {
            continuation.resumeWith(result);
        }
    }

    /**
     * Without z, the result is the single element of set plus current, or null when there are zero
     * or several, e.g. {NOT_NULL} with current NULLABLE gives null. With z, low is preferred over
     * high as the set's bound. A low bound against current high gives null; otherwise the result
     * is current if given, else the found bound.
     */
    public static final Object selectBound(Set set, Object low, Object high, Object current, boolean z) {
        Intrinsics.checkNotNullParameter(low, "low");
        Intrinsics.checkNotNullParameter(high, "high");
        if (!z) {
            return CollectionsKt.singleOrNull(current != null ? CollectionsKt.toSet(SetOperations.plus(set, current)) : set);
        }
        Object found = set.contains(low) ? low : set.contains(high) ? high : null;
        // E.g. set {NULLABLE} with current null: found is high, so high is returned.
        return (Intrinsics.areEqual(found, low) && Intrinsics.areEqual(current, high)) ? null : current == null ? found : current;
    }

    public static final NullabilityQualifier enhanceFlexibility(Set set, NullabilityQualifier nullabilityQualifier, boolean z) {
        NullabilityQualifier nullabilityQualifier2 = NullabilityQualifier.FORCE_FLEXIBILITY;
        // FORCE_FLEXIBILITY passes through unchanged; every other qualifier is resolved between
        // NOT_NULL and NULLABLE by selectBound.
        return nullabilityQualifier != nullabilityQualifier2 ? (NullabilityQualifier) selectBound(set, NullabilityQualifier.NOT_NULL, NullabilityQualifier.NULLABLE, nullabilityQualifier, z) : nullabilityQualifier2;
    }

    public static final JavaTypeQualifiers createJavaTypeQualifiers(NullabilityQualifier nullabilityQualifier, MemberKind memberKind, boolean z, boolean z2) {
        // The third constructor argument is true only when z2 is set and the qualifier is
        // NOT_NULL; z always goes fourth.
        return (!z2 || nullabilityQualifier != NullabilityQualifier.NOT_NULL) ? new JavaTypeQualifiers(nullabilityQualifier, memberKind, false, z) : new JavaTypeQualifiers(nullabilityQualifier, memberKind, true, z);
    }

    /**
     * One Timeout built from the socket is shared by the SocketSink and the inner
     * OutputStreamSink; toBufferedSink adds the RealBufferedSink layer.
     */
    public static final Sink newBufferedSink(Socket socket) throws IOException {
        Logger logger = SocketLog.logger;
        Timeout timeout = new Timeout(socket);
        OutputStream outputStream = socket.getOutputStream();
        Intrinsics.checkNotNullExpressionValue(outputStream, "getOutputStream()");
        return new SocketSink(timeout, new OutputStreamSink(outputStream, timeout));
    }

    /**
     * Reading counterpart of newBufferedSink: one Timeout is shared by SocketSource and
     * InputStreamSource.
     */
    public static final Source newBufferedSource(Socket socket) throws IOException {
        Logger logger = SocketLog.logger;
        Timeout timeout = new Timeout(socket);
        InputStream inputStream = socket.getInputStream();
        Intrinsics.checkNotNullExpressionValue(inputStream, "getInputStream()");
        return new SocketSource(timeout, new InputStreamSource(inputStream, timeout));
    }

    public static final BufferedSink toBufferedSink(Sink sink) {
        Intrinsics.checkNotNullParameter(sink, "<this>");
        return new RealBufferedSink(sink);
    }

    public static final BufferedSource toBufferedSource(Source source) {
        return new RealBufferedSource(source);
    }

    /**
     * Each value is written as two uppercase hex digits, e.g. (100, 0, 31) gives "avc1.64001F".
     */
    public static String formatAvcCodecString(int i, int i2, int i3) {
        return String.format("avc1.%02X%02X%02X", Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3));
    }

    /**
     * After skipping 24 bits, reads in order: a 2-bit profile space, a tier bit, a 5-bit profile,
     * 32 compatibility flags, six constraint bytes and an 8-bit level.
     */
    public static String buildHevcCodecString(BitReader bitReader) {
        StringBuilder sb;
        bitReader.skipBits(24);
        int bits = bitReader.readBits(2);
        boolean bit = bitReader.readBit();
        int bits2 = bitReader.readBits(5);
        int i = 0;
        // Flags are read one bit at a time into increasing bit positions, so the first flag read
        // becomes bit 0 and the order is reversed in the hex value.
        for (int i2 = 0; i2 < 32; i2++) {
            if (bitReader.readBit()) {
                i |= 1 << i2;
            }
        }
        int[] constraintBytes = new int[6];
        for (int i3 = 0; i3 < 6; i3++) {
            constraintBytes[i3] = bitReader.readBits(8);
        }
        // E.g. profile space 0, profile 1, flags 0x6, a clear tier bit and level 93 give
        // "hvc1.1.6.L93".
        String codecPrefix = Formats.format("hvc1.%s%d.%X.%c%d", PROFILE_SPACES[bits], Integer.valueOf(bits2), Integer.valueOf(i), Character.valueOf(bit ? 'H' : 'L'), Integer.valueOf(bitReader.readBits(8)));
        int length = constraintBytes.length;
        while (true) {
            sb = new StringBuilder(codecPrefix);
            // trailing zero constraint bytes are left out
            if (length <= 0 || constraintBytes[length - 1] != 0) {
                break;
            }
            length--;
        }
        // E.g. constraint bytes 90 00 00 00 00 00 append only ".90"; zeros that come before a
        // nonzero byte are kept.
        for (int i4 = 0; i4 < length; i4++) {
            sb.append(String.format(".%02X", Integer.valueOf(constraintBytes[i4])));
        }
        return sb.toString();
    }

    /**
     * Appends "null" for a null object. Otherwise it appends the simple name, or, for classes
     * without one, the name after the last dot (e.g. "Outer$1" from "pkg.Outer$1"), then '{' and
     * the identity hash in hex, with no closing brace.
     */
    public static void buildShortClassTag(Object obj, StringBuilder builder) {
        if (obj == null) {
            builder.append("null");
        } else {
            String simpleName = obj.getClass().getSimpleName();
            if (simpleName.length() <= 0) {
                simpleName = obj.getClass().getName();
                int lastDot = simpleName.lastIndexOf('.');
                if (lastDot > 0) {
                    simpleName = simpleName.substring(lastDot + 1);
                }
            }
            builder.append(simpleName);
            builder.append('{');
            builder.append(Integer.toHexString(System.identityHashCode(obj)));
        }
    }

    // Copies an asset file, or an asset folder recursively, into the app's files directory.
    public static final void copyAssets(Context context, String path) throws IOException {
        // A non-empty listing means path is a folder: its mirror is created under the files
        // directory and each child is copied recursively. A null or empty listing is treated as a
        // file.
        String[] names = context.getAssets().list(path);
        if (names != null && names.length != 0) {
            new File(context.getFilesDir(), path).mkdirs();
            Iterator iterator = ArrayIterators.iterator(names);
            ArrayIterator arrayIterator = (ArrayIterator) iterator;
            while (arrayIterator.hasNext()) {
                String name = (String) arrayIterator.next();
                String childPath = new File(path, name).getPath();
                Intrinsics.checkNotNullExpressionValue(childPath, "File(path, file).path");
                copyAssets(context, childPath);
            }
            return;
        }
        File file;
        InputStream input;
        // A failure to open is printed, and this path is skipped rather than the failure thrown;
        // an IOException from list above still propagates.
        try {
            file = new File(context.getFilesDir(), path);
            input = context.getAssets().open(path);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            // Both streams are closed even when copying fails, output first and then input. An
            // Exception during the copy is printed, not thrown.
            try {
                FileOutputStream output = new FileOutputStream(file);
                try {
                    Intrinsics.checkNotNullExpressionValue(input, "input");
                    copyTo(input, output, 0, 2);
                } catch (Throwable e) {
                    StdlibFunctions.closeFinally(output, e);
                    throw e;
                }
                StdlibFunctions.closeFinally(output, null);
            } catch (Throwable e) {
                StdlibFunctions.closeFinally(input, e);
                throw e;
            }
            StdlibFunctions.closeFinally(input, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mask bit 2 replaces bufferSize with 8192. Reads until the stream reports -1, writes every
     * chunk and returns the total byte count.
     */
    public static long copyTo(InputStream input, OutputStream output, int bufferSize, int mask) throws IOException {
        byte[] buffer = new byte[(mask & 2) != 0 ? 8192 : bufferSize];
        int read = input.read(buffer);
        long total = 0L;
        for (; read >= 0; read = input.read(buffer)) {
            output.write(buffer, 0, read);
            total += (long) read;
        }
        return total;
    }

    /**
     * Multiplies by the display density, e.g. 16 dp at density 2.75 gives 44.0 px.
     */
    public static final float dpToPx(int i, Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return i * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Rounded with halves up, e.g. 10 dp at density 1.25 gives 12.5, then 13.
     */
    public static final int dpToRoundedPx(int i, Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return UtilsExtension.roundFloat(dpToPx(i, context));
    }

    public static int dpToRoundedPxOrDefault$default(int i, Context context, int i2) {
        // With bit 0 of i2 set, the application context is used, else the given context.
        return dpToRoundedPx(i, (i2 & 1) != 0 ? ViewUtils.getAppContext() : context);
    }

    /**
     * Compares each annotation class's fully qualified name with fqName and wraps the first match;
     * returns null when none matches.
     */
    public static final JavaAnnotation findAnnotation(Annotation[] annotationArr, FqName fqName) {
        Intrinsics.checkNotNullParameter(annotationArr, "<this>");
        Annotation found = null;
        for (Annotation annotation : annotationArr) {
            if (Intrinsics.areEqual(ClassIds.of(StdlibFunctions.getJavaClass(StdlibFunctions.getAnnotationClass(annotation))).asSingleFqName(), fqName)) {
                found = annotation;
                break;
            }
        }
        if (found != null) {
            return new JavaAnnotation(found);
        }
        return null;
    }

    /**
     * Wraps each annotation, in array order, into a list sized to the array.
     */
    public static final List wrapAnnotations(Annotation[] annotationArr) {
        Intrinsics.checkNotNullParameter(annotationArr, "<this>");
        ArrayList arrayList = new ArrayList(annotationArr.length);
        for (Annotation annotation : annotationArr) {
            arrayList.add(new JavaAnnotation(annotation));
        }
        return arrayList;
    }

    public static final int countItems(ArgumentList argumentList) {
        return argumentList.getArguments().size();
    }

    public static final float spToPx(int i, Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Unit 2 is COMPLEX_UNIT_SP. On API 34 and above, applyDimension is used because it
        // follows nonlinear font scaling; older versions multiply by scaledDensity.
        return Build.VERSION.SDK_INT >= 34 ? TypedValue.applyDimension(2, i, context.getResources().getDisplayMetrics()) : i * context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static final float dpToPxDefault(int i) {
        return dpToPx(i, ViewUtils.getAppContext());
    }

    /**
     * Passes a null context with bit 0 set, so the application context is used.
     */
    public static final int dpToRoundedPxDefault(int i) {
        return dpToRoundedPxOrDefault$default(i, null, 1);
    }

    public static final float spToPxDefault(int i) {
        return spToPx(i, ViewUtils.getAppContext());
    }

    /**
     * Property getter for delegation: the property is only null-checked, and the block runs on
     * every call.
     */
    public static final Object invokeBlock(ZeroArgLambda zeroArgLambda, KProperty kProperty) {
        Intrinsics.checkNotNullParameter(zeroArgLambda, "<this>");
        Intrinsics.checkNotNullParameter(kProperty, "p");
        return zeroArgLambda.invoke();
    }

    /**
     * Only owner, kClass and scope are checked for null; qualifier, state and parameters are
     * passed on unchecked.
     */
    public static final ViewModelProvider.Factory createViewModelFactory(ViewModelProvider owner, KClass kClass, Qualifier qualifier, Function0 state, Function0 parameters, DefinitionScope scope) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        Intrinsics.checkNotNullParameter(kClass, "clazz");
        Intrinsics.checkNotNullParameter(scope, "scope");
        // The class, qualifier, parameters, state and owner go into the parameter; the factory
        // resolves the view model from scope.
        ViewModelParameter viewModelParameter = new ViewModelParameter(kClass, qualifier, parameters, state, owner, null);
        return new ViewModelFactory(scope, viewModelParameter);
    }

    /**
     * The scope is looked up under the JOB_KEY tag first and reused when found. Otherwise a new
     * CloseableCoroutineScope on the immediate main dispatcher plus the handle from getTimer is
     * passed to e under the same tag, and e's result is returned.
     */
    public static final CoroutineScope getViewModelScope(ViewModelStoreOwner viewModel) {
        Intrinsics.checkNotNullParameter(viewModel, "<this>");
        CoroutineScope coroutineScope = (CoroutineScope) viewModel.c("androidx.lifecycle.ViewModelCoroutineScope.JOB_KEY");
        if (coroutineScope != null) {
            return coroutineScope;
        }
        DisposableHandle job = UtilsExtension.getTimer(null, 1);
        CoroutineDispatcher defaultDispatcher = DispatcherRegistry.defaultDispatcher;
        MainCoroutineDispatcher mainDispatcher = AppComponent.mainDispatcher.immediate();
        CoroutineContext context = CoroutineContext.Companion.INSTANCE.plus((JobElement) job, mainDispatcher);
        return viewModel.e("androidx.lifecycle.ViewModelCoroutineScope.JOB_KEY", new CloseableCoroutineScope(context));
    }

    /**
     * True only when the error has a cause and its message contains "getsockname failed"; a null
     * message becomes "null" and never matches.
     */
    public static final boolean isSocketNameFailure(AssertionError assertionError) {
        Logger logger = SocketLog.logger;
        if (assertionError.getCause() != null) {
            return RegexHelper.contains$default((CharSequence) String.valueOf(assertionError.getMessage()), "getsockname failed", false, 2);
        }
        return false;
    }

    public static final boolean isOneOrTwo(int i) {
        return i == 1 || i == 2;
    }

    /**
     * Null becomes the shared UiText.EMPTY; any other value is returned as it is.
     */
    public static final UiText orDefaultValue(UiText uiText) {
        if (uiText != null) {
            return uiText;
        }
        UiText.Companion companion = UiText.Companion;
        return UiText.EMPTY;
    }

    /**
     * Reads the 4-byte transport packet header at position i, and every failed step returns the
     * same value, Long.MIN_VALUE + 1. The packet is rejected when fewer than 5 bytes remain, the
     * error bit 0x800000 is set, the 13-bit PID differs from i2, or the adaptation-field bit 0x20
     * is clear.
     */
    public static long readPcrFromPacket(ParsableBytes parsableBytes, int i, int i2) {
        parsableBytes.setPosition(i);
        if (parsableBytes.bytesLeft() < 5) {
            return -9223372036854775807L;
        }
        int header = parsableBytes.readInt();
        if ((0x800000 & header) != 0) {
            return -9223372036854775807L;
        }
        if (((0x1fff00 & header) >> 8) != i2) {
            return -9223372036854775807L;
        }
        if ((header & 0x20) == 0) {
            return -9223372036854775807L;
        }
        // adaptation field length, then its flags; 0x10 marks a present PCR
        if (parsableBytes.readUnsignedByte() >= 7 && parsableBytes.bytesLeft() >= 7 && (parsableBytes.readUnsignedByte() & 0x10) == 16) {
            byte[] pcrBytes = new byte[6];
            System.arraycopy(parsableBytes.data, parsableBytes.position, pcrBytes, 0, 6);
            parsableBytes.position += 6;
            // The 33-bit PCR base comes from the first four of the six bytes plus the top bit of
            // the fifth; the remaining bits are not used.
            return (pcrBytes[0] & 0xffL) << 25 | (pcrBytes[1] & 0xffL) << 17 | (pcrBytes[2] & 0xffL) << 9 | (pcrBytes[3] & 0xffL) << 1
                    | (pcrBytes[4] & 0xffL) >> 7;
        }
        return -9223372036854775807L;
    }

    /**
     * Folds the high half into the low half, matching Long.hashCode, e.g. 1L << 32 gives 1.
     */
    public static int longHashCode(long value) {
        return (int) (value ^ value >>> 32);
    }

    /**
     * A missing key or a null value gives defaultValue. A value whose type is not assignable to
     * type throws IllegalStateException naming the key and both classes, e.g. a Long read as
     * String.
     */
    public static Object getBundleValue(Bundle bundle, String key, Class type, Object defaultValue) {
        Object value = bundle.get(key);
        if (value == null) {
            return defaultValue;
        }
        if (!type.isAssignableFrom(value.getClass())) {
            throw new IllegalStateException(String.format("Invalid conditional user property field type. '%s' expected [%s] but was [%s]",
                    key, type.getCanonicalName(), value.getClass().getCanonicalName()));
        }
        return value;
    }

    /**
     * Double and Long keep their type under the key "value". Any other value is stored as its
     * toString text, and a null value throws NullPointerException.
     */
    public static void putValue(Bundle bundle, Object value) {
        if (value instanceof Double) {
            bundle.putDouble("value", (Double) value);
            return;
        }
        if (value instanceof Long) {
            bundle.putLong("value", (Long) value);
            return;
        }
        bundle.putString("value", value.toString());
    }
}
