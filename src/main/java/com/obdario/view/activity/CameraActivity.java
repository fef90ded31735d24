/*
 * The selfie camera of the real-person verification (route /picture/CameraActivity, opened by
 * SetYourPhotoActivity and ShowYourPhotoActivity, which check the camera permission first): the
 * device's camera takes the photo into a new file, which then opens ShowYourPhotoActivity
 * ("KEY_PATH") to be checked and submitted. Closing the camera without a photo closes this too.
 */
package com.obdario.view.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.ToastUtil;
import com.obdario.view.BaseActivity;

import java.io.File;

@Route(path = "/picture/CameraActivity")
public class CameraActivity extends BaseActivity {

    private static final int TAKE_PHOTO = 1;

    /** Where the camera writes the photo; kept across a restart of this screen. */
    private String photoPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        initActivity(savedInstanceState, false);
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString("photoPath");
        } else {
            openCamera();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photoPath", photoPath);
    }

    private void openCamera() {
        photoPath = MediaManager.newJpgFilePath();
        File file = new File(photoPath);
        Uri photoUri;
        if (Build.VERSION.SDK_INT >= 24) {
            photoUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        } else {
            photoUri = Uri.fromFile(file);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra("camerasensortype", 2);// 调用前置摄像头
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(intent, TAKE_PHOTO);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show("无法打开相机");
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TAKE_PHOTO) {
            if (resultCode == RESULT_OK && photoPath != null && new File(photoPath).exists()) {
                startActivity(new Intent(this, ShowYourPhotoActivity.class).putExtra("KEY_PATH", photoPath));
            }
            finish();
        }
    }
}
