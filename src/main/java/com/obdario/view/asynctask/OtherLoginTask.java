/*
 * Signs in with a third-party account (QQ, WeChat, Weibo) through LoginBiz, which stores the
 * session: the provider's union id (WeChat) or open id is the account name, its access token the
 * credential, and the provider name the account type.
 */
package com.obdario.view.asynctask;

import com.obdario.account.biz.LoginBiz;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.user.model.UserLoginInfo;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;

public class OtherLoginTask extends BaseAsyncTask<String, Void, UserLoginInfo> {

    private final AfterAscTaskListener listener;

    public OtherLoginTask(AfterAscTaskListener listener) {
        this.listener = listener;
    }

    /** params: login type, token, open id, union id. */
    @Override
    protected UserLoginInfo doInBackground(String... params) {
        String loginType = params.length > 0 ? params[0] : "";
        String token = params.length > 1 ? params[1] : "";
        String openId = params.length > 2 ? params[2] : "";
        String unionId = params.length > 3 ? params[3] : "";
        String account = unionId != null && !unionId.isEmpty() ? unionId : openId;
        UserLoginInfo info = new LoginBiz().login("", account, token, true, loginType);
        if (info == null) {
            info = new UserLoginInfo();
            info.setErrno(-1);
            info.setContent(ServerBeanTask.NETWORK_ERROR);
        }
        return info;
    }

    @Override
    protected void onPostExecute(UserLoginInfo result) {
        if (listener != null) {
            listener.doAfterAscTask(result);
        }
    }
}
