/*
 * Stores and reads objects on disk through DiskCache, under the MD5 hash of a group name joined to
 * a key; the methods without a group use "global". Call init with a Context before any read or
 * write, because every call passes the cacheDir that init sets.
 */
package com.cytavel.corebundle.cache;

import android.content.Context;

import com.cytavel.corebundle.utils.HashUtil;

import java.io.File;

public class KeyValueCache {
    public static final KeyValueCache INSTANCE = new KeyValueCache();
    private String cacheDir;

    private KeyValueCache() {
    }

    private String hashKey(String key) {
        return HashUtil.hash(key,
                HashUtil.HashType.MD5.toString());
    }

    public <T> T get(String key) {
        return getInGroup("global", key);
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE. getDir already creates the directory, so mkdirs is only a
     * second guard.
     */
    public String ensureCacheDir(Context context) {
        File cacheDir = context.getDir("ytaxi_cache", 0);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir.getPath();
    }

    public void put(String key, Object value) {
        putInGroup("global", key, value);
    }

    public boolean containsInGroup(String group, String key) {
        // No separator is added between group and key, so group "ab" with key "c" and group "a"
        // with key "bc" hash to the same entry.
        String compositeKey = this.hashKey(group + key);
        return DiskCache.contains(this.cacheDir, compositeKey);
    }

    public boolean putInGroup(String group, String key, Object value) {
        String compositeKey = this.hashKey(group + key);
        return DiskCache.put(this.cacheDir, compositeKey, value);
    }

    public <T> T getInGroup(String group, String key) {
        String compositeKey = this.hashKey(group + key);
        Object result = DiskCache.get(this.cacheDir, compositeKey);
        return result == null ? null : (T) result;
    }

    public void init(Context context) {
        this.cacheDir = this.ensureCacheDir(context);
    }

    public boolean contains(String key) {
        return this.containsInGroup("global", key);
    }
}
