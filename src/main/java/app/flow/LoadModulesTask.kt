/*
 * Wraps a module list as a no-argument function that loads it through the injector's ModuleLoader,
 * reading the injector's eager flag at the moment it is invoked.
 */
package app.flow

import app.core.ServiceRegistry

class LoadModulesTask(
    private val injector: Injector,
    private val modules: List<ServiceRegistry>
) : () -> Unit {
    override operator fun invoke() {
        injector.component.loadModules(modules, injector.eager)
    }
}
