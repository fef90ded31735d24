/*
 * Checks an SMS code the user typed against the one the server sent.
 */
package com.obdario.view.asynctask;

import com.obdario.callback.AfterAscTaskListener;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

public class VerifyCodeComparisonAsyncTask extends ServerBeanTask<VerifyCodeComparisonAsyncTask.VerifyCodeComparisonBean> {

    public VerifyCodeComparisonAsyncTask(AfterAscTaskListener listener) {
        super(listener);
    }

    @Override
    VerifyCodeComparisonBean newBean() {
        return new VerifyCodeComparisonBean();
    }

    /** params: area code, mobile, code type (as sent), code. */
    @Override
    protected VerifyCodeComparisonBean doInBackground(String... params) {
        return check(params.length > 0 ? params[0] : "", params.length > 1 ? params[1] : "",
                params.length > 2 ? params[2] : "", params.length > 3 ? params[3] : "");
    }

    VerifyCodeComparisonBean check(String areaCode, String mobile, String type, String code) {
        return post("/checkVerifyCode", "areacode", areaCode, "mobile", mobile, "type", type, "verifycode", code);
    }

    public static class VerifyCodeComparisonBean extends BaseBean {
    }
}
