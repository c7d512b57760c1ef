/*
 * Koin definition that builds a RingtoneManager from the context resolved in the current scope.
 */
package app.di2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ringtone.RingtoneManager

val RingtoneManagerSingleDefinition:
  Scope.(ParametersHolder) -> RingtoneManager = {
  RingtoneManager(context = get())
}
