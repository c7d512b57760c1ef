package definitions

import org.koin.core.annotation.KoinInternalApi
import org.koin.core.definition.BeanDefinition
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.module.Module

/**
 * Adds a factory definition to a module under its primary type.
 */
@OptIn(KoinInternalApi::class)
object FactoryDefinitions {
    fun <T> register(definition: BeanDefinition<T>, module: Module) {
        module.indexPrimaryType(FactoryInstanceFactory(definition))
    }
}
