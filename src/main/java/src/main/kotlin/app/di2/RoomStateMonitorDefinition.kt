package app.di2

import app.scope.AppCentral
import app.events.EventManager
import app.parameters.ParametersHolder
import org.koin.core.scope.Scope

object RoomStateMonitorDefinition : Function2<Scope, ParametersHolder, EventManager> {
    override fun invoke(p1: Scope, p2: ParametersHolder): EventManager {
        // Hands back AppCentral's roomStateMonitor rather than constructing one, so AppCentral
        // must be resolvable here.
        return p1.get<AppCentral>(AppCentral::class, null, null).roomStateMonitor
    }
}
