/*
 * Creates an AnalyticsEngine from the RemoteConfigSettings found in the scope.
 */
package app.di2

import kotlin.jvm.internal.Lambda
import app.prefs.RemoteConfigSettings
import analytics.AnalyticsEngine
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal class SingleDefinitionOne : Lambda<AnalyticsEngine>(2), (Scope, ParametersHolder) -> AnalyticsEngine {

	companion object {

		val Instance: (Scope, ParametersHolder) -> AnalyticsEngine = SingleDefinitionOne()
	}

	override fun invoke(factory: Scope, parameters: ParametersHolder): AnalyticsEngine {
		// The parameters are not consulted. Construction depends only on resolving
		// RemoteConfigSettings, which fails if no definition for that type exists.
		return AnalyticsEngine(
			factory.get<RemoteConfigSettings>(RemoteConfigSettings::class, null, null)
        )
	}
}
