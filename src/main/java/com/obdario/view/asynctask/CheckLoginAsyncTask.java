/*
 * Asks the server whether a mobile number can sign in with a password. The reply's errno tells
 * the login screen where to go: 0 password entry, 103 code entry (a new number), other values
 * carry a message.
 */
package com.obdario.view.asynctask;

import com.obdario.callback.AfterAscTaskListener;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

public class CheckLoginAsyncTask extends ServerBeanTask<CheckLoginAsyncTask.CheckMobileBean> {

    private final String mobile;
    private final String deviceId;

    public CheckLoginAsyncTask(AfterAscTaskListener listener, String mobile, String deviceId) {
        super(listener);
        this.mobile = mobile;
        this.deviceId = deviceId;
    }

    @Override
    CheckMobileBean newBean() {
        return new CheckMobileBean();
    }

    @Override
    protected CheckMobileBean doInBackground(String... params) {
        return post("/checkMobile", "mobile", mobile, "deviceid", deviceId);
    }

    /** The answer to a mobile check; only errno and content are read. */
    public static class CheckMobileBean extends BaseBean {
    }
}
