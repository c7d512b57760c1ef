/*
 * Registers the context, cast to Application, as one Koin singleton bound to both Context and
 * Application; the cast throws when first resolved if it is not an Application.
 */
package app.di

import android.app.Application
import android.content.Context
import org.koin.core.module.Module
import org.koin.dsl.binds

class AppModule(
    private val context: Context
) : (Module) -> Unit {
    override fun invoke(registry: Module) {
        with(registry) {
            single {
                context as Application
            } binds arrayOf(Context::class, Application::class)
        }
    }
}
