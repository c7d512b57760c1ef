/*
 * Koin definition that constructs a HardwareTestManager, resolving its guest manager, portal and
 * hardware-test APIs, context and analytics by type from the calling scope.
 */
package app.di2

import app.hardwaretest.HardwareTestManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val HardwareTestManagerSingleDefinition:
  Scope.(ParametersHolder) -> HardwareTestManager = {
    HardwareTestManager(
      guestManager = get(),
      portalApi = get(),
      context = get(),
      analytics = get(),
      hwtApi = get(),
    )
}
