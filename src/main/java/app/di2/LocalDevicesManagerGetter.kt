package app.di2

import app.scope.MibevoCentral
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Reads localDevicesManager from MibevoCentral on each resolution; nothing is cached here.
 */
val LocalDevicesManagerGetter = { definition: Scope, parameters: ParametersHolder ->
    definition.get<MibevoCentral>().localDevicesManager
}
