/*
 * Shows the real-person verification screen for the avatar, with sample photos, and starts taking
 * a photo when its button is tapped. onCreate picks one of two layouts from AvatarVerifyManager
 * and records the choice in useNewLayout, which openCamera reads later. The button first makes
 * sure the camera permission is held, either by routing to a permissions screen or by asking the
 * system, and onRequestPermissionsResult plus onResume finish the system path. With the new layout
 * the camera is a routed screen; with the old one the system camera writes to photoPath, the photo
 * is cropped into cropPath, and the cropped file is passed to ShowYourPhotoActivity.
 */
package com.obdario.view.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.utils.ActivityRecorder;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import app.helper.CommonHelper;
import com.iliaohl.R;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.view.CommonTitleView;
import com.obdario.common.view.decoration.ItemDecorationAlbumColumns;
import com.obdario.control.crop.CropPhoto;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.MediaManager;
import com.obdario.user.model.UserInfo;
import com.obdario.verify.AvatarVerifyManager;
import com.obdario.view.BaseActivity;
import com.obdario.view.model.bean.AvatarExampleBean;
import com.obdario.view.model.binder.AvatarExampleNewBinder;

import java.io.File;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 设置头像、验证头像 ---  简介
 */
public class SetYourPhotoActivity extends BaseActivity {
    /**
     * Both paths are saved in onSaveInstanceState and restored in onCreate, because the camera or
     * crop screen may run while this activity is destroyed and recreated.
     */
    private String photoPath = null;    // 拍照后暂存地址
    private String cropPath  = null;    // 裁剪完暂存地址

    private CommonTitleView   titleView;
    private MultiTypeAdapter  adapter;  // 各个多类型库适配器
    private ImageView         sampleImage;// 示例图片
    private RecyclerView      recyclerView;// 展示照片示例的列表
    private Items             items = new Items();

    private TextView tipsText;

    /**
     * Overwritten in onCreate to match the layout actually inflated.
     */
    private boolean useNewLayout = true;

    // 申请认证按钮
    View.OnClickListener authClickListener = new View.OnClickListener() {

        public void onClick(View v) {
            if (v.getId() == R.id.btn_Auth_photo) {
                // If the camera permission is missing, the routed permissions screen is opened
                // with request code 9911 and nothing else happens on this tap.
                if (false == PermissionUtils.hasPermission(SetYourPhotoActivity.this, Manifest.permission.CAMERA)) {
                    ARouter.getInstance().build("/app/PermissionsActivity")
                            .withString("KEY_PERMISSION",Manifest.permission.CAMERA)
                            .navigation(SetYourPhotoActivity.this,9911);
                    return;
                }

                // Runtime permissions apply from API 23; request code 1 is picked up again in
                // onResume once the user has answered.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    if (ContextCompat.checkSelfPermission(SetYourPhotoActivity.this,
                            Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {            // 申请相机权限
                        ActivityCompat.requestPermissions(SetYourPhotoActivity.this,
                                new String[]{Manifest.permission.CAMERA},
                                1);//自定义的code
                    } else {
                        openCamera();
                    }
                } else {
                    openCamera();
                }
            }
        }
    };

    // 初始化页面
    private void init() {
        // 初始化示例图
        sampleImage = (ImageView) findViewById(R.id.iv_sample);
        // 提示文字
        TextView tipsText =	(TextView) findViewById(R.id.tv_setphotoTips);

        // Both layouts must contain iv_sample and btn_Auth_photo, because init runs for either
        // one.
        findViewById(R.id.btn_Auth_photo).setOnClickListener(this.authClickListener);
    }

    // 初始化标题处
    private void initTitle() {
        // Both layouts need commonTitleView; the left icon simply closes the screen.
        titleView = findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("真人认证");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    // 打开相机
    private void openCamera() {
        if (useNewLayout) {
            // The router extras carry whether the user's gender is UserInfo.MAN and whether the
            // config flag equals "1".
            boolean showLine = "1".equals(ApplicationBase.getConfig().getShow_avatar_verify_line());
            ARouter.getInstance().build("/picture/CameraActivity")
                    .withBoolean("KEY_DATA", UserInfo.MAN.equals(ApplicationBase.getUserInfo().getGender()))
                    .withBoolean("KEY_BOOLEAN", showLine)
                    .navigation();
        } else {
            // Two fresh file paths: one for the full photo and one, created ahead of time, for the
            // crop output.
            photoPath = MediaManager.newJpgFilePath();
            cropPath = MediaManager.newJpgFilePath();
            AppHelper.prepareFile(cropPath);
            File file = new File(photoPath);
            Uri photoUri = null;
            if (Build.VERSION.SDK_INT >= 24) {
                photoUri = FileProvider.getUriForFile(this,
                        this.getPackageName() + ".fileprovider", file);
            } else {
                photoUri = Uri.fromFile(file);
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra("camerasensortype", 2);// 调用前置摄像头
            intent.putExtra("autofocus", true);// 自动对焦
            intent.putExtra("fullScreen", false);// 非全屏
            intent.putExtra("showActionIcons", false);
            // 指定调用相机拍照后照片的存储路径
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            // Request code 1 is handled in onActivityResult; permission requests use a separate
            // callback, so sharing the number with them does not clash.
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnIntent) {
        try {
            // The result code is not checked; the photo file existing on disk is taken as the sign
            // that a picture was taken. Only request codes 1 and 3 are acted on.
            if (requestCode == 1) {
                File temp = new File(photoPath);
                if (temp.exists()) {
                    Uri uri = Uri.fromFile(temp);
                    cropPhoto(uri);
                }
            } else if (requestCode == 3) {
                // The crop screen's result intent must be non-null; the cropped image is read from
                // cropPath rather than from the intent.
                if (imageReturnIntent != null) {
                    Uri uri = Uri.fromFile(new File(cropPath));
                    if (uri == null) {
                        return;
                    }
                    // This screen closes after handing the cropped file's path to the preview
                    // screen.
                    Intent intent = new Intent(this, ShowYourPhotoActivity.class);
                    intent.putExtra("KEY_PATH",cropPath);
                    startActivity(intent);
                    finish();
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        initActivity(savedInstanceState, false);
        // Restored before anything else so a capture or crop result arriving after recreation
        // still finds its files.
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString("photoPath");
            cropPath = savedInstanceState.getString("cropPath");
        }

        if (AvatarVerifyManager.getInstance().isNewVerifyEnabled()) {
            ActivityRecorder.getInstance().add(this);
            setContentView(R.layout.activity_yourseft);
            initTitle();
            init();
            recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
            // Three-column grid to match the decoration added below.
            recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(),3));
            adapter = new MultiTypeAdapter(items);
            adapter.register(AvatarExampleBean.class, new AvatarExampleNewBinder());
            // Picks the sample image and three example entries by gender; other genders get the
            // same set as the non-MAN branch.
            if (CommonHelper.isGenderEqual(UserInfo.MAN)){
                sampleImage.setImageResource(R.drawable.yourself_show_man);
                CommonHelper.addAvatarExample(R.drawable.yourself_show_man_img1, 0,true, "不露正脸", items);
                CommonHelper.addAvatarExample(R.drawable.yourself_show_man_img2, 0,true, "缺少猫手姿势", items);
                CommonHelper.addAvatarExample(R.drawable.yourself_show_man_img3, 0,true, "姿势错误", items);
            }else{
                sampleImage.setImageResource(R.drawable.yourself_show_mm);
                CommonHelper.addAvatarExample(R.drawable.yourself_show_mm_img1, 0,true, "不露正脸", items);
                CommonHelper.addAvatarExample(R.drawable.yourself_show_mm_img2, 0,true, "缺少猫手姿势", items);
                CommonHelper.addAvatarExample(R.drawable.yourself_show_mm_img3, 0,true, "姿势错误", items);
            }
            recyclerView.setAdapter(adapter);
            // Spacing of 16 dp converted to pixels, for three columns.
            ItemDecorationAlbumColumns itemDecoration = new ItemDecorationAlbumColumns(DensityUtil.dip2px(ApplicationBase.context, 16.0F), 3);
            recyclerView.addItemDecoration(itemDecoration);
            tipsText = findViewById(R.id.textViewTips);
            tipsText.setText(AppHelper.nullToEmpty(ApplicationBase.getConfig().getAvatar_verify_apply_desc()));
            useNewLayout = true;
        } else {
            setContentView(R.layout.activity_yourseft_old);
            initTitle();
            init();
            useNewLayout = false;
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photoPath", photoPath);
        outState.putString("cropPath", cropPath);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the add in onCreate, which happens only under the same condition.
        if (AvatarVerifyManager.getInstance().isNewVerifyEnabled()) {
            ActivityRecorder.getInstance().remove(this);
        }
    }

    private int permissionRequestCode = -1;
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request code is recorded; onResume checks the permission itself instead of
        // reading grantResults.
        permissionRequestCode = requestCode;

    }
    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after the permission dialog closes, so the camera opens here once
        // permission was granted, or the settings dialog is shown if it was refused.
        if (permissionRequestCode == 1) {
            if (ContextCompat.checkSelfPermission(SetYourPhotoActivity.this,
                    Manifest.permission.CAMERA) ==
                    PackageManager.PERMISSION_GRANTED){
                openCamera();
            } else {
                // Permission Denied
                AppUtils.showPermissionDialog(this,1,"星语需要获取照相机权限，才能拍照。\n\n请在设置-应用-星语-权限中开启相关权限",new String[]{Manifest.permission.CAMERA});
            }
        }
        // Reset on every resume so the check runs only once per request.
        permissionRequestCode = -1;
    }

    public void cropPhoto(Uri uri) {
        // The output is a square whose side is the screen width, matching the 1:1 aspect ratio.
        int outputX = ApplicationBase.getScreenWidth();
        int outputY = outputX;
        try {
            Intent intent = new Intent(this, CropPhoto.class);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", true);
            intent.putExtra("quality",85);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", outputX);
            intent.putExtra("outputY", outputY);
            intent.putExtra("scale", true);
            // With return-data false the cropped image is written to cropPath rather than returned
            // in the intent; request code 3 leads to the preview step.
            intent.putExtra("return-data", false);
            // 裁剪后的输出路径
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cropPath)));
            startActivityForResult(intent, 3);
        } catch (ActivityNotFoundException anfe) {
        }
    }
}
