/*
 * Koin definition that constructs a SnapshotManager from nine dependencies resolved by type from
 * scope, covering context, connection, conference, media, permissions, chat, participants and
 * analytics.
 */
package app.di2

import app.capture2.SnapshotManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val SnapshotManagerSingleDefinition:
  Scope.(ParametersHolder) -> SnapshotManager = {
    SnapshotManager(
      context = get(),
      connectionManager = get(),
      vexManager = get(),
      conferenceManager = get(),
      conferenceMediaManager = get(),
      permissionManager = get(),
      chatManager = get(),
      participantsManager = get(),
      analytics = get(),
    )
}
