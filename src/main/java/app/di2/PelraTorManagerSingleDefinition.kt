/*
 * Koin definition that constructs a PelraTorManager from the proxy, proxy manager, API client,
 * portal-parameters manager and event manager, all resolved from scope.
 */
package app.di2

import pelrator.PelraTorManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val PelraTorManagerSingleDefinition:
  Scope.(ParametersHolder) -> PelraTorManager = {
    PelraTorManager(
      proxy = get(),
      proxyManager = get(),
      api = get(),
      portalParametersManager = get(),
      eventManager = get(),
    )
}
