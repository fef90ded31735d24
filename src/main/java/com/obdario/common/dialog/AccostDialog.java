/*
 * Builds the popup in onCreate, fills the greeting from the saved per-user params, then loads the
 * server settings in the background and fills the title, the count grid and, only if the field is
 * still empty, the default greeting. The chosen count is held by the binder, not by this class,
 * and send reads it from there. Send checks the input, writes the per-user preference keys, starts
 * the send task and closes the popup at once, so the answer arrives after the dialog is gone.
 */
package com.obdario.common.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.util.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.config.ConfigManager;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.iliaohl.R;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.nearby.asynctask.BatchAccostAsyncTaskNew.BatchAccostBean.AccostNumBean;
import com.obdario.nearby.asynctask.BatchAccostSendAsyncTaskNew;
import com.obdario.nearby.model.binder.AccostNumBinder;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The batch greeting popup: one greeting (prefilled with the last one sent) to as many people as
 * the chosen count. Sending saves the greeting and count; with "send directly next time" ticked,
 * the message list sends them again without this popup until the hide time has passed. A host that
 * is an AfterAscTaskListener handles the answer; otherwise its message is shown.
 */
public class AccostDialog extends BaseDialog {

    /**
     * Holds the count the user picked; send reads its selectedBean.
     */
    private final AccostNumBinder numBinder = new AccostNumBinder();
    /**
     * Backing list of the adapter; showConf replaces its contents and then notifies the adapter.
     */
    private final List<Object> nums = new ArrayList<>();
    private final MultiTypeAdapter numAdapter = new MultiTypeAdapter(nums);
    private String source = "";
    private TextView titleText;
    private EditText contentEdit;
    private CheckBox noTipsBox;

    public AccostDialog(Context context) {
        super(context, R.style.commonMyDialog2);
    }

    /** Where the popup was opened from, e.g. "message_list". */
    public void setSource(String source) {
        this.source = AppHelper.nullToEmpty(source);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_batch_accost, null);
        // Width is the screen width less 40dp; height wraps the content.
        setContentView(view, new ViewGroup.LayoutParams(getScreenWidth() - dpToPx(40), ViewGroup.LayoutParams.WRAP_CONTENT));
        titleText = view.findViewById(R.id.tv_title);
        contentEdit = view.findViewById(R.id.et_content);
        noTipsBox = view.findViewById(R.id.cb_no_tips);
        RecyclerView numList = view.findViewById(R.id.rv_accost_num);
        // Counts are laid out three per row.
        numList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        numAdapter.register(AccostNumBean.class, numBinder);
        numList.setAdapter(numAdapter);
        view.findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tv_send).setOnClickListener(v -> send());
        // The saved greeting goes in first, and showConf fills the server default only when the
        // field is still empty, so a saved "hi" is kept over a server default of "hello".
        BatchAccostParams saved = savedParams();
        if (saved != null) {
            contentEdit.setText(AppHelper.nullToEmpty(saved.getCustom_msg()));
        }
        new ConfTask(new AsyncCallback<BatchAccostConf>() {
            @Override
            public void onSuccess(BatchAccostConf conf) {
                showConf(conf);
            }
        }).execute();
    }

    private void showConf(BatchAccostConf conf) {
        // The settings arrive after onCreate; if the popup was dismissed meanwhile, or the load
        // failed and gave null, no view is touched.
        if (conf == null || !isShowing()) {
            return;
        }
        titleText.setText(AppHelper.nullToEmpty(conf.title));
        if (TextUtils.isEmpty(contentEdit.getText())) {
            contentEdit.setText(AppHelper.nullToEmpty(conf.custom_msg));
        }
        // Clearing first means a null num_list leaves an empty grid rather than stale counts.
        nums.clear();
        if (conf.num_list != null) {
            nums.addAll(conf.num_list);
        }
        numAdapter.notifyDataSetChanged();
    }

    private void send() {
        String message = contentEdit.getText().toString().trim();
        AccostNumBean num = numBinder.selectedBean;
        // A greeting that is blank after trimming, no selected count, or a count with an empty
        // value all stop here with a toast and leave the popup open.
        if (message.isEmpty() || num == null || AppHelper.isNullOrEmptyString(num.getNum())) {
            ToastUtils.show(getContext().getString(R.string.batch_accost_empty));
            return;
        }
        String userId = UserSession.getInstance().getUserId();
        BatchAccostParams params = new BatchAccostParams(message, num.getNum());
        ConfigManager config = ConfigManager.getInstance();
        // Keys end in the user id so each account keeps its own greeting, count and choice; the
        // params are stored as Gson JSON and read back by savedParams.
        config.putString("common_key_batch_accost_params_" + userId, new Gson().toJson(params));
        config.putString("common_key_show_accost_dialog_notips_" + userId, noTipsBox.isChecked() ? "1" : "0");
        // The hide timestamp is written only when the box is ticked; an unticked send leaves any
        // earlier timestamp in place.
        if (noTipsBox.isChecked()) {
            config.putLong("common_key_accost_dialog_hide_timestamp_" + userId, System.currentTimeMillis());
        }
        Context context = getContext();
        // A host context that implements the listener gets the raw answer; otherwise a fallback
        // shows the answer's content as a toast and ignores a null answer or empty content.
        AfterAscTaskListener listener = context instanceof AfterAscTaskListener ? (AfterAscTaskListener) context
                : new AfterAscTaskListener() {
                    @Override
                    public void doAfterAscTask(BaseBean bean) {
                        if (bean != null && !AppHelper.isNullOrEmptyString(bean.getContent())) {
                            ToastUtils.show(bean.getContent());
                        }
                    }
                };
        // The task is started before dismiss and its listener does not depend on the dialog, so
        // the answer is still handled after the popup closes.
        new BatchAccostSendAsyncTaskNew(listener, message, num.getNum()).execute();
        dismiss();
    }

    private static BatchAccostParams savedParams() {
        // An empty or missing value gives null; malformed JSON makes Gson throw a runtime
        // exception, which also gives null, so a bad saved value only loses the prefill.
        String json = ConfigManager.getInstance().getString("common_key_batch_accost_params_" + UserSession.getInstance().getUserId(), "");
        try {
            return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, BatchAccostParams.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The greeting and the number of people last sent, kept per user. */
    public static class BatchAccostParams {
        /**
         * These field names are the JSON keys of the saved value; renaming them stops values saved
         * earlier from being read back.
         */
        private String custom_msg;
        private String num;

        BatchAccostParams(String custom_msg, String num) {
            this.custom_msg = custom_msg;
            this.num = num;
        }

        public String getCustom_msg() {
            return custom_msg;
        }

        public String getNum() {
            return num;
        }
    }

    /** The popup's settings from the server: title, default greeting and the counts offered. */
    static class BatchAccostConf {
        /**
         * Gson maps these by name, so they must match the keys of the server's data object.
         */
        String title;
        String custom_msg;
        List<AccostNumBean> num_list;
    }

    /** Loads the popup's settings; null when the request fails. */
    private static class ConfTask extends BaseAsyncTask<Void, Void, BatchAccostConf> {

        ConfTask(AsyncCallback<BatchAccostConf> callback) {
            super(callback);
        }

        @Override
        protected BatchAccostConf doInBackground(Void... params) {
            // Any failed, non-200 or empty answer gives null, which showConf ignores.
            HttpClient.HttpResult result = ApiRequestFactory.getBatchAccostConf();
            if (result == null || !result.success || result.code != 200 || TextUtils.isEmpty(result.content)) {
                return null;
            }
            ConfAnswer answer = gson.fromJson(result.content, ConfAnswer.class);
            // A non-zero errno gives null as well, so the popup keeps its layout defaults and the
            // prefilled greeting.
            return answer != null && answer.errno == 0 ? answer.data : null;
        }
    }

    private static class ConfAnswer {
        /**
         * Starts at -1 so an answer with no errno field counts as a failure rather than as errno
         * 0.
         */
        int errno = -1;
        BatchAccostConf data;
    }
}
