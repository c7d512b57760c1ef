/*
 * Gives out a stable numeric id for each string key while anyone holds it. acquire creates or
 * reuses an entry, counts one reference and returns a delegate that reads the id. Each delegate's
 * finalize drops one reference, and the entry is removed when the count reaches zero.
 */
package app.utils

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

open class RefCountedCache {
    private class CacheValueDelegate(
        private val entry: CacheEntry,
        private val cache: RefCountedCache,
        private val key: String
    ) : ReadOnlyProperty<Any?, Long> {
        override fun getValue(thisRef: Any?, property: KProperty<*>): Long {
            return entry.sequenceId
        }

        // Drops the cache entry once the last delegate holding it is garbage-collected
        fun finalize() {
            // Locks the same map as acquire, so count changes and removal do not interleave with
            // new acquisitions.
            synchronized(cache.entries) {
                entry.refCount -= 1
                if (entry.refCount == 0) {
                    cache.entries.remove(key)
                }
            }
        }
    }

    private class CacheEntry(val sequenceId: Long, var refCount: Int)

    private val entries = HashMap<String, CacheEntry>()
    private var nextId = 0L

    fun acquire(key: String): ReadOnlyProperty<Any?, Long> {
        val entry = synchronized(entries) {
            // Ids start at 1 and only grow, so a key that was removed and then acquired again gets
            // a new id: first key 1, second key 2, first key again 3.
            val entry = entries.getOrPut(key) { nextId += 1; CacheEntry(nextId, 0) }
            entry.refCount += 1
            return@synchronized entry
        }
        return CacheValueDelegate(entry, this, key)
    }
}
