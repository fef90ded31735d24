package com.obdario.loginmodule.manager;

import android.text.TextUtils;

import com.rensavio.obdario.commonlibrary.config.ConfigManager;

/**
 * Holds the state of the login and registration flow: the agreement switch and check box sent by
 * the server, the user's agreement, the registration step and what each step entered (gender,
 * nickname, birthday, avatar), the password length rules and the avatar popup times.
 * Everything is kept in ConfigManager under "login_KEY_" keys, so it outlives the process.
 */
public class LoginModuleManager {

    private static final String KEY_CHECKBOX_CHECK      = "login_KEY_CHECKBOX_CHECK";
    private static final String KEY_CHECKBOX_SHOW       = "login_KEY_CHECKBOX_SHOW";
    private static final String KEY_AGREED              = "login_KEY_AGREEMENT_AGREED";
    private static final String KEY_REGISTER_STEP       = "login_KEY_REGISTER_STEP";
    private static final String KEY_GENDER              = "login_KEY_REGISTER_INFO_GENDER";
    private static final String KEY_NICKNAME            = "login_KEY_REGISTER_INFO_NICKNAME";
    private static final String KEY_CACHE_NICKNAME      = "login_KEY_REGISTER_INFO_CACHE_NICKNAME";
    private static final String KEY_BIRTHDAY            = "login_KEY_REGISTER_INFO_SUBMITTED_BIRTHDAY";
    private static final String KEY_CACHE_BIRTHDAY      = "login_KEY_REGISTER_INFO_BIRTHDAY";
    private static final String KEY_CACHE_AGE           = "login_KEY_REGISTER_INFO_AGE";
    private static final String KEY_INVITECODE          = "login_KEY_REGISTER_INFO_INVITECODE";
    private static final String KEY_AVATAR              = "login_KEY_REGISTER_INFO_AVATAR";
    private static final String KEY_AVATAR_LARGE        = "login_KEY_REGISTER_INFO_AVATAR_LARGE";
    private static final String KEY_UPLOADED_AVATARS    = "login_KEY_UPLOADED_AVATARS";
    private static final String KEY_UPLOAD_POPUP_TIME   = "login_KEY_UPLOAD_POPUP_TIME_";
    private static final String KEY_LOGIN_OUT_PWD       = "login_KEY_LOGIN_OUT_PWD";
    private static final String KEY_PWD_MIN             = "login_KEY_PWD_MIN";
    private static final String KEY_PWD_MAX             = "login_KEY_PWD_MAX";
    private static final String KEY_SUB_TITLE           = "login_KEY_CONFIG_SUB_TITLE";

    /** Password length used when the server sent no rule. */
    private static final int DEFAULT_MIN_PASSWORD_LENGTH = 6;
    private static final int DEFAULT_MAX_PASSWORD_LENGTH = 16;

    private static volatile LoginModuleManager sInstance;

    private LoginModuleManager() {
    }

    public static LoginModuleManager getInstance() {
        if (sInstance == null) {
            synchronized (LoginModuleManager.class) {
                if (sInstance == null) {
                    sInstance = new LoginModuleManager();
                }
            }
        }
        return sInstance;
    }

    private static ConfigManager config() {
        return ConfigManager.getInstance();
    }

    private static String emptyIfNull(String value) {
        return value == null ? "" : value;
    }

    // ---- agreement ----

    /** "check" of the server's checkbox config: "1" when the agreement box starts ticked. */
    public void setCheckboxCheck(String check) {
        config().putString(KEY_CHECKBOX_CHECK, emptyIfNull(check));
    }

    /** "show" of the server's checkbox config: "1" when the agreement box is shown. */
    public void setCheckboxShow(String show) {
        config().putString(KEY_CHECKBOX_SHOW, emptyIfNull(show));
    }

    /** "1" when the login page gates on the user agreement. */
    public String getAgreementSwitch() {
        return config().getString(KEY_CHECKBOX_SHOW, "");
    }

    /** Same switch, as read by the third-party login view. */
    public String getShowLoginAgreement() {
        return getAgreementSwitch();
    }

    /** Whether the agreement box starts ticked. */
    public boolean isDefaultChecked() {
        return "1".equals(config().getString(KEY_CHECKBOX_CHECK, ""));
    }

    public boolean isAgreed() {
        return config().getBoolean(KEY_AGREED, false);
    }

    public boolean isAgreementChecked() {
        return isAgreed();
    }

    public void setAgreed(boolean agreed) {
        config().putBoolean(KEY_AGREED, agreed);
    }

    // ---- password rules ----

    public int getMinPasswordLength() {
        return parseInt(config().getString(KEY_PWD_MIN, ""), DEFAULT_MIN_PASSWORD_LENGTH);
    }

    public int getMaxPasswordLength() {
        return parseInt(config().getString(KEY_PWD_MAX, ""), DEFAULT_MAX_PASSWORD_LENGTH);
    }

    private static int parseInt(String value, int fallback) {
        if (TextUtils.isEmpty(value)) {
            return fallback;
        }
        try {
            int parsed = Integer.parseInt(value.trim());
            return parsed > 0 ? parsed : fallback;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** True while the account was made by SMS code and has no login password yet. */
    public boolean isPasswordNotSet() {
        return config().getBoolean(KEY_LOGIN_OUT_PWD, false);
    }

    /** Text shown under the title of the login screens. */
    public String getLogoUrl() {
        return config().getString(KEY_SUB_TITLE, "");
    }

    // ---- registration ----

    /** The last finished registration step ("1" gender, "2" nickname, "3" photo). */
    public void setRegisterStep(String step) {
        config().putString(KEY_REGISTER_STEP, emptyIfNull(step));
    }

    public String getGender() {
        return config().getString(KEY_GENDER, "");
    }

    public void setGender(String gender) {
        config().putString(KEY_GENDER, emptyIfNull(gender));
    }

    /** Nickname accepted by the server. */
    public String getNickname() {
        return config().getString(KEY_NICKNAME, "");
    }

    public void setNickname(String nickname) {
        config().putString(KEY_NICKNAME, emptyIfNull(nickname));
    }

    /** Birthday accepted by the server. */
    public String getBirthday() {
        return config().getString(KEY_BIRTHDAY, "");
    }

    public void setBirthday(String birthday) {
        config().putString(KEY_BIRTHDAY, emptyIfNull(birthday));
    }

    /** Nickname typed on the nickname step, kept while the user moves between steps. */
    public String getCacheRegisterNickName() {
        return config().getString(KEY_CACHE_NICKNAME, "");
    }

    public void setCacheRegisterNickName(String nickName) {
        config().putString(KEY_CACHE_NICKNAME, emptyIfNull(nickName));
    }

    /** Birthday picked on the nickname step (the step stores it itself on pause). */
    public String getCacheRegisterBirthDay() {
        return config().getString(KEY_CACHE_BIRTHDAY, "");
    }

    /** Age known before registration (e.g. from the third-party account), or "". */
    public String getCacheRegisterAge() {
        return config().getString(KEY_CACHE_AGE, "");
    }

    public String getAvatar() {
        return config().getString(KEY_AVATAR, "");
    }

    /** Records an avatar that has been uploaded for this user. */
    public void setAvatar(String avatar) {
        config().putString(KEY_AVATAR, emptyIfNull(avatar));
        rememberUploadedAvatar(avatar);
    }

    /**
     * The large avatar returned by the upload. The registration steps check getAvatar, so it is
     * also kept there when no small avatar is known yet.
     */
    public void setAvatarLarge(String avatarLarge) {
        config().putString(KEY_AVATAR_LARGE, emptyIfNull(avatarLarge));
        if (TextUtils.isEmpty(getAvatar())) {
            config().putString(KEY_AVATAR, emptyIfNull(avatarLarge));
        }
        rememberUploadedAvatar(avatarLarge);
    }

    private void rememberUploadedAvatar(String avatar) {
        if (TextUtils.isEmpty(avatar) || hasUploadedAvatar(avatar)) {
            return;
        }
        String uploaded = config().getString(KEY_UPLOADED_AVATARS, "");
        config().putString(KEY_UPLOADED_AVATARS, uploaded + avatar + "\n");
    }

    /** Whether this avatar URL was recorded as uploaded by the user. */
    public boolean hasUploadedAvatar(String avatar) {
        if (TextUtils.isEmpty(avatar)) {
            return false;
        }
        String uploaded = config().getString(KEY_UPLOADED_AVATARS, "");
        for (String url : uploaded.split("\n")) {
            if (avatar.equals(url)) {
                return true;
            }
        }
        return false;
    }

    /** Time in ms the upload-avatar popup was last shown to this user, 0 if never. */
    public long getLastPopupTime(String userId) {
        return config().getLong(KEY_UPLOAD_POPUP_TIME + emptyIfNull(userId), 0L);
    }

    public void saveUploadPopupTime(String userId) {
        config().putLong(KEY_UPLOAD_POPUP_TIME + emptyIfNull(userId), System.currentTimeMillis());
    }

    /** Forgets what the registration steps entered, once registration is done. */
    public void clear() {
        config().putString(KEY_REGISTER_STEP, "");
        config().putString(KEY_GENDER, "");
        config().putString(KEY_NICKNAME, "");
        config().putString(KEY_BIRTHDAY, "");
        config().putString(KEY_CACHE_NICKNAME, "");
        config().putString(KEY_CACHE_BIRTHDAY, "");
        config().putString(KEY_CACHE_AGE, "");
        config().putString(KEY_INVITECODE, "");
        config().putString(KEY_AVATAR, "");
        config().putString(KEY_AVATAR_LARGE, "");
    }

    /** Logging out in the middle of registration: drops the entered data and the agreement. */
    public void clearLoginInfo() {
        clear();
        setAgreed(false);
    }
}
