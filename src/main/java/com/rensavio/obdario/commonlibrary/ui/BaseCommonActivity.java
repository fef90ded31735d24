package com.rensavio.obdario.commonlibrary.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.rensavio.obdario.commonlibrary.status.AppStatusManager;

/**
 * Base of the library's screens: the subclass gives its layout (initContentView), then finds its
 * views (initViews) and fills them (initDatas). When the system restores this screen in a new
 * process (saved state, and the launcher has not run: see AppStatusManager), the app is started
 * again from the launcher instead, unless the subclass turns needCheckAppStatus off.
 */
public abstract class BaseCommonActivity extends AppCompatActivity {

    public final String TAG = getClass().getSimpleName();

    /** Set false before super.onCreate by screens that may open before the launcher has run. */
    protected boolean needCheckAppStatus = true;

    /** Set by screens whose own clicks should not reopen the keyboard once. */
    public boolean otherClicked;

    /** The layout resource of the screen (0 for none). */
    protected abstract int initContentView();

    protected abstract void initViews();

    protected abstract void initDatas();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (needCheckAppStatus && savedInstanceState != null
                && AppStatusManager.getInstance().getStatus() != AppStatusManager.STATUS_STARTED) {
            ARouter.getInstance().build("/app/AppStartPager").navigation(this);
            finish();
            return;
        }
        int layout = initContentView();
        if (layout != 0) {
            setContentView(layout);
        }
        initViews();
        initDatas();
    }
}
