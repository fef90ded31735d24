/*
 * Process-wide session holder reached through getInstance, keeping login identity, cached paths
 * and per-session flags. The user id and token live in ConfigManager under fixed keys: getters
 * re-read them there and setters write them there, so the fields only mirror the stored values.
 * Nickname, sync time and the flags live in memory only and are lost with the process. logout
 * resets the stored id and token along with several in-memory fields.
 */
package com.rensavio.obdario.commonlibrary.core;

import android.content.Context;
import android.os.Environment;

import app.helper.CommonHelper;
import com.rensavio.android.sdk.app.base.AppContext;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.bean.NewchatTopMessage;
import com.rensavio.obdario.commonlibrary.config.ConfigManager;

public class UserSession {

    /**
     * volatile lets the double-checked creation in getInstance publish a fully built object to
     * other threads.
     */
    private volatile static UserSession instance = null;

    private String userToken;
    private String userId;
    private String userNickname;

    private boolean loggedInFlag = false;
    /**
     * Static and separate from loggedInFlag; no method here reads or writes it, and isLoggedIn
     * reports only loggedInFlag.
     */
    public static boolean loggedIn;
    private String filesDirPath;
    private String dataDirPath;
    private long lastSyncTime = 0;//last sync time
    private int state = 1;
    private int type = 0;
    private String dbPath = "";
    private NewchatTopMessage topMessage;
    private String chatMode = "1";
    private boolean enabled = true;
    private boolean showDialog;
    private int signState;
    private boolean audioStopOnPause;

    public static UserSession getInstance() {
        if (instance == null) {
            synchronized (UserSession.class) {
                if (instance == null)
                    instance = new UserSession();
            }
        }

        return instance;
    }

    public void setTopMessage(NewchatTopMessage topMessage) {
        this.topMessage = topMessage;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setChatMode(String chatMode) {
        this.chatMode = chatMode;
    }

    public String getDbPath() {
        // Cached after the first build; for user id "42" the path becomes "42_users.db". setUserId
        // with a non-empty id replaces the cache, and logout clears it.
        if (AppHelper.isNullOrEmptyString(dbPath)) {
            String dbFileName = CommonHelper.concatPair(getUserId(), "_users.db");
            dbPath = dbFileName;
        }
        return dbPath;
    }

    public String getChatMode() {
        return chatMode;
    }

    public String getUserId() {
        // Re-read from ConfigManager on every call, overwriting the field, so the result is ""
        // when no id is stored.
        userId = ConfigManager.getInstance().getString("common_key_login_user_id", "");
        return userId;
    }

    public String getUserToken() {
        userToken = ConfigManager.getInstance().getString("common_key_login_user_token", "");
        return userToken;
    }

    public NewchatTopMessage getTopMessage() {
        return topMessage;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public long getLastSyncTime() {
        return lastSyncTime;
    }

    public int getState() {
        return state;
    }

    public boolean isLoggedIn() {
        return loggedInFlag;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Clears the sync time, the login flag, the stored id and token, the cached database path and
     * the nickname; state, type, chat mode and the other flags keep their values.
     */
    public void logout() {
        this.lastSyncTime = 0;
        this.loggedInFlag = false;

        ConfigManager.getInstance().putString("common_key_login_user_id", "");
        setUserId("");
        setUserToken("");
        dbPath = "";
        userNickname = "";
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getType() {
        return type;
    }

    public void setUserId(String userId) {

        // Only a non-empty id also sets the database path; an empty id stores "" and leaves dbPath
        // as it was.
        if(AppHelper.isNotEmpty(userId)) {
            ConfigManager.getInstance().putString("common_key_login_user_id", userId);
            dbPath = userId + "_users.db";
        }
        else
            ConfigManager.getInstance().putString("common_key_login_user_id", "");

        this.userId = userId;
    }

    public void setUserToken(String safeToken) {
        // Stored as given, without the empty check that setUserId applies.
        ConfigManager.getInstance().putString("common_key_login_user_token", safeToken);

        this.userToken = safeToken;
    }

    public String getDataDir() {

        if (AppHelper.isNullOrEmptyString(dataDirPath)) {
            // Computed once from the external storage root, for example
            // "/storage/emulated/0/obdario".
            dataDirPath = Environment.getExternalStorageDirectory() + "/obdario";
        }

        return dataDirPath;
    }

    public void setUserNickname(String nickname) {
        this.userNickname = nickname;
    }

    /**
     * ctx is not used; only the in-memory flag is cleared.
     */
    public void resetLoggedIn(Context ctx) {
        this.loggedInFlag = false;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedInFlag = loggedIn;
    }

    public void setLastSyncTime(long lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }

    public String getFilesDir() {
        if (AppHelper.isNullOrEmptyString(filesDirPath)) {
            // Needs AppContext.context to be set; the path is cached after the first call that
            // returns a non-empty value.
            filesDirPath = AppContext.context.getFilesDir().toString();
        }
        return filesDirPath;
    }

    /** Same as {@link #getUserToken()}. */
    public String getToken() {
        return getUserToken();
    }

    /** Same as {@link #setUserToken(String)}. */
    public void setToken(String token) {
        setUserToken(token);
    }

    /** Same as {@link #getUserId()}. */
    public String getUserid() {
        return getUserId();
    }

    /** Whether a dialog of the session (e.g. the sign-in reminder) may be shown now. */
    public boolean isShowDialog() {
        return showDialog;
    }

    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }

    /** Today's sign-in state of the user. */
    public int getSignState() {
        return signState;
    }

    public void setSignState(int signState) {
        this.signState = signState;
    }

    /** Whether playing audio stops when the screen pauses. */
    public boolean isAudioStopOnPause() {
        return audioStopOnPause;
    }

    public void setAudioStopOnPause(boolean audioStopOnPause) {
        this.audioStopOnPause = audioStopOnPause;
    }
}
