/*
 * Asks which conversations may be cleared from the message list (the users to keep are sent back
 * in userid). The reply goes to onSuccess as a FilterClearMessageBean; a failed request or a
 * non-zero errno goes to onFailure.
 */
package com.obdario.me.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.chat.asynctask.BeanRequestTask;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import java.util.List;

/**
 * 一键清理消息列表前的过滤
 */
public class FilterClearMessageListAsyncTask extends BeanRequestTask {

    public FilterClearMessageListAsyncTask(AsyncCallback callback) {
        super(callback);
    }

    @Override
    protected HttpClient.HttpResult request() {
        return ApiRequestFactory.filterClearMessageList();
    }

    @Override
    protected Class<?> beanClass() {
        return FilterClearMessageBean.class;
    }

    /**
     * The users whose conversations must stay in the list.
     */
    public static class FilterClearMessageBean extends BaseBean {
        private List<String> userid;

        public List<String> getUserid() {
            return userid;
        }
    }
}
