/*
 * Hosts MeFragment and, on each resume, may show a popup prompting an avatar upload, decided by
 * server configuration and by the time of the last popup. When a picture comes back from
 * PictureSelector, its local path is shown in the fragment at once. The file is then uploaded to
 * OSS, and the returned URL is posted to the server, whose reply updates the cached user avatar.
 * Event bus messages tell the fragment to reset or clear its avatar. The static instance field
 * points at the live activity from onCreate until onDestroy.
 */
package com.obdario.me.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.util.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.iliaohl.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.common.entity.AfterBean;
import com.obdario.control.tools.VersionUtil;
import com.obdario.me.view.fragment.MeFragment;
import com.obdario.me.view.view.PhotoEditorTipsDialog;
import com.obdario.model.service.IICallService;
import com.obdario.network.api.HttpClient2;
import com.obdario.loginmodule.manager.LoginModuleManager;
import com.obdario.view.BaseFragmentActivity;
import com.obdario.view.activity.MainTabActivity;

import core.core.core.core.utils.AppUtils;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

@BindEventMsg
public class MeActivity extends BaseFragmentActivity {
    /**
     * Set in onCreate and cleared in onDestroy, so any reader must handle null once the activity
     * is gone.
     */
    public static MeActivity instance;
    Button setIpButton;
    private MeFragment fragment;
    /**
     * Created the first time the popup is shown and reused afterwards; it is dismissed when a
     * picture is chosen.
     */
    private PhotoEditorTipsDialog uploadAvatarDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initFullStatusBar = false;
        fullScreen = false;
        initActivity(savedInstanceState, false);
        setContentView(R.layout.activity_me);
        instance = this;
        setIpButton = (Button) findViewById(R.id.btn_setIp);
        if (com.obdario.control.init.ApplicationHolder.needsInit) {
            setIpButton.setVisibility(View.GONE);
        }else{
            setIpButton.setVisibility(View.GONE);
        }
        setIpButton.setOnClickListener(new SetIpClickListener(this));

        if (savedInstanceState != null) {
            fragment = (MeFragment) getSupportFragmentManager().findFragmentById(R.id.fl_me_container);
        }
        if (fragment == null) {
            fragment = new MeFragment();
            // commitAllowingStateLoss lets the add proceed even after state has been saved, at the
            // cost of the transaction possibly being lost on restore.
            getSupportFragmentManager().beginTransaction().add(R.id.fl_me_container, fragment).commitAllowingStateLoss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)/** UI线程处理 */
    public void onMessageEvent(EventMessage<Object> eventMsg) {
        super.onMessageEvent(eventMsg);
        // The base class sees every message first. Code 001 then resets the fragment's avatar and
        // 002 clears it, and both are skipped if the fragment is not created.
        if ("me_EVENT_CODE_001".equals(eventMsg.getCode())) {
            if (fragment == null) return;
            fragment.resetAvatar();
        } else if ("me_EVENT_CODE_002".equals(eventMsg.getCode())) {
            if (fragment == null) return;
            fragment.clearAvatar();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The popup is considered only when no underage tip is shown, when there is either no
        // Hunlianbao config or one whose upload_avatar_popup is "1", and while IICallService is
        // running.
        if (!com.obdario.common.util.CommonUtils.showUnderageTips(this, "my")) {
            if (!com.obdario.common.util.CommonUtils.hasHunlianbaoConf() || "1".equals(com.obdario.common.util.CommonUtils.getHunlianbaoConf().getUpload_avatar_popup())) {
                if (IICallService.isRunning) {
                    // isShow starts true, and each failed condition turns it off: a missing popup
                    // config, is_eject other than "1", an avatar not recorded as uploaded, or a
                    // popup shown more recently than interval_time.
                    boolean isShow = true;
                    if (com.obdario.control.init.ApplicationBase.getAfterBean().getUpload_avatar_popup() != null) {
                        if ("1".equals(com.obdario.control.init.ApplicationBase.getAfterBean().getUpload_avatar_popup().getIs_eject())) {
                            String smallAvatar = com.obdario.control.init.ApplicationBase.getUserInfo().getAvatar();
                            // hasUploadedAvatar is checked only for a non-empty avatar; an empty
                            // avatar goes straight to the interval check.
                            if (AppHelper.isNotEmpty(smallAvatar) && !LoginModuleManager.getInstance().hasUploadedAvatar(smallAvatar)) {
                                isShow = false;
                            } else {
                                long time = 0;
                                try {
                                    // interval_time is in seconds and is scaled to milliseconds.
                                    // If it fails to parse, time stays 0 and the interval never
                                    // blocks. Example: "3600" gives 3600000, so a popup 30 minutes
                                    // ago blocks the new one and a popup 2 hours ago does not.
                                    time = Long.parseLong(com.obdario.control.init.ApplicationBase.getAfterBean().getUpload_avatar_popup().getInterval_time()) * 1000;
                                } catch (Exception e) {

                                }
                                //  获取到上次弹窗的时间  如果大于interval_time 再显示。否则不显示
                                if (System.currentTimeMillis() - LoginModuleManager.getInstance().getLastPopupTime(UserSession.getInstance().getUserId()) < time) {
                                    isShow = false;
                                }
                            }
                        } else {
                            isShow = false;
                        }
                    } else {
                        isShow = false;
                    }

                    if (isShow) {


                        // Image and slogan fall back to empty strings when the entry is null.
                        AfterBean.UploadAvatarPopupEntity entity = com.obdario.control.init.ApplicationBase.getAfterBean().getUpload_avatar_popup();
                        String img_url = "";
                        String slogan = "";
                        if (entity != null) {
                            img_url = com.obdario.control.init.ApplicationBase.getAfterBean().getUpload_avatar_popup().getImg_url();
                            slogan = com.obdario.control.init.ApplicationBase.getAfterBean().getUpload_avatar_popup().getSlogan();
                        }

                        // The dialog is built on MainTabActivity.instance rather than on this
                        // activity, so it appears only while that activity exists and neither
                        // activity is finishing.
                        if (MainTabActivity.instance != null && !MainTabActivity.instance.isFinishing() && !isFinishing()) {
                            if (uploadAvatarDialog == null) {
                                uploadAvatarDialog = new PhotoEditorTipsDialog(MainTabActivity.instance);
                                uploadAvatarDialog.setCallback(new MePermissionDialogCallback(this));
                            }
                            uploadAvatarDialog.setTips(slogan);
                            uploadAvatarDialog.setImage(img_url);
                            uploadAvatarDialog.show();
                        }
                        // The popup time is saved whenever isShow held, even if MainTabActivity
                        // was unavailable and no dialog appeared, which restarts the interval.
                        LoginModuleManager.getInstance().saveUploadPopupTime(UserSession.getInstance().getUserId());
                    }
                }
            }
        }
    }

    /**
     * Posts the uploaded URL to the server. A reply with errno 0 and a non-empty avatar stores
     * avatar and avatar_large on the cached user info; any other reply toasts its content.
     */
    private void updateAvatar(String url){
        HttpClient2.postAvatarUrl(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MeActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (fragment != null) {
                            fragment.resetAvatar();
                        }
                        ToastUtils.showToast("网络异常，请检查网络");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the callback thread; parsing, the user info update and any
                // toast then run on the main thread.
                final String responseStr = response.body().string();
                MeActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject jo = AppHelper.toJsonObject(responseStr, false);
                        // errno falls back to -1 when it cannot be read, which routes to the toast
                        // branch.
                        int errno = AppHelper.getInt(jo, "errno", -1);
                        String content = AppHelper.getString(jo, "content");
                        String avatar = AppHelper.getString(jo, "avatar");
                        String avatar_large = AppHelper.getString(jo, "avatar_large");
                        if (errno == 0 && AppHelper.isNotEmpty(avatar)) {
                            // Without a cached user the server values are not stored anywhere.
                            if (com.obdario.control.init.ApplicationBase.getUserInfo() != null) {
                                com.obdario.control.init.ApplicationBase.getUserInfo().setAvatar_large(avatar_large);
                                com.obdario.control.init.ApplicationBase.getUserInfo().setAvatar(avatar);
                            }
                        } else {
                            ToastUtils.showToast(content);
                        }

                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful PictureSelector result is handled, and only the first selected media
        // is used.
        if (RESULT_OK == resultCode) {
            if (com.luck.picture.lib.config.PictureConfig.CHOOSE_REQUEST == requestCode) {// 相册或拍照
                List<LocalMedia> selectMedias = PictureSelector.obtainMultipleResult(data);
                if (AppUtils.isNotEmpty(selectMedias)) {
                    final LocalMedia localMedia = selectMedias.get(0);
                    // The compressed file is preferred; the cropped file is used when no
                    // compressed path exists.
                    String url = localMedia.getCompressPath();
                    if(AppHelper.isEmpty(url)){
                        url = localMedia.getCutPath();
                    }
                    if (fragment != null) {
                        // The fragment shows the local file immediately, before the upload
                        // finishes.
                        fragment.updateAvatar(url);
                    }

                    if (uploadAvatarDialog != null) {
                        uploadAvatarDialog.dismiss();
                    }

                    // The OSS object name is built under "avatar_194/l" from the local path.
                    String fileName = AliOssHelper.getInstance().buildOssPath("avatar_194/l", url);
                    AliOssHelper.getInstance().uploadFile("type_avatar", fileName, url, new AliOssHelper.OssUploadListener() {
                        @Override
                        public void onSuccess(String type, String filePath, String url) {
                            MeActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // This url is the remote one passed to onSuccess, which
                                    // shadows the local path of the same name.
                                    updateAvatar(url);
                                }
                            });
                        }

                        @Override
                        public void onFailure(String type, final String message) {
                            MeActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (fragment != null) {
                                        fragment.resetAvatar();
                                    }
                                    ToastUtils.showToast(message);
                                }
                            });
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back press is handed to VersionUtil.handleBack instead of the default finish.
        VersionUtil.handleBack(this);
    }
}
