/*
 * Registers the given context as a Koin singleton, resolvable by its declared type Context.
 */
package app.di

import android.content.Context
import org.koin.core.module.Module

class ContextModule(
    private val context: Context
) : (Module) -> Unit {
    override fun invoke(registry: Module) {
        with(registry) {
            single {
                context
            }
        }
    }
}
