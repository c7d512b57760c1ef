package app.di2

import kotlin.jvm.internal.Lambda
import app.capture2.SnapshotManager
import org.koin.core.scope.Scope
import snapshot.SnapshotViewModel

/**
 * Builds a SnapshotViewModel whose only dependency is SnapshotManager. Parameters are ignored, so
 * callers need not pass any.
 */
internal class ViewModelDefinitionTwo : Lambda<SnapshotViewModel>(2),
    (Scope, yj.a_2) -> SnapshotViewModel {

    companion object {
        val Instance: (Scope, yj.a_2) -> SnapshotViewModel =
            ViewModelDefinitionTwo()
    }

    override fun invoke(
        factory: Scope,
        parameters: yj.a_2
    ): SnapshotViewModel {
        // Construction fails here if no unqualified SnapshotManager definition is reachable from
        // this scope.
        return SnapshotViewModel(
            factory.get<SnapshotManager>(
                SnapshotManager::class,
                null,
                null
            )
        )
    }
}
