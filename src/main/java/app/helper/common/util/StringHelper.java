package app.helper.common.util;

import com.obdario.network.api.HttpClient;

import core.core.core.core.utils.AppUtils;

/**
 * Text and request-parameter helpers of the login screens.
 */
public class StringHelper {

    private StringHelper() {
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder().append(start);
    }

    /** An address on the website: scheme and host prefix, the website domain, then the path. */
    public static String appendToString(StringBuilder sb, String path) {
        return sb.append(AppUtils.getWebsiteUrl()).append(path).toString();
    }

    public static String appendPairToString(StringBuilder sb, String a, String b) {
        return sb.append(a).append(b).toString();
    }

    /** Request parameters starting with the one pair. */
    public static HttpClient.RequestParams2 newParams(String key, String value) {
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.add(key, value);
        return params;
    }
}
