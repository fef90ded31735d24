/*
 * Signs in with area code, mobile and (encoded) password through LoginBiz, which stores the
 * session. When the screen holds an SMS code the code is checked first; a wrong code comes back
 * as the login result with the server's message.
 */
package com.obdario.view.asynctask;

import com.obdario.account.biz.LoginBiz;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.user.model.UserLoginInfo;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;

public class LoginAsyncTask extends BaseAsyncTask<String, Void, UserLoginInfo> {

    private final AfterAscTaskListener listener;
    private final String verifyCode;

    public LoginAsyncTask(AfterAscTaskListener listener) {
        this(listener, null);
    }

    public LoginAsyncTask(AfterAscTaskListener listener, String verifyCode) {
        this.listener = listener;
        this.verifyCode = verifyCode;
    }

    /** params: area code, mobile, password. */
    @Override
    protected UserLoginInfo doInBackground(String... params) {
        String areaCode = params.length > 0 ? params[0] : "";
        String mobile = params.length > 1 ? params[1] : "";
        String password = params.length > 2 ? params[2] : "";
        if (verifyCode != null && !verifyCode.isEmpty()) {
            VerifyCodeComparisonAsyncTask.VerifyCodeComparisonBean check =
                    new VerifyCodeComparisonAsyncTask(null).check(areaCode, mobile, "3", verifyCode);
            if (check.getErrno() != 0) {
                UserLoginInfo failed = new UserLoginInfo();
                failed.setErrno(check.getErrno());
                failed.setContent(check.getContent());
                return failed;
            }
        }
        UserLoginInfo info = new LoginBiz().login(areaCode, mobile, password, true, "");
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
