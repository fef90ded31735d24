package com.obdario.family.asynctask;

import com.obdario.callback.ResultCallback;
import com.obdario.network.api.HttpClient;

/**
 * One page of a family's members, grouped by role: parameters family id, offset, page size and
 * sort. The reply goes to onResult with request code 101 under "resultStr".
 */
public class FamilyMemberListTask extends FamilyResultTask {

    public FamilyMemberListTask(ResultCallback callback) {
        super(callback, 101);
    }

    @Override
    protected HttpClient.HttpResult request(String[] params) {
        return HttpClient.post("/getFamilyMemberList", form("familyid", arg(params, 0), "offset", arg(params, 1),
                "pagesize", arg(params, 2), "sort", arg(params, 3)));
    }
}
