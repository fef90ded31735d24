package com.obdario.me.asynctask;

import com.obdario.chat.asynctask.BeanRequestTask;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Loads the verification centre of the current user: the page title, the tips and one entry per
 * verification (its state, texts and what a tap does). The reply goes to onSuccess as a
 * GetVerifyInfoBean; a failed request or a non-zero errno goes to onFailure.
 */
public class GetVerifyinfoAsyncTask extends BeanRequestTask {
    public GetVerifyinfoAsyncTask(AsyncCallback callback) {
        super(callback);
    }

    @Override
    protected HttpClient.HttpResult request() {
        return ApiRequestFactory.getVerifyInfo();
    }

    @Override
    protected Class<?> beanClass() {
        return GetVerifyInfoBean.class;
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
