package com.obdario.nearby.view.userinfoview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.StatusBarUtil;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;
import com.rensavio.obdario.commonlibrary.view.dialog.CommonDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.iliaohl.R;
import com.obdario.common.constants.BroadcastActions;
import com.obdario.common.event.CurrentUserProvider;
import com.obdario.common.entity.ReportParamsBean;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastHelper;
import com.obdario.control.tools.Analytics;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastUtil;
import com.obdario.dynamic.view.BlogShareView;
import com.obdario.me.model.bean.DelFunsBean;
import com.obdario.me.view.fragment.FocusFansListFragment;
import com.obdario.nearby.asynctask.AddFollowTask;
import com.obdario.nearby.asynctask.BlacklistTask;
import com.obdario.nearby.asynctask.BlockUserTask;
import com.obdario.nearby.asynctask.CancelFollowTask;
import com.obdario.nearby.entity.AddFollowBean;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.relation.blacklist.BlackListManager;
import com.obdario.account.biz.FollowCache;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.callback.ResultCallback;
import com.obdario.user.model.UserInfo;
import com.obdario.view.activity.SetCommonValueActivity;
import com.weihua.http.NetState;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.helper.CommonHelper;

@BindEventMsg
public class UserinfoTitleView3 extends FrameLayout implements View.OnClickListener, AfterAscTaskListener, ResultCallback {
	private TextView titleText;
	private LinearLayout textLayout;
	private TextView focusButton;

	private float halfScrollRange;
	private float scrollRange;
	private int scrollOffset;
	private boolean followed;
	private LinearLayout distanceLayout;
	private TextView distanceText;
	private ImageView locationIcon;
	private String pageStyle;
	private boolean isRedName;

	private boolean showGuardAngel;
	private int followThreshold;

	private FollowCache followCache = new FollowCache();
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public UserinfoTitleView3(Context context) {
		this(context, null);
	}

	public UserinfoTitleView3(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public UserinfoTitleView3(final Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// The class carries @BindEventMsg, so this always registers. The owner must call
		// unregisterEventBus, or EventBus keeps holding this view.
		if(UserinfoTitleView3.class.isAnnotationPresent(BindEventMsg.class)) {
			EventBus.getDefault().register(this);
		}
		LayoutInflater.from(context).inflate(R.layout.userinfo_title_view3, this);

        ivRedNew = (ImageView) findViewById(R.id.iv_red_new);
		ivBg = (ImageView) this.findViewById(R.id.iv_bg);
		viewSpace = this.findViewById(R.id.view_space);
		titleLayout = (RelativeLayout) this.findViewById(R.id.rel_title);
		StatusBarUtil.setBarHeight(viewSpace);
		ivBack = (ImageView) findViewById(R.id.iv_left);
		ivBack.setOnClickListener(this);
		ivMore = (ImageView) findViewById(R.id.iv_right);
		ivMore.setOnClickListener(this);
		tvEdit = (TextView) findViewById(R.id.tv_edit);
		tvEdit.setOnClickListener(this);
        ivRedPacket = (ImageView) findViewById(R.id.iv_red_packet);
        ivRedPacket.setOnClickListener(this);
	}

	public void unregisterEventBus() {
		if(UserinfoTitleView3.class.isAnnotationPresent(BindEventMsg.class)) {
			EventBus.getDefault().unregister(this);
		}
	}

	/**
	 * 按需加载视图
	 */
	public void setPageStyle(String pageStyle) {
		// Must be called before setData or updateByScroll, which use titleText, distanceLayout and
		// textLayout without null checks.
		this.pageStyle = pageStyle;

		// This style never binds focusButton, so it stays null and all follow-button logic is
		// skipped.
		if("3".equals(pageStyle)){
			// textLayout doubles as the inflated flag. A ViewStub can be inflated only once, and
			// findViewById no longer finds it afterwards. So the first style passed wins, and a
			// later call with another style inflates nothing.
			if(textLayout == null){
				ViewStub stub = (ViewStub) findViewById(R.id.ll_text_3);
				stub.inflate();

				titleText = (TextView) findViewById(R.id.tv_title);

				distanceLayout = (LinearLayout) findViewById(R.id.ll_distance);
				locationIcon = (ImageView) findViewById(R.id.iv_location);
				distanceText = (TextView) findViewById(R.id.tv_distance);

				textLayout = (LinearLayout) findViewById(R.id.ll_text);
			}
		}else if(textLayout == null){
			ViewStub stub = (ViewStub) findViewById(R.id.ll_text_4);
			stub.inflate();

			titleText = (TextView) findViewById(R.id.tv_title);
			focusButton = (TextView) findViewById(R.id.tv_focus);
			focusButton.setOnClickListener(this);
			distanceLayout = (LinearLayout) findViewById(R.id.ll_distance);
			locationIcon = (ImageView) findViewById(R.id.iv_location);
			distanceText = (TextView) findViewById(R.id.tv_distance);

			textLayout = (LinearLayout) findViewById(R.id.ll_text);
		}
	}
	private ImageView ivRedNew;
	private boolean isSelf = false;

	/**
	 * A null user or an empty user id leaves the previous content in place.
	 */
	public void setData(UserInfo userInfo) {
		if (null == userInfo || TextUtils.isEmpty(userInfo.getUserid())) {
			return;
		}
		distanceLayout.setVisibility(View.VISIBLE);
		ivMore.setVisibility(View.VISIBLE);
		tvEdit.setVisibility(View.GONE);
		String userName = !TextUtils.isEmpty(userInfo.getRemark()) ?
				userInfo.getRemark() :
				StringUtils.safeString(userInfo.getNickname());
		// Other styles cut names longer than 10 characters: a 12-character name shows its first 10
		// followed by "...".
		if(!"3".equals(pageStyle) && AppHelper.isNotEmpty(userName) && userName.length() > 10){
			userName = userName.substring(0, 10) + "...";
		}

		titleText.setText(StringUtils.safeString(userName));
		if (!TextUtils.isEmpty(userInfo.getDistance())) {
			distanceLayout.setVisibility(VISIBLE);
			distanceText.setText(userInfo.getDistance());
		} else {
			distanceLayout.setVisibility(View.INVISIBLE);
		}
		UserInfoDetailActivity fragmentactivity = (UserInfoDetailActivity) getContext();
		// This runs after ivMore is made visible, so a blocked user's button ends up hidden. The
		// self branch below hides it in any case.
		hideMoreIfBlocked(userInfo);
		if(CommonUtils.isCurrentUser(userInfo.getUserid())){
			isSelf = true;
			distanceLayout.setVisibility(GONE);
			ivMore.setVisibility(GONE);
			tvEdit.setVisibility(VISIBLE);
			// The red dot shows until the edit or red-packet button has been clicked once, because
			// onClick stores this preference.
			boolean clickedMyselfEdit = AppHelper.getBooleanPref("clickedMyselfEdit", false);
			if(!clickedMyselfEdit){
				ivRedNew.setVisibility(VISIBLE);
			}else{
				ivRedNew.setVisibility(GONE);
			}
            updateEditLayout();
		}
		if(CommonUtils.isRedNameEnabled(userInfo.getUserid()) && "1".equals(userInfo.getIs_red_name())){
			titleText.setTextColor(Color.RED);
			isRedName = true;
		}else{
			isRedName = false;
		}
		// "1" and "2" both count as followed. Any other value, null included, does not.
		setFollowed("2".equals(userInfo.getIsfollowed()) || "1".equals(userInfo.getIsfollowed()));
	}

	/**
	 * This only ever hides the button. It is shown again by EVENT_CODE_0025 or by the next
	 * setData. It is also hidden for user id "8000" whatever the blacklist says.
	 */
	private void hideMoreIfBlocked(UserInfo userInfo) {
		if (BlackListManager.getInstance(UserSession.getInstance().getUserId()).contains(
				AppHelper.nullToEmpty(userInfo.getUserid())) || "8000".equals(userInfo.getUserid())) {
			ivMore.setVisibility(GONE);
		}
	}

	/**
	 * Visibility also depends on scroll position, so updateByScroll repeats the same test as the
	 * user scrolls.
	 */
	public void setFollowed(boolean followed) {
		this.followed = followed;
		if(focusButton != null){
			if(scrollOffset > followThreshold && !followed && !isSelf){
				focusButton.setVisibility(View.VISIBLE);
			}else{
				focusButton.setVisibility(View.GONE);
			}
		}
	}

	public void setShowGuardAngel(boolean showGuardAngel) {
		this.showGuardAngel = showGuardAngel;
		// scrollRange is measured lazily. Before layout both heights read 0, so scrollRange equals
		// scrollLimit, and the >= test makes a later call measure again. For example, a 1080px
		// screen at 3x density gives scrollLimit 1080 - 45 = 1035. A 132px title and a 72px spacer
		// then give scrollRange 831 and halfScrollRange 415.5.
		if(scrollRange <= 0 || scrollRange >= scrollLimit){
			scrollRange = scrollLimit - titleLayout.getHeight() - viewSpace.getHeight();
			halfScrollRange = scrollRange / 2;
		}

		int userinfo_title_view_min_height = DensityUtil.dip2px(getContext(), 10f);
		int userinfo_title_view_bg_height = DensityUtil.dip2px(getContext(), 24f);
		int statusHeight = DensityUtil.getStatusBarHeight();
		int downDP = DensityUtil.getDensityDpi(getContext()) < 480 ?
				DensityUtil.dip2px(getContext(), 2f) :
				-DensityUtil.dip2px(getContext(), 1f);

		// Example at 3x density, where densityDpi is 480 and downDP is -3: 831 + 30 + 72 + a 72px
		// status bar - 3 - 3 = 999.
		followThreshold = (int)scrollRange + userinfo_title_view_min_height + userinfo_title_view_bg_height + statusHeight - DensityUtil.dip2px(getContext(), 1f) + downDP;
		// With the guard angel shown, the threshold moves 10dp further down (999 + 30 = 1029);
		// without it, it moves 15dp earlier (999 - 45 = 954). followThreshold stays 0 until this
		// method runs, so until then any positive offset passes it.
		if(showGuardAngel){
			followThreshold += DensityUtil.dip2px(getContext(), 10f);
		}else{
			followThreshold -= DensityUtil.dip2px(getContext(), 15f);
		}
	}
	private View viewSpace;
	private ImageView ivBg;
  	RelativeLayout titleLayout;
	private ImageView ivBack;
	private ImageView ivMore;
	int scrollLimit = ApplicationBase.screenWidth - DensityUtil.dip2px(ApplicationBase.instance, 15.0f);

	public void updateByScroll(int offset) {
		scrollOffset = offset;
		if (scrollRange <= 0 || scrollRange >= scrollLimit) {
			scrollRange = scrollLimit - titleLayout.getHeight() - viewSpace.getHeight();
			halfScrollRange = scrollRange / 2;
		}
		AppLogs.log(5, "UserinfoTitleView", "ApplicationBase.screen_width==" + ApplicationBase.screenWidth + " view_space.getHeight()==" + viewSpace.getHeight() + " rel_title.getHeight()==" + titleLayout.getHeight());

		if(scrollRange > 0){
			// scrollRange is a float, so these divisions do not truncate. alpha passes 1 once the
			// offset exceeds scrollRange.
			float alpha = scrollOffset/scrollRange;
			ivBg.setAlpha(alpha);
			ivBg.setBackgroundResource(R.color.white);
			float persent = scrollOffset / halfScrollRange;
			// The transparent band ends at persent 0.8, which with the example is an offset of
			// about 332. At that point 1 - persent and the other branch's persent - 0.6 both give
			// 0.2, so the title fades out and back in without a jump.
			if (scrollOffset < halfScrollRange && persent <= 0.8F) {
				if("3".equals(pageStyle)){
					titleLayout.setAlpha(1.0F - persent);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						((Activity) getContext()).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
					}
					viewSpace.setBackgroundResource(0);
					ivBack.setImageResource(R.drawable.common_selector_return_icon_white);
					ivMore.setImageResource(R.drawable.ms_top_more_icon_white_selector);
					// setData never clears the red color. A red name keeps it in both scroll
					// states, and every other name takes its title color from here.
					if(!isRedName){
						titleText.setTextColor(getResources().getColor(R.color.white));
					}
					distanceText.setTextColor(getResources().getColor(R.color.white));
					locationIcon.setImageResource(R.drawable.ms_top_location_icon);
					tvEdit.setTextColor(getResources().getColor(R.color.white));
				}else{
					textLayout.setVisibility(GONE);
					titleLayout.setAlpha(1.0F - persent);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						((Activity) getContext()).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
					}
					viewSpace.setBackgroundResource(0);
					ivBack.setImageResource(R.drawable.common_selector_return_icon_white);
					ivMore.setImageResource(R.drawable.ms_top_more_icon_white_selector);
					if(isSelf){
						tvEdit.setTextColor(getResources().getColor(R.color.white));
					}
				}
			} else {
				if("3".equals(pageStyle)){
					// The title reaches full opacity at persent 1.6, which is an offset of about
					// 665 with the example numbers.
					persent = persent - 0.6F;
					// This checks this view's own alpha, not titleLayout's. Once persent reaches 1
					// while this view is opaque, titleLayout is pinned to 1 and only written when
					// it differs.
					if (persent < 1.0F || getAlpha() < 1.0F) {
						titleLayout.setAlpha(persent);
					} else {
						if (titleLayout.getAlpha() != 1.0F) {
							titleLayout.setAlpha(1.0F);
						}
					}
					// SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23. Older versions get
					// a black spacer behind the status bar instead of dark status icons.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						viewSpace.setBackgroundResource(0);
						((Activity) getContext()).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
					} else {
						viewSpace.setBackgroundResource(R.color.black);
					}
					if(!isRedName){
						titleText.setTextColor(getResources().getColor(R.color.dynamic_name_defualtcolor));
					}
					distanceText.setTextColor(getResources().getColor(R.color.defaultcolor));
					ivBack.setImageResource(R.drawable.common_selector_return_icon);
					ivMore.setImageResource(R.drawable.ms_top_more_icon_selector);
					locationIcon.setImageResource(R.drawable.ms_top_location_icon1);
					tvEdit.setTextColor(getResources().getColor(R.color.skin_Default_title_leftright_color));
				}else{
					textLayout.setVisibility(VISIBLE);
					if(focusButton != null){
						if(scrollOffset > followThreshold && !followed && !isSelf){
							focusButton.setVisibility(View.VISIBLE);
						}else{
							focusButton.setVisibility(View.GONE);
						}
					}

					persent = persent - 0.6F;
					if (persent < 1.0F || getAlpha() < 1.0F) {
						titleLayout.setAlpha(persent);
					} else {
						if (titleLayout.getAlpha() != 1.0F) {
							titleLayout.setAlpha(1.0F);
						}
					}
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						viewSpace.setBackgroundResource(0);
						((Activity) getContext()).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
					} else {
						viewSpace.setBackgroundResource(R.color.black);
					}
					ivBack.setImageResource(R.drawable.common_selector_return_icon);
					ivMore.setImageResource(R.drawable.ms_top_more_icon_selector);
					if(isSelf){
						tvEdit.setTextColor(getResources().getColor(R.color.skin_Default_title_leftright_color));
					}
				}
			}
		}

	}

	/**
	 * Runs on the main thread because it touches a view. EVENT_CODE_0025 restores the more button
	 * that hideMoreIfBlocked hid.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(EventMessage<Object> event){
		switch (event.getEventCode()) {
			case "EVENT_CODE_0025":
				ivMore.setVisibility(VISIBLE);
				break;
			default:break;
		}
	}

    public void setRedPacketVisible(boolean visible) {
        if(ivRedPacket == null){
            return;
        }
        int visible2 = visible ? VISIBLE : GONE;
        if(ivRedPacket.getVisibility() != visible2){
            ivRedPacket.setVisibility(visible2);
        }
    }
    private ImageView ivRedPacket;
    private TextView tvEdit;

    public void alignEditButton(RelativeLayout.LayoutParams layoutParams){
        if(tvEdit == null){
            return;
        }
        // Before layout the height is 0 and the window position means nothing, so layoutParams are
        // left untouched and the caller must try again after layout. Example at 3x density: an
        // edit button at y 100 with height 60 gives topMargin 100 + 60 - 18 = 142.
        if(tvEdit.getHeight() == 0){
            return;
        }
        int[] location = new int[2];
        tvEdit.getLocationInWindow(location);
        layoutParams.rightMargin = DensityUtil.dip2px(getContext(), 13);
        layoutParams.topMargin = location[1] + tvEdit.getHeight() - DensityUtil.dip2px(getContext(), 6);
    }

	public void clickEditButton() {
		if(tvEdit == null){
			return;
		}
		tvEdit.performClick();
	}

	@Override
	public void onClick(View v) {
		// Clicks are ignored unless the view sits in a UserInfoDetailActivity.
		if(v.getContext() instanceof UserInfoDetailActivity){
			final UserInfoDetailActivity activity = (UserInfoDetailActivity) v.getContext();
			switch (v.getId()){
                case R.id.tv_edit:
                case R.id.iv_red_packet:
                    if(CommonUtils.isActivityFinished(activity)){
                        return;
                    }
					// The dot is hidden first so updateEditLayout moves the red packet next to the
					// edit button. The stored preference keeps setData from showing the dot again.
					ivRedNew.setVisibility(GONE);
                    updateEditLayout();
					AppHelper.saveBooleanPref("clickedMyselfEdit",true);
                    activity.rightBtnClick("");
                    break;
				case R.id.iv_left:
					activity.finish();
					break;
				case R.id.iv_right:
					if(CommonUtils.isActivityFinished(activity)){
						return;
					}
					showMoreMenu();
					break;
				case R.id.tv_focus:
					if(CommonUtils.isActivityFinished(activity)){
						return;
					}
					// 关注
					if (activity.userInfo != null && AppHelper.isNotEmpty(activity.userInfo.getUserid())) {
						String id = activity.userInfo.getUserid();
						AddFollowTask mAddFollowTask = new AddFollowTask(this);
						mAddFollowTask.executeTask(new String[]{id});
					}
					break;
				default:break;
			}
		}
	}

    private void updateEditLayout() {
        RelativeLayout.LayoutParams lEdit = (RelativeLayout.LayoutParams) ivRedPacket.getLayoutParams();
        // While the dot is shown, the red packet sits left of it with a 3dp gap; otherwise it sits
        // directly left of the edit button. Call this after changing the dot's visibility.
        if (ivRedNew.getVisibility() == GONE) {
            lEdit.addRule(RelativeLayout.LEFT_OF, R.id.tv_edit);
            lEdit.rightMargin = 0;
        } else {
            lEdit.addRule(RelativeLayout.LEFT_OF, R.id.iv_red_new);
            lEdit.rightMargin = DensityUtil.dip2px(getContext(), 3);
        }
        ivRedPacket.setLayoutParams(lEdit);
    }

	/**
	 * 显示更多菜单
	 */
	public void showMoreMenu() {
		if (getContext() instanceof UserInfoDetailActivity) {
			final UserInfoDetailActivity activity = (UserInfoDetailActivity) getContext();
			if(CommonUtils.isActivityFinished(activity)){
				return;
			}
			// Requires activity.userInfo to be set. Any value other than "1" and "2", null
			// included, gets this menu, and "3" adds remove-fan. Items are added in a different
			// order than their ids. The listener switches on menu id, so keep each id paired with
			// its label.
			if (!"2".equals(activity.userInfo.getIsfollowed()) && !"1".equals(activity.userInfo.getIsfollowed())) {
				ListDialog listDialog = new ListDialog(getContext());
				List<ListDialogBinder.ListDialogBean> data = new ArrayList<>();
				ListDialogBinder.ListDialogBean item1 = new ListDialogBinder.ListDialogBean(1, "举报");
				ListDialogBinder.ListDialogBean item2 = new ListDialogBinder.ListDialogBean(2, "拉黑");
				ListDialogBinder.ListDialogBean item3 = new ListDialogBinder.ListDialogBean(3, "推荐给好友");
				ListDialogBinder.ListDialogBean item4 = new ListDialogBinder.ListDialogBean(4, "移除粉丝");
				data.add(item3);
				data.add(item1);
				data.add(item2);

				if ("3".equals(activity.userInfo.getIsfollowed())) {
					data.add(item4);
				}
				listDialog.setItems(data);
				listDialog.setTitle("更多操作");
				listDialog.setOnItemClickListener(new ItemBinder.ItemClickListener<ListDialogBinder.ListDialogBean>() {
					@Override public void OnItemClick(View view, ListDialogBinder.ListDialogBean data) {
						switch (data.getMenuId()) {
							case 1:
								Analytics.onEvent(27);
								reportUser();
								break;
							case 2:
								Analytics.onEvent(28);
								blockUser();
								break;
							case 3:
								if(getContext() instanceof UserInfoDetailActivity){
									UserInfoDetailActivity fragmentActivity = (UserInfoDetailActivity) getContext();
									if (fragmentActivity != null && fragmentActivity.userInfo != null) {
										Intent intent = new Intent(getContext(), BlogShareView.class);
										intent.putExtra("fromView", "userinfo");
										intent.putExtra("userInfo", fragmentActivity.userInfo);
										fragmentActivity.startActivity(intent);
									}
								}
								break;
							case 4:
								if (!TextUtils.isEmpty(activity.userInfo.getUserid())) {
									BlockUserTask mBlockUserTask = new BlockUserTask(UserinfoTitleView3.this);
									mBlockUserTask.executeTask(new String[]{activity.userInfo.getUserid()});
								}
								break;
							default:break;
						}
					}
				});
				listDialog.show();
			} else if ("1".equals(activity.userInfo.getIsfollowed()) || "2".equals(activity.userInfo.getIsfollowed()) || "3".equals(activity.userInfo.getIsfollowed())) {
				// In this menu the ids differ from the first one: 1 is unfollow, 2 report, 3
				// block.
				ListDialog listDialog = new ListDialog(getContext());
				List<ListDialogBinder.ListDialogBean> data = new ArrayList<>();
				ListDialogBinder.ListDialogBean item1 = new ListDialogBinder.ListDialogBean(1, "取消关注");
				ListDialogBinder.ListDialogBean item2 = new ListDialogBinder.ListDialogBean(2, "举报");
				ListDialogBinder.ListDialogBean item3 = new ListDialogBinder.ListDialogBean(3, "拉黑");
				ListDialogBinder.ListDialogBean item4 = new ListDialogBinder.ListDialogBean(4, "分享");
				ListDialogBinder.ListDialogBean item5 = new ListDialogBinder.ListDialogBean(5, "设置备注名");
				ListDialogBinder.ListDialogBean item6 = new ListDialogBinder.ListDialogBean(6, "移除粉丝");
				data.add(item5);
				data.add(item1);
				data.add(item2);
				data.add(item3);
				data.add(item4);

				if ("3".equals(activity.userInfo.getIsfollowed()) || "1".equals(activity.userInfo.getIsfollowed())) {
					data.add(item6);
				}
				listDialog.setItems(data);
				listDialog.setTitleText("更多操作");
				listDialog.setOnItemClickListener(new ItemBinder.ItemClickListener<ListDialogBinder.ListDialogBean>() {
					@Override public void OnItemClick(View view, ListDialogBinder.ListDialogBean data) {
						switch (data.getMenuId()) {
							case 1:
								Analytics.onEvent(26);
								/*用户取消关注粉丝*/
								if (!NetState.checkNetConnection()) {
									ToastHelper.show(UserinfoTitleView3.this.getContext(), "网络异常，请检查网络", 1);
								} else {
									if (!TextUtils.isEmpty(activity.userInfo.getUserid())) {
										// onResult's case 2 handles this unfollow result.
										CancelFollowTask cancelFollow = new CancelFollowTask(UserinfoTitleView3.this, 2);
										cancelFollow.executeTask(new String[]{activity.userInfo.getUserid()});
									}
								}
								break;
							case 2:
								Analytics.onEvent(27);
								reportUser();
								break;
							case 3:
								Analytics.onEvent(28);
								blockUser();
								break;
							case 4:
								if(getContext() instanceof UserInfoDetailActivity){
									UserInfoDetailActivity fragmentActivity = (UserInfoDetailActivity) getContext();
									if (fragmentActivity != null && fragmentActivity.userInfo != null) {
										Intent intent = new Intent(getContext(), BlogShareView.class);
										intent.putExtra("fromView", "userinfo");
										intent.putExtra("userInfo", fragmentActivity.userInfo);
										fragmentActivity.startActivity(intent);
									}
								}
								break;
							case 5:
								/*设置备注名*/
								if(getContext() instanceof UserInfoDetailActivity){
									Intent intent = new Intent(getContext(), SetCommonValueActivity.class);
									intent.putExtra("index", 2);
									intent.putExtra("userid",activity.userInfo.getUserid());
									intent.putExtra("edit_text",activity.userInfo.getRemark());
									intent.putExtra("nickname", activity.userInfo.getNickname());
									((UserInfoDetailActivity)getContext()).startActivity(intent);
								}
								break;
							case 6:
								if (!TextUtils.isEmpty(activity.userInfo.getUserid())) {
									BlockUserTask mBlockUserTask = new BlockUserTask(UserinfoTitleView3.this);
									mBlockUserTask.executeTask(new String[]{activity.userInfo.getUserid()});
								}
								break;
							default:break;
						}
					}
				});
				listDialog.show();
			}
		}
	}

	/*举报用户*/
	public void reportUser() {
		UserInfoDetailActivity userInfoDetailActivity = (UserInfoDetailActivity) getContext();
		if(CommonUtils.isActivityFinished(userInfoDetailActivity)){
			return;
		}
		ReportParamsBean reportParamsBean = new ReportParamsBean(userInfoDetailActivity);
		reportParamsBean.setReportScene("user");
		reportParamsBean.setUserid(userInfoDetailActivity.userInfo.getUserid());
		CommonUtils.startReport(reportParamsBean);
	}
	/**
	 * Results of the follow and remove-fan tasks arrive here.
	 */
	@Override public void doAfterAscTask(BaseBean mResult) {
		if (mResult instanceof DelFunsBean) {/*移除粉丝*/
			if (mResult.getErrno() == 0) {
				UserInfoDetailActivity context = (UserInfoDetailActivity) getContext();
				if(CommonUtils.isActivityFinished(context)){
					return;
				}
				// Removing a fan turns "1" into "2" and any other non-empty value into "0". An
				// empty value is left as is, but the following count is still saved.
				if (!TextUtils.isEmpty(context.userInfo.getIsfollowed())) {
					// The remove-fan timestamp uses "MM-dd HH:mm", while unfollow uses dateFormat
					// with full date and seconds.
					SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
					if ("1".equals(context.userInfo.getIsfollowed())){
						context.userInfo.setIsfollowed("2");
						CommonHelper.sendFormattedNow(format, followCache, context.userInfo.getUserid(), "2");
					} else {
						context.userInfo.setIsfollowed("0");
						CommonHelper.sendFormattedNow(format, followCache, context.userInfo.getUserid(), "0");
					}
				}
				followCache.saveFollowingCount(ApplicationBase.getUserInfo().getUserid(), String.valueOf(StringUtils.parseInt(ApplicationBase.getUserInfo().getFollowing())));
				ToastUtil.show("移除粉丝成功");
				CommonHelper.postEventMsg(1, null, CurrentUserProvider.getInstance(), FocusFansListFragment.class.getName());
			}
		} else if (mResult instanceof AddFollowBean) {/*关注*/
			if (mResult.getErrno() == 0) {
				AddFollowBean addFollowBean = (AddFollowBean) mResult;
				if(getContext() instanceof UserInfoDetailActivity){
					UserInfoDetailActivity activity = (UserInfoDetailActivity) getContext();
					if (activity.userInfo != null && !TextUtils.isEmpty(activity.userInfo.getUserid())) {
						activity.userInfo.setIsfollowed(addFollowBean.getIsfollowed());
					}
				}
				// EVENT_CODE_0016 carries true after a follow and false after an unfollow.
				EventMessage<Boolean> eventMessage = new EventMessage<>("EVENT_CODE_0016", true);

				EventBusHelper.getInstance().sendEvent(eventMessage);
			}
			// This toast shows for any non-empty content, including when errno is not 0.
			if (!TextUtils.isEmpty(mResult.getContent())) {
				ToastUtil.showWithIcon(ApplicationBase.instance, mResult.getContent(), R.drawable.ms_success_icon);
			}
		}
	}
	/*拉黑用户*/
	public void blockUser() {
		UserInfoDetailActivity activity = (UserInfoDetailActivity) getContext();
		if(CommonUtils.isActivityFinished(activity)){
			return;
		}
		CommonDialog localCommonDialog = new CommonDialog(getContext());
		localCommonDialog.setTitle("确定要拉黑TA吗?");
		localCommonDialog.setContent("拉黑后你将不再收到对方的消息和呼叫，且在好友列表互相看不到对方");
		localCommonDialog.setCancelable(true);
		localCommonDialog.setButtonTexts("确认", "取消", null);
		localCommonDialog.setDialogListener(DialogEnum.DialogType.ok_cancel, new CommonDialog.ConfirmDialogListener() {
			@Override
			public void EventActivated(DialogEnum.DialogPick paramDialogPick, CommonDialog paramDialogInterf, Object paramObject1, Object paramObject2) {
				// The network is checked only after the user confirms. When offline, a toast is
				// shown and nothing is sent.
				if (paramDialogPick.equals(DialogEnum.DialogPick.ok)) {
					if (!NetState.checkNetConnection()) {
						ToastHelper.show(getContext(), "网络异常，请检查网络", 1);
					} else {
						if (getContext() instanceof UserInfoDetailActivity) {
							UserInfoDetailActivity context = (UserInfoDetailActivity) getContext();
							// Passes the relation value as it was before blocking.
							BlacklistTask blacklistTask = new BlacklistTask(UserinfoTitleView3.this, context.userInfo.getIsfollowed());
							blacklistTask.executeTask(new String[]{context.userInfo.getUserid() + "", context.comeFrom});
						}
					}
				}
			}
		});
		localCommonDialog.show();
	}

	@Override
	public void onResult(int id, Map<String, Object> map) {
		switch (id){
			case 2:/*取消关注*/
				// Unboxing requires "suc" in the map; without it this throws a
				// NullPointerException.
				boolean success_follow = (Boolean) map.get("suc");
				if (success_follow) {
					UserInfoDetailActivity context = (UserInfoDetailActivity) getContext();
					if(CommonUtils.isActivityFinished(context)){
						return;
					}
					ToastHelper.show(getContext(), "成功取消关注", 0);
					// Unfollowing turns "1" into "3" and any other non-empty value into "0". The
					// remark is cleared either way.
					if (!StringUtils.isEmpty(context.userInfo.getIsfollowed())){
						if ("1".equals(context.userInfo.getIsfollowed())){
							context.userInfo.setIsfollowed("3");
							if (StringUtils.isNotEmpty(context.userInfo.getUserid())) {
								String userid = context.userInfo.getUserid();
								CommonHelper.sendFormattedNow(dateFormat, followCache, userid, "3");
							}
						}else {
							context.userInfo.setIsfollowed("0");
							if(StringUtils.isNotEmpty(context.userInfo.getUserid())) {
								String userid = context.userInfo.getUserid();
								CommonHelper.sendFormattedNow(dateFormat, followCache, userid, "0");
							}
						}
					}
					context.userInfo.setRemark("");
					// 取消关注成功后发送通告通知用户列表 我的关注
					CurrentUserProvider.getInstance().post(FocusFansListFragment.class.getName(), new EventMsg(1, null));
					EventMessage<Boolean> eventMessage = new EventMessage<>("EVENT_CODE_0016", false);
					EventBusHelper.getInstance().sendEvent(eventMessage);
				}
				// Runs whether or not the unfollow succeeded, unless the success path already
				// returned because the activity was finished.
				followCache.saveFollowingCount(ApplicationBase.getUserInfo().getUserid() , String.valueOf(StringUtils.parseInt(ApplicationBase.getUserInfo().getFollowing())));
				Intent homeAttention = new Intent(BroadcastActions.ACTION_FOLLOW_REFRESH);
				homeAttention.putExtra("type", 1);
				ApplicationBase.instance.sendBroadcast(homeAttention);
				break;
			case 4:/*拉黑*/
				boolean success_lahei = (Boolean) map.get("suc");
				if (success_lahei) {
					UserInfoDetailActivity context = (UserInfoDetailActivity) getContext();
					if(CommonUtils.isActivityFinished(context)){
						return;
					}
					// The more button is hidden only if the user now counts as blacklisted. The
					// relation is then reset to "0".
					hideMoreIfBlocked(context.userInfo);
					context.userInfo.setIsfollowed("0");
					EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0057", null));
					ToastHelper.show(getContext(), "拉黑成功", 0);
				}
				break;
		}
	}
}
