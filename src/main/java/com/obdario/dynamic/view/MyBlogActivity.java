/*
 * Drives a screen listing one user's blog posts, built from three sources in order: posts still
 * waiting to upload (read from the per-user LocalBlogStore and DraftBlogStore), a JSON list cached
 * in preferences, and pages fetched by BlogListTask, which onResult merges using the offset kept
 * in loadedCount. When the profile belongs to the logged-in user, a header shows praise, comment
 * and @ totals with unread badges. These counts are held as strings in fields, persisted under
 * preference keys ending in profileUserId, and refreshed by VisitorNumTask and the header click
 * listener. Row actions from the adapter arrive as numbered codes in blogActionListener, while
 * BlogActionReceiver keeps the list in step with upload, comment, share and counter broadcasts.
 * Audio playback state moves through uiHandler messages 25, 26 and 2023, and the static instance
 * field holds the newest activity.
 */
package com.obdario.dynamic.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.view.dialog.CommonDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.refresh.LoadingStateListener;
import com.rensavio.obdario.commonlibrary.view.refresh.ScrollLoadListener;
import com.google.gson.reflect.TypeToken;
import com.iliaohl.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.callback.ResultCallback;
import com.obdario.dynamic.cache.DraftBlogStore;
import com.obdario.dynamic.cache.LocalBlogStore;
import com.obdario.dynamic.parser.BlogJsonParser;
import com.obdario.dynamic.task.BlogDeleteTask;
import com.obdario.dynamic.task.BlogListTask;
import com.obdario.common.JsonUtils;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.common.sound.SoundPlayer;
import com.obdario.common.event.CurrentUserProvider;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.FileUtil;
import com.obdario.common.util.MiscUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.CommonTitleView;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.Analytics;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.AudioManager2;
import com.obdario.control.util.CompressSize;
import com.obdario.control.util.ToastUtil;
import com.obdario.discover.model.bean.ConcernedDPInfoBean;
import com.obdario.discover.view.fragment.DiscoverFragment;
import com.obdario.dynamic.adapter.BlogVideoPlayerHolder;
import com.obdario.dynamic.circle.CircleCallback;
import com.obdario.dynamic.circle.DynamicInputHelper;
import com.obdario.dynamic.entity.BlogCommonEntity;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.obdario.dynamic.entity.CommentsInfo;
import com.obdario.dynamic.entity.TaskEntity;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.entity.UserAlbumInfo;
import com.obdario.nearby.asynctask.VisitorNumTask;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.network.api.DownloadTask;
import com.obdario.network.api.HttpClient;
import com.obdario.common.constants.BroadcastActions;
import com.obdario.noble.NewBadgePrefs;
import com.obdario.noble.ShareMessage;
import com.obdario.noble.ShareUtils;
import com.obdario.upload.manager.UploadTaskManager;
import com.obdario.user.model.UserInfo;
import com.obdario.user.model.UserPhotos;
import com.obdario.view.BaseFragmentActivity;
import com.obdario.view.ImageSizeConfig;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.weihua.tools.SharePreferenceHelp;

import app.audio.player.AudioPlayer;
import app.helper.CommonHelper;

import java.lang.reflect.Type;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 已废弃
 */
@Deprecated
public class MyBlogActivity extends BaseFragmentActivity implements
        ResultCallback, CircleCallback, WbShareCallback, LoadingStateListener {
    /**
     * Returned by getBottomInset; it is package-visible and this class never writes it, so it
     * keeps its default of 0 unless another class in the package assigns it.
     */
    int listBottomInset;

    /**
     * Returned by getTopInset; like listBottomInset it is not assigned anywhere in this class.
     */
    int listTopInset;
    /**
     * Kept in step with scrollListener by setLoadMoreEnabled; onLoadMore turns it on and the list
     * branch of onResult turns the listener's copy off once a page reply has been handled.
     */
    private boolean loadMoreEnabled; // true--加载更多， false--不加载更多
    private ScrollLoadListener scrollListener;
    private LoadingStateListener refreshListener;
    private LinearLayout loadingLayout; // 动态加载中layout
    private ImageView loadingIcon;

    private LinearLayout noBlogView; // 没有动态状态的背景
    private Button dynamicSendButton; // 动态输入框右侧的发送按钮
    private EditText dynamicEdit; // 动态输入框
    RelativeLayout commentTotalLayout;
    LinearLayout dynamicEditLayout;
    private RelativeLayout commentEntry;
    private RelativeLayout praiseEntry;
    private RelativeLayout atMeEntry;
    private TextView commentRedDot; // 消息列表中未读评论消息计数
    private TextView commentCountText; // 消息列表中总评论计数
    private TextView praiseRedDot; // 消息列表中未读点赞消息计数
    private TextView praiseCountText; // 消息列表中总点赞计数
    private TextView atMeRedDot; // 消息列表中未读@消息计数
    private TextView atMeCountText; // 消息列表中总@消息计数

    private SmartRefreshLayout refreshLayout;
    ListView blogListView; // 动态列表ListView
    /**
     * Guards onResume so a second VisitorNumTask is not started while one is outstanding; onResult
     * resets it when the 1001 reply arrives, so the next resume asks again.
     */
    private boolean visitorCountRequested = false;

    /**
     * Passed to BlogListTask as the page size and to ScrollLoadListener; onResult adds it to
     * loadedCount for each non-empty page, so with 8 the offsets run 0, 8, 16 and so on.
     */
    private int pageSize = 8; // 动态每页显示条数
    private String fromActivity;
    /**
     * Sent as the third BlogListTask argument; the pull-to-refresh callback resets it to "0",
     * while listCursor is left as the empty string throughout this class.
     */
    private String lastBlogCursor = "0";
    private String listCursor = "";
    /**
     * Captured in whole seconds when loadedCount is 0, so the first page and every later page of
     * the same browsing session carry the same timestamp.
     */
    private String requestTimestamp = "";
    private String blogId = "";
    /**
     * Read from the "m_index" extra; in action 100, a value of 1 while viewing someone else's
     * profile makes an avatar tap close this screen instead of opening a new profile page.
     */
    private int entryIndex = 0;

    public int pendingUploadCount;
    int loadedCount = 0;
    public int selectedIndex;
    public BlogVideoPlayerHolder blogAdapter = null; // 动态列表ListView的适配器
    /**
     * This same list object is handed to BlogVideoPlayerHolder, so every change made here shows up
     * in the rows once refreshListView calls notifyDataSetChanged.
     */
    private List<BlogEntity> blogList = new ArrayList<>(); // 动态列表的数据源
    /**
     * Posts loaded from the local stores that are not yet published; onResult puts them back at
     * the head of blogList whenever the first page is rebuilt.
     */
    private List<BlogEntity> pendingBlogList = new ArrayList<>(); // 等待上传blog列表数据源
    private LocalBlogStore blogTaskStore; // 动态内容存储工具类
    private DraftBlogStore imageTaskStore; // 图片视频存储工具类
    /**
     * Matched against the request code in onResult for page replies; requestCode 1 is the delete
     * reply and 1001 the counter reply.
     */
    private int blogListRequestCode = 0; // 动态列表请求码
    private CommonTitleView commonTitleView;
    /**
     * Set by action 104 before the delete dialog; both deleteBlog and the requestCode 1 branch of
     * onResult remove this exact object rather than searching by id.
     */
    private BlogEntity selectedBlog = null;

    DynamicInputHelper dynamicInputView;
    private AudioPlayer recorder = null;
    /**
     * Together with pendingBlog, set by the praise action 101 and read by the
     * ACTION_BLOG_DETAIL_UPDATE broadcast to reload that one row.
     */
    private int pendingPosition = -1; // 点赞后，待更新位置(暂时保存)
    private BlogEntity pendingBlog = null; // 待更新Blog对象(暂时保存)
    /**
     * Handle of the last comment post; onDestroy cancels it so the callback does not run after the
     * screen is gone.
     */
    private org.xutils.common.Callback.Cancelable uploadRequest; // 发表评论请求
    private org.xutils.common.Callback.Cancelable blogDetailRequest = null; // 通过动态ID获取动态详细信息请求
    /**
     * A string of channel digits taken from a finished upload's getSharetotal; each dispatchShare
     * call handles one digit and strips it.
     */
    private String shareType = null; // 分享的类型
    /**
     * 分享的实体
     */
    private ShareEntity shareEntity;
    private BlogActionReceiver receiver; // 动态相关广播接收者

    private String currentUserId = ""; // 当前登录用户ID
    private String profileUserId = "";
    private String profileUserName = "";

    private String praiseCount = "0"; // 获赞总数
    private String commentTotal = "0"; // 总评论数
    private String commentNewCount = "0"; // 最新评论数
    private String atMeCount = "0"; // 总@数
    private String atMeNewCount = "0"; // 最新@数
    private String praiseNewCount = "0"; // 最新获赞数
    private WbShareHandler weiboShareHandler; // 处理分享到新浪微博的类
    private ConcernedDPInfoBean concernedDpInfo = new ConcernedDPInfoBean(); // 动态、点赞、评论、@我的消息统计
    BlogJsonParser blogJsonParser = new BlogJsonParser(); // 动态信息json转实体类的工具类
    private View headerView;
    /**
     * onCreate finishes any earlier instance before storing itself here, and onDestroy sets it
     * back to null.
     */
    public static MyBlogActivity instance;
    /**
     * 录音回调或者播放回调的监听
     */
    private AudioPlayer.AudioPlaybackListener recorderListener = new AudioPlayer.AudioPlaybackListener() {
        @Override
        public void TrackEventActivated(AudioPlayer.AudioTrack track, int event) {
            // Event -1 and event 2 both stop the SoundPlayer, reset the recording state and post
            // message 25; event 1 posts message 26; any other event code is ignored.
            if (event != -1) {
                if (event != 1) {
                    if (event == 2) {
                        SoundPlayer.getInstance().stop();
                        resetRecordingState();
                        Message msg = new Message();
                        msg.what = 25;
                        msg.arg1 = event;
                        if (uiHandler != null) {
                            uiHandler.sendMessage(msg);
                        }
                    }
                } else {
                    Message msg = new Message();
                    msg.what = 26;
                    uiHandler.sendMessage(msg);
                }
            } else {
                SoundPlayer.getInstance().stop();
                resetRecordingState();
                Message msg = new Message();
                msg.what = 25;
                msg.arg1 = event;
                if (uiHandler != null) {
                    uiHandler.sendMessage(msg);
                }
            }
        }

        @Override
        public void TrackTimerChange(AudioPlayer.AudioTrack track, long time, float progress) {

        }

        @Override
        public void RecordTimerChange(AudioPlayer.AudioRecord record, long time, float progress) {
        }

        @Override
        public void RecordEventActivated(AudioPlayer.AudioRecord record, boolean finished) {

        }
    };

    // 界面消息处理：新消息计数、提示及音频播放状态
    @SuppressLint("HandlerLeak")
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Codes 1 to 4 refresh the header counters (1 all, 2 praise, 3 comment, 4 @); code 2
            // also shows the server text in msg.obj, which praiseBlog supplies on a failed praise.
            switch (msg.what) {
                case 1:
                case 3:// 新评论数目更新
                case 4:// 新@数目更新
                    updateCounters(msg.what);
                    break;
                case 2:
                    ToastUtil.show((String) msg.obj);
                    updateCounters(msg.what);
                    break;
                // Sent by playBlogMedia with a local audio path. If the adapter already has a
                // pending playback and the tapped row equals the last played row, playback stops;
                // otherwise the current sound is stopped and the new file started. Example:
                // tapping row 3 sets lastPlayIndex to 3 and playPending to true, so a second tap
                // on row 3 stops it.
                case 2023:
                    if (!StringUtils.isEmpty((String) msg.obj)) {
                        if (blogAdapter != null) {
                            if (blogAdapter.playPending
                                    && blogAdapter.lastPlayIndex == blogAdapter.playIndex) {
                                if (blogAdapter.lastPlayIndex
                                        == blogAdapter.playIndex) {
                                    blogAdapter.playPending = false;
                                    stopPlayback();
                                }
                                refreshListView();
                            } else {
                                // Stopping first means two rows never play at once; publishBlog
                                // then starts the new path and the adapter remembers which row
                                // owns it.
                                stopPlayback();
                                publishBlog((String) msg.obj);
                                blogAdapter.playPending = true;
                                blogAdapter.lastPlayIndex = blogAdapter.playIndex;
                                refreshListView();
                            }
                        }
                    }
                    break;
                // Messages 26 and 25 come from recorderListener and flip the adapter's playPending
                // flag so the rows redraw their play state; 25 also stops the recorder.
                case 26:
                    blogAdapter.playPending = true;
                    refreshListView();
                    break;
                case 25:
                    blogAdapter.playPending = false;
                    refreshListView();
                    stopPlayback();
                    break;
            }
        }
    };
    /**
     * 点击监听
     */
    private View.OnClickListener notificationClickListener = (v) -> {
        switch (v.getId()) {
            case R.id.more_praise:
                Analytics.onEvent(40);
                launchActivity(new Intent(MyBlogActivity.this,
                        Dynamic_CommentsList.class).putExtra("type", 1));
                // The subtraction must come before the count is zeroed below, or nothing would be
                // taken off. Example: a total of 7 with praiseNewCount "3" leaves 4.
                concernedDpInfo.setNewCount(
                        concernedDpInfo.getNewCount() - StringUtils.toInt(praiseNewCount));
                CommonHelper.postEventMsg(1, null,
                        CurrentUserProvider.getUserId(), DiscoverFragment.class.getName());
                praiseNewCount = "0";
                // Saving after zeroing means the next onCreate reads "0" from preferences instead
                // of the old unread value.
                saveNewCounters();
                uiHandler.sendEmptyMessage(2);
                // This class's own receiver also gets the broadcast; with no event_tag and an
                // index of 22 it matches none of the 2, 3 or 4 branches, so only the NewBadgePrefs
                // flag is reset.
                sendDynamicBroadcast(22);
                break;
            case R.id.rl_more_comment:
                launchActivity(new Intent(MyBlogActivity.this,
                        Dynamic_CommentsList.class).putExtra("type", 0));
                concernedDpInfo.setNewCount(
                        concernedDpInfo.getNewCount() - StringUtils.toInt(commentNewCount));
                CommonHelper.postEventMsg(1, null,
                        CurrentUserProvider.getUserId(), DiscoverFragment.class.getName());
                commentNewCount = "0";
                saveNewCounters();
                uiHandler.sendEmptyMessage(3);
                sendDynamicBroadcast(23);
                break;
            case R.id.rl_more_at_me:
                launchActivity(new Intent(MyBlogActivity.this,
                        Dynamic_CommentsList.class).putExtra("type", 2));
                concernedDpInfo.setNewCount(
                        concernedDpInfo.getNewCount() - StringUtils.toInt(atMeNewCount));
                CommonHelper.postEventMsg(1, null,
                        CurrentUserProvider.getUserId(), DiscoverFragment.class.getName());
                atMeNewCount = "0";
                saveNewCounters();
                uiHandler.sendEmptyMessage(4);
                sendDynamicBroadcast(24);
                break;
        }
    };

    public MyBlogActivity() {
        new SimpleDateFormat("");
    }

    /**
     * 加载未发布成功的动态
     */
    private void loadUnpublishedBlogs() {
        // Runs only for the logged-in user's own profile. Each stored pending post gets its
        // picture list filled from the draft tasks for its local id, then all pending posts are
        // put ahead of existing rows and the upload chain starts at index 0.
        LogUtils.log(0, "MyBlogActivity", "",
                "获取未发布成功的动态");
        if (!TextUtils.isEmpty(profileUserId)
                && CommonHelper.isUserIdEqual(profileUserId)) {
            // 动态内容
            pendingBlogList = blogTaskStore
                    .loadBlogs(4, 1);

            // 获取图片视频记录
            if (pendingBlogList != null && pendingBlogList.size() > 0) {
                for (int i = 0; i < pendingBlogList.size(); i++) {
                    BlogEntity entity = pendingBlogList.get(i);
                    List<TaskEntity> tasks = imageTaskStore
                            .loadTasks(entity.getLocalid());
                    if (tasks != null && tasks.size() > 0) {
                        for (int j = 0; j < tasks.size(); j++) {
                            TaskEntity taskEntity = tasks.get(j);
                            // Only tasks with file type 0 become pictures here; the first-blog
                            // flag puts that image at index 0 so it shows first, and all other
                            // images are appended.
                            if (taskEntity != null && taskEntity.getFiletype() == 0) {
                                if (taskEntity.getIsFirstBlog() == 1) {
                                    BlogImageEntity blogimgentity = new BlogImageEntity(
                                            "", taskEntity.getLocalPath(),
                                            taskEntity.getLocalPath());
                                    entity.getPictures().add(0, blogimgentity);
                                } else {
                                    BlogImageEntity blogimgentity = new BlogImageEntity(
                                            "", taskEntity.getLocalPath(),
                                            taskEntity.getLocalPath());
                                    entity.getPictures().add(blogimgentity);
                                }
                            }
                        }
                    }
                }
                // Putting them at index 0 gives the same order that onResult builds on a
                // first-page reply: pending posts first, then fetched ones.
                blogList.addAll(0, pendingBlogList);
                uploadPendingBlog(0);
            }
        }
    }

    private void refreshListView() {
        // The empty-state view appears only when the list is empty and the profile is the viewer's
        // own; other profiles show a blank list. Any change to blogList needs this call afterwards
        // to reach the adapter.
        if (blogList != null && blogList.size() > 0) {
            noBlogView.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(profileUserId)
                    && CommonHelper.isUserIdEqual(profileUserId)) {
                noBlogView.setVisibility(View.VISIBLE);
            } else {
                noBlogView.setVisibility(View.GONE);
            }
        }
        if (blogAdapter != null) {
            blogAdapter.notifyDataSetChanged();
        }
    }

    private void saveNewCounters() {
        // These six keys are read back in onCreate and in the 1001 branch of onResult; all three
        // places must use the same spellings, including the "priases" ones, or counts will stop
        // carrying over.
        AppHelper.saveStringPref("myuserinfo_atmenew" + profileUserId, atMeNewCount);
        AppHelper.saveStringPref("myuserinfo_atmecount" + profileUserId, atMeCount);
        AppHelper.saveStringPref("myuserinfo_commentnew" + profileUserId, commentNewCount);
        AppHelper.saveStringPref("myuserinfo_commentcount" + profileUserId, commentTotal);
        AppHelper.saveStringPref("myuserinfo_priasesnew" + profileUserId, praiseNewCount);
        AppHelper.saveStringPref("myuserinfo_priasescount" + profileUserId, praiseCount);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 图片选择结果回调
        if (resultCode == Activity.RESULT_OK && requestCode == 188) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList != null && selectList.size() > 0) {
                UserPhotos userPhotos = new UserPhotos();
                ArrayList<DragUserAlbumInfo> photolist = new ArrayList<DragUserAlbumInfo>();
                for (int i = 0; i < selectList.size(); i++) {
                    LocalMedia finalImagePath = selectList.get(i);
                    String fileName = MediaManager.getFileName(finalImagePath.getPath());
                    String savePath = FileUtil.imageDir + "/" + fileName;
                    boolean suc = AppHelper.fileExists(savePath);
                    if (!suc) {
                        suc = MediaManager.saveBitmap(finalImagePath.getPath(),
                                savePath, new CompressSize(ImageSizeConfig.width,
                                        ImageSizeConfig.height), 0, 50);
                    }
                    if (suc && !StringUtils.isEmpty(savePath)) {
                        DragUserAlbumInfo info = new DragUserAlbumInfo();
                        info.m_saveName = savePath;
                        photolist.add(info);
                    }
                }
                userPhotos.setAlbumInfos(photolist);
                Intent intent = new Intent(this, Dynamic_PublicActivity.class);
                intent.putExtra("userPhotos", userPhotos);
                startActivity(intent);
            }
        }
    }

    public void onClick(View argView) {
        switch (argView.getId()) {
            case R.id.leftButton:
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initActivity(savedInstanceState, false);
        // The layout must be set before the findViewById calls below, and the stores must exist
        // before loadUnpublishedBlogs runs further down.
        setContentView(R.layout.activity_myblog_layout);
        // Keeps a single live screen: a previous instance is finished so the static field ends up
        // pointing at this one.
        if (instance != null) {
            instance.finish();
            instance = null;
        }
        instance = this;

        // 分享设置
        weiboShareHandler = new WbShareHandler(this);
        weiboShareHandler.registerApp();

        Intent intent = getIntent();
        fromActivity = intent.getStringExtra("fromActivity");
        // The profile being shown; it may be null when the extra is missing, which is why most
        // checks use TextUtils.isEmpty.
        profileUserId = intent.getStringExtra("userid");
        profileUserName = intent.getStringExtra("userName");
        blogId = intent.getStringExtra("blogid");
        AppLogs.log(5, "Alex", "dynamicID：" + blogId);
        entryIndex = intent.getIntExtra("m_index", 0);
        commonTitleView = (CommonTitleView) findViewById(R.id.commonTitleView);
        commonTitleView.getTv_title().setVisibility(View.VISIBLE);
        commonTitleView.getIv_left().setVisibility(View.VISIBLE);
        commonTitleView.getIv_left()
                .setImageResource(R.drawable.selector_return_icon);
        commonTitleView.getIv_left().setOnClickListener((v) -> {
            onBackPressed();
        });
        commonTitleView.getIv_right().setVisibility(View.VISIBLE);
        commonTitleView.getIv_right()
                .setImageResource(R.drawable.ms_top_release_selector);
        // Starts album selection; the last argument is 3 or 4 depending on
        // CommonUtils.checkSinglePhotoStatus("dynamic_public"). onActivityResult handles only
        // request code 188.
        commonTitleView.getIv_right().setOnClickListener((v) -> {
            Analytics.MobClickCountEvent("3_066", "发布按钮点击总次数");
            // 跳转至发布页面
            if (!CommonUtils.checkSinglePhotoStatus("dynamic_public")) {
                performPickImageFromAlbum(PictureConfig.MULTIPLE, 3, 1, null, 3);
            } else {
                performPickImageFromAlbum(PictureConfig.MULTIPLE, 3, 1, null, 4);
            }
        });
        noBlogView = (LinearLayout) findViewById(R.id.noblog_view);
        // The stores are scoped by the logged-in user's id, not by profileUserId, so a visitor
        // reads their own drafts; loadUnpublishedBlogs avoids showing them by checking the profile
        // owner first.
        currentUserId = SharePreferenceHelp.getInstance(ApplicationBase.instance)
                .getStringValue("userid"); // 获取当前用户ID
        blogTaskStore = LocalBlogStore.getInstance(currentUserId);
        imageTaskStore = DraftBlogStore.getInstance(currentUserId);

        // 返回按钮
        findViewById(R.id.rl_leftButton).setOnClickListener(notificationClickListener);
        // 动态列表
        blogListView = (ListView) findViewById(R.id.plv_blog_list);
        refreshLayout = findViewById(R.id.smartRefreshLayout);

        // header
        headerView = View.inflate(this, R.layout.blog_layout_top, null);

        // Own profile uses adapter mode 1 and an empty title; other profiles use mode 2, show the
        // owner's name and hide the publish button.
        if (CommonHelper.isUserIdEqualM(profileUserId)) {
            commonTitleView.getIv_right().setVisibility(View.VISIBLE);
            commonTitleView.getIv_right()
                    .setImageResource(R.drawable.ms_top_release_selector);
            commonTitleView.getTv_title().setText("");
            blogAdapter = new BlogVideoPlayerHolder(this,
                    blogList, blogActionListener, 1);
            headerView.setVisibility(View.VISIBLE);
        } else {
            TextView tv_title = commonTitleView.getTv_title();
            CommonHelper.setTextFromString(new StringBuilder(),
                    profileUserName, tv_title);
            commonTitleView.getIv_right().setVisibility(View.GONE);
            blogAdapter = new BlogVideoPlayerHolder(this,
                    blogList, blogActionListener, 2);
        }
        blogListView.setAdapter(blogAdapter);
        // A row tap is forwarded to the row view's own click handling, so the adapter's row
        // listeners decide what happens.
        blogListView.setOnItemClickListener((parent, view, position,
                                             id) -> view.performClick());
        // 设置监听器
        refreshListener = this;
        // ScrollLoadListener is given this activity as its LoadingStateListener, so loading more
        // pages ends in onLoadMore below.
        scrollListener = new ScrollLoadListener(refreshListener, pageSize);
        blogListView.setOnScrollListener(scrollListener);
        // The refresh callback resets paging to the start: loadedCount 0 gives a new timestamp in
        // requestBlogList, and onResult then rebuilds the list from the pending posts and page
        // one.
        refreshLayout.a((RefreshLayout refreshLayout) -> {
            loadedCount = 0;
            lastBlogCursor = "0";
            requestBlogList();
        });

        blogListView.setCacheColorHint(0);
        blogListView.setDivider(null);

        // 完成动态评论回复UI
        commentTotalLayout = (RelativeLayout) findViewById(R.id.layout_comment_total);
        dynamicEditLayout = (LinearLayout) findViewById(R.id.layout_dynamic_edit);
        dynamicEdit = (EditText) findViewById(R.id.edit_dynamic);
        dynamicSendButton = (Button) findViewById(R.id.tv_dynamic);
        dynamicInputView = new DynamicInputHelper(this, dynamicEditLayout,
                dynamicEdit, dynamicSendButton);
        dynamicInputView.attachList(blogListView);
        // On every layout pass this copies the visible window area (which shrinks when the soft
        // keyboard opens) into dynamicInputView.mFrame for the input helper to use.
        blogListView
                .getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        () -> dynamicInputView.mList.getWindowVisibleDisplayFrame(dynamicInputView.mFrame));

        // 获取未发布成功的动态。
        loadUnpublishedBlogs();

        // Cached posts are appended after the pending ones; the spinner is shown only if neither
        // source produced a row, and onResult hides it.
        loadCachedBlogs();
        if (blogList == null || blogList.size() <= 0) {
            showLoading(0);
        }

        if (recorder == null) {
            recorder = new AudioPlayer();
        }
        recorder.listener = recorderListener;

        // 消息及动态相关广播
        receiver = new BlogActionReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.ACTION_DYNAMIC_NUMS);
        filter.addAction(BroadcastActions.ACTION_BLOG_DETAIL_UPDATE);
        filter.addAction(BroadcastActions.ACTION_REFRESH_LIST);
        filter.addAction(BroadcastActions.ACTION_SHARE_BLOG);
        filter.addAction(BroadcastActions.ACTION_BLOG_TASK_NEW);
        filter.addAction(BroadcastActions.ACTION_BLOG_TASK_FINISHED);
        filter.addAction(BroadcastActions.ACTION_BLOG_TASK_FAILED);
        filter.addAction(BroadcastActions.ACTION_COUNTER_UPDATE);
        filter.addAction(BroadcastActions.ACTION_RELOAD_LIST);
        filter.addAction(BroadcastActions.ACTION_BLOG_TASK_DELETED);
        filter.addAction(BroadcastActions.ACTION_RELOAD_BLOGS);
        filter.addAction(BroadcastActions.ACTION_PUBLIC_PUBLISHED);
        filter.addAction(BroadcastActions.ACTION_REFRESH_ADAPTER);
        registerReceiver(receiver, filter);

        // 从服务器下载最新动态
        requestBlogList();

        // The header was inflated earlier even when it is never added to the list, so these views
        // exist and updateCounters can run without null checks on any profile.
        praiseEntry = (RelativeLayout) headerView.findViewById(R.id.more_praise);
        praiseRedDot = (TextView) headerView.findViewById(R.id.tv_praise_red);
        praiseCountText = (TextView) headerView.findViewById(R.id.tv_praise_count);
        commentEntry = (RelativeLayout) headerView.findViewById(R.id.rl_more_comment);
        commentRedDot = (TextView) headerView.findViewById(R.id.tv_comment_red);
        commentCountText = (TextView) headerView.findViewById(R.id.tv_comment_count);
        atMeEntry = (RelativeLayout) headerView.findViewById(R.id.rl_more_at_me);
        atMeRedDot = (TextView) headerView.findViewById(R.id.tv_at_me_red);
        atMeCountText = (TextView) headerView.findViewById(R.id.tv_at_me_count);

        praiseEntry.setOnClickListener(notificationClickListener);
        commentEntry.setOnClickListener(notificationClickListener);
        atMeEntry.setOnClickListener(notificationClickListener);

        // SP中缓存
        atMeNewCount = AppHelper.getStringPref("myuserinfo_atmenew" + profileUserId, atMeNewCount);
        atMeCount = AppHelper.getStringPref("myuserinfo_atmecount" + profileUserId, atMeCount);
        commentNewCount = AppHelper.getStringPref("myuserinfo_commentnew" + profileUserId, commentNewCount);
        commentTotal = AppHelper.getStringPref("myuserinfo_commentcount" + profileUserId, commentTotal);
        praiseNewCount = AppHelper.getStringPref("myuserinfo_priasesnew" + profileUserId, praiseNewCount);
        praiseCount = AppHelper.getStringPref("myuserinfo_priasescount" + profileUserId, praiseCount);

        // 刷新新消息数目的圆点和总数目
        uiHandler.sendEmptyMessage(1);
        uiHandler.sendEmptyMessage(1);

        if(profileUserId!=null&&profileUserId!=""&&CommonHelper.isUserIdEqual(profileUserId)){
            // Detaching the header from any earlier parent first lets addHeaderView attach it
            // without a view already having a parent.
            if(headerView.getParent()!=null){
                ((ViewGroup) headerView.getParent()).removeView(headerView);
            }
            blogListView.addHeaderView(headerView);
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown order: adapter playback released, receiver removed, the two pending HTTP calls
        // cancelled, then audio stopped and the static player and instance references cleared.
        super.onDestroy();
        if (blogAdapter != null) {
            blogAdapter.release();
        }
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        receiver = null;

        if (uploadRequest != null) {
            uploadRequest.cancel();
            uploadRequest = null;
        }
        if (blogDetailRequest != null) {
            blogDetailRequest.cancel();
            blogDetailRequest = null;
        }

        // Clearing "share_blogid" drops the blog id saved by a finished upload, so a later share
        // broadcast cannot refer to this screen's post.
        AppHelper.saveStringPref("share_blogid", "");
        stopPlayback();
        if (recorder != null) {
            recorder = null;
        }

        SoundPlayer.getInstance().stop();
        SoundPlayer.getInstance().setCallback(null);
        resetRecordingState();
        BlogVideoPlayerHolder.sharedPlayer = null;
        instance = null;
        // Posts the same "EVENT_CODE_0010" event as the delete reply in onResult, so listeners
        // also hear about it when this screen closes.
        CommonHelper.postEvent("EVENT_CODE_0010", EventBusHelper.getInstance());
    }

    @Override
    public void onPause() {
        super.onPause();
        if (blogAdapter != null) {
            blogAdapter.pause();
        }
    }

    @Override
    protected void onResume() {
        // The 1001 request code sends the reply to the counter branch of onResult, which also
        // clears the guard flag.
        if(!visitorCountRequested){
            new VisitorNumTask(this, 1001).start(new String[]{""});
            visitorCountRequested = true;
        }
        super.onResume();
    }

    @Override
    public void onWbShareSuccess() {
        // A successful Weibo share is reported under "sina_weibo" and then this screen closes;
        // cancel and failure leave the screen open.
        ShareUtils.reportShareComplete("sina_weibo", "");
        this.finish();
    }

    @Override
    public void onWbShareCancel() {

    }

    @Override
    public void onWbShareFail() {

    }

    /**
     * 构造分享的图片
     */
    public ImageObject buildShareImage() {
        // Downloads the share image with URL.openStream on the calling thread, so it must run off
        // the main thread, as shareToWeibo does. A failed download falls back to the app icon, a
        // null bitmap leaves the image object empty, and the outer catch swallows anything else,
        // including a null shareEntity.
        ImageObject imageObject = new ImageObject();
        try {
            if (StringUtils.isNotEmpty(shareEntity.getImgurl())) {
                Bitmap bmp = null;
                try {
                    final URL url = new URL(shareEntity.getImgurl());
                    bmp = BitmapFactory.decodeStream(url.openStream());
                } catch (Exception e) {
                    bmp = BitmapFactory.decodeResource(ApplicationBase.instance.getResources(), R.drawable.obdario_icon);
                }
                if (bmp != null) {
                    imageObject.setImageObject(bmp);
                }
            } else {
                Bitmap bmp = BitmapFactory.decodeResource(ApplicationBase.instance.getResources(), R.drawable.obdario_icon);
                if (bmp != null) {
                    imageObject.setImageObject(bmp);
                }
            }
        } catch (Exception e) {

        }
        return imageObject;
    }

    private void dispatchShare() {
        AppLogs.log("====m_share_type===="+shareType);
        // Handles one channel per call, checked in the order "1", "2", "3", and removes that digit
        // from shareType. Example: "13" shares through the "1" branch and leaves "3"; the next
        // ACTION_SHARE_BLOG goes to Weibo and leaves "". With no share type or entity, the saved
        // share blog id is cleared instead.
        if (StringUtils.isNotEmpty(shareType) && shareEntity != null) {
            if (shareEntity != null) {
                if (shareType.indexOf("1") > -1) {// 分享到微信
                    shareType = shareType.replace("1", "");
                    // Empty body and title fall back to an empty string and a fixed title; the URL
                    // is string-concatenated, so a null URL is sent as the text "null".
                    ShareUtils.shareWebpageToWxByVersion(
                            MyBlogActivity.this,
                            shareEntity.getImgurl(),
                            shareEntity.getUrl() + "",
                            StringUtils.isEmpty(shareEntity.getBody()) ? "" : shareEntity.getBody(),
                            StringUtils.isEmpty(shareEntity.getBody()) ? "" : shareEntity.getBody(),
                            StringUtils.isEmpty(shareEntity.getTitle()) ? "如此之快你敢试吗？" : shareEntity.getTitle(),
                            StringUtils.isEmpty(shareEntity.getTitle()) ? "如此之快你敢试吗？" : shareEntity.getTitle(),
                            StringUtils.isEmpty(shareEntity.getAppid()) ? "" : shareEntity.getAppid());
                } else if (shareType.indexOf("2") > -1) {// 分享到空间
                    shareType = shareType.replace("2", "");
                    // The "2" digit is removed even when the URL is empty and nothing is shared.
                    if (!StringUtils.isEmpty(shareEntity.getUrl())) {
                        ShareUtils.shareToQzone2(MyBlogActivity.this,
                                shareEntity.getUrl() + "&type=" + "qzone",
                                shareEntity.getImgurl(),
                                shareEntity.getBody(), shareEntity.getTitle());
                    }
                } else if (shareType.indexOf("3") > -1) {// 分享到微博
                    shareType = shareType.replace("3", "");
                    shareToWeiboDirect();
                }
            }
        } else {
            AppHelper.saveStringPref("share_blogid", "");
        }
    }

    final void requestBlogList() {
        // The timestamp is refreshed only for page one. Example: the first call with loadedCount 0
        // stamps the current second; after an 8-item reply loadedCount is 8 and the next call
        // reuses that stamp with offset "8". The task runs on the shared pool, and onResult's
        // blogListRequestCode branch parses its reply.
        if (loadedCount == 0) {
            requestTimestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        }
        BlogListTask task = new BlogListTask(this);
        task.executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR,
                (Object[]) new String[]{profileUserId,
                listCursor, lastBlogCursor, String.valueOf(loadedCount),
                String.valueOf(pageSize), requestTimestamp});
    }

    private void loadCachedBlogs() {
        // Reads the cached JSON list for profileUserId from the preference bean. The local
        // variable named blogList shadows the field, hence the explicit this.blogList below. Rows
        // are appended, never replaced, so callers that want a fresh list clear it first, as the
        // ACTION_PUBLIC_PUBLISHED branch does.
        if (!TextUtils.isEmpty(profileUserId)) {
            String blogList = CommonHelper
                    .getUserBeanFromPrefs(ApplicationBase.instance, "userid")
                    .getValue(profileUserId);
            if (!TextUtils.isEmpty(blogList)) {
                List<BlogEntity> datas = blogJsonParser.parseBlogList(blogList);
                if (datas != null && datas.size() > 0) {
                    this.blogList.addAll(datas);
                }
            }
        }
        // Runs even when nothing was cached, so the empty-state view and adapter are updated in
        // every case.
        refreshListView();
    }

    private void addUploadingBlog(String taskId) {
        // Builds a placeholder row for a just-started upload from its draft tasks, filling author
        // fields from the logged-in user and zero counts. Unlike loadUnpublishedBlogs it turns
        // every task into a picture, whatever its file type; if there are no tasks, no row is
        // added.
        List<TaskEntity> tasks = imageTaskStore
                .loadTasks(taskId);
        if (tasks != null && tasks.size() > 0) {
            BlogEntity entity = new BlogEntity();
            for (int i = 0; i < tasks.size(); i++) {
                TaskEntity taskEntity = tasks.get(i);
                if (taskEntity.getIsFirstBlog() == 1) {
                    BlogImageEntity blogimgentity = new BlogImageEntity("",
                            taskEntity.getLocalPath(), taskEntity.getLocalPath());
                    entity.getPictures().add(0, blogimgentity);
                } else {
                    BlogImageEntity blogimgentity = new BlogImageEntity("",
                            taskEntity.getLocalPath(), taskEntity.getLocalPath());
                    entity.getPictures().add(blogimgentity);
                }
            }
            // The task id is stored as the row's id. In this class status 0 is treated as
            // published, 1 is set when an upload starts or restarts, and 2 marks a failed upload.
            entity.setId(taskId);
            entity.setIsUploadSuccess(1);
            entity.setUserid(ApplicationBase.getUserInfo().getUserid());
            entity.setAge(ApplicationBase.getUserInfo().getAge());
            entity.setAvatar(ApplicationBase.getUserInfo().getAvatar());
            entity.setNickname(ApplicationBase.getUserInfo().getNickname());
            entity.setAvatar_verify(ApplicationBase.getUserInfo().
                    getAvatar_verify());
            entity.setGender(ApplicationBase.getUserInfo().getGender());
            entity.setGifts("0");
            entity.setComments("0");
            entity.setHot("0");
            entity.setMember_list(null);
            if (blogList != null) {
                blogList.add(0, entity);
            }
        }
    }

    public void stopPlayback() {
        // Does nothing when the recorder is gone; otherwise it stops it, marks it paused and stops
        // the shared SoundPlayer, matching what recorderListener does on events -1 and 2.
        if (recorder != null) {
            recorder.stop();
            recorder.setPaused(true);
            SoundPlayer.getInstance().stop();
            resetRecordingState();
        }
    }

    private TipsToast tipsDialog;

    /** The tip shown after a failed comment reply (made on first use when create is true). */
    TipsToast getTipsDialog(boolean create) {
        // With create set to false the result can be null, so callers must check it.
        if (tipsDialog == null && create) {
            tipsDialog = new TipsToast(this);
        }
        return tipsDialog;
    }

    public int getTopInset() {
        return listTopInset;
    }

    public int getBottomInset() {
        return listBottomInset;
    }

    public int getStatusBarHeight() {
        // Looks up the system dimension "status_bar_height"; if the platform has no such resource,
        // the result stays 0.
        int result = 0;
        int resourceId = getResources()
                .getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 分享到新浪微博
     */
    public void shareToWeibo() {
        // 开启新线程分享信息
        if (shareEntity != null && weiboShareHandler != null) {
            try {
                new Thread() {
                    @Override
                    public void run() {
                        WeiboMultiMessage mMulti = new WeiboMultiMessage();// 初始化微博的分享消息
                        mMulti.textObject = BlogShareView
                                .createTextObject(StringUtils.isEmpty(shareEntity.getBody()) ? "[花心][花心]快快快~从未见过的即时语音社交APP-声趣，点击传送门，感受不一样的超快感[阴险]>>" : shareEntity.getBody() + shareEntity.getUrl() + "&type=" + "sina_weibo");
                        shareEntity.getImgurl();
                        ImageObject imageObject = buildShareImage();
                        mMulti.imageObject = imageObject;
                        weiboShareHandler.shareMessage(
                                mMulti, false);
                    }
                }.start();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 分享到新浪微博
     */
    public void shareToWeiboDirect() {
        // Delegates unchanged to shareToWeibo; dispatchShare calls this name.
        shareToWeibo();
    }

    private void showLoading(int isShow) {
        // 0 shows the overlay, finds the views on first use and restarts the spin animation; any
        // other value hides it, and does nothing if the overlay was never shown.
        if (isShow == 0) {
            if (loadingLayout == null) {
                loadingLayout = (LinearLayout) findViewById(R.id.layout_loading);
            }
            loadingLayout.setVisibility(View.VISIBLE);
            if (loadingIcon == null) {
                loadingIcon = (ImageView) findViewById(R.id.control_progress_dialog_icon);
            }
            Animation animation = AnimationUtils
                    .loadAnimation(this, R.anim.wait_animation);
            loadingIcon.startAnimation(animation);
        } else {
            if (loadingLayout != null) {
                loadingLayout.setVisibility(View.GONE);
                if (loadingIcon != null) {
                    loadingIcon.clearAnimation();
                }
            }
        }
    }

    private void uploadPendingBlog(int curIndex) {
        AppLogs.log(5, "Alex", "upload==" + curIndex);
        LogUtils.log(0, "MyBlogActivity", "", "upload" + curIndex);
        // Returns at once when the screen came from Dynamic_PublicActivity (or after
        // ACTION_PUBLIC_PUBLISHED set fromActivity), so pending posts are not marked or re-sent
        // here.
        if (Dynamic_PublicActivity.class.getName().equals(fromActivity)) {
            return;
        }
        if (pendingBlogList.size() <= curIndex) {
            return;
        }

        // The local variable shadows the pendingBlog field used for praise. A video post is marked
        // failed (2) when no uploads are running and the chain moves to the next index; with
        // uploads running the chain stops. A non-video post is marked 1, a restart broadcast with
        // event_tag 9 is sent, and the chain stops. Example: [video, image] with no active uploads
        // marks the video 2 and starts the image; [image, video] handles only the image.
        BlogEntity pendingBlog = pendingBlogList.get(curIndex);
        if (!TextUtils.isEmpty(pendingBlog.getVideo_url())) {
            if (UploadTaskManager.uploadCount <= 0) {
                pendingBlog.setIsUploadSuccess(2);
                blogTaskStore.updateBlogStatus(pendingBlog.getLocalid(), pendingBlog.getIsUploadSuccess());
                uploadPendingBlog(curIndex + 1);
            }
        } else {
            pendingBlog.setIsUploadSuccess(1);
            blogTaskStore.updateBlogStatus(pendingBlog.getLocalid(),
                    pendingBlog.getIsUploadSuccess());

            // 发送广播通知，修改上传状态
            Intent intent = new Intent(BroadcastActions.ACTION_BLOG_UPLOAD);
            intent.putExtra("event_tag", 9);
            intent.putExtra("blogTaskId", "" + pendingBlog.getLocalid());
            ApplicationBase.instance.sendBroadcast(intent);
        }
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        // Also pushes the flag into scrollListener when it exists; before onCreate creates the
        // listener, only the field changes.
        this.loadMoreEnabled = loadMoreEnabled;
        if (scrollListener != null) {
            scrollListener.setLoadMoreEnabled(this.loadMoreEnabled);
        }
    }

    public void publishBlog(String localFilePath) {
        // Only reached from message 2023 with a local file path. It starts the recorder on that
        // path and installs a SoundPlayer callback: on start the recording UI is set to false, and
        // on stop it is set to true only when AudioManager2 reports itself inactive. It then plays
        // the sound, refreshes the record state and shows the record dialog.
        if (recorder == null) {
            return;
        }

        recorder.setPaused(true);
        recorder.listener = recorderListener;
        recorder.startRecording(localFilePath);
        SoundPlayer.getInstance().setCallback(
                new SoundPlayer.PlaybackCallback() {

                    @Override
                    public void onPlaybackStart() {
                        setRecordingUi(false);
                    }

                    @Override
                    public void onPlaybackStop() {
                        if (!AudioManager2.getInstance().isActive()) {
                            setRecordingUi(true);
                        } else {
                            setRecordingUi(false);
                        }
                    }
                });
        setRecordingUi(false);
        SoundPlayer.getInstance().play();
        refreshRecordState();
        showRecordDialog();
    }

    /**
     * 删除动态确认对话框
     */
    private void showDeleteDialog(BlogEntity blog) {
        CommonDialog dialog = new CommonDialog(this);
        dialog.setTitle("");
        dialog.setContent("");
        dialog.setCancelable(true);
        dialog.setButtonText("", "", null);
        dialog.setDialogType(DialogEnum.DialogType.ok_cancel, new CommonDialog.OnDialogEventListener() {
            @Override
            public void EventActivated(DialogEnum.DialogPick pick, CommonDialog commonDialog,
                                       Object reason, Object result) {
                // On OK, a published post (status 0) is deleted on the server through
                // BlogDeleteTask; any other status, or a null post, goes to local deletion by
                // local id.
                if (DialogEnum.DialogPick.ok.equals(pick)) {
                    BlogCommonEntity entity = blog;
                    if (entity != null && entity.getIsUploadSuccess() == 0) {
                        // 已发布的动态请求服务器删除
                        deleteBlogRequest(blog.getId());
                    } else {
                        deleteBlog(blog.getLocalid());
                    }
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onLoadMore() {
        // Turns loading on and asks for the next page at offset loadedCount; onResult turns the
        // listener's flag off again once the reply is handled.
        LogUtils.log("MyBlogActivity", "");
        setLoadMoreEnabled(true);
        requestBlogList();
    }

    /**
     * 同步最新上传成功的动态到本地
     */
    private void syncUploadedBlog() {
        // Loads one post from the store; if a row in blogList has the same local id, that row is
        // marked 1, the status is saved and a restart broadcast with event_tag 9 is sent. It stops
        // at the first match, and a post with an empty local id is ignored.
        if (blogTaskStore == null) {
            return;
        }
        BlogEntity entity = blogTaskStore.loadBlog();
        if (entity == null || TextUtils.isEmpty(entity.getLocalid())) {
            return;
        }

        for (int i = 0; i < blogList.size(); i++) {
            BlogEntity data = blogList.get(i);
            if (entity.getLocalid().equals(data.getLocalid())) {
                data.setIsUploadSuccess(1);
                blogTaskStore.updateBlogStatus(data.getLocalid(),
                        data.getIsUploadSuccess());

                // 发送广播通知，修改上传状态
                Intent intent = new Intent(BroadcastActions.ACTION_BLOG_UPLOAD);
                intent.putExtra("event_tag", 9);
                intent.putExtra("blogTaskId", "" + data.getLocalid());
                ApplicationBase.instance.sendBroadcast(intent);
                return;
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The adapter learns every state change; when scrolling settles,
        // CommonUtils.playVisibleVideos starts the videos of rows now on screen.
        blogAdapter.onScrollState(scrollState);
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                CommonUtils.playVisibleVideos(blogListView, blogAdapter, blogList);
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                AppLogs.log(5, "MyBlogActivity", "SCROLL_STATE_TOUCH_SCROLL........");
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                AppLogs.log(5, "MyBlogActivity", "SCROLL_STATE_FLING........");
                break;
        }
    }

    private void sendDynamicBroadcast(int type) {
        // Sent through the application context, so every receiver registered for
        // ACTION_COUNTER_UPDATE gets it, this activity's own receiver included.
        Intent intent = new Intent(BroadcastActions.ACTION_COUNTER_UPDATE);
        intent.putExtra("index", type);
        ApplicationBase.instance.sendBroadcast(intent);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The first visible index is shifted back by one before it is passed on. Example: first
        // visible 1 with 4 visible rows gives a range starting at 0 with 4 rows.
        CommonUtils.setAdapterRange(blogAdapter, firstVisibleItem - 1, visibleItemCount);
    }

    private String incrementCount(String count) {
        // Null or empty input gives "0", not "1"; otherwise the parsed value plus one. Example:
        // "5" becomes "6".
        String result = "0";
        if (!StringUtils.isEmpty(count)) {
            int n = StringUtils.toInt(count) + 1;
            result = String.valueOf(n);
        }
        return result;
    }

    public void playBlogMedia(BlogEntity playEntity, Handler playHandler, int mPosition) {
        // A non-empty video URL marks the post as video: a cached local file is opened if one
        // exists, otherwise the remote URL, with the first picture's large image as cover. Audio
        // with a local file goes to playHandler as message 2023 (arg1 = 0, arg2 = 2); without one,
        // the sound URL is downloaded into FileUtil.audioDir and BlogFileDownloadCallback receives
        // the result.
        int downloadType = 0;
        if (playEntity != null && StringUtils.isNotEmpty(playEntity.getVideo_url())) {
            downloadType = 1;
        }
        if (downloadType == 1) {// 视频
            String playPath = AppHelper
                    .getDynamicVideoPath(playEntity.getId());
            if (StringUtils.isNotEmpty(playPath)) {// 本地有此视频
                MiscUtils.openVideoPlayerAt(this, playPath, playEntity.getId(), 1, playEntity.getPictures().get(0).getLarge());
            } else {
                MiscUtils.openVideoPlayerAt(this, playEntity.getVideo_url(), playEntity.getId(), 1, playEntity.getPictures().get(0).getLarge());

            }
        } else {
            String playPath = AppHelper
                    .getDynamicAudioPath(playEntity.getId());
            AppLogs.log("===playPath===" + playPath);
            if (!StringUtils.isEmpty(playPath)) {
                Message msg = Message.obtain();
                msg.what = 2023;
                msg.obj = playPath;
                msg.arg1 = downloadType;
                msg.arg2 = 2;
                playHandler.sendMessage(msg);
            } else {
                if (downloadType == 1) {
                    if (!StringUtils.isEmpty(playEntity.getVideo_url())) {
                        blogAdapter.clickIndex = mPosition;
                        String fileName = MediaManager
                                .getFileName(playEntity.getVideo_url());
                        String path = FileUtil.videoDir + "/" + fileName;
                        String id = playEntity.getId();
                        DownloadTask task = new DownloadTask(
                                playEntity.getVideo_url(), uiHandler);
                        task.setUrl(playEntity.getVideo_url());
                        task.setSavePath(path);
                        task.setDownloadType(downloadType);
                        task.start();

                    }
                } else {
                    if (!StringUtils.isEmpty(playEntity.getSound())) {
                        String fileName = MediaManager.getFileName(playEntity.getSound());
                        String savePath = FileUtil.audioDir + "/" + fileName;

                        RequestParams params = new RequestParams(playEntity.getSound());
                        HttpClient.setupParams(params);
                        params.setSaveFilePath(savePath);
                        x.http().get(params, new BlogFileDownloadCallback(MyBlogActivity.this, downloadType, playEntity));
                    }
                }
            }
        }
    }

    /**
     * 删除指定动态下的一条评论
     *
     * @param blogId
     * @param commentId
     */
    public void removeComment(String blogId, String commentId) {
        // Works on the first post whose id matches: the first comment with commentId is removed,
        // and the count is decremented even when no comment matched. commentId must not be null.
        // Example: comments "3" becomes "2".
        for (int i = 0; i < blogList.size(); i++) {
            BlogEntity entity = blogList.get(i);
            if (entity == null) {
                continue;
            }

            if (entity.getId() != null && entity.getId().equals(blogId)) {
                List<CommentsInfo> commentList = entity.getComment_list();
                if (commentList != null && commentList.size() > 0) {
                    for (int j = 0; j < commentList.size(); j++) {
                        CommentsInfo comment = commentList.get(j);
                        if (commentId.equals(comment.id)) {
                            blogList.get(i).getComment_list().remove(j);
                            break;
                        }
                    }
                }

                changeCommentCount(entity, false);
                refreshListView();
                break;
            }
        }
    }


    private void deleteBlog(String blogID) {
        AppLogs.log("===deleteBlog===="+"blogID====="+blogID);
        // A blank id stops the whole deletion. Both stores delete by the given id, but the two
        // in-memory lists remove the selectedBlog object, so action 104 must have set it first.
        if (StringUtils.isBlank(blogID)) {
            return;
        }
        if (blogTaskStore != null) {
            boolean del1=  blogTaskStore.delete(blogID);
            AppLogs.log("===deleteBlog===="+"del1====="+del1);
        }
        if (imageTaskStore != null) {
           boolean del2= imageTaskStore.delete(blogID); //删除照片
            AppLogs.log("===deleteBlog===="+"del2====="+del2);
        }
        if (blogList != null) {
            boolean del3= blogList.remove(selectedBlog);
            AppLogs.log("===deleteBlog===="+"del3====="+del3);
        }
        if (pendingBlogList != null) {
            boolean del4= pendingBlogList.remove(selectedBlog); //删除发送失败的缓存
            AppLogs.log("===deleteBlog===="+"del3====="+del4);
        }
        refreshListView();
    }

    /**
     * 通过Json更新指定位置的动态
     *
     * @param json
     * @param position
     */
    private void updateBlogFromJson(String json, int position) {
        // The whole string is parsed into a BlogEntity and stored at position; position must still
        // be a valid index, or List.set throws.
        if (json != null) {
            Type type = new TypeToken<BlogEntity>() {
            }
                    .getType();
            BlogEntity data = JsonUtils.JsonUtil.fromJson(json, type);
            if (data != null) {
                // 通知UI更新
                blogList.set(position, data);
                refreshListView();
            }
        }
    }

    private void deleteBlogRequest(String blogId) {
        // The server reply arrives in onResult under requestCode 1, which removes selectedBlog
        // from the list.
        BlogDeleteTask task = new BlogDeleteTask(this);
        task.start(new String[]{blogId});
    }

    /**
     * 更新新消息计数(评论、点赞、@)，设置圆点及总数目
     *
     * @param argType 1--全部更新，2--更新点赞，3--更新评论，4--更新@
     */
    private void updateCounters(int argType) {
        // A count is shown only when it is non-empty and not "0"; setBadge caps the text, so "120"
        // appears as "99+". The text must be numeric, because Integer.parseInt throws otherwise.
        // Totals show their value, or "0" when empty.
        if (argType == 1 || argType == 2) {// 更新点赞红点
            if (!StringUtils.isEmpty(praiseNewCount)
                    && !"0".equals(praiseNewCount)) {
                int newCount = Integer.parseInt(praiseNewCount);
                setBadge(praiseRedDot, true, newCount);
            } else {
                praiseRedDot.setVisibility(View.GONE);
            }

            if (!StringUtils.isEmpty(praiseCount)
                    && !"0".equals(praiseCount)) {
                praiseCountText.setText(praiseCount);
            } else {
                praiseCountText.setText("0");
            }
        }
        if (argType == 1 || argType == 3) {// 更新评论红点
            if (!StringUtils.isEmpty(commentNewCount)
                    && !"0".equals(commentNewCount)) {
                int newCount = Integer.parseInt(commentNewCount);
                setBadge(commentRedDot, true, newCount);
            } else {
                commentRedDot.setVisibility(View.GONE);
            }

            if (!StringUtils.isEmpty(commentTotal)
                    && !"0".equals(commentTotal)) {
                commentCountText.setText(commentTotal);
            } else {
                commentCountText.setText("0");
            }
        }
        if (argType == 1 || argType == 4) {// 更新@的红点
            if (!StringUtils.isEmpty(atMeNewCount)
                    && !"0".equals(atMeNewCount)) {
                int newCount = Integer.parseInt(atMeNewCount);
                setBadge(atMeRedDot, true, newCount);
            } else {
                atMeRedDot.setVisibility(View.GONE);
            }

            if (!StringUtils.isEmpty(atMeCount)
                    && !"0".equals(atMeCount)) {
                atMeCountText.setText(atMeCount);
            } else {
                atMeCountText.setText("0");
            }
        }
    }

    /**
     * 点赞
     *
     * @param imageView
     */
    private void praiseBlog(BlogEntity entity, int position,
                            ImageView imageView) {
        // Posts the blog id for a praise. Any parsed JSON reply replays the animation on the
        // tapped icon; errno 0 raises the header total and the row's count, while any other errno
        // sends message 2 with the server's content text. A null, empty or unparsable reply does
        // nothing, and network errors go to HttpClient.handleError.
        if (entity == null || TextUtils.isEmpty(entity.getId())) {
            return;
        }

        String url = CommonHelper
                .appendPrefixString(
                        CommonHelper
                                .newBuilderFrom(
                                        "https://blognew.")
                        , "/blog_praises.php");
        RequestParams params = new RequestParams(url);
        HttpClient.setupParams(params);
        params.addBodyParameter("blog_id", entity.getId());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (StringUtils.isNotEmpty(result)) {
                    JSONObject json = AppHelper.parseJsonObject(result, false);
                    if (json != null) {
                        int errno = json.optInt("errno");

                        if (imageView != null) {
                            imageView.clearAnimation();
                            // 点赞动画
                            playAnimation(imageView);
                        }

                        if (errno == 0) {// 点赞成功
                            praiseCount = incrementCount(praiseCount);
                            praiseCountText.setText(praiseCount);
                            // 更新点赞的UI
                            increasePraiseCount(entity, position);
                        } else {// 点赞异常
                            Message msg = new Message();
                            msg.what = 2;
                            msg.obj = json.optString("content");
                            uiHandler.sendMessage(msg);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                HttpClient.handleError(throwable);
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 增加点赞数目并更新UI
     *
     * @param entity
     * @param position
     */
    private void increasePraiseCount(BlogEntity entity, int position) {
        // The entity's praise count is parsed and raised by one and its is_praise flag set to "1";
        // writing it back at position means position must match the row index given by the
        // adapter.
        if (entity != null) {
            int praiseHuman = StringUtils.toInt(entity.getPraises());
            praiseHuman++;
            entity.setIs_praise("1");
            entity.setPraises(String.valueOf(praiseHuman));
            if (blogList != null) {
                blogList.set(position, entity);
            }
            refreshListView();
        }
    }

    /**
     * 点赞动画
     *
     * @param view
     */
    private void playAnimation(ImageView view) {
        // Animation failures are only logged, so praise handling goes on even if the animation
        // resource cannot be applied.
        if (view == null) {
            return;
        }
        try {
            // 动画
            Animation animation = DensityUtil.loadAnimation(this, view,
                    R.anim.gift_dialog_show);
            if (animation != null) {
                animation.start();
            }
        } catch (Exception e) {
            AppLogs.log(e);
        }
    }

    /**
     * 发表评论
     *
     * @param entity
     * @param position
     * @param type
     */
    private void postBlogComment(BlogEntity entity, int position, int type, UserInfo comment_user, UserInfo repUser) {
        String commentText = null;
        // Nothing is sent when the input is empty. replyto_userid carries the replied user only
        // for type 1 with a non-null repUser, otherwise an empty string; the stored handle lets
        // onDestroy cancel the post, and BlogCommentCallback handles the reply.
        if (dynamicInputView != null) {
            commentText = dynamicInputView.getInputText();
        }

        if (StringUtils.isNotEmpty(commentText)) {
            String url = CommonHelper
                    .appendPrefixString(
                            CommonHelper.newBuilderFrom("https://blognew."), "/comment_publish.php");
            RequestParams params = new RequestParams(url);
            HttpClient.setupParams(params);
            params.addBodyParameter("blog_id", entity.getId());
            params.addBodyParameter("content", commentText);
            String replyToUserId = "";
            if (type == 1 && repUser != null) {// 回复别人的评论
                replyToUserId = repUser.getUserid();
            }
            params.addBodyParameter("replyto_userid", replyToUserId);
            uploadRequest = x.http().post(params, new BlogCommentCallback(this, entity,
                    position, type, comment_user, repUser));
        }
    }

    @Override
    public void onResult(int requestCode, Map<String, Object> data) {
        // 加载动态相关
        if (requestCode == blogListRequestCode) {
            String resultStr = (String) data.get("resultStr");
            showLoading(1);
            if (!StringUtils.isEmpty(resultStr)) {
                List<BlogEntity> listTmp = blogJsonParser
                        .parseBlogList(resultStr);
                if (loadedCount == 0) {
                    blogList.clear();
                    blogList.addAll(pendingBlogList);
                    if (listTmp != null && listTmp.size() > 0) {
                        blogList.addAll(listTmp);
                        loadedCount += pageSize;
                    }
                } else {
                    if (listTmp != null && listTmp.size() > 0) {
                        blogList.addAll(listTmp);
                        loadedCount += pageSize;
                    }
                }
                if (bykvm_19do.bykvm_19do.bykvm_19do.bykvm_19do.bykvm_byte12b.d_2.c(listTmp)) {
                    refreshLayout.i(true);
                } else {
                    refreshLayout.i(false);
                    refreshLayout.h(true);
                }
                refreshListView();
                // loadResult is 2 after a non-empty reply and 1 after an empty one; the refresh
                // and load-more UI is finished either way below.
                PullToRefreshListView.loadResult = 2;
            } else {
                PullToRefreshListView.loadResult = 1;
            }
            refreshLayout.d();
            refreshLayout.b();

            if (scrollListener != null) {
                scrollListener.setLoadMoreEnabled(false);
            }
        } else if (requestCode == 1) {// 删除动态
            // Delete reply: the same selectedBlog object is removed and announced by broadcast and
            // event bus; if it is null, getId throws after the removal and refresh, and the catch
            // only prints it.
            try {
                blogList.remove(selectedBlog);
                refreshListView();
                AppHelper.sendFansFocusBroadcast(3, 2, selectedBlog.getId());//发送删除动态广播

                // 发送动态删除事件
                EventBusHelper.getInstance().sendEvent(
                        new EventMessage<>(
                                "EVENT_CODE_0010"
                        ));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 1001) {
            // Counter reply: errno defaults to -1 when missing. Totals are replaced outright,
            // while unread counts are added to the stored unread values. Example: stored comment
            // unread "2" plus a server "new" of "3" gives "5". A missing "count" key yields "",
            // which updateCounters shows as "0". The guard flag is reset whatever the reply.
            String resultStr = (String) data.get("visitorNum");
            if (!StringUtils.isEmpty(resultStr)) {
                JSONObject json = AppHelper.parseJsonObject(resultStr, false);
                int errno = AppHelper.optIntOrDefault(json, "errno", -1);
                String content = AppHelper.optStringOrNull(json, "data");
                if (errno == 0) {
                    json = AppHelper.parseJsonObject(content, false);
                    String praisesJsonString = AppHelper.optStringOrNull(json, "priases");
                    JSONObject countJson = AppHelper.parseJsonObject(praisesJsonString, false);
                    String countTmp = null;
                    String newCountTmp = null;
                    if (countJson != null){
                        praiseCount = countJson.optString("count");
                        newCountTmp = countJson
                                .optString("new");
                    }

                    String commentJsonString = AppHelper.optStringOrNull(json, "comment");
                    countJson = AppHelper
                            .parseJsonObject(commentJsonString, false);
                    if(countJson != null){
                        commentTotal = countJson.optString("count");
                        countTmp = countJson
                                .optString("new");
                    }
                    String atJsonString = AppHelper.optStringOrNull(json, "");
                    countJson = AppHelper.parseJsonObject(atJsonString, false);
                    String newAtTmp = null;
                    if(countJson != null){
                        atMeCount = countJson.optString("count");
                        newAtTmp = countJson.optString("new");
                    }

                    if (StringUtils.isNotEmpty(newCountTmp)) {
                        // The old value is read from preferences, with the field as fallback, so
                        // repeated replies add up across visits.
                        String oldNewPraiseCount = AppHelper.getStringPref(
                                "myuserinfo_priasesnew" + profileUserId,
                                praiseNewCount);
                        int n = StringUtils.toInt(oldNewPraiseCount);
                        int m = StringUtils.toInt(newCountTmp);
                        praiseNewCount = String.valueOf(m + n);
                    }

                    if (StringUtils.isNotEmpty(countTmp)) {
                        String oldCommentCount = AppHelper.getStringPref(
                                "myuserinfo_commentnew" + profileUserId,
                                commentNewCount);
                        int n = StringUtils.toInt(oldCommentCount);
                        int m = StringUtils.toInt(countTmp);
                        commentNewCount = String.valueOf(m + n);
                    }

                    if (StringUtils.isNotEmpty(newAtTmp)) {
                        String oldNewCount = AppHelper.getStringPref("myuserinfo_atmenew"
                                + profileUserId, atMeNewCount);
                        int n = StringUtils.toInt(oldNewCount);
                        int m = StringUtils.toInt(newAtTmp);
                        atMeNewCount = String.valueOf(m + n);
                    }
                    uiHandler.sendEmptyMessage(1);
                    // This class's own receiver gets this broadcast too, but with no event_tag it
                    // matches none of the 1, 2 or 3 branches.
                    sendBroadcast(new Intent(BroadcastActions.ACTION_DYNAMIC_NUMS));

                    // 保存计数
                    saveNewCounters();
                }
            }
            visitorCountRequested = false;
        }
    }

    /**
     * 设置消息通知个数
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setBadge(TextView view, boolean show, int badgeValue) {
        // Hidden when show is false; values above 99 become "99+", anything else is shown as a
        // number. A null view is ignored.
        if (show) {
            if (view != null) {
                view.setVisibility(View.VISIBLE);
                String text;
                if (badgeValue > 99) {
                    text = "99+";
                } else {
                    text = CommonHelper.concatIntC("", badgeValue);
                }
                view.setText(text);
            }
        } else {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }

    public void changeCommentCount(BlogEntity entity, boolean isAdd) {
        // The count is parsed, raised or lowered by one and written back; there is no lower bound,
        // so a parsed 0 lowered becomes -1.
        if (entity != null) {
            String countStr = entity.getComments();
            int count = StringUtils.parseCount(countStr);

            if (isAdd) {
                count++;
            } else {
                count--;
            }
            countStr = String.valueOf(count);
            entity.setComments(countStr);
        }
    }

    /**
     * 添加新评论(是自己的评论)
     *
     * @param position
     * @param isDirectSend      0--直接发表，1--回复别人
     * @param comment_user      评论人
     * @param repUser           被回复人
     * @param repUserCommentId  评论Id
     * @param replyComment_time 评论的时间
     */
    public void addComment(int position, int isDirectSend, UserInfo comment_user, UserInfo repUser, String repUserCommentId, String replyComment_time) {
        // Builds the comment from the current input text: 0 is a direct comment and 1 a reply that
        // also carries the replied user's id and nickname, so comment_user, and for 1 repUser,
        // must be non-null. It is put first in that row's comment list, the comment count is not
        // changed here, and the input box is reset.
        CommentsInfo curComment = null;
        String commentText = "";
        if (dynamicInputView != null) {
            commentText = dynamicInputView.getInputText();
        }
        if (isDirectSend == 0) {//直接发表
            curComment = new CommentsInfo();
            curComment.setContent(commentText);
            curComment.setUserid(comment_user.getUserid());
            curComment.setNickname(comment_user.getNickname());
            curComment.setDateline(replyComment_time);//评论的时间
            curComment.setId(repUserCommentId);
        } else if (isDirectSend == 1) {//回复别人
            curComment = new CommentsInfo();
            curComment.setContent(commentText);
            curComment.setUserid(comment_user.getUserid());
            curComment.setReplyto_userid(repUser.getUserid());
            curComment.setNickname(comment_user.getNickname());
            curComment.setReplyto_nickname(repUser.getNickname());
            curComment.setDateline(replyComment_time);//评论的时间
            curComment.setId(repUserCommentId);
        }

        if (blogList.get(position) != null
                && blogList.get(position).getComment_list() != null) {
            blogList.get(position).getComment_list().add(0, curComment);
        }
        refreshListView();
        if (dynamicInputView != null) {
            dynamicInputView.reset();
        }
    }

    /**
     * 添加评论(从“我的评论”进入是其他人的评论)
     *
     * @param comment
     */
    public void addCommentToBlog(CommentsInfo comment) {
        // For comments made elsewhere: the first post with a matching id gets the comment at the
        // head of its list and one added to its count. That post's comment list must not be null.
        for (int i = 0; i < blogList.size(); i++) {
            BlogEntity entity = blogList.get(i);
            if (entity == null) {
                continue;
            }

            // 更新当前动态评论列表
            if (entity.getId() != null
                    && entity.getId().equals(comment.getBlog_id())) {
                blogList.get(i).getComment_list().add(0, comment);

                changeCommentCount(entity, true);
                refreshListView();
                break;
            }
        }
    }


    /**
     * 通过动态id获取动态详情(用于更新列表项)
     *
     * @param blogId
     * @param position
     */
    private void loadBlogDetail(String blogId, int position) {
        // Cache max age 0 makes xUtils ask the server instead of reusing a cached copy; only errno
        // 0 updates the row, and the handle lets onDestroy cancel the call.
        String detailUrl = CommonHelper
                .appendPrefixString(
                        CommonHelper
                                .newBuilderFrom("https://blognew.")
                        , "/blog_detail.php");
        RequestParams params = new RequestParams(detailUrl);
        HttpClient.setupParams(params);
        params.addBodyParameter("blog_id", blogId);
        params.setCacheMaxAge(0L);
        blogDetailRequest = x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (StringUtils.isNotEmpty(result)) {
                    JSONObject json = AppHelper.parseJsonObject(result, false);
                    if (json != null) {
                        int errno = json.optInt("errno");
                        if (errno == 0) {//获取动态详情成功
                            updateBlogFromJson(result, position);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                HttpClient.handleError(throwable);
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private class BlogActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Read once for all branches; -1 when the sender set no tag, which is the case for
            // this class's own counter and count broadcasts.
            int intExtra = intent.getIntExtra("event_tag", -1);
            if (BroadcastActions.ACTION_DYNAMIC_NUMS.equals(intent.getAction())) {
                if (intExtra == 1) {
                    String dynamic_nums = intent.getStringExtra("dynamic_nums");
                    if (StringUtils.isNotEmpty(dynamic_nums)) {

                    }
                }
                // Tag 2 adds a comment received from another screen, tag 3 removes one; both use
                // the CommentsInfo sent in "blog_info".
                if (intExtra == 2) {
                    CommentsInfo blogInfo = (CommentsInfo) intent.getSerializableExtra("blog_info");
                    if (blogInfo != null) {
                        addCommentToBlog(blogInfo);
                    }
                }
                if (intExtra == 3) {
                    CommentsInfo blogInfo = (CommentsInfo) intent.getSerializableExtra("blog_info");
                    if (blogInfo != null) {
                        removeComment(blogInfo.getBlog_id(), blogInfo.getId());
                    }
                }


            } else if (intent.getAction().equals(BroadcastActions.ACTION_BLOG_DETAIL_UPDATE)) {
                // Reloads the row last praised through action 101; with no praise since the screen
                // opened, nothing happens.
                if (pendingPosition != -1 && pendingBlog != null) {
                    loadBlogDetail(pendingBlog.getId(), pendingPosition);
                }
            } else if (intent.getAction().equals(BroadcastActions.ACTION_BLOG_TASK_NEW)) { //新发布的动态
                String taskId = intent.getStringExtra("blogid");
                AppLogs.log("=====新发布taskId=====" + taskId);
                if (StringUtils.isNotEmpty(taskId)) {
                    // Adds a placeholder row for the new upload task at the top of the list.
                    addUploadingBlog(taskId);
                    refreshListView();
                }
            } else if (intent.getAction().equals(
                    BroadcastActions.ACTION_BLOG_TASK_FAILED)) { //上传失败
                String taskId = intent.getStringExtra("blogid");
                AppLogs.log("===我动态列表==失败taskId=====" + taskId);
                // Finds the row by local id, marks it failed (2), saves that status and redraws;
                // only the first match is changed.
                if (StringUtils.isNotEmpty(taskId) && blogList != null) {
                    for (int i = 0; i < blogList.size(); i++) {
                        BlogEntity blogEntity = blogList.get(i);
                        AppLogs.log("===我动态列表==失败 entity.getLocalid()=====" + blogEntity.getLocalid());
                        if (StringUtils.isNotEmpty(blogEntity.getLocalid())
                                && blogEntity.getLocalid().equals(taskId)) {
                            AppLogs.log(5, "Alex", "我动态列表==失败");
                            blogEntity.setIsUploadSuccess(2);
                            if (blogTaskStore != null) {
                                blogTaskStore.updateBlogStatus(
                                        blogEntity.getLocalid(), blogEntity.getIsUploadSuccess());
                            }
                            blogList.set(i, blogEntity);
                            refreshListView();
                            break;
                        }
                    }
                }
            } else if (intent.getAction().equals(
                    BroadcastActions.ACTION_BLOG_TASK_DELETED)) { //上传任务删除
                // Removes the task from the adapter and the first pending post with the local id
                // in "dynamicType", then reloads page one; lastBlogCursor is not reset here,
                // unlike pull-to-refresh.
                blogAdapter.removeTask(intent.getStringExtra("dynamicType"));

                int removeIndex = -1;
                for (int i = 0; i < pendingBlogList.size(); i++) {
                    if(pendingBlogList.get(i).getLocalid().equals(intent.getStringExtra("dynamicType"))){
                        removeIndex = i;
                        break;
                    }
                }
                if (removeIndex >= 0){
                    pendingBlogList.remove(removeIndex);
                }

                refreshListView();
                // 重新加载数据
                loadedCount = 0;
                requestBlogList();
            } else if (intent.getAction().equals(
                    BroadcastActions.ACTION_BLOG_TASK_FINISHED)) { //上传成功 刷新列表
                String taskId = intent.getStringExtra("taskId");
                AppLogs.log("" + taskId);
                // Replaces the uploading row that has this local id with the entity sent by the
                // uploader, drops it from the pending list, then keeps its share data so a later
                // ACTION_SHARE_BLOG can share it. The "blogEntity" extra must be present, since
                // toString is called on it.
                if (StringUtils.isNotEmpty(taskId)) {
                    BlogEntity entity = (BlogEntity) intent
                            .getSerializableExtra("blogEntity");
                    AppLogs.log(5, "Alex",
                            "onReceive-blogEntity:" + entity.toString());
                    // 更新状态
                    for (int i = 0; i < blogList.size(); i++) {
                        if (taskId.equals(blogList.get(i).getLocalid())) {
                            blogList.set(i, entity);
                            break;
                        }
                    }

                    // 删除本地内存中的失败动态
                    for (int i = 0; i < pendingBlogList.size(); i++) {
                        if (pendingBlogList.get(i).getLocalid()
                                .equals(taskId)) {
                            pendingBlogList.remove(pendingBlogList.get(i));
                            break;
                        }
                    }
                    syncUploadedBlog();
                    refreshListView();

                    shareType = entity.getSharetotal();
                    shareEntity = entity.getShare();
                    AppHelper.saveStringPref("share_blogid", StringUtils.isEmpty(entity.getId()) ? "" : entity.getId());

                }
            } else if (intent.getAction().equals(BroadcastActions.ACTION_SHARE_BLOG)) {//分享
                // Shares the post kept by the last finished upload, one channel digit per
                // broadcast.
                dispatchShare();
            } else if (intent.getAction().equals(
                    BroadcastActions.ACTION_REFRESH_LIST)) {//刷新动态列表
                refreshListView();
            } else if (intent.getAction()
                    .equals(BroadcastActions.ACTION_RELOAD_LIST)) {
                // 重新加载数据
                loadedCount = 0;
                requestBlogList();
            } else if (BroadcastActions.ACTION_COUNTER_UPDATE.equals(intent
                    .getAction())) {
                // Tag 103 updates the share count of the post named in "share_blog_id" through
                // StringUtils.clearCount; other broadcasts clear the praise, comment or @ counts
                // for index 2, 3 or 4, and for every index reset the NewBadgePrefs flag.
                if (intExtra == 103) {
                    String blogId = intent.getStringExtra("share_blog_id");
                    AppLogs.log("==blogid===" + blogId);
                    if (StringUtils.isNotEmpty(blogId) && blogList != null) {
                        int length = blogList.size();
                        if (length > 0) {
                            for (int i = 0; i < length; i++) {
                                BlogEntity entity = blogList.get(i);
                                if (entity == null) {
                                    continue;
                                }
                                if (entity.getId() != null
                                        && entity.getId().equals(blogId)) {
                                    AppLogs.log("==getShares==="+entity.getShares());
                                    String shares = StringUtils.clearCount(entity.getShares());
                                    entity.setShares(shares);
                                    refreshListView();
                                    break;
                                }
                            }
                        }
                    }
                } else {
                    int index = intent.getIntExtra("index", 0);
                    if (index == 2) {// 点赞
                        praiseNewCount = StringUtils
                                .clearCount(praiseNewCount);
                        praiseCount = StringUtils.clearCount(praiseCount);
                        uiHandler.sendEmptyMessage(2);
                    } else if (index == 3) {// 评论
                        commentNewCount = StringUtils
                                .clearCount(commentNewCount);
                        commentTotal = StringUtils.clearCount(commentTotal);
                        uiHandler.sendEmptyMessage(3);
                    } else if (index == 4) {// @
                        atMeNewCount = StringUtils.clearCount(atMeNewCount);
                        atMeCount = StringUtils.clearCount(atMeCount);
                        uiHandler.sendEmptyMessage(4);
                    }
                    NewBadgePrefs prefs = new NewBadgePrefs();
                    prefs.setMoreSetMess(false);
                }
            } else if (BroadcastActions.ACTION_RELOAD_BLOGS.equals(intent
                    .getAction())) {// 重新获取动态
                // Same reload as ACTION_RELOAD_LIST: page one is fetched and onResult rebuilds the
                // list.
                loadedCount = 0;
                requestBlogList();
            } else if (BroadcastActions.ACTION_PUBLIC_PUBLISHED.equals(intent
                    .getAction())) {//发布了新的动态
                // Setting fromActivity first makes uploadPendingBlog return early for the reloaded
                // pending posts; the list is rebuilt from pending and cached data with no server
                // request.
                fromActivity = Dynamic_PublicActivity.class.getName();
                blogList.clear();
                loadUnpublishedBlogs();
                loadCachedBlogs();
            } else if (BroadcastActions.ACTION_REFRESH_ADAPTER.equals(intent
                    .getAction())) {//动态UI重新更新
                // A context-registered receiver runs on the main thread, so this Handler posts the
                // adapter refresh one second later on the main looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (blogAdapter != null) {
                            blogAdapter.notifyDataSetChanged();
                        }
                    }
                }, 1000L);
            }
        }
    }

    /**
     * 动态视频相关操作回调接口
     */
    ActionCallback blogActionListener = new ActionCallback() {
        @Override
        public void onAction(int action, Object value, Object extra, Object data) {
            // Action 100 is an avatar tap: it either closes this screen (entryIndex 1 on another
            // user's profile) or opens that user's profile in a new task.
            if (action == 100) {
                BlogEntity selectBlog = (BlogEntity) value;
                if (selectBlog != null
                        && StringUtils.isNotEmpty(selectBlog.getUserid())) {
                    if (entryIndex == 1 && profileUserId != null
                            && !profileUserId.equals(currentUserId)) {
                        MyBlogActivity.this.finish();
                    } else {
                        Intent intent = new Intent(MyBlogActivity.this,
                                UserInfoDetailActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("userid", selectBlog.getUserid());
                        startActivity(intent);
                    }
                }
            } else if (action == 101) { //进行点赞操作
                // Stores the row and position first so a later ACTION_BLOG_DETAIL_UPDATE can
                // reload it; extra must be an Integer.
                pendingPosition = (Integer) extra;
                pendingBlog = (BlogEntity) value;
                if (pendingBlog == null) {
                    return;
                }

                praiseBlog(pendingBlog, pendingPosition, (ImageView) data);
            } else if (action == 102) {//分享回调
                // The static BlogShareView.shareMessage is filled before BlogShareView starts,
                // with the video URL for video posts or the picture list otherwise.
                BlogEntity selectBlog = (BlogEntity) value;
                if (selectBlog == null || selectBlog.getShare() == null) {
                    return;
                }
                ShareEntity shareEntity = selectBlog.getShare();
                if (shareEntity != null) {
                    shareEntity.setBlog_id(selectBlog.getId());
                }
                BlogShareView.shareMessage = new ShareMessage();
                BlogShareView.shareMessage.setUserId(selectBlog.getUserid());
                BlogShareView.shareMessage.setSourceName(MyBlogActivity.class.getName());
                if (!TextUtils.isEmpty(selectBlog.getVideo_url())) {
                    BlogShareView.shareMessage.setVideoUrl(selectBlog.getVideo_url());
                } else {
                    BlogShareView.shareMessage.setPictures(selectBlog.getPictures());
                }
                Intent intent = new Intent(MyBlogActivity.this, BlogShareView.class);
                intent.putExtra("fromView", "blog");
                intent.putExtra("blogEntity", shareEntity);
                startActivity(intent);
            } else if (action == 99 || action == 103) {//跳转到动态详情
                // The detail screen opens only for published posts (status 0); uploading or failed
                // rows ignore the tap.
                BlogCommonEntity entity  = (BlogEntity) value;
                if(entity == null || entity.getIsUploadSuccess() != 0){return;}
                int position = (int) extra;
                Intent intent = new Intent(MyBlogActivity.this, Dynamic_Details_Activity.class);
                intent.putExtra("entity", entity);
                intent.putExtra("position", position);
                intent.putExtra("indexOfShow", 1);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("entity", entity);
                startActivity(intent);
            } else if (action == 104) {//删除动态
                // Keeps the chosen post in selectedBlog, which both delete paths remove from the
                // lists.
                selectedBlog = (BlogEntity) value;
                if (selectedBlog != null) {
                    showDeleteDialog(selectedBlog);
                } else {
                    ToastUtil.show("");
                }
            } else if (action == 105) {//重新发布
                // Asks the uploader to resend with event_tag 10 and marks the row at index extra
                // as uploading (1).
                BlogEntity entity = (BlogEntity) value;
                AppLogs.log(5, "Alex", "blogEntity::" + entity.toString());
                Intent intent = new Intent(BroadcastActions.ACTION_BLOG_UPLOAD);
                intent.putExtra("event_tag", 10);
                intent.putExtra("blogTaskId", entity.getLocalid());
                ApplicationBase.instance.sendBroadcast(intent);
                blogList.get((Integer) extra).setIsUploadSuccess(1);
                refreshListView();
            } else if (action == 106) {//播放指定位置的视频或者音频
                BlogEntity playEntity = (BlogEntity) value;
                if (playEntity == null) {
                    return;
                }
                // Updates the adapter's playIndex before playback so message 2023 can compare it
                // with lastPlayIndex to decide whether to stop or start.
                int position = (int) extra;
                if (position != blogAdapter.playIndex) {
                    blogAdapter.playIndex = position;
                }
                MyBlogActivity.this.playBlogMedia(playEntity, uiHandler, position);
            } else if (action == 107) {//评论
                if (blogAdapter == null) {
                    return;
                }
                // extra is int[]{position, type} and data is UserInfo[]{commenter, replied user};
                // both arrays need at least two entries.
                BlogEntity entity = (BlogEntity) value;
                int[] extraTag = (int[]) extra;
                UserInfo[] comment_users = (UserInfo[]) data;
                int position = extraTag[0];
                int type = extraTag[1];
                UserInfo comment_user = comment_users[0];
                UserInfo repUser = comment_users[1];
                MyBlogActivity.this.postBlogComment(entity, position, type, comment_user, repUser);
            } else if (action == 108) {//放大图片
                BlogEntity user = (BlogEntity) value;
                if (user == null) {
                    return;
                }
                int clickIndex = (int) extra;

                // Only pictures with a non-empty large URL go to the viewer, each carrying the
                // post's praise count and id; clickIndex is passed through unchanged.
                List<BlogImageEntity> src = user.getPictures();
                if (src != null) {
                    int count = src.size();
                    if (count > 0) {
                        UserPhotos photos = new UserPhotos();
                        ArrayList<DragUserAlbumInfo> list = new ArrayList<DragUserAlbumInfo>();
                        for (int i = 0; i < count; i++) {
                            String largeImage = src.get(i).getLarge();
                            String smallImage = src.get(i).getThumb();
                            if (StringUtils.isNotEmpty(largeImage)) {
                                DragUserAlbumInfo info = new DragUserAlbumInfo();
                                info.m_imageNetWorkUrl = largeImage;
                                info.m_icoNetWorkUrl = smallImage;
                                info.m_praiseCount = StringUtils.toIntOrZero(user.getPraises());
                                info.blog_id = user.getId();
                                list.add(info);
                            }
                        }
                        photos.setAlbumInfos(list);
                        MiscUtils.openBigImages(
                                photos, clickIndex, 1, 0, user);
                    }
                }
            } else if (action == 109) {//播放视频
                BlogEntity entity = (BlogEntity) value;
                if (entity != null) {
                    // When the inline player is playing, its current position is stored on the
                    // entity so the full-screen list can resume from there.
                    if (blogAdapter != null && blogAdapter.videoView != null && blogAdapter.videoView.isPlaying()) {
                        entity.setCur_playing_time(blogAdapter.videoView.getCurrentPosition());
                    }
                    ArrayList<BlogEntity> videoList = new ArrayList<>();
                    videoList.add(entity);
                    MiscUtils.openBlogVideoList(MyBlogActivity.this, videoList, 0);
                }
            }
        }

        @Override
        public void onAction(int action, Object o) {
        }
    };
}
