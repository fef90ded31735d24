package com.rensavio.obdario.commonlibrary.helper.oss;

import android.os.Handler;
import android.os.Looper;

import android.text.TextUtils;

import com.obdario.network.api.HttpClient;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.rensavio.obdario.commonlibrary.core.UserSession;

import org.json.JSONObject;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads of media files (photos, videos, voice, long texts) to the object store, and the object
 * keys they are stored under: "&lt;dir&gt;/&lt;user id&gt;/&lt;time&gt;_&lt;file name&gt;". A file is POSTed as
 * a form (fields "key" and "file") to the store's endpoint, and the object's URL is
 * endpoint + "/" + key. The endpoint comes from a setting (system property obdario.oss.url or the
 * stored value oss_url), by default the API server's /media (where its stand-in keeps objects).
 */
public class AliOssHelper {

    private static final String TAG = "AliOssHelper";

    /** System property that sets the object store's endpoint. */
    public static final String PROP_OSS_URL = "obdario.oss.url";
    /** Stored setting (AppHelper) that holds the object store's endpoint. */
    public static final String KEY_OSS_URL = "oss_url";

    /** The folder of keys built without a folder. */
    private static final String DEFAULT_DIR = "blog";

    private static final AliOssHelper INSTANCE = new AliOssHelper();

    private final Handler main = new Handler(Looper.getMainLooper());

    private OkHttpClient client;

    /**
     * Told how an upload went: onSuccess(object key, local path, object URL), onFailure(object
     * key, local path). Screens name the methods in several ways; each default hands the call
     * on to the other name until one is overridden.
     */
    public interface OssUploadListener {

        default void onSuccess(String objectKey, String path, String url) {
            if (Relay.enter(this, 0)) {
                try {
                    onUploadSuccess(objectKey, path, url);
                } finally {
                    Relay.exit(this, 0);
                }
            }
        }

        default void onUploadSuccess(String objectKey, String path, String url) {
            if (Relay.enter(this, 1)) {
                try {
                    onSuccess(objectKey, path, url);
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

    /** The object store's endpoint, without a trailing slash. */
    public static String getEndpoint() {
        String url = System.getProperty(PROP_OSS_URL);
        if (TextUtils.isEmpty(url)) {
            url = AppHelper.getString(KEY_OSS_URL, "");
        }
        if (TextUtils.isEmpty(url)) {
            url = HttpClient.getApiUrl() + "/media";
        }
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    private synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    /**
     * Uploads the file under the key (on the calling thread) and returns its URL, or "" when it
     * failed.
     */
    public String uploadFile(String type, String objectKey, String path) {
        File file = new File(path == null ? "" : path);
        if (TextUtils.isEmpty(objectKey) || !file.isFile()) {
            LogUtils.log(TAG, "nothing to upload: " + type + " " + objectKey + " " + path);
            return "";
        }
        String endpoint = getEndpoint();
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("key", objectKey)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        try (Response response = client().newCall(new Request.Builder().url(endpoint).post(body).build()).execute()) {
            String answer = response.body() == null ? "" : response.body().string();
            // The store answers a refusal with a non-2xx status or, like the API server, an errno.
            if (response.isSuccessful() && (!answer.trim().startsWith("{") || new JSONObject(answer).optInt("errno", 0) == 0)) {
                return endpoint + "/" + objectKey;
            }
            LogUtils.log(TAG, "upload refused: " + objectKey + " " + response.code() + " " + answer);
        } catch (Exception e) {
            LogUtils.log(TAG, "upload failed: " + objectKey + " " + e);
        }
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
    public void uploadFile(final String type, final String objectKey, final String path, final OssUploadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String url = uploadFile(type, objectKey, path);
                if (listener != null) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (url.isEmpty()) {
                                listener.onFailure(objectKey, path);
                            } else {
                                listener.onSuccess(objectKey, path, url);
                            }
                        }
                    });
                }
            }
        }, TAG).start();
    }

    /** Uploads the file at path under the object key in the background; see the 4-argument uploadFile. */
    public void upload(String type, String objectKey, String path, OssUploadListener listener) {
        uploadFile(type, objectKey, path, listener);
    }
}
