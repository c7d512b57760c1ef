/*
 * Koin definition lambda returning MibevoCentral's portalClient, looked up afresh on each
 * resolution.
 */
package app.di2

import app.scope.MibevoCentral
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val PortalParametersManagerGetter = { definition: Scope, parameters: ParametersHolder ->
    definition.get<MibevoCentral>().portalClient
}
