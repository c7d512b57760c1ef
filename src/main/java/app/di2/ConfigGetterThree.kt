package app.di2

import kotlin.jvm.internal.Lambda
import app.scope.ClientCentral
import org.koin.core.scope.Scope

/**
 * Exposes ClientCentral's roomManager as an untyped value.
 */
internal class ConfigGetterThree : Lambda<Any?>(2), (Scope, yj.a_2) -> Any? {

    companion object {
        val Instance: (Scope, yj.a_2) -> Any? =
            ConfigGetterThree()
    }

    override fun invoke(scope: Scope, parameters: yj.a_2): Any? {
        // ClientCentral is resolved on every call. The cast throws if the resolved value is not a
        // ClientCentral.
        return (ServiceResolver.resolveByClass(
            scope,
            "\$this\$single",
            parameters,
            "it",
            ClientCentral::class.java,
            null,
            null
        ) as ClientCentral).roomManager
    }
}
