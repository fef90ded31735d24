/*
 * Asynchronous requests over OkHttp: the callback gets the raw okhttp3 Response on OkHttp's own
 * thread. URLs are mapped onto the API base like HttpClient's, and the same common parameters and
 * headers are sent.
 */
package com.obdario.network.api;

import java.io.File;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class HttpClient2 {

    /** API path that stores the user's avatar from an already uploaded image URL. */
    public static final String PATH_SET_AVATAR_URL = "/setAvatarUrl";
    /** API path that takes an avatar image file and stores it as the user's avatar. */
    public static final String PATH_SET_AVATAR = "/setAvatar";
    /** API path that takes an image file and answers its stored URL. */
    public static final String PATH_UPLOAD_FILE = "/uploadFile";

    /** GETs the URL (with the common parameters) and reports the reply to the callback. */
    public static void request(String url, Callback callback) {
        okhttp3.HttpUrl httpUrl = okhttp3.HttpUrl.parse(HttpClient.resolveUrl(url));
        if (httpUrl == null) {
            throw new IllegalArgumentException("bad url: " + url);
        }
        okhttp3.HttpUrl.Builder b = httpUrl.newBuilder();
        for (java.util.Map.Entry<String, String> e : HttpClient.getCommonParams().entrySet()) {
            if (httpUrl.queryParameter(e.getKey()) == null) {
                b.addQueryParameter(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        Request request = HttpClient.newRequestBuilder(b.build().toString()).get().build();
        HttpClient.getClient().newCall(request).enqueue(callback);
    }

    /** POSTs the parameters to the URL and reports the reply to the callback. */
    public static void request(String url, HttpClient.RequestParams params, Callback callback) {
        post(url, params, callback);
    }

    /** POSTs the parameters (and the common ones) as a form to the URL. */
    public static void post(String url, HttpClient.RequestParams params, Callback callback) {
        Request request = HttpClient.newRequestBuilder(HttpClient.resolveUrl(url))
                .post(HttpClient.formBody(params)).build();
        HttpClient.getClient().newCall(request).enqueue(callback);
    }

    /** Stores an uploaded image URL as the user's avatar. */
    public static void postAvatarUrl(String avatarUrl, Callback callback) {
        HttpClient.RequestParams params = new HttpClient.RequestParams();
        params.put("avatar", avatarUrl);
        post(PATH_SET_AVATAR_URL, params, callback);
    }

    /** Sets the picture already put on the object store (its URL, as the upload hands it on) as the user's avatar. */
    public static void setAvatar(String url, Callback callback) {
        postAvatarUrl(url, callback);
    }

    /** Uploads a local file; the reply names its stored URL. */
    public static void uploadFile(String path, Callback callback) {
        postFile(PATH_UPLOAD_FILE, "file", path, callback);
    }

    private static void postFile(String apiPath, String field, String path, Callback callback) {
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (java.util.Map.Entry<String, String> e : HttpClient.getCommonParams().entrySet()) {
            multipart.addFormDataPart(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        File file = new File(path == null ? "" : path);
        if (file.isFile()) {
            multipart.addFormDataPart(field, file.getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), file));
        } else {
            multipart.addFormDataPart(field, "");
        }
        Request request = HttpClient.newRequestBuilder(HttpClient.resolveUrl(apiPath))
                .post(multipart.build()).build();
        HttpClient.getClient().newCall(request).enqueue(callback);
    }
}
