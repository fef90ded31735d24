package com.obdario.family.asynctask;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.family.data.bean.FamilyListBean;
import com.obdario.network.api.HttpClient;

/**
 * A page of the family list: parameters offset, page size, a keyword and the page asking
 * ("roomlist"). Answers a FamilyListBean.
 */
public class FamilyListAsyncTask extends FamilyBeanTask {

    public FamilyListAsyncTask(AfterAscTaskListener listener) {
        super(listener);
    }

    @Override
    protected HttpClient.HttpResult request(String[] params) {
        return HttpClient.post("/getFamilyList", form("offset", arg(params, 0), "pagesize", arg(params, 1),
                "keyword", arg(params, 2), "from", arg(params, 3)));
    }

    @Override
    protected Class<? extends BaseBean> beanType() {
        return FamilyListBean.class;
    }
}
