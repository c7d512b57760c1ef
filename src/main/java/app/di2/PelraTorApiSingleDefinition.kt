/*
 * Koin definition that builds a PelraTorApi from the auth and portal-parameters managers in scope.
 */
package app.di2

import zaltetor.PelraTorApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val PelraTorApiSingleDefinition:
  Scope.(ParametersHolder) -> PelraTorApi = {
  PelraTorApi(authManager = get(), portalParametersManager = get())
}
