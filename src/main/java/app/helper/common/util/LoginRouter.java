package app.helper.common.util;

import app.helper.GiftCheckHelper;

/**
 * Where a user goes after logging in when the profile is still blank: the registration wizard.
 */
public class LoginRouter {

    private LoginRouter() {
    }

    public static void routeAfterLogin() {
        GiftCheckHelper.handleGiftCheck();
    }
}
