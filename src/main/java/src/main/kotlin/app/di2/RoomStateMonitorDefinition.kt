package app.di2

import app.scope.MibevoCentral
import app.scope.RoomStateMonitor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object RoomStateMonitorDefinition : Function2<Scope, ParametersHolder, RoomStateMonitor> {
    override fun invoke(p1: Scope, p2: ParametersHolder): RoomStateMonitor {
        // Hands back MibevoCentral's roomStateMonitor rather than constructing one, so MibevoCentral
        // must be resolvable here.
        return p1.get<MibevoCentral>(MibevoCentral::class, null, null).roomStateMonitor
    }
}
