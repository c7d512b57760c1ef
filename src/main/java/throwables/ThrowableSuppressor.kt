/*
 * Attaches one throwable to another as suppressed by calling Throwable.addSuppressed through
 * reflection, looked up once in a nested holder's companion, and supplies a default reporter; both
 * methods are open for subclasses to override.
 */
package throwables

import java.lang.reflect.Method
import reporting.DefaultReporter
import reporting.Reporter

open class ThrowableSuppressor {
    open fun suppress(actual: Throwable, suppressed: Throwable) {
        // The safe call makes this a no-op when the lookup found no matching method.
        AddSuppressedHolder.addSuppressedMethod?.invoke(actual, suppressed)
    }

    open fun createReporter(): Reporter = DefaultReporter()

    class AddSuppressedHolder {
        companion object {
            val addSuppressedMethod: Method? = Throwable::class.java.methods
                    .firstOrNull { method ->
                        method.name == "addSuppressed" && method.parameterTypes.singleOrNull() == Throwable::class.java
                    }

            init {
                Throwable::class.java.methods
                        .firstOrNull { method -> method.name == "getSuppressed" }
            }
        }
    }
}
