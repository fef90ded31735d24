package com.obdario.login.activity;

import com.obdario.view.BaseObdaRioActivity;

/**
 * Base of the login and registration screens: the app's base activity plus the names these
 * screens use for the loading dialog.
 */
public class BaseLoginActivity extends BaseObdaRioActivity {

    /** Shows the loading dialog while a login request runs. */
    public void showLoadingDialog() {
        showLoading();
    }

    /** Hides the loading dialog once the request has answered. */
    public void dismissLoadingDialog() {
        dismissLoading();
    }
}
