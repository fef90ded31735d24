/*
 * Builds a settings screen from a list of toggles loaded from the server, and keeps each toggle in
 * sync either with local storage or with the server. onCreate wires a multi-type adapter over the
 * shared items list and starts a load task. Its result arrives in onSuccess, which rebuilds items
 * into groups separated by spacer rows. Locally stored toggles are saved in onCheckedChanged as
 * soon as the box flips. The two server-backed toggles are intercepted in onTouch instead, which
 * may ask for confirmation before sending a config update; only a successful reply changes the
 * row's checked state and refreshes the list.
 */
package com.obdario.more.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.net.NetError;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.util.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.SpaceBean;
import com.rensavio.obdario.commonlibrary.binder.CommonSpaceBinder;
import com.rensavio.obdario.commonlibrary.config.ConfigManager;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CommonDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.iliaohl.R;
import com.obdario.common.asynctask.SetConfigAsyncTask;
import com.obdario.common.model.bean.CommonSettingBean;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.more.adapter.binder.MoreSettingBinder;
import com.obdario.more.asynctask.LoadSettingAsyncTask;
import com.obdario.view.BaseFragmentActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;
import core.core.core.core.utils.AppUtils;
import app.helper.CommonHelper;

/**
 * The activity is both the row binder's touch and check listener and the callback for the initial
 * settings load. So onSuccess and onFailure here handle only that load, while each per-toggle
 * update uses its own anonymous callback.
 */
@SuppressLint("ClickableViewAccessibility")
public class CommonSettingActivity extends BaseFragmentActivity implements CompoundButton.OnCheckedChangeListener, AsyncTaskCallback<CommonSettingBean>, View.OnTouchListener {

    private RecyclerView recyclerView;
    /**
     * Rows shown by the adapter, mixing ConfigData entries with SpaceBean spacers. onSuccess
     * clears and refills it, and the update callbacks change entries inside it before notifying
     * the adapter.
     */
    private Items items = new Items();
    private MultiTypeAdapter adapter;
    private CommonTitleView titleView;
    /**
     * Spacer placed at the top of each group that has at least one visible row; the same instance
     * is added to items once per such group.
     */
    private SpaceBean headerSpace;
    /**
     * One-pixel line with 14dp side margins, reused as the same instance between rows of a group.
     */
    private SpaceBean dividerSpace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initActivity(savedInstanceState, false);
        setContentView(R.layout.activity_common_setting_new);
        titleView = findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("通用设置");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(v -> finish());
        recyclerView = findViewById(R.id.rv);
        // The adapter holds items itself, so later changes to the list show up after
        // notifyDataSetChanged without handing over a new list.
        adapter = new MultiTypeAdapter(items);
        // Every setting row gets this activity as both touch and check listener, and both
        // listeners find out which setting was touched from the ConfigData stored as the view's
        // tag.
        MoreSettingBinder binder = new MoreSettingBinder();
        binder.setOnTouchListener(this);
        binder.setOnCheckedChangeListener(this);
        adapter.register(CommonSettingBean.ConfigData.class, binder);
        adapter.register(SpaceBean.class, new CommonSpaceBinder());
        headerSpace = new SpaceBean(AppUtils.dpToPx(this, 10), R.color.gray_1);
        dividerSpace = new SpaceBean(1, R.color.gray_2);
        dividerSpace.setMarginLeft(AppUtils.dpToPx(this, 14));
        dividerSpace.setMarginRight(AppUtils.dpToPx(this, 14));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The list stays empty until this load reports back through onSuccess or onFailure below.
        LoadSettingAsyncTask asyncTask = new LoadSettingAsyncTask(this);
        asyncTask.runTask(new String[0]);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN is inspected; every other action falls through to return false and is
        // left to the view.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Object tag = v.getTag();
                // A row whose tag is not ConfigData, or whose key is neither of the two
                // server-backed keys, returns false. That lets the CheckBox toggle normally and
                // fire onCheckedChanged.
                if (v instanceof CheckBox && tag instanceof CommonSettingBean.ConfigData) {
                    CommonSettingBean.ConfigData configData = (CommonSettingBean.ConfigData) tag;
                    switch (configData.getKey()) {
                        case "accept_sys_accost":
                            // A too-fast repeat still returns true, so the press is consumed: the
                            // box does not flip and no request is sent.
                            if (ClickUtils.isFastClick()) {
                                return true;
                            }
                            CheckBox checkBox = (CheckBox) v;
                            // isChecked is the state before the tap. If checked, the user is
                            // turning it off, so a confirmation appears and only OK sends 0. If
                            // unchecked, 1 is sent at once without a dialog.
                            if (checkBox.isChecked()) {
                                CommonDialog dialog = new CommonDialog(this);
                                dialog.setTitle("温馨提示");
                                dialog.setMessage(AppHelper.nullToEmpty(configData.getNotice_msg()));
                                dialog.setCancelable(true);
                                dialog.setButtonTexts("确定", "取消", null);
                                dialog.setDialogListener(DialogEnum.DialogType.ok_cancel, new CommonDialog.ConfirmDialogListener() {
                                    @Override
                                    public void EventActivated(DialogEnum.DialogPick pick, CommonDialog tag, Object reason, Object result) {
                                        if (DialogEnum.DialogPick.ok.equals(pick)) {
                                            setAcceptSysAccost(false);
                                        }
                                    }
                                });
                                dialog.show();
                            } else {
                                setAcceptSysAccost(true);
                            }
                            // Consuming ACTION_DOWN stops the CheckBox from toggling itself. Its
                            // state changes only when setAcceptSysAccost succeeds and the list is
                            // rebound.
                            return true;
                        case "accept_today_luck":

                            if (ClickUtils.isFastClick()) {
                                return true;
                            }
                            CheckBox mCbLuck = (CheckBox) v;
                            if (mCbLuck.isChecked()) {
                                CommonDialog commonDialog = new CommonDialog(this);
                                commonDialog.setTitle("温馨提示");
                                commonDialog.setMessage(AppHelper.nullToEmpty(configData.getNotice_msg()));
                                // Unlike the previous case, this confirmation cannot be dismissed
                                // by the back key or an outside tap, so the user must pick OK or
                                // cancel.
                                commonDialog.setCanceledOnTouchOutside(false);
                                commonDialog.setCancelable(false);
                                commonDialog.setButtonTexts("确定", "取消", null);
                                commonDialog.setDialogListener(DialogEnum.DialogType.ok_cancel, new CommonDialog.ConfirmDialogListener() {
                                    @Override
                                    public void EventActivated(DialogEnum.DialogPick pick, CommonDialog tag, Object reason, Object result) {
                                        if (DialogEnum.DialogPick.ok.equals(pick)) {
                                            setAcceptTodayLuck(false);
                                        }
                                    }
                                });
                                commonDialog.show();
                            } else {
                                setAcceptTodayLuck(true);
                            }

                            return true;
                    }
                }
                // Leaves the action switch, so a non-matching ACTION_DOWN reaches return false.
                break;
        }
        return false;
    }

    /**
     * 是否接收今日好运气推荐
     */
    private void setAcceptTodayLuck(final boolean isChecked) {
        // Sends a single-key map with 1 for on and 0 for off; for example, isChecked true sends
        // accept_today_luck = 1.
        Map<String, Object> map = new HashMap<>();
        map.put("accept_today_luck", isChecked ? 1 : 0);
        SetConfigAsyncTask mSetConfigAsyncTask = new SetConfigAsyncTask(map, new AsyncTaskCallback() {
            @Override
            public void onSuccess(Object object) {
                SetConfigAsyncTask.SetConfigBean result = (SetConfigAsyncTask.SetConfigBean) object;
                // A nonzero errno leaves the rows unchanged and shows nothing. Only failures
                // routed to onFailure produce a toast.
                if (result.getErrno() == 0) {
                    CommonSettingBean.ConfigData mTmpData = null;
                    // Stops at the first row with this key. If no such row exists, for example
                    // before the list has loaded, mTmpData stays null: the refresh still runs but
                    // no tip dialog is shown.
                    for (Object data : items) {
                        if (data instanceof CommonSettingBean.ConfigData) {
                            CommonSettingBean.ConfigData configData = (CommonSettingBean.ConfigData) data;
                            if ("accept_today_luck".equals(configData.getKey())) {
                                mTmpData = configData;
                                configData.setChecked(isChecked);
                                break;
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    if (mTmpData != null) {
                        // Uses the server-supplied open or close tip that matches the new state. A
                        // null tip means no dialog.
                        if (isChecked) {
                            CommonSettingBean.ConfigData.OpenCloseTips tips = mTmpData.getOpen();
                            if (tips != null) {
                                final CommonDialog dialog = new CommonDialog(CommonSettingActivity.this);
                                dialog.setTitle(AppHelper.nullToEmpty(tips.getTitle()));
                                dialog.setMessage(AppHelper.nullToEmpty(tips.getTitle_sub()));
                                dialog.setCancelable(true);
                                // Single-button dialog whose only action is to dismiss itself.
                                dialog.setButtonTexts(AppHelper.nullToEmpty(tips.getButton()), null, null);
                                dialog.setDialogListener(DialogEnum.DialogType.ok, new CommonDialog.ConfirmDialogListener() {
                                    @Override
                                    public void EventActivated(DialogEnum.DialogPick tDialogPick, CommonDialog tDialog, Object tag, Object result) {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                            }
                        } else {
                            CommonSettingBean.ConfigData.OpenCloseTips tips = mTmpData.getClose();
                            if (tips != null) {
                                final CommonDialog dialog = new CommonDialog(CommonSettingActivity.this);
                                dialog.setTitle(AppHelper.nullToEmpty(tips.getTitle()));
                                dialog.setMessage(AppHelper.nullToEmpty(tips.getTitle_sub()));
                                dialog.setCancelable(true);
                                dialog.setButtonTexts(AppHelper.nullToEmpty(tips.getButton()), null, null);
                                dialog.setDialogListener(DialogEnum.DialogType.ok, new CommonDialog.ConfirmDialogListener() {
                                    @Override
                                    public void EventActivated(DialogEnum.DialogPick tDialogPick, CommonDialog tDialog, Object tag, Object result) {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(NetError error) {
                ToastUtils.showToast(error.getErrorMsg());
            }
        });
        mSetConfigAsyncTask.runTask(new String[0]);
    }

    private void setAcceptSysAccost(final boolean isChecked) {
        Map<String, Object> map = new HashMap<>();
        map.put("accept_sys_accost", isChecked ? 1 : 0);
        SetConfigAsyncTask mSetConfigAsyncTask = new SetConfigAsyncTask(map, new AsyncTaskCallback() {
            @Override
            public void onSuccess(Object object) {
                SetConfigAsyncTask.SetConfigBean result = (SetConfigAsyncTask.SetConfigBean) object;
                if (result.getErrno() == 0) {
                    // Unlike setAcceptTodayLuck, this loop has no break, so every row carrying
                    // this key is updated.
                    for (Object data : items) {
                        if (data instanceof CommonSettingBean.ConfigData) {
                            CommonSettingBean.ConfigData configData = (CommonSettingBean.ConfigData) data;
                            if ("accept_sys_accost".equals(configData.getKey())) {
                                configData.setChecked(isChecked);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    CommonDialog dialog = new CommonDialog(CommonSettingActivity.this);
                    // The confirmation text is fixed and chosen by the new state, not taken from
                    // the row's server data.
                    dialog.setMessage(isChecked ? "丘比特牵线已开启" : "丘比特牵线已关闭");
                    dialog.setCancelable(true);
                    dialog.setButtonTexts("我知道了", null, null);
                    dialog.setDialogListener(DialogEnum.DialogType.ok, new CommonDialog.ConfirmDialogListener() {
                        @Override
                        public void EventActivated(DialogEnum.DialogPick pick, CommonDialog tag, Object reason, Object result) {

                        }
                    });
                    dialog.show();
                }
            }

            @Override
            public void onFailure(NetError error) {
                ToastUtils.showToast(error.getErrorMsg());
            }
        });
        mSetConfigAsyncTask.runTask(new String[0]);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Views whose tag is not ConfigData are ignored, as are keys not listed below.
        Object o = buttonView.getTag();
        if (o instanceof CommonSettingBean.ConfigData) {
            switch (((CommonSettingBean.ConfigData) o).getKey()) {
                case "mobileweb_video_autoplay":
                    // Stored as a boolean under a name different from the row key; onSuccess reads
                    // it back with a default of true.
                    AppHelper.putBoolean("play_on_mobile_network", isChecked);
                    break;
                case "praises_send_message":
                    // Stored as the string "1" or "0". When onSuccess reads these values back, it
                    // uses the same prefixes followed by the current user id. The default is "0"
                    // for this key and "1" for the next two.
                    String value = isChecked ? "1" : "0";
                    CommonHelper.putWithKeyPrefix(CommonHelper.newBuilderFrom("common_key_blog_send_msg_"), ConfigManager.getInstance(), value);
                    break;
                case "chatpage_jifen_earnings":
                    // value is reused here because a local declared in one case stays in scope for
                    // the rest of the switch block.
                    value = isChecked ? "1" : "0";
                    CommonHelper.putWithKeyPrefix(CommonHelper.newBuilderFrom("common_key_jifen_earnings_"), ConfigManager.getInstance(), value);
                    break;
                case "chatpage_redheart_icon":
                    value = isChecked ? "1" : "0";
                    CommonHelper.putWithKeyPrefix(CommonHelper.newBuilderFrom("common_key_redheart_icon_"), ConfigManager.getInstance(), value);
                    break;
                // Nothing is stored locally for this key. Its state changes only through onTouch
                // and setAcceptSysAccost.
                case "accept_sys_accost":
                    break;
            }
        }
    }

    @Override
    public void onFailure(NetError netError) {
        // A failed load only shows the error message, and items keep whatever they held before.
        ToastUtils.showToast(netError.getErrorMsg());
    }

    @Override
    public void onSuccess(CommonSettingBean result) {
        // Needs a non-null result, a non-null config list and errno 0. Otherwise items are left
        // untouched and no refresh happens.
        if (result != null && result.getConfig() != null && result.errno == 0) {
            items.clear();
            // getConfig is a list of groups, and each inner list becomes one block that starts
            // with the header spacer.
            for (List<CommonSettingBean.ConfigData> configList : result.getConfig()) {
                // haveDatas makes sure the header spacer is added once per group, and a group with
                // no visible rows adds nothing at all.
                boolean haveDatas = false;
                for (int i = 0; i < configList.size(); i++) {
                    CommonSettingBean.ConfigData configData = configList.get(i);
                    boolean needShow = false;
                    switch (configData.getKey()) {
                        case "mobileweb_video_autoplay":
                            // Shown only when the server config enables auto-play. The checked
                            // state comes from the local flag, which defaults to true if it was
                            // never saved.
                            if ("1".equals(ApplicationBase.getServerConfig().getVideo_auto_play())) {
                                boolean playOnMobileNetwork = AppHelper.getBoolean("play_on_mobile_network", true);
                                configData.setChecked(playOnMobileNetwork);
                                needShow = true;
                            }
                            break;
                        case "praises_send_message":
                            // 仅在动态引导私信开启且按弹窗类型满足本地标记时显示
                            boolean showBlogGuide;
                            if (ApplicationBase.getServerConfig().getBlog_guide_message_conf() != null
                                    && "1".equals(ApplicationBase.getServerConfig().getBlog_guide_message_conf()
                                    .getBlog_guide_message_enable())
                                    && ApplicationBase.getServerConfig().getBlog_guide_message_conf()
                                    .getBlog_guide_message_popup_conf() != null) {
                                // With popup type 1, the type1 flag for this user must be "1".
                                // With type 2, the notips_type2 flag must be "1". Any other type
                                // hides the row, and both flags count as "0" when unset.
                                if ("1".equals(ApplicationBase.getServerConfig().getBlog_guide_message_conf()
                                        .getBlog_guide_message_popup_conf().getType())) {
                                    showBlogGuide = "1".equals(ConfigManager.getInstance().getString(CommonHelper
                                            .newBuilderFrom("common_key_show_blog_message_type1_")
                                            .append(UserSession.getInstance().getUserId()).toString(), "0"));
                                } else {
                                    showBlogGuide = "2".equals(ApplicationBase.getServerConfig().getBlog_guide_message_conf()
                                            .getBlog_guide_message_popup_conf().getType())
                                            && "1".equals(ConfigManager.getInstance().getString(CommonHelper
                                            .newBuilderFrom("common_key_show_blog_message_notips_type2_")
                                            .append(UserSession.getInstance().getUserId()).toString(), "0"));
                                }
                            } else {
                                showBlogGuide = false;
                            }
                            if (showBlogGuide) {
                                needShow = true;
                                // Defaults to "0", so a user who never changed this setting sees
                                // it unchecked.
                                String value = ConfigManager.getInstance().getString(CommonHelper.newBuilderFrom(
                                        "common_key_blog_send_msg_").append(UserSession.getInstance().getUserId()).toString(), "0");
                                configData.setChecked("1".equals(value));
                            }
                            break;
                        case "chatpage_jifen_earnings":
                            needShow = true;
                            // Defaults to "1", so this row and the next start checked for a user
                            // who never changed them.
                            configData.setChecked("1".equals(ConfigManager.getInstance().getString(CommonHelper.newBuilderFrom("common_key_jifen_earnings_").append(UserSession.getInstance().getUserId()).toString(), "1")));
                            break;
                        case "chatpage_redheart_icon":
                            needShow = true;
                            configData.setChecked("1".equals(ConfigManager.getInstance().getString(CommonHelper.newBuilderFrom("common_key_redheart_icon_").append(UserSession.getInstance().getUserId()).toString(), "1")));
                            break;
                        case "accept_sys_accost":
                            needShow = true;
                            // Server-backed toggles take their state from the status field in the
                            // load response rather than local storage. A null status counts as
                            // off.
                            configData.setChecked("1".equals(AppHelper.nullToEmpty(configData.getStatus())));
                            break;

                        case "accept_today_luck":
                            //今日好运气推荐
                            needShow = true;
                            configData.setChecked("1".equals(AppHelper.nullToEmpty(configData.getStatus())));
                            break;
                        default:
                            // Unrecognised keys are always shown, keeping whatever checked state
                            // the bean already carries.
                            needShow = true;
                            break;
                    }
                    if (needShow) {
                        if (!haveDatas) {
                            items.add(headerSpace);
                            haveDatas = true;
                        }
                        items.add(configData);
                        // Whether to add a divider depends on the row's index in the raw group,
                        // not on which later rows are shown. For example, a group [a, b, c] with
                        // all rows shown adds header, a, divider, b, divider, c; if only a is
                        // shown, it adds header, a, divider.
                        if (i < configList.size() - 1) {
                            items.add(dividerSpace);
                        }
                    }
                }
            }
            // A single full refresh after the whole list has been rebuilt.
            adapter.notifyDataSetChanged();
        }
    }
}
