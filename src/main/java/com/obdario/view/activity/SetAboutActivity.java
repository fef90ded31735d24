/*
 * Builds the About settings screen, whose rows are shown or hidden according to a configuration
 * object, the user's gender, the device ROM and the package name, and sends every row tap through
 * one click listener. A manual version check runs a ControlRequest whose callback fetches and
 * parses the upgrade response. It then either posts to updateHandler to open
 * VersionUpgradeActivity or returns an event that shows a toast or the upgrade dialog. Confirming
 * that dialog starts a DownloadTask that reports back to the same handler and ends in an install
 * prompt. The static Upgrade.update value is the shared state read by onCreate, the callback and
 * the badge refresh.
 */
package com.obdario.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import app.base.net.host.domain.DomainHelper;

import com.rensavio.android.sdk.util.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.ui.HostInitActivity;
import com.iliaohl.R;
import com.obdario.common.CommonConfig;
import com.obdario.common.activity.VersionUpgradeActivity;
import com.obdario.common.scheme.SchemeHandler;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.AppConfig;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.task.ControlCallback;
import com.obdario.control.task.ControlEvent;
import com.obdario.control.task.ControlRequest;
import com.obdario.control.tools.Analytics;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.tools.VersionUtil;
import com.obdario.common.util.ResourceUtil;
import com.obdario.control.util.SystemEnum.DialogPick;
import com.obdario.control.util.SystemEnum.DialogType;
import com.obdario.control.util.SystemEnum.DialogsIco;
import com.obdario.control.util.ToastManager;
import com.obdario.control.widget.CustomDialog;
import com.obdario.control.util.ToastHelper;
import com.obdario.more.entity.Upgrade;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.DownloadTask;
import com.obdario.network.api.HttpClient;
import com.obdario.noble.NewBadgePrefs;
import com.obdario.view.BaseActivity;
import com.obdario.view.custom.dialog.FocusDialog;
import com.weihua.http.NetState;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@BindEventMsg
public class SetAboutActivity extends BaseActivity {

    /**
     * Small new-version marker on the version-update row; it is shown on entry when Upgrade.update
     * is 1 and hidden once the user taps that row.
     */
    private ImageView updateNewImage;
    private TextView liaobaText;
    private LinearLayout appStoreLayout;
    private RelativeLayout userHelpLayout,liveAgreementLayout,liveRulesLayout,updateLayout,privacyLayout,upgradeLayout,agreeLayout,specificationLayout;
    private CommonTitleView titleView;
    /**
     * Local path of the downloaded package, stored from the download-done message so the install
     * dialog's listener can read it after the dialog closes.
     */
    private String apkPath;
    /**
     * Badge preference store; refreshUpgradeIcon clears its about-new flag whenever no new version
     * is flagged.
     */
    NewBadgePrefs redDot = new NewBadgePrefs();
    private TextView liveAgreementLine,liveRulesLine;
    /**
     * Marker on the upgrade row, kept in step with Upgrade.update by refreshUpgradeIcon.
     */
    private ImageView upgradeNewIcon;
    /**
     * Set in onDestroy so the handler ignores messages that arrive after the screen is gone.
     */
    private boolean destroyed;

    /**
     * Receives both the version-check outcome, where what 2 opens the upgrade screen, and the
     * DownloadTask messages for progress, completion and failure, so all download UI work happens
     * here and not in the task.
     */
    private Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A running DownloadTask can still post here after the activity is destroyed; without
            // this check the progress dialog or a new dialog would be touched on a dead activity.
            if (destroyed) {
                return;
            }
            switch (msg.what) {
                case 1: {
                    if (updateNewImage != null)
                        updateNewImage.setVisibility(View.VISIBLE);
                }
                break;
                case 2:
                    Intent intent = new Intent(SetAboutActivity.this, VersionUpgradeActivity.class);
                    startActivity(intent);
                    break;
                // arg1 carries the percentage, so an arg1 of 42 puts 42% into the dialog title.
                case DownloadTask.MSG_PROGRESS://下载进度
                    getProgressDialog().setTitle("已下载 " + msg.arg1 + "%...");
                    break;
                case DownloadTask.MSG_DONE://下载完成
                    getProgressDialog().cancel();
                    // msg.obj holds the path of the downloaded file.
                    apkPath = (String) msg.obj;
                    CustomDialog dialog = new CustomDialog(SetAboutActivity.this);
                    dialog.setDialogIcon(DialogsIco.Logo);
                    dialog.setTitle("安装爱聊");
                    dialog.setMessage("确定要安装最新版本的爱聊?");
                    dialog.setButtons(DialogType.ok_cancel, new CustomDialog.DialogListener() {

                        @Override
                        public void onPick(DialogPick pick, CustomDialog dialog, Object data, Object extra) {
                            if (pick.equals(DialogPick.ok)) {
                                Intent install = new Intent();
                                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                install.setAction(Intent.ACTION_VIEW);
                                File file = new File(apkPath);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    Uri fileUri = FileProvider.getUriForFile(SetAboutActivity.this, "com.iliaohl.fileprovider", file);
                                    install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    install.setDataAndType(fileUri, "application/vnd.android.package-archive");
                                } else {
                                    install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                                }
                                startActivity(install);
                            }
                        }
                    });
                    dialog.show();
                    break;
                case DownloadTask.MSG_FAILED://下载失败
                    getProgressDialog().cancel();
                    ToastManager.getInstance().showToast(SetAboutActivity.this, "升级文件下载失败,请确保网络连接正常");
                    break;
            }
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        initActivity(savedInstanceState, false);
        setContentView(R.layout.layout_set_about);

        titleView = (CommonTitleView) findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("关于爱聊");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(new TitleBackClickListener(this));
        titleView.getTv_title().setText("关于爱聊");

        liaobaText = findViewById(R.id.set_about_liaoba_text);
        appStoreLayout = findViewById(R.id.set_app_store_layout);
        updateLayout = findViewById(R.id.set_about_updata_layout);
        userHelpLayout = findViewById(R.id.set_about_userhelp_layout);
        specificationLayout = findViewById(R.id.set_about_specification_layout);
        liveAgreementLayout = findViewById(R.id.rel_ms_live_agreement);
        liveAgreementLine = findViewById(R.id.tv_line_ms_live_agreement);
        // The specification and live-agreement rows follow flags on the configuration object,
        // where the string "1" means show; when no configuration exists they keep the visibility
        // set in the layout.
        if (CommonUtils.hasHunlianbaoConf()) {
            if ("1".equals(CommonUtils.getHunlianbaoConf().getShow_standard())) {
                specificationLayout.setVisibility(View.VISIBLE);
            } else {
                specificationLayout.setVisibility(View.GONE);
            }
            if ("1".equals(CommonUtils.getHunlianbaoConf().getOpen_live_policy())) {
                liveAgreementLayout.setVisibility(View.VISIBLE);
                liveAgreementLine.setVisibility(View.VISIBLE);
            } else {
                liveAgreementLayout.setVisibility(View.GONE);
                liveAgreementLine.setVisibility(View.GONE);
            }
        }
        liveAgreementLayout.setOnClickListener(clickListener);
        liveRulesLayout = findViewById(R.id.rel_ms_live_rules);
        liveRulesLine = findViewById(R.id.tv_line_ms_live_rules);
        // The live-rules row and its divider follow the same rule with their own flag.
        if (CommonUtils.hasHunlianbaoConf()) {
            if ("1".equals(CommonUtils.getHunlianbaoConf().getManage_live_policy())) {
                liveRulesLayout.setVisibility(View.VISIBLE);
                liveRulesLine.setVisibility(View.VISIBLE);
            } else {
                liveRulesLayout.setVisibility(View.GONE);
                liveRulesLine.setVisibility(View.GONE);
            }
        }
        liveRulesLayout.setOnClickListener(clickListener);
        agreeLayout = findViewById(R.id.set_about_agree_layout);
        privacyLayout = findViewById(R.id.set_about_privacy_layout);
        upgradeLayout = findViewById(R.id.layout_upgrade);
        upgradeNewIcon = findViewById(R.id.iv_upgrade_new);

        liaobaText.setText("版本:" + VersionUtil.getVersionName());
        updateNewImage = (ImageView) findViewById(R.id.imageview_set_about_new);

        // Reflects the last known check result: 1 shows the marker, and any other value, including
        // 2, hides it.
        if (Upgrade.update == 1) {//如果有新版本,直接进入页面就显示更新小图标
            updateNewImage.setVisibility(View.VISIBLE);
        } else {
            updateNewImage.setVisibility(View.GONE);
        }

        // The review row is hidden for gender "1". Otherwise it appears on the three ROMs checked
        // below, or on an unrecognised ROM when the package name matches, and it is hidden in
        // every other case.
        if ("1".equals(ApplicationBase.userInfo.getGender())) {
            appStoreLayout.setVisibility(View.GONE);
        } else if (AppUtils.isRom("VIVO")
                || AppUtils.isRom("OPPO")
                || AppUtils.isRom("EMUI")) {

            appStoreLayout.setVisibility(View.VISIBLE);
        } else if (AppUtils.isRomUnknown() && "com.obdario.iicall".equals(getPackageName())) {
            appStoreLayout.setVisibility(View.VISIBLE);
        } else {
            appStoreLayout.setVisibility(View.GONE);
        }

        findViewById(R.id.layoutHost).setOnClickListener(clickListener);
        findViewById(R.id.set_focus_layout).setOnClickListener(clickListener);
        updateLayout.setOnClickListener(clickListener);
        userHelpLayout.setOnClickListener(clickListener);
        privacyLayout.setOnClickListener(clickListener);
        agreeLayout.setOnClickListener(clickListener);
        appStoreLayout.setOnClickListener(clickListener);
        specificationLayout.setOnClickListener(clickListener);
        upgradeLayout.setOnClickListener(clickListener);

        // The intent-driven check runs only after every row is bound, so any dialog or upgrade
        // screen it opens finds the screen fully set up.
        SetActivityBackBound(null);
        //带有参数要求检查升级时，直接去检查升级
        checkUpgradeFromIntent();
    }

    /**
     * Each event first goes to the base class; this handler runs on the main thread, so code
     * EVENT_CODE_0062 can refresh the marker view directly.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        switch (event.getCode()) {
            case "EVENT_CODE_0062"://刷新升级最新信息小红点
                refreshUpgradeIcon();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshUpgradeIcon();
    }

    @Override
    protected void onDestroy() {
        // The flag is set before the queue is cleared: clearing drops pending messages, and the
        // flag covers anything a still-running download posts later.
        destroyed = true;
        updateHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Single listener for every row; the tapped view's id picks the action.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = null;
            switch (v.getId()) {
                case R.id.layoutHost://软件主机
                {
                    intent = new Intent(SetAboutActivity.this, HostInitActivity.class);
                    startActivity(intent);
                }
                break;
                case R.id.set_about_agree_layout://用户协议
                {
                    intent = new Intent(SetAboutActivity.this, SetHelpActivity.class);
                    intent.putExtra("helpName", "agree");
                    startActivity(intent);
                }
                break;
                case R.id.set_about_privacy_layout://隐私协议
                {
                    intent = new Intent(SetAboutActivity.this, SetHelpActivity.class);
                    intent.putExtra("url", CommonConfig.privacyUrl);
                    startActivity(intent);
                }
                break;
                case R.id.set_about_userhelp_layout://用户帮助中心
                {
                    Analytics.onEvent(52);
                    intent = new Intent(SetAboutActivity.this, SetHelpActivity.class);
                    launchActivity(intent);
                }
                break;
                case R.id.set_about_updata_layout://版本更新
                    Analytics.onEvent(54);
                    // Without a connection a toast is shown and nothing else happens; with one,
                    // the marker is hidden before the request starts.
                    if (!NetState.checkNetConnection()) {
                        ToastHelper.show(SetAboutActivity.this, "网络异常，请检测网络", 1);
                        return;
                    }
                    updateNewImage.setVisibility(View.GONE);
                    checkUpgrade();
                    break;
                case R.id.set_app_store_layout://给个好评
                    CommonUtils.openAppMarket(SetAboutActivity.this, SetAboutActivity.this.getPackageName());
                    break;
                case R.id.set_about_specification_layout:
                    // The web rows build a webview scheme URL from the current website domain and
                    // let SchemeHandler open it.
                    SchemeHandler.handleUrl("webview://http://m." + DomainHelper.getWebsiteUrl() + "/live/live_rules_new/index.php", SetAboutActivity.this);
                    break;
                //直播间规则
                case R.id.rel_ms_live_rules:
                    SchemeHandler.handleUrl("webview://http://m." + DomainHelper.getWebsiteUrl() + "/live/agree_rule/live_rule.php", SetAboutActivity.this);
                    break;
                case R.id.rel_ms_live_agreement:
                    SchemeHandler.handleUrl("webview://http://m." + DomainHelper.getWebsiteUrl() + "/live/agree_rule/live_agree.php", SetAboutActivity.this);
                    break;
                case R.id.layout_upgrade:
                    if (!NetState.checkNetConnection()) {
                        ToastUtils.showToast("网络异常，请检测网络");
                        return;
                    }
                    // Unlike the version-update row, this row hands the upgrade to SchemeHandler
                    // through a scheme URL instead of calling checkUpgrade.
                    SchemeHandler.handleUrl("obdario://upgrade", SetAboutActivity.this);
                    break;

                case R.id.set_focus_layout://关注我们
                    FocusDialog focusDialog = new FocusDialog(SetAboutActivity.this);
                    focusDialog.show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 检查当前更新状态
     */
    public void checkUpgrade() {
        // The same callback object is registered twice; it tells its two passes apart by
        // event.isCallback.
        ControlRequest request = new ControlRequest();
        request.setCallbacks(upgradeCallback, upgradeCallback);
        request.start();
    }

    /**
     * 带有参数要求检查升级时，直接去检查升级
     */
    public void checkUpgradeFromIntent() {
        // The extra defaults to false, so a plain launch runs no check.
        if (getIntent().getBooleanExtra("check_upgrade", false)) {
            checkUpgrade();
        }
    }

    /**
     * 版本检测的回调
     */
    ControlCallback upgradeCallback = new ControlCallback() {
        @Override
        public void onEvent(ControlEvent event) {
            // The first pass, with isCallback false, makes the getUpgrade request and parses the
            // reply, which sets Upgrade.update. The second pass reacts to any result event the
            // first one sent.
            if (!event.isCallback) {
                HttpClient.HttpResult upgradeResult = ApiRequestFactory.getUpgrade();
                if (upgradeResult.success) {
                    AppLogs.log(5, "tester", "手动点击版本检测服务器返回信息为=" + upgradeResult.content);
                    new SchemeHandler().handleUpgradeResponse(upgradeResult.content);
                    // Values 1 and 2 both open the upgrade screen through handler message 2. Value
                    // 0 returns a false-flagged event with the up-to-date text, which the second
                    // pass shows as a toast. Any other value sends nothing.
                    switch (Upgrade.update) {
                        case 1: //有新版本可更新
                        case 2: //有新版本可更新
                            Message msg = new Message();
                            msg.what = 2;
                            updateHandler.sendMessage(msg);
                            break;
                        case 0://没有更新
                            event.getTask().sendResult(new ControlEvent(false, ResourceUtil.getString(R.string.settingtop_checkupload_success)));
                            break;
                    }
                } else {
                    // A failed request yields the same kind of false-flagged event, here carrying
                    // the network error text.
                    event.getTask().sendResult(new ControlEvent(false, ResourceUtil.getString(R.string.http_network_error)));
                }
                // finish runs on every path of the first pass, after any result has been sent.
                event.getTask().finish();
            } else {
                // A null flag is ignored. A true flag carries an array holding the download URL,
                // then the description. When that array is present it overwrites the values in
                // AppConfig, and the dialog then uses whatever AppConfig holds.
                if (event.getFlag() != null) {
                    if (event.getFlag().equals(false)) {
                        ToastManager.getInstance().showToast(SetAboutActivity.this, event.getSecond().toString());
                    } else {//版本检测回调
                        Object[] obj = (Object[]) event.getSecond();
                        if (obj != null) {
                            String url = (String) obj[0];
                            String desc = (String) obj[1];
                            AppConfig.upgradeDesc = desc;
                            AppConfig.upgradeUrl = url;
                        }
                        String desc = AppConfig.upgradeDesc;
                        showUpgradeDialog();
                    }
                }
            }
        }
    };

    /**
     * 升级对话框
     */
    private void showUpgradeDialog() {
        // Shows Upgrade.update_desc as the message. On confirm it needs mounted storage, then
        // locks a progress dialog and starts a DownloadTask for AppConfig.upgradeUrl that reports
        // to updateHandler.
        CustomDialog dialog = new CustomDialog(SetAboutActivity.this);
        dialog.setDialogIcon(DialogsIco.Logo);
        dialog.setTitle("升级提示");
        dialog.setMessage(Upgrade.update_desc);
        dialog.setButtons(DialogType.ok_cancel, new CustomDialog.DialogListener() {

            @Override
            public void onPick(DialogPick pick, CustomDialog dialog, Object data, Object extra) {
                if (pick.equals(DialogPick.ok)) {
                    if (MediaManager.isMounted()) {
                        // Not cancelable, so the user cannot dismiss the progress while the
                        // download runs; only the handler's done or failed messages close it.
                        getProgressDialog().setCancelable(false);
                        getProgressDialog().setTitle("正在下载最新版本，请稍候...");
                        getProgressDialog().show();
                        new DownloadTask(AppConfig.upgradeUrl, updateHandler).start();
                    } else
                        ToastManager.getInstance().showToast(SetAboutActivity.this, "SD卡不可用,请先插入SD卡");
                }
            }
        });
        dialog.show();
    }

    private void refreshUpgradeIcon() {
        // Only value 1 shows the marker. For 0, 2 or anything else the marker is hidden and the
        // stored about-new badge flag is cleared.
        if (Upgrade.update == 1) {//如果检查升级接口，检查到服务器有新版本，则显示新版本
            upgradeNewIcon.setVisibility(View.VISIBLE);
        } else {
            upgradeNewIcon.setVisibility(View.GONE);
            if (redDot != null) {
                redDot.setAboutNew(false);
            }
        }
    }
}
