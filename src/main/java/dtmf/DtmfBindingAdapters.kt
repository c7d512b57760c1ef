/*
 * Gathers unrelated top-level helpers: view setters for TextView and DtmfButton, coroutine start
 * wrappers, Kotlin-reflection type and signature utilities, and small numeric, character and I/O
 * routines. Nothing here holds shared state, so the helpers can be called in any order.
 * progressionLastElement builds on positiveMod, and startCancellableCoroutine routes start-up
 * failures through failCompletion.
 */
package dtmf

import android.graphics.drawable.Drawable
import android.widget.TextView
import com.mibevo.neomobile.ui.conference.in_call.dtmf.DtmfButton
import java.io.IOException
import java.io.Reader
import java.io.StringWriter
import java.util.Collections
import java.util.concurrent.locks.LockSupport
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlin.reflect.jvm.internal.impl.builtins.jvm.JavaToKotlinClassMap
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.load.kotlin.SignatureBuildingComponents
import kotlin.reflect.jvm.internal.impl.load.kotlin.TypeMappingConfigurationImpl
import kotlin.reflect.jvm.internal.impl.load.kotlin.DescriptorBasedTypeSignatureMappingKt
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt
import kotlin.reflect.jvm.internal.impl.resolve.jvm.JvmClassName
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope
import kotlin.reflect.jvm.internal.impl.types.FlexibleType
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.SimpleType

// The Play services flag supplier interface that this object implemented is not served, so the
// object keeps no supplier member (as LocalMonitorListener).
object ValueSupplier

// Only the start and top drawables are applied.
fun TextView.setCompoundDrawablesWithDefaults(
    start: Drawable? = null,
    top: Drawable? = null,
    end: Drawable? = null,
    bottom: Drawable? = null
) {
    // The relative variant puts start on the left in left-to-right layouts and on the right
    // otherwise, and sizes each drawable from its intrinsic bounds.
    setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, null, null)
}

/**
 * A flexible type yields its upper bound and a simple type yields itself; any other unwrapped kind
 * throws NoWhenBranchMatchedException.
 */
fun KotlinType.upperBound(): SimpleType {
    val unwrapped = unwrap()
    return when (unwrapped) {
        is FlexibleType -> unwrapped.upperBound
        is SimpleType -> unwrapped
        else -> throw NoWhenBranchMatchedException()
    }
}

suspend fun <T> withCoroutineContext(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T =
    withContext(context, block)

/**
 * Throws ClassCastException unless isFlexibleType is true for this type.
 */
fun KotlinType.asFlexible(): FlexibleType = unwrap() as FlexibleType

fun <T> CoroutineScope.asyncInScope(
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> T
): Deferred<T> = async(context, start, block)

/**
 * The range is inclusive: 2 and 36 are returned unchanged, while 1 or 37 throws
 * IllegalArgumentException.
 */
fun checkRadixRange(radix: Int): Int {
    if (radix !in 2..36) {
        throw IllegalArgumentException("radix $radix was not in valid range ${2..36}")
    }
    return radix
}

/**
 * Reports the failure to completion and then rethrows it, so this never returns normally.
 */
fun failCompletion(completion: Continuation<*>, exception: Throwable) {
    completion.resumeWith(Result.failure(exception))
    throw exception
}

fun Char.charEquals(other: Char, ignoreCase: Boolean): Boolean {
    if (this == other) return true
    if (!ignoreCase) return false

    // Upper cases are compared first, then the lower cases of those, so 'a' and 'A' match through
    // 'A'.
    val thisUpper = Character.toUpperCase(this)
    val otherUpper = Character.toUpperCase(other)
    return thisUpper == otherUpper || Character.toLowerCase(thisUpper) == Character.toLowerCase(otherUpper)
}

/**
 * If any scope reports null, the whole result is null and the names gathered so far are discarded;
 * an empty iterable yields an empty set.
 */
fun Iterable<MemberScope>.collectNamesOrNull(): Set<Name>? {
    val result = HashSet<Name>()
    for (scope in this) {
        val names = scope.getClassifierNames() ?: return null
        result.addAll(names)
    }
    return result
}

/**
 * Returns the last value the progression reaches without passing end. For start 0, end 10, step 3:
 * positiveMod(10,3)=1 minus positiveMod(0,3)=0 gives 1, so last = 9. If start is not before end,
 * end is returned unchanged.
 */
fun progressionLastElement(start: Int, end: Int, step: Int): Int {
    var last = end
    if (step > 0) {
        if (start < end) {
            last -= positiveMod(positiveMod(end, step) - positiveMod(start, step), step)
        }
    } else {
        if (step >= 0) {
            throw IllegalArgumentException("Step is zero.")
        }
        if (start > end) {
            // For start 10, end 0, step -3: (1 - 0) mod 3 = 1, so last = 1, giving 10, 7, 4, 1.
            val negatedStep = -step
            last += positiveMod(positiveMod(start, negatedStep) - positiveMod(end, negatedStep), negatedStep)
        }
    }
    return last
}

fun KotlinType.isFlexibleType(): Boolean = unwrap() is FlexibleType

/**
 * isSpaceChar adds Unicode space separators such as the no-break space, which isWhitespace
 * excludes.
 */
fun isWhitespaceChar(c: Char): Boolean = Character.isWhitespace(c) || Character.isSpaceChar(c)

fun CoroutineScope.launchInScope(
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> Unit
): Job = launch(context, start, block)

fun KotlinType.lowerBound(): SimpleType {
    val unwrapped = unwrap()
    return when (unwrapped) {
        is FlexibleType -> unwrapped.lowerBound
        is SimpleType -> unwrapped
        else -> throw NoWhenBranchMatchedException()
    }
}

fun <K, V> singletonMapOf(pair: Pair<K, V>): Map<K, V> = Collections.singletonMap(pair.first, pair.second)

/**
 * Kotlin's % keeps the sign of the dividend, so a negative remainder is shifted up by b:
 * positiveMod(-7, 3) = -1 + 3 = 2.
 */
fun positiveMod(a: Int, b: Int): Int {
    val mod = a % b
    return if (mod < 0) mod + b else mod
}

fun positiveMod(a: Long, b: Long): Long {
    val mod = a % b
    return if (mod < 0L) mod + b else mod
}

/**
 * Copies the text in DEFAULT_BUFFER_SIZE chunks until read returns -1; the reader is left open.
 */
@Throws(IOException::class)
fun Reader.readAllText(): String {
    val buffer = StringWriter()
    val chars = CharArray(DEFAULT_BUFFER_SIZE)
    var read = read(chars)
    while (read >= 0) {
        buffer.write(chars, 0, read)
        read = read(chars)
    }
    return buffer.toString()
}

// The given context is not used; the coroutine always runs on the thread's event loop.
fun <T> runBlockingOnEventLoop(
    context: CoroutineContext = EmptyCoroutineContext,
    block: suspend CoroutineScope.() -> T
): T = runBlocking(block = block)

/**
 * checkNotNull throws IllegalStateException on a null text rather than storing it.
 */
fun DtmfButton.setDtmfActionText(text: String?) {
    actionText = checkNotNull(text)
}

fun DtmfButton.setDtmfCharactersText(text: String) {
    charactersText = text
}

/**
 * Maps the class to its Java counterpart when one exists (kotlin.String to java.lang.String);
 * otherwise it computes the internal name from the descriptor.
 */
fun SignatureBuildingComponents.internalSignature(classDescriptor: ClassDescriptor, jvmDescriptor: String): String {
    val classId = JavaToKotlinClassMap.INSTANCE.mapKotlinToJava(DescriptorUtilsKt.getFqNameSafe(classDescriptor).toUnsafe())
    val internalName = if (classId == null) {
        DescriptorBasedTypeSignatureMappingKt.computeInternalName(classDescriptor, TypeMappingConfigurationImpl.INSTANCE)
    } else {
        JvmClassName.byClassId(classId).internalName
    }
    return signature(internalName, jvmDescriptor)
}

/**
 * The coroutine is wrapped with the context's interceptor, so its dispatcher decides where it
 * runs, and is then started by resuming with Unit.
 */
fun <R, T> (suspend R.() -> T).startCancellableCoroutine(
    receiver: R,
    completion: Continuation<T>,
    onCancellation: ((Throwable) -> Unit)? = null
) {
    try {
        createCoroutineUnintercepted(receiver, completion).intercepted().resumeWith(Result.success(Unit))
    } catch (e: Throwable) {
        failCompletion(completion, e)
    }
}

/**
 * Keeps only the first entry; on an empty map, next() throws NoSuchElementException.
 */
fun <K, V> Map<out K, V>.toSingletonMap(): Map<K, V> =
    with(entries.iterator().next()) { Collections.singletonMap(key, value) }

/**
 * Sizes a hash table for a 0.75 load factor: 2 gives 3, and 12 gives 12 / 0.75 + 1 = 17. Negative
 * sizes pass through unchanged, and sizes from 2^30 upward give Int.MAX_VALUE.
 */
fun capacityForSize(expectedSize: Int): Int = when {
    expectedSize < 0 -> expectedSize
    expectedSize < 3 -> expectedSize + 1
    expectedSize < 1073741824 -> (expectedSize / 0.75F + 1.0F).toInt()
    else -> Int.MAX_VALUE
}

fun Int.isNotThirdValue(): Boolean = this != 3
