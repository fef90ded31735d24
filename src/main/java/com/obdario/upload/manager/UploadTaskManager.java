package com.obdario.upload.manager;

/**
 * Counts the blog media uploads in progress; the blog list waits for it to reach 0 before it
 * marks a pending video blog as sent.
 */
public class UploadTaskManager {
    /** Uploads in progress. */
    public static int uploadCount = 0;
}
