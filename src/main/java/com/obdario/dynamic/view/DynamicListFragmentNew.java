/*
 * Loads a paged list of posts through BlogListTask and keeps them in one list shared with the
 * adapter, which redraws it after each change. refreshBlogList resets the offset and
 * requestBlogList continues from it. Both go through loadBlogs, and the answers come back to
 * onResult or onError, which clear the busy flag. Deletes, likes and the presenter's callbacks
 * change single rows in that same list. Row indexes given to the adapter are shifted by its header
 * count, because a banner header may sit above the posts. A voice plays in one MediaPlayer at a
 * time and is stopped when the page pauses or its view goes away.
 */
package com.obdario.dynamic.view;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.helper.CommonHelper;
import com.aliyun.player.AliPlayer;
import com.iliaohl.R;
import com.obdario.callback.ResultCallback;
import com.obdario.common.entity.ReportParamsBean;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.MiscUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastUtil;
import com.obdario.dynamic.adapter.BlogListNewAdapter;
import com.obdario.dynamic.bean.DynamicBannerResult;
import com.obdario.dynamic.bean.DynamicInviteResult;
import com.obdario.dynamic.cache.LocalBlogStore;
import com.obdario.dynamic.callback.BlogListContract;
import com.obdario.dynamic.callback.BlogListPresenter;
import com.obdario.dynamic.callback.BlogListView;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogTopEntity;
import com.obdario.dynamic.parser.BlogJsonParser;
import com.obdario.dynamic.task.BlogDeleteTask;
import com.obdario.dynamic.task.BlogListTask;
import com.obdario.live.entity.AccostInfo;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.network.api.HttpClient;
import com.rensavio.android.sdk.net.NetError;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.view.dialog.CommonDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One page of dynamics: a category of the square (arguments "type_name", or "dynamicTypeName", the
 * category, e.g. "all",
 * "follow", "tongcheng"; "indexFrom" 0) or one user's posts ("type_name" the user id; "indexFrom"
 * 1 someone else, 2 me). Pull down reloads, pulling up loads the next 20; a tap opens the post,
 * its buttons like, accost, comment, share, play its voice or video, delete or report it.
 */
public class DynamicListFragmentNew extends Fragment implements BlogListView, ResultCallback {

    /**
     * Asked for on every request and also used to spot the last page: a page shorter than this
     * ends the list.
     */
    private static final int PAGE_SIZE = 20;

    Context mContext;
    /**
     * Filled only through setPresenter; onCreate builds the presenter but does not keep it.
     */
    BlogListContract presenter;
    /**
     * Category of this page, or the user id on a user's page.
     */
    String listTypeName = "";
    /**
     * 0 the square, 1 another user's posts, 2 my posts.
     */
    int indexFrom;
    /**
     * The user whose posts are shown (pages 1 and 2).
     */
    String userId = "";
    /**
     * "2" when the page shows one user's posts: the greet button then opens the chat with him.
     */
    String showType = "1";

    SmartRefreshLayout refreshLayout;
    /**
     * Top banners over the square's list, added once the server names some.
     */
    DynamicTopBanner topBanner;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    BlogListNewAdapter blogAdapter;
    BlogListNewAdapter adapter;
    View noBlogLayout;
    /**
     * The same list object is handed to the adapter, so every change here must be followed by a
     * notify call.
     */
    final List<BlogEntity> blogs = new ArrayList<>();
    /**
     * Offset of the next page; 0 reloads from the top.
     */
    private int pageOffset;
    /**
     * True from loadBlogs until onResult (code 0) or onError answers.
     */
    boolean isRefreshing;
    /**
     * A reload asked for while a next page was loading; it starts once that page has answered.
     */
    private boolean refreshPending;

    /**
     * The row the last delete or report acts on; -1 until a row is chosen, and removeBlog ignores
     * out-of-range values.
     */
    int clickedPosition = -1;
    int pendingPosition;
    int firstVisiblePosition;
    int lastVisiblePosition;
    int visibleCount;

    /**
     * In-place video of the list.
     */
    AliPlayer player;
    Surface surface;
    ImageView playIcon;
    String currentVideoUrl;
    int currentVideoPosition = -1;
    boolean resumeVideoPending;
    boolean autoPlayEnabled;

    private MediaPlayer audioPlayer;
    private int playingAudioPosition = -1;

    /**
     * 2023: a post's voice is downloaded (arg1 its row, obj the file), play it; 2024: the download
     * failed.
     */
    final Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 2023) {
                playAudio(msg.arg1, (String) msg.obj);
            } else if (msg.what == 2024) {
                ToastUtil.show("语音加载失败");
            }
        }
    };

    /**
     * What the row buttons do: 100 the author's profile, 101 like, 102 share (done by the
     * presenter), 104 delete, 106 play the voice, 109 play the video.
     */
    final BlogClickHandler blogClickHandler = new BlogClickHandler();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Square pages opened by DynamicActivityNew name their category "dynamicTypeName".
            listTypeName = StringUtils.toSafeString(args.getString("type_name", args.getString("dynamicTypeName")));
            indexFrom = args.getInt("indexFrom", 0);
        }
        // Any non-zero origin is treated as a user page, with the category string used as the user
        // id.
        if (indexFrom != 0) {
            userId = listTypeName;
            showType = "2";
        }
        new BlogListPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_dynamic_list_new, container, false);
        refreshLayout = (SmartRefreshLayout) root.findViewById(R.id.refresh_layout_dynamic);
        recyclerView = (RecyclerView) root.findViewById(R.id.rv_dynamic_list);
        noBlogLayout = root.findViewById(R.id.layout_no_blog);
        noBlogLayout.setOnClickListener(new EventLogClickListener(this));
        layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        // Origins other than 1 and 2 are given to the adapter as 0; the preference defaults to "1"
        // when unset.
        blogAdapter = new BlogListNewAdapter(blogs, adapterListener, indexFrom == 2 ? 2 : indexFrom == 1 ? 1 : 0,
                AppHelper.getStringPref("is_support_qiniu", "1"));
        blogAdapter.setListType(listTypeName);
        // Both fields point to the same adapter.
        adapter = blogAdapter;
        blogAdapter.setOnItemClickListener(new DynamicItemClickListener(this));
        blogAdapter.setOnItemChildClickListener(new DynamicChildClickListener(this));
        recyclerView.setAdapter(blogAdapter);
        recyclerView.addOnScrollListener(new DynamicScrollListener(this));
        refreshLayout.a(new DynamicRefreshListener(this));
        // The first page is loaded as soon as the view exists.
        refreshBlogList();
        return root;
    }

    /**
     * Reloads the page from the top.
     */
    void refreshBlogList() {
        // Only a next page in flight (offset above 0) defers the reload; a reload already in
        // flight is followed by a second one at once.
        if (isRefreshing && pageOffset > 0) {
            refreshPending = true;
            return;
        }
        pageOffset = 0;
        // Banners exist only on square pages.
        if (indexFrom == 0) {
            ((BlogListPresenter) presenter).requestBanner(listTypeName);
        }
        loadBlogs();
    }

    /**
     * Loads the next page.
     */
    void requestBlogList() {
        // Any load in flight drops this request instead of queuing it.
        if (isRefreshing) {
            refreshLayout.b();
            return;
        }
        loadBlogs();
    }

    private void loadBlogs() {
        isRefreshing = true;
        // The task is given, in order, an empty string, the category twice, the offset, the page
        // size and the user id.
        new BlogListTask(this, listTypeName).execute((Object[]) new String[]{"", listTypeName, listTypeName,
                String.valueOf(pageOffset), String.valueOf(PAGE_SIZE), userId});
    }

    /**
     * Code 0: a page of posts (BlogListTask); code 1: the answer to a delete (BlogDeleteTask).
     */
    @Override
    public void onResult(int code, Map<String, Object> data) {
        // Answers reaching a fragment that has left its activity are dropped.
        if (!isAdded() || data == null) {
            return;
        }
        String resultStr = (String) data.get("resultStr");
        if (code == 0) {
            // Cleared before the pending check so the deferred refreshBlogList is not deferred
            // again; the page just received is discarded.
            isRefreshing = false;
            if (refreshPending) {
                refreshPending = false;
                refreshBlogList();
                return;
            }
            // Read before the offset moves: a reload replaces the list, a next page is appended to
            // it.
            boolean first = pageOffset == 0;
            refreshLayout.d();
            refreshLayout.b();
            // An empty answer leaves the list and the empty-state view as they were.
            if (TextUtils.isEmpty(resultStr)) {
                return;
            }
            List<BlogEntity> page = new BlogJsonParser().parseBlogList(resultStr);
            if (first) {
                blogs.clear();
            }
            if (page != null) {
                blogs.addAll(page);
                // The offset grows by what really arrived, e.g. 40 plus a page of 13 gives 53.
                pageOffset += page.size();
            }
            // The flag is true when the page was missing or short, e.g. 13 of 20.
            refreshLayout.i(page == null || page.size() < PAGE_SIZE);
            blogAdapter.notifyDataSetChanged();
            noBlogLayout.setVisibility(blogs.isEmpty() ? View.VISIBLE : View.GONE);
        } else if (code == 1) {
            JSONObject json = AppHelper.parseJsonObject(resultStr, false);
            // A missing "errno" reads as -1, so only an explicit 0 counts as deleted.
            if (json != null && json.optInt("errno", -1) == 0) {
                // Depends on clickedPosition having been set when the delete was chosen.
                removeBlog(clickedPosition);
            } else if (json != null && StringUtils.isNotEmpty(json.optString("content"))) {
                ToastUtil.show(json.optString("content"));
            } else {
                ToastUtil.show("删除失败");
            }
        }
    }

    private void removeBlog(int position) {
        if (position >= 0 && position < blogs.size()) {
            blogs.remove(position);
            blogAdapter.notifyDataSetChanged();
        }
        // Updated even when the index was invalid, so the empty view always matches the list.
        noBlogLayout.setVisibility(blogs.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Deletes a published post on the server; the answer comes to onResult (code 1).
     */
    void deleteBlog(String blogId) {
        new BlogDeleteTask(this).execute(new String[]{blogId});
    }

    /**
     * Drops a post that never reached the server from the local store and the list.
     */
    void deleteLocalBlog(String localId) {
        // Removed from the store first, then from the first row with that local id; a null id
        // matches no row.
        LocalBlogStore.getInstance(UserSession.getInstance().getUserId()).delete(localId);
        for (int i = 0; i < blogs.size(); i++) {
            if (localId != null && localId.equals(blogs.get(i).getLocalid())) {
                removeBlog(i);
                return;
            }
        }
    }

    /**
     * More button of a row: my post can be deleted, another's reported.
     */
    void showMoreItems(BlogEntity blog, int position) {
        if (blog == null) {
            return;
        }
        // Stored so the later report or delete answer knows its row.
        clickedPosition = position;
        if (isMine(blog)) {
            confirmDelete(blog);
            return;
        }
        ListDialog listDialog = new ListDialog(mContext);
        List<ListDialogBinder.ListDialogBean> items = new ArrayList<>();
        // Id 2 is the only menu entry; BlogMenuClickListener receives it.
        items.add(new ListDialogBinder.ListDialogBean(2, "举报"));
        listDialog.setItems(items);
        listDialog.setOnItemClickListener(new BlogMenuClickListener(this, blog));
        listDialog.show();
    }

    private void confirmDelete(BlogEntity blog) {
        CommonDialog dialog = new CommonDialog(mContext);
        dialog.setTitle("温馨提示");
        dialog.setContent("确定删除吗？");
        dialog.setCancelable(true);
        dialog.setButtonText("确定", "取消", null);
        dialog.setDialogListener(DialogEnum.DialogType.ok_cancel, new BlogDialogCallback(this, blog));
        dialog.show();
    }

    void showReportDialog(String blogId) {
        // The reporter's target user is read from the stored row, so a stale position returns
        // without reporting.
        if (clickedPosition < 0 || clickedPosition >= blogs.size()) {
            return;
        }
        ReportParamsBean bean = new ReportParamsBean(getActivity());
        bean.setUserid(blogs.get(clickedPosition).getUserid());
        // The post id string is parsed to a long.
        bean.setBlogId(StringUtils.parseLong(blogId));
        bean.setReportScene("blog");
        CommonUtils.showReportDialog(bean);
    }

    /**
     * After the list stops: plays the video nearest the middle (the adapter picks it). where is 0
     * at the top, 1 at the bottom, -1 in between.
     */
    void updateVideoPlayback(int where) {
        // Skipped while the page is not resumed, so hidden pages don't start video.
        if (blogAdapter != null && isResumed()) {
            blogAdapter.refreshVideoPlay(where);
        }
    }

    /**
     * A greet was tapped: a voice being played stops.
     */
    void onAccostClick() {
        stopAudioPlayback();
    }

    /**
     * The follow page was refreshed: its count of new posts is cleared.
     */
    void clearNewDynamicBadge() {
        // The shared count is reset even when the host is not DynamicListActivity; only the red
        // point update depends on the host.
        ApplicationBase.concernedDpInfo.setNewDynamicCount(0);
        if (getActivity() instanceof DynamicListActivity) {
            ((DynamicListActivity) getActivity()).updateFollowRedPoint();
        }
    }

    void stopAudioPlayback() {
        if (audioPlayer != null) {
            // stop() can throw when the player never reached a started or prepared state; the
            // player is released either way.
            try {
                audioPlayer.stop();
            } catch (IllegalStateException ignored) {
            }
            audioPlayer.release();
            audioPlayer = null;
        }
        // Reset so a later tap on the same row plays again instead of toggling off.
        playingAudioPosition = -1;
    }

    private void playAudio(int position, String path) {
        // Any earlier voice is stopped first, so at most one player exists.
        stopAudioPlayback();
        // A missing file ends here with nothing playing.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return;
        }
        try {
            audioPlayer = new MediaPlayer();
            audioPlayer.setDataSource(path);
            audioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopAudioPlayback();
                }
            });
            // Prepared synchronously on the calling thread before starting.
            audioPlayer.prepare();
            audioPlayer.start();
            playingAudioPosition = position;
        } catch (Exception e) {
            stopAudioPlayback();
        }
    }

    /**
     * Plays a post's voice: from the kept file, else after downloading it.
     */
    private void playBlogAudio(BlogEntity blog, int position) {
        // A second tap on the row now playing stops it.
        if (playingAudioPosition == position) {
            stopAudioPlayback();
            return;
        }
        String path = AppHelper.getDynamicAudioPath(blog.getId());
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            playAudio(position, path);
        } else if (!TextUtils.isEmpty(blog.getSound())) {
            RequestParams params = new RequestParams(blog.getSound());
            // The download is saved under the app cache as "blog_audio_" plus the post id; the
            // callback gets the row and the post.
            params.setSaveFilePath(new File(mContext.getCacheDir(), "blog_audio_" + blog.getId()).getPath());
            x.http().get(params, new DynamicImageDownloadCallback(this, position, blog));
        }
    }

    /**
     * Likes a post, or takes the like back, on blog_praises.php; the row is redrawn.
     */
    private void praiseBlog(final BlogEntity blog, final int position) {
        // Captured before the request so the answer applies the opposite of the state at tap time.
        final boolean praised = "1".equals(blog.getIs_praise());
        RequestParams params = new RequestParams(CommonHelper.appendPrefixString(
                CommonHelper.newBuilderFrom("https://blognew."), "/blog_praises.php"));
        HttpClient.addCommonParams(params);
        params.addBodyParameter("blog_id", blog.getId());
        if (praised) {
            // The "cancel" parameter is sent only when taking a like back.
            params.addBodyParameter("cancel", "1");
        }
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject json = AppHelper.parseJsonObject(result, false);
                if (json != null && json.optInt("errno", -1) == 0) {
                    int count = StringUtils.toInt(blog.getPraises());
                    // The count never goes below zero: taking back a like at "0" stays 0, liking
                    // at "5" gives 6.
                    blog.setPraises(String.valueOf(praised ? Math.max(0, count - 1) : count + 1));
                    blog.setIs_praise(praised ? "0" : "1");
                    if (blogAdapter != null) {
                        // Shifted by the header count because a banner header may sit above row 0.
                        blogAdapter.notifyItemChanged(blogAdapter.getHeaderLayoutCount() + position);
                    }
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

    @Override
    public void onPause() {
        super.onPause();
        // Voice stops and visible videos pause whenever the page leaves the screen.
        stopAudioPlayback();
        if (blogAdapter != null) {
            blogAdapter.pauseVisibleVideos();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        stopAudioPlayback();
        // Drops a download result that would otherwise play after the view is gone.
        messageHandler.removeCallbacksAndMessages(null);
        // Cleared so the next view adds its own banner header again.
        topBanner = null;
        if (blogAdapter != null) {
            blogAdapter.releaseLists();
        }
        if (presenter != null) {
            // The presenter is detached with the view.
            presenter.detach();
        }
    }

    @Override
    public void setPresenter(BlogListContract presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onAccostSucceeded(AccostInfo accostInfo, String blogUserId, String isfollow) {
        if (accostInfo != null && accostInfo.getDialog() != null && StringUtils.isNotEmpty(accostInfo.getDialog().getContent())) {
            ToastUtil.show(accostInfo.getDialog().getContent());
        }
    }

    @Override
    public void onAccostFailed(AccostInfo accostInfo, String blogId, String error) {
        if (StringUtils.isNotEmpty(error)) {
            ToastUtil.show(error);
        }
    }

    @Override
    public void onBlogResult(String error, BlogEntity blog, int type) {
        if (blog == null) {
            return;
        }
        for (int i = 0; i < blogs.size(); i++) {
            // Only the first row with the same id is replaced; a post without an id matches
            // nothing.
            if (blog.getId() != null && blog.getId().equals(blogs.get(i).getId())) {
                blogs.set(i, blog);
                blogAdapter.notifyItemChanged(blogAdapter.getHeaderLayoutCount() + i);
                return;
            }
        }
    }

    @Override
    public void onInviteLoaded(DynamicInviteResult inviteResult) {
    }

    @Override
    public void onBannerLoaded(String error, DynamicBannerResult bannerResult) {
        List<BlogTopEntity> tops = bannerResult == null ? null : bannerResult.getData();
        // The header is added once, on the first non-empty banner list while attached; later
        // answers only pass their data to it, even an empty one.
        if (topBanner == null && tops != null && !tops.isEmpty() && isAdded()) {
            topBanner = new DynamicTopBanner(mContext);
            blogAdapter.addHeaderView(topBanner);
        }
        if (topBanner != null) {
            topBanner.setData(tops);
        }
    }

    @Override
    public void onError(NetError error) {
        // Mirrors onResult: a deferred reload runs now instead of finishing the failed load.
        isRefreshing = false;
        if (refreshPending) {
            refreshPending = false;
            refreshBlogList();
            return;
        }
        // The null check covers an error that arrives before the view exists.
        if (refreshLayout != null) {
            refreshLayout.d();
            refreshLayout.b();
        }
    }

    /**
     * The adapter's own actions: 110 greet the row's author.
     */
    private final ActionCallback adapterListener = new ActionCallback() {
        @Override
        public void onAction(int action, Object value, Object extra, Object data) {
            // Greeting needs the presenter; the tap is dropped without it.
            if (action == 110 && value instanceof BlogEntity && presenter != null) {
                BlogEntity blog = (BlogEntity) value;
                ((BlogListPresenter) presenter).accostBlogUser(blog.getUserid(), blog.getId());
            }
        }
    };

    /**
     * Row buttons of the list (see blogClickHandler).
     */
    class BlogClickHandler {
        void onBlogAction(int action, BlogEntity blog, Object position, Object extra) {
            if (blog == null) {
                return;
            }
            // A position that is not an Integer falls back to the last clicked row.
            int row = position instanceof Integer ? (Integer) position : clickedPosition;
            switch (action) {
                case 100:
                    if (StringUtils.isNotEmpty(blog.getUserid()) && getActivity() != null) {
                        Intent intent = new Intent(getActivity(), UserInfoDetailActivity.class);
                        intent.putExtra("userid", blog.getUserid());
                        startActivity(intent);
                    }
                    break;
                case 101:
                    praiseBlog(blog, row);
                    break;
                case 104:
                    // Stored so the delete answer (onResult code 1) removes this row.
                    clickedPosition = row;
                    confirmDelete(blog);
                    break;
                case 106:
                    playBlogAudio(blog, row);
                    break;
                case 109:
                    // The video screen is opened with a list holding only this post, starting at
                    // index 0.
                    ArrayList<BlogEntity> videoList = new ArrayList<>();
                    videoList.add(blog);
                    MiscUtils.openBlogVideoList(getActivity(), videoList, 0);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Whether a post is the signed-in user's own.
     */
    private static boolean isMine(BlogEntity blog) {
        // A post without an author id is never the user's own.
        return blog.getUserid() != null && blog.getUserid().equals(UserSession.getInstance().getUserId());
    }
}
