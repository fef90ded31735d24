/*
 * Base of the app's screens. onCreate (or initActivity, for screens that set flags first) lays
 * out the status bar, applies the full-screen flag, registers the screen on EventBus for
 * onMessageEvent, and, for screens that give initContentView a layout, sets it and calls
 * initViews and initDatas. It also offers a loading dialog, error toasts, keyboard hiding on
 * outside touches and a few start helpers.
 */
package com.obdario.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;


import com.iliaohl.R;
import com.obdario.control.task.ControlCallback;
import com.obdario.control.task.ControlEvent;
import com.rensavio.android.sdk.net.NetError;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseActivity extends BaseCommonActivity {

    /** Lay the content under a transparent status bar. Set before onCreate/initActivity. */
    protected boolean initFullStatusBar = true;
    /** Hide the status bar altogether. Set before onCreate/initActivity. */
    protected boolean fullScreen;
    /** Hide the soft keyboard when the user touches outside the focused text field. */
    protected boolean openCheckSoftInput;
    /** Use the app's default window background and orientation. */
    protected boolean useDefaultStyle = true;
    protected boolean isToolbarHidden = true;
    /** Whether starting this screen may close the other screens of the task (kept for callers). */
    protected boolean finishOtherActivity = true;
    protected Context context;
    protected Activity activity;

    /** The screen in front, which takes the results of requests started without a result handler. */
    private static BaseActivity foreground;
    private ControlCallback controlCallback;
    private StatusBarHelper statusBarHelper;
    protected ProgressDialog loadingDialog;
    private ProgressDialog progressDialog;
    private boolean eventBusRegistered;
    private boolean created;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initActivity(savedInstanceState, false);
    }

    /** Same as {@link #initActivity}, for screens that call it by this name. */
    protected void onCreate(Bundle savedInstanceState, boolean skipSetup) {
        initActivity(savedInstanceState, skipSetup);
    }

    /** Same as {@link #initActivity}, for screens that call it from their own onCreate. */
    protected void baseOnCreate(Bundle savedInstanceState, boolean skipSetup) {
        initActivity(savedInstanceState, skipSetup);
    }

    /**
     * Runs the common creation once. skipSetup true leaves out the status bar, full-screen and
     * EventBus set-up.
     */
    protected void initActivity(Bundle savedInstanceState, boolean skipSetup) {
        if (created) {
            return;
        }
        created = true;
        context = this;
        activity = this;
        if (!skipSetup && fullScreen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // The library base checks the app was started normally and sets the layout of
        // initContentView (initViews, initDatas) when there is one.
        super.onCreate(savedInstanceState);
        if (!skipSetup) {
            if (initFullStatusBar) {
                getStatusBarHelper().apply();
            }
            registerEventBus();
        }
    }

    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        eventBusRegistered = true;
    }

    /** Layout that the base sets before initViews; 0 when the screen sets its own. */
    @Override
    protected int initContentView() {
        return 0;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initDatas() {
    }

    /** Events posted through EventBusHelper; screens override what they handle. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
    }

    /** Takes the results of ControlRequests that have no result handler of their own. */
    public void registerControlCallback(ControlCallback callback) {
        this.controlCallback = callback;
    }

    /**
     * Gives event to the registered handler of the screen in front; false when there is none.
     * Called on the main thread.
     */
    public static boolean deliverControlEvent(ControlEvent event) {
        BaseActivity activity = foreground;
        if (activity == null || activity.controlCallback == null || activity.isFinishing()) {
            return false;
        }
        activity.controlCallback.onEvent(event);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        foreground = this;
    }

    @Override
    protected void onPause() {
        if (foreground == this) {
            foreground = null;
        }
        super.onPause();
    }

    public StatusBarHelper getStatusBarHelper() {
        if (statusBarHelper == null) {
            statusBarHelper = new StatusBarHelper(this);
        }
        return statusBarHelper;
    }

    /** Used when the window is shown as a dialog: no dim, full width. */
    protected void setupWindow() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /** The first child of the content frame: the root of the layout the screen set. */
    public View getRootView() {
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        return content == null || content.getChildCount() == 0 ? null : content.getChildAt(0);
    }

    public void setRootViewFitsSystemWindows(boolean fits) {
        View root = getRootView();
        if (root != null) {
            root.setFitsSystemWindows(fits);
        }
    }

    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /** Makes the given view, or the title bar's back button when null, close the screen. */
    public void SetActivityBackBound(View backView) {
        View view = backView != null ? backView : findViewById(R.id.iv_back);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    public void launchActivity(Intent intent) {
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            handleErrorAction(new NetError(0, e.getMessage()));
        }
    }

    /** Starts the screen; one that cannot be found is reported like a request error. */
    public void startActivitySafe(Intent intent) {
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            handleErrorAction(new NetError(0, e.getMessage()));
        }
    }

    public void startActivityForResultSafe(Intent intent, int requestCode) {
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            handleErrorAction(new NetError(0, e.getMessage()));
        }
    }

    public void showLoading() {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /** The progress dialog of a long job (e.g. a download), made on first use. */
    public ProgressDialog getProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        return progressDialog;
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /** Shows the error's message; a request error without one says nothing. */
    public void handleErrorAction(NetError error) {
        dismissLoading();
        if (error != null && !TextUtils.isEmpty(error.getMessage()) && !isFinishing()) {
            Toast.makeText(this, error.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /** True when a touch at event falls outside the text field v, so the keyboard should close. */
    public boolean isShouldHideKeyBord(View v, MotionEvent event) {
        if (v instanceof EditText) {
            int[] location = new int[2];
            v.getLocationInWindow(location);
            float x = event.getX();
            float y = event.getY();
            return x < location[0] || x > location[0] + v.getWidth()
                    || y < location[1] || y > location[1] + v.getHeight();
        }
        return false;
    }

    public void hideInputMethod(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void showInputMethod(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (openCheckSoftInput && ev.getAction() == MotionEvent.ACTION_DOWN) {
            View focused = getCurrentFocus();
            if (focused != null && isShouldHideKeyBord(focused, ev)) {
                hideInputMethod(this, focused);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        dismissLoading();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (eventBusRegistered && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
