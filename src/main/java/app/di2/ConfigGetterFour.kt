package app.di2

import kotlin.jvm.internal.Lambda
import app.scope.MibevoCentral
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * Exposes MibevoCentral's contactsManager as an untyped value.
 */
internal class ConfigGetterFour : Lambda<Any?>(2), (Scope, ParametersHolder) -> Any? {

    companion object {
        val Instance: (Scope, ParametersHolder) -> Any? =
            ConfigGetterFour()
    }

    override fun invoke(scope: Scope, parameters: ParametersHolder): Any? {
        // MibevoCentral is resolved on each call. The cast throws if the resolved value is not a
        // MibevoCentral.
        return (ServiceResolver.resolveByClass(
            scope,
            "\$this\$single",
            parameters,
            "it",
            MibevoCentral::class.java,
            null,
            null
        ) as MibevoCentral).contactsManager
    }
}
