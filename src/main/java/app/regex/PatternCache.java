/*
 * Compiles regular expressions on demand and keeps up to maxSize of them, evicting the least
 * recently used. Each lookup and insert locks the map, but compiling runs outside the lock, so two
 * threads may compile the same pattern and the later put wins.
 */
package app.regex;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class PatternCache {
    public LruCache<String, Pattern> cache;

    public PatternCache(int maxSize) {
        cache = new LruCache<>(maxSize);
    }

    public Pattern getPattern(String pattern) {
        Pattern compiledPattern;
        synchronized (cache) {
            compiledPattern = cache.map.get(pattern);
        }
        if(compiledPattern==null) {
            // An invalid pattern throws PatternSyntaxException here, and nothing is cached.
            compiledPattern = Pattern.compile(pattern);
            synchronized (cache) {
                cache.map.put(pattern, compiledPattern);
            }
        }
        return compiledPattern;
    }

    public static class LruCache<K,V> {
        public LinkedHashMap<K,V> map;
        public int capacity;

        public LruCache(int capacity) {
            this.capacity = capacity;
            // Sized so that capacity entries fit under the 0.75 load factor (capacity 100 gives
            // 134), with access order so that get marks an entry as recent; removeEldestEntry
            // drops the oldest entry once size exceeds capacity.
            this.map = new LinkedHashMap<K,V>(capacity*4/3+1, 0.75f, true) {
                @Override
                public boolean removeEldestEntry(Map.Entry<K,V> eldest) {
                    return size() > LruCache.this.capacity;
                }
            };
        }
    }
}
