/*
 * Holds the app's storage directories and help page addresses as values computed once, when the
 * class or its nested interface is first initialized. The directories derive from UserSession's
 * files directory and the addresses from AppUtils.getWebsiteUrl, so both must be ready before
 * first access.
 */
package com.rensavio.obdario.commonlibrary.core;

import app.helper.CommonHelper;
import core.core.core.core.utils.AppUtils;

public final class StoragePaths {

    /**
     * files dir
     */
    public static final String baseDir = UserSession.getInstance().getFilesDir();

    /**
     * Unlike the other paths this field is not final; its builder receives baseDir with
     * "/dynampic" and then baseDir with "/authenticity".
     */
    public static String authenticityDir = CommonHelper.appendTwoAndReturn(CommonHelper.appendTwoStrings(new StringBuilder(), baseDir, "/dynampic"), baseDir, "/authenticity");

    public final static String imagesDir = CommonHelper.appendTwoAndReturn(new StringBuilder(), baseDir, "/dynampic/images");

    public final static String videoDir = CommonHelper.appendTwoAndReturn(new StringBuilder(), baseDir, "/dynampic/video");

    /**
     * Interface fields are implicitly public static final, so each address is built once, when
     * HelpUrls is first used.
     */
    public interface HelpUrls {
        String huaweiHelpUrl = CommonHelper.newBuilderFrom("https://m.")
                .append(AppUtils.getWebsiteUrl()).append("/help/huawei")
                .toString();
        String xiaomiHelpUrl = buildXiaomiHelpUrl();

        // The meitu address is built but discarded; the xiaomi address is returned.
        private static String buildXiaomiHelpUrl() {
            CommonHelper.newBuilderFrom("https://m.")
                    .append(AppUtils.getWebsiteUrl()).append("/help/meitu")
                    .toString();
            return "https://m." + AppUtils.getWebsiteUrl() + "/help/xiaomi";
        }

        String meizuHelpUrl = CommonHelper.newBuilderFrom("https://m.")
                .append(AppUtils.getWebsiteUrl()).append("/help/meizu")
                .toString();
        String oppoHelpUrl = CommonHelper.newBuilderFrom("https://m.")
                .append(AppUtils.getWebsiteUrl()).append("/help/oppo")
                .toString();
        String vivoHelpUrl = CommonHelper.newBuilderFrom("https://m.")
                .append(AppUtils.getWebsiteUrl()).append("/help/vivo")
                .toString();
        String universalModelsHelpUrl = CommonHelper.newBuilderFrom("https://m.")
                .append(AppUtils.getWebsiteUrl()).append("/help/universal_models")
                .toString();
        String appealUrl = CommonHelper.newBuilderFrom("https://m.")
                .append(AppUtils.getWebsiteUrl()).append("/activity/2021/appeal/index.php")
                .toString();

        String adAuthenHelpUrl = CommonHelper.newBuilderFrom("http://m.")
                .append(AppUtils.getWebsiteUrl()).append("/help/ad_authen/")
                .toString();
    }
}
