/*
 * The card is fetched by a POST to PATH with empty parameters on the worker thread and parsed with
 * Gson. It is accepted only with code 200, a non-empty body, and an errno that is 0 or absent. The
 * card is read from the "data" object when there is one, otherwise from the whole answer. Before
 * it is returned, the parsed bean is written to the per-user cache as JSON, still on the worker
 * thread, and only when a user id is known. SigninInfoBean and SignListBean use the server's
 * snake_case names as field names, which Gson matches directly.
 */
package com.obdario.common.asynctask;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.obdario.network.api.HttpClient;
import com.obdario.storage.cache.CacheHelper;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseTask;
import com.rensavio.obdario.commonlibrary.core.UserSession;

import java.io.Serializable;
import java.util.List;

/**
 * Loads the daily sign-in card of the "me" page: the week of reward days and whether today is
 * signed. A good answer (errno 0) is also cached per user under {@link #CACHE_KEY}, which the page
 * shows first on the next open. Anything else hands null, so the callback gets onFailure.
 */
public class GetSigninInfoAsyncTask extends BaseTask {

    /**
     * The key is the same for every user; CacheHelper.forUser keeps each user's copy apart.
     */
    public static final String CACHE_KEY = "KEY_GET_SIGNIN_INFO";
    static final String PATH = "/getSigninInfo";

    /**
     * One Gson instance serves both parsing the answer and serialising the bean for the cache.
     */
    private final Gson gson = new Gson();

    public GetSigninInfoAsyncTask(AsyncCallback callback) {
        super(callback);
    }

    @Override
    protected Object runInBackground(Object[] params) throws Exception {
        HttpClient.HttpResult result = HttpClient.post(PATH, new HttpClient.RequestParams());
        // Uses result.body and falls back to result.content only when body is null.
        String body = result == null ? null : (result.body != null ? result.body : result.content);
        // A null result, a non-200 code or an empty body ends with null before any parsing.
        if (result == null || result.code != 200 || body == null || body.isEmpty()) {
            return null;
        }
        try {
            // getAsJsonObject throws IllegalStateException when the body is valid JSON but not an
            // object, for example an array; the catch below turns that into null.
            JsonObject json = JsonParser.parseString(body).getAsJsonObject();
            // A missing errno counts as success. For example, errno 0 goes on to parse, while
            // errno 1 returns null.
            if (json.has("errno") && json.get("errno").getAsInt() != 0) {
                return null;
            }
            // When "data" is missing or not an object, the top-level object itself is read as the
            // card. Fields at that level then map straight onto the bean.
            JsonElement data = json.has("data") && json.get("data").isJsonObject() ? json.get("data") : json;
            SigninInfoBean bean = gson.fromJson(data, SigninInfoBean.class);
            if (bean == null) {
                return null;
            }
            // With no signed-in user id the cache write is skipped, but the bean is still returned
            // to the callback.
            String userId = UserSession.getInstance().getUserId();
            if (userId != null && !userId.isEmpty()) {
                // The bean is stored after Gson re-serialises it, not as the raw answer. Only
                // fields the bean declares are kept, and the transient pos is left out.
                CacheHelper.forUser(userId).putString(CACHE_KEY, gson.toJson(bean));
            }
            return bean;
        } catch (JsonSyntaxException | IllegalStateException | UnsupportedOperationException e) {
            return null;
        }
    }

    /** The sign-in card: title texts, the run of signed days and the reward days. */
    public static class SigninInfoBean implements Serializable {
        private String title;
        private String desc;
        /** "1" when today is already signed. */
        private String is_sign_today;
        /** Days signed in a row. */
        private String sign_days;
        private String button_text;
        private String url;
        /**
         * Gson leaves this null when the answer has no sign_list, so readers must check for null
         * before iterating.
         */
        private List<SignListBean> sign_list;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getIs_sign_today() {
            return is_sign_today;
        }

        public void setIs_sign_today(String is_sign_today) {
            this.is_sign_today = is_sign_today;
        }

        public String getSign_days() {
            return sign_days;
        }

        public void setSign_days(String sign_days) {
            this.sign_days = sign_days;
        }

        public String getButton_text() {
            return button_text;
        }

        public void setButton_text(String button_text) {
            this.button_text = button_text;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public List<SignListBean> getSign_list() {
            return sign_list;
        }

        public void setSign_list(List<SignListBean> sign_list) {
            this.sign_list = sign_list;
        }

        /** One reward day of the card. Flags are "1"/"0" strings as the server sends them. */
        public static class SignListBean implements Serializable {
            /** "1": this is today and it can be claimed now. */
            private String is_sign;
            /** "1": claimable tomorrow. */
            private String is_tomorrow;
            /** "1": already claimed. */
            private String sign_status;
            private String desc;
            private String img_url;
            private String day;
            /** Adapter position, set while binding; not from the server. */
            private transient int pos;

            public String getIs_sign() {
                return is_sign;
            }

            public void setIs_sign(String is_sign) {
                this.is_sign = is_sign;
            }

            public String getIs_tomorrow() {
                return is_tomorrow;
            }

            public void setIs_tomorrow(String is_tomorrow) {
                this.is_tomorrow = is_tomorrow;
            }

            public String getSign_status() {
                return sign_status;
            }

            public void setSign_status(String sign_status) {
                this.sign_status = sign_status;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getImg_url() {
                return img_url;
            }

            public void setImg_url(String img_url) {
                this.img_url = img_url;
            }

            public String getDay() {
                return day;
            }

            public void setDay(String day) {
                this.day = day;
            }

            /**
             * After parsing, or after reading back from the cache, this is 0, because Gson skips
             * transient fields. It holds a real position only once setPos has been called.
             */
            public int getPos() {
                return pos;
            }

            public void setPos(int pos) {
                this.pos = pos;
            }
        }
    }
}
