package com.rensavio.android.sdk.util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

/**
 * Sends a local log file to the crash reporter when the server asks for it.
 */
public class FileHelper {

    /** The most of a file's end that is sent, in bytes. */
    static final int MAX_BYTES = 64 * 1024;

    private FileHelper() {
    }

    /**
     * Reads the end of the file (at most 64 KB) and reports it under "本地文件日志"; a missing
     * file is reported as such.
     */
    public static void processFile(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            AppHelper.reportBuglyLog("本地文件日志", "no log file: " + path);
            return;
        }
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            long length = raf.length();
            int size = (int) Math.min(length, MAX_BYTES);
            byte[] bytes = new byte[size];
            raf.seek(length - size);
            raf.readFully(bytes);
            AppHelper.reportBuglyLog("本地文件日志", new String(bytes, StandardCharsets.UTF_8));
        } catch (IOException e) {
            AppHelper.reportBuglyLog("本地文件日志", "read failed: " + e);
        }
    }
}
