/*
 * Koin definition that builds a new PortalApi with no dependencies and ignores scope and
 * parameters.
 */
package app.di2

import app.mibevo.portalapi.PortalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object PortalApiDefinition : Function2<Scope, ParametersHolder, PortalApi> {
    override fun invoke(p1: Scope, p2: ParametersHolder): PortalApi {
        return PortalApi()
    }
}
