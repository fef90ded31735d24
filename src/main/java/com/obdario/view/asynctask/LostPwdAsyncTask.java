/*
 * Sets a new password for a mobile number, proven by the SMS code sent for it.
 */
package com.obdario.view.asynctask;

import com.obdario.callback.AfterAscTaskListener;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

public class LostPwdAsyncTask extends ServerBeanTask<LostPwdAsyncTask.LostPwdBean> {

    public LostPwdAsyncTask(AfterAscTaskListener listener) {
        super(listener);
    }

    @Override
    LostPwdBean newBean() {
        return new LostPwdBean();
    }

    /** params: area code, mobile, SMS code, new password. */
    @Override
    protected LostPwdBean doInBackground(String... params) {
        return post("/resetPassword", "areacode", params.length > 0 ? params[0] : "",
                "mobile", params.length > 1 ? params[1] : "", "verifycode", params.length > 2 ? params[2] : "",
                "password", params.length > 3 ? params[3] : "");
    }

    public static class LostPwdBean extends BaseBean {
    }
}
