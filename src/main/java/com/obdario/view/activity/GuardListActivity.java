/*
 * Lists the guards of a user passed in as the "UserInfo" extra. The list is first filled from the
 * local guard table and then replaced and extended page by page from the server. loadGuards issues
 * a request for the current offset, and doAfterAscTask appends the page and moves the offset
 * forward. The loading flag keeps at most one request in flight.
 */
package com.obdario.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.helper.GiftCheckHelper;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.iliaohl.R;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastHelper;
import com.obdario.more.adapter.GuardUserAdapter;
import com.obdario.more.asynctask.GuardListAsyncTask;
import com.obdario.storage.db.GuardDao;
import com.obdario.user.model.GuardBean;
import com.obdario.user.model.UserGuardInfo;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseActivity;
import com.weihua.http.NetState;
import com.weihua.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.List;

public class GuardListActivity extends BaseActivity implements View.OnClickListener, AfterAscTaskListener {

    /**
     * The same list object is shared with the adapter once it is built. Later pages are added to
     * it in place and the adapter is only notified.
     */
    List<UserGuardInfo> guards = new ArrayList<>();

    private GuardUserAdapter adapter;

    /**
     * 用户信息
     */
    UserInfo user = null;
    private RelativeLayout titleLayout;
    private TextView titleView;
    /**
     * Set when a request starts and cleared in doAfterAscTask for any GuardBean result, so
     * duplicate calls during a request are dropped.
     */
    private boolean loading;
    private PullToRefreshListView listView;
    /**
     * Starts at 0 and grows by pageSize for each non-empty page: 0, then 20, then 40.
     */
    private int offset = 0;
    private int pageSize = 20;


    /**
     * Does nothing while a request is pending. It sends the user id, offset and page size as
     * strings.
     */
    final void loadGuards() {
        if (!loading) {
            loading = true;
            if (null != user) {
                GuardListAsyncTask taskParams = new GuardListAsyncTask(this);
                taskParams.executeTask(new String[]{user.getUserid(), String.valueOf(offset), String.valueOf(pageSize)});
            }

        }
    }

    @Override
    public void doAfterAscTask(BaseBean basebeen) {
        // Results that are not a GuardBean are ignored and leave the loading flag untouched.
        if (basebeen instanceof GuardBean) {
            GuardBean userGuardList = (GuardBean) basebeen;
            ArrayList<UserGuardInfo> dataList = (ArrayList<UserGuardInfo>) userGuardList.getData();

            if (null != dataList && dataList.size() > 0) {
                // The first server page replaces the rows loaded from the local table, and later
                // pages append. An empty or null page changes neither the list nor the offset.
                if (offset == 0) {
                    guards.clear();
                }
                guards.addAll(dataList);
                offset += pageSize;

                if (null != adapter) {
                    adapter.notifyDataSetChanged();
                }
            }

            // Cleared after empty pages too, so a later call can request the same offset again.
            loading = false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_left:
                finish();
                break;
            case R.id.btn_right:
                // Without a connection, a toast is shown and the help screen is not opened.
                if (!NetState.checkNetConnection()) {
                    ToastHelper.showToast(this, "网络异常，请检查网络", 1);

                    return;
                }
                Intent intent = new Intent(this, SetHelpActivity.class);
                // The help URL is passed only when non-empty. Otherwise SetHelpActivity opens
                // without a "url" extra.
                String url = ApplicationBase.getAfterBean().getWatch_help_url();
                if (AppHelper.isNotEmpty(url)) {
                    intent.putExtra("url", url);
                }
                launchActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initActivity(savedInstanceState, false);
        this.setContentView(R.layout.activity_guard_list);

        // Must run before the adapter is built, because it can reassign guards to the list from
        // the local table. The adapter has to receive that same object.
        loadIntentExtras();

        Button backButton = (Button) findViewById(R.id.button_left);
        Button rightButton = (Button) findViewById(R.id.btn_right);
        titleView = (TextView) findViewById(R.id.tv_title_center);
        titleView.setText("守护者");
        titleLayout = (RelativeLayout) findViewById(R.id.title_layout);

        // 5dp left and 12dp right padding, converted to pixels, with no vertical padding.
        int padding = GiftCheckHelper.dpToPx(ApplicationBase.instance, 5.0f);
        int setPadding = GiftCheckHelper.dpToPx(ApplicationBase.instance, 12.0f);
        titleLayout.setPadding(padding, 0, setPadding, 0);

        listView = (PullToRefreshListView) findViewById(R.id.plv_guard_user_list);
        // Pull-to-refresh is turned off. Further pages are tied to the last row becoming visible.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        adapter = new GuardUserAdapter(this, guards);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new GuardItemClickListener(this));
        listView.setOnLastItemVisibleListener(new GuardRefreshListener(this));

        loadGuards();
    }

    public void loadIntentExtras() {
        user = (UserInfo) getIntent().getSerializableExtra("UserInfo");

        if (null != user) {
            String userId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
            GuardDao gDataHelper = GuardDao.getInstance(userId);
            // Fills the list from the local guard table, opened for the logged-in account, for the
            // viewed user's id. With no "UserInfo" extra, guards stays empty.
            guards = gDataHelper.getGuardList(user.getUserid());
        }
    }
}
