/*
 * Shows a pull-to-refresh list of blog posts with two tabs, hot and new, each backed by a static
 * list and its own adapter, and keeps the list in step with broadcasts about uploads, deletions
 * and detail changes. Requests go out through tasks that report back to onResult, where the
 * integer type selects between a list page, a publish-permission response and a delete response.
 * Paging state (pageOffset, sortType, sexFilter, keyword) is shared by every load, so tab
 * switches, filter changes and pull-down each reset pageOffset to 0 before calling loadBlogs.
 * Adapter buttons call back with a tag, and several of them record currentBlog and
 * currentPosition, which later broadcasts and the delete confirmation read. The receiver is
 * registered in onCreate and unregistered in finish.
 */
package com.obdario.dynamic.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import app.helper.CommonHelper;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.CommonDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iliaohl.R;
import com.obdario.callback.ResultCallback;
import com.obdario.dynamic.cache.DraftBlogStore;
import com.obdario.dynamic.cache.LocalBlogStore;
import com.obdario.dynamic.parser.BlogJsonParser;
import com.obdario.dynamic.task.BlogDeleteTask;
import com.obdario.dynamic.task.BlogListTask;
import com.obdario.dynamic.task.DynamicStringTask;
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.common.JsonUtils;
import com.obdario.common.dialog.ListMenuDialog;
import com.obdario.common.dialog.MenuItem;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastHelper;
import com.obdario.dynamic.adapter.BlogListAdapter;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.PermEntity;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.common.constants.BroadcastActions;
import com.obdario.network.api.HttpClient;
import com.obdario.network.api.NetworkUtils;
import com.obdario.view.activity.SetHelpActivity;
import com.weihua.tools.SharePreferenceHelp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 动态广场
 */
@Deprecated
public class DynamicListActivityNew extends BaseActivity implements ResultCallback {
	/**
	 * Static, so the hot list outlives this activity and is shared by any instance; onCreate
	 * replaces it with the cached list before the adapter is built on it.
	 */
	public static List<BlogEntity> hotBlogs = new ArrayList<BlogEntity>();
	/**
	 * Also static; it holds both server entries and local entries whose upload state is tracked
	 * through setIsUploadSuccess.
	 */
	public static List<BlogEntity> newBlogs = new ArrayList<BlogEntity>();
	private PullToRefreshListView pullToRefreshList;
	private ListView listView;
	private BlogEntity currentBlog;
	/**
	 * Offset of the next page to request; it grows by 20 after each non-empty response and goes
	 * back to 0 whenever the list restarts.
	 */
	private int pageOffset = 0;
	private int pageSize = 20;
	/**
	 * Sent with every list request; the filter dialog sets "2", "1" or "0", and "0" is the value
	 * used for showing everyone.
	 */
	private String sexFilter = "0";
	private String keyword = "";
	/**
	 * Either "hot" or "new"; it decides which list and adapter onResult, updateBlogAt and the
	 * receiver work on.
	 */
	String sortType = "hot";
	private String extraParam = "";
	private BlogListAdapter hotAdapter = null;
	private BlogListAdapter newAdapter = null;
	Button searchButton;
	private PermEntity blogPerm = null;
	/**
	 * Emptied at the start of each reloadLocalBlogs call before it is prepended to newBlogs.
	 */
	private List<BlogEntity> pendingBlogs = new ArrayList<BlogEntity>();
	/**
	 * Applies broadcasts to the lists in place instead of reloading them, so the user keeps the
	 * current scroll and page.
	 */
	BroadcastReceiver blogEventReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			if(intent.getAction().equals(BroadcastActions.ACTION_BLOG_DETAIL_CHANGED)){
				// currentPosition stays -1 until an item action records one, so a detail change
				// received before any gift, comment or profile tap is ignored.
				if (currentPosition != -1 && currentBlog != null){
					loadBlogDetail(currentBlog.getId(),currentPosition);
				}

			} else if(intent.getAction().equals(BroadcastActions.ACTION_BLOG_RELOAD)){
				// A full reload rebuilds the local entries and then switches to the new tab, which
				// starts again from offset 0.
				refreshAllTabs();
			} else if (intent.getAction().equals(BroadcastActions.ACTION_BLOG_UPLOAD_FAILED)) {
				// The failed entry is matched by id against newBlogs only; a hit is marked with
				// upload state 2 so the adapter can offer a resend, and the loop stops at the
				// first match.
				String taskId = intent.getStringExtra("blogid");
				AppLogs.log("=====失败taskId=====" + taskId);
				if (StringUtils.isNotEmpty(taskId) && newBlogs != null) {
					for (int i = 0; i < newBlogs.size(); i++) {
						BlogEntity entity = newBlogs.get(i);
						AppLogs.log("=====失败 entity.getId()=====" + entity.getId());
						if (entity.getId().equals(taskId)) {
							entity.setIsUploadSuccess(2);
							newBlogs.set(i, entity);
							newAdapter.updateItem(i, entity);
							newAdapter.notifyDataSetChanged();
							break;
						}
					}
				}
			} else if (intent.getAction().equals(BroadcastActions.ACTION_BLOG_TASK_RESULT)) {
				String taskId = intent.getStringExtra("taskId");
				if(StringUtils.isNotEmpty(taskId)){
					// The extra o_index chooses the outcome: 1 means the task was a deletion, any
					// other value means a publish finished and carries the server copy of the
					// post.
					int type = intent.getIntExtra("o_index", 0);
					if (type == 1) {//删除
						BlogEntity deleteEntity = null;
						for (int i = 0; i < newBlogs.size(); i++) {
							deleteEntity = newBlogs.get(i);
							// Removing inside the loop is followed by break, so the shifted
							// indices after the removed item are never visited.
							if (deleteEntity != null && deleteEntity.getId().equals(taskId)) {
								newBlogs.remove(i);
								break;
							}
						}
						if (newAdapter != null) {
							newAdapter.notifyDataSetChanged();
						}
					} else {//发布成功
						// The published entity replaces the local placeholder at the same index,
						// so the post keeps its place in the list.
						BlogEntity o_object = (BlogEntity) intent.getSerializableExtra("blogEntity");
						for (int i = 0; i < newBlogs.size(); i++) {
							BlogEntity entity = newBlogs.get(i);
							if (entity.getId().equals(taskId)) {
								newBlogs.set(i, o_object);
								newAdapter.updateItem(i, o_object);
								break;
							}
						}
					}
				}
			} else if (intent.getAction().equals(BroadcastActions.ACTION_BLOG_LIST_REFRESH)) {
				// Only the adapter of the visible tab is told to redraw; the other one redraws
				// when its tab is shown and a new adapter is built.
				if(sortType.equals("hot")){
					if(hotAdapter!=null){
						hotAdapter.notifyDataSetChanged();
					}
				} else {
					if(newAdapter!=null){
						newAdapter.notifyDataSetChanged();
					}
				}
			}

		}
	};
	/**
	 * -1 means no item has been chosen yet; the detail-changed branch of the receiver checks for
	 * it.
	 */
	private int currentPosition = -1;
	/**
	 * Handles adapter button taps by tag; index is the item's position in the adapter's list and
	 * is cast straight to int.
	 */
	ActionCallback adapterListener = new ActionCallback() {
		@Override
		public void onAction(int tag, Object o, Object index, Object o1) {
			// Gift: the chosen post and its position are kept so a later detail-changed broadcast
			// can reload that row.
			if(tag ==101){//礼物
				currentBlog = (BlogEntity)o;
				currentPosition = (int)index;

				Intent intent = new Intent(DynamicListActivityNew.this, GiftShopActivity.class);
				intent.putExtra("userId", currentBlog.getUserid());
				intent.putExtra("blogId", currentBlog.getId());
				startActivity(intent);
			}
			// Share opens the share screen with the post's share data and slides it up from the
			// bottom.
			if(tag ==102){//分享
				BlogEntity blogEntity = (BlogEntity)o;
				Intent intent = new Intent(DynamicListActivityNew.this, BlogShareView.class);
				intent.putExtra("fromView", "blog");
				intent.putExtra("blogEntity", blogEntity.getShare());
				startActivity(intent);
				overridePendingTransition(R.anim.activity_down_to_up, 0);
			}
			// Comments: the post is recorded like the gift case, so returning from the comment
			// list can refresh the same row.
			if(tag ==103){//评论
				currentBlog = (BlogEntity)o;
				currentPosition = (int)index;
				Intent intent = new Intent(DynamicListActivityNew.this, Dynamic_CommentsList.class);
				intent.putExtra("dy_id", currentBlog.getId());
				intent.putExtra("dy_comments", currentBlog.getComments());
				startActivity(intent);
			}
			// The more button leads straight to the delete confirmation for the chosen post.
			if(tag ==104){//更多
				currentBlog = (BlogEntity)o;
				confirmDeleteBlog(currentBlog.getId());
			}
			// Resend asks for the upload task to be run again by broadcasting event 10 with the
			// post id as the task id.
			if (tag ==105){//重发
				BlogEntity blogEntity = (BlogEntity)o;
				int i = (int)index;
				Intent intent = new Intent(BroadcastActions.ACTION_BLOG_EVENT);
				intent.putExtra("event_tag", 10);
				intent.putExtra("blogTaskId",blogEntity.getId()+"");
				ApplicationBase.appContext.sendBroadcast(intent);
				// The row is set to state 1 at once so the list shows the upload as in progress
				// before any result arrives.
				newBlogs.get(i).setIsUploadSuccess(1);
				newAdapter.notifyDataSetChanged();
			}
			// Opens the author's profile and records the post, as the gift and comment cases do.
			if (tag == 106){
				currentBlog = (BlogEntity)o;
				currentPosition = (int)index;
				Intent intent = new Intent(DynamicListActivityNew.this, UserInfoDetailActivity.class);
				intent.putExtra("userid", currentBlog.getUserid());
				startActivity(intent);
			}
		}

		@Override
		public void onAction(int tag, Object o) {

		}
	};

	/**
	 * Reaching the last row loads the next page; the mode is switched to pull-from-end so the
	 * footer spinner shows, and onResult sets it back to pull-from-start.
	 */
	PullToRefreshBase.OnLastItemVisibleListener lastItemVisibleListener = new PullToRefreshBase.OnLastItemVisibleListener() {

		@Override
		public void onLastItemVisible() {
			pullToRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
			pullToRefreshList.setRefreshing(true);
			loadBlogs();
		}
	};

	PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

		}

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Pull-down restarts paging at 0; on the new tab the list is first rebuilt from local
			// entries so new server items are appended after them.
			pageOffset = 0;
			if(sortType != "hot"){
				newBlogs.clear();
				reloadLocalBlogs();
			}

			loadBlogs();
		}

	};
	/**
	 * Used only to format the last-updated label of the pull-to-refresh header.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

	private void fetchBlogPerm() {
		new DynamicStringTask(this).start();
	}

	/**
	 * Sends all paging and filter state as strings in a fixed order; the result comes back through
	 * onResult.
	 */
	private void loadBlogs() {
		new BlogListTask(this).execute((Object[]) new String[]{keyword, sortType, sexFilter, String.valueOf(pageOffset), String.valueOf(pageSize), extraParam});
	}

	/**
	 * Both lists are emptied first so a reload never keeps old entries; the posts of the store query
	 * (3, 1) are then put at the head of newBlogs.
	 */
	private void reloadLocalBlogs() {
		if (pendingBlogs != null){
			pendingBlogs.clear();
		}

		if (newBlogs != null){
			newBlogs.clear();
		}
		LocalBlogStore localBlogStore = LocalBlogStore.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid"));
		DraftBlogStore.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid"));

		pendingBlogs.addAll(localBlogStore.loadBlogs(3, 1));
		if (pendingBlogs.size() >0){
			if (pendingBlogs != null){
				newBlogs.addAll(0,pendingBlogs);
			}
		}
	}

	/**
	 * The receiver is unregistered here, after super.finish, and not in a lifecycle callback.
	 */
	@Override
	public void finish() {
		super.finish();
		unregisterReceiver(blogEventReceiver);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blog_layout);
		setRootViewFitsSystemWindows(false);
		getStatusBarTint().setTintEnabled(false);

		View barStatus = findViewById(R.id.statusBarTintView);
		ViewGroup.LayoutParams params = barStatus.getLayoutParams();
		// The tint spacer takes the status bar height only when the status bar is translucent,
		// otherwise it collapses to 0.
		params.height = getStatusBarTint().isTranslucentStatus() ? this.getStatusBarHeight(this) : 0;
		barStatus.setLayoutParams(params);

		BlogJsonParser blogParser = new BlogJsonParser();
		List<BlogEntity> blogs = new ArrayList<>();
		// The last first page of the hot tab, saved as raw JSON in onResult, so the list has
		// content before the network answers.
		String local = AppHelper.getStringPref("blogList", "");
		hotBlogs = blogParser.parseBlogList(local);
		// Fetches the publish permission at start so it is cached before the user taps the publish
		// button.
		new DynamicStringTask(this).start();

		searchButton = (Button)findViewById(R.id.leftButton);
		searchButton.setOnClickListener(clickListener);
		findViewById(R.id.rightButton).setOnClickListener(clickListener);
		findViewById(R.id.img_blog_title_one).setOnClickListener(clickListener);
		findViewById(R.id.img_blog_title_two).setOnClickListener(clickListener);

		pullToRefreshList = (PullToRefreshListView) findViewById(R.id.plv_blog_list);
		listView = pullToRefreshList.getRefreshableView();

		pullToRefreshList.setShowIndicator(false);
		pullToRefreshList.setOnRefreshListener(refreshListener);
		pullToRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		pullToRefreshList.setOnLastItemVisibleListener(lastItemVisibleListener);

		// The hot tab is the default, matching the initial sortType value "hot".
		hotAdapter = new BlogListAdapter(DynamicListActivityNew.this, hotBlogs, adapterListener, false);
		listView.setAdapter(hotAdapter);
		listView.setOnItemClickListener(new DynamicListItemClickListener(DynamicListActivityNew.this));
		listView.setCacheColorHint(0);
		listView.setDivider(null);
		loadBlogs();

		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastActions.ACTION_BLOG_DETAIL_CHANGED);
		filter.addAction(BroadcastActions.ACTION_BLOG_LIST_REFRESH);
		filter.addAction(BroadcastActions.ACTION_BLOG_RELOAD);
		filter.addAction(BroadcastActions.ACTION_BLOG_TASK_RESULT);
		filter.addAction(BroadcastActions.ACTION_BLOG_UPLOAD_FAILED);
		registerReceiver(blogEventReceiver, filter);

		// Runs after the receiver is registered, so the new list starts from local entries only.
		reloadLocalBlogs();

	}

	/**
	 * Back sends the app to the home screen instead of closing this activity, so the lists and the
	 * receiver stay alive.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 返回键回到桌面而不是关闭页面
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.leftButton:
					showFilterDialog();
					break;

				case R.id.rightButton:
					// Publishing needs a network connection; without one only a toast is shown.
					if(!NetworkUtils.isNetworkAvailable()){
						ToastHelper.show(DynamicListActivityNew.this, "网络异常，请检查网络",Toast.LENGTH_LONG);
						return;
					}
					// The permission is read from the cached JSON of the previous fetch; it is
					// used only when errno is 0 and data is present, and otherwise an empty
					// PermEntity is used.
					String blogPermString = AppHelper.getStringPref("blogPerm", "");
					PermEntity permEntity = new PermEntity();
					if(!StringUtils.isEmpty(blogPermString)){
						JSONObject jsonObject =  AppHelper.parseJsonObject(blogPermString, false);
						if(jsonObject != null && jsonObject.has("errno")){
							try {
								int errno = jsonObject.getInt("errno");
								if(errno == 0){
									if(jsonObject.has("data")){
										JSONObject data = AppHelper.optJsonObject(jsonObject, "data");
										Gson gson = new Gson();
										if(data !=null && !StringUtils.isEmpty(data.toString())){
											permEntity = gson.fromJson(data.toString(), PermEntity.class);
										}
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
					blogPerm = permEntity;
					// A fresh fetch starts here, but its result only reaches blogPerm through
					// onResult, so this tap decides from the cached value.
					fetchBlogPerm();
					// A publish perm of "0" sends the user to a help page at the URL the server
					// gave; any other value, or no blog_publish entry, opens the editor.
					if(blogPerm != null && blogPerm.getBlog_publish() != null && blogPerm.getBlog_publish().getPerm().equals("0")){
						Intent intent = new Intent(DynamicListActivityNew.this, SetHelpActivity.class);
						intent.putExtra("url", blogPerm.getBlog_publish().getUrl());
						startActivity(intent);
					} else {
						Intent intent = new Intent(DynamicListActivityNew.this, Dynamic_Multipic_Activity.class);
						intent.putExtra("tempindex",0);
						startActivity(intent);
					}
					break;
				case R.id.img_blog_title_one:
					showHotTab();
					break;
				case R.id.img_blog_title_two:
					refreshAllTabs();
					break;
				default:
					break;
			}
		}
	};
	/**
	 * Builds a new adapter on the static hot list each time, then requests page 0 of the hot sort.
	 */
	public void showHotTab(){
		pageOffset=0;
		currentPosition = -1;
		findViewById(R.id.img_blog_title_one).setBackgroundResource(R.drawable.ms_dynamic_menu_bg01);
		findViewById(R.id.img_blog_title_two).setBackgroundResource(0);
		sortType = "hot";
		hotAdapter = new BlogListAdapter(DynamicListActivityNew.this, hotBlogs, adapterListener, false);
		listView.setAdapter(hotAdapter);
		loadBlogs();
	}
	/**
	 * sortType must be set before loadBlogs so the request and onResult both treat the result as
	 * the new tab.
	 */
	public void showNewTab(){
		sortType = "new";
		pageOffset = 0;
		currentPosition = -1;
		findViewById(R.id.img_blog_title_one).setBackgroundResource(0);
		findViewById(R.id.img_blog_title_two).setBackgroundResource(R.drawable.ms_dynamic_menu_bg02);
		newAdapter = new BlogListAdapter(DynamicListActivityNew.this, newBlogs, adapterListener, false);
		listView.setAdapter(newAdapter);
		loadBlogs();
	}
	/**
	 * Rebuilds local entries first, then shows the new tab, whose load appends server items after
	 * them.
	 */
	public void refreshAllTabs(){
		reloadLocalBlogs();
		showNewTab();
	}
	/**
	 * Menu position 0 sends sex filter "2", position 1 sends "1" and position 2 sends "0"; each
	 * choice restarts paging at 0 and relabels the search button.
	 */
	public void showFilterDialog(){
		ArrayList<MenuItem> listItems = new  ArrayList<MenuItem>(4);
		listItems.add(new MenuItem(0, "只看女生"));
		listItems.add(new MenuItem(1, "只看男生"));
		listItems.add(new MenuItem(2, "查看全部"));

		ListMenuDialog dialog = new ListMenuDialog(this);
		dialog.setTitle("筛选");
		dialog.setCanceledOnTouchOutside(true);
		dialog.setItems(listItems);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setItemListener(new ListMenuDialog.ListMenuItemListener() {
			@Override
			public void onItemClick(int which, ListMenuDialog dialog, Object item, Object extra) {
				// On the new tab the list is emptied so the filtered results do not mix with the
				// old ones, since onResult only appends there.
				if(sortType != "hot"){
					newBlogs.clear();
				}

				switch (which) {
					case 0:
						sexFilter = "2";
						pageOffset = 0;
						loadBlogs();
						searchButton.setText("搜索(女)");
						break;
					case 1:
						sexFilter = "1";
						pageOffset = 0;
						loadBlogs();
						searchButton.setText("搜索(男)");
						break;
					case 2:
						sexFilter = "0";
						pageOffset = 0;
						loadBlogs();
						searchButton.setText("搜索");
						break;
					default:
						break;
				}
			}
		});
		dialog.show();
	}

	private void deleteBlogRemote(String blogId) {
		new BlogDeleteTask(this).start(new String[]{blogId});
	}
	/**
	 * currentBlog is read when the user confirms, so it must still be the post chosen by the more
	 * button.
	 */
	private void confirmDeleteBlog(final String blogId) {
		CommonDialog commonDialog = new CommonDialog(this);
		commonDialog.setTitle("温馨提示");
		commonDialog.setContent("确定删除吗？");
		commonDialog.setCancelable(true);
		commonDialog.setButtonText("确定", "取消", null);
		commonDialog.setDialogListener(DialogEnum.DialogType.ok_cancel, new CommonDialog.ConfirmDialogListener() {
			@Override
			public void EventActivated(DialogEnum.DialogPick which, CommonDialog dialog, Object o, Object o1) {
				if (DialogEnum.DialogPick.ok.equals(which)) {
					// Upload state 0 means the post exists on the server and is deleted remotely,
					// with list removal waiting for the type 2 result; any other state means it
					// exists only locally, so both local stores drop it and the lists are updated
					// at once.
					if (currentBlog.getIsUploadSuccess() == 0){
						deleteBlogRemote(blogId);
					} else {
						DraftBlogStore draftBlogStore = DraftBlogStore.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid"));
						LocalBlogStore localBlogStore = LocalBlogStore.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid"));
						draftBlogStore.delete(currentBlog.getId());
						localBlogStore.delete(currentBlog.getId());
						//删除成功从列表移除
						if(hotBlogs.contains(currentBlog)){
							hotBlogs.remove(currentBlog);
							hotAdapter.notifyDataSetChanged();
						}
						if(newBlogs.contains(currentBlog)){
							newBlogs.remove(currentBlog);
							newAdapter.notifyDataSetChanged();
						}
					}
				}
			}
		});
		commonDialog.show();
	}
	/**
	 * Replaces one row with the fetched post in the list of the active tab; a null or unparsable
	 * JSON leaves the list unchanged.
	 */
	private void updateBlogAt(String json, int index){
		if(json != null){
			BlogEntity blog = (BlogEntity) JsonUtils.JsonUtil.fromJson(json, new TypeToken<BlogEntity>() {}.getType());
			if(blog != null){
				if(sortType.equals("hot")){
					hotBlogs.set(index,blog);
					hotAdapter.notifyDataSetChanged();
				} else {
					newBlogs.set(index,blog);
					newAdapter.notifyDataSetChanged();
				}
			}
		}
	}
	/**
	 * Type 0 carries a list page, type 1 the publish-permission JSON and type 2 a delete response,
	 * each under the key resultStr.
	 */
	@Override
	public void onResult(int type, Map<String, Object> result) {
		if(type==0){
			String json = (String) result.get("resultStr");
			if(!StringUtils.isEmpty(json)){
				BlogJsonParser parser = new BlogJsonParser();
				List<BlogEntity> blogs = parser.parseBlogList(json);
				if(sortType.equals("hot")){
					// On the hot tab, page 0 replaces the list and is cached for the next start
					// only when it has items, so an empty first page keeps the old list and the
					// old cache.
					if (pageOffset==0){
						if(blogs!=null&&blogs.size()>0){
							hotBlogs.clear();
							hotBlogs.addAll(blogs);
							AppHelper.saveStringPref("blogList", json);
						}
					} else {
						// Later hot pages are appended; the new tab always appends, which is why
						// its callers empty it first.
						if (blogs != null) {
							hotBlogs.addAll(blogs);
						}
					}
					hotAdapter.notifyDataSetChanged();
				} else {
					if (blogs != null && blogs.size() > 0){
						newBlogs.addAll(blogs);
					}
					newAdapter.notifyDataSetChanged();
				}
				// The offset moves by a fixed 20 for every non-empty response, even if fewer items
				// came back; after two pages it is 40.
				pageOffset += 20;
				// The static flag on the list class is set to 2 after a response with content and
				// to 1 after an empty one.
				PullToRefreshListView.K = 2;
			} else {
				PullToRefreshListView.K = 1;
			}
			long currentTime = System.currentTimeMillis();
			// The current time in milliseconds is never 0, so the label is always the formatted
			// time.
			String time = 0 == currentTime ? "" : CommonHelper.formatTime(currentTime, dateFormat);
			pullToRefreshList.getLoadingLayoutProxy().setLastUpdatedLabel(time);


			// Call onRefreshComplete when the list has been refreshed.
			pullToRefreshList.onRefreshComplete();
			// Restores pull-down mode after a load-more, which switched the list to pull-from-end.
			pullToRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		} else if(type==1){
			String json = (String) result.get("resultStr");
			// The raw response is cached even when empty or an error, and the publish button later
			// reads this cache.
			AppHelper.saveStringPref("blogPerm", json);
			PermEntity blogPermEntity = new PermEntity();
			if(!StringUtils.isEmpty(json)){
				JSONObject jsonObject =  AppHelper.parseJsonObject(json, false);
				if(jsonObject != null && jsonObject.has("errno")){
					try {
						int errno = jsonObject.getInt("errno");
						if(errno == 0){
							if(jsonObject.has("data")){
								JSONObject data = AppHelper.optJsonObject(jsonObject, "data");
								Gson gson = new Gson();
								if(data !=null && !StringUtils.isEmpty(data.toString())){
									blogPermEntity = gson.fromJson(data.toString(), PermEntity.class);
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			blogPerm = blogPermEntity;
		} else if(type==2){
			// Only errno 0 removes the post; currentBlog is the post chosen in the confirmation,
			// and it is removed from whichever list holds it.
			String json = (String) result.get("resultStr");
			if(!StringUtils.isEmpty(json)){
				JSONObject jsonObject =  AppHelper.parseJsonObject(json, false);
				if(jsonObject != null && jsonObject.has("errno")){
					try {
						int errno = jsonObject.getInt("errno");
						if(errno == 0){
							//删除成功从列表移除
							if(hotBlogs.contains(currentBlog)){
								hotBlogs.remove(currentBlog);
								hotAdapter.notifyDataSetChanged();
							}
							if(newBlogs.contains(currentBlog)){
								newBlogs.remove(currentBlog);
								newAdapter.notifyDataSetChanged();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Reloads one post after a detail change; index is the row recorded by the last item action,
	 * and the result is applied on success only.
	 */
	private void loadBlogDetail(String blogid, final int index){
		RequestParams params = new RequestParams(CommonHelper.appendAndBuild(CommonHelper.newBuilder("https://blognew."), "/blog_detail.php"));
		HttpClient.addCommonParams(params);
		params.addBodyParameter("blog_id", blogid);
		// A cache age of 0 keeps the client from reusing a stored response, so the updated post is
		// fetched.
		params.setCacheMaxAge(0);
		x.http().get(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				if(StringUtils.isNotEmpty(result)){
					JSONObject jsonObject =  AppHelper.parseJsonObject(result, false);
					// A response whose errno is missing also reads as 0 with optInt, so it is
					// passed on to updateBlogAt as well.
					if(jsonObject != null && jsonObject.optInt("errno") == 0){
						updateBlogAt(result, index);
					}
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				HttpClient.handleError(ex);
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
