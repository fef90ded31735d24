/*
 * Shows the comments, likes or @-mentions of one dynamic post in a pull-to-refresh list, loaded
 * from the server 20 rows at a time, and lets the user reply to, view or delete comments. onCreate
 * reads the intent extras, builds the views and adapter, then loadComments draws the cached first
 * page and, when the network is up, requests page 0. requestComments and parseCommentList share
 * pageIndex, the loading flag and the commentsList that the adapter displays. Parsing fills that
 * list and posts a handler message that refreshes the adapter. Publishing and deleting update the
 * list in place and broadcast the new count and event, and a registered receiver reloads page 0 on
 * the refresh action.
 */
package com.obdario.dynamic.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import app.helper.CommonHelper;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;
import com.rensavio.obdario.commonlibrary.view.dialog.CommonDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.iliaohl.R;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.common.util.MiscUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase.Mode;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.util.ToastHelper;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.adapter.CommentsAdapter;
import com.obdario.dynamic.entity.CommentsInfo;
import com.obdario.view.custom.RefreshLoadProcessBar;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.network.api.HttpClient;
import com.obdario.network.api.NetworkUtils;
import com.obdario.common.constants.BroadcastActions;
import com.weihua.tools.SharePreferenceHelp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback.Cancelable;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Dynamic_CommentsList extends BaseActivity {

	/**
	 * Message code that makes the handler push commentsList into the adapter.
	 */
	private static final int		MSGTYPE_COMMENT_LIST_DATAUPDATA	= 1;	// 数据发生改变
	String blogId; // 动态的ID
	/**
	 * The signed-in user's id and profile, read in readIntentExtras and used to build the local
	 * row after a publish.
	 */
	String userId, nickname, avatar, avatarVerify;
	/**
	 * Current reply target, set by the reply action, sent as replyto_userid and stripped from the
	 * input text before sending.
	 */
	String replyUserId, replyNickname;
	EditText inputEditText;
	private Button leftButton; // 导航条左边按钮
	TextView sendButton; // 发送按钮
	/**
	 * Number of pages already taken from the server: reset to 0 on refresh, raised by one after
	 * each non-empty server page, and times 20 gives the request offset.
	 */
	private int pageIndex; // 当前页
	/**
	 * Row count of the last parsed data array; it is only read inside parseCommentList.
	 */
	private int lastPageSize;
	private ListView listView;
	CommentsAdapter commentsAdapter;
	private PullToRefreshListView refreshListView;
	/**
	 * Backing list shared with the adapter: replaced when page 0 returns rows, appended for later
	 * pages, edited in place by delete and publish.
	 */
	LinkedList<CommentsInfo> commentsList;
	private RefreshReceiver refreshReceiver;
	private LinearLayout			inputLayout;			  // 输入框布局
	private ScrollView						nullLayout;
	/**
	 * Holder for the row being parsed; a new object is made for each row, so list entries are
	 * distinct.
	 */
	private CommentsInfo		   currentComment;
	/**
	 * Comment total as a string, seeded from the intent and updated from the server count or after
	 * a delete; string comparison decides whether a count broadcast is sent.
	 */
	String		 commentCount;
	TextView		   textLengthView;	 // 输入框的文字长度
	/**
	 * Checked by the send button: a negative value opens the too-long dialog, zero or more allows
	 * sending.
	 */
	int	 inputLengthState = 0;
	/**
	 * Stops overlapping list requests: set before each request and cleared in every request
	 * callback.
	 */
	private volatile boolean loading = false;
	/**
	 * Formats the last-updated label of the refresh header as month-day hour:minute.
	 */
	private SimpleDateFormat  dateFormat = new SimpleDateFormat("MM-dd HH:mm");
	/**
	 * Handle to the latest list request, cancelled by the next list request or in onDestroy when
	 * still running.
	 */
	private Cancelable requestCall = null;
	/**
	 * Set when a publish starts, so a second tap does not send the same text twice.
	 */
	boolean sending = false;
	String content = "";
	/**
	 * Intent extra "type": 0 comments, 1 likes, 2 @-mentions per the titles; it picks the
	 * endpoint, the replyto flag, the cache key and the menu items.
	 */
	int listType;
	private String dyUid;
	private RefreshLoadProcessBar loadingBar = null;

	/**
	 * Finishes the screen for a click on the view with id rl_leftButton; other ids do nothing.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_leftButton:
			this.finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_comments_list);
		// Must run before the title and adapter are set up, since both read listType and dyUid.
		readIntentExtras();
		TextView titleView = (TextView) findViewById(R.id.titleTextView);
		if (listType == 0) {
			titleView.setText("所有评论");
		} else if (listType == 1) {
			titleView.setText("所有赞");
		} else if (listType == 2) {
			titleView.setText("所有@");
		}
		inputLayout = (LinearLayout) findViewById(R.id.layout_input);
		leftButton = (Button) findViewById(R.id.leftButton);
		textLengthView = (TextView) findViewById(R.id.tv_textlength);
		sendButton = (TextView) findViewById(R.id.sendbutton);
		// Send starts unclickable and drawn with the disabled background.
		sendButton.setClickable(false);
		sendButton.setPressed(false);
		sendButton.setBackgroundResource(R.drawable.btn_text_color_canot_select);
		leftButton.setOnClickListener(this.clickListener);
		sendButton.setOnClickListener(this.clickListener);
		inputEditText = (EditText) findViewById(R.id.et_input_text);
		nullLayout = (ScrollView) findViewById(R.id.ll_null_layout);
		nullLayout.setVisibility(View.GONE);
		inputEditText.addTextChangedListener(new CommentsTextWatcher(this));
		this.refreshListView = (PullToRefreshListView) findViewById(R.id.lv_comments_list);
		this.listView = this.refreshListView.getRefreshableView();
		this.refreshListView.setShowIndicator(false);
		this.refreshListView.setOnRefreshListener(refreshListener);
		// Starts in pull-from-start mode; every request callback later switches it to BOTH.
		this.refreshListView.setMode(Mode.PULL_FROM_START);
		// Reaching the last row starts a load-more request, the same as pulling up.
		this.refreshListView.setOnLastItemVisibleListener(lastItemListener);
		this.commentsList = new LinkedList<CommentsInfo>();
		// The adapter holds the same commentsList reference that parsing, delete and publish
		// change.
		this.commentsAdapter = new CommentsAdapter(this, listType,dyUid,this.commentsList, commentActionListener);
		this.listView.setAdapter(commentsAdapter);
		this.listView.setCacheColorHint(0);
		this.listView.setFadingEdgeLength(0);
		this.listView.setBackgroundColor(Color.TRANSPARENT);
		this.listView.setDivider(null);
		this.listView.setOnTouchListener(new CommentsTouchListener(this));
		// Loading starts before the receiver is registered, so the first load does not depend on
		// any broadcast.
		loadComments();
		//启动刷新广播接收器
		refreshReceiver = new RefreshReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastActions.DYNAMIC_REFRESH_ACTION);
		// Registered here and unregistered in onDestroy, so refresh broadcasts reload page 0 only
		// while the activity exists.
		this.registerReceiver(refreshReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Fields are cleared here; the callbacks check refreshListView, loadingBar and
		// commentsAdapter for null before using them.
		this.blogId = null;
		this.inputEditText = null;
		this.leftButton = null;
		this.sendButton = null;
		this.pageIndex = 0;
		this.listView = null;
		this.commentsAdapter = null;
		this.refreshListView = null;
		this.loading = false;
		this.commentsList = null;
		this.content = null;
		this.loadingBar = null;
		// A list request still in flight is cancelled, which routes it to onCancelled instead of
		// onSuccess.
		if (null != requestCall && !requestCall.isCancelled()) {
			requestCall.cancel();
		}
		requestCall = null;
		//注销刷新广播接收器
		if(null != refreshReceiver) {
			this.unregisterReceiver(refreshReceiver);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event finishes the screen; repeats from a held key go to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			this.finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void loadComments() {
		// 先显示缓存数据,有网络时再请求
		parseCommentList(null, null, 0);
		if (NetworkUtils.isNetworkAvailable()) {
			requestComments(0);
		}
	}

	/** 获取传进来的参数变量 */
	public void readIntentExtras() {
		Intent localIntent = getIntent();
		// type defaults to 0, so a caller that omits it gets the comment list.
		this.listType = localIntent.getIntExtra("type", 0);
		this.blogId = localIntent.getStringExtra("dy_id");
		this.commentCount = localIntent.getStringExtra("dy_comments");
		this.dyUid = localIntent.getStringExtra("dy_uid");
		// userid comes from shared preferences, and the profile fields stay null when no user info
		// is loaded.
		userId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
		if (null != ApplicationBase.getUserInfo()) {
			nickname = ApplicationBase.getUserInfo().getNickname();
			avatar = ApplicationBase.getUserInfo().getAvatar();
			avatarVerify = ApplicationBase.getUserInfo().getAvatar_verify();
		}
	}

	// 发表文字长度超过规定的字数的提示框
	protected void showTextTooLongDialog() {
		CommonDialog commonDialog = new CommonDialog(this);
		commonDialog.setMessage("你输入的文字超过了规定的字数,请重新编辑");
		commonDialog.setCancelable(true);
		commonDialog.setButtonText(getString(R.string.dialog_ok),null,null);
		// The OK listener does nothing beyond the dialog's own handling.
		commonDialog.setListener(DialogEnum.DialogType.ok, new CommonDialog.ConfirmDialogListener() {
			@Override
			public void EventActivated(DialogEnum.DialogPick dialogPick, CommonDialog dialog, Object object1, Object object2) {
				if (DialogEnum.DialogPick.ok.equals(dialogPick)) {

				}
			}
		});
		commonDialog.show();
	}

	// 刷新监听器
	PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		// 上拉加载更多
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Pull-up branch: asks for the next page (type 1) unless a request is running, and
			// sets loading first so the last-item listener cannot start a second one.
			if (!loading) {
				loading = true;
				refreshListView.setMode(Mode.PULL_FROM_END);
				refreshListView.setRefreshing(true);
				requestComments(1);
			}
		}

		// 下拉刷新
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Pull-down branch: asks for page 0 (type 0) under the same loading guard.
			if (!loading) {
				loading = true;
				refreshListView.setMode(Mode.PULL_FROM_START);
				refreshListView.setRefreshing(true);
				requestComments(0);
			}
		}
	};
	// 最后一个条目可见监听
	PullToRefreshBase.OnLastItemVisibleListener lastItemListener = new PullToRefreshBase.OnLastItemVisibleListener() {
		@Override
		public void onLastItemVisible() {
			if (!loading) {
				loading = true;
				refreshListView.setMode(Mode.PULL_FROM_END);
				refreshListView.setRefreshing(true);
				requestComments(1);
			}
		}
	};
	// 自定义 Handler
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Created with the main looper when the activity is built, so the adapter update
			// posted by parseCommentList runs on the UI thread.
			if (msg.what == MSGTYPE_COMMENT_LIST_DATAUPDATA) {
				if (null != commentsAdapter) {
					commentsAdapter.setData(commentsList);
				}
			}
		}
	};


	/**
	 * 请求动态评论列表服务器数据
	 * @param type((0/1)0是刷新1是加载更多)
	 */
	private void requestComments(int type){
		// Covers direct calls from the initial load, the empty-view click and the refresh
		// broadcast; the listeners set the flag themselves.
		if (!loading) {
			loading = true;
		}
		String requestUrl = "";
		// Likes use the praise list endpoint; comments and @-mentions share the comment list
		// endpoint and differ only by replyto.
		if (this.listType == 1) {
			requestUrl = CommonHelper.appendPrefixString(CommonHelper.newBuilderFrom("https://blognew."), "/praises_list.php");
		} else {
			requestUrl = CommonHelper.appendPrefixString(CommonHelper.newBuilderFrom("https://blognew."), "/comment_list.php");
		}
		RequestParams paramsRequest = new RequestParams(requestUrl);
		HttpClient.addCommonParams(paramsRequest);
		paramsRequest.addBodyParameter("blog_id", blogId);
		// A refresh resets pageIndex to 0 and a load-more keeps it; offset is pageIndex*20, so
		// after two loaded pages the request asks for offset 40, limit 20.
		if (type==0) {
			pageIndex = type;
		}
		paramsRequest.addBodyParameter("offset", String.valueOf(pageIndex*20));
		paramsRequest.addBodyParameter("limit", "20");
		// Type 2 sends replyto=1, type 0 sends replyto=0, and likes send no replyto.
		if (listType == 2) {
			paramsRequest.addBodyParameter("replyto", "1");
		} else if (listType == 0) {
			paramsRequest.addBodyParameter("replyto", "0");
		}
		// GET request; a running earlier request is cancelled first, and the handle is kept so a
		// later request or onDestroy can cancel it.
		if (null != requestCall && !requestCall.isCancelled()) {
			requestCall.cancel();
		}
		requestCall = x.http().get(paramsRequest, new CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				if (StringUtils.isNotEmpty(result)) {
					JSONObject jsonResultValue = AppHelper.parseJsonObject(result, false);
					if (null != jsonResultValue) {
						// errno 0 is success; any other errno, unparsable JSON or an empty body
						// leaves the list unchanged.
						if (0 == jsonResultValue.optInt("errno")) {
							PullToRefreshListView.K = 2;
							// Only the first page is cached, keyed by blogId joined with listType,
							// so blog "88" with type 0 uses key "880"; loadComments shows this on
							// the next open.
							if (pageIndex == 0) {
								AppHelper.saveDynamicListId(blogId + listType, result);
							}
							// pageIndex still holds the page just requested here; parseCommentList
							// raises it only when rows arrive.
							parseCommentList(result, jsonResultValue, 1);
						} else {
							PullToRefreshListView.K = 1;
						}
					} else {
						PullToRefreshListView.K = 1;
					}
				} else {
					PullToRefreshListView.K = 1;
				}
				// Success, error and cancel each clear loading, hide the bar and call
				// completeRefresh; onFinished repeats the same steps after any of them.
				loading = false;
				if (null != loadingBar) {
					loadingBar.setVisibility(View.GONE);
				}
				completeRefresh();
				if (null != refreshListView) {
					refreshListView.setMode(Mode.BOTH);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				PullToRefreshListView.K = 1;
				loading = false;
				if (null != loadingBar) {
					loadingBar.setVisibility(View.GONE);
				}
				completeRefresh();
				// An error on the first page still calls showInputLayout.
				if (pageIndex == 0) {
					showInputLayout();
				}
				if (null != refreshListView) {
					refreshListView.setMode(Mode.BOTH);
				}
				HttpClient.reportException(ex);
			}

			@Override
			public void onCancelled(CancelledException cex) {
				PullToRefreshListView.K = 1;
				loading = false;
				if (null != loadingBar) {
					loadingBar.setVisibility(View.GONE);
				}
				completeRefresh();
				if (null != refreshListView) {
					refreshListView.setMode(Mode.BOTH);
				}
			}

			@Override
			public void onFinished() {
				PullToRefreshListView.K = 1;
				loading = false;
				if (null != loadingBar) {
					loadingBar.setVisibility(View.GONE);
				}
				completeRefresh();
				if (null != refreshListView) {
					refreshListView.setMode(Mode.BOTH);
				}
			}

		});
	}

	/**
	 * 展示输入框布局。
	 */
	final void showInputLayout() {
		// The bar is shown here only when listType is 3; for types 0 to 2 the reply action is what
		// reveals it.
		if (null != inputLayout && listType == 3) {
			inputLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Stamps the refresh header with the current time, then calls h() at once in pull-from-end
	 * mode or posts it 1200 ms later otherwise, and leaves both pull directions enabled.
	 */
	private synchronized void completeRefresh() {
		if (null != refreshListView) {
			long lebalTime = System.currentTimeMillis();
			String timeLebal = (0 == lebalTime) ? "" : dateFormat.format(new Date(lebalTime));
			refreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(timeLebal);
			PullToRefreshListView.K = 2;
			if (refreshListView.getMode() == Mode.PULL_FROM_END) {
				refreshListView.onRefreshComplete();
			}else{
				// The delayed runnable checks refreshListView again because onDestroy can null it
				// within the 1200 ms.
				refreshListView.postDelayed(new Runnable() {
					public void run() {
						if (null != refreshListView) {
							refreshListView.onRefreshComplete();
						}
					}
				}, 1200L);
			}
			refreshListView.setMode(Mode.BOTH);
		}
	}

	// 按钮点击监听器
	private View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.leftButton:
				Dynamic_CommentsList.this.finish();
				break;
			// Reloads page 0 and shows the refreshing state.
			case R.id.ll_null_layout:
				if (null != refreshListView) {
					refreshListView.setRefreshing(true);
				}
				requestComments(0);
				break;
			case R.id.sendbutton:
				// A negative length state skips sending and falls to the too-long dialog below.
				if (inputLengthState >= 0) {
					String inputText = inputEditText.getText().toString();
					if (StringUtils.isNotEmpty(inputText) && !sending) {
						sending = true;
						String replyNicknameStr = null,defaultReplyString = null;
						// Builds both prefix forms a reply can leave in the box: replyNickname
						// "Amy" gives "@Amy:" and "@Amy".
						if (StringUtils.isNotEmpty(replyNickname)) {
							replyNicknameStr = "@".concat(replyNickname).concat(":");
							defaultReplyString = "@".concat(replyNickname);
						}
						// Input that is only the prefix counts as empty and clears the sending
						// flag so the user can try again.
						if ((!StringUtils.isEmpty(replyNicknameStr) && replyNicknameStr.equals(inputText)) || (!StringUtils.isEmpty(defaultReplyString) && defaultReplyString.equals(inputText))) {
							ToastHelper.showToast(Dynamic_CommentsList.this, "请填写评论内容", 1);
							sending = false;
							return;
						} else {
							// Strips the prefix, colon form first: "@Amy:hi" becomes "hi" and
							// "@Amy hi" becomes " hi"; replace removes every occurrence, not only
							// the leading one.
							if (StringUtils.isNotEmpty(replyNickname) && inputText.indexOf("@".concat(replyNickname).concat(":")) > -1) {
								content = inputText.replace("@".concat(replyNickname).concat(":"), "");
							} else if (StringUtils.isNotEmpty(replyNickname) && inputText.indexOf("@".concat(replyNickname)) > -1) {
								content = inputText.replace("@".concat(replyNickname), "");
							} else {
								content = inputText;
							}
							// Text that is empty after stripping is rejected the same way.
							if (StringUtils.isEmpty(content)) {
								ToastHelper.showToast(Dynamic_CommentsList.this, "请填写评论内容", 1);
								sending = false;
								return;
							}
							StringBuilder serverAddr = CommonHelper.newBuilderFrom("https://blognew.");
							String requestUrl = CommonHelper.appendPrefixString(serverAddr, "/comment_publish.php");
							RequestParams paramsRequest = new RequestParams(requestUrl);
							HttpClient.addCommonParams(paramsRequest);
							paramsRequest.addBodyParameter("blog_id", blogId);
							paramsRequest.addBodyParameter("content", content);
							// replyto_userid stays null when no reply target was chosen and is ""
							// after a publish clears it.
							paramsRequest.addBodyParameter("replyto_userid", replyUserId);
							// Posted with CommentPublishCallback bound to this activity; content
							// is kept for onCommentPublished.
							x.http().post(paramsRequest,new DynamicCommentsSendCallback(Dynamic_CommentsList.this));
						}
					}
				} else {
					// Shown when inputLengthState is negative.
					showTextTooLongDialog();
				}
			default:
			}
		}

	};

	// 评论操作回调接口
	private ActionCallback commentActionListener = new ActionCallback() {
		@Override
		public void onAction(int callType, Object returnObj, Object param1, Object param2) {
		}

		// Dispatches row actions from the adapter by callType: 0 reply, 1 author profile, 2
		// replied-to user's profile, 3 menu, 4 open the post.
		@Override
		public void onAction(int callType, Object returnObj) {
			if (callType == 0) {
				// 回复
				final CommentsInfo commentsInfo = (CommentsInfo) returnObj;
				if (null != commentsInfo) {
					replyUserId = commentsInfo.userid;
					replyNickname = commentsInfo.nickname;
					String hintString = "回复@".concat(replyNickname).concat(":");
					inputEditText.setHint(hintString);
					MiscUtils.showSoftKeyboard(Dynamic_CommentsList.this, inputEditText);
					// blogId is replaced with the comment's blog, so the next publish goes to that
					// comment's post.
					blogId = commentsInfo.getBlog_id();
					// Reveals the input bar, which showInputLayout keeps hidden for types 0 to 2.
					if (inputLayout.getVisibility() == View.GONE) {
						inputLayout.setVisibility(View.VISIBLE);
					}
				}
			} else if (callType == 1) {
				// 查看用户详情
				CommentsInfo commentsInfo = (CommentsInfo) returnObj;
				// Opens the profile only when the row has a user id.
				if (null != commentsInfo && StringUtils.isNotEmpty(commentsInfo.userid)) {
					Intent intent = new Intent(Dynamic_CommentsList.this, UserInfoDetailActivity.class);
					intent.putExtra("comefrom", "blog");
					intent.putExtra("userid", commentsInfo.userid);
					openActivity(intent);
				}
			} else if (callType == 2) {
				// 查看被回复用户详情
				CommentsInfo commentsInfo = (CommentsInfo) returnObj;
				// Uses replyto_userid, so nothing opens for a comment that is not a reply.
				if (null != commentsInfo && StringUtils.isNotEmpty(commentsInfo.replyto_userid)) {
					Intent intent = new Intent(Dynamic_CommentsList.this, UserInfoDetailActivity.class);
					intent.putExtra("comefrom", "blog");
					intent.putExtra("userid", commentsInfo.replyto_userid);
					openActivity(intent);
				}
			} else if (callType == 3) {
				// 展示更多操作
				final CommentsInfo commentsInfo = (CommentsInfo) returnObj;
				if (null != commentsInfo) {
					Dynamic_CommentsList.this.showCommentMenu(commentsInfo);
				}
			} else if (callType == 4) {
				// 查看动态
				final CommentsInfo commentsInfo = (CommentsInfo) returnObj;
				if (null != commentsInfo) {
					Intent intent = new Intent(Dynamic_CommentsList.this, Dynamic_Details_Activity.class);
					intent.putExtra("blogid", commentsInfo.getBlog_id());
					startActivity(intent);
				}
			}
		}

	};

	/**
	 * 功能:解析评论列表,type为1是网络返回的数据,0是缓存数据
	 * @param result
	 */
	private void parseCommentList(String result, JSONObject jsonResultValue, int type){
		// The cache is read only for the first page when no result is passed, which is the startup
		// call from loadComments.
		if (StringUtils.isEmpty(result) && pageIndex == 0) {
			result = AppHelper.getDynamicListId(blogId + listType);
		}
		// With nothing cached or returned, the list stays as it is.
		if (StringUtils.isEmpty(result))
			return;
		// Taken before pageIndex can be raised below, so a page-0 response replaces the list
		// instead of appending.
		boolean clearMemory = pageIndex == 0;
		if (null == jsonResultValue) {
			jsonResultValue =  AppHelper.parseJsonObject(result, false);
		}
		// Only network data updates the count: a server "5" when "4" was known is stored and
		// broadcast.
		if (type == 1) {
			String countStr = jsonResultValue.optString("count");
			if (StringUtils.isNotEmpty(countStr) && !countStr.equals(commentCount)) {
				commentCount = countStr;
				broadcastCommentCount(String.valueOf(commentCount));
			}
		}
		JSONArray commentArray = jsonResultValue.optJSONArray("data");
		if (null != commentArray) {
			int nextPageSize = commentArray.length();
			lastPageSize = nextPageSize;
			int i = 0;
			JSONObject object = null;
			// A non-empty network page raises pageIndex by one, so the next load-more asks for the
			// following 20 rows.
			if (lastPageSize > 0) {
				if (type == 1) {
					// 增加下一页页数
					pageIndex++;
				}
				if (clearMemory && null != commentsList) {
					try {
						commentsList.clear();
					} catch (Exception e) {
					}
				}
				for (; i < lastPageSize; i++) {
					object = commentArray.optJSONObject(i);
					if (null != object) {
						currentComment = new CommentsInfo();
						currentComment.id = object.optString("id");
						// Rows without an id are skipped.
						if (StringUtils.isEmpty(currentComment.id)) {
							continue;
						}
						currentComment.content = object.optString("content");
					    currentComment.userid = object.optString("userid");
					    currentComment.blog_id = object.optString("blog_id");
					    currentComment.dateline = object.optString("dateline");
					    currentComment.avatar = object.optString("avatar");
					    currentComment.avatar_verify = object.optString("avatar_verify");
					    currentComment.nickname = object.optString("nickname");
						currentComment.vip_level =  object.optString("vip_level");
						currentComment.replyto_userid = object.optString("replyto_userid");
						currentComment.replyto_nickname = object.optString("replyto_nickname");
						currentComment.dynamicPicUrl = object.optString("picture");
						commentsList.add(currentComment);
				    }
				}
				showInputLayout();
				// The adapter update goes through the handler message rather than a direct call.
				handler.sendEmptyMessage(MSGTYPE_COMMENT_LIST_DATAUPDATA);
			} else if (pageIndex == 0) {
				if (type == 1) {
					if (clearMemory && null != commentsList) {
						try {
							commentsList.clear();
						} catch (Exception e) {
						}
					}
					handler.sendEmptyMessage(MSGTYPE_COMMENT_LIST_DATAUPDATA);
				}
				showInputLayout();
			}
		}
	}

	/**
	 * 评论操作弹出框
	 * @param commentsInfo 评论对象
	 */
	private void showCommentMenu(CommentsInfo commentsInfo){
		// A null comment opens no menu.
		if (null == commentsInfo) {
			return;
		}
		// Reply and view are always offered; delete only in the comment list (type 0).
		ArrayList<ListDialogBinder.ListDialogBean> menuList = new ArrayList<ListDialogBinder.ListDialogBean>(4);
		menuList.add(new ListDialogBinder.ListDialogBean(0, "回复"));
		menuList.add(new ListDialogBinder.ListDialogBean(1, "查看"));
		if(listType == 0){
			menuList.add(new ListDialogBinder.ListDialogBean(2, "删除"));
		}
		final ListDialog listDialog = new ListDialog(this);
		listDialog.setCanceledOnTouchOutside(true);
		listDialog.setMenuList(menuList);
		listDialog.setExtraData(commentsInfo);
		listDialog.setOnItemClickListener(new ItemBinder.ItemClickListener<ListDialogBinder.ListDialogBean>() {
			@Override
			public void OnItemClick(View view, ListDialogBinder.ListDialogBean bean) {
				// Reads the comment back from the dialog's extra data rather than the captured
				// parameter.
				final CommentsInfo commentsInfo = (CommentsInfo)listDialog.getExtraData();
				final int menuId = bean.getMenuId();
				switch (menuId) {
				case 0:
					// Reply here sets the reply target and reveals the input bar like the row's
					// reply action.
					commentActionListener.onAction(0, commentsInfo);
					break;
				case 1:
					// 查看动态
					Intent intent = new Intent(Dynamic_CommentsList.this, Dynamic_Details_Activity.class);
					intent.putExtra("blogid", commentsInfo.getBlog_id());
					startActivity(intent);
					break;
				case 2:
					// 删除
					deleteComment(commentsInfo.getId());
					break;
				default:
					break;
				}
			}
		});
		listDialog.show();
	}

	/**
	 * 功能:广播评论数
	 * @param comments
	 */
	private void broadcastCommentCount(String comments){
		// event_tag 1 carries the new count in dynamic_nums.
		Intent intent = new Intent(BroadcastActions.DYNAMIC_EVENT_ACTION);
		intent.putExtra("event_tag", 1);
		intent.putExtra("dynamic_nums", comments);
		sendBroadcast(intent);
	}

	/**
	 * 功能:删除评论
	 * @param commentId 评论ID
	 */
	private void deleteComment(final String commentId){
		// An empty id sends no request.
		if (StringUtils.isNotEmpty(commentId)) {
			StringBuilder serverAddr = CommonHelper.newBuilderFrom("https://blognew.");
			String requestUrl = CommonHelper.appendPrefixString(serverAddr, "/comment_delete.php");
			RequestParams paramsRequest = new RequestParams(requestUrl);
			HttpClient.addCommonParams(paramsRequest);
			paramsRequest.addBodyParameter("comment_id", commentId);
			x.http().get(paramsRequest, new CommonCallback<String>() {
				@Override
				public void onSuccess(String result) {
					if (StringUtils.isNotEmpty(result)) {
						JSONObject jsonResultValue = AppHelper.parseJsonObject(result, false);
						// A missing errno counts as -1 and is treated as failure.
						int errno = AppHelper.optIntOrDefault(jsonResultValue, "errno", -1);
						if (0 == errno) {
							if (null == commentsList || commentsList.size() <= 0) {
								return;
							}
							int size = commentsList.size();
							CommentsInfo cmtInfo = null;
							// Removes the first row whose id matches, then stops.
							for (int i = 0; i < size; i++) {
								cmtInfo = commentsList.get(i);
								if (cmtInfo == null || !cmtInfo.getId().equals(commentId)) {
									continue;
								}
								try {
									commentsList.remove(i);
								} catch (Exception e) {
									e.printStackTrace();
								}
								break;
							}
							// The count is then lowered by one from commentCount (the loaded rows
							// when it is unknown), and is broadcast when it differs from
							// commentCount.
							int total = 0;
							try {
								total = Integer.valueOf(commentCount);
							} catch (Exception e) {
							}
							String countStr = String.valueOf(total > 0 ? total - 1 : commentsList.size());
							if (!commentCount.equals(countStr)) {// 评论数发生改变
								commentCount = countStr;
								broadcastCommentCount(String.valueOf(commentCount));
							}
							// Tag 3 announces the deletion together with the comment object.
							broadcastCommentEvent(cmtInfo, 3);
							if (null != commentsAdapter) {
								commentsAdapter.setData(commentsList);
							}
							// An emptied list calls showInputLayout.
							if(commentsList.size() == 0){
								showInputLayout();
							}
						}
					}
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					// Errors are only reported; the list stays unchanged.
					HttpClient.reportException(ex);
				}

				@Override
				public void onCancelled(CancelledException cex) {

				}

				@Override
				public void onFinished() {

				}
			});
		}
	}

	/**
	 * 广播评论事件
	 * @param commentsInfo 评论对象
	 * @param tag 事件标识(2发表,3删除)
	 */
	private void broadcastCommentEvent(CommentsInfo commentsInfo, int tag){
		// A null comment broadcasts nothing.
		if (null != commentsInfo) {
			Intent intent = new Intent(BroadcastActions.DYNAMIC_EVENT_ACTION);
			intent.putExtra("event_tag", tag);
			intent.putExtra("blog_info", commentsInfo);
			sendBroadcast(intent);
		}
	}

	private TipsToast tips;

	/**
	 * The tip shown after a failed publish.
	 */
	TipsToast tipsFor(boolean create) {
		if (tips == null && create) {
			tips = new TipsToast(this);
		}
		return tips;
	}

	/**
	 * A comment was published (from DynamicCommentsSendCallback): as onCommentPublished.
	 */
	static void insertComment(Dynamic_CommentsList activity, String commentId, String dateline) {
		activity.onCommentPublished(commentId, dateline);
	}

	/**
	 * 评论发表成功后清空输入框,并把新评论加入列表
	 * @param commentId 评论ID
	 * @param dateline 评论时间
	 */
	void onCommentPublished(String commentId, String dateline){
		// Clears the box, restores the hint and shows a success toast.
		if (null != inputEditText) {
			inputEditText.setText("");
			inputEditText.setHint("写评论");
			getCustomToast(Boolean.valueOf(true)).setSuccessIcon(true);
			getCustomToast(Boolean.valueOf(true)).setText("回复成功").show(2);
		}
		// A local row is added at the top only when listType is 0 or 3.
		if (listType == 0 || listType == 3) {
			CommentsInfo commentsInfo = new CommentsInfo();
			commentsInfo.id = commentId;
			commentsInfo.content = content;
			commentsInfo.userid = userId;
			commentsInfo.nickname = nickname;
			commentsInfo.avatar = avatar;
			commentsInfo.avatar_verify = avatarVerify;
			commentsInfo.replyto_userid = replyUserId;
			commentsInfo.replyto_nickname = replyNickname;
			commentsInfo.dateline = dateline;
			commentsInfo.blog_id = blogId;
			// The count is taken from commentCount: "7" broadcasts "8", while "0" or an unparsable
			// value broadcasts "1".
			int count = 0;
			commentsList.add(0, commentsInfo);
			try {
				count = Integer.valueOf(commentCount);
			} catch (Exception e) {
			}
			commentCount = String.valueOf(count + 1);
			broadcastCommentCount(commentCount);
			broadcastCommentEvent(commentsInfo, 2);
			commentsAdapter.setData(commentsList);
			// Clears the reply target and stored content so the next comment is not sent as a
			// reply.
			replyNickname = "";
			replyUserId = "";
			content = "";
			showInputLayout();
		}
	}

	// 刷新广播接收器
	private class RefreshReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only index 2, 3 or 4 reloads page 0; any other value, including the default -1, is
			// ignored.
			if(BroadcastActions.DYNAMIC_REFRESH_ACTION.equals(intent.getAction())) {
				int index = intent.getIntExtra("index",-1);
				if(index == 2 || index == 3 || index == 4) {
					requestComments(0);
				}
			}
		}
	}

}
