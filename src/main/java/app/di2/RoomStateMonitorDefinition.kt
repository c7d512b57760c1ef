package app.di2

import app.scope.MibevoCentral
import app.events.EventManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object RoomStateMonitorDefinition : Function2<Scope, ParametersHolder, EventManager> {
    override fun invoke(p1: Scope, p2: ParametersHolder): EventManager {
        // Hands back MibevoCentral's roomStateMonitor rather than constructing one, so MibevoCentral
        // must be resolvable here.
        return p1.get<MibevoCentral>(MibevoCentral::class, null, null).roomStateMonitor
    }
}
