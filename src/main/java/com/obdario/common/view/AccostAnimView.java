/*
 * A list-row button that sends an accost request for one user and plays the matching animations.
 * At construction the "accost_show_type" preference picks the style. Style "1" is a text-and-icon
 * button with a scale-and-fade effect and a frame animation floated above it; style "2" is a
 * single icon with its own frame animation. Clicks pass a network check and a self check, then an
 * AccostTask runs with this view as its ResultCallback. onResult compares the coin balance with
 * the gift price and either opens a dialog or animates and notifies the OnAccostClickListener.
 */
package com.obdario.common.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.helper.CommonHelper;

import com.chad.library.adapter.base.BaseViewHolder;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.rensavio.android.sdk.util.AppHelper;
import com.iliaohl.R;
import com.obdario.callback.ResultCallback;
import com.obdario.common.asynctask.AccostTask;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastUtil;
import com.obdario.storage.dao.UserCarStore;
import com.obdario.live.entity.AccostInfo;
import com.obdario.live.utils.AnimationUtil;
import com.obdario.network.api.NetworkUtils;
import com.obdario.nearby.view.NearByActivityNew;
import com.weihua.tools.SharePreferenceHelp;

import java.util.Map;

public class AccostAnimView extends FrameLayout implements View.OnClickListener, ResultCallback {

	private RelativeLayout animLayout;
	private RelativeLayout accostLayout;
	TextView accostText;
	ImageView accostIcon;
	ImageView type2Icon;
	/**
	 * Passed as the fourth argument of every AccostTask started here.
	 */
	private String accostType = "nearlist";
	/**
	 * Read once in the constructor. Any value other than "1" or "2" leaves both styles' visibility
	 * as the layout sets it, and refreshAccostState and startAccostAnim then leave the views
	 * alone.
	 */
	private String accostShowType = "1";
	private OnAccostClickListener accostClickListener;
	AnimatorSet animatorSet;
	String userId;
	boolean accosted;
	/**
	 * Set when the style-1 animation starts. While it is true, refreshAccostState records the new
	 * state but does not touch the style-1 views.
	 */
	boolean animating = false;
	private View bgView;
	private WindowListener windowListener;
	/**
	 * Mirrors window attachment; playAccostAnim only animates while it is true.
	 */
	private boolean attached;
	/**
	 * Position of the floating animIcon in the parent's coordinates, set by addAnimIconToParent.
	 */
	private int anchorX;
	private int anchorY;

	/**
	 * 搭讪按钮的显示样式：1 或 2
	 * @return
     */
	public String getAccost_show_type() {
		return accostShowType;
	}

	/**
	 * 列表中的位置
	 * @param curPosition
     */
	public void setCurPosition(int curPosition) {
		this.curPosition = curPosition;
	}

	public int getCurPosition() {
		return curPosition;
	}

	ImageView animIcon;
	/**
	 * Stays -1 until setCurPosition is called.
	 */
	int curPosition = -1;
	ImageView type2AnimView;
	/**
	 * Static, so all instances share one button text. Each constructor overwrites it when
	 * ApplicationBase.getAfterBean() holds a non-empty accost button text.
	 */
	static String heartText = "心动";

	public AccostAnimView(@NonNull Context context) {
		this(context, null);
	}

	public AccostAnimView(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AccostAnimView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Inflates the layout into this FrameLayout, so the findViewById calls below find its
		// children.
		View.inflate(context, R.layout.accost_anim_view, this);
		if (!StringUtils.isEmpty(ApplicationBase.getAfterBean().getAccost_button_text())){
			heartText = StringUtils.safeString(ApplicationBase.getAfterBean().getAccost_button_text());
		}

		// Built in code rather than inflated; it joins the parent's hierarchy only in
		// startAccostAnim.
		type2AnimView = new ImageView(getContext());
		type2AnimView.setVisibility(View.GONE);
		accostText = findViewById(R.id.tv_accost);
		accostIcon = findViewById(R.id.iv_accost);
		type2Icon = findViewById(R.id.iv_accost_type2);
		animIcon = findViewById(R.id.iv_accost_anim);
		accostLayout = findViewById(R.id.rel_accost);
		animLayout = findViewById(R.id.rel_accost_anim);
		bgView = findViewById(R.id.view_bg);
		animLayout.setOnClickListener(this);
		accostShowType = AppHelper.getStringPref("accost_show_type", "1");
		if ("1".equals(accostShowType)){
			animLayout.setVisibility(View.VISIBLE);
			type2Icon.setVisibility(View.GONE);

		}else if ("2".equals(accostShowType)){
			animLayout.setVisibility(View.GONE);
			type2Icon.setVisibility(View.VISIBLE);
			type2Icon.setOnClickListener(this);
		}
	}

        /**
     * 设置是否显示为私信状态
     *
     * @param accosted
     */
    public void refreshAccostState(boolean accosted) {
        // The field is set before the animating check, so isAccosted reflects the new state even
        // when the views are not updated.
        this.accosted = accosted;
        if ("1".equals(accostShowType)){
	        //自己的消息 不需要招呼
	        if (CommonHelper.isUserIdEqual(StringUtils.safeString(userId))){
		        accosted = false;
		        this.accosted = false;
	        }
            if (!animating) {
                if (animatorSet != null) {
                    // Cancelling leaves the scale wherever the animation stood, so both axes are
                    // reset to 1 afterwards.
                    try {
                        animatorSet.cancel();
                    } catch (Exception e) {

                    }
                    setScaleX(1);
                    setScaleY(1);
                }
                // Clears the floating frame animation left by an earlier accost.
                animIcon.setImageDrawable(null);
                if (accosted) {
                    accostText.setText("私信");
	                LogUtils.debug("AccostAnimView","accosted_message_icon_refresh");
                    accostIcon.setImageResource(R.drawable.accosted_message_icon);
                } else {
                    accostText.setText(heartText);
                    accostIcon.setImageResource(R.drawable.accosted_heart_icon);
                }
                accostIcon.setVisibility(View.VISIBLE);
            }
        } else if ("2".equals(accostShowType)){
            // 已搭讪
            if (accosted) {
                type2Icon.setImageResource(R.drawable.accost_type2_26);
            } else {
                // 未打招呼
                type2Icon.setImageResource(R.drawable.accost_type2_1);
            }
        }
    }

	public void setAccost_type(String accost_type) {
		this.accostType = accost_type;
	}

	public String getAccost_type() {
		return accostType;
	}

	/** Same as {@link #refreshAccostState(boolean)}. */
	public void updateAccostState(boolean accosted) {
		refreshAccostState(accosted);
	}

	/** Same as {@link #accost()}. */
	public void sendAccost() {
		accost();
	}

	/**
	 * 已打招呼
	 * @return
     */
	public boolean isAccosted() {
		return this.accosted;
	}

	/**
	 * 发起搭讪
     */
	public void accost() {
		// Unlike a click on the style-1 layout, this path does not check accosted before sending.
		if (!NetworkUtils.isNetworkAvailable()){
			ToastUtil.showToast("网络异常，请检查网络");
			return;
		}
		// With no user id nothing happens, not even a toast.
		if (!TextUtils.isEmpty(userId)) {
			// For the own user, the self check has already played the animation and shown a toast.
			// The store for the saved "userid" is then refreshed and no request is sent.
			if (checkSelfAccost()) {
				UserCarStore.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"))
						.refresh(StringUtils.safeString(ApplicationBase.getUserInfo().getUserid()), false);
				return;
			}
			new AccostTask(this).startTask(new String[]{userId, "", "", accostType});
		}
	}

	/**
	 * 是否是自己
	 * @return
     */
	private boolean checkSelfAccost() {
		// On a match it starts the accost animation and shows a toast, so callers only need to
		// return.
		if (CommonHelper.isUserIdEqual(userId)) {
			startAccostAnim();
			ToastUtil.showToast("亲，不能心动自己喔");
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_accost_type2:
				// Style 2 always goes through accost(), whatever the accosted state.
				accost();
				break;
			case R.id.rel_accost_anim:
				if (!NetworkUtils.isNetworkAvailable()){
					ToastUtil.showToast("网络异常，请检查网络");
					return;
				}
				if (!TextUtils.isEmpty(userId)) {
					if (checkSelfAccost()) {
						return;
					}
					// If already accosted, no request is sent and the listener gets a null
					// AccostInfo, which tells this click apart from a completed accost in
					// onResult.
					if (accosted) {
						if (accostClickListener != null) {
							accostClickListener.onAccostClick(this, null);
						}
					} else {
						new AccostTask(this).startTask(new String[]{userId, "", "", accostType});
					}
				}
				break;
		}
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * 开始搭讪的动画
	 */
	private void startAccostAnim() {
		if ("1".equals(accostShowType)) {
			// The floating views are placed with RelativeLayout margins, so under any other parent
			// no animation runs.
			if (getParent() instanceof RelativeLayout) {
				if (!accosted) {
					CommonHelper.setTextColor(ApplicationBase.instance, R.color.white, accostText);
					bgView.setBackgroundResource(R.drawable.shape_accost_type1_bg);
					animatorSet = new AnimatorSet();
					// Both axes squash to 0.85, overshoot to 1.1 and settle at 1 over 600 ms. The
					// 1200 ms background fade starts afterwards, so the whole set takes 1800 ms.
					ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX", new float[]{1f, 0.85f, 1.1f, 1f}).setDuration(600);
					ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", new float[]{1f, 0.85f, 1.1f, 1f}).setDuration(600);
					ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(bgView, "alpha", new float[]{1f, 0f}).setDuration(1200);
					animatorSet.play(scaleXAnimator).with(scaleYAnimator);
					animatorSet.play(alphaAnimator).after(scaleYAnimator);
					animatorSet.addListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							super.onAnimationEnd(animation);
							// Restores the background view, so the next accost starts from the
							// same look.
							bgView.setAlpha(1f);
							bgView.setBackgroundResource(R.drawable.shape_accost_layerlist);
							CommonHelper.setTextColor(ApplicationBase.instance, R.color.skinColorDefault, accostText);
						}
					});
					animatorSet.start();
					addAnimIconToParent();
					// The end listener above does not clear this flag.
					animating = true;
					accostIcon.setVisibility(View.INVISIBLE);
					AnimationUtil.playFrameAnimation(R.drawable.anim_accost, animIcon, null, new AccostAnimCallback(this));
					animIcon.setImageResource(R.drawable.anim_accost);
				}
			}
		} else if ("2".equals(accostShowType)) {
			if (getParent() instanceof RelativeLayout) {
				//横向坐标
				int rightMargin = type2Icon.getLeft() + getLeft();
				//纵向坐标
				int bottomMargin = getTop() + type2Icon.getTop();
				// A view can have only one parent, and addView throws if it already has one, so it
				// is detached first.
				if (type2AnimView.getParent() != null) {
					((ViewGroup) type2AnimView.getParent()).removeView(type2AnimView);
				}
				// The 32 by 57 dp frame view is placed at type2Icon's position in the parent (the
				// icon's offset plus this view's offset), covering the icon, which is hidden next.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtil.dp2px(ApplicationBase.instance, 32), DensityUtil.dp2px(ApplicationBase.instance, 57));
				//横向
				params.leftMargin = rightMargin;
				//纵向
				params.topMargin = bottomMargin;
				type2AnimView.setLayoutParams(params);
				((ViewGroup) getParent()).addView(type2AnimView);
				type2AnimView.setVisibility(View.VISIBLE);
				type2Icon.setVisibility(View.INVISIBLE);
				AnimationUtil.playFrameAnimation(R.drawable.list_accost_type2, type2AnimView, null, new AccostType2AnimCallback(this));
			}
		}
	}

	//把动画图标放到父布局中搭讪按钮的上方
	private void addAnimIconToParent(){
		// The icon is placed at the accost layout's left in parent coordinates, with its top
		// dp2px(27) above this view's top. The 23 by 47 dp icon therefore starts above the button.
		int xPos = accostLayout.getLeft();
		this.anchorX = xPos + getLeft();
		this.anchorY = getTop() - DensityUtil.dp2px(ApplicationBase.instance, 27);
		// Detached first because a view can be in only one parent at a time.
		if (animIcon.getParent() != null) {
			((ViewGroup) animIcon.getParent()).removeView(animIcon);
		}
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtil.dp2px(ApplicationBase.instance, 23), DensityUtil.dp2px(ApplicationBase.instance, 47));
		params.leftMargin = this.anchorX;
		params.topMargin = this.anchorY;
		animIcon.setLayoutParams(params);
		((ViewGroup) getParent()).addView(animIcon);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		LogUtils.debug("AccostAnimView","onAttachedToWindow");
		// Kept for playAccostAnim, then passed on to the optional WindowListener.
		this.attached = true;
		if (windowListener != null) {
			windowListener.onAttachedToWindow();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		LogUtils.debug("AccostAnimView","onDetachedFromWindow");
		this.attached = false;
		if (windowListener != null) {
			windowListener.onDetachedFromWindow();
		}
	}

	/**
	 * 开始1的动画
	 */
	public void playHeartAnim() {
		// Plays once. When the frames end, the floating icon is removed only if the accost has
		// landed in the meantime; otherwise the heart look stays.
		if (!accosted) {
			addAnimIconToParent();
			accostIcon.setVisibility(View.INVISIBLE);
			AnimationUtil.playFrameAnimation(R.drawable.anim_accost, animIcon, null, new Runnable() {
				@Override
				public void run() {
					if (accosted) {
						animIcon.setImageResource(0);
						if (animIcon.getParent() != null) {
							((ViewGroup) animIcon.getParent()).removeView(animIcon);
						}
						if (CommonHelper.isUserIdEqual(StringUtils.safeString(userId))) {
							accostText.setText(heartText);
							accostIcon.setImageResource(R.drawable.accosted_heart_icon);
						} else {
							LogUtils.debug("AccostAnimView","accosted_message_icon_startShakeAnim1");
							accostIcon.setImageResource(R.drawable.accosted_message_icon);
							accostText.setText("私信");
						}
					} else {
						accostText.setText(heartText);
						accostIcon.setImageResource(R.drawable.accosted_heart_icon);
					}
					accostIcon.setVisibility(View.VISIBLE);
				}
			});
			animIcon.setImageResource(R.drawable.anim_accost);
		}
	}

	/**
	 * 播放搭讪动画
	 * @param position
	 * @param viewHolder
     */
	public void playAccostAnim(final int position, final BaseViewHolder viewHolder) {
		// Plays only while the holder still shows this position, the user is not accosted and the
		// view is attached. A recycled row reports another adapter position. Otherwise the heart
		// look is shown at once.
		if(viewHolder!=null && !accosted && position == viewHolder.getAdapterPosition() && attached){
			addAnimIconToParent();
			accostIcon.setVisibility(View.INVISIBLE);
			AnimationUtil.playFrameAnimation(R.drawable.anim_accost, animIcon, null, new Runnable() {
				@Override
				public void run() {
					if (accosted) {
						animIcon.setImageResource(0);
						if (animIcon.getParent() != null) {
							((ViewGroup) animIcon.getParent()).removeView(animIcon);
						}
						if (CommonHelper.isUserIdEqual(StringUtils.safeString(userId))) {
							accostText.setText(heartText);
							accostIcon.setImageResource(R.drawable.accosted_heart_icon);
						} else {
							LogUtils.debug("AccostAnimView","accosted_message_icon_startShakeAnim1");
							accostIcon.setImageResource(R.drawable.accosted_message_icon);
							accostText.setText("私信");
						}
						accostIcon.setVisibility(View.VISIBLE);
					} else {
						// If still not accosted when the frames end, the animation replays. It
						// loops until the accost lands or a condition above fails, which ends in
						// the else branch.
						playAccostAnim(position, viewHolder);
					}
				}
			});
			animIcon.setImageResource(R.drawable.anim_accost);
		}else{
			accostText.setText(heartText);
			accostIcon.setVisibility(View.VISIBLE);
			accostIcon.setImageResource(R.drawable.accosted_heart_icon);
		}
	}

	/**
	 * 搭讪接口回调
	 * @param action
	 * @param map
     */
	@Override
	public void onResult(int action, Map<String, Object> map) {
		// Only action 1 is handled; the AccostInfo is read from the "accostInfo" key.
		if (action == 1) {
			AccostInfo accostInfo = (AccostInfo) map.get("accostInfo");
			if (accostInfo != null) {
				if ( getContext() instanceof FragmentActivity ){
					// Coins from the "goldcoin" preference (default "0") are compared with the
					// gift price. For example, 5 coins against a price of 10 opens the popup
					// dialog and plays nothing.
					if (StringUtils.toNumber(AppHelper.getStringPref("goldcoin", "0"))
							< 1 * StringUtils.toNumber(accostInfo.getGift_info().getPrice())) {
						CommonUtils.showPopupDialog((FragmentActivity)getContext(), "");
					} else {
						startAccostAnim();
						if (accostClickListener != null) {
							accostClickListener.onAccostClick(this, accostInfo);
						}
					}
				}
			}

		}
	}

	/**
	 * 引导用户点击
	 */
	public void showGuideAnim(){
		// The delay is 1000 ms inside NearByActivityNew and 500 ms elsewhere.
		boolean need_delay = false;
		//附近页面 延迟更久一点
		if (getContext() != null && getContext() instanceof NearByActivityNew){
			need_delay = true;
		}
		postDelayed(new Runnable() {
			@Override
			public void run() {
				// The state is checked when the runnable fires, so an accost in the meantime skips
				// the guide. Only style 2 has a guide animation.
				if (!accosted) {
					if ("2".equals(accostShowType)) {
						//执行第一帧到最后一帧，然后恢复为第一帧的图片
						AnimationUtil.playFrameAnimation(R.drawable.list_accost_guide_origin, type2Icon, null, new Runnable() {
							@Override
							public void run() {
								// Resets to the first-frame image once the frames are done.
								type2Icon.setImageResource(R.drawable.accost_type2_1);
								type2Icon.clearAnimation();
							}
						});
					}
				}
			}
		}, need_delay ? 1000 : 500);
	}

	/** Same as {@link #showGuideAnim()}. */
	public void startGuideAnim() {
		showGuideAnim();
	}

	public interface OnAccostClickListener {
		/**
		 * accostInfo is null when an already accosted user's button is clicked. After a successful
		 * request it is the result passed on from onResult.
		 */
		void onAccostClick(AccostAnimView accostAnimView, AccostInfo accostInfo);
	}

	public void setOnAccostClickListener(OnAccostClickListener accostClickListener) {
		this.accostClickListener = accostClickListener;
	}

	public OnAccostClickListener getOnAccostClickListener() {
		return accostClickListener;
	}

	public void setOnWindowListener(WindowListener windowListener) {
		this.windowListener = windowListener;
	}

	public interface WindowListener {
		void onAttachedToWindow();
		void onDetachedFromWindow();
	}
}
