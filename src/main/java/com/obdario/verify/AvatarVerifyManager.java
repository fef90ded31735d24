package com.obdario.verify;

import com.rensavio.android.sdk.util.AppHelper;

/**
 * Which avatar verification the server asks for (avatar_verify_type of the init config). The type
 * is kept in the preferences, so it holds until the next config; "1" turns on the new
 * verification page.
 */
public class AvatarVerifyManager {
    private static final String KEY_VERIFY_TYPE = "avatar_verify_type";
    private static final AvatarVerifyManager INSTANCE = new AvatarVerifyManager();

    private AvatarVerifyManager() {
    }

    public static AvatarVerifyManager getInstance() {
        return INSTANCE;
    }

    /**
     * Stores the verification type from the config.
     */
    public void setVerifyType(String verifyType) {
        AppHelper.putString(KEY_VERIFY_TYPE, AppHelper.nullToEmpty(verifyType));
    }

    /**
     * True when the config asked for the new avatar verification.
     */
    public boolean isNewVerifyEnabled() {
        return "1".equals(AppHelper.getString(KEY_VERIFY_TYPE, ""));
    }
}
