package com.rensavio.obdario.commonlibrary.account;

import com.rensavio.obdario.commonlibrary.core.UserSession;

/**
 * The logged-in account as the library modules see it.
 */
public class AccountHelper {

    private static final AccountHelper INSTANCE = new AccountHelper();

    private AccountHelper() {
    }

    public static AccountHelper getInstance() {
        return INSTANCE;
    }

    /** The logged-in user's id, "" when nobody is logged in. */
    public String getUserId() {
        return UserSession.getInstance().getUserId();
    }
}
