package com.obdario.family.asynctask;

import com.obdario.callback.ResultCallback;
import com.obdario.network.api.HttpClient;

/**
 * Changes a family's text or dissolves it: parameters family id, the field ("introduce", "name",
 * "announce" or "dissolve") and the new value (for "dissolve", the reason). The reply goes to
 * onResult with the given request code under "resultStr".
 */
public class SetFamilyInfoTask extends FamilyResultTask {

    public SetFamilyInfoTask(ResultCallback callback, int requestCode) {
        super(callback, requestCode);
    }

    @Override
    protected HttpClient.HttpResult request(String[] params) {
        if ("dissolve".equals(arg(params, 1))) {
            return HttpClient.post("/dissolveFamily", form("familyid", arg(params, 0), "reason", arg(params, 2)));
        }
        return HttpClient.post("/setFamilyInfo", form("familyid", arg(params, 0), "field", arg(params, 1),
                "value", arg(params, 2)));
    }
}
