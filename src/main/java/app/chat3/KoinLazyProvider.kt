/*
 * Resolves DataRepository from the component's own scope when it has one, and otherwise from the
 * global Koin container. It serves as the initializer of a lazy value.
 */
package app.chat3

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import app.network.DataRepository

internal class KoinLazyProvider(
  val koinComponent: KoinComponent
) : Function0<DataRepository> {

  override fun invoke(): DataRepository = when (koinComponent) {
    is KoinScopeComponent -> koinComponent.scope.get(DataRepository::class, null, null)
    else -> koinComponent.getKoin().get(DataRepository::class, null, null)
  }
}
