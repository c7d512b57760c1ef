package app.di2

import kotlin.jvm.internal.Lambda
import app.scope.ClientCentral
import org.koin.core.scope.Scope

/**
 * Exposes ClientCentral's session as an untyped value.
 */
internal class ConfigGetterOne : Lambda<Any?>(2), (Scope, yj.a_2) -> Any? {

    companion object {
        val Instance: (Scope, yj.a_2) -> Any? =
            ConfigGetterOne()
    }

    override fun invoke(scope: Scope, parameters: yj.a_2): Any? {
        // ClientCentral is resolved on each call. The cast throws if the result is not a
        // ClientCentral, including null.
        return (ServiceResolver.resolveByClass(
            scope,
            "\$this\$single",
            parameters,
            "it",
            ClientCentral::class.java,
            null,
            null
        ) as ClientCentral).session
    }
}
