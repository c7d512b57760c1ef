/*
 * Owns a module registry, an instance registry and a logger, and loads modules by flattening each
 * one with all its descendants, depth-first, into an ordered set. Each flattened module is passed
 * to the instance registry's create with the eager flag and has its services appended to the
 * instance list. The listeners of all modules are added to the module registry only after that
 * first pass has finished.
 */
package app.flow

import app.core.ServiceRegistry
import app.hooks.ModuleHooks
import app.modules.ModuleRegistry
import app.registry.InstanceRegistry
import org.koin.core.logger.EmptyLogger
import org.koin.core.logger.Logger

class ModuleLoader {

    val moduleRegistry: ModuleRegistry = ModuleRegistry(this)
    val instanceRegistry: InstanceRegistry = InstanceRegistry(this)

    init {
        // The ModuleHooks object is not kept; only its construction with this loader happens here.
        ModuleHooks(this)
    }

    var scopes: Logger = EmptyLogger()

    fun loadModules(modules: List<ServiceRegistry>, eage: Boolean) {
        var work = modules
        var result: Set<ServiceRegistry> = emptySet()

        // Flatten the modules together with their children
        while (work.isNotEmpty()) {

            // Cannot fail, because the loop only runs while work is non-empty.
            val head = work.firstOrNull() ?: error("Flatten - No head element in list")
            work = work.subList(1, work.size)

            if (head.children.isEmpty()) {
                result = result + head
            } else {
                // Children go ahead of the remaining work, so for [A(B, C), D] the set fills as A,
                // B, C, D; a module reached twice is kept once by the set.
                work = head.children + work
                result = result + head
            }
        }
        result.forEach { reg ->
            this.instanceRegistry.create(
                module = reg,
                eager = eage
            )
            this.instanceRegistry.instances.addAll(reg.services)
        }
        // A second pass, so listeners are registered only after every module's instances exist.
        result.forEach { reg ->
            this.moduleRegistry.registered.addAll(reg.listeners)
        }
    }
}
