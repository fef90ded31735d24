package app.base.net.host.domain;

import core.core.core.core.utils.AppUtils;

/**
 * The website domain the app's web pages are on (from the server configuration).
 */
public class DomainHelper {

    private DomainHelper() {
    }

    public static String getWebsiteUrl() {
        return AppUtils.getWebsiteUrl();
    }
}
