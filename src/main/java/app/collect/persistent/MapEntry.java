/*
 * Immutable key/value pair; equals compares both parts and treats two nulls as equal, and hashCode
 * agrees with it.
 */
package app.collect.persistent;

import java.io.Serializable;

public final class MapEntry<K,V> implements Serializable {
    public final K key;
    public final V value;

    public MapEntry(K key, V value) {
        this.key = key;
        this.value = value;
    }

    @Override public boolean equals(Object obj) {
        if (!(obj instanceof MapEntry)) return false;
        MapEntry<K,V> other = (MapEntry) obj;
        return (key == null ? other.key == null : key.equals(other.key))
                && (value == null ? other.value == null : value.equals(other.value));
    }

    /**
     * XOR of the two hashes, with null counting as 0; an entry whose key and value hash the same,
     * such as "a"="a", hashes to 0.
     */
    @Override public int hashCode() {
        return (key == null ? 0 : key.hashCode()) ^ (value == null ? 0 : value.hashCode());
    }

    @Override public String toString() {
        return key + "=" + value;
    }
}
