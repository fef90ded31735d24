/*
 * Shows the signed-in user's blog feed as a pull-to-refresh list and keeps it in step with local
 * drafts, uploads, comments, praises and shares. On creation it puts local unpublished drafts at
 * the top of blogList, appends any cached page from preferences, and starts BlogListTask; pages
 * come back through onResult and are merged according to pageOffset. A BroadcastReceiver handles
 * publish start, success and failure, comment changes, share requests and unread-count updates.
 * Row actions from the adapter arrive in blogActionListener as integer codes. The handler applies
 * counter and audio-playback changes on the main thread. onDestroy unregisters the receiver,
 * cancels pending requests and stops audio, and a static reference keeps only one instance open.
 */
package com.obdario.dynamic.view;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.audio.player.AudioPlayer;
import app.helper.CommonHelper;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.view.dialog.CommonDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.google.gson.reflect.TypeToken;
import com.iliaohl.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.common.constants.BroadcastActions;
import com.obdario.network.api.DownloadTask;
import com.obdario.network.api.HttpClient;
import com.obdario.common.JsonUtils;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.common.event.CurrentUserProvider;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.FileUtil;
import com.obdario.common.util.MiscUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.CommonTitleView;
import com.obdario.common.view.LeftDrawableCenterButton;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.common.voice.DynamicVoiceManager;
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
import com.obdario.dynamic.cache.DraftBlogStore;
import com.obdario.dynamic.cache.LocalBlogStore;
import com.obdario.dynamic.circle.CircleCallback;
import com.obdario.dynamic.circle.CommentInputPanel;
import com.obdario.dynamic.entity.BlogCommonEntity;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.obdario.dynamic.entity.CommentsInfo;
import com.obdario.dynamic.entity.TaskEntity;
import com.obdario.dynamic.parser.BlogJsonParser;
import com.obdario.dynamic.task.BlogDeleteTask;
import com.obdario.dynamic.task.BlogListTask;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.nearby.asynctask.VisitorCountTask;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.publish.config.UploadConfig;
import com.obdario.noble.NewBadgePrefs;
import com.obdario.noble.ShareMessage;
import com.obdario.noble.ShareUtils;
import com.obdario.callback.ResultCallback;
import com.obdario.user.model.UserInfo;
import com.obdario.user.model.UserPhotos;
import com.obdario.view.ImageSizeConfig;
import com.obdario.view.activity.MainTabActivity;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.weihua.tools.SharePreferenceHelp;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 *
 * 和我相关的动态页面
 * 
 */
@Deprecated
public class MyRelativeBlogActivity extends BaseActivity implements ResultCallback, CircleCallback, WbShareCallback {

	/**
	 * Tapping it finishes this screen and posts event 1000 addressed to MainTabActivity (see
	 * clickListener).
	 */
	private LeftDrawableCenterButton followButton;
	/**
	 * Empty-state view. onResult shows it when blogList ends up empty, and the publish broadcasts
	 * hide it as soon as a new entry is expected.
	 */
	private LinearLayout noBlogView;
	private CommonTitleView titleView;
	/**
	 * The mode is switched to record which direction is loading. Pull-up sets PULL_FROM_END,
	 * pull-down and a published draft set PULL_FROM_START, and onResult puts it back to BOTH.
	 * onResult reads it to decide whether to end the refresh at once or after a delay.
	 */
	PullToRefreshListView pullRefreshList;
	private ListView listView;
	/**
	 * Built in onCreate with mode 1 or 2, depending on CommonHelper.isUserIdEqualM(userId). This
	 * class reads and writes its public fields isPlaying, playingPosition, clickedPosition and
	 * videoPosition directly to drive audio and video state in the rows.
	 */
	public BlogVideoPlayerHolder adapter = null;
	/**
	 * Taken from ApplicationBase's user info. It is the first argument of every list request and
	 * the suffix of every unread-count preference key.
	 */
	private String userId = "";
	/**
	 * Read from the "userid" preference and used only to pick the per-user LocalBlogStore and
	 * DraftBlogStore instances.
	 */
	private String loginUserId = "";
	private String nickname = "";
	/**
	 * Backing list of the adapter: drafts first, then server entries in page order. Every change
	 * must be followed by adapter.notifyDataSetChanged() for the rows to redraw.
	 */
	private List<BlogEntity> blogList = new ArrayList<BlogEntity>();
	/**
	 * Local blogs not yet published. They are kept apart so that each page-zero reload in onResult
	 * can put them back in front of the fresh server page.
	 */
	private List<BlogEntity> draftList = new ArrayList<>();
	/**
	 * onResult treats a request code equal to this value (0) as a returned list page.
	 */
	private int uploadRequestCode = 0;
	/**
	 * Row chosen for deletion by action 104. Both deleteBlog and the request-code-1 branch of
	 * onResult remove this exact object from the lists.
	 */
	private BlogEntity currentBlog = null;
	private AudioPlayer audioPlayer = null;
	/**
	 * Position of the row last praised through action 101, or -1 if none.
	 * ACTION_BLOG_DETAIL_REFRESH reloads the detail into this position.
	 */
	private int selectedIndex = -1;
	/**
	 * Last detail request. onDestroy cancels it so its callback cannot touch the list after the
	 * screen is gone.
	 */
	private Callback.Cancelable blogDetailRequest = null;
	private String cursor = "0";
	private String feedType = "follow";

	/**
	 * pageOffset is the server offset of the next page. It is reset to 0 to refresh, and onResult
	 * advances it by pageSize only when a page returns entries. For example, after the first page
	 * of 20 it becomes 20, so the next pull-up asks for offset 20.
	 */
	private int pageOffset = 0, pageSize = 20;
	private String searchKey = "";
	/**
	 * Per-user store of local blog records. It supplies drafts and persists their upload status.
	 */
	private LocalBlogStore blogDao = null;
	/**
	 * Per-user store of upload tasks, keyed by a blog's local id. Each task supplies one local
	 * file path for that blog.
	 */
	private DraftBlogStore taskDao = null;
	BlogJsonParser blogParser = new BlogJsonParser();
	int displayWidth, displayHeight;
	public int pageWidth;
	public int pageHeight;
	RelativeLayout commentTotalLayout;
	LinearLayout editLayout;
	CommentInputPanel commentPanel;

	/**
	 * Pending comment-post request from action 107, cancelled in onDestroy.
	 */
	private Callback.Cancelable commentRequest;
	private LinearLayout loadingLayout;
	private ImageView loadingIcon;
	// 当前打开的实例，新建时关闭旧的
	public static MyRelativeBlogActivity current;
	//微博分享
	private WbShareHandler shareHandler;
	/**
	 * Guards onResume so that only one visitor-count request runs at a time. The 1001 branch of
	 * onResult clears it, so the next resume fetches the counts again.
	 */
	private boolean hasLoadedVisitor = false;
	/**
	 * When it equals Dynamic_PublicActivity's class name, uploadBlog returns without touching
	 * drafts.
	 */
	private String fromActivity;
	/**
	 * Formatter passed to CommonHelper.formatTime for the list's last-updated label.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("");

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
			List<LocalMedia> mediaList = PictureSelector.obtainMultipleResult(data);
			if (mediaList != null && mediaList.size() > 0) {
				UserPhotos userPhotos = new UserPhotos();
				ArrayList<DragUserAlbumInfo> userAlbumInfoList = new ArrayList<>();
				for (int i = 0; i < mediaList.size(); i++) {
					LocalMedia mt = mediaList.get(i);

					String fileName = MediaManager.getFileName(mt.getPath());
					String temp_newImagePath = CommonHelper.appendThreeReturn(new StringBuilder(), FileUtil.photoDir,
							"/", fileName);
					// Reusing a file that already has the same name skips compressing the same
					// picture a second time.
					boolean flag = AppHelper.fileExists(temp_newImagePath);
					if (!flag) {
						flag = MediaManager.saveBitmap(mt.getPath(), temp_newImagePath,
								new CompressSize(ImageSizeConfig.compressWidth, ImageSizeConfig.compressHeight), 0, 50);
					}

					// A file that failed to save is left out rather than aborting the pick. If
					// every file fails, the publish screen still opens, with an empty album list.
					if (flag) {
						if (!StringUtils.isEmpty(temp_newImagePath)) {
							DragUserAlbumInfo item = new DragUserAlbumInfo();
							item.m_saveName = temp_newImagePath;
							userAlbumInfoList.add(item);
						}
					}
				}
				userPhotos.setAlbumInfos(userAlbumInfoList);
				Intent intent = new Intent(MyRelativeBlogActivity.this, Dynamic_PublicActivity.class);
				intent.putExtra("userPhotos", userPhotos);
				startActivity(intent);
			}
		}
	}

	/**
	 * Only the left button is handled here; it closes the screen.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.leftButton:
				finish();
				break;
			default:
				break;
		}
	}

	/**
	 * shareTotal holds one digit per pending channel. Each call serves one digit, in the order 1
	 * (WeChat), 2 (QQ zone), 3 (Weibo), removes every occurrence of that digit and returns, so
	 * repeated ACTION_BLOG_SHARE broadcasts walk through the channels. For example, "13" shares to
	 * WeChat and leaves "3", and the next call shares to Weibo and leaves "".
	 */
	private void shareByType() {
		AppLogs.log("====m_share_type====" + shareTotal);

		// The stored share blog id is cleared only when nothing is left to share or no share data
		// exists. A non-empty value holding none of the three digits returns without clearing it.
		if (StringUtils.isNotEmpty(shareTotal) && shareInfo != null) {
			if (shareTotal.indexOf("1") > -1) {
				// 微信
				shareTotal = shareTotal.replace("1", "");
				// The body fills both description arguments and the title fills both title
				// arguments; an empty title falls back to the fixed default text.
				ShareUtils.shareWebpageToWxByVersion(this, shareInfo.getImgurl(), shareInfo.getUrl() + "",
						StringUtils.isEmpty(shareInfo.getBody()) ? "" : shareInfo.getBody(),
						StringUtils.isEmpty(shareInfo.getBody()) ? "" : shareInfo.getBody(),
						StringUtils.isEmpty(shareInfo.getTitle()) ? "如此之快你敢试吗？" : shareInfo.getTitle(),
						StringUtils.isEmpty(shareInfo.getTitle()) ? "如此之快你敢试吗？" : shareInfo.getTitle(),
						StringUtils.isEmpty(shareInfo.getAppid()) ? "" : shareInfo.getAppid());
				return;
			}
			if (shareTotal.indexOf("2") > -1) {
				// QQ分享
				shareTotal = shareTotal.replace("2", "");
				// The digit is consumed even when there is no URL, so the next share call moves on
				// to the next channel instead of retrying QQ.
				if (!StringUtils.isEmpty(shareInfo.getUrl())) {
					ShareUtils.shareToQzone2(this, shareInfo.getUrl() + "&type=qzone", shareInfo.getImgurl(),
							shareInfo.getBody(),
							shareInfo.getTitle());
				}
				return;
			}
			if (shareTotal.indexOf("3") > -1) {
				// 微博分享
				shareTotal = shareTotal.replace("3", "");
				shareWeibo();
				return;
			}
			return;
		}
		AppHelper.saveStringPref("share_blogid", "");
	}

	/**
	 * Both fields are filled from the published entity on ACTION_BLOG_PUBLISH_SUCCESS and then
	 * read by shareByType and the Weibo share.
	 */
	private String shareTotal = null;
	private ShareEntity shareInfo;

	/**
	 * Runs BlogListTask on the shared thread pool. Its six arguments, in order, are user id, feed
	 * type, cursor, offset, page size and search key. onResult merges a returned page using
	 * pageOffset as it stands when the reply arrives, so a caller sets pageOffset to 0 before
	 * calling here to make the request a refresh.
	 */
	final void loadBlogs() {

		// 获取列表数据
		BlogListTask task = new BlogListTask(this);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{userId, feedType, cursor,
				String.valueOf(pageOffset), String.valueOf(pageSize), searchKey});
	}

	/**
	 * The order matters here. Views and stores are bound first, then drafts and the cached page
	 * are loaded, the receiver is registered, and the first page request starts. The header rows
	 * are bound after that; their counters are drawn by handler messages, which run only after
	 * onCreate returns.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myrelativeblog_layout);
		// Closes any earlier instance so only one copy of this screen holds the static reference
		// and its receiver.
		if (current != null) {
			current.finish();
			current = null;
		}
		current = this;

		//微博分享
		shareHandler = new WbShareHandler(this);
		shareHandler.registerApp();

		Intent intent = getIntent();
		userId = ApplicationBase.getUserInfo().getUserid();
		nickname = ApplicationBase.getUserInfo().getNickname();
		intent.getStringExtra("blogid");
		intent.getIntExtra("m_index", 0);
		fromActivity = intent.getStringExtra("fromActivity");
		titleView = (CommonTitleView) findViewById(R.id.commonTitleView);
		titleView.getTv_title().setVisibility(View.VISIBLE);
		titleView.getTv_title().setText("");
		titleView.getIv_left().setVisibility(View.VISIBLE);
		titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
		titleView.getIv_left().setOnClickListener(new BackClickListener(this));
		titleView.getTv_right().setVisibility(View.VISIBLE);
		titleView.getTv_right().setText("");
		titleView.getTv_right().setOnClickListener(new GalleryClickListener(this));

		this.loginUserId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
		// Both stores are keyed by the login id from preferences, not by userId from
		// ApplicationBase.
		blogDao = LocalBlogStore.getInstance(this.loginUserId);
		// 添加关注
		followButton = (LeftDrawableCenterButton) findViewById(R.id.add_follow_btn);
		noBlogView = (LinearLayout) findViewById(R.id.noblog_view);
		followButton.setOnClickListener(this.clickListener);

		taskDao = DraftBlogStore.getInstance(this.loginUserId);

		findViewById(R.id.rl_leftButton).setOnClickListener(clickListener);

		pullRefreshList = (PullToRefreshListView) findViewById(R.id.plv_blog_list);
		listView = pullRefreshList.getRefreshableView();
		pullRefreshList.setShowIndicator(false);
		pullRefreshList.setOnRefreshListener(refreshListener);
		pullRefreshList.setMode(PullToRefreshBase.Mode.BOTH);

		headerView = View.inflate(this, R.layout.blog_layout_top, null);
		// The branch picks adapter mode 1 with a visible header and title button, or mode 2 with
		// the header hidden and the nickname as the title.
		if (CommonHelper.isUserIdEqualM(userId)) {
			titleView.getTv_right().setVisibility(View.VISIBLE);
			titleView.getTv_right().setText("");
			titleView.getTv_title().setText("");
			adapter = new BlogVideoPlayerHolder(this, blogList, this.blogActionListener, 1);
			headerView.setVisibility(View.VISIBLE);
		} else {
			titleView.getTv_title().setText(nickname + "");
			titleView.getTv_right().setVisibility(View.GONE);
			adapter = new BlogVideoPlayerHolder(this, blogList, this.blogActionListener, 2);
			headerView.setVisibility(View.GONE);
		}
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new RelativeBlogItemClickListener(this));
		pullRefreshList.setOnLastItemVisibleListener(new BlogBottomLoadListener(this));
		listView.setCacheColorHint(0);
		listView.setDivider(null);
		commentTotalLayout = (RelativeLayout) findViewById(R.id.layout_comment_total);

		editLayout = (LinearLayout) findViewById(R.id.layout_dynamic_edit);
		dynamicEdit = (EditText) findViewById(R.id.edit_dynamic);
		sendButton = (Button) findViewById(R.id.tv_dynamic);
		// The comment panel owns the edit box and the send button. addComment and action 107 read
		// the typed text from it, and addComment clears it after a comment is added.
		commentPanel = new CommentInputPanel(MyRelativeBlogActivity.this, editLayout, dynamicEdit, sendButton);
		commentPanel.attachListView(listView);
		pullRefreshList.getViewTreeObserver().addOnGlobalLayoutListener(new ListLayoutListener(this));

		// 加载草稿箱中的数据
		draftList = blogDao.loadBlogs(4, 1);
		if (draftList != null && draftList.size() > 0) {
			for (int i = 0; i < draftList.size(); i++) {
				BlogEntity entity = draftList.get(i);
				List<TaskEntity> taskEntityList = taskDao.loadTasks(entity.getLocalid());
				if (taskEntityList != null && taskEntityList.size() > 0) {
					for (int j = 0; j < taskEntityList.size(); j++) {
						TaskEntity taskEntity = taskEntityList.get(j);
						if (taskEntity != null && taskEntity.getFiletype() == 0) {
							// 首张图片插入到最前
							if (taskEntity.getIsFirstBlog() == 1) {
								BlogImageEntity imageEntity = new BlogImageEntity("", taskEntity.getLocalPath(),
										taskEntity.getLocalPath());
								entity.getPictures().add(0, imageEntity);
							} else {
								BlogImageEntity imageEntity = new BlogImageEntity("", taskEntity.getLocalPath(),
										taskEntity.getLocalPath());
								entity.getPictures().add(imageEntity);
							}
						}
					}
				}
			}
			AppLogs.log(5, "", "获取到的未发布博客数:" + draftList.size());
			// Drafts go in front of everything else, so they stay above the cached and server
			// entries.
			blogList.addAll(0, draftList);
			//查询列表未成功的博客，增加发布的状态
			uploadBlog(0);
		}

		// 读取缓存数据
		if (!TextUtils.isEmpty(userId)) {
			String cache = CommonHelper.getUserBeanFromPrefs(ApplicationBase.instance, "userid").getString(
					(feedType + "_" + ApplicationBase.getUserInfo().getUserid()));
			if (!TextUtils.isEmpty(cache)) {
				List<BlogEntity> list = blogParser.parseBlogList(cache);
				if (null != list && list.size() > 0) {
					blogList.addAll(list);
				}
			}
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}

		if (audioPlayer == null) {
			audioPlayer = new AudioPlayer();
		}
		// Playback events from the player reach the handler through trackListener.
		audioPlayer.listener = trackListener;

		// 注册广播
		receiver = new BlogActionReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastActions.ACTION_DYNAMIC_CHANGED);
		filter.addAction(BroadcastActions.ACTION_BLOG_DETAIL_REFRESH);
		filter.addAction(BroadcastActions.ACTION_BLOG_LIST_NOTIFY);
		filter.addAction(BroadcastActions.ACTION_BLOG_SHARE);
		filter.addAction(BroadcastActions.ACTION_BLOG_PUBLISH_START);
		filter.addAction(BroadcastActions.ACTION_BLOG_PUBLISH_SUCCESS);
		filter.addAction(BroadcastActions.ACTION_BLOG_PUBLISH_FAILED);
		filter.addAction(BroadcastActions.ACTION_MESSAGE_INDEX);
		filter.addAction(BroadcastActions.ACTION_BLOG_RELOAD);
		filter.addAction(BroadcastActions.ACTION_BLOG_DRAFT_PUBLISHED);
		filter.addAction(BroadcastActions.ACTION_BLOG_LIST_REFRESH);
		registerReceiver(receiver, filter);
		// The spinner appears only when there are neither drafts nor cached entries; the list
		// branch of onResult hides it.
		if (blogList == null || blogList.size() <= 0) {
			toggleLoading(0);
		}

		// pageOffset is still 0 here, so the first reply replaces the cached entries while keeping
		// the drafts in front.
		this.loadBlogs();
		// 点赞、评论、@我
		praiseRow = (RelativeLayout) headerView.findViewById(R.id.more_praise);
		praiseRedDot = (TextView) headerView.findViewById(R.id.tv_praise_red);
		praiseCountView = (TextView) headerView.findViewById(R.id.tv_praise_count);
		commentRow = (RelativeLayout) headerView.findViewById(R.id.rl_more_comment);
		commentRedDot = (TextView) headerView.findViewById(R.id.tv_comment_red);
		commentCountView = (TextView) headerView.findViewById(R.id.tv_comment_count);
		atMeRow = (RelativeLayout) headerView.findViewById(R.id.rl_more_at_me);
		atMeRedDot = (TextView) headerView.findViewById(R.id.tv_at_me_red);
		atMeCountView = (TextView) headerView.findViewById(R.id.tv_at_me_count);

		praiseRow.setOnClickListener(this.clickListener);
		commentRow.setOnClickListener(this.clickListener);
		atMeRow.setOnClickListener(this.clickListener);

		// 获取保存的值
		atMeNew = AppHelper.getStringPref("myuserinfo_atmenew" + userId, atMeNew);
		atMeCount = AppHelper.getStringPref("myuserinfo_atmecount" + userId, atMeCount);
		commentNew = AppHelper.getStringPref("myuserinfo_commentnew" + userId, commentNew);
		commentCount = AppHelper.getStringPref("myuserinfo_commentcount" + userId, commentCount);
		praiseNew = AppHelper.getStringPref("myuserinfo_priasesnew" + userId, praiseNew);
		praiseCount = AppHelper.getStringPref("myuserinfo_priasescount" + userId, praiseCount);

		// Message 1 redraws all three counter rows. It is queued, so it runs only after onCreate
		// has bound the header views.
		handler.sendEmptyMessage(1);
		handler.sendEmptyMessage(1);
		// Detaching the header from any old parent is required, since a view already inside
		// another parent cannot be added to the list.
		if (headerView.getParent() != null) {
			((ViewGroup) headerView.getParent()).removeView(headerView);
		}
		listView.addHeaderView(headerView);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		for (int i = 0; i < draftList.size(); i++) {
			BlogEntity entity = draftList.get(i);
		}
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		receiver = null;
		if (this.commentRequest != null) {
			this.commentRequest.cancel();
			this.commentRequest = null;
		}
		if (this.blogDetailRequest != null) {
			this.blogDetailRequest.cancel();
			this.blogDetailRequest = null;
		}
		AppHelper.saveStringPref("share_blogid", "");
		// 停止正在播放的声音
		stopPlayback();
		if (audioPlayer != null) {
			audioPlayer = null;
		}
		DynamicVoiceManager.getInstance().stop();
		DynamicVoiceManager.getInstance().setListener(null);
		onAudioStop();

		BlogVideoPlayerHolder.playingBlogId = null;
		current = null;

		CommonHelper.postEvent("EVENT_CODE_0010", EventBusHelper.getInstance());
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!hasLoadedVisitor) {
			new VisitorCountTask(this, 1001).executeTask(new String[]{""});
			hasLoadedVisitor = true;
		}
	}


	/**
	 * Looks up the platform's status_bar_height dimension by name and returns 0 when the resource
	 * does not exist.
	 */
	public int getStatusBarHeight() {

		int statusBarHeight = 0;
		int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			statusBarHeight = this.getResources().getDimensionPixelSize(resourceId);
		}
		return statusBarHeight;
	}

	@Override
	public void onWbShareSuccess() {
		ShareUtils.shareSuccess("sina_weibo", "");
		finish();
	}

	@Override
	public void onWbShareCancel() {

	}

	@Override
	public void onWbShareFail() {

	}

	/**
	 * A type of 0 shows the loading layout and starts its rotation, finding both views on first
	 * use. Any other value hides the layout and stops the animation. Hiding before the layout was
	 * ever shown does nothing.
	 */
	private void toggleLoading(int type) {

		if (type == 0) {
			if (loadingLayout == null) {
				this.loadingLayout = (LinearLayout) this.findViewById(R.id.layout_loading);
			}
			this.loadingLayout.setVisibility(View.VISIBLE);
			// 开始显示该动画
			if (loadingIcon == null) {
				loadingIcon = (ImageView) this.findViewById(R.id.control_progress_dialog_icon);
			}
			Animation rotate = AnimationUtils.loadAnimation(this, R.anim.wait_animation);
			loadingIcon.startAnimation(rotate);
		} else {
			if (this.loadingLayout != null) {
				this.loadingLayout.setVisibility(View.GONE);
				if (loadingIcon != null) {
					loadingIcon.clearAnimation();
				}
			}
		}
	}

	public int getDisplayWidth() {
		return this.displayWidth;
	}

	public int getDisplayHeight() {
		return this.displayHeight;
	}

	/**
	 * Opens the image URL and decodes it on the calling thread, so it must run off the main
	 * thread, as shareToWeibo does. A failed download falls back to the app icon, and an empty URL
	 * uses the icon directly. Any other exception, such as missing share data, is caught and
	 * yields an ImageObject with no bitmap.
	 */
	public ImageObject buildShareImage() {
		ImageObject imageObject = new ImageObject();

		try {
			if (StringUtils.isNotEmpty(this.shareInfo.getImgurl())) {

				Bitmap photo = null;
				try {
					photo = BitmapFactory.decodeStream(new URL(this.shareInfo.getImgurl()).openStream());
				} catch (Exception e) {
					photo = BitmapFactory.decodeResource(ApplicationBase.instance.getResources(),
							R.drawable.obdario_icon);
				}
				if (photo != null) {
					imageObject.setImageObject(photo);
				}

			} else {
				Bitmap photo = null;
				photo = BitmapFactory.decodeResource(ApplicationBase.instance.getResources(), R.drawable.obdario_icon);
				if (photo != null) {
					imageObject.setImageObject(photo);
				}
			}
		} catch (Exception e) {
		}
		return imageObject;
	}

	/**
	 * Builds the message on a new thread because buildShareImage makes a network call. An empty
	 * body selects the fixed promotional text; otherwise the body, the URL and "&type=sina_weibo"
	 * are joined.
	 */
	public void shareToWeibo() {
		if (this.shareInfo == null || shareHandler == null) return;

		try {
			Thread t = new Thread() {
				@Override
				public void run() {
					WeiboMultiMessage weiboMessage = new WeiboMultiMessage();// 初始化微博的分享消息

					String text = "";
					if (StringUtils.isEmpty(shareInfo.getBody())) {
						text = "[花心][花心]快快快~从未见过的即时语音社交APP-蓝鲸，点击传送门，感受不一样的超快感[阴险]>>";
					} else {
						text = shareInfo.getBody() + shareInfo.getUrl() + "&type=sina_weibo";
					}
					weiboMessage.textObject = BlogShareView.createTextObject(text);
					shareInfo.getImgurl();
					ImageObject imageObject = buildShareImage();

					weiboMessage.imageObject = imageObject;

					shareHandler.shareMessage(weiboMessage, false);
				}
			};
			t.start();
		} catch (Exception e) {
		}
	}

	public void shareWeibo() {
		shareToWeibo();
	}

	/**
	 * Dispatches on the intent action. The "event_tag" extra defaults to -1, which matches none of
	 * the tagged cases.
	 */
	private class BlogActionReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			int tag = arg1.getIntExtra("event_tag", -1);
			// Tag 2 adds a comment to its blog and tag 3 removes one, both matched by blog id. Tag
			// 1 only checks its count extra and then returns.
			if (BroadcastActions.ACTION_DYNAMIC_CHANGED.equals(arg1.getAction())) {
				switch (tag) {
					case 1:
						String count = arg1.getStringExtra("dynamic_nums");
						if (!StringUtils.isNotEmpty(count)) {
							return;
						}

						break;
					case 2:
						CommentsInfo entity2 = (CommentsInfo) arg1.getSerializableExtra("blog_info");
						if (entity2 != null) {
							addCommentToBlog(entity2);
						}
						break;
					case 3:
						CommentsInfo commentEntity2 = (CommentsInfo) arg1.getSerializableExtra("blog_info");
						if (commentEntity2 != null) {
							removeComment(commentEntity2.getBlog_id(), commentEntity2.getId());
						}
						break;
					default:
						break;
				}
				return;
			} else if (arg1.getAction().equals(BroadcastActions.ACTION_BLOG_DETAIL_REFRESH)) {
				if (selectedIndex != -1 && selectedBlog != null) {
					loadBlogDetail(selectedBlog.getId(), selectedIndex);
				}
			}else if (arg1.getAction().equals(BroadcastActions.ACTION_BLOG_PUBLISH_START)) {//发布博客
				String taskId = arg1.getStringExtra("blogid");
				AppLogs.log("=====新发布taskId====="+taskId);
				if (StringUtils.isNotEmpty(taskId)) {
					List<TaskEntity> taskEntityList = taskDao.loadTasks(taskId);
					if (taskEntityList != null && taskEntityList.size() > 0) {
						BlogEntity blogEntity = new BlogEntity();
						for (int j = 0; j < taskEntityList.size(); j++) {
							TaskEntity taskEntity = taskEntityList.get(j);
							// 首张图片插入到最前
							if (taskEntity.getIsFirstBlog() == 1) {
								BlogImageEntity imageEntity = new BlogImageEntity("", taskEntity.getLocalPath(),
										taskEntity.getLocalPath());
								blogEntity.getPictures().add(0, imageEntity);
							} else {
								BlogImageEntity imageEntity = new BlogImageEntity("", taskEntity.getLocalPath(),
										taskEntity.getLocalPath());
								blogEntity.getPictures().add(imageEntity);
							}
						}
						blogEntity.setId(taskId);
						// Upload status values used in this class: 0 means published (server
						// delete, details allowed), 1 means uploading and 2 means failed.
						blogEntity.setIsUploadSuccess(1);
						blogEntity.setUserid(ApplicationBase.getUserInfo().getUserid());
						blogEntity.setAge(ApplicationBase.getUserInfo().getAge());
						blogEntity.setAvatar(ApplicationBase.getUserInfo().getAvatar());
						blogEntity.setNickname(ApplicationBase.getUserInfo().getNickname());
						blogEntity.setAvatar_verify(ApplicationBase.getUserInfo().getAvatar_verify());
						blogEntity.setGender(ApplicationBase.getUserInfo().getGender());
						blogEntity.setGifts("0");
						blogEntity.setComments("0");
						blogEntity.setHot("0");
						blogEntity.setMember_list(null);
						if(blogList!=null) {
							noBlogView.setVisibility(View.GONE);
							blogList.add(0, blogEntity);
						}
					}
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}
			}else if (arg1.getAction().equals(BroadcastActions.ACTION_BLOG_PUBLISH_FAILED)) {
				String taskId = arg1.getStringExtra("blogid");
				AppLogs.log("===我动态列表==失败taskId====="+taskId);
				if (StringUtils.isNotEmpty(taskId)&&blogList!=null) {
					for (int i = 0; i < blogList.size(); i++) {
						BlogEntity blog = blogList.get(i);
						AppLogs.log("===我动态列表==失败 entity.getLocalid()====="+blog.getLocalid());
						if(StringUtils.isNotEmpty(blog.getLocalid())&&blog.getLocalid().equals(taskId)){
							AppLogs.log(5, "Alex", "我动态列表==失败");
							blog.setIsUploadSuccess(2);
							if(blogDao!=null) {
								blogDao.updateBlogStatus(blog.getLocalid(), blog.getIsUploadSuccess());//更新状态
							}
							blogList.set(i, blog);
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
							break;
						}
					}
				}

			}
			else if (arg1.getAction().equals(BroadcastActions.ACTION_BLOG_DRAFT_PUBLISHED)) {
				adapter.setDynamicType(arg1.getStringExtra("dynamicType"));
				noBlogView.setVisibility(View.GONE);

				//数据添加上去后就不在列表里边了，需要从列表里移除出去
				int removeindex = -1;
				for (int i = 0; i < draftList.size(); i++) {
					BlogEntity entity = draftList.get(i);
					if (entity.getLocalid().equals(arg1.getStringExtra("dynamicType"))) {
						removeindex = i;
						break;
					}
				}
				if (removeindex >= 0) {
					draftList.remove(removeindex);
				}
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				pageOffset = 0;
				if (pullRefreshList != null) {
					pullRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
				// Posting the reload to the list's queue makes it run after this broadcast has
				// finished.
				pullRefreshList.post(new Runnable() {
					@Override
					public void run() {
						loadBlogs();
					}
				});
			} else if (arg1.getAction().equals(BroadcastActions.ACTION_BLOG_PUBLISH_SUCCESS)) {
				// 添加动态成功
				noBlogView.setVisibility(View.GONE);
				String taskId = arg1.getStringExtra("taskId");
				AppLogs.log("" + taskId);
				if (StringUtils.isNotEmpty(taskId)) {
					BlogEntity shareEntity = (BlogEntity) arg1.getSerializableExtra("blogEntity");
					AppLogs.log(5, "Alex", "onReceive-blogEntity:"+shareEntity.toString());
					//修改数据中显示的数据
					for (int i = 0; i < blogList.size(); i++) {
						BlogEntity entity = blogList.get(i);
						if (taskId.equals(entity.getLocalid())) {
							blogList.set(i, shareEntity);
							break;
						}
					}
					// 直接将已成功的博客数据移除出去
					for (int i = 0; i < draftList.size(); i++) {
						BlogEntity entity = draftList.get(i);
						if (entity.getLocalid().equals(taskId)) {
							draftList.remove(draftList.get(i));
							break;
						}
					}
					if(blogDao!=null) {
						BlogEntity blogEntity = blogDao.loadBlog();
						if (blogEntity != null && !TextUtils.isEmpty(blogEntity.getLocalid())) {
							//将发送成功的博客更改为成功
							for (int i = 0; i < blogList.size(); i++) {
								BlogEntity entity = blogList.get(i);
								if (blogEntity.getLocalid().equals(entity.getLocalid())) {
									entity.setIsUploadSuccess(1);
									blogDao.updateBlogStatus(entity.getLocalid(), entity.getIsUploadSuccess());//更新状态
									//通知后台发送下一条
									Intent intent = new Intent(BroadcastActions.ACTION_BLOG_UPLOAD_TASK);
									intent.putExtra("event_tag", 9);
									intent.putExtra("blogTaskId", "" + entity.getLocalid());
									ApplicationBase.instance.sendBroadcast(intent);
									break;
								}
							}
						}
					}
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					// The share channels and data are kept for the later ACTION_BLOG_SHARE
					// broadcasts handled by shareByType.
					shareTotal = shareEntity.getSharetotal();
					shareInfo = shareEntity.getShare();
					AppHelper.saveStringPref("share_blogid",
							StringUtils.isEmpty(shareEntity.getId()) ? "" : shareEntity.getId());
				}
			} else if (arg1.getAction().equals(BroadcastActions.ACTION_BLOG_SHARE)) {
				shareByType();
			} else if (arg1.getAction().equals(BroadcastActions.ACTION_BLOG_LIST_NOTIFY)) {
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			} else if (arg1.getAction().equals(BroadcastActions.ACTION_BLOG_RELOAD)) {
				pageOffset = 0;
				MyRelativeBlogActivity.this.loadBlogs();
			} else if (BroadcastActions.ACTION_MESSAGE_INDEX.equals(arg1.getAction())) {

				// Tag 103 adds one to the share count of the row with that server id, then returns
				// without touching the unread counters.
				if (tag == 103) {
					String share_blog_id = arg1.getStringExtra("share_blog_id");
					AppLogs.log("==blogid===" + share_blog_id);

					if (!StringUtils.isNotEmpty(share_blog_id) || blogList == null) {
						return;
					}

					int m_count = blogList.size();
					if (m_count > 0) {
						for (int i = 0; i < m_count; i++) {
							BlogEntity blogEntity = blogList.get(i);
							if (blogEntity != null && blogEntity.getId() != null && blogEntity.getId().equals(share_blog_id)) {
								AppLogs.log("==getShares==="+blogEntity.getShares());
								blogEntity.setShares(StringUtils.increase(blogEntity.getShares()));
								if (adapter != null) {
									adapter.notifyDataSetChanged();
								}
								break;
							}
						}
					}
					return;
				}

				// Index 2, 3 and 4 add one to the unread and total counts of praise, comment and
				// at-me, and redraw that row. This activity's own notifyIndexChanged broadcasts 22
				// to 24, which match none of these, so for them only the badge preference below is
				// changed.
				int index = arg1.getIntExtra("index", 0);
				if (index == 2) {
					praiseNew = StringUtils.increase(praiseNew);
					praiseCount = StringUtils.increase(praiseCount);
					handler.sendEmptyMessage(2);
				} else if (index == 3) {
					commentNew = StringUtils.increase(commentNew);
					commentCount = StringUtils.increase(commentCount);
					handler.sendEmptyMessage(3);
				} else if (index == 4) {
					atMeNew = StringUtils.increase(atMeNew);
					atMeCount = StringUtils.increase(atMeCount);
					handler.sendEmptyMessage(4);
				}
				new NewBadgePrefs().setMoreSetMess(false);
			} else if (BroadcastActions.ACTION_BLOG_LIST_REFRESH.equals(arg1.getAction())) {
				pageOffset = 0;
				loadBlogs();
			}
		}
	}

	/**
	 * The "New" strings are unread counts shown in red dots and the "Count" strings are totals;
	 * all are numeric strings. saveUnreadCounts persists them per userId, and onCreate and the
	 * 1001 branch of onResult read them back.
	 */
	private String commentCount = "0";
	private String commentNew = "0";
	private String atMeCount = "0";
	private String atMeNew = "0";
	private String praiseCount = "0";
	private String praiseNew = "0";
	/**
	 * A fresh bean for each screen. Opening a header row subtracts that row's unread count from
	 * its new-count.
	 */
	private ConcernedDPInfoBean concernedInfo = new ConcernedDPInfoBean();

	/**
	 * 把未读消息数目保存
	 */
	private void saveUnreadCounts() {
		// userinfo的userid
		AppHelper.saveStringPref("myuserinfo_atmenew" + userId, atMeNew);
		// These keys must match those read in onCreate and in the 1001 branch of onResult, or
		// saved counts will not be restored.
		AppHelper
				.saveStringPref("myuserinfo_atmecount" + userId, atMeCount);
		AppHelper.saveStringPref("myuserinfo_commentnew" + userId, commentNew);
		AppHelper.saveStringPref("myuserinfo_commentcount" + userId,
				commentCount);
		AppHelper.saveStringPref("myuserinfo_priasesnew" + userId, praiseNew);
		AppHelper.saveStringPref("myuserinfo_priasescount" + userId,
				praiseCount);
	}

	/**
	 * Header rows are bound in onCreate. Code that draws counters, such as updateCounters and
	 * praiseBlog, needs them set.
	 */
	private View headerView;
	private TextView praiseRedDot, praiseCountView, commentRedDot, commentCountView, atMeRedDot, atMeCountView;
	private RelativeLayout praiseRow, commentRow, atMeRow;

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Each header row opens Dynamic_CommentsList with its own type: 1 for praise, 0 for
			// comments, 2 for at-me. It then clears that unread count, saves, redraws the row and
			// broadcasts index 22, 23 or 24.
			switch (v.getId()) {
				case R.id.add_follow_btn:

					finish();
					CommonHelper.postEventMsg(1000, null, CurrentUserProvider.get(), MainTabActivity.class.getName());
					break;
				case R.id.more_praise:
					Analytics.onEvent(40);
					openActivity(new Intent(MyRelativeBlogActivity.this, Dynamic_CommentsList.class)
							.putExtra("type", 1));
					// 更新未读消息统计
					concernedInfo.setNewCount(concernedInfo.getNewCount() - StringUtils.parseInt(praiseNew));
					CommonHelper.postEventMsg(1, null, CurrentUserProvider.get(), DiscoverFragment.class.getName());
					praiseNew = "0";
					saveUnreadCounts();
					handler.sendEmptyMessage(2);
					notifyIndexChanged(22);
					break;
				case R.id.rl_more_comment:
					openActivity(new Intent(MyRelativeBlogActivity.this, Dynamic_CommentsList.class)
							.putExtra("type", 0));
					concernedInfo.setNewCount(concernedInfo.getNewCount() - StringUtils.parseInt(commentNew));
					CommonHelper.postEventMsg(1, null, CurrentUserProvider.get(), DiscoverFragment.class.getName());
					commentNew = "0";
					saveUnreadCounts();
					handler.sendEmptyMessage(3);
					notifyIndexChanged(23);
					break;
				case R.id.rl_more_at_me:
					openActivity(new Intent(MyRelativeBlogActivity.this, Dynamic_CommentsList.class)
							.putExtra("type", 2));
					concernedInfo.setNewCount(concernedInfo.getNewCount() - StringUtils.parseInt(atMeNew));
					CommonHelper.postEventMsg(1, null, CurrentUserProvider.get(), DiscoverFragment.class.getName());
					atMeNew = "0";
					saveUnreadCounts();
					handler.sendEmptyMessage(4);
					notifyIndexChanged(24);
					break;
				default:
					break;
			}
		}

	};

	/**
	 * Sends the app-wide message-index broadcast; this screen's own receiver also gets it.
	 */
	private void notifyIndexChanged(int position) {

		// 发送广播
		Intent intent = new Intent(BroadcastActions.ACTION_MESSAGE_INDEX);
		intent.putExtra("index", position);
		ApplicationBase.instance.sendBroadcast(intent);
	}


	/**
	 * 删除动态
	 */
	private void deleteBlog(String blogID) {
		AppLogs.log("===deleteBlog====blogID====="+blogID);
		if(!StringUtils.isBlank(blogID)){
			boolean del1 = false;
			if(blogDao!=null) {
				del1 = blogDao.delete(blogID);//查询草稿箱列表，是否包含该博客，有则删除
				AppLogs.log("===deleteBlog====del1====="+del1);
			}
			boolean del2 = false;
			if(taskDao!=null) {
				del2 = taskDao.delete(blogID);
				AppLogs.log("===deleteBlog====del2====="+del2);
			}

			boolean del3 = false;
			if(blogList!=null) {
				del3 = blogList.remove(currentBlog);
				AppLogs.log("===deleteBlog====del3====="+del3);
			}
			if(draftList!=null){
				del3 = draftList.remove(currentBlog);
				AppLogs.log("===deleteBlog====del3====="+del3);
			}
			if(adapter!=null) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 从发布界面进入时不做任何操作；视频动态标记为失败，其余通知后台上传
	 */
	private void uploadBlog(int index) {
		AppLogs.log(5, "Alex", "upload=="+index);
		if(Dynamic_PublicActivity.class.getName().equals(fromActivity)){
			return;
		}
		if (draftList.size() > index) {
			BlogEntity chunkBlog = draftList.get(index);
			if (!TextUtils.isEmpty(chunkBlog.getVideo_url())) {
				// A video draft while the count is above 0 is left untouched and also ends the
				// recursion.
				if (UploadConfig.videoUploadCount <= 0) {
					// 将列表中的博客更改为未上传成功
					chunkBlog.setIsUploadSuccess(2);
					blogDao.updateBlogStatus(chunkBlog.getLocalid(), chunkBlog.getIsUploadSuccess()); // 更新状态
					uploadBlog(++index);
				}
			} else {
				//将列表中的博客更改为上传中
				chunkBlog.setIsUploadSuccess(1);
				blogDao.updateBlogStatus(chunkBlog.getLocalid(), chunkBlog.getIsUploadSuccess());//更新状态
				//通知一个博客传送过来，告诉后台进行展示
				Intent intent = new Intent(BroadcastActions.ACTION_BLOG_UPLOAD_TASK);
				intent.putExtra("event_tag", 9);
				intent.putExtra("blogTaskId", "" + chunkBlog.getLocalid());
				ApplicationBase.instance.sendBroadcast(intent);
			}
		}
	}

	/**
	 * A blog with a video URL opens the video player. The cached local file is used when there is
	 * one, otherwise the remote URL, and the first picture's large image serves as the cover, so
	 * at least one picture is required. Any other blog plays audio: a cached file is sent to the
	 * handler as message 2023, otherwise the sound file is downloaded.
	 */
	public void playMedia(BlogEntity entity, Handler handler, int position) {
		int type = 0;
		if (entity != null && StringUtils.isNotEmpty(entity.getVideo_url())) {
			type = 1;
		}
		if (type == 1) {//播放视频
			String temp_playPath = AppHelper.getDynamicVideoPath(entity.getId());
			if (StringUtils.isNotEmpty(temp_playPath)) {
				MiscUtils.openVideoPlayer(this, temp_playPath, entity.getId(), 1, entity.getPictures().get(0).getLarge());
			} else {
				MiscUtils.openVideoPlayer(this, entity.getVideo_url(), entity.getId(), 1, entity.getPictures().get(0).getLarge());
			}
		} else {//播放声音
			String playPath = AppHelper.getDynamicAudioPath(entity.getId());
			AppLogs.log("===playPath===" + playPath);
			if (!StringUtils.isEmpty(playPath)) {

				Message msg = Message.obtain();
				msg.what = 2023;
				msg.obj = playPath;
				msg.arg1 = type;
				msg.arg2 = 2;
				// The handler's 2023 case decides whether this tap starts playback or stops the
				// row that is already playing.
				handler.sendMessage(msg);
			} else {
				if (type == 1) {
					if (!StringUtils.isEmpty(entity.getVideo_url())) {
						if (position != adapter.videoPosition) {
							adapter.videoPosition = position;
						}

						String videoName = MediaManager.getFileName(entity.getVideo_url());
						String temp_newVideoName = FileUtil.videoDir + "/" + videoName;
						String saveId = entity.getId();

						DownloadTask videoTask = new DownloadTask(entity.getVideo_url(), this.handler);
						videoTask.setUrl(entity.getVideo_url());
						videoTask.setSavePath(temp_newVideoName);
						videoTask.setDownloadType(type);
						videoTask.start();
					}

				} else {
					// Without a cached audio file, the sound URL is downloaded into
					// FileUtil.soundDir under its file name, with the common request parameters.
					// FileDownloadCallback receives the type and entity.
					if (!StringUtils.isEmpty(entity.getSound())) {
						String videoName = MediaManager.getFileName(entity.getSound());
						String temp_newVideoName = CommonHelper.appendThreeReturn(new StringBuilder(), FileUtil.soundDir,
								"/", videoName);

						RequestParams params = new RequestParams(entity.getSound());
						HttpClient.addCommonParams(params);
						params.setSaveFilePath(temp_newVideoName);
						x.http().get(params, new FileDownloadCallback(this, type, entity));
					}
				}
			}
		}
	}

	/**
	 * Parses the comment count, adds or subtracts one and writes it back as a string. For example,
	 * "5" becomes "6". No lower bound is applied, so subtracting from "0" gives "-1".
	 */
	public void updateCommentCount(BlogEntity bEntity, boolean isAddOne) {
		if (bEntity == null) {
			return;
		}
		int commentTimes = StringUtils.toInt(bEntity.getComments());
		if (isAddOne) {
			commentTimes = commentTimes + 1;
		} else {
			commentTimes = commentTimes - 1;
		}

		bEntity.setComments(String.valueOf(commentTimes));
	}

	private EditText dynamicEdit;
	private Button sendButton;

	/**
	 * Builds the comment from the panel text: type 0 is a plain comment, type 1 a reply with the
	 * target's id and nickname. It is put first in the row's comment list only when that list
	 * exists, and the input is then cleared. Unlike addCommentToBlog, it leaves the comment count
	 * alone.
	 */
	public void addComment(int listPosition, int type, UserInfo fromUserInfo, UserInfo toUserInfo, String blog_id,
						   String sysTime) {
		String editText = "";
		if (commentPanel != null) {
			editText = commentPanel.getInputText();
		}
		CommentsInfo addInfo = null;
		if (type == 0) {
			// 评论
			addInfo = new CommentsInfo();
			addInfo.setContent(editText);
			addInfo.setUserid(fromUserInfo.getUserid());
			addInfo.setNickname(fromUserInfo.getNickname());
			addInfo.setDateline(sysTime);
			addInfo.setId(blog_id);
		} else if (type == 1) {
			// 回复
			addInfo = new CommentsInfo();
			addInfo.setContent(editText);
			addInfo.setUserid(fromUserInfo.getUserid());
			addInfo.setReplyto_userid(toUserInfo.getUserid());
			addInfo.setNickname(fromUserInfo.getNickname());
			addInfo.setReplyto_nickname(toUserInfo.getNickname());
			addInfo.setDateline(sysTime);
			addInfo.setId(blog_id);
		}

		if (blogList.get(listPosition) != null && blogList.get(listPosition).getComment_list() != null) {
			blogList.get(listPosition).getComment_list().add(0, addInfo);
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}

		if (commentPanel != null) {
			commentPanel.resetInput();
		}
	}

	/**
	 * 添加评论内容到内容列表内
	 */
	public void addCommentToBlog(CommentsInfo commentEntity) {
		for (int i = 0; i < blogList.size(); i++) {
			BlogEntity list_bEntity = blogList.get(i);
			if (list_bEntity != null && list_bEntity.getId() != null
					&& list_bEntity.getId().equals(commentEntity.getBlog_id())) {
				// 添加对应此条记录下的ID的评论内容
				blogList.get(i).getComment_list().add(0, commentEntity);
				// 同时更新此记录的评论数
				updateCommentCount(list_bEntity, true);
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				break;
			}
		}
	}

	/**
	 * Fetches the full blog with caching disabled, so a refresh always reaches the server. A reply
	 * is applied only when it parses and its errno is 0; updateBlog then replaces the row at
	 * index. The index must still point to the same row when the reply arrives, since nothing
	 * checks the id.
	 */
	private void loadBlogDetail(String blogID, final int index) {
		RequestParams params = new RequestParams(CommonHelper.appendPrefixString(
				CommonHelper.newBuilderFrom("https://blognew."), "/blog_detail.php"));
		HttpClient.addCommonParams(params);
		params.addBodyParameter("blog_id", blogID);
		params.setCacheMaxAge(0L);
		this.blogDetailRequest = x.http().get(params, new Callback.CommonCallback<String>() {
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				HttpClient.handleError(ex);
			}

			@Override
			public void onSuccess(String result) {
				if (StringUtils.isNotEmpty(result)) {
					JSONObject jsonobject = AppHelper.parseJsonObject(result, false);

					if (jsonobject == null) {
						return;
					}
					if (jsonobject.optInt("errno") != 0) {
						return;
					}

					updateBlog(result, index);
				}
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});
	}

	/**
	 * 更新计数与语音播放状态
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
				case 3:
					updateCounters(msg.what);
					break;
				case 2:
					String info = (String) msg.obj;
					ToastUtil.show(info);
					updateCounters(msg.what);
					break;
				case 4:
					updateCounters(msg.what);
					break;
				case 2023:
					String path = (String) msg.obj;
					if(StringUtils.isEmpty(path) || adapter == null){
						return;
					}
					// Tapping the row that is already playing stops it. Tapping another row stops
					// the current clip and starts the new one. For example, with row 3 playing, a
					// tap on row 3 stops it and a tap on row 5 switches to 5.
					if (adapter.isPlaying) {
						if (adapter.playingPosition == adapter.clickedPosition) {
							if (adapter.playingPosition == adapter.clickedPosition) {
								//替换列表中保存的位置
								adapter.isPlaying = false;
								//停止当前播放操作
								stopPlayback();
							}
							adapter.notifyDataSetChanged();
							return;
						}
					}

					stopPlayback();
					startTracking(path);
					adapter.isPlaying = true;
					adapter.playingPosition = adapter.clickedPosition;
					adapter.notifyDataSetChanged();
					break;
				case 25:
					adapter.isPlaying = false;
					adapter.notifyDataSetChanged();
					stopPlayback();
					break;
				case 26:

					adapter.isPlaying = true;
					adapter.notifyDataSetChanged();
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Event types -1 and 2 are treated as playback ended and become message 25; type 1 becomes
	 * message 26. The listener only posts messages, so the adapter is changed on the main thread.
	 */
	private AudioPlayer.AudioPlaybackListener trackListener = new AudioPlayer.AudioPlaybackListener() {
		@Override
		public void TrackTimerChange(AudioPlayer.TrackData track, long time, float progress) {
		}

		@Override
		public void TrackEventActivated(AudioPlayer.TrackData track, int eventType) {
			if (eventType == -1 || eventType == 2) {
				DynamicVoiceManager.getInstance().stop();
				onAudioStop();
				Message msg = new Message();
				msg.what = 25;
				msg.arg1 = eventType;
				if (handler != null) {
					handler.sendMessage(msg);
				}
			} else if (eventType == 1) {
				Message msg = new Message();
				msg.what = 26;
				handler.sendMessage(msg);
			}
		}

		@Override
		public void RecordTimerChange(AudioPlayer.RecordData record, long duration, float amplitude) {
		}

		@Override
		public void RecordEventActivated(AudioPlayer.RecordData track, boolean success) {
		}
	};

	/**
	 * Stops and releases the player and the voice manager. It does nothing once audioPlayer is
	 * null.
	 */
	public void stopPlayback() {
		if (audioPlayer != null) {
			audioPlayer.stop();
			audioPlayer.release(true);
			DynamicVoiceManager.getInstance().stop();
			onAudioStop();
		}
	}

	/**
	 * Releases any earlier clip, reattaches the listener and plays the path. It starts on the
	 * earpiece. The voice manager then switches output: earpiece mode turns the speaker off, and
	 * speaker mode turns it on unless a headset is plugged in.
	 */
	public void startTracking(String path) {
		if (audioPlayer != null) {
			audioPlayer.release(true);
			audioPlayer.listener = trackListener;
			audioPlayer.play(path);

			DynamicVoiceManager.getInstance().setListener(new DynamicVoiceManager.PlayerListener() {
				@Override
				public void onEarpieceMode() {
					setSpeakerOn(false);
				}

				@Override
				public void onSpeakerMode() {
					if (!AudioManager2.getInstance().isHeadsetPlugged()) {
						setSpeakerOn(true);
					} else {
						setSpeakerOn(false);
					}
				}
			});

			setSpeakerOn(false);
			DynamicVoiceManager.getInstance().start();
			beforeAudioPlay();
			onAudioPlay();
		}
	}

	/**
	 * Adds one to a numeric string, but an empty value yields "0" rather than "1". For example,
	 * "7" gives "8".
	 */
	private String increaseCount(String count) {
		if (!StringUtils.isEmpty(count)) {
			return String.valueOf(StringUtils.parseInt(count) + 1);
		} else {
			return "0";
		}
	}

	/**
	 * On OK only, a published blog (status 0) is deleted on the server by its server id, while an
	 * uploading or failed one is deleted locally by its local id.
	 */
	private void confirmDelete(final BlogEntity blog) {
		CommonDialog dialog = new CommonDialog(this);
		dialog.setTitle("");
		dialog.setContent("");
		dialog.setCancelable(true);
		dialog.setButtonText("", "", null);
		dialog.setDialogType(DialogEnum.DialogType.ok_cancel, new CommonDialog.ConfirmDialogListener() {
			@Override
			public void EventActivated(DialogEnum.DialogPick pick_id, CommonDialog dialog, Object tag, Object value) {
				if (DialogEnum.DialogPick.ok.equals(pick_id)) {
					//正在发布的或者发布失败的，不用请求接口删除发布的动态
					BlogCommonEntity entity = blog;
					if(entity!=null&&entity.getIsUploadSuccess()==0){
						requestDeleteBlog(blog.getId());
					}else{
						deleteBlog(blog.getLocalid());
					}
				}
			}
		});
		dialog.show();
	}


	/**
	 * Starts the server delete. The request-code-1 branch of onResult removes currentBlog once a
	 * result is reported.
	 */
	private void requestDeleteBlog(String blogId) {
		new BlogDeleteTask(this).executeTask(new String[]{blogId});
	}

	private BlogActionReceiver receiver;

	private BlogEntity selectedBlog = null;

	/**
	 * Posts the praise and replays the icon animation on any reply that parses. On errno 0 it adds
	 * one to the header's praise total and marks the row praised. Otherwise the server's "content"
	 * text is sent as message 2 so the toast appears on the main thread.
	 */
	private void praiseBlog(final BlogEntity entity, final int position, final ImageView ivPraise) {
		if (entity != null && !TextUtils.isEmpty(entity.getId())) {
			RequestParams params = new RequestParams(CommonHelper.appendPrefixString(
					CommonHelper.newBuilderFrom("https://blognew."), "/blog_praises.php"));
			HttpClient.addCommonParams(params);
			params.addBodyParameter("blog_id", entity.getId());
			x.http().post(params, new Callback.CommonCallback<String>() {
				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					HttpClient.handleError(ex);
				}

				@Override
				public void onSuccess(String result) {
					if (StringUtils.isNotEmpty(result)) {
						JSONObject jsonObject = AppHelper.parseJsonObject(result, false);
						if (jsonObject != null) {
							if (ivPraise != null) {
								ivPraise.clearAnimation();
								playPraiseAnimation(ivPraise);
							}
							if (jsonObject.optInt("errno") == 0) {
								praiseCount = increaseCount(praiseCount);
								praiseCountView.setText(praiseCount);
								markPraised(entity, position);
							} else {
								if (ivPraise != null) {
									playPraiseAnimation(ivPraise);
								}
								Message msg = new Message();
								msg.what = 2;
								msg.obj = jsonObject.optString("content");
								handler.sendMessage(msg);
							}
						}
					}
				}

				@Override
				public void onCancelled(Callback.CancelledException cex) {
				}

				@Override
				public void onFinished() {
				}
			});
		}
	}

	/**
	 * Adds one to the row's praise count, sets the praised flag to "1" and writes the entity back
	 * at that position.
	 */
	private void markPraised(BlogEntity entity, int position) {
		if (entity != null) {
			int praises = StringUtils.parseInt(entity.getPraises()) + 1;
			entity.setIs_praise("1");
			entity.setPraises(String.valueOf(praises));
			if (blogList != null) {
				blogList.set(position, entity);
			}
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Any exception from the animation helper is logged instead of being thrown.
	 */
	private void playPraiseAnimation(ImageView view) {
		if (view != null) {
			try {
				Animation animation = DensityUtil.loadAnimation(this, view, R.anim.gift_dialog_show);
				if (animation != null) {
					animation.start();
				}
			} catch (Exception e) {
				AppLogs.logException(e);
			}
		}
	}

	@Override
	public void onResult(int requestCode, Map<String, Object> resultMap) {
		if (requestCode == uploadRequestCode) {
			String result = (String) resultMap.get("resultStr");
			toggleLoading(1);
			// An empty result leaves the list unchanged even on page 0, so cached or stale entries
			// stay visible; PullToRefreshListView.K is set to 1 instead of 2.
			if (!StringUtils.isEmpty(result)) {
				List<BlogEntity> list = new BlogJsonParser().parseBlogList(result);
				if (pageOffset == 0) {
					blogList.clear();
					blogList.addAll(draftList);
					if (list != null && list.size() > 0) {
						blogList.addAll(list);
						pullRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
						pageOffset += pageSize;
					}
				} else if (list != null && list.size() > 0) {
					blogList.addAll(list);
					pageOffset += pageSize;
				}
				adapter.notifyDataSetChanged();
				PullToRefreshListView.K = 2;
			} else {
				PullToRefreshListView.K = 1;
			}
			// A pull-up refresh ends at once, while other refreshes end after 1200 ms.
			if (pullRefreshList.getMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
				pullRefreshList.onRefreshComplete();
			} else {
				pullRefreshList.postDelayed(new Runnable() {
					@Override
					public void run() {
						pullRefreshList.onRefreshComplete();
					}
				}, 1200L);
			}
			long currentTimeMillis = System.currentTimeMillis();
			String label = 0L == currentTimeMillis ? "" : CommonHelper.formatTime(currentTimeMillis, dateFormat);
			pullRefreshList.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			if (pullRefreshList != null) {
				pullRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
			}
			if (blogList.size() > 0) {
				noBlogView.setVisibility(View.GONE);
			} else {
				noBlogView.setVisibility(View.VISIBLE);
			}
		} else if (requestCode == 1) {
			// Request code 1 removes the deleted row, notifies other screens and posts
			// EVENT_CODE_0010. Any exception, for example from a null currentBlog, is only
			// printed.
			try {
				blogList.remove(currentBlog);
				adapter.notifyDataSetChanged();
				AppHelper.notifyBlogChanged(3, 2, currentBlog.getId());
				EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0010"));
				if (blogList.size() == 0) {
					noBlogView.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (requestCode == 1001) {
			// Request code 1001 reads the visitor counts. The "priases" and "comment" objects each
			// give a total count, which replaces the field, and a new count, which is added to the
			// saved unread value. For example, a saved comment count of "2" and a new count of "3"
			// give "5". The third block fills atMeCount and atMeNew the same way.
			String result = (String) resultMap.get("visitorNum");
			if (!StringUtils.isEmpty(result)) {
				JSONObject resultJson = AppHelper.parseJsonObject(result, false);
				int errno = AppHelper.getInt(resultJson, "errno", -1);
				String data = AppHelper.getString(resultJson, "data");
				if (errno == 0) {
					JSONObject dataJson = AppHelper.parseJsonObject(data, false);
					JSONObject praiseJson = AppHelper.parseJsonObject(AppHelper.getString(dataJson, "priases"), false);
					String newAtMe = null;
					String newPraise;
					if (praiseJson != null) {
						praiseCount = praiseJson.optString("count");
						newPraise = praiseJson.optString("new");
					} else {
						newPraise = null;
					}
					JSONObject commentJson = AppHelper.parseJsonObject(AppHelper.getString(dataJson, "comment"), false);
					String newComment;
					if (commentJson != null) {
						commentCount = commentJson.optString("count");
						newComment = commentJson.optString("new");
					} else {
						newComment = null;
					}
					JSONObject atMeJson = AppHelper.parseJsonObject(AppHelper.getString(dataJson, ""), false);
					if (atMeJson != null) {
						atMeCount = atMeJson.optString("count");
						newAtMe = atMeJson.optString("new");
					}
					if (StringUtils.isNotEmpty(newPraise)) {
						int saved = StringUtils.parseInt(AppHelper.getStringPref("myuserinfo_priasesnew" + userId, praiseNew));
						praiseNew = String.valueOf(StringUtils.parseInt(newPraise) + saved);
					}
					if (StringUtils.isNotEmpty(newComment)) {
						int saved = StringUtils.parseInt(AppHelper.getStringPref("myuserinfo_commentnew" + userId, commentNew));
						commentNew = String.valueOf(StringUtils.parseInt(newComment) + saved);
					}
					if (StringUtils.isNotEmpty(newAtMe)) {
						int saved = StringUtils.parseInt(AppHelper.getStringPref("myuserinfo_atmenew" + userId, atMeNew));
						atMeNew = String.valueOf(StringUtils.parseInt(newAtMe) + saved);
					}
					handler.sendEmptyMessage(1);
					// The broadcast has no event_tag, so this screen's own receiver takes the
					// default case and ignores it.
					sendBroadcast(new Intent(BroadcastActions.ACTION_DYNAMIC_CHANGED));
					saveUnreadCounts();
				}
			}
			// Cleared whatever the outcome, so the next onResume requests the counts again.
			hasLoadedVisitor = false;
		}
	}

	/**
	 * Shows the dot with the count, capped at "99+": 120 shows "99+" and 5 shows "5". Otherwise
	 * the dot is hidden.
	 */
	@TargetApi(16)
	public void showRedDot(TextView view, boolean show, int count) {
		if (show) {
			if (view != null) {
				view.setVisibility(View.VISIBLE);
				view.setText(count > 99 ? "99+" : "" + count);
			}
		} else if (view != null) {
			view.setVisibility(View.GONE);
		}
	}

	ActionCallback blogActionListener = new ActionCallback() {
		@Override
		public void onAction(int action, Object value, Object extra, Object data) {
			if (action == 100) {//头像点击
				BlogEntity entity = (BlogEntity) value;
				if (entity == null || !StringUtils.isNotEmpty(entity.getUserid())) {
					return;
				}
				Intent intent = new Intent(MyRelativeBlogActivity.this, UserInfoDetailActivity.class);
				intent.putExtra("userid", entity.getUserid());
				openActivity(intent);
			} else if (action == 101) {//点赞
				// The recorded position and blog are later used by ACTION_BLOG_DETAIL_REFRESH to
				// reload this row.
				selectedIndex = (Integer) extra;
				selectedBlog = (BlogEntity) value;
				if (selectedBlog != null) {
					praiseBlog(selectedBlog, selectedIndex, (ImageView) data);
				}
			} else if (action == 102) {//分享
				BlogEntity e = (BlogEntity) value;
				if (e == null) {
					return;
				}
				ShareEntity shareEntity = e.getShare();
				if (shareEntity == null) {
					return;
				}
				if(shareEntity!=null) {
					shareEntity.setBlog_id(e.getId());
				}
				//转发所绑定的数据
				BlogShareView.shareMessage = new ShareMessage();
				BlogShareView.shareMessage.setUserId(e.getUserid());
				BlogShareView.shareMessage.setSourceName(MyRelativeBlogActivity.class.getName());
				if(!TextUtils.isEmpty(e.getVideo_url())){//先判断视频地址
					BlogShareView.shareMessage.setVideoUrl(e.getVideo_url());
				}else{
					BlogShareView.shareMessage.setPictures(e.getPictures());
				}


				Intent intent = new Intent(MyRelativeBlogActivity.this, BlogShareView.class);
				intent.putExtra("fromView", "blog");
				intent.putExtra("blogEntity", shareEntity);
				startActivity(intent);
			}else if (action == 103 || action == 99) {//查看详情
				BlogCommonEntity e = (BlogEntity) value;
				// Only published rows (status 0) open details; uploading or failed rows ignore the
				// tap.
				if (e == null || e.getIsUploadSuccess() != 0)
					return;
				int pos = (Integer) extra;
				Intent intent = new Intent(MyRelativeBlogActivity.this, Dynamic_Details_Activity.class);
				intent.putExtra("entity", e);
				intent.putExtra("position", pos);
				intent.putExtra("indexOfShow", 1);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("entity", e);
				startActivity(intent);
			}else if (action == 104) {//删除动态
				currentBlog = (BlogEntity) value;
				if(currentBlog!=null) {
					confirmDelete(currentBlog);
				}else{
					ToastUtil.show("");
				}
			}else if (action == 105) {//点击重新上传
				// Asks the uploader to retry this local id with tag 10 and shows the row as
				// uploading at once, before any reply.
				BlogEntity blogEntity = (BlogEntity) value;
				AppLogs.log(5, "Alex", "blogEntity::"+blogEntity.toString());
				int position = (Integer) extra;
				Intent intent = new Intent(BroadcastActions.ACTION_BLOG_UPLOAD_TASK);
				intent.putExtra("event_tag", 10);
				intent.putExtra("blogTaskId", blogEntity.getLocalid());
				ApplicationBase.instance.sendBroadcast(intent);

				blogList.get(position).setIsUploadSuccess(1);
				adapter.notifyDataSetChanged();
			}else if (action == 106) {//播放动态

				BlogEntity entity = (BlogEntity) value;
				if (entity == null)
					return;

				int position = (Integer) extra;
				// The clicked position must be set before playMedia, because the handler's 2023
				// case compares it with the playing position.
				if (position != adapter.clickedPosition) {
					adapter.clickedPosition = position;
				}

				playMedia(entity, handler, position);
			}else if (action == 107) {//发表评论
				if (adapter == null) return;
				BlogEntity e = (BlogEntity) value;
				// extra carries {position, type} and data carries {from user, to user}. Empty
				// input aborts before any request. A reply target is sent only for type 1 with a
				// known user; otherwise an empty replyto_userid is sent.
				int[] p = (int[]) extra;
				int position = p[0];
				int type = p[1];

				UserInfo[] u = (UserInfo[]) data;
				UserInfo fromUserInfo = u[0];
				UserInfo toUserInfo = u[1];

				String editText = null;
				if (commentPanel != null) {
					editText = commentPanel.getInputText();
				}
				if (!StringUtils.isNotEmpty(editText))
					return;

				RequestParams params1 = new RequestParams(CommonHelper.appendPrefixString(
						CommonHelper.newBuilderFrom("https://blognew."), "/comment_publish.php"));
				HttpClient.addCommonParams(params1);
				params1.addBodyParameter("blog_id", e.getId());
				params1.addBodyParameter("content", editText);
				if (type == 1 && toUserInfo != null) {// 回复
					params1.addBodyParameter("replyto_userid", toUserInfo.getUserid());
				} else {
					params1.addBodyParameter("replyto_userid", "");
				}

				CommentPostCallback callback = new CommentPostCallback(MyRelativeBlogActivity.this, e, position, type,
						fromUserInfo, toUserInfo);
				commentRequest = x.http().post(params1, callback);
			}else if (action == 108) {//查看原图
				BlogEntity entity = (BlogEntity) value;
				if (entity == null) return;
				int position = (Integer) extra;
				List<BlogImageEntity> pList = entity.getPictures();
				// Only pictures with a large URL are passed to the viewer. Each carries the blog's
				// praise count and id, and position selects the starting image.
				if (pList != null) {
					int num = pList.size();
					if (num > 0) {
						UserPhotos album = new UserPhotos();
						ArrayList<DragUserAlbumInfo> albumInfos = new ArrayList<DragUserAlbumInfo>();
						for (int i = 0; i < num; i++) {
							String picPathURL = pList.get(i).getLarge();
							String picPath = pList.get(i).getThumb();
							if (StringUtils.isNotEmpty(picPathURL)) {
								DragUserAlbumInfo albumInfo = new DragUserAlbumInfo();
								albumInfo.m_imageNetWorkUrl = picPathURL;
								albumInfo.m_icoNetWorkUrl = picPath;
								albumInfo.m_praiseCount = StringUtils.parseCount(entity.getPraises());
								albumInfo.blog_id = entity.getId();
								albumInfos.add(albumInfo);
							}
						}
						album.setAlbumInfos(albumInfos);
						MiscUtils.openBigImages(album, position, 1, 0, entity);
					}
				}
			}else if (action == 109) {//播放视频
				BlogEntity e = (BlogEntity) value;
				if(e==null)return;
				ArrayList<BlogEntity> videoblogList = new ArrayList<>();
				videoblogList.add(e);
				MiscUtils.openBlogVideoList(MyRelativeBlogActivity.this, videoblogList, 0);
			}
		}

		@Override
		public void onAction(int action, Object value) {
		}
	};

	/**
	 * Parses the whole detail reply as a BlogEntity with Gson and puts it in place of the row at
	 * index.
	 */
	private void updateBlog(String result, int index) {
		if (result != null) {
			BlogEntity entity = (BlogEntity) JsonUtils.gson.fromJson(result, new TypeToken<BlogEntity>() {
			}.getType());
			if (entity != null) {
				blogList.set(index, entity);
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Acts on the first row whose id matches. It removes the first comment with that id and then
	 * subtracts one from the count, even when no comment matched.
	 */
	public void removeComment(String blogId, String commentId) {
		for (int i = 0; i < blogList.size(); i++) {
			BlogEntity list_bEntity = blogList.get(i);
			if (list_bEntity == null || list_bEntity.getId() == null
					|| !(list_bEntity.getId().equals(blogId))) {
				continue;
			}
			List<CommentsInfo> commentList = list_bEntity.getComment_list();
			if (commentList != null && commentList.size() > 0) {
				for (int j = 0; j < commentList.size(); j++) {
					// 删除此条评论记录
					if (commentId.equals(commentList.get(j).id)) {
						blogList.get(i).getComment_list().remove(j);
						break;
					}
				}
			}
			// 更新评论数
			updateCommentCount(list_bEntity, false);
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			break;
		}
	}

	/**
	 * Message 1 redraws all three rows, while 2, 3 and 4 redraw praise, comments and at-me. A dot
	 * is shown when the unread value is non-empty and not "0", and it is parsed with
	 * Integer.parseInt. An empty total is shown as "0".
	 */
	private void updateCounters(int msgWhat) {
		if (msgWhat == 1 || msgWhat == 2) {
			if (!StringUtils.isEmpty(praiseNew) && !"0".equals(praiseNew)) {
				showRedDot(praiseRedDot, true, Integer.parseInt(praiseNew));
			} else {
				praiseRedDot.setVisibility(View.GONE);
			}
			if (!StringUtils.isEmpty(praiseCount) && !"0".equals(praiseCount)) {
				praiseCountView.setText(praiseCount);
			} else {
				praiseCountView.setText("0");
			}
		}
		if (msgWhat == 1 || msgWhat == 3) {
			if (!StringUtils.isEmpty(commentNew) && !"0".equals(commentNew)) {
				showRedDot(commentRedDot, true, Integer.parseInt(commentNew));
			} else {
				commentRedDot.setVisibility(View.GONE);
			}
			if (!StringUtils.isEmpty(commentCount) && !"0".equals(commentCount)) {
				commentCountView.setText(commentCount);
			} else {
				commentCountView.setText("0");
			}
		}
		if (msgWhat == 1 || msgWhat == 4) {
			if (!StringUtils.isEmpty(atMeNew) && !"0".equals(atMeNew)) {
				showRedDot(atMeRedDot, true, Integer.parseInt(atMeNew));
			} else {
				atMeRedDot.setVisibility(View.GONE);
			}
			if (!StringUtils.isEmpty(atMeCount) && !"0".equals(atMeCount)) {
				atMeCountView.setText(atMeCount);
			} else {
				atMeCountView.setText("0");
			}
		}
	}

	/**
	 * Pull-up keeps the offset, so the next page is appended, and sets PULL_FROM_END so onResult
	 * ends the refresh at once. Pull-down resets the offset to 0 to rebuild the list.
	 */
	private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			if (pullRefreshList != null) {
				pullRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
			}
			loadBlogs();
		}

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			pageOffset = 0;
			if (pullRefreshList != null) {
				pullRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
			loadBlogs();
		}

	};
}
