/*
 * Lists the users who follow me in pages of PAGE_SIZE, with the nickname adapter that
 * FocusListActivity also uses. loadData sends FansListTask an offset of pageIndex × PAGE_SIZE and
 * the time cursor of the last page. doAfterAscTask appends the reply and advances both only when
 * the page held users. pageIndex 0 starts over: the cursor is reset before the request, and the
 * list is cleared when the reply comes.
 */
package com.obdario.more.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.iliaohl.R;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.me.asynctask.FansListTask;
import com.obdario.me.model.bean.FansBean;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.view.BaseActivity;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.util.ArrayList;

/**
 * The users who follow me, 20 a page (scheme obdario://funs). Pull down reloads from the first
 * page, pull up asks for the page at pageIndex; a tap opens the user's profile.
 */
public class FansListActivity extends BaseActivity implements AfterAscTaskListener {

    /**
     * Also the step FocusListActivity adds to its offset.
     */
    static final int PAGE_SIZE = 20;

    /** The page loadData asks for; 0 reloads the list. */
    int pageIndex;
    /** "time" of the last page, which the server pages fans by. */
    private String lastTime = "";
    private final ArrayList<UserBaseInfo> users = new ArrayList<>();
    private PullToRefreshListView listView;
    private ArrayAdapter<UserBaseInfo> adapter;
    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_activity_user_list);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.more_fans_title);
        // The back, refresh and load-more listeners are separate classes that are given this
        // activity.
        findViewById(R.id.iv_back).setOnClickListener(new FansListBackListener(this));
        emptyView = (TextView) findViewById(R.id.tv_empty);
        listView = (PullToRefreshListView) findViewById(R.id.listView);
        adapter = new UserNameAdapter(this, users);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new FansListRefreshListener(this));
        listView.setOnLastItemVisibleListener(new FansListLoadMoreListener(this));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is taken from the list view rather than by indexing users, and anything
                // that is not a UserBaseInfo is ignored.
                Object user = parent.getItemAtPosition(position);
                if (user instanceof UserBaseInfo) {
                    startActivity(new Intent(FansListActivity.this, UserInfoDetailActivity.class)
                            .putExtra("userid", ((UserBaseInfo) user).getUserid()));
                }
            }
        });
        loadData();
    }

    /** Asks for the page at pageIndex; the answer comes to doAfterAscTask. */
    final void loadData() {
        if (pageIndex == 0) {
            lastTime = "";
        }
        // For example, pageIndex 2 sends offset "40" with the time cursor from the previous reply.
        new FansListTask(this).executeTask(new String[]{String.valueOf(pageIndex * PAGE_SIZE), lastTime});
    }

    @Override
    public void doAfterAscTask(BaseBean bean) {
        // The refresh indicator stops for every reply, including those dropped below.
        listView.onRefreshComplete();
        if (!(bean instanceof FansBean) || isFinishing()) {
            return;
        }
        FansBean fans = (FansBean) bean;
        // A reply to a reload replaces the rows instead of adding to them.
        if (pageIndex == 0) {
            users.clear();
        }
        // An empty page leaves pageIndex and the cursor unchanged, so the next pull up asks for
        // the same page again.
        if (fans.getData() != null && !fans.getData().isEmpty()) {
            users.addAll(fans.getData());
            lastTime = String.valueOf(fans.getTime());
            pageIndex++;
        }
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** One row a user: the nickname. */
    static class UserNameAdapter extends ArrayAdapter<UserBaseInfo> {
        UserNameAdapter(BaseActivity activity, ArrayList<UserBaseInfo> users) {
            super(activity, R.layout.more_item_user_name, R.id.tv_nickname, users);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The superclass builds or reuses the row and fills the text view with the item's
            // toString. The line after replaces that with the nickname, or "" when there is none.
            View row = super.getView(position, convertView, parent);
            UserBaseInfo user = getItem(position);
            ((TextView) row.findViewById(R.id.tv_nickname)).setText(user == null || user.getNickname() == null ? "" : user.getNickname());
            return row;
        }
    }
}
