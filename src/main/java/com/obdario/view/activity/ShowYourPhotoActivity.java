/*
 * Shows the photo taken for the real-person check and submits it. activityType selects which text
 * showState puts on the action button and tips. The action button leads to proceed, which may show
 * the sample panel first, and then to onAvatarConfirm, which runs ShowYourPhotoCropTask. The
 * outcome comes back through onAuthenticityLoaded or onError; each sets uploadState and
 * activityType and redraws through showState.
 */
package com.obdario.view.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavio.android.sdk.net.NetError;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.util.toast.ToastUtils;
import com.weihua.tools.SharePreferenceHelp;
import com.iliaohl.R;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.BitmapUtil;
import com.obdario.heartlist.AboutMePresenter;
import com.obdario.heartlist.AboutMePresenterImpl;
import com.obdario.heartlist.AuthenticityView;
import com.obdario.me.model.result.AuthenticityResult;
import com.obdario.view.BaseActivity;
import com.obdario.view.custom.ActionTextButton;
import com.obdario.view.custom.AvatarExampleView;

/**
 * 真人认证 --- 展示刚拍的照片：裁剪、压缩后提交认证，成功后关闭认证流程，失败时可重拍。
 * The photo comes as the "KEY_PATH" extra; "activityType" 1001 opens on a retake, 0 on a photo
 * already submitted.
 */
public class ShowYourPhotoActivity extends BaseActivity implements AuthenticityView {

    /**
     * showState reads it: 1001 shows the retake prompt, 0 shows the submitted state, and any other
     * value shows the submit button.
     */
    int activityType;
    ActionTextButton actionButton;
    ImageView photoView;
    /** The newest file of the photo: each step of the pipeline points it at its own output. */
    String authenticationPath;
    int quality = 100;
    /** 0 while the photo is being submitted, 1 when accepted, 2 when it failed. */
    int uploadState = -1;
    /**
     * Set through setPresenter, not in onCreate.
     */
    AboutMePresenter presenter;

    private TextView tipsText;
    private AvatarExampleView avatarExampleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        initActivity(savedInstanceState, false);
        setContentView(R.layout.activity_show_your_photo);
        CommonTitleView titleView = findViewById(R.id.commonTitleView);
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
        titleView.getTv_right().setVisibility(View.VISIBLE);
        titleView.getTv_right().setText("重拍");
        titleView.getTv_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The retake and sample flows share one panel, so its listener is replaced every
                // time before the panel is shown.
                avatarExampleView.setOnAvatarExampleListener(new ShowYourPhotoRetakeCallback(ShowYourPhotoActivity.this));
                avatarExampleView.setVisibility(View.VISIBLE);
            }
        });
        photoView = findViewById(R.id.iv_your_photo);
        tipsText = findViewById(R.id.tv_photo_tips);
        actionButton = findViewById(R.id.btn_photo_action);
        avatarExampleView = findViewById(R.id.avatar_example_view);
        // The panel gets the user's gender before it is first shown.
        avatarExampleView.setUserGender(ApplicationBase.getUserInfo().getGender());
        actionButton.setOnClickListener(new ShowYourPhotoCameraClickListener(this));
        photoView.setOnClickListener(new ShowYourPhotoRetryClickListener(this));
        findViewById(R.id.tv_photo_camera).setOnClickListener(new ShowYourPhotoCameraNavigateListener(this));
        // The instance is not kept here; the presenter arrives through setPresenter.
        new AboutMePresenterImpl(this);

        authenticationPath = getIntent().getStringExtra("KEY_PATH");
        // Without the extra, a missing path falls back to 1001 (retake prompt) and a present path
        // to 1 (submit). An explicit extra overrides both.
        activityType = getIntent().getIntExtra("activityType", TextUtils.isEmpty(authenticationPath) ? 1001 : 1);
        if (!TextUtils.isEmpty(authenticationPath)) {
            Bitmap bitmap = BitmapUtil.loadBitmap(authenticationPath);
            // If loading fails, the image stays empty, but the path is still kept for submission.
            if (bitmap != null) {
                photoView.setImageBitmap(bitmap);
            }
        }
        showState();
    }

    private void showState() {
        if (activityType == 1001) {
            actionButton.getTextView().setText(R.string.ms_camera_retry);
            tipsText.setText("请上传本人清晰正脸照片");
        } else if (activityType == 0) {
            actionButton.getTextView().setText("完成");
            tipsText.setText("照片已提交，请等待审核");
        } else {
            actionButton.getTextView().setText("提交认证");
            tipsText.setText("请确认照片清晰、是本人正脸");
        }
    }

    /** Submits the photo, first showing the sample panel unless the user asked not to see it again. */
    void proceed() {
        // A true preference skips the sample panel and submits at once.
        if (AppHelper.getBooleanPref("userbase_show_avatar_example", false)) {
            onAvatarConfirm();
        } else {
            avatarExampleView.setOnAvatarExampleListener(new ShowYourPhotoAvatarCallback(this));
            avatarExampleView.setVisibility(View.VISIBLE);
        }
    }

    /** The user confirmed the sample: crop, compress and submit the photo. */
    void onAvatarConfirm() {
        // Without a photo path the screen stays as it is and only shows a toast.
        if (TextUtils.isEmpty(authenticationPath)) {
            ToastUtils.show("拍照失败，请重试");
            return;
        }
        // The label changes before the background task starts, so the user sees the submission
        // began.
        actionButton.getTextView().setText("提交中");
        new ShowYourPhotoCropTask(this).execute();
    }

    /** The user chose to take the photo again. */
    void onRetakeConfirm() {
        // Reuses the camera navigation with a null view, then closes this screen so it is not left
        // beneath the new camera.
        new ShowYourPhotoCameraNavigateListener(this).onClick(null);
        finish();
    }

    /** The largest centred square of the photo, the part the camera's guide frames. */
    Bitmap cropBitmap(Bitmap bitmap) {
        // For a 1080×1920 photo the side is 1080 and the x offset is 0. The y offset is
        // (1920-1080)/2 = 420, so rows 420 to 1499 are kept.
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        if (side == bitmap.getWidth() && side == bitmap.getHeight()) {
            // A photo that is already square is returned as the same object.
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
    }

    @Override
    public void setPresenter(AboutMePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onAuthenticityLoaded(AuthenticityResult result) {
        uploadState = 1;
        // Moving to 0 makes showState show "完成" and the submitted tip.
        activityType = 0;
        // Remembers the accepted photo's path under "AuthPhotoPath".
        SharePreferenceHelp.getInstance(this).setStringValue("AuthPhotoPath", authenticationPath);
        showState();
    }

    @Override
    public void onError(NetError error) {
        uploadState = 2;
        // Back to 1001, so the button offers a retake. The base class then handles the network
        // error.
        activityType = 1001;
        showState();
        handleErrorAction(error);
    }
}
