package app.di2

import app.capture2.SnapshotManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Every dependency is resolved from the receiver Scope by type. A missing definition makes get()
 * throw.
 */
val SnapshotManagerSingleDefinition:
  Scope.(ParametersHolder) -> SnapshotManager = {
  val snapshotManager =
    SnapshotManager(
      appContext = get(),
      proxy = get(),
      vexApi = get(),
      proxyManager = get(),
      serviceManager = get(),
      permissionsManager = get(),
      dataRepository = get(),
      profileDataSource = get(),
      analytics = get(),
    )
  snapshotManager
}
