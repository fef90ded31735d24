package com.obdario.family.asynctask;

import com.obdario.callback.ResultCallback;
import com.obdario.network.api.HttpClient;

/**
 * Checks a member in from an obdario://member_checkin link: parameter the check-in id. The reply
 * goes to onResult with the given request code under "resultStr".
 */
public class MemberCheckinTask extends FamilyResultTask {

    public MemberCheckinTask(ResultCallback callback, int requestCode) {
        super(callback, requestCode);
    }

    @Override
    protected HttpClient.HttpResult request(String[] params) {
        return HttpClient.post("/memberCheckin", form("id", arg(params, 0)));
    }
}
