package com.cytavel.basebundle.config;

import com.cytavel.basebundle.YTaxiGlobal;
import com.cytavel.basebundle.logger.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Small config values kept one per file in the app's files folder (e.g. "system.cfg" the device
 * identifier, "systemid.cfg" the client id the server gives).
 */
public class ConfigReader {

    private static File file(String name) {
        return new File(YTaxiGlobal.instance.getApplicationContext().getFilesDir(), name);
    }

    /**
     * @return the stored value, or null when there is none
     */
    public static String read(String name) {
        File file = file(name);
        if (!file.exists()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(bytes, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            Logger.errorTagged("ConfigReader", "read " + name, e);
            return null;
        }
    }

    public static void write(String value, String name) {
        try (FileOutputStream out = new FileOutputStream(file(name))) {
            out.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Logger.errorTagged("ConfigReader", "write " + name, e);
        }
    }
}
