/*
 * Gathers a real name, an ID number and three photos (ID front, ID back, hand-held), then runs
 * real-person verification by one of two paths. Tapping a photo tile sets imageType to "1", "2" or
 * "3" and starts a camera capture. onActivityResult shows the picture in the matching tile, and
 * uploadIdentityImage compresses and uploads it. Submit checks the fields, disables the button and
 * then either requests a token through the VerifyTaskCallback (native path) or sends an "init"
 * request through submitVerifyRequest. All background task results come back to onResult, which
 * branches on request codes 100, 102, 103 and 104. The config value common_userverify_model, read
 * in onCreate, picks the path, so it must be read before any submit.
 */
package com.obdario.live.streaming.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.config.ConfigManager;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.view.button.CommonButton;
import com.rensavio.obdario.commonlibrary.view.dialog.CommonDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.alibaba.security.realidentity.RPVerify;
import com.iliaohl.R;
import com.obdario.common.dialog.WaitDialog;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.FileUtil;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.CompressSize;
import com.obdario.common.util.StringUtils;
import com.obdario.control.util.ToastUtil;
import com.obdario.me.asynctask.VerifyQueryTask;
import com.obdario.request.task.UploadImageTask;
import com.obdario.request.task.VerifySubmitTask;
import com.obdario.callback.ResultCallback;
import com.obdario.view.BaseActivity;
import com.obdario.view.ImageSizeConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.ss.android.socialbase.appdownloader.k;

import java.io.File;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class IdentificationActivity extends BaseActivity implements View.OnClickListener,ResultCallback,View.OnLongClickListener{

    /**
     * onActivityResult uses these codes to tell a camera capture (1) from an album pick (2).
     */
    private static final int REQUEST_CODE_TAKE_PHOTO = 1;
    private static final int REQUEST_CODE_LOCAL_ALBUM = 2;
    private DisplayImageOptions options = null;
    private CommonTitleView navbarTitleTextView;
    private ImageView ivFront;
    private ImageView ivBack;
    private CommonButton submitButton;
    private WaitDialog dProgress;
    private TextView tvFontTips;
    private TextView tvBackTips;
    private TextView tvSelfTips;
    private ImageView ivSelf;
    private EditText etNmae;
    private EditText etIdCard;
    private TextView tvTips;
    private TextView tvCopy;
    private boolean returnNow;
    private LinearLayout llSecretary;
    /**
     * Static copy of the KEY_AUTH_FROM extra, overwritten in each onCreate, so it holds the value
     * of the most recently created instance.
     */
    public static String lastAuthFrom = "";
    String authFrom;
    /**
     * Stays true unless the config value common_userverify_model is "1". It decides whether submit
     * asks for an SDK token or sends the server "init" request.
     */
    private boolean useNativeVerify = true;
    /**
     * The three URL fields are filled by the 102 branch of onResult for photo numbers 1, 2 and 3.
     */
    private String imagePositiveUrl = "";//正面
    private String imageBackUrl = "";//背面
    private String imageHandUrl = "";//手持
    /**
     * Set from the data of a successful 103 response and passed back on the next non-native
     * submit; empty until then.
     */
    private String bizNo = "";
    private String name = "";
    private String idCard = "";
    /**
     * Output file for the current capture. startCameraCapture renews it each time, and
     * onActivityResult previews and uploads it.
     */
    private String mCameraPath = null;
    private String filenameTemp = null;
    /**
     * -1 means no permission result is pending. onRequestPermissionsResult sets it, and onResume
     * uses it and resets it.
     */
    private int needPermissionRequestCode = -1;
    /**
     * "1" front, "2" back, "3" hand-held. onClick sets it before a capture; it picks the preview
     * tile and is sent with the upload.
     */
    private String imageType;

    /**
     * 0 enables the button and any other value disables it. Callers pass 1 while a request is
     * running and 0 once a reply or error arrives. Nothing happens if the button has not been
     * bound yet.
     */
    void setSubmitButtonState(int countdow) {
        if (this.submitButton != null) {
            if (countdow == 0) {
                this.submitButton.setEnabled(true);
                this.submitButton.setText("");
            } else {
                this.submitButton.setEnabled(false);
                this.submitButton.setText("");
            }

        }
    }

    /**
     * An album pick is accepted whatever the resultCode, as long as it carries a URI. A camera
     * capture needs RESULT_OK and a non-empty mCameraPath. In both cases the tile preview is set
     * before the upload starts, so the tile changes right away. An imageType outside "1" to "3"
     * updates no tile, but the upload still runs.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        String localpath = null;
        if (requestCode == REQUEST_CODE_LOCAL_ALBUM) {
            if (null == data || null == data.getData()) {
                return;
            }
            if ("1".equals(imageType)) {//正面
                ImageLoader.getInstance().displayImage( data.getData().toString(),
                        ivFront, options);
                tvFontTips.setVisibility(View.GONE);
            }else if("2".equals(imageType)){//背面
                ImageLoader.getInstance().displayImage( data.getData().toString(),
                        ivBack, options);
                tvBackTips.setVisibility(View.GONE);
            }else if("3".equals(imageType)){//手持
                ImageLoader.getInstance().displayImage( data.getData().toString(),
                        ivSelf, options);
                tvSelfTips.setVisibility(View.GONE);
            }
            localpath = k.a(IdentificationActivity.this, data.getData());
            uploadIdentityImage(localpath);
        } else if (requestCode == REQUEST_CODE_TAKE_PHOTO) {
            // A cancelled or failed capture returns here, so nothing is previewed or uploaded.
            if (resultCode != RESULT_OK || StringUtils.isEmpty(mCameraPath)) {
                return;
            }
            if ("1".equals(imageType)) {//正面
                ImageLoader.getInstance().displayImage(Uri.fromFile(new File(mCameraPath)).toString(),
                        ivFront, options);
                tvFontTips.setVisibility(View.GONE);
            }else if("2".equals(imageType)){//背面
                ImageLoader.getInstance().displayImage(Uri.fromFile(new File(mCameraPath)).toString(),
                        ivBack, options);
                tvBackTips.setVisibility(View.GONE);
            }else if("3".equals(imageType)){//手持
                ImageLoader.getInstance().displayImage(Uri.fromFile(new File(mCameraPath)).toString(),
                        ivSelf, options);
                tvSelfTips.setVisibility(View.GONE);
            }

            uploadIdentityImage(mCameraPath);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Saves a copy of the image under FileUtil.IMAGE_DIR with a UUID-based name, using the size
     * limits from ImageSizeConfig. It then shows a wait dialog that the user can cancel and starts
     * UploadImageTask. The task gets the saved copy if saving worked and the original path
     * otherwise, plus imageType for the tile number.
     */
    private void uploadIdentityImage(String imagepath) {
        File f = new File(FileUtil.IMAGE_DIR);
        // The directory must exist before saveBitmap writes the copy into it.
        if(!f.exists()) f.mkdirs();// 创建目录

        String returnpath = FileUtil.IMAGE_DIR + "/identy_image_" + UUID.randomUUID().toString() + ".jpg";

        boolean isCompressed = AppHelper.fileExists(returnpath);

        if (!isCompressed) {
            isCompressed = MediaManager.saveBitmap(imagepath,
                    returnpath,
                    new CompressSize(ImageSizeConfig.width,ImageSizeConfig.height),0,50);
        }

        // Any wait dialog still showing from an earlier upload is closed first, so dProgress only
        // ever points to the current one.
        dismissLoadingDialog();// 先dismiss，再show
        dProgress = new WaitDialog(this);
        dProgress.setCancelable(true);
        dProgress.setCanceledOnTouchOutside(true);
        dProgress.initView();
        dProgress.showProgress();

        if(isCompressed){
            File fie = new File(returnpath);
            // Logs the size in KB, e.g. a 307200-byte file logs 300.
            AppLogs.log(5, "Dev", "fie_sieze--" + fie.length() / 1024L);
            new UploadImageTask(IdentificationActivity.this).execute(returnpath,imageType);//压缩成功
        }else{
            AppLogs.log(5, "Dev", "fie_sieze--0000000");
            new UploadImageTask(IdentificationActivity.this).execute(imagepath,imageType);
        }
    }


    /**
     * Clears dProgress only when the dialog is still showing. onResult repeats this check before
     * it handles a reply.
     */
    private void dismissLoadingDialog() {
        if (dProgress != null && dProgress.isShowing()) {
            dProgress.dismiss();
            dProgress = null;
        }
    }

    /**
     * Picks new output paths for each capture. On API 23 and up (SDK_INT > 22) the camera opens
     * only if CAMERA is already granted. Otherwise the permission is requested with code 1 and the
     * camera is opened later from onResume. Below API 23 permissions are granted at install, so
     * the camera opens at once.
     */
    private void startCameraCapture() {
        mCameraPath = MediaManager.newJpgFilePath();
        filenameTemp = MediaManager.newJpgFilePath();
        AppHelper.createFileIfAbsent(filenameTemp);
        if (Build.VERSION.SDK_INT > 22) {
            if (ContextCompat.checkSelfPermission(IdentificationActivity.this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},1);
            } else {
                launchCamera();
            }
        } else {
            launchCamera();
        }
    }

    private void launchCamera() {
        // mCameraPath must be set before this call, because onActivityResult reads the same path
        // when the capture comes back.
        DensityUtil.openCameraCapture(IdentificationActivity.this, mCameraPath, REQUEST_CODE_TAKE_PHOTO);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initActivity(savedInstanceState, false);
        setContentView(R.layout.activity_identification);


        // authFrom is also published to lastAuthFrom and later passed to the verify requests and
        // to the result screen.
        authFrom = getIntent().getStringExtra("KEY_AUTH_FROM");
        IdentificationActivity.lastAuthFrom = authFrom;

        // Preview options: RGB_565 uses two bytes per pixel. The same placeholder shows while
        // loading and on failure, and onResult puts it back when an upload fails.
        options = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.live_qualification_add_bg)
                .showImageOnFail(R.drawable.live_qualification_add_bg)
                .cacheInMemory(true)
                .cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
                .build();

        navbarTitleTextView = (CommonTitleView) findViewById(R.id.commonTitleView);
        navbarTitleTextView.getTv_title().setVisibility(View.VISIBLE);
        navbarTitleTextView.getTv_title().setText("");

        navbarTitleTextView.getIv_left().setVisibility(View.VISIBLE);
        navbarTitleTextView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        // The title's left icon just finishes the screen, whatever upload or verify state it is
        // in.
        navbarTitleTextView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        etNmae = (EditText)findViewById(R.id.et_real_name);
        tvTips = (TextView)findViewById(R.id.tv_tips);
        tvCopy = (TextView)findViewById(R.id.tv_copy);
        EditText etNumber = (EditText)findViewById(R.id.et_phone_number);
        etIdCard = (EditText)findViewById(R.id.et_id_card);
        submitButton = (CommonButton)findViewById(R.id.btn_identification);
        submitButton.setOnClickListener(this);
        llSecretary = (LinearLayout)findViewById(R.id.ll_secretary);
        llSecretary.setOnLongClickListener(this);
        ivFront = (ImageView)findViewById(R.id.iv_ID_front);
        ivFront.setOnClickListener(this);
        ivBack = (ImageView)findViewById(R.id.iv_ID_back);
        ivBack.setOnClickListener(this);
        ivSelf = (ImageView)findViewById(R.id.iv_ID_self);
        ivSelf.setOnClickListener(this);

        tvFontTips = (TextView)findViewById(R.id.tv_ID_front);
        tvBackTips = (TextView)findViewById(R.id.tv_ID_back);
        tvSelfTips = (TextView)findViewById(R.id.tv_ID_self);

        // When true, the 100 branch of onResult does not open the result screen. onNewIntent
        // refreshes it if this instance is reused.
        if (getIntent() != null) {
            returnNow = getIntent().getBooleanExtra("returnNow", false);
        }

        // Server-provided tip and copy texts are shown only when the real_name_desc block exists;
        // null fields become empty strings.
        if(ApplicationBase.getAfterBean().getReal_name_desc()!=null) {
            tvTips.setText(AppHelper.nullToEmpty(ApplicationBase.getAfterBean().getReal_name_desc().getDesc()));
            tvCopy.setText(AppHelper.nullToEmpty(ApplicationBase.getAfterBean().getReal_name_desc().getClick_desc()));
        }

        // The default "2" keeps the native path; only "1" switches to the server "init" flow.
        String common_userverify_model = ConfigManager.getInstance().getString("common_userverify_model", "2");
        if ("1".equals(common_userverify_model)) {
            useNativeVerify = false;
        }

        // RPVerify is set up only for the native path, here in onCreate and so before any submit
        // can reach startByNative.
        if (useNativeVerify) {
            RPVerify.init(this);//初始化阿里云实人认证
        }


    }

    /**
     * A long press on the secretary row copies copy_desc to the clipboard when it is non-empty. It
     * returns false, so the event is not marked as handled.
     */
    @Override
    public boolean onLongClick(View v) {
        switch(v.getId()){
            case R.id.ll_secretary:
                // 复制到剪贴板
                if(ApplicationBase.getAfterBean().getReal_name_desc()!=null
                        && AppHelper.isNotEmpty(ApplicationBase.getAfterBean().getReal_name_desc().getCopy_desc())){
                    DensityUtil.copyToClipboard(IdentificationActivity.this,ApplicationBase.getAfterBean().getReal_name_desc().getCopy_desc());
                }
                break;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            // Each tile records its photo number before the capture, because the result comes back
            // later with no tile attached.
            case R.id.iv_ID_front:
                imageType = "1";
                startCameraCapture();
                break;
            case R.id.iv_ID_back:
                imageType = "2";
                startCameraCapture();
                break;
            case R.id.iv_ID_self:
                imageType = "3";
                startCameraCapture();
                break;
            case R.id.btn_identification:
                name = etNmae.getText().toString();
                idCard = etIdCard.getText().toString();

                // The name is checked before the ID number, so only the first empty field is
                // reported.
                if (StringUtils.isEmpty(name)) {
                    ToastUtil.show("");
                } else if (StringUtils.isEmpty(idCard)) {
                    ToastUtil.show("");
                } else {
                    // Disabled before the async request starts; the reply handlers re-enable it.
                    this.setSubmitButtonState(1);
                    // idCard is replaced by the output of encryptIdNumber. That value, not the
                    // typed digits, is stored in prefs and sent by both paths.
                    idCard = DensityUtil.encryptIdNumber(idCard);//加密
                    AppHelper.putStringPrefs("Identfication_name",name,"Identfication_id",idCard);

                    if (useNativeVerify) {
                        requestVerifyToken(name, idCard);
                    } else {
                        // Non-native path: an "init" submit with an empty certifyId and the bizNo
                        // from any earlier 103 reply. submitVerifyRequest sends this under code
                        // 103.
                        submitVerifyRequest("init", name, idCard, "", bizNo);
                    }

                }

                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AppLogs.print("==========intent=======" + intent);
        if (intent != null) {
            returnNow = intent.getBooleanExtra("returnNow", false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only records the code. The check waits for onResume, which runs again once the system
        // permission dialog closes.
        needPermissionRequestCode = requestCode;
    }

    /**
     * Example: the user denies the camera, so code 1 is stored. onResume then finds CAMERA not
     * granted and shows the permission dialog. Resetting to -1 afterwards keeps normal resumes
     * from repeating this.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (needPermissionRequestCode == 1) {
            if (ContextCompat.checkSelfPermission(IdentificationActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                launchCamera();
            } else {
                AppUtils.showPermissionDialog(IdentificationActivity.this, 1, "", new String[]{});
            }
        }
        needPermissionRequestCode = -1;
    }


    /**
     * 请求阿里云VerifyToken。
     *
     * @param realName   真实姓名
     * @param idCardNumber 身份证号码
     */
    public void requestVerifyToken(String realName, String idCardNumber) {
        // The callback gets this activity, the name and the (already encrypted) ID number. The
        // task is sent type "init", an empty certifyId and authFrom.
        VerifyQueryTask verifyTask = new VerifyQueryTask(new IdentificationActivity$VerifyTaskCallback(this,realName, idCardNumber), "init",realName,idCardNumber,"",authFrom);
        verifyTask.execute();
    }


    /**
     * 提交信息至后台，提交人脸识别结果。
     *
     * @param type     参数类型
     *                 type为init时，realName,idCard有效
     *                 type为select时，certifyId有效
     * @param realName 真实姓名
     * @param idCard   身份证号码
     * @param certifyId    认证ID
     * @param bizNo    业务编号
     */
    public void submitVerifyRequest(String type, String realName, String idCard, String certifyId, String bizNo) {
        // Type "select" gives code 104 (query); anything else, including null or empty, gives 103
        // (submit). onResult's 103 and 104 branches handle these two replies.
        VerifySubmitTask verifySubmitTask = new VerifySubmitTask(this,
                StringUtils.isNotEmpty(type) && "select".equals(type) ?
                        104
                        :
                        103);
        verifySubmitTask.execute(type, realName, idCard, certifyId ,bizNo, bykvm_19do.bykvm_19do.bykvm_19do.bykvm_19do.bykvm_byte12b.d_2.j(authFrom));
    }

    /**
     * The wait dialog is dismissed first for every code. JSON parsing errors are caught and
     * ignored below, so a reply that can't be parsed leaves the screen as it was.
     */
    @Override
    public void onResult(int requestCode, Map<String, Object> resultMap) {
        if (dProgress != null && dProgress.isShowing()) {
            dProgress.dismiss();
            dProgress = null;
        }
        String responseString;
        JSONObject jsonResult;
        String content;
        String appid;
        String verifyUrl;
        int which_photo;
        int errno;
        try {
            // 100: the button is re-enabled at once. errno 0 shows a toast, sends the verify event
            // and finishes. Then, unless returnNow is set, the result screen opens with errno and
            // content, so a failure leads there as well. E.g. errno 5 with content "x" shows a
            // toast "x" and IdentificationSucFailActivity gets errno 5.
            if (requestCode == 100) {
                this.setSubmitButtonState(0);
                responseString = (String) resultMap.get("resultStr");
                if (!StringUtils.isEmpty(responseString)) {
                    jsonResult = new JSONObject(responseString);
                    if (jsonResult.has("errno")) {
                        errno = jsonResult.getInt("errno");
                        content = "";
                        if (errno == 0) {
                            ToastUtil.show("");
                            EventBusHelper.getInstance().sendEvent(new EventMessage<>("nearby_EVENT_CODE_002", "obdario://userverify"));
                            finish();
                        } else {
                            if (jsonResult.has("content")) {
                                content = jsonResult.getString("content");
                                ToastUtil.show(content);
                            }
                        }

                        if (!returnNow) {
                            Intent intent = new Intent(this,IdentificationSucFailActivity.class);
                            intent.putExtra("KEY_AUTH_FROM", authFrom);
                            intent.putExtra("errno", errno);
                            intent.putExtra("content", content);
                            startActivity(intent);
                            finish();
                        }
                    }
                }
            } else if (102 == requestCode) {
                // 102: on errno 0 the returned url goes into the field for photo 1, 2 or 3. On
                // failure that tile gets the placeholder back and its hint is shown again, so the
                // user can take the photo again.
                responseString = (String) resultMap.get("resultStr");
                which_photo = (int) resultMap.get("");
                if (!StringUtils.isEmpty(responseString)) {
                    jsonResult = new JSONObject(responseString);
                    if (jsonResult.has("errno")) {
                        if (jsonResult.getInt("errno") == 0) {
                            ToastUtil.show("");
                            if (jsonResult.has("url")) {
                                String url = jsonResult.getString("url");
                                if (which_photo == 1) {
                                    imagePositiveUrl = url;
                                    AppLogs.log(5, "Dev", "positive--"+imagePositiveUrl);
                                } else if (which_photo == 2) {
                                    imageBackUrl = url;
                                    AppLogs.log(5, "Dev", "back--" + imageBackUrl);
                                } else if (which_photo == 3) {
                                    imageHandUrl = url;
                                    AppLogs.log(5, "Dev", "hand--" + imageHandUrl);
                                }
                            }
                        } else {
                            ToastUtil.show("");
                            if (which_photo == 1) {//正面
                                ivFront.setImageResource(R.drawable.live_qualification_add_bg);
                                tvFontTips.setVisibility(View.VISIBLE);
                            } else if (which_photo == 2) {//背面
                                ivBack.setImageResource(R.drawable.live_qualification_add_bg);
                                tvBackTips.setVisibility(View.VISIBLE);
                            } else if (which_photo == 3) {
                                ivSelf.setImageResource(R.drawable.live_qualification_add_bg);
                                tvSelfTips.setVisibility(View.VISIBLE);
                            }

                        }

                    }

                }
            } else if (103 == requestCode) {//提交
                // 103: on errno 0 with a data object, bizNo is kept in memory and in prefs for
                // later submits, and a non-empty verify_url opens the external verification.
                // Without errno, with a non-zero errno or with an empty body, the button is
                // re-enabled and the server content is toasted when present.
                responseString = (String) resultMap.get("resultStr");
                if (!StringUtils.isEmpty(responseString)) {
                    jsonResult = new JSONObject(responseString);
                    content = jsonResult.optString("content");
                    if (jsonResult.has("errno")) {
                        if (jsonResult.getInt("errno") == 0) {
                            JSONObject contentStr = jsonResult.optJSONObject("data");
                            if(contentStr!=null){
                                appid = contentStr.optString("appid");
                                bizNo = contentStr.optString("");
                                AppHelper.putStringPref("Identfication_biz_no",bizNo);
                                verifyUrl = contentStr.optString("verify_url");
                                if(StringUtils.isNotEmpty(verifyUrl)) {
                                    this.setSubmitButtonState(0);
                                    openAlipayVerify(verifyUrl);
                                }
                            }
                        } else {
                            this.setSubmitButtonState(0);
                            ToastUtil.show(!StringUtils.isNotEmpty(content) ? "" : content);
                        }
                    } else {
                        this.setSubmitButtonState(0);
                        ToastUtil.show(!StringUtils.isNotEmpty(content) ? "" : content);
                    }
                } else {
                    this.setSubmitButtonState(0);
                    ToastUtil.show("");
                }
            }else if (104 == requestCode) {//查询的
                // 104: the button is re-enabled first, and errno 0 enters the live room. errno is
                // read with getInt, so a reply without it throws and is caught below.
                responseString = (String) resultMap.get("resultStr");
                AppLogs.print("=====sResult===" + responseString);
                if (!StringUtils.isEmpty(responseString)) {
                    jsonResult = new JSONObject(responseString);
                    content = jsonResult.optString("content");
                    this.setSubmitButtonState(0);
                    if (jsonResult.getInt("errno") == 0) {
                        enterLiveRoom();
                        ToastUtil.show(!StringUtils.isNotEmpty(content) ? "" : content);
                    } else {
                        ToastUtil.show(!StringUtils.isNotEmpty(content) ? "" : content);
                    }

                } else {
                    this.setSubmitButtonState(0);
                    ToastUtil.show("");
                }
            }
        } catch (JSONException ignored) {

        }
    }

    /**
     * Starts CapStreamingActivity with role 1, room "1" and orientation false, then finishes this
     * screen so Back does not return to verification.
     */
    private void enterLiveRoom() {
        AppHelper.getStringPref("c360_facepp_filepath_20180109", "");
        Intent intent = new Intent(IdentificationActivity.this, CapStreamingActivity.class);
        intent.putExtra("role", 1);
        intent.putExtra("roomName", "1");
        intent.putExtra("orientation",false);
        startActivity(intent);

        finish();
    }

    /**
     * 直接打开到支付宝，让支付宝自行处理逻辑
     * @param authUrl 认证地址
     */
    private void openAlipayVerify(String authUrl) {
        boolean hasInstalledAlipayClient = false;
        PackageManager pm = getPackageManager();
        Intent testIntent = new Intent(Intent.ACTION_VIEW);
        testIntent.setData(Uri.parse("alipays://"));
        List<ResolveInfo> infos = pm.queryIntentActivities(testIntent,PackageManager.GET_RESOLVED_FILTER);
        if (infos != null && infos.size()>0) {
            hasInstalledAlipayClient = true;
        }
        if(hasInstalledAlipayClient) {
            Intent it = new Intent(Intent.ACTION_VIEW);
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Encoding keeps the verify URL's own "?" and "&" from merging into the outer link's
            // query string.
            it.setData(Uri.parse("alipays://platformapi/startapp?appId=20000067&url=" + URLEncoder.encode(authUrl)));
            startActivity(it);
            ApplicationBase.isTracking = true;
        }else{
            final CommonDialog dialog = new CommonDialog(this);
            dialog.setMessage("是否下载并安装支付宝完成认证?");
            dialog.setCancelable(true);
            dialog.setButtonText("", "", null);
            dialog.setDialogType(DialogEnum.DialogType.ok_cancel,
                    new CommonDialog.ConfirmDialogListener() {

                        @Override
                        public void EventActivated(DialogEnum.DialogPick eventType,
                                                   CommonDialog dialog, Object paramObj,
                                                   Object dialogOptionParam) {
                            // Only the OK choice opens the page; cancelling just closes the dialog
                            // and the submit button stays enabled.
                            if (DialogEnum.DialogPick.ok.equals(eventType)) {
                                Intent mIntent = new Intent(Intent.ACTION_VIEW);
                                Uri content_url = Uri
                                        .parse("https://m.alipay.com");
                                mIntent.setData(content_url);
                                IdentificationActivity.this.startActivity(mIntent);
                            }
                        }
                    });
            dialog.show();
        }
    }

}
