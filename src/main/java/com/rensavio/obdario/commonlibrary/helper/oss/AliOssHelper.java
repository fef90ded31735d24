package com.rensavio.obdario.commonlibrary.helper.oss;

import android.os.Handler;
import android.os.Looper;

import com.rensavio.android.sdk.utils.log.LogUtils;
import com.rensavio.obdario.commonlibrary.core.UserSession;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * Uploads of media files (photos, videos, voice, long texts) to the cloud object store (Aliyun
 * OSS), and the object keys they are stored under: "&lt;dir&gt;/&lt;user id&gt;/&lt;time&gt;_&lt;file name&gt;".
 * The object store is an outside host that cannot be reached here: every upload reports failure
 * (the synchronous ones return "", the listeners are told onFailure), so callers take their
 * upload-failed path.
 */
public class AliOssHelper {

    private static final String TAG = "AliOssHelper";

    /** The folder of keys built without a folder. */
    private static final String DEFAULT_DIR = "blog";

    private static final AliOssHelper INSTANCE = new AliOssHelper();

    private final Handler main = new Handler(Looper.getMainLooper());

    /**
     * Told how an upload went. Screens name the methods in several ways; each default hands the call
     * on to the other name until one is overridden.
     */
    public interface OssUploadListener {

        default void onSuccess(String objectKey, String url, String path) {
            if (Relay.enter(this, 0)) {
                try {
                    onUploadSuccess(objectKey, url, path);
                } finally {
                    Relay.exit(this, 0);
                }
            }
        }

        default void onUploadSuccess(String objectKey, String url, String path) {
            if (Relay.enter(this, 1)) {
                try {
                    onSuccess(objectKey, url, path);
                } finally {
                    Relay.exit(this, 1);
                }
            }
        }

        default void onFailure(String objectKey, String path) {
            if (Relay.enter(this, 2)) {
                try {
                    onUploadFailed(objectKey, path);
                } finally {
                    Relay.exit(this, 2);
                }
            }
        }

        default void onUploadFailed(String objectKey, String path) {
            if (Relay.enter(this, 3)) {
                try {
                    onFailed(objectKey, path);
                } finally {
                    Relay.exit(this, 3);
                }
            }
        }

        default void onFailed(String objectKey, String path) {
            if (Relay.enter(this, 4)) {
                try {
                    onFailure(objectKey, path);
                } finally {
                    Relay.exit(this, 4);
                }
            }
        }
    }

    /** Same contract as {@link OssUploadListener}. */
    public interface UploadListener extends OssUploadListener {
    }

    /** Stops the hand-on once it has gone round. */
    static final class Relay {
        private static final ThreadLocal<Set<String>> ACTIVE = new ThreadLocal<Set<String>>() {
            @Override
            protected Set<String> initialValue() {
                return new HashSet<>();
            }
        };

        private Relay() {
        }

        static boolean enter(Object listener, int slot) {
            return ACTIVE.get().add(System.identityHashCode(listener) + ":" + slot);
        }

        static void exit(Object listener, int slot) {
            ACTIVE.get().remove(System.identityHashCode(listener) + ":" + slot);
        }
    }

    private AliOssHelper() {
    }

    public static AliOssHelper getInstance() {
        return INSTANCE;
    }

    // ---- keys ----

    /** The file name of a path (the part after the last "/"). */
    public String getObjectName(String path) {
        if (path == null) {
            return "";
        }
        return new File(path).getName();
    }

    /** The key of a file in a folder: dir/userId/time_name. */
    public String buildObjectKey(String dir, String fileNameOrPath) {
        String user = UserSession.getInstance().getUserId();
        return dir + "/" + (user == null || user.isEmpty() ? "0" : user) + "/" + System.currentTimeMillis() + "_" + getObjectName(fileNameOrPath);
    }

    /** The key of a file in the default (blog) folder. */
    public String buildObjectKey(String path) {
        return buildObjectKey(DEFAULT_DIR, path);
    }

    public String buildKey(String dir, String path) {
        return buildObjectKey(dir, path);
    }

    public String buildObjectKeyInDir(String dir, String path) {
        return buildObjectKey(dir, path);
    }

    public String getObjectKey(String dir, String path) {
        return buildObjectKey(dir, path);
    }

    public String buildOssPath(String dir, String path) {
        return buildObjectKey(dir, path);
    }

    public String createFileUrl(String dir, String path) {
        return buildObjectKey(dir, path);
    }

    // ---- uploads ----

    /**
     * Uploads the file under the key and returns its URL, or "" when it failed (always, without
     * the object store).
     */
    public String uploadFile(String type, String objectKey, String path) {
        LogUtils.log(TAG, "object store unreachable, not uploaded: " + type + " " + objectKey);
        return "";
    }

    public String uploadVideoFile(String type, String objectKey, String path) {
        return uploadFile(type, objectKey, path);
    }

    public String uploadVideo(String type, String objectKey, String path) {
        return uploadFile(type, objectKey, path);
    }

    public String uploadImage(String type, String objectKey, String path) {
        return uploadFile(type, objectKey, path);
    }

    /** Uploads in the background; the listener is told the outcome on the main thread. */
    public void uploadFile(String type, final String objectKey, final String path, final OssUploadListener listener) {
        uploadFile(type, objectKey, path);
        if (listener != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailure(objectKey, path);
                }
            });
        }
    }

    /** Uploads the file at path (named fileName) in the background; see the 4-argument uploadFile. */
    public void upload(String type, String path, String fileName, OssUploadListener listener) {
        uploadFile(type, buildObjectKey(type, fileName), path, listener);
    }
}
