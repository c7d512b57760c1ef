/*
 * Immutable hash map that groups entries by key hash, keeping one list of entries for each int
 * hash inside the bucket tree. put never changes the receiver: it builds a new bucket list, stores
 * it in a new tree and returns a new map that shares every untouched bucket.
 */
package app.collect.persistent;

import compute.ErrorMessages;

import java.util.NoSuchElementException;

public final class PersistentHashMap<K, V> {
    public final PersistentIntMap<PersistentList<MapEntry<K, V>>> buckets;
    public final int size;


    public static final PersistentHashMap<Object, Object> EMPTY = new PersistentHashMap<Object, Object>((PersistentIntMap) PersistentIntMap.EMPTY, 0);

    public PersistentHashMap(PersistentIntMap<PersistentList<MapEntry<K, V>>> buckets, int size) {
        this.buckets = buckets;
        this.size = size;
    }

    public PersistentHashMap<K, V> put(K key, V value) {
        int hash = key.hashCode();
        // A hash with no bucket yet reads as null from the tree, so put starts from the shared
        // empty list; the key must not be null, since hashCode is called on it.
        PersistentList<MapEntry<K, V>> originalBucket = firstNonNull(buckets.tree.get(hash), (PersistentList<MapEntry<K, V>>) (PersistentList) PersistentList.EMPTY);
        PersistentList<MapEntry<K, V>> updatedBucket = originalBucket;

        int listIndex = indexOf(originalBucket, key);
        // An existing entry for the key is dropped first, so a bucket holds each key at most once
        // and the new entry takes its place at the front.
        if(listIndex!=-1) {
            if(listIndex<0 || listIndex>updatedBucket.size) throw new IndexOutOfBoundsException();
            MapEntry<K, V> originalEntry;
            try {
                originalEntry = updatedBucket.nodeAt(listIndex).head;
            } catch (NoSuchElementException e) {
                throw new IndexOutOfBoundsException(ErrorMessages.concat("Index: ", listIndex));
            }
            updatedBucket = updatedBucket.remove(originalEntry);
        }
        updatedBucket = new PersistentList<MapEntry<K, V>>(new MapEntry<K, V>(key, value), updatedBucket);

        // only wrap a new bucket map when the underlying tree actually changed
        PersistentLongMap<PersistentList<MapEntry<K, V>>> updatedTree = buckets.tree.put(key.hashCode(), updatedBucket);
        PersistentIntMap<PersistentList<MapEntry<K, V>>> updatedBuckets = updatedTree != buckets.tree ? new PersistentIntMap<PersistentList<MapEntry<K, V>>>(updatedTree) : buckets;
        // Size moves by the bucket's growth: with size 3 and a 2-entry bucket, replacing a key
        // leaves the bucket at 2 and the size at 3, while a new key makes the bucket 3 and the
        // size 4.
        return new PersistentHashMap<K, V>(updatedBuckets, this.size - originalBucket.size + updatedBucket.size);
    }

    /**
     * Position of the first entry whose key equals the given key, walking until the size-0 node
     * that ends the chain; -1 if there is none.
     */
    private static <K, V> int indexOf(PersistentList<MapEntry<K, V>> list, K key) {
        int listIndex=0;
        for(PersistentList<MapEntry<K, V>> node=list; node!=null && node.size>0; node=node.tail) {
            MapEntry<K, V> element = node.head;
            if(element.key.equals(key)) {
                return listIndex;
            }
            listIndex++;
        }
        return -1;
    }

    private static <T> T firstNonNull(T value1, T value2) {
        return value1!=null ? value1 : value2;
    }
}
