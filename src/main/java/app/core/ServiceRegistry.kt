package app.core

import org.koin.core.instance.InstanceFactory
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.definition.indexKey
import org.koin.core.error.DefinitionOverrideException
import org.koin.core.qualifier.Qualifier
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.UUID

/**
 * Equality and hashing use only the random uuid, so two registries are equal only when they are
 * the same instance.
 */
class ServiceRegistry (@JvmField val strict: Boolean = false) {
    val uuid = UUID.randomUUID().toString()
    var services: HashSet<SingleInstanceFactory<*>> = HashSet()
    val factories = HashMap<String, InstanceFactory<*>>()
    val listeners: HashSet<Qualifier> = HashSet()
    val children: MutableList<ServiceRegistry> = ArrayList()

    /** Registers the factory under the key built from its descriptor */
    fun register (factory: InstanceFactory<*>) {
        val descriptor = factory.beanDefinition
        // Type, qualifier and scope together form the key, so factories that share all three
        // collide.
        val key = indexKey (
            descriptor.primaryType,
            descriptor.qualifier,
            descriptor.scopeQualifier)
        // Registration never overrides: a second factory with the same key throws
        // DefinitionOverrideException.
        bind (key, factory, false)
    }

    /** Maps the key to the factory; an existing mapping is only replaced when [override] is set */
    fun bind (mapping: String, factory: InstanceFactory<*>, override: Boolean) {
        if (!override) {
            if (factories.containsKey(mapping)) throw DefinitionOverrideException("Already existing definition for ${factory.beanDefinition} at $mapping")
        }
        // Reached with override set, or when the key is not mapped yet.
        factories[mapping] = factory
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as ServiceRegistry

        if (uuid != other.uuid) return false

        return true
    }

    override fun hashCode(): Int {
        return uuid.hashCode()
    }

}
