/*
 * Shares one value per key among callers. getOrPut creates the value on first use and counts each
 * call, and release decrements the count and removes the entry when it reaches zero.
 */
package app.utils

class RefCountedMap<K, V> {
    inner class CountedValue(val value: V, var refCount: Int = 0)

    private val entries = HashMap<K, CountedValue>()

    fun getOrPut(key: K, initializer: () -> V): V
            = entries.getOrPut(key) { CountedValue(initializer()) }
            .apply { refCount += 1 }.value

    fun get(key: K): V?
            = entries[key]?.value

    fun release(key: K) {
        // Releasing a key that is not present does nothing.
        entries[key]?.apply {
            refCount -= 1
            if (refCount == 0) {
                entries.remove(key)
            }
        }
    }
}
