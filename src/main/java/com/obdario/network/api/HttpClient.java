/*
 * The app's synchronous HTTP layer over OkHttp. Every API call of ApiRequestFactory goes through
 * execute(), which sends the common parameters and headers and returns the reply as an HttpResult.
 * Hosts are never fixed: the API base URL comes from a setting (system property obdario.api.url or
 * the stored value api_url), by default this machine, and absolute URLs on the app's own web domain
 * (for example https://user.<domain>/login.php) are mapped onto that base as /user/login.php.
 */
package com.obdario.network.api;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.obdario.control.init.ApplicationBase;
import com.rensavio.android.sdk.util.AppHelper;
import com.weihua.tools.SharePreferenceHelp;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class HttpClient {
    private static final String TAG = "HttpClient";

    /** System property that overrides the API base URL. */
    public static final String PROP_API_URL = "obdario.api.url";
    /** Stored setting (AppHelper) that holds the API base URL. */
    public static final String KEY_API_URL = "api_url";
    /** API base URL used when no setting is present: a server on this machine. */
    public static final String DEFAULT_API_URL = "http://127.0.0.1:8080";
    /** System property that overrides the app's web domain. */
    public static final String PROP_DOMAIN = "obdario.domain";
    /** Stored setting that holds the web domain; RealmNameTask refreshes it from the server. */
    public static final String KEY_DOMAIN = "baseUrl";
    /** Web domain used when no setting is present. */
    public static final String DEFAULT_DOMAIN = "localhost";

    private static final int CONNECT_TIMEOUT_SECONDS = 20;
    private static final int READ_TIMEOUT_SECONDS = 25;

    private static OkHttpClient sClient;

    /**
     * The reply of one request. The callers read it under two sets of names, so each value is
     * kept under both: success/isSuccess (the request reached the server and got a reply),
     * code/statusCode (HTTP status) and content/body/data (the reply text); the Kotlin
     * callers read RequestStatus and ServerCallBackInfo.
     */
    public static class HttpResult {
        public Boolean success;
        public boolean isSuccess;
        public int code;
        public int statusCode;
        public String content;
        public String body;
        public String data;
        /** Kotlin callers' names for success and the reply text. */
        public boolean RequestStatus;
        public String ServerCallBackInfo;

        public HttpResult() {
        }

        public HttpResult(boolean success, int code, String text) {
            this.success = success;
            this.isSuccess = success;
            this.code = code;
            this.statusCode = code;
            this.content = text;
            this.body = text;
            this.data = text;
            this.RequestStatus = success;
            this.ServerCallBackInfo = text;
        }
    }

    /** The errno envelope of a reply: errno read from the JSON, body the whole reply text. */
    public static class NetResponse {
        public int errno;
        public String body;
        public String content;

        public static NetResponse parse(String data, int defaultErrno) {
            NetResponse response = new NetResponse();
            response.errno = defaultErrno;
            response.body = decode(data);
            if (!TextUtils.isEmpty(response.body)) {
                try {
                    JSONObject json = new JSONObject(response.body);
                    response.errno = json.optInt("errno", defaultErrno);
                    response.content = json.optString("content", null);
                } catch (Exception e) {
                    // Not JSON: errno keeps the given default.
                }
            }
            return response;
        }
    }

    /** Form parameters of a request, in insertion order. */
    public static class RequestParams extends LinkedHashMap<String, String> {
        public RequestParams() {
        }

        public RequestParams add(String key, String value) {
            put(key, value);
            return this;
        }
    }

    /** Form parameters of the asynchronous HttpClient2 requests. */
    public static class RequestParams2 extends RequestParams {
        public RequestParams2() {
        }

        @Override
        public RequestParams2 add(String key, String value) {
            put(key, value);
            return this;
        }
    }

    static synchronized OkHttpClient getClient() {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder()
                    .connectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .readTimeout(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .writeTimeout(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .build();
        }
        return sClient;
    }

    private static String readSetting(String property, String key, String defaultValue) {
        String value = System.getProperty(property);
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        try {
            value = AppHelper.getString(key, "");
        } catch (Exception e) {
            value = null;
        }
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    /** The API base URL, without a trailing slash. */
    public static String getApiUrl() {
        String url = readSetting(PROP_API_URL, KEY_API_URL, DEFAULT_API_URL);
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    /** The app's web domain (host name without scheme), e.g. for "https://user." + domain. */
    public static String getDomain() {
        return readSetting(PROP_DOMAIN, KEY_DOMAIN, DEFAULT_DOMAIN);
    }

    /**
     * Maps a URL onto the API base: a path ("/x") is appended to it, and an absolute URL on the
     * web domain (sub.domain/x) becomes base/sub/x. Any other URL is returned unchanged.
     */
    public static String resolveUrl(String url) {
        if (url == null) {
            return getApiUrl();
        }
        if (url.startsWith("/")) {
            return getApiUrl() + url;
        }
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            return url;
        }
        String host = parsed.host();
        String domain = getDomain();
        String prefix;
        if (host.equals(domain)) {
            prefix = "";
        } else if (host.endsWith("." + domain)) {
            prefix = "/" + host.substring(0, host.length() - domain.length() - 1);
        } else {
            return url;
        }
        String query = parsed.encodedQuery();
        return getApiUrl() + prefix + parsed.encodedPath() + (query == null ? "" : "?" + query);
    }

    /** The user agent sent with every request and web page: app, OS and device. */
    public static String getUserAgent() {
        return "obdario/" + getAppVersion() + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }

    private static String getAppVersion() {
        try {
            return ApplicationBase.instance.getPackageManager()
                    .getPackageInfo(ApplicationBase.instance.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "0";
        }
    }

    static String getUserId() {
        try {
            return SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
        } catch (Exception e) {
            return "";
        }
    }

    static String getToken() {
        try {
            return SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("token");
        } catch (Exception e) {
            return "";
        }
    }

    /** The parameters every API request carries. */
    static Map<String, String> getCommonParams() {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("userid", nullToEmpty(getUserId()));
        params.put("token", nullToEmpty(getToken()));
        params.put("version", getAppVersion());
        params.put("platform", "android");
        return params;
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    static Request.Builder newRequestBuilder(String url) {
        return new Request.Builder().url(url)
                .header("User-Agent", getUserAgent())
                .header("X-API-UA", getUserAgent())
                .header("X-API-TOKEN", nullToEmpty(getToken()));
    }

    static RequestBody formBody(Map<String, String> params) {
        FormBody.Builder form = new FormBody.Builder();
        Map<String, String> all = getCommonParams();
        if (params != null) {
            all.putAll(params);
        }
        for (Map.Entry<String, String> e : all.entrySet()) {
            if (e.getKey() != null && e.getKey().length() > 0) {
                form.add(e.getKey(), nullToEmpty(e.getValue()));
            }
        }
        return form.build();
    }

    /**
     * Sends one request and waits for the reply. post false makes a GET with the parameters in
     * the query string. A transport failure gives success false, code 0 and the error text.
     */
    public HttpResult execute(String url, RequestParams params, boolean post) {
        String target = resolveUrl(url);
        Request request;
        try {
            if (post) {
                request = newRequestBuilder(target).post(formBody(params)).build();
            } else {
                HttpUrl httpUrl = HttpUrl.parse(target);
                if (httpUrl == null) {
                    return new HttpResult(false, 0, "bad url: " + target);
                }
                HttpUrl.Builder b = httpUrl.newBuilder();
                Map<String, String> all = getCommonParams();
                if (params != null) {
                    all.putAll(params);
                }
                for (Map.Entry<String, String> e : all.entrySet()) {
                    if (e.getKey() != null && e.getKey().length() > 0) {
                        b.addQueryParameter(e.getKey(), nullToEmpty(e.getValue()));
                    }
                }
                request = newRequestBuilder(b.build().toString()).get().build();
            }
        } catch (IllegalArgumentException e) {
            return new HttpResult(false, 0, String.valueOf(e.getMessage()));
        }
        return call(request);
    }

    static HttpResult call(Request request) {
        Response response = null;
        try {
            response = getClient().newCall(request).execute();
            ResponseBody body = response.body();
            String text = body == null ? "" : decode(body.string());
            return new HttpResult(true, response.code(), text);
        } catch (IOException e) {
            logError(e);
            return new HttpResult(false, 0, String.valueOf(e.getMessage()));
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    /** POSTs the parameters to an API path (or URL) and waits for the reply. */
    public static HttpResult post(String path, RequestParams params) {
        return new HttpClient().execute(path, params, true);
    }

    /** GETs an API path (or URL) with the parameters in the query and waits for the reply. */
    public static HttpResult get(String path, RequestParams params) {
        return new HttpClient().execute(path, params, false);
    }

    /** POSTs the parameters and one file as multipart form data and waits for the reply. */
    public static HttpResult upload(String path, RequestParams params, String fileField, File file) {
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        Map<String, String> all = getCommonParams();
        if (params != null) {
            all.putAll(params);
        }
        for (Map.Entry<String, String> e : all.entrySet()) {
            if (e.getKey() != null && e.getKey().length() > 0) {
                multipart.addFormDataPart(e.getKey(), nullToEmpty(e.getValue()));
            }
        }
        if (file == null || !file.isFile()) {
            return new HttpResult(false, 0, "file not found: " + file);
        }
        multipart.addFormDataPart(fileField, file.getName(),
                RequestBody.create(MediaType.parse("application/octet-stream"), file));
        return call(newRequestBuilder(resolveUrl(path)).post(multipart.build()).build());
    }

    /** Adds the common parameters and headers to an xUtils request and maps its URL. */
    public static void addCommonParams(org.xutils.http.RequestParams params) {
        setupParams(params);
        for (Map.Entry<String, String> e : getCommonParams().entrySet()) {
            params.addBodyParameter(e.getKey(), e.getValue());
        }
    }

    /** Maps an xUtils request's URL onto the API base and sets the app's headers and timeouts. */
    public static void setupParams(org.xutils.http.RequestParams params) {
        params.setUri(resolveUrl(params.getUri()));
        params.addHeader("User-Agent", getUserAgent());
        params.addHeader("X-API-UA", getUserAgent());
        params.addHeader("X-API-TOKEN", nullToEmpty(getToken()));
        params.setConnectTimeout(CONNECT_TIMEOUT_SECONDS * 1000);
        params.setReadTimeout(READ_TIMEOUT_SECONDS * 1000);
    }

    /** Logs a failed xUtils request, with the HTTP status when the server answered. */
    public static void handleError(Throwable ex) {
        if (ex instanceof org.xutils.ex.HttpException) {
            org.xutils.ex.HttpException he = (org.xutils.ex.HttpException) ex;
            Log.w(TAG, "http error " + he.getCode() + ": " + he.getResult());
        } else {
            logError(ex);
        }
    }

    /** Logs a request error. */
    public static void logError(Throwable ex) {
        Log.w(TAG, "request failed", ex);
    }

    /** Logs an unexpected exception of a request callback. */
    public static void reportException(Throwable ex) {
        Log.e(TAG, "request callback failed", ex);
    }

    /**
     * Cleans a reply text before parsing: null becomes "", and a byte-order mark and leading
     * whitespace are removed.
     */
    public static String decode(String text) {
        if (text == null) {
            return "";
        }
        String s = text;
        if (s.length() > 0 && s.charAt(0) == '\uFEFF') {
            s = s.substring(1);
        }
        return s.trim();
    }

    /** Same as decode, for the asynchronous callers. */
    public static String decodeResponse(String text) {
        return decode(text);
    }
}
