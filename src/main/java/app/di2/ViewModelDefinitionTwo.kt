/*
 * Creates a SnapshotViewModel from the SnapshotManager held in the scope.
 */
package app.di2

import kotlin.jvm.internal.Lambda
import app.capture2.SnapshotManager
import org.koin.core.scope.Scope
import snapshot.SnapshotViewModel
import org.koin.core.parameter.ParametersHolder

internal class ViewModelDefinitionTwo : Lambda<SnapshotViewModel>(2),
    (Scope, ParametersHolder) -> SnapshotViewModel {

    companion object {
        val Instance: (Scope, ParametersHolder) -> SnapshotViewModel =
            ViewModelDefinitionTwo()
    }

    override fun invoke(
        factory: Scope,
        parameters: ParametersHolder
    ): SnapshotViewModel {
        // Parameters are not read. SnapshotManager is resolved on every call with no qualifier,
        // and the call throws if no definition for it exists.
        return SnapshotViewModel(
            factory.get<SnapshotManager>(
                SnapshotManager::class,
                null,
                null
            )
        )
    }
}
