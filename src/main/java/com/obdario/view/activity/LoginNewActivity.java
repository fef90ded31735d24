/*
 * Runs a start screen that shows a four-page animated banner and a login button, and keeps the
 * user from reaching LoginActivity until the agreement is accepted. onCreate fills splashModels,
 * hands the list to the banner and reads the "agreement_dialog_show" preference. If the preference
 * is false, it clears PermissionsActivity.canShowPermission and shows an AgreementDialog whose
 * listener calls back into init(). The login click checks the same preference and flag again. The
 * banner callback a(...) plays the Lottie animation of a page it has not just played, using
 * lastPosition to skip repeats.
 */
package com.obdario.view.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.view.lottie.LottieImageView;
import com.airbnb.lottie.LottieAnimationView;
import com.iliaohl.R;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.common.asynctask.InitConfAsyncTaskNew;
import com.obdario.common.dialog.AgreementDialog;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.Analytics;
import com.obdario.control.tools.AppLogs;
import com.obdario.login.activity.LoginActivity;
import com.obdario.view.BaseObdaRioActivity;
import com.obdario.web.WebTypeHandler;
import com.obdario.common.util.CommonUtils;
import com.obdario.account.biz.LoginBiz;
import com.youth.banner.Banner;
import com.youth.banner.loader.LottieLoader;
import com.youth.banner.model.SplashModel;

import java.util.ArrayList;
import java.util.List;

public class LoginNewActivity extends BaseObdaRioActivity implements com.youth.banner.c.b_2, ViewPager.OnPageChangeListener, AfterAscTaskListener {

    private Banner banner;
    /**
     * Page order is the order of the add calls below; the banner receives the list only after all
     * four pages are added.
     */
    private List<SplashModel> splashModels = new ArrayList<>();
    private TextView loginView;
    /**
     * -1 matches no page index, so the first call to a(...) for any position from 0 up always
     * plays.
     */
    private int lastPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_new);
        new RxPermissions(this);
        banner = findViewById(R.id.banner);
        loginView = findViewById(R.id.view_login);
        loginView.setOnClickListener(loginClickListener);

        // Each page pairs a Lottie asset name with a large and a small caption.
        SplashModel splashModel = new SplashModel();
        splashModel.lottieUrl = "splash_01.json";
        splashModel.textLarge = "更快速";
        splashModel.textSmall = "回复快、约见快、脱单快！";
        splashModels.add(splashModel);

        splashModel = new SplashModel();
        splashModel.lottieUrl = "splash_02.json";
        splashModel.textLarge = "更真实";
        splashModel.textSmall = "AI智能+人工双重审核！";
        splashModels.add(splashModel);


        splashModel = new SplashModel();
        splashModel.lottieUrl = "splash_03.json";
        splashModel.textLarge = "更走心";
        splashModel.textSmall = "聊得来才能解锁亲密功能！";
        splashModels.add(splashModel);

        splashModel = new SplashModel();
        splashModel.lottieUrl = "splash_04.json";
        splashModel.textLarge = "更活跃";
        splashModel.textSmall = "每天千万在线用户等你来撩！";
        splashModels.add(splashModel);

        //设置banner样式
        banner.a(splashModels).a(new LottieLoader()).a(this).b();
        banner.setOnPageChangeListener(this);

        // When the preference is true the permission flag is enabled at once; otherwise the flag
        // is cleared and stays false while the dialog is up.
        if (AppHelper.getBooleanPref("agreement_dialog_show", false)) {
            PermissionsActivity.canShowPermission = true;
        } else {
            PermissionsActivity.canShowPermission = false;
            AgreementDialog dialog = new AgreementDialog(this, 0);
            dialog.setListener(new AgreementDialogClickListener(this, dialog));
            dialog.show();
        }
    }

    private View.OnClickListener loginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.view_login) {
                if (AppHelper.getBooleanPref("agreement_dialog_show", false)) {
                    // With the agreement accepted but canShowPermission false, a click does
                    // nothing.
                    if (PermissionsActivity.canShowPermission) {
                        Analytics.onEvent("BooPage_LoginRegistration");
                        startActivity(new Intent(LoginNewActivity.this, LoginActivity.class));
                        // finish() takes the start screen off the back stack, so going back from
                        // LoginActivity does not return here.
                        finish();
                    }
                } else {
                    // Shows a new dialog on each click while the preference is still false.
                    showAgreementDialog();
                }

            }
        }
    };

    /**
     * Package-private so AgreementDialogClickListener can call it after consent. It starts the
     * app-wide third-party SDKs and the login-side controls, and initialises WebTypeHandler only
     * when needsInit() reports that it is needed.
     */
    final void init() {
        ApplicationBase.instance.initThirdPartySdks();
        LoginBiz.initYidunControl();
        LoginBiz.initAliyunRiskControl();
        CommonUtils.initMiitSdk();
        if (WebTypeHandler.needsInit()) {
            WebTypeHandler.initialize();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        LogUtils.log(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back finishes the activity and consumes the event instead of passing it to the
            // superclass.
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.onEvent("BootPage");
    }

    @Override
    protected void onStart() {
        super.onStart();
        //开始轮播
        banner.c();
    }

    @Override
    protected void onStop() {
        super.onStop();
        //结束轮播
        banner.e();
    }


    /**
     * Repeats the else branch of onCreate: it clears the flag and builds a fresh dialog with its
     * own listener each time.
     */
    private void showAgreementDialog() {
        PermissionsActivity.canShowPermission = false;
        AgreementDialog dialog = new AgreementDialog(this, 0);
        dialog.setListener(new AgreementDialogClickListener(this, dialog));
        dialog.show();
    }

    @Override
    public void a(View view, PagerAdapter adapter, int pos) {
        LogUtils.log(TAG,"position:"+pos);
        // Repeated calls for the same position return early, so the page's animation is not
        // restarted. For example, calls with 0, 0, 1 play page 0 once and then page 1.
        if (lastPosition == pos){
            LogUtils.log(TAG,"lastPosition:"+lastPosition);
            return;
        }else {
            lastPosition = pos;
        }

        // The cast to LottieImageView requires the lottieImage id in each page layout to hold that
        // type.
        LottieAnimationView lottieImageView = (LottieImageView) view.findViewById(R.id.lottieImage);

        lottieImageView.playAnimation();

        // Clearing the listeners before adding one keeps listeners from piling up when the same
        // page view is shown again.
        lottieImageView.removeAllAnimatorListeners();

        lottieImageView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
    }

    @Override
    public void OnBannerClick(int position) {
        AppLogs.log(Log.WARN, "zhangsan", "LoginNewActivity OnBannerClick()");

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Only an InitConfBean whose data has open_shanyan equal to "1" leads to a READ_PHONE_STATE
     * permission check. A null data object or any other result type does nothing.
     */
    @Override
    public void doAfterAscTask(BaseBean baseBean) {
        if (baseBean instanceof InitConfAsyncTaskNew.InitConfBean) {
            InitConfAsyncTaskNew.InitConfBean initConfBean = (InitConfAsyncTaskNew.InitConfBean) baseBean;
            if (initConfBean.getData() != null && "1".equals(initConfBean.getData().getOpen_shanyan())) {
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
            }
        }
    }

}
