package com.obdario.account.login;

import com.obdario.control.init.ApplicationBase;

/**
 * The signed-in account's settings the login answer reported.
 */
public final class AccountManager {

    private static final AccountManager instance = new AccountManager();

    private AccountManager() {
    }

    public static AccountManager getInstance() {
        return instance;
    }

    /**
     * True when the account has no password yet (the login answer's "isblank" is 1, e.g. after a
     * sign-in by SMS code or a third party), so the settings offer "set password".
     */
    public boolean isPasswordUnset() {
        return ApplicationBase.defaultPrefs != null && ApplicationBase.defaultPrefs.getInt("isblank", 0) == 1;
    }
}
