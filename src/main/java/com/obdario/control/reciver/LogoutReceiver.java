/*
 * Receives ACTION_ERROR, which the sign-out sends (CommonUtils.logoutCleanup): the stored login is
 * dropped, so the next start asks for one, and the login intro opens in a new task in place of the
 * signed-out user's screens.
 */
package com.obdario.control.reciver;

import android.content.Context;
import android.content.Intent;

import com.obdario.view.activity.LoginNewActivity;
import com.weihua.tools.SharePreferenceHelp;

public class LogoutReceiver extends ReceiverBase {

    @Override
    public void onReceive(Context context, Intent intent) {
        SharePreferenceHelp prefs = SharePreferenceHelp.getInstance(context);
        prefs.setStringValue("token", "");
        prefs.setStringValue("userid", "");
        context.startActivity(new Intent(context, LoginNewActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }
}
