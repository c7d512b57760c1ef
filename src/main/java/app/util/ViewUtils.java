/*
 * View, animation and text helpers, Kotlin reflection type utilities, and coroutine delay support,
 * all static. The only shared state is appContextInternal, which must be assigned before
 * getAppContext is called or that call throws. findSupertypeChain threads a caller-supplied
 * visited set through its recursion. delayCoroutine takes its scheduler from getDelayOrDefault.
 * toMillisNonNegative turns a raw duration value into whole milliseconds.
 */
package app.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.text.Spannable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.mibevo.neomobile.MibevoApplication;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor;
import kotlin.reflect.jvm.internal.impl.name.FqName;
import kotlin.reflect.jvm.internal.impl.name.FqNameUnsafe;
import kotlin.reflect.jvm.internal.impl.name.Name;
import kotlin.reflect.jvm.internal.impl.types.SimpleType;
import kotlin.reflect.jvm.internal.impl.types.TypeConstructorSubstitution;
import kotlin.reflect.jvm.internal.impl.types.TypeSystemCommonBackendContext;
import kotlin.reflect.jvm.internal.impl.types.model.KotlinTypeMarker;
import kotlin.reflect.jvm.internal.impl.types.model.SimpleTypeMarker;
import kotlin.reflect.jvm.internal.impl.types.model.TypeConstructorMarker;
import kotlin.reflect.jvm.internal.impl.types.model.TypeParameterMarker;
import kotlin.reflect.jvm.internal.impl.types.typeUtil.TypeUtilsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.text.StringsKt;

import kotlinx.coroutines.CancellableContinuationImpl;
import kotlinx.coroutines.DefaultExecutorKt;
import kotlinx.coroutines.Delay;
import kotlin.ranges.RangesKt;

public class ViewUtils {
    public static MibevoApplication appContextInternal;
    public static final ViewUtils INSTANCE = new ViewUtils();

    public static View findChildViewById(View view, int id) {
        if (!(view instanceof ViewGroup)) {
            return null;
        }
        ViewGroup viewGroup = (ViewGroup) view;
        int childCount = viewGroup.getChildCount();
        // The view itself is never matched. Each direct child's subtree is searched in index order
        // through findViewById, and the first hit wins. A view that is not a ViewGroup returns
        // null.
        for (int index = 0; index < childCount; index++) {
            View found = viewGroup.getChildAt(index).findViewById(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static final FqName appendChild(FqName fqName, String name) {
        return fqName.child(Name.identifier(name));
    }

    public static void playTogetherWithDelay(AnimatorSet animatorSet, List list) {
        long totalDuration = 0;
        int size = list.size();
        for (int index = 0; index < size; index++) {
            Animator animator = (Animator) list.get(index);
            // The longest start delay plus duration sets the total. For example, animators of 100
            // ms delay with 200 ms duration and 0 ms delay with 250 ms duration give 300.
            totalDuration = Math.max(totalDuration, animator.getStartDelay() + animator.getDuration());
        }
        ValueAnimator placeholder = ValueAnimator.ofInt(0, 0);
        placeholder.setDuration(totalDuration);
        // A 0-to-0 animator with that duration is inserted at index 0, so the set lasts at least
        // as long as its longest member. The caller's list is changed and must be mutable.
        list.add(0, placeholder);
        animatorSet.playTogether(list);
    }

    public static final FqName childSafeFqName(FqNameUnsafe fqName, String name) {
        FqName safeChild = fqName.child(Name.identifier(name)).toSafe();
        Intrinsics.checkNotNullExpressionValue(safeChild, "child(Name.identifier(name)).toSafe()");
        return safeChild;
    }

    public static void replaceSpan(Spannable spannable, Object span, int start, int end, int flags) {
        Object[] spans = spannable.getSpans(start, end, span.getClass());
        // getSpans returns every span of this class that overlaps the range. Only those with
        // exactly the same start, end and flags are removed before the new span is set.
        for (Object existing : spans) {
            if (spannable.getSpanStart(existing) == start && spannable.getSpanEnd(existing) == end && spannable.getSpanFlags(existing) == flags) {
                spannable.removeSpan(existing);
            }
        }
        spannable.setSpan(span, start, end, flags);
    }

    public static final KotlinTypeMarker findSupertypeChain(TypeSystemCommonBackendContext typeContext, KotlinTypeMarker type, HashSet visited) {
        KotlinTypeMarker result;
        TypeConstructorMarker constructor = typeContext.typeConstructor(type);
        // The visited set stops cycles. A constructor that has already been seen yields null
        // instead of recursing again.
        if (!visited.add(constructor)) {
            return null;
        }
        TypeParameterMarker typeParameter = typeContext.getTypeParameterClassifier(constructor);
        // A type parameter resolves through its representative upper bound. If the parameter was
        // marked nullable and the result is not nullable, the result is made nullable so no
        // nullability is lost.
        if (typeParameter != null) {
            result = findSupertypeChain(typeContext, typeContext.getRepresentativeUpperBound(typeParameter), visited);
            if (result == null) {
                return null;
            }
            if (!typeContext.isNullableType(result) && typeContext.isMarkedNullable(type)) {
                return typeContext.makeNullable(result);
            }
        } else {
            // Anything that is neither a type parameter nor an inline class is returned as is.
            // Inline classes recurse into their underlying type, and a missing underlying type or
            // a null recursion result gives null.
            if (!typeContext.isInlineClass(constructor)) {
                return type;
            }
            KotlinTypeMarker underlyingType = typeContext.getUnsubstitutedUnderlyingType(type);
            if (underlyingType == null || (result = findSupertypeChain(typeContext, underlyingType, visited)) == null) {
                return null;
            }
            // For a nullable inline type, an already nullable result hands back the inline type
            // itself. Otherwise the underlying result is made nullable.
            if (typeContext.isNullableType(type)) {
                return typeContext.isNullableType(result) || ((result instanceof SimpleTypeMarker) && typeContext.isMarkedNullable((SimpleTypeMarker) result)) ? type : typeContext.makeNullable(result);
            }
        }
        return result;
    }

    public static final TypeConstructorSubstitution createTypeSubstitutor(ClassDescriptor from, ClassDescriptor to) {
        Intrinsics.checkNotNullParameter(from, "from");
        Intrinsics.checkNotNullParameter(to, "to");
        from.getDeclaredTypeParameters().size();
        to.getDeclaredTypeParameters().size();
        Iterable<TypeParameterDescriptor> fromParameters = from.getDeclaredTypeParameters();
        Intrinsics.checkNotNullExpressionValue(fromParameters, "from.declaredTypeParameters");
        ArrayList fromConstructors = new ArrayList(CollectionsKt.collectionSizeOrDefault(fromParameters, 10));
        for (TypeParameterDescriptor parameter : fromParameters) {
            fromConstructors.add(parameter.getTypeConstructor());
        }
        Iterable<TypeParameterDescriptor> toParameters = to.getDeclaredTypeParameters();
        Intrinsics.checkNotNullExpressionValue(toParameters, "to.declaredTypeParameters");
        ArrayList toArguments = new ArrayList(CollectionsKt.collectionSizeOrDefault(toParameters, 10));
        for (TypeParameterDescriptor parameter : toParameters) {
            SimpleType defaultType = parameter.getDefaultType();
            Intrinsics.checkNotNullExpressionValue(defaultType, "it.defaultType");
            toArguments.add(TypeUtilsKt.asTypeProjection(defaultType));
        }
        // zip stops at the shorter list, so each type-parameter constructor of from is paired, in
        // declaration order, with the default type of to's parameter at the same position. Any
        // extra parameters are dropped.
        return TypeConstructorSubstitution.Companion.createByConstructorsMap(MapsKt.toMap(CollectionsKt.zip(fromConstructors, toArguments)), false);
    }

    public static final Object delayCoroutine(long timeMillis, Continuation frame) {
        // Zero or negative delays return Unit without suspending or checking for cancellation.
        if (timeMillis <= 0) {
            return Unit.INSTANCE;
        }
        CancellableContinuationImpl continuation = new CancellableContinuationImpl<>(IntrinsicsKt.intercepted(frame), 1);
        continuation.initCancellability();
        // Long.MAX_VALUE schedules no resume, so the coroutine stays suspended until it is
        // cancelled.
        if (timeMillis < Long.MAX_VALUE) {
            getDelayOrDefault(continuation.getContext()).scheduleResumeAfterDelay(timeMillis, continuation);
        }
        Object result = continuation.getResult();
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    /**
     * Returns the upper-cased first characters of the whitespace-separated words.
     */
    public static final String initialsOf(String text) {
        Intrinsics.checkNotNullParameter(text, "<this>");
        Pattern pattern = Pattern.compile("\\s+");
        Intrinsics.checkNotNullExpressionValue(pattern, "compile(pattern)");
        StringsKt.requireNonNegativeLimit(0);
        Matcher matcher = pattern.matcher(text);
        Iterable words;
        // This mirrors a whitespace split with no limit. Text without whitespace is one word, and
        // leading whitespace yields an empty first word that adds no initial.
        if (!matcher.find()) {
            words = CollectionsKt.listOf(text.toString());
        } else {
            ArrayList parts = new ArrayList<>(10);
            int limit = -1;
            int start = 0;
            do {
                parts.add(text.subSequence(start, matcher.start()).toString());
                start = matcher.end();
            } while ((limit < 0 || parts.size() != limit) && matcher.find());
            parts.add(text.subSequence(start, text.length()).toString());
            words = parts;
        }
        Collection initials = new ArrayList<>();
        for (String word : (Iterable<String>) words) {
            Character first = StringsKt.getOrNull(word, 0);
            Character upperCase = first == null ? null : Character.valueOf(Character.toUpperCase(first.charValue()));
            if (upperCase != null) {
                initials.add(upperCase);
            }
        }
        // joinToString is given limit 2 and an empty truncation marker, so at most two initials
        // are joined. For example, "ada byron king" yields "AB".
        return CollectionsKt.joinToString(initials, "", "", "", 2, "", null);
    }

    public static final MibevoApplication getAppContext() {
        MibevoApplication application = appContextInternal;
        if (application != null) {
            return application;
        }
        // Calling this before appContextInternal is assigned throws
        // UninitializedPropertyAccessException naming the field.
        Intrinsics.throwUninitializedPropertyAccessException("appContextInternal");
        throw null;
    }

    /** An id whose resource names can't be read, as hex (0x7f0a0012). */
    public static final String formatId(int id) {
        // The hex is not zero-padded, so 255 yields "0xff".
        return "0x" + Integer.toHexString(id);
    }

    public static final Delay getDelayOrDefault(CoroutineContext context) {
        CoroutineContext.Element element = context.get(ContinuationInterceptor.Key);
        Delay delay = element instanceof Delay ? (Delay) element : null;
        // A context whose interceptor is not a Delay falls back to the default delay.
        return delay == null ? DefaultExecutorKt.getDefaultDelay() : delay;
    }

    public static boolean hasSource(MotionEvent motionEvent, int source) {
        // Every bit of source must be present in the event's source, not just one. For a source
        // value with several bits, a partial overlap returns false.
        return (motionEvent.getSource() & source) == source;
    }

    public static final long toMillisNonNegative(long duration) {
        // duration is a kotlin.time.Duration's raw value: the amount shifted left by one, with the
        // low bit set for milliseconds and clear for nanoseconds; its sign is the duration's sign.
        long wholeMillis = (duration & 1L) == 1L ? duration >> 1 : (duration >> 1) / 1_000_000L;
        // For example, raw 7 has the low bit set and gives 3 ms. Raw 3_000_000 holds 1_500_000 ns
        // and gives 1 ms. Raw 2_000 holds 1000 ns, which rounds down to 0 but is raised to 1
        // because it is positive. Zero and negative durations give 0.
        return duration > 0L ? RangesKt.coerceAtLeast(wholeMillis, 1L) : 0L;
    }
}
