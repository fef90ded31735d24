package com.obdario.chat.activity.fragment;

import android.os.Handler;
import android.os.Looper;

import com.obdario.control.init.ApplicationBase;
import com.obdario.parser.ServerDataParser;
import com.obdario.user.model.UserInfo;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Reply of the login user's profile fetched when the cached room list names a family room the
 * user info does not know: the family from the profile is taken over and the family row updated.
 */
class FamilyUserInfoCallback implements Callback {
    private final RecentMsgFragment fragment;

    FamilyUserInfoCallback(RecentMsgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Call call, IOException e) {
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (!response.isSuccessful() || response.body() == null) {
            response.close();
            return;
        }
        UserInfo userInfo = new ServerDataParser().parseUserInfo(response.body().string());
        if (userInfo == null || userInfo.getFamily() == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            ApplicationBase.getUserInfo().setFamily(userInfo.getFamily());
            if (fragment.getActivity() != null) {
                fragment.updateFamilyItem();
            }
        });
    }
}
