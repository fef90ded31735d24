package com.obdario.family.asynctask;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.network.api.HttpClient;

/**
 * Invites a user into the inviter's family: parameters family id and the invited user's id.
 * Answers a BaseBean (errno, content).
 */
public class FamilyInviteAsyncTask extends FamilyBeanTask {

    public FamilyInviteAsyncTask(AfterAscTaskListener listener) {
        super(listener);
    }

    @Override
    protected HttpClient.HttpResult request(String[] params) {
        return HttpClient.post("/inviteFamily", form("familyid", arg(params, 0), "touserid", arg(params, 1)));
    }

    @Override
    protected Class<? extends BaseBean> beanType() {
        return BaseBean.class;
    }
}
