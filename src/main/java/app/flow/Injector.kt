/*
 * Holds a ModuleLoader and an eager flag; createEagerInstances releases every instance held in the
 * loader's instance registry and then empties that list, timing the work only when the logger is
 * at DEBUG level.
 */
package app.flow

import app.utils.AccessibilityHelper
import org.koin.core.logger.Level

class Injector {
    val component: ModuleLoader = ModuleLoader()
    var eager: Boolean = true

    fun createEagerInstances() {
        component.scopes.info("create eager instances ...")
        val time = if (component.scopes.isAt(Level.DEBUG)) {
            (AccessibilityHelper.measureDuration {
                with(component.instanceRegistry) {
                    release(instances)
                    instances.clear()
                }
            }.second as Number).toDouble()
        } else {
            with(component.instanceRegistry) {
                release(instances)
                instances.clear()
            }
            null
        }
        // time is null unless DEBUG was on, so the duration line is logged only in that case.
        time?.let {
            component.scopes.debug("eager instances created in $time ms")
        }
    }
}
