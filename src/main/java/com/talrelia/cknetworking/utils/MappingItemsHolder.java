package com.talrelia.cknetworking.utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Key to several items (e.g. command to its listeners). Not thread safe: callers lock.
 */
public class MappingItemsHolder<K, V> {

    private final Map<K, Set<V>> mappings = new HashMap<>();

    public boolean isContained(K key, V item) {
        Set<V> items = mappings.get(key);
        return items != null && items.contains(item);
    }

    public void addMapping(K key, V item) {
        Set<V> items = mappings.get(key);
        if (items == null) {
            items = new LinkedHashSet<>();
            mappings.put(key, items);
        }
        items.add(item);
    }

    /**
     * Removes the item under every key.
     */
    public void removeMapping(V item) {
        Iterator<Map.Entry<K, Set<V>>> it = mappings.entrySet().iterator();
        while (it.hasNext()) {
            Set<V> items = it.next().getValue();
            items.remove(item);
            if (items.isEmpty()) {
                it.remove();
            }
        }
    }

    public void removeAllByKey(K key) {
        mappings.remove(key);
    }

    /**
     * A copy, so items may be added or removed while the caller walks it; null when none.
     */
    public Set<V> getMappedItems(K key) {
        Set<V> items = mappings.get(key);
        return items == null ? null : new LinkedHashSet<>(items);
    }

    public void clear() {
        mappings.clear();
    }
}
