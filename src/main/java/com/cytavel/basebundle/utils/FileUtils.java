/*
 * Builds the app's folder path on external storage, and deletes single files or whole directory
 * trees recursively.
 */
package com.cytavel.basebundle.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public final class FileUtils {

    public static String getAppDirectory() {

        // Only the path is built; the folder is not created or checked.
        File e = new File(Environment.getExternalStorageDirectory(), "EasyBike");

        return e.getPath();

    }


    public static boolean deleteFile(File file) {
        Log.i("FileUtils", "delete file path=" + file.getAbsolutePath());
        if (file.exists()) {
            if (file.isFile()) {
                return file.delete();
            } else if (file.isDirectory()) {
                // Children are deleted depth-first so the directory is empty by the time it is
                // deleted itself. Child results are ignored, and the return value is that of
                // deleting this file. A missing path gives false.
                File files[] = file.listFiles();
                if (files != null)
                    for (int i = 0, len = files.length; i < len; i++) {
                        deleteFile(files[i]);
                    }
            }
            return file.delete();
        } else {
            return false;
        }
    }

    public static boolean deleteFile(String pathName) {
        File file = new File(pathName);
        return deleteFile(file);
    }

}
