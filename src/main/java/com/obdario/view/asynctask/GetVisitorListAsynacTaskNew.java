/*
 * Loads a visitor list from the server: "visitme" (who visited me) or "myvisit" (whom I visited).
 * Without an answer the callback's failure method is called; otherwise success gets the parsed
 * bean, whose errno says whether the list can be shown.
 */
package com.obdario.view.asynctask;

import com.google.gson.JsonSyntaxException;
import com.obdario.model.entity.VisitorEntity;
import com.obdario.network.api.HttpClient;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.util.List;

public class GetVisitorListAsynacTaskNew extends BaseAsyncTask<String, Void, GetVisitorListAsynacTaskNew.GetVisitorListBean> {

    private final String type;

    public GetVisitorListAsynacTaskNew(String type, AsyncCallback callback) {
        super(callback);
        this.type = type;
    }

    @Override
    protected GetVisitorListBean doInBackground(String... params) {
        HttpClient.RequestParams request = new HttpClient.RequestParams();
        request.add("type", type);
        HttpClient.HttpResult result = HttpClient.post("/getVisitorList", request);
        String text = result == null ? null : (result.data != null ? result.data : result.body);
        if (result == null || !Boolean.TRUE.equals(result.success) || text == null || text.isEmpty()) {
            return null;
        }
        try {
            return gson.fromJson(text, GetVisitorListBean.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /** The server's visitor list: the rows, their total and what to show instead of them. */
    public static class GetVisitorListBean extends BaseBean {

        private List<VisitorEntity> data;
        /** "0" when the user is not noble: visitors are then only counted, not listed. */
        private String is_nobility;
        private String total;
        /** The noble level the upsell page opens at. */
        private String nobility_default_level;
        /** The button shown when nobody is in the list. */
        private ButtonInfo button_info;

        public List<VisitorEntity> getData() {
            return data;
        }

        public String getIs_nobility() {
            return is_nobility;
        }

        public String getTotal() {
            return total;
        }

        public String getNobility_default_level() {
            return nobility_default_level;
        }

        public ButtonInfo getButton_info() {
            return button_info;
        }

        public static class ButtonInfo implements java.io.Serializable {

            /** An app link the button opens. */
            private String tag;
            private String button_desc;
            private String desc_1;
            private String desc_2;

            public String getTag() {
                return tag;
            }

            public String getButton_desc() {
                return button_desc;
            }

            public String getDesc_1() {
                return desc_1;
            }

            public String getDesc_2() {
                return desc_2;
            }
        }
    }
}
