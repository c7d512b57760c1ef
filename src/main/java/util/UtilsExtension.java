/*
 * Static helpers that other code calls directly: appending values to an Appendable, checking a
 * permission together with its app op, popping a fragment back stack, building and intercepting
 * coroutine continuations, finding a dependency scope, validating UTF-8 bytes and attaching
 * origins to type instances. The UTF-8 methods form a chain: isValidUtf8 calls
 * findFirstAlphaIndex, which passes a sequence cut off at the end to rest and the incomplete*State
 * packers. attachOrigin feeds getParentScope into withOrigin. The shared INSTANCE serves as a
 * ServiceProvider that reads the current Modules value.
 */
package util;

import android.app.AppOpsManager;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.os.Binder;
import android.os.Build;

import androidx.fragment.app.FragmentManager;

import builtins.SpecialBuiltinClasses;

import collections.CollectionsKt;

import com.mibevo.neomobile.ui.conference.ringing.HighlightLayout;

import compat.PackageNames;

import settings.ConfigProvider;

import continuationimpl.ContinuationImpl;
import continuationimpl.SuspendLambda;

import continuations.Continuation;
import continuations.CoroutineContext;
import continuations.Dispatchers;

import coroutines.DisposableHandle;
import coroutines.EmptyDisposableHandle;
import coroutines.RendererJob;

import descriptors.ClassDescriptor;

import factory.ServiceFactory;

import flags.Modules;

import functions.Function1;
import functions.Function2;

import instances.FactoryInstance;
import instances.FactoryInstanceWithOrigin;
import instances.Instance;
import instances.JavaTypeAttributes;
import instances.OriginWrapper;
import instances.SingleInstance;
import instances.SingleInstanceWithOrigin;

import java.io.IOException;
import java.util.Set;

import jvm.Intrinsics;

import kotlin.NoWhenBranchMatchedException;

import app.flow.ModuleLoader;

import mapping.ClassIdMapper;

import measurement.Registries;
import measurement.Registry;
import measurement.ServiceProvider;

import names.ClassId;

import org.koin.core.error.DefinitionOverrideException;

import owners.KoinOwner;
import owners.ScopeOwner;

import permissions.AppOpsCompat;
import permissions.PermissionUtils;

import portal.api.PortalProvider;

import resolve.DescriptorUtils;

import scope.DefinitionScope;

import strings.StringBuilders;

import coroutines.ContextSuspendFunction2Continuation;
import coroutines.CoroutineSingletons;
import coroutines.SuspendFunction2Continuation;

public class UtilsExtension implements ServiceProvider {
    public static final UtilsExtension INSTANCE = new UtilsExtension();

    /**
     * Ignores both arguments and returns a new EmptyDisposableHandle built with null on every
     * call.
     */
    public static DisposableHandle getTimer(RendererJob rendererJob, int i) {
        return new EmptyDisposableHandle(null);
    }

    /**
     * A non-null transformer takes precedence and must return a CharSequence or null. Otherwise
     * null and CharSequence values go in as they are, a Character goes in as one char, and
     * anything else goes through String.valueOf, e.g. 42 is appended as "42".
     */
    public static final void appendElement(Appendable appendable, Object obj, Function1 function) throws IOException {
        if (function != null) {
            appendable.append((CharSequence) function.invoke(obj));
            return;
        }
        if (obj == null ? true : obj instanceof CharSequence) {
            appendable.append((CharSequence) obj);
        } else if (obj instanceof Character) {
            appendable.append(((Character) obj).charValue());
        } else {
            appendable.append(String.valueOf(obj));
        }
    }

    /**
     * Returns 0 when the permission is granted and its app op, if any, is allowed (mode 0).
     * Returns -1 when the permission is denied or no package exists for this uid, and -2 when the
     * app op refuses.
     */
    public static int checkAppOpPermission(Context context, String str) {
        int opResult;
        int myPid = android.os.Process.myPid();
        int myUid = android.os.Process.myUid();
        String packageName = context.getPackageName();
        if (context.checkPermission(str, myPid, myUid) == -1) {
            return -1;
        }
        String op = PermissionUtils.permissionToOp(str);
        // A permission with no mapped app op needs only the plain check above, so it falls through
        // to 0.
        if (op != null) {
            // Without a package name, the first package of this uid is used; a null or empty
            // package list gives -1.
            if (packageName == null) {
                String[] packagesForUid = context.getPackageManager().getPackagesForUid(myUid);
                if (packagesForUid == null || packagesForUid.length <= 0) {
                    return -1;
                }
                packageName = packagesForUid[0];
            }
            // On API 29 and above, for this app's own package, the op is first noted for the
            // calling uid. Only if that is allowed is it noted again for this uid with the
            // context's attribution tag, and both must return 0.
            if ((android.os.Process.myUid() == myUid && PackageNames.same(context.getPackageName(), packageName)) && Build.VERSION.SDK_INT >= 29) {
                AppOpsManager appOpsManager = AppOpsCompat.getAppOpsManager(context);
                opResult = AppOpsCompat.noteOp(appOpsManager, op, Binder.getCallingUid(), packageName);
                if (opResult == 0) {
                    opResult = AppOpsCompat.noteOp(appOpsManager, op, myUid, AppOpsCompat.attributionTag(context));
                }
            } else {
                opResult = PermissionUtils.checkOp(PermissionUtils.getSystemService(context, AppOpsManager.class), op, packageName);
            }
            if (opResult != 0) {
                return -2;
            }
            return 0;
        }
        return 0;
    }

    /**
     * A null name with flag 1 (POP_BACK_STACK_INCLUSIVE) pops every entry. This version is queued,
     * while popAllBackStackNow pops at once and reports whether anything was popped.
     */
    public static final void popAllBackStack(FragmentManager fragmentManager) {
        fragmentManager.popBackStack(null, 1);
    }

    public static final boolean popAllBackStackNow(FragmentManager fragmentManager) {
        return fragmentManager.popBackStackImmediate(null, 1);
    }

    /**
     * A SuspendLambda creates its own continuation from obj and the completion. Any other
     * Function2 is wrapped, and the context is kept separately unless it is exactly
     * Dispatchers.INSTANCE.
     */
    public static final Continuation okio_GzipExtensions(Function2 function, Object obj, Continuation continuation) {
        Intrinsics.checkNotNullParameter(function, "<this>");
        Intrinsics.checkNotNullParameter(continuation, "completion");
        if (function instanceof SuspendLambda) {
            return ((SuspendLambda) function).create(obj, continuation);
        }
        CoroutineContext context = continuation.getContext();
        return context == Dispatchers.INSTANCE ? new SuspendFunction2Continuation(continuation, function, obj) : new ContextSuspendFunction2Continuation(continuation, context, function, obj);
    }

    public static final Object getCoroutineSuspended() {
        return CoroutineSingletons.COROUTINE_SUSPENDED;
    }

    /**
     * Gives null for anything but an OriginWrapper, and withOrigin reads null as no origin.
     */
    public static final JavaTypeAttributes getParentScope(JavaTypeAttributes javaTypeAttributes) {
        Intrinsics.checkNotNullParameter(javaTypeAttributes, "<this>");
        if (javaTypeAttributes instanceof OriginWrapper) {
            return ((OriginWrapper) javaTypeAttributes).getOrigin();
        }
        return null;
    }

    /**
     * Checks the component in a fixed order: PortalProvider config, then ScopeOwner scope, then
     * KoinOwner root scope. A component that has several of these types gets the first match.
     */
    public static final DefinitionScope getKoinScope(ComponentCallbacks componentCallbacks) {
        Intrinsics.checkNotNullParameter(componentCallbacks, "<this>");
        if (componentCallbacks instanceof PortalProvider) {
            return ((PortalProvider) componentCallbacks).getConfig();
        }
        if (componentCallbacks instanceof ScopeOwner) {
            return ((ScopeOwner) componentCallbacks).getScope();
        }
        if (componentCallbacks instanceof KoinOwner) {
            return ((KoinOwner) componentCallbacks).getKoin().moduleRegistry.rootScope;
        }
        // Otherwise the global ModuleLoader's root scope is used; when none is set, this throws
        // IllegalStateException instead of returning null.
        ModuleLoader moduleLoader = ConfigProvider.cachedLogger;
        if (moduleLoader == null) {
            throw new IllegalStateException("KoinApplication has not been started".toString());
        }
        return moduleLoader.moduleRegistry.rootScope;
    }

    // Handles a multi-byte sequence that is cut off by the end of the input.
    public static int rest(byte[] bytes, int i, int i2) {
        // i points just past the lead byte and i2 is the end, so remaining is 0, 1 or 2 trailing
        // bytes; any other count raises AssertionError.
        byte first = bytes[i - 1];
        int remaining = i2 - i;
        if (remaining == 0) {
            // A lone lead above -12 (0xF4) can never start a valid sequence, so it gives -1;
            // otherwise the lead itself is the state.
            return first > -12 ? -1 : first;
        }
        if (remaining == 1) {
            return incompleteTwoByteState(first, bytes[i]);
        }
        if (remaining != 2) {
            throw new AssertionError();
        }
        return incompleteThreeByteState(first, bytes[i], bytes[i + 1]);
    }

    /**
     * Uses the origin's own origin: a plain origin gives null, so withOrigin just returns the
     * instance with any wrapper removed.
     */
    public static final Instance attachOrigin(Instance instance, JavaTypeAttributes origin) {
        Intrinsics.checkNotNullParameter(instance, "<this>");
        Intrinsics.checkNotNullParameter(origin, "origin");
        return withOrigin(instance, getParentScope(origin));
    }

    /**
     * A continuation that is not a ContinuationImpl, or whose interception yields null, comes back
     * unchanged.
     */
    public static final Continuation interceptContinuation(Continuation continuation) {
        Continuation continuation2;
        Intrinsics.checkNotNullParameter(continuation, "<this>");
        ContinuationImpl continuationImpl = (ContinuationImpl) (!(continuation instanceof ContinuationImpl) ? null : continuation);
        return (continuationImpl == null || (continuation2 = continuationImpl.intercepted()) == null) ? continuation : continuation2;
    }

    /**
     * True only for a special descriptor whose class id's parent is in CLASS_IDS; a descriptor
     * with no class id looks up null.
     */
    public static final boolean isSpecialBuiltinClass(SpecialBuiltinClasses specialBuiltinClasses, ClassDescriptor classDescriptor) {
        Intrinsics.checkNotNullParameter(classDescriptor, "classDescriptor");
        if (DescriptorUtils.isSpecialDescriptor(classDescriptor)) {
            Set classIds = SpecialBuiltinClasses.CLASS_IDS;
            ClassId classId = ClassIdMapper.getClassId(classDescriptor);
            if (CollectionsKt.contains(classIds, classId == null ? null : classId.getParentId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * A sequence cut off at i2 gives a nonzero state, so it counts as invalid.
     */
    public static boolean isValidUtf8(byte[] bytes, int i, int i2) {
        return findFirstAlphaIndex(bytes, i, i2) == 0;
    }

    public static final void throwDefinitionOverride(ServiceFactory serviceFactory, String str) {
        StringBuilder builder = StringBuilders.startBuilder("Already existing definition for ");
        builder.append(serviceFactory.name);
        builder.append(" at ");
        builder.append(str);
        // sneakyThrow raises the checked DefinitionOverrideException without a throws clause; the
        // outer throw only ends the method for Java's flow analysis.
        throw sneakyThrow(new DefinitionOverrideException(builder.toString()));
    }

    // Returns 0 for well-formed UTF-8, -1 for malformed input, or the state of a sequence cut off at the end.
    public static int findFirstAlphaIndex(byte[] bytes, int i, int i2) {
        // ASCII bytes are non-negative as signed Java bytes, so this fast loop skips them before
        // any multi-byte work.
        while (i < i2 && bytes[i] >= 0) {
            i++;
        }
        while (i < i2) {
            int next = i + 1;
            byte first = bytes[i];
            if (first < 0) {
                if (first < -32) {
                    if (next >= i2) {
                        return first;
                    }
                    // Leads below -62 (0xC2) are overlong forms or stray continuation bytes, and a
                    // second byte above -65 (0xBF) is not a continuation byte.
                    if ((first < -62) || bytes[next] > -65) {
                        return -1;
                    }
                    next++;
                } else if (first < -16) {
                    if (next >= i2 - 1) {
                        return rest(bytes, next, i2);
                    }
                    int third = next + 1;
                    byte second = bytes[next];
                    // After 0xE0 (-32), the second byte must be at least 0xA0 (-96) to avoid
                    // overlong forms. After 0xED (-19), it must be below 0xA0 to exclude
                    // surrogates.
                    if (second > -65 || ((first == -32 && second < -96) || (first == -19 && second >= -96))) {
                        return -1;
                    }
                    next = third + 1;
                    if (bytes[third] > -65) {
                        return -1;
                    }
                } else {
                    if (next >= i2 - 2) {
                        return rest(bytes, next, i2);
                    }
                    int third = next + 1;
                    int second = bytes[next];
                    if (second > -65) {
                        return -1;
                    }
                    // One arithmetic test on the lead and second bytes rejects overlong four-byte
                    // forms and values past U+10FFFF.
                    if (((second + 112) + (first << 28)) >> 30 != 0) {
                        return -1;
                    }
                    int fourth = third + 1;
                    if (bytes[third] > -65) {
                        return -1;
                    }
                    next = fourth + 1;
                    if (bytes[fourth] > -65) {
                        return -1;
                    }
                }
            }
            i = next;
        }
        return 0;
    }

    /**
     * Math.round rounds halves up, e.g. 2.5f gives 3 and -2.5f gives -2. NaN is rejected because
     * Math.round would map it to 0.
     */
    public static final int roundFloat(float f) {
        if (!Float.isNaN(f)) {
            return Math.round(f);
        }
        throw new IllegalArgumentException("Cannot round NaN value.");
    }

    public static final void applyInnerColor(HighlightLayout highlightLayout, int i) {
        Intrinsics.checkNotNullParameter(highlightLayout, "<this>");
        highlightLayout.setInnerColor(i);
    }

    public static final void applyOuterColor(HighlightLayout highlightLayout, int i) {
        Intrinsics.checkNotNullParameter(highlightLayout, "<this>");
        highlightLayout.setOuterColor(i);
    }

    /**
     * Wrappers are stripped first, so a new origin replaces an old one instead of nesting.
     */
    public static final Instance withOrigin(Instance instance, JavaTypeAttributes origin) {
        Intrinsics.checkNotNullParameter(instance, "<this>");
        if (instance instanceof OriginWrapper) {
            return withOrigin(((OriginWrapper) instance).getDelegate(), origin);
        }
        if (origin == null || Intrinsics.areEqual(origin, instance)) {
            return instance;
        }
        if (instance instanceof SingleInstance) {
            return new SingleInstanceWithOrigin((SingleInstance) instance, origin);
        }
        if (instance instanceof FactoryInstance) {
            return new FactoryInstanceWithOrigin((FactoryInstance) instance, origin);
        }
        // Only SingleInstance and FactoryInstance can carry an origin; any other Instance type
        // ends here.
        throw new NoWhenBranchMatchedException();
    }

    /**
     * Returns the current Modules value at the time of the call.
     */
    @Override
    public Object get() {
        Registry registry = Registries.INSTANCE;
        return Modules.INSTANCE.current().value();
    }

    /**
     * Packs the lead and second bytes, with the second shifted by 8, when the lead is at most -12
     * (0xF4) and the second is a continuation byte; otherwise it returns -1. The three-byte form
     * also adds the third byte shifted by 16.
     */
    public static int incompleteTwoByteState(int first, int second) {
        return first <= -12 && second <= -65 ? first ^ second << 8 : -1;
    }

    public static int incompleteThreeByteState(int first, int second, int third) {
        return first <= -12 && second <= -65 && third <= -65 ? first ^ second << 8 ^ third << 16 : -1;
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked exception escape without a throws clause, and no value
        // is ever returned.
        throw (T) thrown;
    }
}
