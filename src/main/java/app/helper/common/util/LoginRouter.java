package app.helper.common.util;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Where a user goes after logging in when the profile is still blank: the registration wizard,
 * starting with the sex step.
 */
public class LoginRouter {

    private LoginRouter() {
    }

    public static void routeAfterLogin() {
        ARouter.getInstance().build("/app/RegistSexSetActivity").navigation();
    }
}
