package app.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.text.Spannable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.mibevo.neomobile.MibevoApplication;

import di.f1_2;
import di.i0_2;
import di.v0_2;
import di.w0_2;

import gi.j_2;
import gi.m_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.jvm.internal.Intrinsics;

import nf.c0_2;
import nf.r_2;

import ni.o_2;
import ni.p_2;

import pi.j0_2;
import pi.m0_2;

import t6.r9_2;

import x6.l1_2;
import x6.m1_2;
import x6.n1_2;

public class ViewUtils implements l1_2 {
    /**
     * This must be assigned before getAppContext is called, which otherwise throws.
     */
    public static MibevoApplication appContextInternal;
    public static final ViewUtils INSTANCE = new ViewUtils();

    /**
     * Only the children's subtrees are searched. view itself never matches, and a non-ViewGroup
     * gives null even if its own id matches.
     */
    public static View findChildViewById(View view, int id) {
        if (!(view instanceof ViewGroup)) {
            return null;
        }
        ViewGroup viewGroup = (ViewGroup) view;
        int childCount = viewGroup.getChildCount();
        for (int index = 0; index < childCount; index++) {
            View found = viewGroup.getChildAt(index).findViewById(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static final mh.c_2 appendChild(mh.c_2 fqName, String name) {
        return fqName.c(mh.f_2.k(name));
    }

    public static void playTogetherWithDelay(AnimatorSet animatorSet, List list) {
        long totalDuration = 0;
        int size = list.size();
        for (int index = 0; index < size; index++) {
            Animator animator = (Animator) list.get(index);
            totalDuration = Math.max(totalDuration, animator.getStartDelay() + animator.getDuration());
        }
        // A zero-change animator spanning the longest start delay plus duration fixes the set's
        // total length; 100 + 300 and 0 + 350 give 400.
        ValueAnimator placeholder = ValueAnimator.ofInt(0, 0);
        placeholder.setDuration(totalDuration);
        // The placeholder is inserted into the caller's list, so that list must be mutable and is
        // changed by this call.
        list.add(0, placeholder);
        animatorSet.playTogether(list);
    }

    public static final mh.c_2 childSafeFqName(mh.d_2 fqName, String name) {
        mh.c_2 safeChild = fqName.c(mh.f_2.k(name)).i();
        Intrinsics.checkNotNullExpressionValue(safeChild, "child(Name.identifier(name)).toSafe()");
        return safeChild;
    }

    public static void replaceSpan(Spannable spannable, Object span, int start, int end, int flags) {
        Object[] spans = spannable.getSpans(start, end, span.getClass());
        for (Object existing : spans) {
            // Only spans of the same class with identical start, end and flags are removed, so an
            // equal span is never stacked; overlapping ones are kept.
            if (spannable.getSpanStart(existing) == start && spannable.getSpanEnd(existing) == end && spannable.getSpanFlags(existing) == flags) {
                spannable.removeSpan(existing);
            }
        }
        spannable.setSpan(span, start, end, flags);
    }

    public static final gi.i_2 findSupertypeChain(f1_2 typeContext, gi.i_2 type, HashSet visited) {
        gi.i_2 result;
        m_2 constructor = typeContext.n0(type);
        // visited stops cycles: reaching a constructor a second time gives null.
        if (!visited.add(constructor)) {
            return null;
        }
        gi.n_2 typeParameter = typeContext.H(constructor);
        if (typeParameter != null) {
            result = findSupertypeChain(typeContext, typeContext.E(typeParameter), visited);
            if (result == null) {
                return null;
            }
            if (!typeContext.Z(result) && typeContext.a0(type)) {
                return typeContext.t(result);
            }
        } else {
            if (!typeContext.K(constructor)) {
                return type;
            }
            gi.i_2 underlyingType = typeContext.G(type);
            if (underlyingType == null || (result = findSupertypeChain(typeContext, underlyingType, visited)) == null) {
                return null;
            }
            if (typeContext.Z(type)) {
                return typeContext.Z(result) || ((result instanceof j_2) && typeContext.A((j_2) result)) ? type : typeContext.t(result);
            }
        }
        return result;
    }

    public static final w0_2 createTypeSubstitutor(og.e_2 from, og.e_2 to) {
        Intrinsics.checkNotNullParameter(from, "from");
        Intrinsics.checkNotNullParameter(to, "to");
        from.u().size();
        to.u().size();
        Iterable<og.w0_2> fromParameters = from.u();
        Intrinsics.checkNotNullExpressionValue(fromParameters, "from.declaredTypeParameters");
        ArrayList fromConstructors = new ArrayList(nf.n_2.Q(fromParameters, 10));
        for (og.w0_2 parameter : fromParameters) {
            fromConstructors.add(parameter.l());
        }
        Iterable<og.w0_2> toParameters = to.u();
        Intrinsics.checkNotNullExpressionValue(toParameters, "to.declaredTypeParameters");
        ArrayList toArguments = new ArrayList(nf.n_2.Q(toParameters, 10));
        for (og.w0_2 parameter : toParameters) {
            i0_2 defaultType = parameter.s();
            Intrinsics.checkNotNullExpressionValue(defaultType, "it.defaultType");
            toArguments.add(hi.c_2.b(defaultType));
        }
        return new v0_2(c0_2.H(r_2.L0(fromConstructors, toArguments)), false);
    }

    public static final Object delayCoroutine(long timeMillis, rf.d_2 frame) {
        // Zero or negative delays return at once, without suspending.
        if (timeMillis <= 0) {
            return mf.n_2.a;
        }
        pi.i_2 continuation = new pi.i_2<>(Continuations.intercepted(frame), 1);
        continuation.s();
        // For Long.MAX_VALUE no resume is scheduled, so the coroutine stays suspended until
        // resumed some other way, such as cancellation.
        if (timeMillis < Long.MAX_VALUE) {
            getDelayOrDefault(continuation.w).h(timeMillis, continuation);
        }
        Object result = continuation.r();
        return result == sf.a_2.COROUTINE_SUSPENDED ? result : mf.n_2.a;
    }

    /**
     * Returns the upper-cased first characters of the whitespace-separated words.
     */
    public static final String initialsOf(String text) {
        Intrinsics.checkNotNullParameter(text, "<this>");
        Pattern pattern = Pattern.compile("\\s+");
        Intrinsics.checkNotNullExpressionValue(pattern, "compile(pattern)");
        o_2.j0(0);
        Matcher matcher = pattern.matcher(text);
        Iterable words;
        // Text without any whitespace is treated as a single word.
        if (!matcher.find()) {
            words = x.f1_2.y(text.toString());
        } else {
            ArrayList parts = new ArrayList<>(10);
            // A limit of -1 means no limit, so the text is split at every whitespace run.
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
            Character first = p_2.w0(word, 0);
            Character upperCase = first == null ? null : Character.valueOf(Character.toUpperCase(first.charValue()));
            // A word with no first character, such as the empty part before leading whitespace,
            // adds no initial.
            if (upperCase != null) {
                initials.add(upperCase);
            }
        }
        return r_2.l0(initials, "", null, null, 2, "", null, 38);
    }

    public static final MibevoApplication getAppContext() {
        MibevoApplication application = appContextInternal;
        if (application != null) {
            return application;
        }
        // Reading the application before appContextInternal is set throws instead of returning
        // null.
        Intrinsics.throwUninitializedPropertyAccessException("appContextInternal");
        throw null;
    }

    public static final m0_2 getDelayOrDefault(rf.f_2 context) {
        int interceptorKey = rf.e_2.e;
        rf.f_2.a_2 element = context.get(rf.e_2.a_2.s);
        m0_2 delay = element instanceof m0_2 ? (m0_2) element : null;
        // A context without an m0_2 element under that key falls back to j0_2.b.
        return delay == null ? j0_2.b : delay;
    }

    public static boolean hasSource(MotionEvent motionEvent, int source) {
        // Every bit of source must be present; a partial overlap does not count.
        return (motionEvent.getSource() & source) == source;
    }

    public static final long toMillisNonNegative(long duration) {
        oi.a_2.a_3 unit = oi.a_2.t;
        // A positive duration yields at least 1, so it never rounds down to 0. Zero and negative
        // durations give 0.
        return oi.a_2.f(duration, 0L) > 0 ? GeneralUtils.maxLong(oi.a_2.i(duration), 1L) : 0L;
    }

    @Override
    public Object a() {
        m1_2 holder = n1_2.b;
        return r9_2.t.a().F();
    }
}
