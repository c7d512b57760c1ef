/*
 * Configures a Koin application: installs loggers, loads two modules built from
 * AppModuleDefinition and AppModuleDefinition2, then binds the application context for Android
 * lookups.
 */
package app.di2

import android.content.Context
import org.koin.android.ext.koin.androidContext
import org.koin.core.KoinApplication
import org.koin.core.logger.Level
import org.koin.core.logger.PrintLogger
import org.koin.dsl.module

class AppKoinConfig(val context: Context) : (KoinApplication) -> Unit {

    override fun invoke(app: KoinApplication) {

        app.logger(InjectionLogger)
        // Koin keeps a single logger, so this call replaces InjectionLogger with an ERROR-level
        // PrintLogger.
        app.logger(PrintLogger(Level.ERROR))
        val modules = listOf(
            module(moduleDeclaration = AppModuleDefinition),
            module(moduleDeclaration = AppModuleDefinition2)
        )

        app.modules(modules)

        // Handle Android context
        app.androidContext(context.applicationContext)
    }
}
