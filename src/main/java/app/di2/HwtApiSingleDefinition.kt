/*
 * Koin definition that creates an HwtApi with no injected dependencies.
 */
package app.di2

import hardwaretest.api.HwtApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val HwtApiSingleDefinition: Scope.(ParametersHolder) -> HwtApi = {
  HwtApi()
}
