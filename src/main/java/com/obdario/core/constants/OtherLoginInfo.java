/*
 * Profile handed over by the last third-party sign-in (QQ, WeChat, Weibo), used to prefill the
 * registration page. Empty until such a sign-in happened in this process.
 */
package com.obdario.core.constants;

public class OtherLoginInfo {

    public static String nickname = "";
    /** As the provider gives it: "m"/"f", "1"/"2" or the written word. */
    public static String gender = "";
    public static String avatar = "";
}
