/*
 * Koin definition that builds a VexManager from the proxy manager resolved in scope.
 */
package app.di2

import app.auth2.VexManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val VexManagerSingleDefinition:
  Scope.(ParametersHolder) -> VexManager = {
  VexManager(proxyManager = get())
}
