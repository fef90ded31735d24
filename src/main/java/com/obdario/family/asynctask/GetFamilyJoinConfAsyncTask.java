package com.obdario.family.asynctask;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.network.api.HttpClient;

/**
 * Reads who may join a family: parameter the family id. Answers a GetFamilyJoinConfBean.
 */
public class GetFamilyJoinConfAsyncTask extends FamilyBeanTask {

    public GetFamilyJoinConfAsyncTask(AfterAscTaskListener listener) {
        super(listener);
    }

    @Override
    protected HttpClient.HttpResult request(String[] params) {
        return HttpClient.post("/getFamilyJoinConf", form("familyid", arg(params, 0)));
    }

    @Override
    protected Class<? extends BaseBean> beanType() {
        return GetFamilyJoinConfBean.class;
    }

    /** errno, content and the join condition. */
    public static class GetFamilyJoinConfBean extends BaseBean {
        private GetFamilyJoinConfDataBean data;

        public GetFamilyJoinConfDataBean getData() {
            return data;
        }

        /** status "0" anyone may apply, "1" only users of the given wealth and charm levels. */
        public static class GetFamilyJoinConfDataBean {
            private String status;
            private String tuhao_level;
            private String charm_level;

            public String getStatus() {
                return status;
            }

            public String getTuhao_level() {
                return tuhao_level;
            }

            public String getCharm_level() {
                return charm_level;
            }
        }
    }
}
