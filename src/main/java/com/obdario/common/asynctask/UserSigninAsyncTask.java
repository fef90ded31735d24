/*
 * Calls the sign-in endpoint in the background and passes the parsed UserSigninBean, or null, to
 * the callback given to the constructor. The body is used only when the request succeeded with
 * code 200 and the body is not empty. It is then mapped whole into UserSigninBean, whose only
 * field of its own is the nested popup_info object. No errno or other BaseBean field is checked
 * here, so callers must inspect the returned bean themselves.
 */
package com.obdario.common.asynctask;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.asynctask.BaseTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient.HttpResult;

import app.helper.CommonHelper;

import java.io.Serializable;

import org.json.JSONException;

public class UserSigninAsyncTask extends BaseTask {


    public UserSigninAsyncTask(com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback<UserSigninBean> callback) {
        super(callback);
    }

    @Override
    protected UserSigninBean doInBackground(Object[] params) throws JSONException {

        HttpResult result = ApiRequestFactory.userSignin();
        // Only a successful 200 reply carries its body forward; any other reply leaves jsonStr
        // null.
        String jsonStr = result.success && result.code == 200 ? result.content : null;

        if (!AppHelper.isEmpty(jsonStr)) {
            // Whatever CommonHelper.fromJson returns is handed on unchanged, with no errno check.
            UserSigninBean data = CommonHelper.fromJson(jsonStr, UserSigninBean.class);
            return data;
        }
        return null;
    }


    /**
     * Sign-in reply: the inherited BaseBean fields plus the popup_info object, which callers read
     * through getPopup_info.
     */
    public static class UserSigninBean extends BaseBean {

        private PopupInfoBean popup_info;

        public PopupInfoBean getPopup_info() {
            return popup_info;
        }

        public void setPopup_info(PopupInfoBean popup_info) {
            this.popup_info = popup_info;
        }

        /**
         * Popup content nested in the sign-in reply. Every field, sign_num, times and ts included,
         * is held as a String, so a caller that needs a number must convert it.
         */
        public static class PopupInfoBean implements Serializable {
            public String getImg_url_o() {
                return img_url_o;
            }

            public void setImg_url_o(String img_url_o) {
                this.img_url_o = img_url_o;
            }

            public String getMessage() {
                return message;
            }

            public void setMessage(String message) {
                this.message = message;
            }

            public String getTag() {
                return tag;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getTag_text() {
                return tag_text;
            }

            public void setTag_text(String tag_text) {
                this.tag_text = tag_text;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            public String getSign_num() {
                return sign_num;
            }

            public void setSign_num(String sign_num) {
                this.sign_num = sign_num;
            }

            public String getTimes() {
                return times;
            }

            public void setTimes(String times) {
                this.times = times;
            }

            public String getTs() {
                return ts;
            }

            public void setTs(String ts) {
                this.ts = ts;
            }

            /**
             * None of the nine fields has an initialiser, so a field the parser does not fill
             * stays null.
             */
            private String img_url_o;
            private String message;
            private String tag;
            private String type;
            private String tag_text;
            private String value;
            private String sign_num;
            private String times;
            private String ts;
        }
    }
}
