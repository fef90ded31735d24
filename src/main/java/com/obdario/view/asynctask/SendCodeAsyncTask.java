/*
 * Asks the server to send an SMS code to a mobile number. The type says what the code is for
 * (1 registration, 2 password reset, 4 sign-in, 5 binding a number); the last value is 1 for a
 * text message and 2 for a voice call.
 */
package com.obdario.view.asynctask;

import com.obdario.callback.AfterAscTaskListener;
import com.obdario.view.model.bean.VerifycodeBean;

public class SendCodeAsyncTask extends ServerBeanTask<VerifycodeBean> {

    public SendCodeAsyncTask(AfterAscTaskListener listener) {
        super(listener);
    }

    @Override
    VerifycodeBean newBean() {
        return new VerifycodeBean();
    }

    /** Same as executeTask with the four values. */
    public void send(String areaCode, String mobile, String type, String channel) {
        executeTask(areaCode, mobile, type, channel);
    }

    /** params: area code, mobile, type, channel. */
    @Override
    protected VerifycodeBean doInBackground(String... params) {
        return post("/sendVerifyCode", "areacode", params.length > 0 ? params[0] : "",
                "mobile", params.length > 1 ? params[1] : "", "type", params.length > 2 ? params[2] : "",
                "channel", params.length > 3 ? params[3] : "1");
    }
}
