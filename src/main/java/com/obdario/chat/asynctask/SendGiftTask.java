package com.obdario.chat.asynctask;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.chat.entity.MyGiftBean;
import com.obdario.live.entity.GiftSendResult;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

/**
 * Sends one gift to a user and delivers the server's answer as a GiftSendResult, as the other
 * senders of /sendGift read it. errno other than 0 or a failed request delivers the failure with
 * the server's errno and text. Built through {@link #newBuilder}. Built directly (GiftPresenter of the
 * gift wall, which passes the user, page, page size and source), it loads that user's received gifts.
 */
public class SendGiftTask extends BaseTask {
    private final String giftId;
    private final String toUserId;
    private final String source;
    private final String addParam;
    private final boolean wall;

    public SendGiftTask(AsyncCallback callback, String giftId, String toUserId, String source, String addParam) {
        this(callback, giftId, toUserId, source, addParam, true);
    }

    private SendGiftTask(AsyncCallback callback, String giftId, String toUserId, String source, String addParam, boolean wall) {
        super(callback);
        this.wall = wall;
        this.giftId = giftId;
        this.toUserId = toUserId;
        this.source = source;
        this.addParam = addParam;
    }

    public static Builder newBuilder(String giftId, AsyncCallback callback) {
        return new Builder(giftId, callback);
    }

    @Override
    protected Object runInBackground(Object[] params) throws Exception {
        HttpClient.HttpResult json = wall ? ApiRequestFactory.getUserGiftList(giftId, toUserId, source, addParam)
                : ApiRequestFactory.sendGiftFrom(giftId, toUserId, source, addParam);
        if (json.isSuccess && json.statusCode == 200 && AppHelper.isNotEmpty(json.body)) {
            BaseBean bean = gson.fromJson(json.body, wall ? MyGiftBean.class : GiftSendResult.class);
            if (bean != null && bean.getErrno() == 0) {
                return bean;
            }
            if (bean != null) {
                netError.setErrno(bean.getErrno());
                netError.setContent(bean.getContent());
            }
        }
        return null;
    }

    /** Collects the recipient and the source before the task is made. */
    public static class Builder {
        private final String giftId;
        private final AsyncCallback callback;
        private String toUserId;
        private String source;
        private String addParam;

        Builder(String giftId, AsyncCallback callback) {
            this.giftId = giftId;
            this.callback = callback;
        }

        public Builder setToUserId(String toUserId) {
            this.toUserId = toUserId;
            return this;
        }

        public Builder setSource(String source) {
            this.source = source;
            return this;
        }

        public SendGiftTask build() {
            return new SendGiftTask(callback, giftId, toUserId, source, addParam, false);
        }
    }
}
