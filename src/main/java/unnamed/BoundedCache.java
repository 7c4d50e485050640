/*
 * Keeps key-value pairs in an insertion-ordered list under the object's monitor. Lookups scan
 * linearly, get never reorders entries, and the oldest insertion is evicted once the list is full.
 */
package unnamed;

import java.util.ArrayList;

class BoundedCache<K, V> {
    private final ArrayList<Entry<K, V>> entries;
    private int maxSize;

    BoundedCache(int capacity) {
        entries = new ArrayList<>();
        // Non-positive capacities fall back to 20.
        maxSize = capacity <= 0 ? 20 : capacity;
    }

    private synchronized V removeEntry(K key) {
        if (key == null) {
            return null;
        }
        Entry<K, V> removed = null;
        for (Entry<K, V> entry : entries) {
            if (entry != null && key.equals(entry.key)) {
                removed = entry;
                // Breaking at once keeps the for-each iterator from advancing over the modified
                // list.
                entries.remove(entry);
                break;
            }
        }
        return removed != null ? removed.value : null;
    }

    synchronized V get(K key) {
        if (key == null || entries.size() == 0) {
            return null;
        }

        for (Entry<K, V> entry : entries) {
            if (entry != null && key.equals(entry.key)) {
                return entry.value;
            }
        }

        return null;
    }

    /**
     * Null keys store nothing. A replaced key becomes the newest entry; with capacity 3 holding A,
     * B and C, putting D evicts A and leaves B, C, D. Returns the new value, not the old one.
     */
    synchronized V put(K key, V value) {
        if (key == null) {
            return null;
        }

        removeEntry(key);

        while (entries.size() != 0) {
            if(entries.size() < maxSize){
                break;
            }

            entries.remove(0);
        }

        Entry<K, V> entry = new Entry<>();
        entry.value = value;
        entry.key = key;
        entries.add(entry);

        return entry.value;
    }

    private class Entry<K, V> {
        private V value;
        private K key;
    }


}
