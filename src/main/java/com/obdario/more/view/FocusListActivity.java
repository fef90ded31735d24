package com.obdario.more.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.iliaohl.R;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.me.asynctask.FocusListTask;
import com.obdario.me.model.bean.FocusBean;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.view.BaseActivity;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.util.ArrayList;

/**
 * The users I follow, 20 a page (scheme obdario://follow). Pull down reloads, pull up loads the
 * next page; a tap opens the user's profile.
 */
public class FocusListActivity extends BaseActivity implements AfterAscTaskListener {

    /**
     * Item offset of the next page to ask for; 0 makes the reply replace the list.
     */
    private int offset;
    private final ArrayList<UserBaseInfo> users = new ArrayList<>();
    private PullToRefreshListView listView;
    private ArrayAdapter<UserBaseInfo> adapter;
    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_activity_user_list);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.more_focus_title);
        findViewById(R.id.iv_back).setOnClickListener(new FocusListBackListener(this));
        emptyView = (TextView) findViewById(R.id.tv_empty);
        listView = (PullToRefreshListView) findViewById(R.id.listView);
        adapter = new FansListActivity.UserNameAdapter(this, users);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<android.widget.ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<android.widget.ListView> view) {
                // Reset before the request, so its reply clears the old rows.
                offset = 0;
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<android.widget.ListView> view) {
                // Keeps the offset. After an empty page it asks for the same offset again.
                loadData();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the list view, and only a UserBaseInfo opens a profile.
                Object user = parent.getItemAtPosition(position);
                if (user instanceof UserBaseInfo) {
                    startActivity(new Intent(FocusListActivity.this, UserInfoDetailActivity.class)
                            .putExtra("userid", ((UserBaseInfo) user).getUserid()));
                }
            }
        });
        loadData();
    }

    private void loadData() {
        // Only the offset is sent, with no time cursor.
        new FocusListTask(this).executeTask(new String[]{String.valueOf(offset)});
    }

    @Override
    public void doAfterAscTask(BaseBean bean) {
        // The refresh indicator stops for every reply, including dropped ones.
        listView.onRefreshComplete();
        if (!(bean instanceof FocusBean) || isFinishing()) {
            return;
        }
        FocusBean focus = (FocusBean) bean;
        if (offset == 0) {
            users.clear();
        }
        if (focus.getData() != null && !focus.getData().isEmpty()) {
            users.addAll(focus.getData());
            // A fixed step, however many users came back. For example, two pages of any size move
            // the offset from 0 to 40.
            offset += FansListActivity.PAGE_SIZE;
        }
        adapter.notifyDataSetChanged();
        // The empty text shows only when no followed user is loaded.
        emptyView.setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
