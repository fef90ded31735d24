/*
 * Shows the user's VIP visibility settings as a list of switches and saves each switch change to
 * the server. loadSettings reads a per-user JSON preference, keeps in visibleSettings the entries
 * whose is_show is "1", and gives SettingsAdapter matching rows, so a row's position is also its
 * index in visibleSettings. A toggle builds a one-key map and runs SaveSettingTask, whose result
 * goes to a VipRightsUpdateTask, while isSaving blocks further saves. GetVisibleSettingsTask
 * fetches fresh data and onResult reloads the list. The footer button opens PrivilegeActivity at a
 * level taken from the user's nobility info or a stored page number.
 */
package com.obdario.more.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.helper.CommonHelper;

import com.iliaohl.R;
import com.rensavio.android.sdk.util.AppHelper;
import com.obdario.callback.ResultCallback;
import com.rensavio.obdario.commonlibrary.asynctask.CommonAsyncTask;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.BaseListAdapter;
import com.obdario.common.view.CommonTitleView;
import com.obdario.common.view.SettingsListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.more.asynctask.GetVisibleSettingsTask;
import com.obdario.more.entity.SettingsItemEntity;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;
import com.obdario.common.constants.BroadcastActions;
import com.obdario.view.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VipRightsSettingsActivity extends BaseActivity implements ResultCallback {
    private CommonTitleView titleView;
    private SettingsListView settingsListView;
    private SettingsAdapter settingsAdapter;

    /**
     * Settings shown on screen, in row order; the switch callback looks up a setting's key here by
     * row position.
     */
    public List<VisibilitySetting> visibleSettings = new ArrayList();

    /**
     * One setting from the stored JSON. Every field defaults to "" and is read back as a string,
     * with "1" meaning shown (is_show) or on (status).
     */
    private class VisibilitySetting implements Serializable {
        private String key = "";
        private String isShow = "";
        private String name = "";
        private String status = "";
        private String msg = "";

        public String getKey() {
            return key;
        }

        public String getIsShow() {
            return isShow;
        }

        public String getMsg() {
            return msg;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getName() {
            return name;
        }

        public String getStatus() {
            return status;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setIsShow(String isShow) {
            this.isShow = isShow;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

    }

    /**
     * The stored value is a JSON object keyed by setting key, and each value is a JSON object, or
     * a string holding one, with is_show, msg, name and status. For
     * {"k":{"is_show":"1","name":"A","msg":"B","status":"0"}} the list gets one row titled A,
     * described as B, with its switch off.
     */
    private void loadSettings() {
        String vipConfigs = AppHelper.getStringPref(CommonHelper.newBuilderFrom("settingVisibleInfo")
                .append(ApplicationBase.userInfo.getUserid()).toString(), "");
        // An empty preference skips parsing and leaves the earlier list in place, and the rows are
        // still rebuilt from that list.
        if (!StringUtils.isEmpty(vipConfigs)) {
            try {
                // Clearing first keeps repeated loads from duplicating rows. A JSONException, such
                // as one from a missing field, ends the loop and keeps the entries added before
                // it.
                visibleSettings.clear();
                JSONObject info = new JSONObject(vipConfigs);
                Iterator keysInfo = info.keys();
                while (keysInfo.hasNext()) {
                    VisibilitySetting vis = new VisibilitySetting();
                    String key = (String) keysInfo.next();
                    // Reading the value with getString and then parsing it accepts both a nested
                    // object and a string that contains one.
                    JSONObject visObject = new JSONObject(info.getString(key));
                    vis.setKey(key);
                    vis.setIsShow(visObject.getString("is_show"));
                    vis.setMsg(visObject.getString("msg"));
                    vis.setName(visObject.getString("name"));
                    vis.setStatus(visObject.getString("status"));
                    // Entries with any other is_show value are dropped, so they get no row and no
                    // position.
                    if (vis.getIsShow().equals("1")) {
                        visibleSettings.add(vis);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        List<SettingsItemEntity> data = new ArrayList();
        // Every row is a switch, and it starts checked only when status is exactly "1".
        for (VisibilitySetting visibilitySetting : visibleSettings) {
            data.add(new SettingsItemEntity(visibilitySetting.getName(),
                    visibilitySetting.getMsg(),
                    true, visibilitySetting.getStatus().equals("1")));
        }
        // settingsAdapter must exist before this runs, which is why onCreate creates it before the
        // first call.
        settingsAdapter.setData(data);
        settingsAdapter.notifyDataSetChanged();
    }

    /**
     * Handles the back button and the footer button; other ids are ignored.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.leftButton:
                finish();
                break;
            case R.id.openVipButton:
                // A level that parses to 1 or more is passed on as toLevel, so "2" gives "2". A
                // level of "0", a null user or a null level falls back to the "return_page_no"
                // preference, whose default is "1".
                if (ApplicationBase.userInfo != null
                        && ApplicationBase.userInfo.getNobility_info() != null
                        && ApplicationBase.userInfo.getNobility_info().getNobility_level() != null
                        && StringUtils.parseInt(ApplicationBase.userInfo
                        .getNobility_info().getNobility_level()) >= 1) {
                    Intent intent = new Intent(
                            ApplicationBase.instance, PrivilegeActivity.class);
                    intent.putExtra("toLevel", ApplicationBase.userInfo
                            .getNobility_info().getNobility_level());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(
                            ApplicationBase.instance, PrivilegeActivity.class);
                    intent.putExtra("toLevel", AppHelper
                            .getStringPref("return_page_no", "1"));
                    startActivity(intent);

                }
                break;
        }
    }

    /**
     * Builds the title and the footer from the optional config and the user's level, wires the
     * switch callback, shows the cached settings, then asks GetVisibleSettingsTask for fresh ones.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initActivity(savedInstanceState, false);
        setContentView(R.layout.activity_vip_rights_settings);

        titleView = (CommonTitleView) this.findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);

        // When a config is present, its privilege_set_name becomes the title unless it is empty;
        // the fixed texts are the fallbacks.
        if (CommonUtils.hasHunlianbaoConf()) {
            if (!AppHelper.isNullOrEmptyString(CommonUtils.getHunlianbaoConf()
                    .getPrivilege_set_name())) {
                titleView.getTv_title().setText(CommonUtils
                        .getHunlianbaoConf().getPrivilege_set_name());
            } else {
                titleView.getTv_title().setText("会员特权设置");
            }
        } else {
            titleView.getTv_title().setText("贵族特权设置");
        }

        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(
                new VipRightsBackListener(this));

        getIntent().getIntExtra("from", 0);
        settingsListView = (SettingsListView) findViewById(R.id.listView);

        final View openVipButton = LayoutInflater.from(this).inflate(R.layout.open_vip_button,
                settingsListView, false);
        // A non-null level other than "0" gets the renew or upgrade label, and every other case
        // gets the open label; each label uses the config's name when that name is not empty.
        if (ApplicationBase.userInfo != null
                && ApplicationBase.userInfo.getNobility_info() != null
                && ApplicationBase.userInfo.getNobility_info()
                .getNobility_level() != null
                && !ApplicationBase.userInfo.getNobility_info()
                .getNobility_level().equals("0")) {
            if (CommonUtils.hasHunlianbaoConf()) {
                if (!AppHelper.isNullOrEmptyString(CommonUtils
                        .getHunlianbaoConf().getPrivilege_renew_name())) {
                    ((Button) openVipButton.findViewById(R.id.openVipButton))
                            .setText(CommonUtils.getHunlianbaoConf()
                                    .getPrivilege_renew_name());
                } else {
                    ((Button) openVipButton.findViewById(R.id.openVipButton))
                            .setText("会员续费");
                }
            } else {
                ((Button) openVipButton.findViewById(R.id.openVipButton))
                        .setText("贵族升级");
            }

        } else {
            if (CommonUtils.hasHunlianbaoConf()) {
                if (!AppHelper.isNullOrEmptyString(CommonUtils
                        .getHunlianbaoConf().getPrivilege_open_name())) {
                    ((Button) openVipButton.findViewById(R.id.openVipButton))
                            .setText(CommonUtils.getHunlianbaoConf()
                                    .getPrivilege_open_name());
                } else {
                    ((Button) openVipButton.findViewById(R.id.openVipButton))
                            .setText("开通会员");
                }
            } else {
                ((Button) openVipButton.findViewById(R.id.openVipButton))
                        .setText("开通贵族");
            }

        }

        // The button is a list footer, so it sits below all rows and is not part of the adapter's
        // data.
        settingsListView.addFooterView(openVipButton);

        settingsAdapter = new SettingsAdapter(this);
        // Inside this anonymous listener, this refers to the listener itself, and its activity
        // field gives VipRightsUpdateTask access to the screen.
        settingsAdapter.setCallback(new RightsCheckListener(this) {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, int position, boolean isChecked) {
                // While a save is pending, isSaving is true and a toggle sends nothing, although
                // the box still shows its new state.
                if (!isSaving) {

                    CheckBox type = (CheckBox) buttonView;
                    Map<String, String> configMap = new HashMap<String, String>();
                    // Only the toggled key is sent, with "1" for checked and "0" for unchecked.
                    configMap.put(visibleSettings.get(position).getKey(), isChecked ? "1" : "0");
                    if (!configMap.isEmpty()) {
                        isSaving = true;
                        SaveSettingTask postsaveWifi = new SaveSettingTask();
                        postsaveWifi.setCallback(new VipRightsUpdateTask(this, type));
                        postsaveWifi.execute(new Map[]{configMap});
                    }
                }
            }
        });
        settingsListView.setAdapter(settingsAdapter);
        settingsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        // The cached settings appear at once; GetVisibleSettingsTask reports through onResult,
        // which reloads them.
        loadSettings();

        new GetVisibleSettingsTask(this).execute(new String[0]);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Code 1 with "suc" true reloads from the preference; anything else is ignored.
     */
    @Override
    public void onResult(int position, Map<String, Object> objMap) {
        if (position == 1) {
            if ((Boolean) objMap.get("suc")) {
                loadSettings();
            }
        }
    }

    /**
     * Receives a switch change from SettingsAdapter together with the row's position.
     */
    public interface SettingsCallback {
        void onCheckedChanged(CompoundButton buttonView, int position, boolean isChecked);
    }

    /** The switches' callback; VipRightsUpdateTask reaches the screen through it. */
    abstract static class RightsCheckListener implements SettingsCallback {
        final VipRightsSettingsActivity activity;

        RightsCheckListener(VipRightsSettingsActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * Set to true when a save starts; while it is true, the switch callback posts nothing.
     */
    boolean isSaving = false;

    /**
     * Binds one SettingsItemEntity per row; bindView receives each listed view of the row and acts
     * on its id.
     */
    private class SettingsAdapter extends BaseListAdapter<SettingsItemEntity> {
        private SettingsCallback callback;

        public SettingsAdapter(Context context) {
            super(context, R.layout.settings_switch_item,
                    new int[]{R.id.titleTextView, R.id.descTextView, R.id.checkBox, R.id.line, R.id.allbox});
        }

        public void setCallback(SettingsCallback callback) {
            this.callback = callback;
        }

        @Override
        protected void bindView(final int position, View view, SettingsItemEntity item) {
            switch (view.getId()) {
                case R.id.allbox:
                    ((LinearLayout) view).setVisibility(View.VISIBLE);
                    break;
                case R.id.titleTextView:
                    setTextViewText((TextView) view, item.getTitle());
                    break;
                case R.id.descTextView:
                    setTextViewText((TextView) view, item.getDesc());
                    break;
                case R.id.checkBox:
                    final CheckBox checkBox = (CheckBox) view;
                    checkBox.setVisibility(item.isSwitch() ? View.VISIBLE : View.GONE);
                    // The listener is cleared before setChecked so that restoring a row's state
                    // while rebinding does not report a change and start a save.
                    checkBox.setOnCheckedChangeListener(null);
                    checkBox.setChecked(item.isChecked());
                    checkBox.setClickable(true);
                    // The new listener captures this row's position, which the callback uses as an
                    // index into visibleSettings.
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (callback != null) {
                                callback.onCheckedChanged(buttonView, position, isChecked);
                            }
                        }
                    });

                    break;
                case R.id.line:
                    // The last row's line takes the stroke colour instead of the divider drawable.
                    view.setBackgroundResource(position == getCount() - 1 ? R.color.common_rectangle_bar_stroke_color : R.drawable.settings_item_divider);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Posts one key/value map. It returns "" unless the server answers errno 403, which gives
     * "level#content": level 3 with content "x" gives "3#x". errno 0 broadcasts vipUpdateAction. A
     * non-200 or failed request returns null.
     */
    static class SaveSettingTask extends CommonAsyncTask {

        /**
         * Receives the result in onPostExecute, so setCallback must be called before execute.
         */
        private VipRightsUpdateTask updateTask;

        /** The answer goes to this task: "" when saved, "level#message" when refused, null when the request failed. */
        void setCallback(VipRightsUpdateTask updateTask) {
            this.updateTask = updateTask;
        }

        @Override
        protected void onPostExecute(Object result) {
            updateTask.onPostExecute(result);
        }

        @Override
        protected Object doInBackground(Object[] params) throws JSONException {
            // The map is the first and only parameter, as passed by the switch callback.
            HttpClient.HttpResult httpResult = ApiRequestFactory.setConfigMap(((Map<String, String>[]) params)[0]);
            String msg = null;
            // A failed request or any status other than 200 leaves msg null.
            if (httpResult.success && httpResult.statusCode == 200) {
                msg = "";
                try {
                    if (!StringUtils.isEmpty(httpResult.content)) {
                        JSONObject jSONObject = AppHelper.parseJsonObject(httpResult.content, false);
                        // A missing errno, or an errno other than 0 and 403, keeps the empty
                        // string.
                        if (jSONObject != null && jSONObject.has("errno")) {
                            int hb = jSONObject.getInt("errno");
                            if (hb == 0) {
                                ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.vipUpdateAction));
                            } else if (hb == 403) {
                                // If level can be read but content is missing, the exception below
                                // leaves msg as the bare level, such as "3".
                                msg = jSONObject.getInt("level") + "";
                                msg = msg + "#" + jSONObject.getString("content");
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A JSONException is printed and the method returns whatever msg holds at that
                    // point.
                    e.printStackTrace();
                }
            }
            return msg;
        }
    }
}
