/*
 * Static helpers that map a key to a file named after it in dir. put writes the value with Java
 * serialization and get reads it back. Failures become false or null, so a caller cannot tell a
 * missing key from an unreadable one.
 */
package com.cytavel.corebundle.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * One file a key under the cache directory, holding the value by Java serialization. Putting null
 * removes the key.
 */
class DiskCache {

    static boolean contains(String dir, String key) {
        return new File(dir, key).exists();
    }

    static boolean put(String dir, String key, Object value) {
        File file = new File(dir, key);
        if (value == null) {
            // Returns true when the file was already absent.
            return !file.exists() || file.delete();
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(value);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    static Object get(String dir, String key) {
        File file = new File(dir, key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }
}
