/*
 * Binds a user-profile header item: the name, a gender badge, wealth and charm honor icons, a
 * nobility tag, the ID, distance, like counts, a follow button and a nested flow-layout list of
 * medals. The binder itself is the click, long-click and async-result listener. Views carry the
 * bound item in their tags, and clicks either start activities, forward honor taps to a
 * HonorClickListener, or run AddFollowTask, whose result returns through doAfterAscTask. The
 * fields context, margin and maxItemsPerRow are filled in onCreateViewHolder, so binding and the
 * follow callback depend on at least one holder having been created. Each badge in the name row
 * gets a left margin only when something before it is visible.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.util.toast.ToastUtils;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.iliaohl.R;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.layout.FlowLayoutManager;
import com.obdario.common.view.NestedRecyclerView;
import com.obdario.common.view.decoration.CommItemDecoration;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastUtil;
import com.obdario.live.entity.CharmGrade;
import com.obdario.live.entity.WealthGrade;
import com.obdario.me.view.activity.HeartListActivity;
import com.obdario.more.entity.MedalEntity;
import com.obdario.more.view.PrivilegeActivity;
import com.obdario.nearby.asynctask.AddFollowTask;
import com.obdario.nearby.entity.AddFollowBean;
import com.obdario.nearby.entity.UserinfoMessageBean;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.honor.listener.HonorClickListener;
import com.obdario.view.activity.GetMedalListActivity;
import com.weihua.http.NetState;

import core.core.core.core.utils.AppUtils;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 用户信息
 */
public class UserinfoMessageBinder extends ItemViewBinder<UserinfoMessageBean, UserinfoMessageBinder.ViewHolder> implements View.OnClickListener, View.OnLongClickListener, AfterAscTaskListener {

	/**
	 * May stay null; taps on the honor icons are then ignored.
	 */
	private HonorClickListener honorClickListener;
	/**
	 * Both grade helpers map honor levels to icon URLs. The constructor creates them, so they are
	 * non-null during binding.
	 */
	private WealthGrade wealthGrade;
	private CharmGrade charmGrade;
	
	/**
	 * Computed in onCreateViewHolder and 0 until then. It is shared by all holders and used for
	 * the medal "more" arrow.
	 */
	private int maxItemsPerRow  = 0;
	/**
	 * Context of the most recently created holder's root view. doAfterAscTask reads it to reach
	 * the detail activity.
	 */
	private Context context;
	/**
	 * 6dp in pixels, set in onCreateViewHolder and applied by applyLeftMargin.
	 */
	private int    margin;

	/**
	 * The fields start out null, so both helpers are always created here.
	 */
	public UserinfoMessageBinder() {
		if (wealthGrade == null) {
			wealthGrade = new WealthGrade();
		}
		if (charmGrade == null) {
			charmGrade = new CharmGrade();
		}
	}


	public void setHonorClickListener(HonorClickListener honorClickListener) {
		this.honorClickListener = honorClickListener;
	}

	/**
	 * Handles only AddFollowBean results. On errno 0, it updates the detail activity's cached
	 * follow flag when that activity has a user with an id. It then posts EVENT_CODE_0016 with
	 * true.
	 */
	@Override
	public void doAfterAscTask(BaseBean baseBean) {
		if (baseBean instanceof AddFollowBean) {
			if (baseBean.getErrno() == 0) {
				AddFollowBean addFollowBean = (AddFollowBean) baseBean;
				if (context instanceof UserInfoDetailActivity) {
					UserInfoDetailActivity activity = (UserInfoDetailActivity) this.context;
					MsUserInfoBean userInfo = activity.userInfo;
					if (userInfo != null && !TextUtils.isEmpty(userInfo.getUserid())) {
						activity.userInfo.setIsfollowed(addFollowBean.getIsfollowed());
					}
				}
				// The event is posted for every successful follow, even when context is not the
				// detail activity.
				EventMessage<Boolean> eventMessage = new EventMessage<>("EVENT_CODE_0016", Boolean.valueOf(true));
				EventBusHelper.getInstance().sendEvent(eventMessage);
			}
			// The server message is shown for both success and failure, but only when it is
			// non-empty.
			if (!TextUtils.isEmpty(baseBean.getContent())) {
				ToastUtil.showToast(ApplicationBase.instance, baseBean.getContent(), R.drawable.ms_success_icon);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Only views whose tag holds the bound item react; the tags are set in onBindViewHolder.
		if (v.getTag() instanceof UserinfoMessageBean) {
			UserinfoMessageBean item = (UserinfoMessageBean) v.getTag();
			switch (v.getId()) {
				//关注
				case R.id.tv_focus:
					if (AppHelper.isNullOrEmptyString(item.getUserId())) {
						return;
					}
					// An empty user id sends no request. The result arrives later in
					// doAfterAscTask.
					new AddFollowTask(this).execute(new String[]{item.getUserId()});
					break;
				//徽章
				case R.id.rl_medal:
					// Requires the hosting detail activity to have loaded a user with an id. The
					// intent carries the item's user id but the activity user's nickname.
					if (v.getContext() instanceof UserInfoDetailActivity && v.getTag() != null) {
						UserInfoDetailActivity activity = (UserInfoDetailActivity) v.getContext();
						MsUserInfoBean userInfo = activity.userInfo;
						if (userInfo == null || StringUtils.isEmptyString(userInfo.getUserid())) {
							return;
						}
						Intent medalIntent = new Intent(v.getContext(), GetMedalListActivity.class);
						medalIntent.putExtra("userid", item.getUserId());
						medalIntent.putExtra("KEY_SHOWNAME", activity.userInfo.getNickname());
						v.getContext().startActivity(medalIntent);
					}
					break;
				//贵族图标
				case R.id.tv_guizu:
					if (v.getContext() instanceof UserInfoDetailActivity && v.getTag() != null) {
						UserInfoDetailActivity activity = (UserInfoDetailActivity) v.getContext();
						MsUserInfoBean userInfo = activity.userInfo;
						if (userInfo == null || StringUtils.isEmptyString(userInfo.getUserid())) {
							return;
						}
						Intent intent = new Intent(v.getContext(), PrivilegeActivity.class);
						// A missing nobility info or level "0" falls back to the stored preference
						// nobility_default_level, which is an empty string when unset.
						if (userInfo.getNobility_info() != null && !"0".equals(userInfo.getNobility_info().getNobility_level())) {
							// 当前贵族等级
							intent.putExtra("toLevel", userInfo.getNobility_info().getNobility_level());
						} else {
							// 默认贵族等级
							intent.putExtra("toLevel", AppHelper.getStringPref("nobility_default_level", ""));
						}
						activity.startActivity(intent);
					}
					break;
				//土豪
				case R.id.iv_tuhao:
					// The honor icons report the fixed keys "tuhao" and "charm" to the listener.
					if (honorClickListener != null) {
						honorClickListener.onHonorClick("tuhao");
					}
					break;
				//魅力
				case R.id.iv_meili:
					if (honorClickListener != null) {
						honorClickListener.onHonorClick("charm");
					}
					break;
				case R.id.ll_be_love:
					// The heart list opens only for the current user's own profile. Connectivity
					// is checked first, and a toast replaces navigation when offline.
					if (CommonUtils.isCurrentUser(item.getUserId()) && v.getContext() instanceof Activity) {
						if (!NetState.checkNetConnection()) {
							ToastUtils.showToast("网络异常，请检查网络");
							return;
						}
						Intent heartListIntent = new Intent(v.getContext(), HeartListActivity.class);
						v.getContext().startActivity(heartListIntent);
					}
					break;
			}
		}
	}

	@Override
	public boolean onLongClick(View v) {
		// Copies the item's id to the clipboard, using an empty string when it is null. Returning
		// false leaves the long click unconsumed.
		if (v.getTag() instanceof UserinfoMessageBean) {
			UserinfoMessageBean item = (UserinfoMessageBean) v.getTag();
			DensityUtil.copyToClipboard(ApplicationBase.instance, StringUtils.nullToEmpty(item.getId()));
		}
		return false;
	}

	/**
	 * 用户信息
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {

		//装更多的item
		private Items                  medalItems;
		/**
		 * medalItems backs medalAdapter; both are created once per holder and the list is refilled
		 * on every bind.
		 */
		private MultiTypeAdapter       medalAdapter;
		private MedalBinder            medalBinder;
		/**
		 * Its max line count is set on each bind from the item's show_lines.
		 */
		private FlowLayoutManager      flowLayoutManager;
		private NestedRecyclerView     medalRecycler;
		private RelativeLayout         medalLayout;
		private RelativeLayout         enterLayout;
		private View                   dividerView;
		private View                   spaceView;
		private TextView               nameView;
		private RelativeLayout         sexLayout;
		private TextView               ageView;
		private ImageView              tuhaoView;
		private ImageView              meiliView;
		private TextView               guizuView;
		private TextView               idView;
		private LinearLayout           distanceLayout;
		private TextView               distanceView;
		private LinearLayout           beLoveLayout;
		private TextView               beLoveView;
		private LinearLayout           beZanLayout;
		private TextView               beZanView;
		private TextView               focusView;

		public ViewHolder(@NonNull View itemView) {
			super(itemView);
			spaceView  = itemView.findViewById(R.id.view_space);
			nameView   = itemView.findViewById(R.id.tv_name);
			sexLayout  = itemView.findViewById(R.id.ll_user_sex);
			ageView    = itemView.findViewById(R.id.tv_user_age);
			tuhaoView  = itemView.findViewById(R.id.iv_tuhao);
			meiliView  = itemView.findViewById(R.id.iv_meili);
			guizuView  = itemView.findViewById(R.id.tv_guizu);
			idView     = itemView.findViewById(R.id.tv_id);
			distanceLayout = itemView.findViewById(R.id.ll_distance);
			ImageView locationView = itemView.findViewById(R.id.iv_location);
			distanceView   = itemView.findViewById(R.id.tv_distance);
			beLoveLayout   = itemView.findViewById(R.id.ll_be_love);
			beLoveView     = itemView.findViewById(R.id.tv_be_love);
			beZanLayout    = itemView.findViewById(R.id.ll_be_zan);
			beZanView      = itemView.findViewById(R.id.tv_be_zan);
			focusView      = itemView.findViewById(R.id.tv_focus);
			medalRecycler  = itemView.findViewById(R.id.nrv_medal);
			medalLayout    = itemView.findViewById(R.id.rl_medal);
			enterLayout    = itemView.findViewById(R.id.rel_enter);
			dividerView    = itemView.findViewById(R.id.view_divider);
			// The nested medal list gets its own adapter with MedalBinder registered for
			// MedalEntity, a flow layout and a 10dp decoration. Nested scrolling is turned off for
			// this inner list.
			medalItems = new Items();
			medalAdapter = new MultiTypeAdapter(medalItems);
			medalBinder = new MedalBinder();
			medalAdapter.register(MedalEntity.class, medalBinder);
			medalRecycler.setAdapter(medalAdapter);
			flowLayoutManager = new FlowLayoutManager();
			medalRecycler.setLayoutManager(flowLayoutManager);
			ApplicationBase instance = ApplicationBase.instance;
			medalRecycler.addItemDecoration(CommItemDecoration.createDecoration(instance, 0, DensityUtil.dpToPx(instance, 10.0F)));
			medalRecycler.setNestedScrollingEnabled(false);

		}
	}

	@Override
	protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull UserinfoMessageBean item) {
		int maxLines;

		holder.medalLayout.setOnClickListener(this);
		holder.medalLayout.setTag(item);
		// show_lines is parsed to an int. Zero or a negative value, for example "0", falls back to
		// 1. The resulting maxLines also feeds the medal arrow check below.
		maxLines = StringUtils.parseInt(item.getShow_lines());
		if (maxLines > 0) {
			holder.flowLayoutManager.setMaxLines(maxLines);
		} else {
			maxLines = 1;
			holder.flowLayoutManager.setMaxLines(maxLines);
		}

		if (item.isShowGuardAngel()) {
			holder.spaceView.setVisibility(View.VISIBLE);
		} else {
			holder.spaceView.setVisibility(View.GONE);
		}

		// Tracks whether anything is visible to the left. Each later badge (sex, tuhao, meili,
		// guizu) gets the 6dp margin only if some earlier element showed.
		boolean isNickNameNotEmpty = false;

		String nickNameStr = AppHelper.nullToEmpty(item.getName());
		holder.nameView.setText(nickNameStr);
		if (AppHelper.isNotEmpty(nickNameStr)) {
			holder.nameView.setVisibility(View.VISIBLE);
			isNickNameNotEmpty = true;
		} else {
			// INVISIBLE rather than GONE, so the name still takes its place in the layout when
			// empty.
			holder.nameView.setVisibility(View.INVISIBLE);
			isNickNameNotEmpty = false;
		}

		if (item.isRedName()) {
			holder.nameView.setTextColor(Color.RED);
		} else {
			holder.nameView.setTextColor(Color.parseColor("#333333"));
		}

		applyLeftMargin(holder.sexLayout, isNickNameNotEmpty);
		// 左侧已有可见项时，后面的图标才加左边距
		boolean sexNotEmpty = isNickNameNotEmpty;
		// An empty gender or "3" hides the badge. "1" picks the male icon and "2" the female icon.
		if (AppHelper.isNotEmpty(item.getGender()) && !item.getGender().equals("3")) {
			holder.sexLayout.setVisibility(View.VISIBLE);
			if (item.getGender().equals("1")) {
				holder.sexLayout.setBackgroundResource(R.drawable.ms_male_icon_small);
			} else if (item.getGender().equals("2")) {
				holder.sexLayout.setBackgroundResource(R.drawable.ms_female_icon_small);
			}
			sexNotEmpty = true;
		} else {
			holder.sexLayout.setVisibility(View.GONE);
		}
		// A null or empty age is shown as an empty string.
		holder.ageView.setText(TextUtils.isEmpty(item.getAge()) ? "" : item.getAge());

		boolean tuhaoNotEmpty = sexNotEmpty;
		applyLeftMargin(holder.tuhaoView, sexNotEmpty);

		String tuhaoUrl;
		// Hidden first so that a recycled holder never keeps a previous item's icon. It reappears
		// only when the level maps to a non-empty URL.
		holder.tuhaoView.setVisibility(View.GONE);
		if (item.getTuhaoHonor() != null) {
			//土豪勋章
			tuhaoUrl = wealthGrade.getWealthUrl(item.getTuhaoHonor().getLevel());
			if (AppHelper.isNotEmpty(tuhaoUrl)) {
				holder.tuhaoView.setVisibility(View.VISIBLE);
				ImageLoader2.getInstance().display(holder.tuhaoView.getContext(), tuhaoUrl, holder.tuhaoView, 0, null);
				holder.tuhaoView.setTag(item);
				holder.tuhaoView.setOnClickListener(this);
				tuhaoNotEmpty = true;
			}
		}

		applyLeftMargin(holder.meiliView, tuhaoNotEmpty);
		holder.meiliView.setVisibility(View.GONE);

		//魅力
		if (item.getMeiliHonor() != null) {
			String meiliUrl;
			// The charm icon URL depends on both the honor level and the gender.
			meiliUrl = charmGrade.getCharmUrl(item.getMeiliHonor().getLevel(),item.getGender());
			if (AppHelper.isNotEmpty(meiliUrl)) {
				holder.meiliView.setVisibility(View.VISIBLE);
				ImageLoader2.getInstance().display(holder.meiliView.getContext(), meiliUrl, holder.meiliView, 0, null);
				holder.meiliView.setTag(item);
				holder.meiliView.setOnClickListener(this);
				// tuhaoNotEmpty now means "any of sex, tuhao or meili is visible" and decides the
				// margin before the nobility tag.
				tuhaoNotEmpty = true;
			}
		}
		applyLeftMargin(holder.guizuView, tuhaoNotEmpty);
		holder.guizuView.setVisibility(View.GONE);

		// The tag shows only when nobility info exists, showGuizu is set and the level is not "0".
		// The listener is attached even when the tag is hidden.
		if (item.getGuizuInfo() != null && item.isShowGuizu()) {
			if (item.getGuizuInfo() != null) {
				if (!"0".equals(StringUtils.nullToEmpty(item.getGuizuInfo().getNobility_level()))) {
					holder.guizuView.setVisibility(View.VISIBLE);
					Context context = holder.itemView.getContext();
					CommonUtils.setNobilityBackIcon(holder.guizuView, item.getGuizuInfo().getNobility_level());
				}
			}
		}
		holder.guizuView.setTag(item);
		holder.guizuView.setOnClickListener(this);

		holder.idView.setTag(item);
		// For example, id 123 shows "ID:123" and enables long-click copy. Without an id, the
		// long-click listener is removed.
		if (AppHelper.isNotEmpty(item.getId())) {
			String builder = new StringBuilder("ID:").append(item.getId()).toString();
			holder.idView.setText(builder);
			holder.idView.setOnLongClickListener(this);
			holder.idView.setVisibility(View.VISIBLE);
		} else {
			holder.idView.setVisibility(View.GONE);
			holder.idView.setOnLongClickListener(null);
		}

		// Distance is never shown on the current user's own profile.
		if (AppHelper.isNotEmpty(item.getDistance()) && !CommonUtils.isCurrentUser(item.getUserId())) {
			holder.distanceLayout.setVisibility(View.VISIBLE);
			holder.distanceView.setText(item.getDistance());
		} else {
			holder.distanceLayout.setVisibility(View.GONE);
		}

		// The like count (beZan) appears only on the user's own profile and only when it is
		// nonzero.
		if (CommonUtils.isCurrentUser(item.getUserId()) && StringUtils.parseInt(item.getBeZan()) != 0) {
			holder.beZanLayout.setVisibility(View.VISIBLE);
			holder.beZanView.setText(item.getBeZan());
		} else {
			holder.beZanLayout.setVisibility(View.GONE);
		}

		// For other users, a non-empty count is always shown. For the current user, it is shown
		// only when nonzero, and only then does it become clickable.
		if (AppHelper.isNotEmpty(item.getBeLove())) {
			if (!CommonUtils.isCurrentUser(item.getUserId()) || StringUtils.parseInt(item.getBeLove()) != 0) {
				holder.beLoveLayout.setVisibility(View.VISIBLE);
				holder.beLoveView.setText(item.getBeLove());
				if (CommonUtils.isCurrentUser(item.getUserId())) {
					holder.beLoveLayout.setTag(item);
					holder.beLoveLayout.setOnClickListener(this);
				}
			} else {
				holder.beLoveLayout.setVisibility(View.GONE);
			}
		} else {
			holder.beLoveLayout.setVisibility(View.GONE);
		}

		holder.focusView.setTag(item);
		holder.focusView.setOnClickListener(this);
		// The follow button hides once the user is followed or when the profile is the user's own.
		if (item.isFollowed() || CommonUtils.isCurrentUser(item.getUserId())) {
			holder.focusView.setVisibility(View.GONE);
		} else {
			holder.focusView.setVisibility(View.VISIBLE);
		}

		// The medals are rebuilt from the item each time. An empty list hides the whole medal
		// section.
		if (item.isShow_medal()) {
			holder.medalItems.clear();
			List<MedalEntity> medalEntityList = item.getMedalEntityList();
			if (AppUtils.isNotEmpty(medalEntityList)) {
				holder.medalItems.addAll(medalEntityList);
			}
			holder.medalAdapter.notifyDataSetChanged();
			if (holder.medalItems.size() == 0) {
				holder.medalLayout.setVisibility(View.GONE);
			} else {
				// The arrow shows when the medals overflow the visible rows and the server flag is
				// "1". For example, with 8 per row and 1 line, 9 medals show it.
				if (holder.medalItems.size() > maxItemsPerRow * maxLines
						&& "1".equals(ApplicationBase.getAfterBean().getUserpage_show_nobility_arrow())) {
					holder.enterLayout.setVisibility(View.VISIBLE);
				} else {
					holder.enterLayout.setVisibility(View.GONE);
				}
				holder.medalLayout.setVisibility(View.VISIBLE);
			}
		} else {
			holder.medalLayout.setVisibility(View.GONE);
		}

		holder.dividerView.setVisibility(item.isShowBottomLine() ? View.VISIBLE : View.GONE);

	}

	/**
	 * 各种item之间的边距
	 */
	private void applyLeftMargin(View targetView, boolean applyMargin) {
		// Only views inside a ConstraintLayout get a margin change; other layout params are left
		// as they are.
		if (targetView.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
			ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) targetView.getLayoutParams();
			if (applyMargin) {
				layoutParams.leftMargin = margin;
			} else {
				layoutParams.leftMargin = 0;
			}
			targetView.setLayoutParams(layoutParams);
		}
	}


	@NonNull
	@Override
	protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
		View root = inflater.inflate(R.layout.item_userinfo_message, parent, false);
		// Each new holder overwrites context, margin and maxItemsPerRow.
		context = root.getContext();

		margin = DensityUtil.dpToPx(context, 6.0F);
		// Integer division of the usable width by a 37dp slot. On a 1080px screen at density 3:
		// (1080 − 60 − 66) / 111 = 954 / 111 = 8.
		maxItemsPerRow = (ApplicationBase.screenWidth - AppUtils.dpToPx(context, 20)
				- AppUtils.dpToPx(context, 22)) / AppUtils.dpToPx(context, 37);
		return new ViewHolder(root);
	}



}
