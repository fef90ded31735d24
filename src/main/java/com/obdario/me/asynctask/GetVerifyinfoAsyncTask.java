package com.obdario.me.asynctask;

import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.io.Serializable;
import java.util.List;
import org.json.JSONException;

/**
 * Loads the verification centre of the current user: the page title, the tips and one entry per
 * verification (its state, texts and what a tap does). The reply goes to onSuccess as a
 * GetVerifyInfoBean; a failed request or a non-zero errno goes to onFailure.
 */
public class GetVerifyinfoAsyncTask extends BaseTask {
    public GetVerifyinfoAsyncTask(AsyncCallback callback) {
        super(callback);
    }

    @Override
    protected Object runInBackground(Object[] params) throws JSONException {
        HttpClient.HttpResult httpResult = ApiRequestFactory.getVerifyInfo();
        String body = null;
        if (httpResult != null && httpResult.success && httpResult.statusCode == 200) {
            body = httpResult.content;
        }
        GetVerifyInfoBean bean = null;
        if (AppHelper.isNotEmpty(body)) {
            bean = gson.fromJson(body, GetVerifyInfoBean.class);
        }
        return bean;
    }

    @Override
    protected void onTaskResult(Object result) {
        GetVerifyInfoBean bean = (GetVerifyInfoBean) result;
        if (callback == null) {
            return;
        }
        if (bean != null && bean.getErrno() == 0) {
            callback.onSuccess(bean);
        } else {
            if (bean != null) {
                netError.setErrno(bean.getErrno());
                netError.setContent(bean.getContent());
            }
            callback.onFailure(netError);
        }
    }

    /**
     * The verification centre's reply.
     */
    public static class GetVerifyInfoBean extends BaseBean {
        private String page_title;
        private String tips;
        private String bottom_content;
        private List<AuthenticationCenterBean> list;

        public String getPage_title() {
            return page_title;
        }

        public String getTips() {
            return tips;
        }

        public String getBottom_content() {
            return bottom_content;
        }

        public List<AuthenticationCenterBean> getList() {
            return list;
        }

        /**
         * One verification of the centre: its texts and icons, its state ("0" not done, "1" done,
         * "2" under review), an error text that blocks it, a popup to show, or a link to follow.
         */
        public static class AuthenticationCenterBean implements Serializable {
            private String title;
            private String desc;
            private String icon;
            private String icon_checked;
            private String status;
            private String tips;
            private String button_desc;
            private String button_after;
            private String bottomContent;
            private String err_content;
            private String tag;
            private PopopInfo popop_info;

            public String getTitle() {
                return title;
            }

            public String getDesc() {
                return desc;
            }

            public String getIcon() {
                return icon;
            }

            public String getIcon_checked() {
                return icon_checked;
            }

            public String getStatus() {
                return status;
            }

            public String getTips() {
                return tips;
            }

            public String getButton_desc() {
                return button_desc;
            }

            public String getButton_after() {
                return button_after;
            }

            public String getBottomContent() {
                return bottomContent;
            }

            public String getErr_content() {
                return err_content;
            }

            public String getTag() {
                return tag;
            }

            public PopopInfo getPopop_info() {
                return popop_info;
            }
        }

        /**
         * The popup shown instead of opening the verification.
         */
        public static class PopopInfo implements Serializable {
            private String message;
            private String button_text;
            private String button_tag;

            public String getMessage() {
                return message;
            }

            public String getButton_text() {
                return button_text;
            }

            public String getButton_tag() {
                return button_tag;
            }
        }
    }
}
