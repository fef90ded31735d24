package com.obdario.network.common;

/**
 * The profile a third-party sign-in (QQ, WeChat) returned, kept for the registration screens:
 * nickname, gender and avatar URL. Empty until such a sign-in succeeds.
 */
public class OtherLoginInfo {
    public static String nickname;
    public static String gender;
    public static String avatar;
}
