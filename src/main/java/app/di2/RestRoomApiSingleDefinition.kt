/*
 * Koin definition that builds a RestRoomApi from the auth manager resolved in scope.
 */
package app.di2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import roomapi.RestRoomApi

val RestRoomApiSingleDefinition:
  Scope.(ParametersHolder) -> RestRoomApi = {
  RestRoomApi(authManager = get())
}
