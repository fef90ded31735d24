/*
 * Shows one post with three paged lists under it and lets the user comment, like, accost the
 * author, copy text and delete the post. onCreate reads the extras and builds the header and
 * comment bar. If a post came with the intent it is drawn at once; loadBlogDetail then asks for
 * the full post and refreshList fills the opening tab. Tabs 0 and 1 page through requestComments
 * and tab 2 through loadPage; both end in requestPage, which fills commentList, detailList or
 * mentionList, counts the page and redraws only if that tab is still shown. Likes and new comments
 * change blogEntity in place, redraw the header with showBlog and broadcast
 * ACTION_BLOG_DETAIL_CHANGED, while a delete broadcasts ACTION_BLOG_RELOAD and closes. Many
 * listener classes get this activity and work through its package-visible fields and methods.
 */
package com.obdario.dynamic.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.iliaohl.R;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.callback.ResultCallback;
import com.obdario.common.JsonUtils.JsonUtil;
import com.obdario.common.asynctask.AccostTask;
import com.obdario.common.constants.BroadcastActions;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastUtil;
import com.obdario.dynamic.adapter.CommentsAdapter;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.obdario.dynamic.entity.CommentsInfo;
import com.obdario.dynamic.entity.DeleteBlogBean;
import com.obdario.dynamic.task.DeleteBlogTask;
import com.obdario.live.entity.AccostInfo;
import com.obdario.network.api.HttpClient;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseActivity;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.view.dialog.CommonDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.helper.CommonHelper;

/**
 * 动态详情: one post with its text, pictures and voice, and three lists under it (tab 0 comments,
 * tab 1 likes, tab 2 @-mentions), a comment bar with an emoji panel, like, accost, copy and delete.
 * <p>
 * Extras: "entity" (BlogEntity) or "blogid" (the post is then loaded), "position" (its row in the
 * calling list, given back on return), "type", "indexOfShow" (the tab to open).
 */
@Route(path = "/app/Dynamic_Details_Activity")
public class Dynamic_Details_Activity extends BaseActivity implements ResultCallback, AfterAscTaskListener {

    /**
     * Rows asked for per page.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * The post shown; currentBlog is the post the menu acts on (the same post).
     */
    BlogEntity blogEntity;
    /**
     * Set together with blogEntity in onCreate and after loadBlogDetail; confirmDelete checks this
     * field rather than blogEntity.
     */
    BlogEntity currentBlog;
    /**
     * The post id comes from the entity when one was passed, else from the "blogid" extra; every
     * request and broadcast here uses it.
     */
    String dynamicId;
    /**
     * Row of the post in the calling list, or -1 when opened without one.
     */
    int selectedIndex = -1;
    /**
     * Local file of the post's voice, once downloaded.
     */
    String audioPath;

    /**
     * 0 comments, 1 likes, 2 @-mentions.
     */
    int tabType = 0;
    /**
     * Set once the last page of a tab has come, so scrolling to the end loads no more.
     */
    boolean hasMoreTabZero;
    boolean hasMoreTabOne;
    boolean hasMoreTabTwo;
    /**
     * List positions restored by refreshList: one for the likes tab, one shared by comments and
     * mentions.
     */
    int firstVisibleTabOne;
    int firstVisibleOther;
    /**
     * scrollState, userScrolled and loadingMore serve DetailsScrollListener, which gets this
     * activity; requestPage clears loadingMore whenever a page request ends.
     */
    int scrollState;
    boolean userScrolled;
    boolean loadingMore;
    boolean reloadPending;
    /**
     * True while a page request or a comment post is out; sendComment refuses to post while it is
     * set, and requestPage's onFinished clears it.
     */
    boolean isLoading;

    /**
     * Rows of each tab; detailList holds the likes (tab 1).
     */
    final List<CommentsInfo> commentList = new ArrayList<>();
    final List<CommentsInfo> detailList = new ArrayList<>();
    final List<CommentsInfo> mentionList = new ArrayList<>();
    /**
     * Pages already loaded per tab. The next request starts at page * PAGE_SIZE, so after two
     * comment pages the offset is 40.
     */
    private int commentPage;
    private int praisePage;
    private int mentionPage;

    ListView listView;
    private CommentsAdapter adapter;
    /**
     * Text under the rows, switched by setFooterState.
     */
    private TextView footerView;
    TextView contentView;
    private ImageView avatarView;
    private TextView nicknameView;
    private TextView timeView;
    private ImageView pictureView;
    private TextView praiseView;
    private TextView commentCountView;
    private ImageView moreView;

    View commentBar;
    EditText commentEdit;
    /**
     * The same EditText as commentEdit, under a second name.
     */
    EditText commentInput;
    CheckBox commentCheckBox;
    TextView sendButton;
    /**
     * Holds the panel fragment placed by showEmoji; handleBack checks whether it is visible.
     */
    FrameLayout emojiContainer;
    /**
     * Set when the emoji box was unchecked by a tap elsewhere, so the keyboard is not reopened.
     */
    boolean otherClicked;
    boolean toggledOff;
    /**
     * Characters over the 140 limit, as a negative number; 0 when within it.
     */
    int overLimitCount;
    /**
     * Who the next comment replies to; empty for a plain comment.
     */
    private String replyUserId = "";
    /**
     * Cleared, with replyUserId, by addCommentItem once a comment has been added.
     */
    private String replyNickname = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_details);
        Intent intent = getIntent();
        blogEntity = (BlogEntity) intent.getSerializableExtra("entity");
        // -1 when the caller gave no row; onBackClick then closes without setting a result.
        selectedIndex = intent.getIntExtra("position", -1);
        tabType = intent.getIntExtra("indexOfShow", 0);
        if (blogEntity != null) {
            dynamicId = blogEntity.getId();
        } else {
            dynamicId = intent.getStringExtra("blogid");
        }
        currentBlog = blogEntity;

        findViewById(R.id.rl_leftButton).setOnClickListener(new DynamicDetailsBackClickListener(this));
        findViewById(R.id.iv_details_close).setOnClickListener(new DynamicDetailsFinishClickListener(this));
        listView = (ListView) findViewById(R.id.lv_dynamic_details);
        // The post header is the list's header view, so it scrolls with the rows and takes list
        // position 0, which pushes the rows to positions 1 and up.
        View header = getLayoutInflater().inflate(R.layout.layout_dynamic_details_header, listView, false);
        avatarView = (ImageView) header.findViewById(R.id.iv_details_avatar);
        nicknameView = (TextView) header.findViewById(R.id.tv_details_nickname);
        timeView = (TextView) header.findViewById(R.id.tv_details_time);
        contentView = (TextView) header.findViewById(R.id.tv_details_content);
        pictureView = (ImageView) header.findViewById(R.id.iv_details_picture);
        praiseView = (TextView) header.findViewById(R.id.tv_details_praise);
        commentCountView = (TextView) header.findViewById(R.id.tv_details_comment);
        moreView = (ImageView) header.findViewById(R.id.iv_details_more);
        contentView.setOnLongClickListener(new CopyLongClickListener(this));
        praiseView.setOnClickListener(new DetailsActionClickListener(this));
        commentCountView.setOnClickListener(new TabClickListener(0));
        header.findViewById(R.id.tv_details_mention).setOnClickListener(new TabClickListener(2));
        header.findViewById(R.id.tv_details_accost).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accostAuthor();
            }
        });
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDelete();
            }
        });
        header.setOnClickListener(new CheckedToggleClickListener(this));
        listView.addHeaderView(header);
        // The footer is a plain TextView whose text setFooterState switches between loading, empty
        // and nothing more.
        footerView = new TextView(this);
        footerView.setPadding(0, 30, 0, 30);
        footerView.setGravity(android.view.Gravity.CENTER);
        listView.addFooterView(footerView);
        // The adapter starts on commentList; refreshList and requestPage later swap the list it
        // shows.
        adapter = new CommentsAdapter(this, 0, blogEntity == null ? "" : blogEntity.getUserid(), commentList, rowListener);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new DetailsScrollListener(this));

        commentBar = findViewById(R.id.layout_details_comment);
        commentEdit = (EditText) findViewById(R.id.et_details_comment);
        commentInput = commentEdit;
        commentEdit.addTextChangedListener(new CommentTextWatcher(this));
        commentCheckBox = (CheckBox) findViewById(R.id.cb_details_emoji);
        commentCheckBox.setOnCheckedChangeListener(new EmojiToggleListener(this));
        emojiContainer = (FrameLayout) findViewById(R.id.fl_details_emoji);
        sendButton = (TextView) findViewById(R.id.tv_details_send);
        sendButton.setVisibility(View.GONE);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }
        });

        // A passed entity is drawn at once and then replaced when the full post arrives.
        if (blogEntity != null) {
            showBlog();
        }
        if (!TextUtils.isEmpty(dynamicId)) {
            loadBlogDetail();
            // Picks the list for the opening tab. Every list is still empty here, so refreshList
            // starts that tab's first page.
            refreshList(tabType == 1 ? detailList : tabType == 2 ? mentionList : commentList, tabType);
        }
    }

    /**
     * Fills the header from blogEntity; the voice is fetched once and kept.
     */
    private void showBlog() {
        if (blogEntity == null) {
            return;
        }
        nicknameView.setText(StringUtils.toSafeString(blogEntity.getNickname()));
        timeView.setText(StringUtils.toSafeString(blogEntity.getDateline()));
        contentView.setText(StringUtils.toSafeString(blogEntity.getDescription()));
        // The count string becomes a number for the label; for example, praises "12" shows 赞 12.
        praiseView.setText("赞 " + StringUtils.toInt(blogEntity.getPraises()));
        // The selected state marks a post the user has liked ("1").
        praiseView.setSelected("1".equals(blogEntity.getIs_praise()));
        commentCountView.setText("评论 " + StringUtils.toInt(blogEntity.getComments()));
        // The delete menu shows only when the post's user id matches the session's.
        moreView.setVisibility(UserSession.getInstance().getUserId().equals(blogEntity.getUserid()) ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(blogEntity.getAvatar())) {
            Glide.with(this).load(blogEntity.getAvatar()).into(avatarView);
        }
        List<BlogImageEntity> pictures = blogEntity.getPictures();
        if (pictures != null && !pictures.isEmpty() && !TextUtils.isEmpty(pictures.get(0).getLarge())) {
            pictureView.setVisibility(View.VISIBLE);
            Glide.with(this).load(pictures.get(0).getLarge()).into(pictureView);
        } else {
            pictureView.setVisibility(View.GONE);
        }
        // Runs only while audioPath is unset. If AppHelper gives no path, or its file is gone,
        // audioPath is reset and the voice is downloaded into the cache dir as blog_audio_<id>;
        // DetailsFileDownloadCallback gets this activity to take the result.
        if (!TextUtils.isEmpty(blogEntity.getSound()) && TextUtils.isEmpty(audioPath)) {
            audioPath = AppHelper.getDynamicAudioPath(dynamicId);
            if (TextUtils.isEmpty(audioPath) || !new File(audioPath).exists()) {
                audioPath = null;
                RequestParams params = new RequestParams(blogEntity.getSound());
                params.setSaveFilePath(new File(getCacheDir(), "blog_audio_" + dynamicId).getPath());
                x.http().get(params, new DetailsFileDownloadCallback(this));
            }
        }
    }

    /**
     * Asks blog_detail.php for the post and redraws the header.
     */
    private void loadBlogDetail() {
        RequestParams params = new RequestParams(CommonHelper.appendPrefixString(CommonHelper.newBuilderFrom("https://blognew."), "/blog_detail.php"));
        HttpClient.addCommonParams(params);
        params.addBodyParameter("blog_id", dynamicId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject json = AppHelper.parseJsonObject(result, false);
                // An answer that fails to parse, or has an errno other than 0, leaves the header
                // as it was.
                if (json == null || json.optInt("errno", -1) != 0) {
                    return;
                }
                // The whole answer is parsed again by Gson with the type from
                // DynamicDetailsBlogTypeToken. The result is used only when it has an id, and then
                // it replaces both post fields.
                BlogEntity entity = JsonUtil.gson.fromJson(result, new DynamicDetailsBlogTypeToken(Dynamic_Details_Activity.this).getType());
                if (entity != null && !TextUtils.isEmpty(entity.getId())) {
                    blogEntity = entity;
                    currentBlog = entity;
                    showBlog();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                HttpClient.handleError(ex);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Shows one tab's rows; an empty tab is loaded from its first page.
     */
    void refreshList(List<CommentsInfo> list, int tab) {
        // tabType changes before any load, so requestComments and the redraw check in requestPage
        // see the new tab.
        tabType = tab;
        adapter.setData(list);
        if (tab == 1) {
            listView.setSelection(firstVisibleTabOne);
        } else {
            listView.setSelection(firstVisibleOther);
        }
        // Only an empty list starts a request; a filled one just sets its footer. Tab 2 goes to
        // loadPage, while tabs 0 and 1 go to requestComments, which reads tabType to choose
        // between them.
        if (list.isEmpty()) {
            if (tab == 2) {
                loadPage(0);
            } else {
                requestComments(0);
            }
        } else {
            // The footer shows 2 (nothing more) when the tab's flag is set, else 1; for example,
            // comments with hasMoreTabZero true show 没有更多了.
            setFooterState(tab == 0 ? (hasMoreTabZero ? 2 : 1) : tab == 1 ? (hasMoreTabOne ? 2 : 1) : (hasMoreTabTwo ? 2 : 1));
        }
    }

    /**
     * Footer under the rows: 0 loading, 1 idle, 2 nothing more.
     */
    void setFooterState(int state) {
        if (footerView == null) {
            return;
        }
        if (state == 0) {
            footerView.setText("加载中...");
        } else if (state == 2) {
            footerView.setText("没有更多了");
        } else {
            footerView.setText("");
        }
    }

    /**
     * Loads comments (tab 0) or likes (tab 1): type 0 the first page, any other type the next one.
     */
    void requestComments(int type) {
        // The tab comes from tabType, not from the argument, and anything but 1 counts as
        // comments.
        final int tab = tabType == 1 ? 1 : 0;
        final boolean first = type == 0;
        if (first) {
            if (tab == 1) {
                praisePage = 0;
            } else {
                commentPage = 0;
            }
        }
        int page = tab == 1 ? praisePage : commentPage;
        String url = tab == 1
                ? CommonHelper.appendPrefixString(CommonHelper.newBuilderFrom("https://blognew."), "/praises_list.php")
                : CommonHelper.appendPrefixString(CommonHelper.newBuilderFrom("https://blognew."), "/comment_list.php");
        RequestParams params = new RequestParams(url);
        HttpClient.addCommonParams(params);
        params.addBodyParameter("blog_id", dynamicId);
        // The offset counts rows, so page 2 at 20 rows a page asks from row 40.
        params.addBodyParameter("offset", String.valueOf(page * PAGE_SIZE));
        params.addBodyParameter("limit", String.valueOf(PAGE_SIZE));
        if (tab == 0) {
            // comment_list.php also serves tab 2 from loadPage, which sends replyto 1; here it is
            // 0.
            params.addBodyParameter("replyto", "0");
        }
        requestPage(params, tab, first);
    }

    /**
     * Loads the @-mentions (tab 2): page 0 the first page, any other the next one.
     */
    void loadPage(int page) {
        // Any page other than 0 only means the next page: the offset comes from mentionPage, not
        // from the argument.
        final boolean first = page == 0;
        if (first) {
            mentionPage = 0;
        }
        RequestParams params = new RequestParams(CommonHelper.appendPrefixString(CommonHelper.newBuilderFrom("https://blognew."), "/comment_list.php"));
        HttpClient.addCommonParams(params);
        params.addBodyParameter("blog_id", dynamicId);
        params.addBodyParameter("offset", String.valueOf(mentionPage * PAGE_SIZE));
        params.addBodyParameter("limit", String.valueOf(PAGE_SIZE));
        params.addBodyParameter("replyto", "1");
        requestPage(params, 2, first);
    }

    private void requestPage(RequestParams params, final int tab, final boolean first) {
        isLoading = true;
        // The footer shows loading at once, whichever tab is on screen.
        setFooterState(0);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The target list follows the tab the request was made for, so a late answer still
                // lands in its own list.
                List<CommentsInfo> target = tab == 1 ? detailList : tab == 2 ? mentionList : commentList;
                JSONObject json = AppHelper.parseJsonObject(result, false);
                JSONArray data = json == null ? null : json.optJSONArray("data");
                if (first) {
                    // On a first page the list is cleared only now, so old rows stay until the
                    // answer comes; an answer without a data array still empties it.
                    target.clear();
                }
                int count = data == null ? 0 : data.length();
                for (int i = 0; i < count; i++) {
                    // Each element is turned back into text and parsed by Gson into a row; null
                    // results are skipped.
                    CommentsInfo info = JsonUtil.gson.fromJson(data.optJSONObject(i).toString(), CommentsInfo.class);
                    if (info != null) {
                        target.add(info);
                    }
                }
                // A page shorter than PAGE_SIZE ends the tab; for example, 7 rows set the tab's
                // flag. The page count moves on either way.
                boolean end = count < PAGE_SIZE;
                if (tab == 1) {
                    praisePage++;
                    hasMoreTabOne = end;
                } else if (tab == 2) {
                    mentionPage++;
                    hasMoreTabTwo = end;
                } else {
                    commentPage++;
                    hasMoreTabZero = end;
                }
                // Only the tab still on screen is redrawn; a list filled for another tab shows
                // when refreshList picks it.
                if (tabType == tab) {
                    adapter.setData(target);
                    setFooterState(end ? 2 : 1);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                HttpClient.handleError(ex);
                setFooterState(1);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // onFinished runs after success and error alike, so both flags are cleared even
                // when the answer failed.
                isLoading = false;
                loadingMore = false;
            }
        });
    }

    /**
     * Likes the post, or takes the like back, on blog_praises.php; the count moves at once.
     */
    void toggleAction() {
        if (blogEntity == null) {
            return;
        }
        // The like state is read before the request, and the answer is applied against it, so
        // praised decides both the cancel field and the new count.
        final boolean praised = "1".equals(blogEntity.getIs_praise());
        RequestParams params = new RequestParams(CommonHelper.appendPrefixString(CommonHelper.newBuilderFrom("https://blognew."), "/blog_praises.php"));
        HttpClient.addCommonParams(params);
        params.addBodyParameter("blog_id", blogEntity.getId());
        if (praised) {
            // With cancel=1 the like is taken back; without it the post is liked.
            params.addBodyParameter("cancel", "1");
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject json = AppHelper.parseJsonObject(result, false);
                if (json != null && json.optInt("errno", -1) == 0) {
                    int count = StringUtils.toInt(blogEntity.getPraises());
                    // The count moves by one and never below 0; for example, 0 stays 0 when a like
                    // is taken back.
                    blogEntity.setPraises(String.valueOf(praised ? Math.max(0, count - 1) : count + 1));
                    blogEntity.setIs_praise(praised ? "0" : "1");
                    showBlog();
                    // The likes list is now out of date: it is reloaded at once when shown, else
                    // emptied so the next switch to tab 1 loads it afresh.
                    hasMoreTabOne = false;
                    if (tabType == 1) {
                        requestComments(0);
                    } else {
                        detailList.clear();
                    }
                    notifyBlogChanged();
                } else if (json != null && StringUtils.isNotEmpty(json.optString("content"))) {
                    ToastUtil.show(json.optString("content"));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                HttpClient.handleError(ex);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Posts the text of the comment bar (a reply when a row was tapped) to comment_publish.php.
     */
    private void sendComment() {
        // isLoading blocks posting while a page or an earlier comment is out.
        if (isLoading || blogEntity == null) {
            return;
        }
        // A negative overLimitCount means the text is over the 140-character limit.
        if (overLimitCount < 0) {
            ToastUtil.show("评论最多140个字");
            return;
        }
        String content = commentEdit.getText().toString().trim();
        // The "@nick:" prefix put in by a row tap is stripped before sending. For example,
        // "@abc:hi" with nickname abc sends "hi"; the + 2 covers the @ and the colon.
        if (StringUtils.isNotEmpty(replyNickname) && content.startsWith("@" + replyNickname + ":")) {
            content = content.substring(replyNickname.length() + 2);
        }
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show("请填写评论内容");
            return;
        }
        isLoading = true;
        RequestParams params = new RequestParams(CommonHelper.appendPrefixString(CommonHelper.newBuilderFrom("https://blognew."), "/comment_publish.php"));
        HttpClient.addCommonParams(params);
        params.addBodyParameter("blog_id", blogEntity.getId());
        params.addBodyParameter("content", content);
        params.addBodyParameter("replyto_userid", replyUserId);
        x.http().post(params, new CommentSubmitCallback(this));
    }

    /**
     * Puts the comment just posted at the top of the comments, with the server's id and time.
     */
    void addCommentItem(String commentId, String dateline) {
        UserInfo me = ApplicationBase.getUserInfo();
        CommentsInfo info = new CommentsInfo();
        info.id = commentId;
        info.blog_id = dynamicId;
        info.dateline = dateline;
        // The text is read again from the bar, so this must run before the bar is cleared below,
        // and it gets the same prefix strip as sendComment.
        String content = commentEdit.getText().toString().trim();
        if (StringUtils.isNotEmpty(replyNickname) && content.startsWith("@" + replyNickname + ":")) {
            content = content.substring(replyNickname.length() + 2);
        }
        info.content = content;
        if (me != null) {
            info.userid = me.getUserid();
            info.nickname = me.getNickname();
            info.avatar = me.getAvatar();
        }
        info.replyto_userid = replyUserId;
        info.replyto_nickname = replyNickname;
        // The new comment goes first in commentList whatever tab is shown; the adapter is redrawn
        // only on tab 0.
        commentList.add(0, info);
        // Reply target and bar are reset so the next comment is a plain one.
        replyUserId = "";
        replyNickname = "";
        commentEdit.setText("");
        commentEdit.setHint("写评论");
        if (blogEntity != null) {
            // The comment count goes up by one and the header is redrawn.
            blogEntity.setComments(String.valueOf(StringUtils.toInt(blogEntity.getComments()) + 1));
            showBlog();
        }
        if (tabType == 0) {
            adapter.setData(commentList);
        }
        notifyBlogChanged();
    }

    private void notifyBlogChanged() {
        Intent intent = new Intent(BroadcastActions.ACTION_BLOG_DETAIL_CHANGED);
        intent.putExtra("blogid", dynamicId);
        // Carries the whole entity and the row it came from, so a receiver can update that row.
        intent.putExtra("blogEntity", blogEntity);
        intent.putExtra("o_index", selectedIndex);
        sendBroadcast(intent);
    }

    /**
     * Asks the server to accost the post's author; the answer comes to onResult (code 15).
     */
    private void accostAuthor() {
        // Nothing is sent without an author id, or when CommonHelper.isUserIdEqual matches the
        // author.
        if (blogEntity == null || TextUtils.isEmpty(blogEntity.getUserid()) || CommonHelper.isUserIdEqual(blogEntity.getUserid())) {
            return;
        }
        UserInfo author = new UserInfo();
        author.setUserid(blogEntity.getUserid());
        new AccostTask(this, author).executeTask(new String[]{blogEntity.getUserid(), dynamicId, "", "blog"});
    }

    @Override
    public void onResult(int code, Map<String, Object> data) {
        // Only code 15 with data is handled. An answer without accostInfo shows a failure toast,
        // one with dialog text shows that text, and any other shows success.
        if (code != 15 || data == null) {
            return;
        }
        AccostInfo accostInfo = (AccostInfo) data.get("accostInfo");
        if (accostInfo == null) {
            ToastUtil.show("搭讪失败");
        } else if (accostInfo.getDialog() != null && StringUtils.isNotEmpty(accostInfo.getDialog().getContent())) {
            ToastUtil.show(accostInfo.getDialog().getContent());
        } else {
            ToastUtil.show("搭讪成功");
        }
    }

    private void confirmDelete() {
        if (currentBlog == null) {
            return;
        }
        CommonDialog dialog = new CommonDialog(this);
        dialog.setTitle("提示");
        dialog.setMessage("确定删除这条动态吗？");
        dialog.setButtonTexts("确定", "取消", null);
        // Confirming goes to DynamicDetailsDeleteDialogListener, which gets this activity.
        dialog.setConfirmListener(DialogEnum.DialogType.ok_cancel, new DynamicDetailsDeleteDialogListener(this));
        dialog.show();
    }

    /**
     * Deletes the post on the server; the answer comes to doAfterAscTask.
     */
    static void deleteBlog(Dynamic_Details_Activity activity, String blogId) {
        if (TextUtils.isEmpty(blogId)) {
            return;
        }
        new DeleteBlogTask(activity).execute((Object[]) new String[]{blogId});
    }

    @Override
    public void doAfterAscTask(BaseBean result) {
        // Only DeleteBlogBean answers are handled. errno 0 broadcasts ACTION_BLOG_RELOAD with the
        // post and row and closes; another errno shows the server's text if there is any; a null
        // result shows a failure toast.
        if (result instanceof DeleteBlogBean) {
            if (result.getErrno() == 0) {
                Intent intent = new Intent(BroadcastActions.ACTION_BLOG_RELOAD);
                intent.putExtra("blogid", dynamicId);
                intent.putExtra("o_index", selectedIndex);
                sendBroadcast(intent);
                finish();
            } else if (StringUtils.isNotEmpty(result.getContent())) {
                ToastUtil.show(result.getContent());
            }
        } else if (result == null) {
            ToastUtil.show("删除失败");
        }
    }

    /**
     * Returns to the calling list with the post's row and its current state.
     */
    static void backToSelected(Dynamic_Details_Activity activity) {
        Intent data = new Intent();
        data.putExtra("position", activity.selectedIndex);
        data.putExtra("blogEntity", activity.blogEntity);
        // RESULT_OK carries the position and the current entity, so the caller can redraw its row.
        activity.setResult(RESULT_OK, data);
        activity.finish();
    }

    /**
     * Back: closes the emoji panel when open, else the screen.
     */
    void handleBack() {
        // Back with the panel open only closes it; a second back then leaves.
        if (emojiContainer != null && emojiContainer.getVisibility() == View.VISIBLE) {
            otherClicked = true;
            commentCheckBox.setChecked(false);
            return;
        }
        finish();
    }

    void onBackClick() {
        // With a known row the screen returns a result; without one it closes the emoji panel or
        // finishes.
        if (selectedIndex >= 0) {
            backToSelected(this);
        } else {
            handleBack();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through onBackClick and is consumed here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows the given panel (the emoji grid) under the comment bar.
     */
    void showEmoji(Class<?> panelClass) {
        // The fragment is built from its class by the manager's FragmentFactory;
        // commitAllowingStateLoss lets the swap run even after the state was saved.
        Fragment panel = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), panelClass.getName());
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_details_emoji, panel).commitAllowingStateLoss();
    }

    void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("dynamic", text));
            ToastUtil.show("已复制");
        }
    }

    /**
     * Row taps: 0 reply to the row's author, 1 / 2 open a profile, 3 copy the row's text.
     */
    private final ActionCallback rowListener = new ActionCallback() {
        @Override
        public void onAction(int action, Object value) {
            CommentsInfo info = (CommentsInfo) value;
            if (info == null) {
                return;
            }
            // Replying is off on the likes tab. Elsewhere the bar gets "@nick:" with the cursor at
            // its end, which sendComment strips again.
            if (action == 0 && tabType != 1) {
                replyUserId = StringUtils.toSafeString(info.userid);
                replyNickname = StringUtils.toSafeString(info.nickname);
                commentEdit.setText("@" + replyNickname + ":");
                commentEdit.setSelection(commentEdit.getText().length());
                commentEdit.requestFocus();
            } else if (action == 1 || action == 2) {
                // Action 1 opens the row's author and action 2 the person replied to; either is
                // skipped when the id is empty.
                String userId = action == 1 ? info.userid : info.replyto_userid;
                if (StringUtils.isNotEmpty(userId)) {
                    CommonHelper.navigateWithString("/app/UserInfoDetailActivity", "userid", userId);
                }
            } else if (action == 3) {
                copyToClipboard(StringUtils.toSafeString(info.content));
            }
        }
    };

    /**
     * Switches the list under the post to one tab.
     */
    private class TabClickListener implements View.OnClickListener {
        private final int tab;

        TabClickListener(int tab) {
            this.tab = tab;
        }

        @Override
        public void onClick(View v) {
            // Tab 2 shows mentions, and every other tab shows commentList.
            refreshList(tab == 2 ? mentionList : commentList, tab);
        }
    }
}
