/*
 * Copies one file byte for byte to a destination path, creating missing parent folders and
 * overwriting any existing file.
 */
package com.talvitro.locsay.widget;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    /**
     * 复制文件到目标路径，目标目录不存在时创建
     */
    public static void copyFile(File source, String destPath) throws IOException {
        File dest = new File(destPath);
        // Null when the path has no folder part, and then nothing is created.
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // Streams close even on failure, and the IOException reaches the caller.
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        }
    }
}
