/*
 * CreationExtras that copies a starting set of entries into its own map, then accepts more entries
 * by key.
 */
package viewmodel.init

import androidx.lifecycle.viewmodel.CreationExtras

class MutableCreationExtras(
    initialExtras: CreationExtras = CreationExtras.Empty
) : CreationExtras() {
    init {
        map.putAll(initialExtras.map)
    }
    operator fun <T> set(key: Key<T>, t: T) {
        map[key] = t
    }
}
