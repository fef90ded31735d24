package com.obdario.family.asynctask;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.network.api.HttpClient;

/**
 * Saves who may join a family: parameters family id, status ("0" anyone, "1" by level), wealth
 * level and charm level. Answers a SetFamilyJoinConfBean.
 */
public class SetFamilyJoinConfAsyncTask extends FamilyBeanTask {

    public SetFamilyJoinConfAsyncTask(AfterAscTaskListener listener) {
        super(listener);
    }

    @Override
    protected HttpClient.HttpResult request(String[] params) {
        return HttpClient.post("/setFamilyJoinConf", form("familyid", arg(params, 0), "status", arg(params, 1),
                "tuhao_level", arg(params, 2), "charm_level", arg(params, 3)));
    }

    @Override
    protected Class<? extends BaseBean> beanType() {
        return SetFamilyJoinConfBean.class;
    }

    /** errno and content of the save. */
    public static class SetFamilyJoinConfBean extends BaseBean {
    }
}
