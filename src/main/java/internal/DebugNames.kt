/*
 * Resolves two class names at load time; each falls back to a fixed literal when the runtime
 * lookup throws.
 */
package internal

internal object DebugNames {
    @JvmField
    val BASE_CONTINUATION_NAME: String =
        runCatching { Class.forName("tf.a").canonicalName }
            .getOrElse { "kotlin.coroutines.jvm.internal.BaseContinuationImpl" }

    @JvmField
    val STACK_TRACE_RECOVERY_NAME: String =
        runCatching { DebugNames::class.java.canonicalName }
            .getOrElse { "kotlinx.coroutines.internal.StackTraceRecoveryKt" }
}
