// Stand-in for the Xiaomi MIMC instant-messaging SDK (a vendor SDK not served by the registry):
// small helpers: an empty-string test and a string kept in a file under a folder.
package com.xiaomi.mimc.common;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class CommonUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static String readString(String dir, String subDir, String key) {
        File file = new File(new File(dir, subDir == null ? "" : subDir), key);
        try {
            return file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
        } catch (IOException e) {
            return null;
        }
    }

    public static void writeString(String dir, String subDir, String key, String value) {
        File folder = new File(dir, subDir == null ? "" : subDir);
        folder.mkdirs();
        try {
            Files.write(new File(folder, key).toPath(), value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
        }
    }
}
