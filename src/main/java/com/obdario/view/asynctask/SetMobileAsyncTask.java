/*
 * Binds (or changes) the account's mobile number, proven by the SMS code sent to it.
 */
package com.obdario.view.asynctask;

import com.obdario.callback.AfterAscTaskListener;
import com.obdario.view.model.bean.SetMobileBean;

/**
 * BindMobileTask builds this with a null listener and calls its doInBackground and parse directly,
 * so both must stay reachable within the package.
 */
public class SetMobileAsyncTask extends ServerBeanTask<SetMobileBean> {

    private final String areaCode;
    private final String mobile;
    private final String verifyCode;
    private final String scene;

    /**
     * All four values are fixed here; execute params are ignored, and post sends any null as an
     * empty string.
     */
    public SetMobileAsyncTask(AfterAscTaskListener listener, String areaCode, String mobile, String verifyCode, String scene) {
        super(listener);
        this.areaCode = areaCode;
        this.mobile = mobile;
        this.verifyCode = verifyCode;
        this.scene = scene;
    }

    @Override
    SetMobileBean newBean() {
        return new SetMobileBean();
    }

    @Override
    protected SetMobileBean doInBackground(String... params) {
        // Each key comes right before its value; post reads them two at a time, so dropping one
        // shifts every later pair.
        return post("/setMobile", "areacode", areaCode, "mobile", mobile, "verifycode", verifyCode, "scene", scene);
    }
}
