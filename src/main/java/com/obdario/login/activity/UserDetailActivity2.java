/*
 * Registration profile screen where a new user sets an avatar, nickname, gender, birthday and an
 * optional invitation code, posts them to the server, then moves on to the main tab. Defaults come
 * from the presenter's config models and from OtherLoginInfo: refreshConfigViews picks a gender
 * branch, which fills a nickname and calls updateAvatarDisplay. Avatar data runs from album or
 * camera to cropImage, then onActivityResult(3), uploadAvatar, an AliOssHelper upload and finally
 * uploadAvatarFile, which records the server avatar. Submitting validates the form in
 * clickListener, then submitInfo posts it and turns the reply into handler message codes that run
 * on the UI thread. The paths share state such as sex, gender, avatarPath, avatarUploaded and
 * several flags, and the int gender is copied from the screen at submit time by
 * updateGenderFromField.
 */
package com.obdario.login.activity;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.util.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetError;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.obdario.commonlibrary.config.ConfigManager;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.rensavio.obdario.commonlibrary.utils.SoftKeyboardHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.CommonDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.iliaohl.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.common.activity.MyCameraQiniuActivity;
import com.obdario.common.dialog.SexSelectDialog;
import com.obdario.common.dialog.WaitDialog;
import com.obdario.common.scheme.SchemeHandler;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.MiscUtils;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.SimpleTextWatcher;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.roundedimageview.RoundedImageView;
import com.obdario.control.crop.CropPhoto;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.Analytics;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.BitmapUtil;
import com.obdario.control.util.ToastManager;
import com.obdario.common.constants.BroadcastActions;
import com.obdario.image.config.ImageOptions;
import com.obdario.core.constants.OtherLoginInfo;
import com.obdario.network.api.HttpClient;
import com.obdario.network.api.HttpClient2;
import com.obdario.network.api.NetworkUtils;
import com.obdario.storage.dao.UserCarStore;
import com.obdario.database.dao.UserGenderStore;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.login.data.model.GenderConfigModel;
import com.obdario.login.data.model.ImageConfigModel;
import com.obdario.login.data.model.InvitionCodeConfigModel;
import com.obdario.login.data.model.NicknameConfigModel;
import com.obdario.model.entity.RecommendList;
import com.obdario.login.dialog.RegisterExitTipsDialog;
import com.obdario.loginmodule.manager.LoginModuleManager;
import com.obdario.register.presenter.RegistPresenter;
import com.obdario.register.presenter.RegistPresenterImpl;
import com.obdario.register.presenter.RegistView;
import com.obdario.request.task.LoadSettingTask;
import com.obdario.noble.ShareUtils;
import com.obdario.callback.ResultCallback;
import com.obdario.user.model.UserInfo;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.activity.NewRecommendAnchorActivity;
import com.obdario.view.custom.dialog.InvitationCodeDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.qiniu.pili.droid.rtcstreaming.RTCMediaStreamingManager;
import com.weihua.tools.SharePreferenceHelp;

import app.helper.CommonHelper;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * The activity is its own RegistView for presenter callbacks, its own keyboard listener, the
 * ResultCallback for LiveShareInfoTask and the click listener for the back button. Most other
 * views share clickListener.
 */
@Route(path = "/app/UserDetailActivity2")
public class UserDetailActivity2 extends BaseLoginActivity implements ResultCallback, SoftKeyboardHelper.OnKeyboardListener, RegistView, View.OnClickListener {
    /**
     * 昵称
     */
    private EditText     nicknameInput;
    /**
     * 邀请码
     */
    private EditText     inviteCodeInput;
    /**
     * Holds the last decoded avatar image. It is set when ImageLoader finishes a remote avatar or
     * after the uploaded bitmap is saved locally, and cleared on some upload errors.
     */
    private Bitmap       avatarBitmap  = null;
    /**
     * A new jpg path is made each time a picture source is opened. The camera is given this path,
     * and onActivityResult(1) crops from it.
     */
    private String       cropPath      = null;
    /**
     * Holds different things over time: the crop output file, then any URL shown by
     * updateAvatarDisplay, then avatar_large from the upload reply. submitInfo sends whatever it
     * holds as avatar, or an empty string.
     */
    private String       avatarPath = null;
    /**
     * Config value read in onCreate. Only "1" lets a non-empty third-party nickname fill the
     * nickname field.
     */
    String showThirdNickname;
    /**
     * The gender code that gets submitted. It stays 0 until applyBoyDefaults or applyGirlDefaults
     * sets it (only when there is a third-party head image), the submit gender dialog sets it, or
     * updateGenderFromField runs at submit. setGender2 changes only sex and sexView.
     */
    int gender       = 0; //1 男  2 女
    /**
     * First written on the OkHttp thread with the raw body, then replaced by the decoded text on
     * the UI thread before it is parsed.
     */
    private String submitResponse;
    /**
     * 生日
     */
    private TextView     birthdayView;
    /**
     * 头像
     */
    private RoundedImageView avatarView;
    private ImageView backButton;
    /**
     * Set only by the date picker, as year-month-day with a one-based month and no zero padding.
     * It is sent as is and copied into the user info on success.
     */
    private String       birthday    = "";
    /**
     * The gender text last passed to setGender2. setGender2 compares against it to decide whether
     * a new random nickname is needed.
     */
    private String       sex     = "男";
    /**
     * 昵称
     */
    private String       nickname;
    /**
     * 是否显示随机昵称
     */
    boolean showRandomNickname = true;

    /**
     * 男按钮
     */
    private RadioButton manRadio;
    /**
     * 女按钮
     */
    private RadioButton womanRadio;
    private RadioGroup genderRadioGroup;

    /**
     * 页面类型
     */
    private String       pageType    = "4";
    View lineOne;
    /**
     * lineTwo sits under the gender row and lineThree under the birthday row. Each turns purple13
     * once its value is chosen, and lineTwo is hidden along with the dropdown in radio mode.
     */
    private View lineTwo;
    private View lineThree;
    View lineFour;
    TextView nameView;
    /**
     * 本次请求开始时间
     */
    private long requestStartTime;
    private TextView  logoView;
    private RelativeLayout userDetailLayout;
    private TextView  titleView;
    private TextView avatarTipsView;
    private ScrollView scrollView;
    /**
     * This button is only ever enabled (see refreshSubmitState), so every check happens in the
     * click handler.
     */
    private View submitButton;
    private RelativeLayout sexLayout;
    private RelativeLayout birthdayLayout;
    private LinearLayout inviteCodeLayout;
    /**
     * 性别文本
     */
    TextView               sexView;
    /**
     * Assigned only through setPresenter. onCreate casts it to RegistPresenterImpl to read the
     * four config models, so it must already be set when those lines run.
     */
    private RegistPresenter                             presenter;
    /**
     * These may be null. Every use of imageConfig, genderConfig and invitationCodeConfig checks
     * for null, while onCreate replaces a null nicknameConfig with an empty model.
     */
    private ImageConfigModel imageConfig;
    private NicknameConfigModel nicknameConfig;
    private GenderConfigModel genderConfig;
    private InvitionCodeConfigModel invitationCodeConfig;


    /**
     * 监听键盘输入法
     */
    private SoftKeyboardHelper    keyboardHelper;
    /**
     * 头像是否已设置
     */
    private boolean               avatarUploaded;
    /**
     * 生日是否设置完成
     */
    private boolean               birthdaySet;
    /**
     * 是否已经初始化过性别
     */
    private boolean genderInitialized;
    /**
     * 昵称是否已经更改昵称
     */
    private boolean nicknameChanged = false;
    /**
     * 头像是否已经更改头像
     */
    private boolean avatarChanged = false;
    /**
     * 加载框
     */
    private WaitDialog loadingDialog;
    /**
     * 注册加载框
     */
    private WaitDialog submitDialog;

    // 回调监听
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Shared by most views on the page. The back button uses the activity's own onClick
            // instead.
            switch (v.getId()) {
                // Fresh crop and output files are made before picking, so a later crop writes into
                // a new avatarPath. The chooser result comes back under request code 2.
                case R.id.button_pic:
                    // 从相册选择
                    cropPath = MediaManager.newJpgFilePath();
                    avatarPath = MediaManager.newJpgFilePath();
                    // The output file is created up front because cropImage passes avatarPath as
                    // the crop output Uri.
                    AppHelper.createFileIfAbsent(avatarPath);
                    Intent intent;
                    intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(Intent.createChooser(intent,
                            getResources().getString(
                                    R.string.public_user_head_set_photo)), 2);
                    break;
                case R.id.et_birthday:
                case R.id.layout_birthday:
                    Analytics.onEvent("data_Birthday");
                    showBirthdayPicker();
                    break;
                case R.id.imIcon:
                    Analytics.onEvent("data_Photo");
                    openAlbum();
                    break;
                case R.id.tv_sex2:
                case R.id.layout_sex:
                    Analytics.onEvent("data_sex");
                    showGenderPicker(UserDetailActivity2.this, 0);
                    break;
                case R.id.ll_invite_code:
                    MiscUtils.showSoftKeyboard(UserDetailActivity2.this, inviteCodeInput);
                    break;
                // A tap on either radio button marks the gender as chosen by the user. After that,
                // uploadAvatarFile no longer applies the server's default_gender.
                case R.id.rbRegisterUserMan:
                case R.id.rbRegisterUserWoman:
                    genderManuallySelected = true;
                    break;
                // A tap on the page background closes the keyboard opened for the nickname.
                case R.id.rel_userdetail:
                    MiscUtils.hideSoftKeyboard(UserDetailActivity2.this, nicknameInput);
                    break;
                case R.id.view_login:
                    Analytics.onEvent("data_Submission");
                    // The on-screen gender choice is copied into gender first, because the
                    // invitation code rule further down depends on it.
                    updateGenderFromField(UserDetailActivity2.this);

                    Analytics.onEvent(6);
                    // Checks run in a fixed order and stop at the first failure: network, avatar,
                    // nickname, gender, birthday, then invitation code. Each failure shows a
                    // prompt, and the user then taps submit again.
                    if (!NetworkUtils.isNetworkAvailable()) {
                        ToastManager.getInstance().show(UserDetailActivity2.this, "网络异常，请检查网络", Toast.LENGTH_LONG);
                        return;
                    }
                    // avatarUploaded also becomes true when a default or third-party avatar
                    // finishes loading in updateAvatarDisplay, not only after an upload.
                    if (!avatarUploaded) {
                        showTip(4, "请上传靓照");
                        return;
                    }
                    if (com.obdario.common.util.StringUtils.isEmpty(nicknameInput.getText().toString().trim())) {//没有输入昵称
                        showTip(1, "请输入昵称");
                        return;
                    }
                    // The dialog updates the shown gender through setGender2 and also sets gender,
                    // so the next submit tap can proceed.
                    if (gender == 0) {//没有选择性别
                        //弹窗选择性别
                        final SexSelectDialog mSexSelectDialog = new SexSelectDialog(UserDetailActivity2.this);
                        mSexSelectDialog.setOnItemClickListener(new SexSelectDialog.ItemClickListener<String>() {
                            @Override
                            public void OnItemClick(View view, String bean) {
                                if (view.getId() == R.id.image_view_man || view.getId() == R.id.image_view_woman || view.getId() == R.id.tv_ensure) {
                                    // UserInfo.MAN maps to 男, and any other bean maps to 女.
                                    String sex = UserInfo.MAN.equals(bean) ? "男" : "女";
                                    gender = "男".equals(sex) ? 1 : 2;
                                    setGender2(sex);
                                }
                            }
                        });
                        mSexSelectDialog.show();
                        return;
                    }
                    // The birthday view's text is checked rather than the birthday field. Both are
                    // only written together in onDateSet.
                    if (com.obdario.common.util.StringUtils.isEmpty(birthdayView.getText().toString())) {//没有选择生日,弹出生日选择器
                        showBirthdayPicker();
                        return;
                    }
                    // By this point gender is 1 or 2, so isInvitationCodeRequired reads the
                    // matching boy or girl flag.
                    if (isInvitationCodeRequired() && com.obdario.common.util.StringUtils.isNullOrEmpty(inviteCodeInput.getText().toString())) {//必填邀请码未填写
                        showInvitationCodeDialog();
                        ToastUtils.show("请输入邀请码");
                        return;
                    }
                    // A new wait dialog is kept in submitDialog, so every handler branch and both
                    // dismiss helpers can close it. It is shown before the request starts.
                    submitDialog = new WaitDialog(UserDetailActivity2.this);
                    submitDialog.setCompact();
                    submitDialog.showWait();
                    submitRegistration();
                    // Analytics events for the nickname and invitation code fire only when those
                    // fields hold text. They fire after the request is sent, not after it
                    // succeeds.
                    if (!com.obdario.common.util.StringUtils.isEmpty(nicknameInput.getText().toString().trim())) {
                        Analytics.onEvent("data_name");
                    }
                    if (!com.obdario.common.util.StringUtils.isEmpty(inviteCodeInput.getText().toString().trim())) {
                        Analytics.onEvent("data_InvitationCode");
                    }
                    break;
            }
        }

    };


    /**
     * 生日选择器
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // monthOfYear is zero-based, so index 0 is written as 1, and no part is zero-padded.
            // showBirthdayPicker splits this same format on "-" to restore the picker position.
            birthday = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
            birthdayView.setText(birthday);
            // birthdaySet and the purple underline record that a birthday was picked. The watcher
            // on birthdayView also fires from setText and refreshes the submit button.
            birthdaySet = true;
            lineThree.setBackgroundColor(getResources().getColor(R.color.purple13));
        }
    };

    /**
     * Created on the main thread with that thread's looper, so every branch runs on the UI thread.
     * Codes: 0 registered, 1 server notice (errno 303), 3 failure text, 4 avatar accepted, 5 open
     * the recommend page with a RecommendList in obj, 319 invitation code rejected.
     */
    private Handler    handler    = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0://注册成功
                    dismissSubmitDialog(UserDetailActivity2.this);
                    SharedPreferences spf = ApplicationBase.preferences;
                    SharedPreferences.Editor editor = spf.edit();
                    // commit writes the flags synchronously, so they are stored before the page
                    // moves to the main tab.
                    editor.putInt("isblank", 0).commit();
                    ConfigManager.getInstance().putBoolean("login_KEY_LOGIN_OUT_PWD", true);
                    // The local profile update and the navigation run only when both user info and
                    // login info exist. Otherwise the dialog closes and the page stays open.
                    if (ApplicationBase.getUserInfo() != null && ApplicationBase.getLoginInfo() != null) {
                        ApplicationBase.getUserInfo().setUserid(ApplicationBase.getLoginInfo().getUserid());
                        ApplicationBase.getUserInfo().setNickname(nicknameInput.getText().toString());
                        ApplicationBase.getUserInfo().setBirthday(birthday);
                        ApplicationBase.getUserInfo().setGender(String.valueOf(gender));
                        ApplicationBase.getLoginInfo().setGender(String.valueOf(gender));
                        // isGirl is stored as true for every gender value other than 1.
                        AppHelper.saveBoolean("isGirl", gender == 1 ? false : true);// 记录用户是否是女生，1:男，2：女
                        //刷新本地存储的用户个人资料
                        UserInfo info = ApplicationBase.getUserInfo();
                        AppLogs.log(5, "Sam", CommonHelper.newBuilder("=insertUserInfo=").append(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid")).toString());
                        // The updated user info is saved under the userid read from
                        // SharePreferenceHelp.
                        UserCarStore.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid")).insertUserInfo(info);
                        String genderValue = String.valueOf(gender);
                        String userid = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid");
                        UserGenderStore genderStore = CommonHelper.getUserGenderStore(ApplicationBase.appContext, "userid");
                        // The gender store can be null, and then the gender update is skipped.
                        if (genderStore != null) {
                            genderStore.updateGender(genderValue, userid);
                        }
                        // isFirstPop is set just before leaving, and goToMainTab also clears the
                        // stored upload avatar.
                        ApplicationBase.preferences.edit().putBoolean("isFirstPop", true).commit();
                        goToMainTab();
                    }
                    break;
                case 1:// 网络请求出错
                    // errno 303: the server's content text is shown as a long toast after the
                    // submit dialog closes.
                    dismissSubmitDialog(UserDetailActivity2.this);
                    String COM_ERROR_OPERATIONmsg = (String) msg.obj;
                    ToastManager.getInstance().show(UserDetailActivity2.this, COM_ERROR_OPERATIONmsg, Toast.LENGTH_LONG);
                    break;
                case 3:// 提交出错
                    // Both dialogs are dismissed, because code 3 comes from both the submit flow
                    // and the avatar flow.
                    dismissLoadingDialog(UserDetailActivity2.this);
                    dismissSubmitDialog(UserDetailActivity2.this);
                    String str = (String) msg.obj;
                    ToastManager.getInstance().show(UserDetailActivity2.this, str, Toast.LENGTH_LONG);
                    break;
                case 4:// 头像上传完成
                    // Sent after the server accepts the new avatar. It closes any waiting dialog
                    // and refreshes the submit button.
                    dismissLoadingDialog(UserDetailActivity2.this);
                    dismissSubmitDialog(UserDetailActivity2.this);
                    refreshSubmitState();
                    break;
                case 5://跳转到下一页面
                    RecommendList recommendList = (RecommendList) msg.obj;
                    // The recommend list travels as a Serializable or Parcelable extra, and this
                    // page closes behind the new one.
                    startActivity(new Intent(UserDetailActivity2.this, NewRecommendAnchorActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("recommend", recommendList));
                    finish();
                    break;
                case 319:// 邀请码错误
                    // The server's message is shown and the invitation code dialog opens again, so
                    // the user can enter another code and submit.
                    dismissLoadingDialog(UserDetailActivity2.this);
                    dismissSubmitDialog(UserDetailActivity2.this);
                    ToastUtils.show((String) msg.obj);
                    showInvitationCodeDialog();
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_user_detail2);
        // Without KEY_TYPE the page keeps pageType "4", which selects the radio-button gender
        // layout in init. Only "3" selects the text dropdown.
        if (getIntent().hasExtra("KEY_TYPE")) {
            pageType = getIntent().getStringExtra("KEY_TYPE");
        }
        showThirdNickname = ConfigManager.getInstance().getString("common_key_show_third_nickname", "1");
        // The new presenter is not stored here. presenter is set only in setPresenter and is read
        // on the following lines, so those casts depend on setPresenter having run during this
        // construction.
        new RegistPresenterImpl(this);
        // Paired with deinit in finish, so the streaming manager lives exactly as long as this
        // page.
        RTCMediaStreamingManager.init(getApplicationContext(), 0);
        DensityUtil.setupWindow(this, 10.0F);
        imageConfig = ((RegistPresenterImpl) presenter).getImageConfig();
        nicknameConfig = ((RegistPresenterImpl) presenter).getNicknameConfig();
        genderConfig = ((RegistPresenterImpl) presenter).getGenderConfig();
        invitationCodeConfig = ((RegistPresenterImpl) presenter).getInvitationCodeConfig();
        // The empty model keeps the later getIs_show_rand, getBoy and getGirl calls safe. A
        // missing or non-"1" flag turns random nicknames off.
        if (nicknameConfig == null) {
            nicknameConfig = new NicknameConfigModel();
        }
        if (!"1".equals(nicknameConfig.getIs_show_rand())) {
            showRandomNickname = false;
        }
        // init binds the views and applies defaults before the receiver is registered. The
        // receiver's config branch still checks the views for null.
        init();
        registerBroadcastReceiver();
        Analytics.onEvent(97);
        // Request code 1000 is the one onResult matches to pass the result string to
        // SchemeHandler.
        new LoadSettingTask(this, 1000).startTask(new String[0]);
        // The keyboard helper reports through onKeyboardChanged, which keeps the invitation field
        // visible.
        keyboardHelper = new SoftKeyboardHelper(this);
        keyboardHelper.setOnKeyboardListener(this);
    }

    /**
     * Used by both the back key and the back button. Confirming opens LoginActivity and closes
     * this page, and cancelling keeps the form as it is.
     */
    public void confirmExit() {
        RegisterExitTipsDialog registerExitTipsDialog = new RegisterExitTipsDialog(this);
        registerExitTipsDialog.getCallback(new BaseDialog.OnDialogListener() {
            @Override
            public void onConfirm(int tag, Object params) {// 继续
                Intent intent = new Intent(UserDetailActivity2.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onCancel(int tag) {// 取消

            }
        });
        registerExitTipsDialog.show();
    }

    /**
     * 提交注册信息
     */
    public void submitRegistration() {
        // Hands straight to submitInfo. The submit dialog is already showing when this is called
        // from the click handler.
        submitInfo();
    }

    /**
     * Maps 男 and 女 to UserInfo.MAN and UserInfo.WOMAN (anything else to UNKNOWN_SEX) and asks the
     * presenter for a random nickname of that gender. genderSubmitting blocks a second request
     * until onRandomNickname or onRequestFailed clears it, so gender switches made while a request
     * is pending request nothing new.
     */
    final void saveGender(String gender) {
        if (!this.genderSubmitting) {
            this.genderSubmitting = true;
            String rollbackGender = UserInfo.UNKNOWN_SEX;
            if ("男".equals(gender)) {
                rollbackGender = UserInfo.MAN;
            } else if ("女".equals(gender)) {
                rollbackGender = UserInfo.WOMAN;
            }
            ((RegistPresenterImpl) presenter).requestRandomNickname(rollbackGender);
        }
    }

    /**
     * True from saveGender until the presenter answers, one way or the other.
     */
    private boolean genderSubmitting;

    final void doNothing() {

    }

    /**
     * The last permission request code seen, where -1 means nothing is pending.
     * checkCameraPermission uses it once the activity resumes.
     */
    private int pendingPermissionRequest = -1;

    /**
     * This only records the code. The result is acted on after resume, once the activity is back
     * in the foreground.
     */
    @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        pendingPermissionRequest = requestCode;
    }

    @Override protected void onPostResume() {
        super.onPostResume();
        // Both onPostResume and onResume call checkCameraPermission. The first call resets
        // pendingPermissionRequest to -1, so the second does nothing.
        checkCameraPermission();
    }


    private void checkCameraPermission() {
        // For code 1 with CAMERA granted, DensityUtil.openCamera gets cropPath and request code 1,
        // and onActivityResult crops from cropPath when that result returns. Without the
        // permission, a dialog asks the user to enable it in settings.
        if (pendingPermissionRequest == 1) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                DensityUtil.openCamera(UserDetailActivity2.this, cropPath, 1);
            } else {
                AppUtils.showPermissionDialog(this, 1, "星遇需要获取照相机权限，才能拍照。\n\n请在设置-应用-星遇-权限中开启相关权限", new String[]{Manifest.permission.CAMERA});
            }
        }
        // Reset on every call, including for codes other than 1, so each permission result is
        // handled at most once.
        pendingPermissionRequest = -1;
    }

    @Override public void finish() {
        // Released here rather than in onDestroy, so it is undone as soon as this page closes
        // itself.
        RTCMediaStreamingManager.deinit();
        super.finish();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Detaches the presenter, closes both wait dialogs and unregisters the receiver. Each
        // reference is set to null so a repeated release finds nothing.
        presenter.detach();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (submitDialog != null) {
            submitDialog.dismiss();
            submitDialog = null;
        }
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override public void onResult(int requestCode, Map<String, Object> map) {
        switch (requestCode) {
            // Only the LiveShareInfoTask started in onCreate uses code 1000. Its resultStr is
            // passed to SchemeHandler without the second option.
            case 1000:
                String resultStr = (String) map.get("resultStr");
                SchemeHandler schemeHandler = new SchemeHandler();
                schemeHandler.handle(resultStr, false);
                break;
        }
    }


    private static void dismissSubmitDialog(UserDetailActivity2 activity) {
        // A static helper that takes the activity. Setting the field to null makes repeated calls
        // from several handler branches harmless.
        if (activity.submitDialog != null) {
            activity.submitDialog.dismiss();
            activity.submitDialog = null;
        }
    }

    @Override public void onSuccess() {
    }

    @Override public void onError(NetError in) {
        // The error goes to handleErrorAction, and genderSubmitting is cleared so a later gender
        // change can request a nickname again.
        handleErrorAction(in);
        this.genderSubmitting = false;
    }

    @Override public void setNickName(String nickName) {
        // nickname is updated before the field is written. The nickname watcher then finds the
        // text equal to nickname and keeps nicknameChanged false, so later gender switches still
        // fetch new nicknames.
        this.nickname = nickName;
        setNickname2(nickname);
        this.genderSubmitting = false;
    }

    @Override public void setPresenter(RegistPresenter registPresenter) {
        this.presenter = registPresenter;
    }


    /**
     * Always goes through the handler queue, even when called on the UI thread, so the message
     * runs after the current task returns.
     */
    public void sendHandlerMessage(int what, Object object) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = object;
        handler.sendMessage(msg);
    }
    /**
     * 跳转mainTab
     */
    private void goToMainTab() {
        // The stored uploaded avatar is cleared so updateAvatarDisplay in a later registration
        // does not reuse this account's avatar.
        ConfigManager.getInstance().putString("login_KEY_USERDETAIL_UPLOAD_AVATAR", "");
        startNextActivity(new Intent(this, MainTabActivity.class));
        finish();
    }

    private void applyDefaultNickname(String defaultNickName) {
        // The first branch leaves nickname unchanged, so the third-party name differs from it and
        // nicknameChanged becomes true. That stops setGender2 from replacing the name with a
        // random one. The second branch updates nickname, so its text counts as unedited.
        if (shouldUseThirdPartyNickname()) {
            setNickname2(AppHelper.emptyIfNull(OtherLoginInfo.nickname));
        }else if(nicknameConfig != null){
            this.nickname = showRandomNickname ? defaultNickName : "";
            setNickname2(nickname);
        }
    }

    final void setGender2(String gender) {
        //性别
        if(!nicknameChanged && !StringUtils.emptyIfNull(gender).equals(sex) && showRandomNickname){
            saveGender(gender);
        }
        sex = gender;
        sexView.setText(gender);
        //如果头像没有更改过
        if(!avatarChanged){
            updateAvatarDisplay();
        }
        lineTwo.setBackgroundColor(getResources().getColor(R.color.purple13));
        // The first call (the initial gender) shows no tip. uploadAvatarFile clears
        // genderInitialized before applying the server default, so only later choices show the
        // configured tip.
        if(genderInitialized && genderConfig!=null){
            String sexTemp;
            String genderDrawMsg = "";
            // The text just set decides which config values apply. Any other text forces type "2"
            // with an empty message.
            if ("男".equals(sexView.getText().toString())) {
                sexTemp = genderConfig.getBoyType();
                genderDrawMsg = genderConfig.getBoyMsg();
            } else if ("女".equals(sexView.getText().toString())) {
                sexTemp = genderConfig.getGirlType();
                genderDrawMsg = genderConfig.getGirlMsg();
            } else {
                sexTemp = "2";
            }
            // Type "2" shows the message as a toast. Other types show a one-button dialog, and
            // only when the message is not empty.
            if ("2".equals(sexTemp)) {
                //弹出toast
                ToastUtils.show(genderDrawMsg);
            } else {
                if(!StringUtils.isEmpty(genderDrawMsg)){
                    //弹出dialog
                    CommonDialog mCommonDialog = new CommonDialog(UserDetailActivity2.this);
                    mCommonDialog.setMessage(genderDrawMsg);
                    mCommonDialog.setTitle("温馨提示");
                    mCommonDialog.setButtonTexts("我知道了", null, null);
                    mCommonDialog.setDialogListener(DialogEnum.DialogType.ok,
                            new DialogCloseListener(this, mCommonDialog));
                    mCommonDialog.show();
                }
            }
        }
        // From here on, every call may show a gender tip.
        if(!this.genderInitialized) {
            this.genderInitialized = true;
        }
    }

    private void setNickname2(String nickname) {
        // null becomes empty text and the cursor moves to the end. Writing the text fires both
        // nickname watchers.
        nicknameInput.setText(StringUtils.emptyIfNull(nickname));
        nicknameInput.setSelection(nicknameInput.length());
    }

    /**
     * Set by tapping either gender radio button and never cleared. Once set, the server's
     * default_gender is ignored.
     */
    boolean genderManuallySelected;

    /**
     * 判断是否显示通过第三方登录获取的昵称(showThirdNickName等于1 并且通过第三方登录获取的昵称不为空 则显示)
     */
    private boolean shouldUseThirdPartyNickname() {
        // Both conditions are needed: a non-empty third-party nickname, and the config value "1"
        // read in onCreate.
        return !com.obdario.common.util.StringUtils.isNullOrEmpty(OtherLoginInfo.nickname) && "1".equals(showThirdNickname);
    }

    /**
     * 选择性别
     */
    private static void showGenderPicker(final UserDetailActivity2 activity, int pageType) {
        // The keyboard is hidden first so it does not cover the picker. In this class pageType is
        // always passed as 0, the only value that fills the 男 and 女 options.
        MiscUtils.hideSoftKeyboard(activity, activity.nicknameInput);

        List  genderList = new ArrayList();
        if (pageType == 0) {
            genderList.add("男");
            genderList.add("女");
        }
        // UserDetail2GenderOptionsListener receives the selection together with genderList, so
        // both must hold the same options.
        com.bigkoo.pickerview.a_2.a_3 instance = new com.bigkoo.pickerview.a_2.a_3(activity,
                new UserDetail2GenderPickListener(activity, pageType, genderList));
        instance.b("确定");
        instance.a("取消");
        instance.f(18);
        instance.k(Color.BLACK);
        instance.g(Color.BLUE);
        instance.b(Color.BLUE);
        instance.j(0xFFF3F3F3);
        instance.a(Color.WHITE);
        instance.c(18);
        instance.a(false);
        instance.a(false, false, false);
        instance.c(true);
        instance.b(false);
        if (pageType == 0) {
            // The entry equal to the current sexView text is preselected. If nothing matches,
            // position stays 0, which is 男.
            int position =0;
            if (bykvm_19do.bykvm_19do.bykvm_19do.bykvm_19do.bykvm_byte12b.d_2.f(genderList)) {
                String temp = activity.sexView.getText().toString();
                for (int i = 0; i < genderList.size(); i++) {
                    String item = (String) genderList.get(i);
                    if (StringUtils.emptyIfNull(temp).equals(item)) {
                        position = i;
                        break;
                    }
                }
            }
            instance.a(position, 1);
        }
        com.bigkoo.pickerview.a_2 pvOptions = new com.bigkoo.pickerview.a_2(instance);
        pvOptions.a(genderList);
        pvOptions.k();
    }

    private void showBirthdayPicker() {
        // Date's getYear counts from 1900 and getMonth from 0, the same basis the Date(int, int,
        // int) constructor uses below, so the bounds are plain offsets from today.
        Date nowDate = new Date();
        int year = nowDate.getYear();
        int month = nowDate.getMonth();
        int day = nowDate.getDate();
        // The starting year is 1990 for 男 and 1995 otherwise while no birthday is chosen. Month
        // and day start at today's values.
        int year2 = 1995;
        int month2 = month;
        int day2 = day;
        if (com.obdario.common.util.StringUtils.isNullOrEmpty(birthdayView.getText().toString())) {
            if ("男".equals(this.sexView.getText().toString())) {
                year2 = 1990;
            } else if ("女".equals(this.sexView.getText().toString())) {
                year2 = 1995;
            }
        } else {
            // Parses the year-month-day text written by onDateSet and turns the month back into a
            // zero-based index, so a month part of 6 becomes 5. A year or day that is not positive,
            // or a negative month index, falls back to 1995 or to today's month or day.
            String[] array = birthdayView.getText().toString().split("-");
            if (bykvm_19do.bykvm_19do.bykvm_19do.bykvm_19do.bykvm_byte12b.d_2.f(array) && array.length >= 3) {
                year2 = StringUtils.parseInt(array[0]) > 0 ? StringUtils.parseInt(array[0]) : 1995;
                month2 = StringUtils.parseInt(array[1]) - 1 >= 0 ? StringUtils.parseInt(array[1]) - 1 : month;
                day2 = StringUtils.parseInt(array[2]) > 0 ? StringUtils.parseInt(array[2]) : day;
            }
        }
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, 3, this.dateSetListener, year2, month2, day2);
        DatePicker datePicker = datePickerDialog.getDatePicker();
        // The picker only allows birthdays from 80 years ago up to 18 years ago, each counted from
        // today's month and day.
        datePicker.setMinDate(new Date(year - 80, month, day).getTime());
        datePicker.setMaxDate(new Date(year - 18, month, day).getTime());
        datePickerDialog.show();
    }


    private void showInvitationCodeDialog() {
        // Opened when a required code is missing or when the server rejects one (errno 319). The
        // config supplies the texts.
        final InvitationCodeDialog dialog = new InvitationCodeDialog(this);
        dialog.setConfig(invitationCodeConfig);
        dialog.setOnDialogClickListener(new InvitationCodeDialog.OnDialogClickListener<InvitionCodeConfigModel>() {
            @Override
            public void onDialogClick(View v, InvitionCodeConfigModel bean) {
                // The dialog closes on every button before the branch runs.
                dialog.dismiss();
                switch (v.getId()){
                    case R.id.ll_wechat:
                        // Both share buttons copy the configured copy text, with null treated as
                        // empty, before the ShareUtils call opens the other app.
                        DensityUtil.copyText(UserDetailActivity2.this, StringUtils.emptyIfNull(bean.getCopy_text()));
                        ToastUtils.show("分享文案已复制，快去粘贴吧~");
                        ShareUtils.openWechat();
                        break;
                    case R.id.ll_qq:
                        DensityUtil.copyText(UserDetailActivity2.this, StringUtils.emptyIfNull(bean.getCopy_text()));
                        ToastUtils.show("分享文案已复制，快去粘贴吧~");
                        ShareUtils.openQQ();
                        break;
                    case R.id.tv_ok:
                        // The focusable flags are set before requestFocus, because focus cannot
                        // land on a view that is not focusable. The keyboard is requested 200 ms
                        // later, after the dialog has closed.
                        inviteCodeInput.setFocusable(true);
                        inviteCodeInput.setFocusableInTouchMode(true);
                        inviteCodeInput.requestFocus();
                        //延迟弹出软键盘
                        inviteCodeInput.postDelayed(new Runnable() {
                            public void run() {
                                //显示软键盘
                                MiscUtils.showSoftKeyboard(UserDetailActivity2.this, inviteCodeInput);
                            }
                        }, 200);
                        break;
                }
            }
        });
        dialog.show();
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            // Only the back arrow is routed here. It asks before leaving, the same as the back
            // key.
            case R.id.iv_left:
                 confirmExit();
                break;
        }
    }

    /**
     * 按 GB18030 字节数限制昵称长度，最多 20 字节
     */
    private InputFilter lengthFilter = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            try {
                // Bytes are counted in GB18030, where ASCII takes one byte and common Chinese
                // characters take two. With 9 Chinese characters typed (18 bytes), two ASCII
                // letters still fit (20 bytes) and a third is refused. A refused insertion is
                // dropped whole, not trimmed, and the text it would replace is kept.
                String kept = dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length());
                if ((kept.getBytes("GB18030").length + source.subSequence(start, end).toString().getBytes("GB18030").length) > 20) {
                    return dest.subSequence(dstart, dend);//字数超了
                } else {
                    // An empty source means a deletion. For a single-character backspace dend -
                    // dstart is 1, so the empty subsequence is returned and the character is
                    // removed.
                    if(source.length()<1 && (dend-dstart)>=1){
                        return dest.subSequence(dstart,dstart);
                    }else{
                        return source;
                    }
                }
            } catch (UnsupportedEncodingException e) {
                // If the charset cannot be used, every change is refused.
                return "";
            }
        }
    };


    /**
     * 注册广播
     */
    public void registerBroadcastReceiver() {
        IntentFilter filter = new IntentFilter();
        // The receiver listens for three actions: config changes, camera photos and a request to
        // open the camera page.
        filter.addAction(BroadcastActions.ACTION_CONFIG_CHANGED);
        filter.addAction(BroadcastActions.ACTION_CAMERA_PHOTO);
        filter.addAction(BroadcastActions.ACTION_OPEN_QINIU_CAMERA);
        // Registered as not exported, so only broadcasts from this app arrive. receiver is set by
        // a field initializer, so it already exists when onCreate calls this, and onDestroy
        // unregisters it.
        registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }


    /**
     * 初始化组件
     */
    public void init() {
        // Binds views and listeners, chooses the gender layout from pageType and then applies
        // defaults through refreshConfigViews. That call comes last because it writes into the
        // views bound here.
        avatarTipsView = (TextView) findViewById(R.id.tv_avatar_tips);
        nameView = (TextView) findViewById(R.id.tv_getName);
        nameView.setOnTouchListener(new UserDetail2NameTouchListener(this));
        lineOne = findViewById(R.id.layout_line_one);
        lineTwo = findViewById(R.id.layout_line_two);
        lineThree = findViewById(R.id.layout_line_3);
        lineFour = findViewById(R.id.layout_line_4);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        userDetailLayout = (RelativeLayout) findViewById(R.id.rel_userdetail);
        userDetailLayout.setOnClickListener(clickListener);
        backButton = (ImageView) findViewById(R.id.iv_left);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_title);
        logoView = (TextView) findViewById(R.id.tv_logo);
        TextView right = (TextView)findViewById(R.id.tv_right);
        backButton.setVisibility(View.VISIBLE);
        //设置登录页面大标题和小标题
        String titleTemp = ConfigManager.getInstance().getString("login_KEY_CONFIG_MAIN_TITLE", "完善个人资料");
        String logoTemp = ConfigManager.getInstance().getString("login_KEY_CONFIG_SUB_TITLE", "填写真实资料不错过缘分~");
        titleView.setText(titleTemp);
        logoView.setText(logoTemp);

        inviteCodeLayout = (LinearLayout) findViewById(R.id.ll_invite_code);
        inviteCodeLayout.setOnClickListener(clickListener);
        //原生选择性别
        sexLayout = (RelativeLayout) findViewById(R.id.layout_sex);
        //原生选择生日
        birthdayLayout = (RelativeLayout) findViewById(R.id.layout_birthday);
        birthdayLayout.setOnClickListener(clickListener);
        //性别文本
        sexView = (TextView) findViewById(R.id.tv_sex2);
        sexView.setOnClickListener(clickListener);
        ImageView ivSexArrow = (ImageView) findViewById(R.id.ivSexArrow2);
        //设置性别单选按钮
        genderRadioGroup = (RadioGroup)findViewById(R.id.rgRegisterUserGender);
        //设置男单选按钮
        manRadio = (RadioButton)findViewById(R.id.rbRegisterUserMan);
        //设置女单选按钮
        womanRadio = (RadioButton)findViewById(R.id.rbRegisterUserWoman);
        //提交按钮
        submitButton = findViewById(R.id.view_login);
        submitButton.setEnabled(true);
        //昵称
        nicknameInput = (EditText) findViewById(R.id.et_nickname);
        // Two watchers sit on the nickname: UserDetail2NicknameWatcher and the anonymous one added
        // below.
        nicknameInput.addTextChangedListener(new UserDetail2NicknameWatcher(this));
        //生日
        birthdayView = (TextView) findViewById(R.id.et_birthday);
        //设置头像
        avatarView = (RoundedImageView) findViewById(R.id.imIcon);
        inviteCodeInput = (EditText) findViewById(R.id.et_invitecode);
        // The invitation code field has its own watcher and a focus listener in companion classes.
        inviteCodeInput.addTextChangedListener(new UserDetail2InviteCodeWatcher(this));
        inviteCodeInput.setOnFocusChangeListener(new UserDetail2FocusListener(this));
        //操作
        birthdayView.setOnClickListener(clickListener);
        avatarView.setOnClickListener(clickListener);
        nicknameInput.setOnClickListener(clickListener);
        submitButton.setOnClickListener(clickListener);

        // The byte filter acts on each edit, and the watcher below also caps the text at 10
        // characters.
        nicknameInput.setFilters(new InputFilter[]{lengthFilter});
        nicknameInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override public void afterTextChanged(Editable s) {// 昵称字符变化
                if (null != s) {
                    // 超过10个字符时截断
                    if (s.length() > 10) {
                        String str = s.toString().substring(0, 10);
                        nicknameInput.setText(str);
                        nicknameInput.setSelection(nicknameInput.getText().toString().length());
                    }
                    refreshSubmitState();
                    // nicknameChanged is true whenever the text differs from the last default or
                    // random nickname, and false again if the user types that nickname back.
                    if(!StringUtils.emptyIfNull(nickname).equals(s.toString())){
                        nicknameChanged = true;
                    }else{
                        nicknameChanged = false;
                    }
                }
            }
        });

        // This fires on user taps and on setChecked calls in code. Checking a button in code
        // therefore also records the gender in LoginModuleManager and runs setGender2.
        genderRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.rbRegisterUserMan:
                        LoginModuleManager.getInstance().setGender(UserInfo.MAN);
                        setGender2("男");
                        break;
                    case R.id.rbRegisterUserWoman:
                        LoginModuleManager.getInstance().setGender(UserInfo.WOMAN);
                        setGender2("女");
                        break;
                }
            }
        });
        // Mode "3" shows a tappable gender row that opens the picker. Any other pageType shows
        // radio buttons.
        if("3".equals(pageType)){
            sexLayout.setVisibility(View.VISIBLE);
            lineTwo.setVisibility(View.VISIBLE);
            genderRadioGroup.setVisibility(View.GONE);
            sexLayout.setOnClickListener(clickListener);
            // A gender already held by LoginModuleManager is applied, and that first setGender2
            // call sets genderInitialized without a tip. With no gender held, genderInitialized is
            // set directly, so the user's first choice can show the tip.
            if(UserInfo.MAN.equals(LoginModuleManager.getInstance().getGender())){
                setGender2("男");
            }else if(UserInfo.WOMAN.equals(LoginModuleManager.getInstance().getGender())){
                setGender2("女");
            }else {
                this.genderInitialized = true;
            }
        } else {
            sexLayout.setVisibility(View.GONE);
            lineTwo.setVisibility(View.GONE);
            genderRadioGroup.setVisibility(View.VISIBLE);
            manRadio.setOnClickListener(clickListener);
            womanRadio.setOnClickListener(clickListener);
            if(UserInfo.MAN.equals(LoginModuleManager.getInstance().getGender())){
                // setChecked fires the change listener above, which then calls setGender2.
                manRadio.setChecked(true);
            }else if(UserInfo.WOMAN.equals(LoginModuleManager.getInstance().getGender())){
                womanRadio.setChecked(true);
            }else {
                this.genderInitialized = true;
            }
            // In radio mode the birthday row's margins are replaced, using values from d_2.a.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) birthdayLayout.getLayoutParams();
            params.setMargins(bykvm_19do.bykvm_19do.bykvm_19do.bykvm_19do.bykvm_byte12b.d_2.a((Context) this, 40),
                    bykvm_19do.bykvm_19do.bykvm_19do.bykvm_19do.bykvm_byte12b.d_2.a((Context) this, 12),
                    bykvm_19do.bykvm_19do.bykvm_19do.bykvm_19do.bykvm_byte12b.d_2.a((Context) this, 40), 0);
        }
        birthdayView.addTextChangedListener(new SimpleTextWatcher() {
            @Override public void afterTextChanged(Editable s) {
                // Any change to the birthday text refreshes the submit button.
                refreshSubmitState();
            }
        });
        // The random-name control is visible only when random nicknames are on.
        if (showRandomNickname) {
            nameView.setVisibility(View.VISIBLE);
        }else{
            nameView.setVisibility(View.GONE);
        }
        refreshConfigViews();
    }


    public void refreshConfigViews() {
        // Also runs on ACTION_CONFIG_CHANGED. Each run reapplies the gender defaults and can
        // overwrite the nickname field.
        String showUpload = ConfigManager.getInstance().getString("login_KEY_CONFIG_UPLOAD_BOX", "");
        // Only "0" hides the avatar view. A hidden avatar view also suppresses the change-avatar
        // hint in updateAvatarDisplay.
        if("0".equals(showUpload)){//上传头像隐藏
            avatarView.setVisibility(View.GONE);
        }else{//默认显示头像可以上传
            avatarView.setVisibility(View.VISIBLE);
        }

        if(invitationCodeConfig != null){
            inviteCodeInput.setHint(StringUtils.emptyIfNull(invitationCodeConfig.getInput_desc()));
        }
        //初始化默认配置界面
        if(!com.obdario.common.util.StringUtils.isNullOrEmpty(OtherLoginInfo.gender)){
            if("m".equals(OtherLoginInfo.gender) || "1".equals(OtherLoginInfo.gender) || "男".equals(OtherLoginInfo.gender)){
                applyBoyDefaults();
            }else if("f".equals(OtherLoginInfo.gender) || "2".equals(OtherLoginInfo.gender) || "女".equals(OtherLoginInfo.gender)){
                applyGirlDefaults();
            }else {
                applyBoyDefaults();
            }
        }else{
            applyBoyDefaults();
        }
    }

    public boolean isInvitationCodeRequired() {

        //是否必填邀请码，1：必填
        if (null != invitationCodeConfig && null != invitationCodeConfig.getIs_required_new()) {
            InvitionCodeConfigModel.IsRequiredNew is_required_new = invitationCodeConfig.getIs_required_new();
            if (gender == 1) {
                if ("1".equals(is_required_new.getBoy())) {
                    return true;
                }
            } else {
                if ("1".equals(is_required_new.getGirl())) {
                    return true;
                }
            }
        }
        return false;

    }

    /**
     * 用户补全资料完成，往服务器上传补全资料信息
     */
    public void submitInfo() {
        // Builds the endpoint with CommonHelper from the fixed host prefix and path.
        String url = CommonHelper.appendAndBuild(CommonHelper.newBuilder("https://user."), "/setinfo.php");
        // This start time is used only for the timing log in onResponse.
        requestStartTime = System.currentTimeMillis();
        final UserInfo info = new UserInfo();
        info.setInvite_code(inviteCodeInput.getText().toString().trim());
        String nicknameTemp = nicknameInput.getText().toString();
        try {
            // Newlines are removed from the nickname. The surrounding try ignores any failure and
            // sends the text as it was.
            if(com.obdario.common.util.StringUtils.isNotEmpty(nicknameTemp)){
                nicknameTemp = nicknameTemp.replace("\n","");
            }
        } catch (Exception e) {
        }
        info.setNickname(nicknameTemp);
        info.setBirthday(birthday);
        info.setGender(String.valueOf(gender));
        // An empty or null avatarPath is sent as an empty avatar.
        if(com.obdario.common.util.StringUtils.isNullOrEmpty(this.avatarPath)) {
            info.setAvatar_large("");
        }else{
            info.setAvatar_large(this.avatarPath);
        }

        // 数据参数
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("nickname",info.getNickname());
        params.put("birthday",info.getBirthday());
        params.put("gender",info.getGender());
        params.put("signtext",info.getSigntext());
        params.put("avatar",info.getAvatar_large());
        params.put("hobby",info.getHobby());
        params.put("job",info.getJob());
        params.put("inviter", info.getInvite_code());
        params.put("imei", DensityUtil.getImei());
        params.put("oaid", MiscUtils.getOaid());

        // Gender and birthday are written to ConfigManager before the request, whatever its result
        // turns out to be.
        ConfigManager.getInstance().putString(CommonHelper.build(CommonHelper.newBuilder("login_KEY_REGISTER_SUBMIT_GENDER_")),info.getGender());
        ConfigManager.getInstance().putString(CommonHelper.build(CommonHelper.newBuilder("login_KEY_REGISTER_SUBMIT_BIRTHDAY_")),info.getBirthday());

        try {
            // The cached data is sent as JSON when present. A serialization failure is ignored and
            // the request goes without it.
            if(ApplicationBase.stringCache != null){
                params.put("huawei_callback",new JsonParser().toJson(ApplicationBase.stringCache));
            }
        } catch (Exception e) {
        }
        // OkHttp calls these callbacks on a background thread, so each one moves to the UI thread.
        // Results reach the user through the handler codes.
        HttpClient2.post(url, params, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog(UserDetailActivity2.this);
                        sendHandlerMessage(3, "网络异常");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here, off the UI thread, because string() blocks on the network
                // and can be read only once.
                UserDetailActivity2.this.submitResponse = (null != response && response.body() != null) ? response.body().string() : "";
                AppLogs.debug(CommonHelper.newBuilder("===goToSubmit===time1==").append(System.currentTimeMillis() - requestStartTime).append("=backStr========").append(UserDetailActivity2.this.submitResponse).toString());
                runOnUiThread(new Runnable() {
                    public void run() {
                        dismissLoadingDialog(UserDetailActivity2.this);
                        try {
                            // The body is decoded with HttpClient.decode before parsing. errno
                            // defaults to -1 when missing, which falls into the generic failure
                            // branch.
                            UserDetailActivity2.this.submitResponse = HttpClient.decode(UserDetailActivity2.this.submitResponse);
                            if (com.obdario.common.util.StringUtils.isNotEmpty(UserDetailActivity2.this.submitResponse)) {
                                JSONObject jsonObject = MiscUtils.parseJsonObject(submitResponse, false);
                                String content = jsonObject.optString("content");
                                int errno = MiscUtils.optIntOrDefault(jsonObject, "errno", -1);
                                // errno 0 means success, 303 shows the server content and 319
                                // reopens the invitation code dialog. Anything else shows the
                                // content, or the network error text when the content is empty.
                                if (errno == 0) {// 注册成功
                                    handler.sendEmptyMessage(0);
                                    // playUserVoice is stored here, next to the success message.
                                    SharePreferenceHelp.getInstance(ApplicationBase.appContext).setBooleanValue("playUserVoice", true);
                                }else if (errno == 303) {//提示
                                    sendHandlerMessage(1, content);
                                }else if(errno == 319){//邀请码
                                    sendHandlerMessage(319, content);
                                }else{
                                    String errorTips = com.obdario.common.util.StringUtils.isNotEmpty(content) ? content : "网络异常";
                                    sendHandlerMessage(3, errorTips);
                                }
                            } else {
                                sendHandlerMessage(3, "网络异常");
                            }
                        } catch (Exception e) {
                            // Parse failures are logged and reported as a network error.
                            AppLogs.printException(e);
                            sendHandlerMessage(3, "网络异常");
                        }
                    }
                });
            }
        });
    }

    public void startNextActivity(Intent intent) {
        startActivity(intent);
        // The slide animation is applied right after the start, which is the point where
        // overridePendingTransition takes effect.
        overridePendingTransition(R.anim.activity_right_to_left, R.anim.fade_out);
    }



    /**
     * - 注册广播监听接收 -
     */
    private BroadcastReceiver        receiver    = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (null == intent) {
                return;
            }

            // ACTION_CONFIG_CHANGED runs refreshConfigViews again, but only once the views exist.
            if (BroadcastActions.ACTION_CONFIG_CHANGED.equals(intent.getAction())) {// 广播获取配置信息
                if(nicknameInput != null && avatarView!=null){
                    refreshConfigViews();
                }
            } else if (intent.getAction().equals(BroadcastActions.ACTION_CAMERA_PHOTO)) {// 拍照回来
                String path = intent.getStringExtra("path");
                if (com.obdario.common.util.StringUtils.isNotEmpty(path)) {
                    cropImage(Uri.parse("file://" + path));
                } else {
                    ToastManager.getInstance().show(UserDetailActivity2.this, "拍照图片路径返回为空", Toast.LENGTH_LONG);
                }
            } else if (intent.getAction().equals(BroadcastActions.ACTION_OPEN_QINIU_CAMERA)) {// 打开七牛相机
                // Another part of the app asks through this broadcast for the camera page, which
                // opens with the usual slide animation.
                startNextActivity(new Intent(UserDetailActivity2.this, MyCameraQiniuActivity.class));
            }
        }
    };

    private void openAlbum() {
        // The keyboard is hidden before the gallery opens, so it does not reappear over the
        // picker.
        Analytics.onEvent(102);
        if (nicknameInput != null){
            MiscUtils.hideSoftKeyboard(UserDetailActivity2.this, nicknameInput);
        }
        // Each pick gets a fresh cropPath and avatarPath, and avatarPath is created as a file so
        // the crop step can write into it.
        cropPath = MediaManager.newJpgFilePath();
        avatarPath = MediaManager.newJpgFilePath();
        AppHelper.createFileIfAbsent(avatarPath);
        // Opens the gallery with a camera entry and no cropping or compression inside the picker.
        // Result code 2 is handled in onActivityResult, which sends every chosen item to
        // cropImage.
        PictureSelector.create(UserDetailActivity2.this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .maxSelectNum(9)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(1)
                .isCamera(true)
                .isZoomAnim(true)
                .enableCrop(false)
                .compress(false)
                .synOrAsy(true)
                .glideOverride(160, 160)
                .withAspectRatio(1, 1)// 裁剪比例
                .minimumCompressSize(100)
                .forResult(2);
    }

    /**
     * Only a third-party head image makes boy count as chosen (sex, gender and sexView). Otherwise
     * only the nickname and avatar defaults follow, and gender stays 0 until the user picks. The
     * nickname comes from the third-party name, then the configured boy nickname, then an empty
     * string.
     */
    public void applyBoyDefaults() {
        if (!StringUtils.isEmpty(OtherLoginInfo.avatar)) {
            sex = "男";
            gender = 1;
            sexView.setText("男");
        }
        applyDefaultNickname(shouldUseThirdPartyNickname() ? AppHelper.emptyIfNull(OtherLoginInfo.nickname) : (showRandomNickname ? nicknameConfig.getBoy() : ""));
        refreshSubmitState();
        updateAvatarDisplay();
    }

    /**
     * Same steps as applyBoyDefaults with the girl values, setting gender 2 and reading the
     * configured girl nickname.
     */
    public void applyGirlDefaults() {
        if (!StringUtils.isEmpty(OtherLoginInfo.avatar)) {
            sex = "女";
            gender = 2;
            sexView.setText("女");
        }
        applyDefaultNickname(shouldUseThirdPartyNickname() ? AppHelper.emptyIfNull(OtherLoginInfo.nickname) : (showRandomNickname ? nicknameConfig.getGirl() : ""));
        refreshSubmitState();
        updateAvatarDisplay();

    }

    /**
     * Only ever enables the button. All validation is done in clickListener.
     */
    private void refreshSubmitState() {
        submitButton.setEnabled(true);
    }

    /**
     * Chooses the avatar to show in this order: the avatar stored after a successful upload, then
     * the third-party head image when login_KEY_CONFIG_SHOW_THIRD_PARTY is "1", then the
     * configured default image for the gender shown (the boy image when no gender is shown).
     */
    private void updateAvatarDisplay() {
        String showHead = "";

        //第三方登陆头像
        String showHeadThird = ConfigManager.getInstance().getString("login_KEY_CONFIG_SHOW_THIRD_PARTY","1");
        LogUtils.debug(TAG, CommonHelper.joinToBuilder("showThird==", showHeadThird, "OtherLoginInfo.avatar==").append(OtherLoginInfo.avatar).toString());
        //头像已经上传成功，显示上传成功的头像地址
        String url = ConfigManager.getInstance().getString("login_KEY_USERDETAIL_UPLOAD_AVATAR", "");
        boolean showHeadFlag = false;

        if (StringUtils.isEmpty(url)) {//头像未上传
            //能否展示第三方登录头像
            if ("1".equals(showHeadThird) && !StringUtils.isEmpty(OtherLoginInfo.avatar)) {
                url = OtherLoginInfo.avatar;
            }else {//显示系统的
                if(imageConfig!=null){
                    if("男".equals(sexView.getText().toString())){
                        showHead = imageConfig.getBoy();
                    }else if("女".equals(sexView.getText().toString())){
                        showHead = imageConfig.getGirl();
                    }else {
                        showHead = imageConfig.getBoy();
                    }
                }
                url = showHead;
                //头像图片是否正确
                if (AppHelper.isNotEmpty(showHead)) {
                    showHeadFlag = true;
                }
            }
        }

        //是否展示为更换头像的文案提示
        String changeAvatarText = ConfigManager.getInstance().getValue("login_KEY_CHANGE_AVATAR_TEXT");
        // The change-avatar hint shows only when a configured default image is used, the hint text
        // is not empty and the avatar view is visible. An uploaded or third-party image never gets
        // it.
        if (!showHeadFlag || !AppHelper.isNotEmpty(changeAvatarText) || avatarView.getVisibility() != View.VISIBLE) {
            avatarTipsView.setText("");
            avatarTipsView.setVisibility(View.GONE);
        } else {
            avatarTipsView.setText(changeAvatarText);
            avatarTipsView.setVisibility(View.VISIBLE);
        }


        if (!com.obdario.common.util.StringUtils.isNullOrEmpty(url)) {
            avatarPath = url;
            String tag = TAG;
            CommonHelper.appendAndLog(CommonHelper.newBuilder("handleAvatar==m_camerHeaderPathTemp"), avatarPath, tag);
            if (com.obdario.common.util.StringUtils.isNullOrEmpty(avatarPath) || (!avatarPath.contains("http://") && !avatarPath.contains("https://"))) {
                LogUtils.debug(TAG, "handleAvatar==setImageResource");
                avatarView.setImageResource(R.drawable.setting_user_photo_selector);
            } else {
                LogUtils.debug(TAG, CommonHelper.newBuilder("handleAvatar==m_camerHeaderPathTemp2").append(avatarPath).toString());
                // The remote URL is copied into the shared user info before loading starts.
                ApplicationBase.getUserInfo().setAvatar(StringUtils.emptyIfNull(avatarPath));

                ImageLoader.getInstance().displayImage(url, this.avatarView, ImageOptions.avatarOptions, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // avatarUploaded becomes true only when the image finishes loading. A
                        // failed or cancelled load does not change it.
                        avatarBitmap = loadedImage;
                        avatarUploaded = true;
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            }
            refreshSubmitState();
        } else {
            // With no candidate, avatarUploaded becomes false, so submitting asks for a photo.
            avatarUploaded = false;
            avatarPath = "";
            avatarView.setImageResource(R.drawable.register_head_bg);
        }
    }

    /**
     * - 上传头像 -
     */
    private void uploadAvatar() {
        requestStartTime = System.currentTimeMillis();
        // Reads the crop output at avatarPath and saves it under the user id with
        // MiscUtils.saveAvatarBitmap. The returned file name drives the rest of the upload.
        Bitmap bitmap = BitmapUtil.loadBitmap(avatarPath);
        String fileName = MiscUtils.saveAvatarBitmap(bitmap, ApplicationBase.getLoginInfo().getUserid());
        AppLogs.debug("=====fileName_big====" + fileName);
        if (AppHelper.isEmpty(fileName)) {
            AppHelper.reportLog("注册", "fileName_big isEmpty");
        }
        // The change-avatar hint is hidden as soon as the user supplies a photo.
        avatarTipsView.setText("");
        avatarTipsView.setVisibility(View.GONE);
        if (fileName != null) {
            // The local image is shown and the avatar marked as set straight away, before the
            // server answers.
            avatarView.setImageBitmap(BitmapFactory.decodeFile(fileName));
            avatarUploaded = true;

            // The object key is built from a fixed prefix and the saved file name.
            String fullPath = AliOssHelper.getInstance().buildObjectKey("avatar_194/l", fileName);

            AliOssHelper.getInstance().upload("type_avatar", fullPath, fileName, new AliOssHelper.OssUploadListener() {
                @Override
                public void onSuccess(String key, String url, String srcPath) {
                    // After the storage upload succeeds, the server is told about the file and the
                    // bitmap is passed along to be cached locally.
                    uploadAvatarFile(srcPath,bitmap);
                }

                @Override
                public void onFailure(String key, String url) {
                    avatarUploaded = false;
                    avatarPath = "";
                    sendHandlerMessage(3, "图片保存失败，请重试!");
                }
            });
        } else {
            AppHelper.reportLog("注册", "fileName_big == null");
        }
    }

    /**
     * 头像本地和服务器返回成功之后,更改头像
     */
    private void uploadAvatarFile(String zoomSmallPath, final Bitmap bitmap) {
        //设置头像
        HttpClient2.setAvatar(StringUtils.emptyIfNull(zoomSmallPath), new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                avatarUploaded = false;
                avatarPath = "";
                sendHandlerMessage(3, "网络异常");
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read on the OkHttp thread, and parsing happens on the UI thread.
                final String backStr = response.body().string();
                AppLogs.debug(CommonHelper.newBuilder("=====头像===time1===").append(System.currentTimeMillis() - requestStartTime).append("===upImg====backStr========").append(backStr).toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog(UserDetailActivity2.this);
                        try {
                            //是否获取结果
                            if (com.obdario.common.util.StringUtils.isNotEmpty(backStr)) {
                                //接口返回数据
                                JSONObject jsonObject = MiscUtils.parseJsonObject(backStr, false);
                                int errno = MiscUtils.optIntOrDefault(jsonObject, "errno", -1);
                                String content = MiscUtils.getJsonString(jsonObject, "content");
                                String avatar = MiscUtils.getJsonString(jsonObject, "avatar");
                                String avatar_large = MiscUtils.getJsonString(jsonObject, "avatar_large");
                                // Until the user taps a gender, the server's default_gender is
                                // applied. genderInitialized is cleared first so that change shows
                                // no gender tip.
                                if (!genderManuallySelected) {
                                    genderInitialized = false;
                                    applyDefaultGender(UserDetailActivity2.this, jsonObject);
                                }
                                // Packs errno, avatar_large, avatar and content together. Success
                                // needs errno "0", a non-null avatar_large and a non-empty avatar.
                                String[] loginResult = {String.valueOf(errno), avatar_large, avatar, content};
                                //0表示成功
                                if ("0".equals(loginResult[0]) && loginResult[1] != null
                                        && !"".equals(loginResult[2])) {
                                    if (ApplicationBase.getUserInfo() != null) {
                                        ApplicationBase.getUserInfo().setAvatar_large(loginResult[1]);
                                        ApplicationBase.getUserInfo().setAvatar(loginResult[2]);
                                        ApplicationBase.getUserInfo().setUserid(ApplicationBase.getLoginInfo().getUserid());
                                        UserInfo info = ApplicationBase.getUserInfo();
                                        //更新数据库
                                        AppLogs.log(5, "Sam", "=insertUserInfo=" +
                                                SharePreferenceHelp.getInstance(
                                                        ApplicationBase.appContext).getStringValue("userid"));
                                        UserCarStore.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid"))
                                                .insertUserInfo(info);
                                        // Storing avatar under login_KEY_USERDETAIL_UPLOAD_AVATAR
                                        // makes updateAvatarDisplay show it from now on, until
                                        // goToMainTab clears it.
                                        ConfigManager.getInstance().putString("login_KEY_USERDETAIL_UPLOAD_AVATAR", StringUtils.emptyIfNull(loginResult[2]));
                                    }
                                    //更改头像
                                    String localPath = avatarPath;
                                    avatarPath = loginResult[1];
                                    if (handler != null) {
                                        handler.sendEmptyMessage(4);
                                    }
                                    //本地头像二进制处理
                                    String path = MediaManager.getFileName(loginResult[2]);
                                    if (MiscUtils.saveBitmapToFile(bitmap, path, false)) {
                                        File oldFile = new File(localPath);
                                        File newFile = new File(MediaManager.getUserHeadPath(path, true));
                                        oldFile.renameTo(newFile);
                                        avatarBitmap = BitmapFactory.decodeFile(MediaManager.getUserHeadPath(path, false));
                                    } else {
                                        BitmapUtil.recycle(avatarBitmap);
                                        avatarBitmap = null;
                                    }
                                } else if ("313".equals(loginResult[0])) {
                                    avatarBitmap = null;
                                    avatarPath = "";
                                    sendHandlerMessage(3, "图片保存失败，请重试!(313)");
                                } else {
                                    avatarPath = "";
                                    sendHandlerMessage(3, "图片保存失败，请重试!");
                                }
                                AppLogs.debug("===upImg====m_camerHeaderPathTemp========" + avatarPath);
                                AppHelper.deleteFile(avatarPath);
                                // The bitmap passed in is recycled on every path that had a reply
                                // body, because it is no longer needed after saving.
                                BitmapUtil.recycle(bitmap);
                            } else {//失败,释放资源
                                BitmapUtil.recycle(bitmap);
                            }
                        } catch (Exception e) {
                            AppLogs.printException(e);
                        }
                    }
                });
            }
        });
    }

    /**
     * default_gender "1" means 男 and "2" means 女, and other values change nothing. Mode "3" calls
     * setGender2 directly. Radio mode checks a button, whose change listener calls setGender2 only
     * if the checked state actually changes.
     */
    private static void applyDefaultGender(UserDetailActivity2 activity,JSONObject jSONObject) {

            if ("3".equals(activity.pageType)) {//1男2女
                if("1".equals(MiscUtils.getJsonString(jSONObject, "default_gender"))){
                    activity.setGender2("男");
                }else if ("2".equals(MiscUtils.getJsonString(jSONObject, "default_gender"))){
                    activity. setGender2("女");
                }
            } else {
                if("1".equals(MiscUtils.getJsonString(jSONObject, "default_gender"))){
                    activity.manRadio.setChecked(true);
                }else if ("2".equals(MiscUtils.getJsonString(jSONObject, "default_gender"))){
                    activity.womanRadio.setChecked(true);
                }
            }
    }

    /**
     * In mode "3", 男 yields 1, any other non-empty text yields 2, and empty text keeps the old
     * value. In radio mode the checked button decides, and with none checked the old value stays.
     */
    private static void updateGenderFromField(UserDetailActivity2 activity) {
        if ("3".equals(activity.pageType)) {
            String sex3 = activity.sexView.getText().toString().trim();
            if (!com.obdario.common.util.StringUtils.isNullOrEmpty(sex3)) {
                activity.gender = (!sex3.equals("男")) ? 2 : 1;
            }
        } else{
                if (activity.manRadio.isChecked()) {
                    activity.gender = 1;
                } else if (activity.womanRadio.isChecked()) {
                    activity.gender = 2;
                }
        }
    }

    private static void dismissLoadingDialog(UserDetailActivity2 activity) {
        // Same pattern as dismissSubmitDialog: the dialog is dismissed and the field set to null,
        // so repeated calls do nothing.
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
            activity.loadingDialog = null;
        }
    }

    /**
     * 提示
     */
    public void showTip(int type,String tipStr) {

        // Pressing OK runs the follow-up for type: 1 focuses the nickname and raises the keyboard
        // after 200 ms, 2 opens the gender picker, 3 the birthday picker and 4 the album. Cancel
        // does nothing.
        LiveTipsFragmentDialog liveTipsFragmentDialog = new LiveTipsFragmentDialog();
        liveTipsFragmentDialog.setTitle("温馨提示");
        liveTipsFragmentDialog.setSwitchText(tipStr);
        liveTipsFragmentDialog.setOkText("确定");
        liveTipsFragmentDialog.setInputListener(new LiveTipsFragmentDialog.InputListener() {

            @Override
            public void onInput(String strContent) {
                switch (type) {
                    case 1:// 昵称
                        nicknameInput.requestFocus();
                        nicknameInput.postDelayed(new Runnable() {
                            public void run() {
                                //显示软键盘
                                MiscUtils.showSoftKeyboard(UserDetailActivity2.this, nicknameInput);
                            }
                        }, 200);
                        break;
                    case 3:
                        showBirthdayPicker();
                        break;
                    case 2:
                        showGenderPicker(UserDetailActivity2.this, 0);
                        break;
                    case 4:
                        openAlbum();
                        break;
                    default:
                }
            }


            @Override
            public void cancel() {

            }
        });
        // Shown through a fragment transaction, so the dialog is managed by the fragment manager.
        liveTipsFragmentDialog.show(getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
    }

    @Override protected void onResume() {
        super.onResume();
        // Also checks permissions on resume, together with onPostResume. The reset inside makes
        // one of the two calls a no-op.
        checkCameraPermission();
        Analytics.onEvent("DataPage");
    }


    /**
     * 图像裁剪
     */
    public void cropImage(Uri uri) {
        // Asks for a square crop of getCropSize pixels at quality 85, written to the avatarPath
        // file rather than returned as a bitmap. The result comes back under code 3.
        int size = ApplicationBase.getCropSize();
        try {
            Intent intent = new Intent(UserDetailActivity2.this, CropPhoto.class);

            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", true);
            intent.putExtra("quality", 85);
            // 裁剪框比例
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            // 输出图片大小
            intent.putExtra("outputX", size);
            intent.putExtra("outputY", size);

            intent.putExtra("scale", true);
            // 不以Bitmap的形式返回
            intent.putExtra("return-data", false);
            // avatarPath must hold a file path at this point. openAlbum and the button_pic branch
            // set a fresh one before each pick.
            intent.putExtra("output", Uri.fromFile(new File(avatarPath)));

            startActivityForResult(intent, 3);
        } catch (ActivityNotFoundException anfe) {

        }

    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result from any source is ignored, and nothing else is cleared.
        if (resultCode == RESULT_CANCELED){
            return;
        }
        // Code 1 is the camera opened in checkCameraPermission, which was given cropPath. That
        // file is sent to cropping.
        if (requestCode == 1) {
            try {
                Uri uri = Uri.fromFile(new File(cropPath));
                cropImage(uri);
            } catch (Exception e) {
            }
        } else if (requestCode == 3) {// 裁剪完成
            try {
                if (data != null) {
                    // Nothing is uploaded when avatarPath has been emptied.
                    if (com.obdario.common.util.StringUtils.isNullOrEmpty(avatarPath)) {// 图片Url为空
                        return;
                    }
                    Uri uri = Uri.fromFile(new File(avatarPath));
                    if (uri == null) {
                        AppHelper.reportLog("注册", "uri == null,m_camerHeaderPathTemp:" + avatarPath);
                        return;
                    }
                    // avatarChanged is set so later gender changes do not swap in a default avatar
                    // over the user's photo.
                    refreshSubmitState();
                    uploadAvatar();
                    avatarChanged = true;
                }
            } catch (Exception e) {
            }
        } else if (requestCode == 2) {
            if (data != null) {
                try {
                    // Every chosen item is cropped into the same avatarPath.
                    List<LocalMedia> chooseMedias = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia lm : chooseMedias) {
                        cropImage(Uri.parse("file://" + lm.getPath()));
                    }
                } catch (Exception e) {
                }
            }
        } else {
            // Other request codes go to the superclass.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onKeyboardChanged(boolean shown, int keyboardHeight) {

        if (scrollView == null || inviteCodeInput == null) {
            return;
        }

        // When the invitation field has focus, the view scrolls to the bottom so the field stays
        // above the keyboard. fullScroll can move focus, so focus is requested again.
        if(inviteCodeInput.hasFocus()){
            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            inviteCodeInput.requestFocus();
        }
    }

    /**
     * 返回键
     */
    @Override public void onBackPressed() {
        // The back key routes to confirmExit instead of closing the page right away.
        confirmExit();
    }

}
