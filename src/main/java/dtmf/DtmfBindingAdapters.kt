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
import kotlinx.coroutines.Dispatchers

object ValueSupplier : x6.l1_2 {
    override fun a(): Any? {
        x6.n1_2.b
        return t6.fb_2.t.a().h()
    }
}

// Only the start and top drawables are applied.
fun TextView.setCompoundDrawablesWithDefaults(
    start: Drawable? = null,
    top: Drawable? = null,
    end: Drawable? = null,
    bottom: Drawable? = null
) {
    setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, null, null)
}

fun di.b0_2.upperBound(): di.i0_2 {
    val unwrapped = P0()
    return when (unwrapped) {
        is di.v_2 -> unwrapped.u
        is di.i0_2 -> unwrapped
        else -> throw NoWhenBranchMatchedException()
    }
}

suspend fun <T> withCoroutineContext(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T =
    suspendCoroutineUninterceptedOrReturn { uCont ->
        val oldContext = uCont.context
        val newContext = if (!pi.x_2.b(context)) oldContext + context else pi.x_2.a(oldContext, context, false)
        xa.f_2.p(newContext)
        // Unchanged context: the block runs directly in the caller's frame.
        if (newContext === oldContext) {
            val coroutine = ui.w_2(newContext, uCont)
            n6.a_2.E(coroutine, coroutine, block)
        } else if (newContext[ContinuationInterceptor] == oldContext[ContinuationInterceptor]) {
            // Same dispatcher: run undispatched with the new thread context installed
            val coroutine = pi.h2_2(newContext, uCont)
            val oldValue = ui.b0_2.c(newContext, null)
            try {
                n6.a_2.E(coroutine, coroutine, block)
            } finally {
                // Restored in finally so the old thread context returns even if the block throws.
                ui.b0_2.a(newContext, oldValue)
            }
        } else {
            // Different dispatcher: the block is started through dispatch.
            val coroutine = pi.o0_2(newContext, uCont)
            block.startCancellableCoroutine(coroutine, coroutine)
            coroutine.C0()
        }
    }

fun di.b0_2.asFlexible(): di.v_2 = P0() as di.v_2

fun <T> CoroutineScope.asyncInScope(
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> T
): Deferred<T> {
    val newContext = pi.x_2.c(this, context)
    // A lazy coroutine only stores the block until it is started.
    val coroutine: pi.l0_2<T> = if (start == CoroutineStart.LAZY) {
        pi.o1_2(newContext, block)
    } else {
        pi.l0_2(newContext, true)
    }
    coroutine.B0(start, coroutine, block)
    return coroutine
}

fun checkRadixRange(radix: Int): Int {
    if (radix !in 2..36) {
        throw IllegalArgumentException("radix $radix was not in valid range ${2..36}")
    }
    return radix
}

/**
 * The completion is resumed with the failure and the exception is still rethrown to the caller.
 */
fun failCompletion(completion: Continuation<*>, exception: Throwable) {
    completion.resumeWith(Result.failure(exception))
    throw exception
}

fun Char.charEquals(other: Char, ignoreCase: Boolean): Boolean {
    if (this == other) return true
    if (!ignoreCase) return false

    val thisUpper = Character.toUpperCase(this)
    val otherUpper = Character.toUpperCase(other)
    // Lowercase is compared too because some characters' uppercase forms differ while their
    // lowercase forms match.
    return thisUpper == otherUpper || Character.toLowerCase(thisUpper) == Character.toLowerCase(otherUpper)
}

fun Iterable<wh.i_2>.collectNamesOrNull(): Set<mh.f_2>? {
    val result = HashSet<mh.f_2>()
    for (scope in this) {
        // A single scope returning null makes the whole result null. An empty iterable gives an
        // empty set.
        val names = scope.f() ?: return null
        result.addAll(names)
    }
    return result
}

fun progressionLastElement(start: Int, end: Int, step: Int): Int {
    var last = end
    if (step > 0) {
        if (start < end) {
            // Steps back to the last value reachable from start. Example: start 0, end 10, step 3
            // gives 10 - (1 - 0) = 9.
            last -= positiveMod(positiveMod(end, step) - positiveMod(start, step), step)
        }
    } else {
        // Step is positive in the other branch, so this only rejects zero.
        if (step >= 0) {
            throw IllegalArgumentException("Step is zero.")
        }
        if (start > end) {
            val negatedStep = -step
            last += positiveMod(positiveMod(start, negatedStep) - positiveMod(end, negatedStep), negatedStep)
        }
    }
    return last
}

fun di.b0_2.isFlexibleType(): Boolean = P0() is di.v_2

/**
 * isWhitespace excludes non-breaking spaces and isSpaceChar excludes tab and newline, so both are
 * checked.
 */
fun isWhitespaceChar(c: Char): Boolean = Character.isWhitespace(c) || Character.isSpaceChar(c)

fun CoroutineScope.launchInScope(
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> Unit
): Job {
    val newContext = pi.x_2.c(this, context)
    val coroutine: pi.a_2<Unit> = if (start == CoroutineStart.LAZY) {
        pi.p1_2(newContext, block)
    } else {
        pi.a2_2(newContext, true)
    }
    coroutine.B0(start, coroutine, block)
    return coroutine
}

fun di.b0_2.lowerBound(): di.i0_2 {
    val unwrapped = P0()
    return when (unwrapped) {
        is di.v_2 -> unwrapped.t
        is di.i0_2 -> unwrapped
        else -> throw NoWhenBranchMatchedException()
    }
}

fun <K, V> singletonMapOf(pair: Pair<K, V>): Map<K, V> = Collections.singletonMap(pair.first, pair.second)

/**
 * Example: -7 % 3 is -1, shifted to 2. Only correct for positive b.
 */
fun positiveMod(a: Int, b: Int): Int {
    val mod = a % b
    return if (mod < 0) mod + b else mod
}

fun positiveMod(a: Long, b: Long): Long {
    val mod = a % b
    return if (mod < 0L) mod + b else mod
}

@Throws(IOException::class)
fun Reader.readAllText(): String {
    val buffer = StringWriter()
    val chars = CharArray(8192)
    var read = read(chars)
    // read returns -1 at end of stream; a zero-length read just loops again.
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
): T {
    val currentThread = Thread.currentThread()
    EmptyCoroutineContext[ContinuationInterceptor]
    val eventLoop = pi.d2_2.a()
    val newContext = pi.x_2.a(EmptyCoroutineContext, eventLoop, true)
    val defaultDispatcher = Dispatchers.a
    // The default dispatcher is added only when no interceptor is present.
    val blockingContext = if (newContext !== defaultDispatcher && newContext[ContinuationInterceptor] == null) {
        newContext + defaultDispatcher
    } else {
        newContext
    }
    val coroutine = pi.d_2<T>(blockingContext, currentThread, eventLoop)
    coroutine.B0(CoroutineStart.DEFAULT, coroutine, block)
    coroutine.v?.u0(false)
    try {
        while (true) {
            // An interrupt cancels the coroutine and is rethrown to the blocked thread.
            if (Thread.interrupted()) {
                val exception = InterruptedException()
                coroutine.C(exception)
                throw exception
            }
            // Without an event loop the thread parks until unparked.
            val parkNanos = coroutine.v?.w0() ?: Long.MAX_VALUE
            if (coroutine.c0()) {
                break
            }
            LockSupport.parkNanos(coroutine, parkNanos)
        }
    } finally {
        // Paired with the call before the loop, and runs even if the loop throws.
        coroutine.v?.r0(false)
    }
    val state = pi.n1_2.a(coroutine.e0())
    val exceptional = state as? pi.t_2
    // A failed coroutine rethrows its exception instead of returning a value.
    if (exceptional != null) {
        throw exceptional.a
    }
    @Suppress("UNCHECKED_CAST")
    return state as T
}

fun DtmfButton.setDtmfActionText(text: String?) {
    actionText = checkNotNull(text)
}

fun DtmfButton.setDtmfCharactersText(text: String) {
    charactersText = text
}

fun n6.a_2.internalSignature(classDescriptor: og.e_2, jvmDescriptor: String): String {
    val classId = ng.c_2.a.g(th.a_2.g(classDescriptor).j())
    val internalName = if (classId == null) {
        ca.a_2.f(classDescriptor, fh.u_2.a)
    } else {
        uh.b_2.b(classId).e()
    }
    return C(internalName, jvmDescriptor)
}

fun <R, T> (suspend R.() -> T).startCancellableCoroutine(
    receiver: R,
    completion: Continuation<T>,
    onCancellation: ((Throwable) -> Unit)? = null
) {
    try {
        ui.h_2.b(createCoroutineUnintercepted(receiver, completion).intercepted(), Result.success(Unit), null)
    } catch (e: Throwable) {
        failCompletion(completion, e)
    }
}

/**
 * Throws NoSuchElementException on an empty map, and keeps only the first entry.
 */
fun <K, V> Map<out K, V>.toSingletonMap(): Map<K, V> =
    with(entries.iterator().next()) { Collections.singletonMap(key, value) }

/**
 * Sizes a hash map so expectedSize entries fit under the 0.75 load factor without a resize.
 * Example: 12 gives 12 / 0.75 + 1 = 17. Negative sizes are returned unchanged.
 */
fun capacityForSize(expectedSize: Int): Int = when {
    expectedSize < 0 -> expectedSize
    expectedSize < 3 -> expectedSize + 1
    expectedSize < 1073741824 -> (expectedSize / 0.75F + 1.0F).toInt()
    else -> Int.MAX_VALUE
}

fun Int.isNotThirdValue(): Boolean = this != 3
