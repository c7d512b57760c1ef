package app.di2

import kotlin.jvm.internal.Lambda
import app.scope.ClientCentral
import org.koin.core.scope.Scope

/**
 * Exposes ClientCentral's pollingManager as an untyped value.
 */
internal class ConfigGetterFour : Lambda<Any?>(2), (Scope, yj.a_2) -> Any? {

    companion object {
        val Instance: (Scope, yj.a_2) -> Any? =
            ConfigGetterFour()
    }

    override fun invoke(scope: Scope, parameters: yj.a_2): Any? {
        // ClientCentral is resolved on each call. The cast throws if the resolved value is not a
        // ClientCentral.
        return (ServiceResolver.resolveByClass(
            scope,
            "\$this\$single",
            parameters,
            "it",
            ClientCentral::class.java,
            null,
            null
        ) as ClientCentral).pollingManager
    }
}
