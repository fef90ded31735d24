/*
 * Downloads one URL to a file on its own thread and reports to a Handler: MSG_PROGRESS (arg1 the
 * percent done), MSG_DONE (obj the saved path) or MSG_FAILED (obj the save path). arg2 carries the
 * download type the caller set.
 */
package com.obdario.network.api;

import android.os.Handler;
import android.os.Message;

import com.obdario.control.init.ApplicationBase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Runs one blocking HTTP GET on its own thread, streaming the body into a ".part" file beside the
 * target and renaming it into place only after the whole body is read. The setters must be called
 * before start(), because run() resolves the path and reads the URL and type once. Every message
 * carries downloadType in arg2 and the resolved path in obj.
 */
public class DownloadTask extends Thread {
    public static final int MSG_PROGRESS = 2022;
    public static final int MSG_DONE = 2023;
    public static final int MSG_FAILED = 2024;

    private String url;
    private String savePath;
    private int downloadType;
    private final Handler handler;

    public DownloadTask(String url, Handler handler) {
        this.url = url;
        this.handler = handler;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setDownloadType(int downloadType) {
        this.downloadType = downloadType;
    }

    /** The save path: the one set, else the URL's file name in the app's cache directory. */
    private String resolveSavePath() {
        if (savePath != null && savePath.length() > 0) {
            return savePath;
        }
        String name = url == null ? "download" : url.replaceAll("[?#].*$", "");
        int slash = name.lastIndexOf('/');
        if (slash >= 0) {
            name = name.substring(slash + 1);
        }
        // A URL ending in "/" leaves an empty name, which would make the target the directory
        // itself.
        if (name.length() == 0) {
            name = "download";
        }
        // Falls back to the JVM temp directory when the application instance is not yet set.
        File dir = ApplicationBase.instance != null ? ApplicationBase.instance.getCacheDir() : new File(System.getProperty("java.io.tmpdir"));
        return new File(dir, name).getAbsolutePath();
    }

    private void send(int what, int arg1, Object obj) {
        if (handler != null) {
            Message msg = handler.obtainMessage(what, arg1, downloadType, obj);
            handler.sendMessage(msg);
        }
    }

    @Override
    public void run() {
        String path = resolveSavePath();
        File target = new File(path);
        File part = new File(path + ".part");
        Response response = null;
        try {
            File parent = target.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            Request request = HttpClient.newRequestBuilder(HttpClient.resolveUrl(url)).get().build();
            response = HttpClient.getClient().newCall(request).execute();
            ResponseBody body = response.body();
            // A non-2xx reply fails before the part file is created.
            if (!response.isSuccessful() || body == null) {
                send(MSG_FAILED, 0, path);
                return;
            }
            long total = body.contentLength();
            long done = 0;
            int lastPercent = -1;
            InputStream in = body.byteStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    // contentLength() is -1 when the length is unknown, so no progress is sent
                    // then, and division by zero is avoided.
                    if (total > 0) {
                        // The product stays in long arithmetic; 4096 of 8192 bytes gives 50, and a
                        // repeated percent is not sent again.
                        int percent = (int) (done * 100 / total);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            send(MSG_PROGRESS, percent, path);
                        }
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            // The old target is removed first so that renameTo does not fail on an existing file.
            if (target.exists()) {
                target.delete();
            }
            if (!part.renameTo(target)) {
                send(MSG_FAILED, 0, path);
                return;
            }
            send(MSG_DONE, 100, path);
        } catch (Exception e) {
            HttpClient.logError(e);
            // Drops the partial file after any read, write or network error.
            part.delete();
            send(MSG_FAILED, 0, path);
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }
}
