/*
 * Shows a paged list of notices about the user's posts and lets the user reply to one of them.
 * onCreate wires the views and calls loadNotices(true). The scroll listener calls
 * loadNotices(false) when the list settles on its last row. Each result is turned into
 * CommentsInfo rows by toRow and appended to notices, which the adapter shows. The loading and
 * lastPage flags keep one request out at a time and stop paging after a short page. A row tap with
 * action 0 sets replyTarget and shows the reply bar; sendReply then posts the text for that row's
 * post and hands the answer to DynamicNoticeSendCallback, which gets this activity.
 */
package com.obdario.dynamic.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.iliaohl.R;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.dynamic.adapter.CommentsAdapter;
import com.obdario.dynamic.bean.DynamicNoticeResult;
import com.obdario.dynamic.entity.BlogNoticeEntity;
import com.obdario.dynamic.entity.CommentsInfo;
import com.obdario.dynamic.task.DynamicNoticeTask;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.network.api.HttpClient;
import com.obdario.view.BaseActivity;
import com.rensavio.android.sdk.net.NetError;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;

import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

import app.helper.CommonHelper;

/**
 * 动态消息: likes, comments and @-mentions on my posts, 20 a page (more load at the end of the
 * list). A tap on a comment opens the reply bar; the reply is posted as a comment on that post
 * (DynamicNoticeSendCallback). A tap on the picture opens the post, on the avatar the profile.
 */
@Route(path = "/app/DynamicNoticeListActivity")
public class DynamicNoticeListActivity extends BaseActivity {

    /**
     * Used both as the number of rows asked for and as the test for the last page: a page shorter
     * than this ends paging.
     */
    private static final int PAGE_SIZE = 20;

    EditText inputText;
    View replyBar;
    /**
     * Set by sendReply just before posting and checked there, so a second tap while a reply is out
     * sends nothing; like inputText and replyBar it is package-visible, so code outside the class
     * can reach it.
     */
    boolean sending;

    private final List<CommentsInfo> notices = new ArrayList<>();
    private CommentsAdapter adapter;
    /**
     * Next page to ask for; it starts at 1, is reset to 1 on a first load and goes up by one after
     * each result.
     */
    private int page = 1;
    private boolean loading;
    private boolean lastPage;
    /**
     * The row the next reply answers; null until a row is tapped with action 0, and sendReply does
     * nothing while it is null.
     */
    private CommentsInfo replyTarget;
    private TipsToast tips;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_notice_list);
        findViewById(R.id.rl_leftButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView listView = (ListView) findViewById(R.id.lv_notice);
        replyBar = findViewById(R.id.layout_notice_reply);
        inputText = (EditText) findViewById(R.id.et_notice_reply);
        // The reply bar stays hidden until a row tap picks a target.
        replyBar.setVisibility(View.GONE);
        findViewById(R.id.tv_notice_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendReply();
            }
        });
        adapter = new CommentsAdapter(this, 0, "", notices, rowListener);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // More rows load only once scrolling stops with the last row in view. With 20
                // rows, for example, the last visible position 19 is >= 20 - 1. loadNotices itself
                // drops the call while a load is out or after the last page.
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= view.getCount() - 1) {
                    loadNotices(false);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        loadNotices(true);
    }

    /**
     * The tip shown after a failed reply.
     */
    TipsToast tipsFor(boolean create) {
        if (tips == null && create) {
            tips = new TipsToast(this);
        }
        return tips;
    }

    private void loadNotices(final boolean first) {
        // A first load still waits for one in flight, but it ignores lastPage so a reload can
        // start over.
        if (loading || (!first && lastPage)) {
            return;
        }
        loading = true;
        if (first) {
            page = 1;
        }
        // The last time bound passed is the current time in seconds.
        new DynamicNoticeTask(page, PAGE_SIZE, 0L, System.currentTimeMillis() / 1000L, new AsyncCallback<DynamicNoticeResult>() {
            @Override
            public void onResult(DynamicNoticeResult result) {
                loading = false;
                if (first) {
                    // The list is cleared only when the answer comes, so old rows stay on screen
                    // while a reload runs.
                    notices.clear();
                }
                List<BlogNoticeEntity> data = result == null ? null : result.getData();
                if (data != null) {
                    for (BlogNoticeEntity notice : data) {
                        notices.add(toRow(notice));
                    }
                }
                // A missing or short page marks the end; for example, 13 rows of 20 set lastPage.
                // page still moves on either way.
                lastPage = data == null || data.size() < PAGE_SIZE;
                page++;
                adapter.setData(notices);
            }

            @Override
            public void onError(NetError error) {
                // Only the flag is reset, so the same page is asked for again on the next scroll
                // to the end.
                loading = false;
            }
        }).executeTask((Object[]) new String[0]);
    }

    private CommentsInfo toRow(BlogNoticeEntity notice) {
        CommentsInfo row = new CommentsInfo();
        row.userid = notice.getUserid();
        row.nickname = notice.getNickname();
        row.avatar = notice.getAvatar();
        row.blog_id = notice.getBlog_id();
        row.dateline = notice.getDateline();
        int type = BlogNoticeEntity.TypeString2Int(notice.getType());
        // Likes carry no text of their own, so the row shows a fixed phrase in their place; every
        // other type shows the notice's content.
        row.content = type == BlogNoticeEntity.TYPE_PRAISE ? "赞了你的动态" : notice.getContent();
        return row;
    }

    private void sendReply() {
        String content = inputText.getText().toString().trim();
        // The text is trimmed, so blanks alone send nothing.
        if (sending || replyTarget == null || TextUtils.isEmpty(content)) {
            return;
        }
        sending = true;
        RequestParams params = new RequestParams(CommonHelper.appendPrefixString(CommonHelper.newBuilderFrom("https://blognew."), "/comment_publish.php"));
        HttpClient.addCommonParams(params);
        params.addBodyParameter("blog_id", replyTarget.blog_id);
        params.addBodyParameter("content", content);
        params.addBodyParameter("replyto_userid", replyTarget.userid);
        x.http().post(params, new DynamicNoticeSendCallback(this));
    }

    /**
     * Row taps: 0 reply to the notice's author, 1 the profile, 4 the post.
     */
    private final ActionCallback rowListener = new ActionCallback() {
        @Override
        public void onAction(int action, Object value) {
            CommentsInfo row = (CommentsInfo) value;
            if (row == null) {
                return;
            }
            // A row without a post id can't be replied to or opened, and one without a user id
            // opens no profile; those taps fall through and do nothing.
            if (action == 0 && !TextUtils.isEmpty(row.blog_id)) {
                replyTarget = row;
                replyBar.setVisibility(View.VISIBLE);
                inputText.setHint("回复" + (row.nickname == null ? "" : row.nickname));
                inputText.requestFocus();
            } else if (action == 1 && !TextUtils.isEmpty(row.userid)) {
                Intent intent = new Intent(DynamicNoticeListActivity.this, UserInfoDetailActivity.class);
                intent.putExtra("userid", row.userid);
                startActivity(intent);
            } else if (action == 4 && !TextUtils.isEmpty(row.blog_id)) {
                Intent intent = new Intent(DynamicNoticeListActivity.this, Dynamic_Details_Activity.class);
                intent.putExtra("blogid", row.blog_id);
                startActivity(intent);
            }
        }
    };
}
