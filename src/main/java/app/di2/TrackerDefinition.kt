/*
 * Builds a CrashlyticsAuthHelper whose only dependency, the auth manager, comes from the Koin
 * scope.
 */
package app.di2

import crashlytics.CrashlyticsAuthHelper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val TrackerDefinition: (Scope, ParametersHolder) -> CrashlyticsAuthHelper =
    { it, parameter ->
        CrashlyticsAuthHelper(
          authManager = it.get()
        )
    }
