// Stand-in for a class of the ad SDK the vendored com/obrobex/videoview folder belongs to (not in the tree and not served):
// deletes files and measures folders (unit 1 bytes, 2 KB, 3 MB, 4 GB).
package com.obrobex.videoview;

import java.io.File;

class FileUtils {
    static boolean deleteFile(String path) {
        File file = new File(path);
        return file.isFile() && file.delete();
    }

    static double getFileOrFilesSize(String path, int unit) {
        long bytes = sizeOf(new File(path));
        switch (unit) {
            case 2:
                return bytes / 1024.0;
            case 3:
                return bytes / (1024.0 * 1024);
            case 4:
                return bytes / (1024.0 * 1024 * 1024);
            default:
                return bytes;
        }
    }

    private static long sizeOf(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += sizeOf(child);
            }
        }
        return total;
    }
}
