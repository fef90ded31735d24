// Stand-in for the Tencent QQ SDK connect.UserInfo (sign-in host): without QQ there is no
// profile to read, so the request answers onError "QQ is not installed".
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {

    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(final IUiListener listener) {
        if (listener != null) {
            new android.os.Handler(android.os.Looper.getMainLooper()).post(() ->
                    listener.onError(new UiError(-6, "QQ is not installed", null)));
        }
    }
}
