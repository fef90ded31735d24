/*
 * Binds three kinds of rows through BaseMultiItemQuickAdapter: nearby users, banners and notices,
 * chosen by item type 1, 2 or 3. User rows fill the avatar, badges, name, signature or voice
 * signature, the watch-angel tag and an AccostAnimView. That view's accosted state comes from the
 * accost time stored for the signed-in user. Clicks go back to the host through ActionCallback
 * codes 100 to 102, open NewChatActivity, or post an EventBus message. Shake and guide animations
 * are posted on the adapter's Handler as AnimTask objects held in a static map keyed by adapter
 * position, so binding a position again cancels the task left for it.
 */
package com.obdario.nearby.adapter;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import core.core.core.core.utils.AppUtils;

import app.helper.CommonHelper;
import app.helper.GiftCheckHelper;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.config.ConfigManager;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.iliaohl.R;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chatroom.entity.ShowIcon;
import com.obdario.common.CircleBorderImageView;
import com.obdario.common.dialog.MenuAdapter;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.common.util.BitmapUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.MiscUtils;
import com.obdario.common.util.ResourceUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.AccostAnimView;
import com.obdario.common.view.NestedBaseRecyclerView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.Analytics;
import com.obdario.storage.dao.UserCarStore;
import com.obdario.live.entity.AccostInfo;
import com.obdario.nearby.entity.NewPeopleConfBean;
import com.obdario.nearby.entity.NoticeInfoBean;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.nearby.view.RensaVioSVGAImageView;
import com.obdario.image.config.ImageOptions;
import com.obdario.view.custom.RoundAngleFrameLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.opensource.svgaplayer.h;
import com.weihua.tools.AppTool;
import com.weihua.tools.SharePreferenceHelp;

import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class NearByNewListAdapter extends BaseMultiItemQuickAdapter<UserBaseInfo, BaseViewHolder> implements AccostAnimView.OnAccostClickListener {
    /**
     * 28dp converted to pixels once; used as the accost view's top margin whenever its show type
     * is not "1".
     */
    private static final int ACCOST_TOP_MARGIN = AppTool.dip2px(ApplicationBase.instance, 28.0F);
    ActionCallback actionCallback;
    /**
     * Adapter position whose voice signature is playing; -1 means none, so no row starts the
     * speech animation.
     */
    public int selectedPosition = -1;
    /**
     * Must be true together with a matching selectedPosition before a bind starts the speech SVGA
     * on that row.
     */
    public Boolean speechPlaying = false;
    private ShowIcon showIcon;
    /**
     * At 0, the nested recycler in each user row is hidden and the middle item layout is shown.
     */
    private int recyclerMode = 0;
    /**
     * 1 shows the "new" mark on the order badge; any other value shows the live mark instead and
     * recolours the signature.
     */
    private int badgeMode = 0;
    private int roundCornerPx = 0;
    private String nearbyType;
    /**
     * Passed to every AccostAnimView at bind time; "nearlist" unless setAccostType replaces it.
     */
    private String accostType = "nearlist";
    /**
     * Created with the constructing thread's Looper; every shake task is posted and cancelled on
     * this one Handler, so removeCallbacks in startShakeAnim can find earlier posts.
     */
    private Handler handler = new Handler();
    /**
     * Read once in the constructor, so later config changes only reach rows after a new adapter is
     * built.
     */
    private NewPeopleConfBean newPeopleConf;

    public void setNearbyType(String nearbyType) {
        this.nearbyType = nearbyType;
    }

    /**
     * The row's UserBaseInfo is read back from the view tag set in convertUserItem. An accosted
     * view with show type "1" opens a chat with that user and logs an event named after
     * nearbyType. Otherwise the host receives action 102 with the user and accost info.
     */
    @Override
    public void onAccostClick(AccostAnimView accostAnimView, AccostInfo accostInfo) {
        if (accostAnimView != null && accostAnimView.getTag() != null) {
            UserBaseInfo baseInfo = (UserBaseInfo) accostAnimView.getTag();
            if (baseInfo != null) {
                if (accostAnimView.isAccosted() && "1".equals(accostAnimView.getAccost_show_type())){
                    Intent intent = new Intent(accostAnimView.getContext(), NewChatActivity.class);
                    intent.putExtra("userid", baseInfo.getUserid());
                    accostAnimView.getContext().startActivity(intent);
                    // Only nearbyType values "1", "3", "4" and "5" log an event; any other value
                    // opens the chat without logging.
                    if ("1".equals(nearbyType)) {
                        Analytics.onEvent("SYFJ_sx");
                    } else if ("3".equals(nearbyType)) {
                        Analytics.onEvent("SYTS_sx");
                    } else if ("4".equals(nearbyType)) {
                        Analytics.onEvent("SYQB_sx");
                    } else if ("5".equals(nearbyType)) {
                        Analytics.onEvent("SYTC_sx");
                    }
                } else {
                    // Action 102 is sent only when both a callback and accost info exist;
                    // otherwise the click does nothing.
                    if (actionCallback != null && accostInfo != null){
                        actionCallback.onAction(102, baseInfo, accostInfo, null);
                    }
                }
            }
        }
    }

    public void setAccostType(String accostType) {
        this.accostType = accostType;
    }

    /**
     * Base for delayed animation work. Its accosted flag lets startShakeAnim stop an old task from
     * acting if it still runs after being replaced.
     */
    public static class AnimTask implements Runnable {

        /**
         * Static and keyed by adapter position, so it is shared by every adapter instance; a new
         * task for a position replaces the map entry of the old one.
         */
        public static HashMap<Integer, AnimTask> tasks = new HashMap<>();
        private int position = -1;
        private boolean accosted = false;

        /**
         * Registers itself at construction, so creating a ShakeAnimTask is enough to make
         * startShakeAnim able to cancel it later.
         */
        public AnimTask(int position) {
            this.position = position;
            tasks.put(position, this);
        }

        public void setAccosted(boolean accosted) {
            this.accosted = accosted;
        }

        public boolean isAccosted() {
            return accosted;
        }

        public int getPosition() {
            return position;
        }

        @Override
        public void run() {

        }

    }

    /**
     * 构造方法
     */
    public NearByNewListAdapter(@Nullable List<UserBaseInfo> nearbyUserList, ShowIcon showIcon, ActionCallback callback) {
        // Maps item type 1 to the user layout, 2 to the banner layout and 3 to the notice layout;
        // convert switches on the same numbers.
        super(nearbyUserList);
        addItemType(1, R.layout.item_nearby_small_userinfo_type4);
        addItemType(2, R.layout.item_nearby_small_banner);
        addItemType(3, R.layout.item_nearby_small_notice_info);
        this.showIcon = showIcon;

        CommonHelper.withDefaultDisplayer(CommonHelper.applyLoadingOptions(
                new DisplayImageOptions.Builder(),
                Bitmap.Config.RGB_565,
                R.drawable.common_def_image_header_square,
                R.drawable.common_def_image_header_square, true).cacheOnDisc(true))
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new RoundedBitmapDisplayer(GiftCheckHelper.dpToPx(ApplicationBase.instance, 10.0F)))
                .build();
        // 10dp in pixels; used as the corner radius for avatars and banners loaded through
        // ImageLoader2.
        roundCornerPx = AppUtils.dpToPx(ApplicationBase.instance, 10);
        this.actionCallback = callback;
        newPeopleConf = CommonUtils.getNewPeopleConf();
    }

    /**
     * Binds every part of a user row. Holders are reused, so each view is set on both branches or
     * reset before use; otherwise state from the row bound earlier would remain.
     */
    protected void convertUserItem(BaseViewHolder holder, UserBaseInfo nearbyUser) {
        holder.getView(R.id.layout_middle_item).setVisibility(View.VISIBLE);
        LinearLayout itemLayout = holder.getView(R.id.item_layout);
        ColorDrawable normalDrawable = new ColorDrawable(Color.WHITE);
        ColorDrawable pressedDrawable = new ColorDrawable(Color.parseColor("#fff444"));
        // White normally and a yellow tint while pressed, built fresh for each bind.
        itemLayout.setBackgroundDrawable(MenuAdapter.createPressedSelector(normalDrawable, pressedDrawable));

        RelativeLayout header = holder.getView(R.id.rel_header);
        ImageView imageView = holder.getView(R.id.iv_icon_image);
        RoundAngleFrameLayout rfNewPeople = holder.getView(R.id.rf_new_people);
        ImageView crownHeader = holder.getView(R.id.iv_crown);
        ImageView median = holder.getView(R.id.user_medal);
        ImageView nobleIcon = holder.getView(R.id.user_noble);
        ImageView yourselfPhotoPoint = holder.getView(R.id.yourself_photo_point);
        TextView orderTextView = holder.getView(R.id.orderTextView);
        TextView signTextView = holder.getView(R.id.tv_signtext);
        TextView nameTextView = holder.getView(R.id.user_name);
        TextView lastloginTextView = holder.getView(R.id.tv_last_logintime);
        TextView ageTextView = holder.getView(R.id.tv_user_age);
        TextView signaudioTextView = holder.getView(R.id.tv_signsound);
        RelativeLayout malefeMale = (RelativeLayout) holder.getView(R.id.ll_user_sex);
        FrameLayout flUserSignsound = holder.getView(R.id.fl_user_signsound);
        ConstraintLayout clUserSignsound = holder.getView(R.id.cl_user_signsound);
        final RensaVioSVGAImageView svgaSignsound = holder.getView(R.id.svga_signsound);
        svgaSignsound.setInterceptDetachedFromWindow(true);
        final ImageView ivSignsound = holder.getView(R.id.iv_signsound);
        NestedBaseRecyclerView recyclerView = holder.getView(R.id.recyclerView);
        TextView tvLabel = holder.getView(R.id.tv_label);
        AccostAnimView accostAnimView = holder.getView(R.id.accostAnimView);
        // Captured at bind time; the adapter position can differ from the data index if items move
        // before the next bind.
        accostAnimView.setCurPosition(holder.getAdapterPosition());
        // Stops and clears any speech animation left from the row this holder showed before.
        svgaSignsound.stopAnimation();
        svgaSignsound.reset();

        // Starting ems for the nickname: 6 when the accost view uses show type "1" and so takes
        // more room, otherwise 11; later reduced for a noble icon and a car icon.
        int nameMaxLength = "1".equals(accostAnimView.getAccost_show_type()) ? 6 : 11;

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) accostAnimView.getLayoutParams();
        // Show type "1" centres the accost view vertically with no top margin; other types pin it
        // 28dp from the top. Layout params are set only when the margin differs, which avoids a
        // needless layout request on each bind.
        if ("1".equals(accostAnimView.getAccost_show_type())){
            if (lp.topMargin != 0) {
                lp.addRule(RelativeLayout.CENTER_VERTICAL);
                lp.topMargin = 0;
                accostAnimView.setLayoutParams(lp);
            }
        } else {
            if (lp.topMargin != ACCOST_TOP_MARGIN) {
                lp.topMargin = ACCOST_TOP_MARGIN;
                accostAnimView.setLayoutParams(lp);
            }
        }
        accostAnimView.setVisibility(View.VISIBLE);
        // The guide image starts visible but empty; ShakeAnimTask.showGuide fills it when the
        // guide is due.
        ImageView ivGuideAnim = holder.getView(R.id.iv_guide_anim);
        ivGuideAnim.setVisibility(View.VISIBLE);
        ivGuideAnim.setOnClickListener(itemClickListener);
        // The click listener reads this tag to find the accost view to reveal and trigger.
        ivGuideAnim.setTag(accostAnimView);
        ivGuideAnim.setImageResource(0);
        ImageView ivRealNameGirl = holder.getView(R.id.ms_yourself_realname_sp_ok);
        // Hidden first so a reused holder does not keep the new-user mark from an earlier row.
        rfNewPeople.setVisibility(View.GONE);
        ImageView svipCar = holder.getView(R.id.user_car);
        if (AppHelper.isNotEmpty(nearbyUser.getCar_icon())) {
            svipCar.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(nearbyUser.getCar_icon(), svipCar, ImageOptions.carIconOptions);
        } else {
            svipCar.setVisibility(View.GONE);
        }
        // Shown only when the new-people config is present, its nearlist flag is "1", and
        // CommonUtils.isWithinDays accepts the registration time with the configured day count.
        if (newPeopleConf != null && "1".equals(newPeopleConf.getNearlist()) && CommonUtils.isWithinDays(StringUtils.parseLong(nearbyUser.getRegistertime()), StringUtils.parseInt(newPeopleConf.getRegister_day()))) {
            rfNewPeople.setVisibility(View.VISIBLE);
        }
        // onAccostClick reads this tag back to learn which user was clicked.
        accostAnimView.setTag(nearbyUser);
        accostAnimView.setAccost_type(accostType);
        accostAnimView.setUserId(StringUtils.nullToEmpty(nearbyUser.getUserid()));
        accostAnimView.setOnAccostClickListener(this);
        // The nearby-specific remark wins; an empty one falls back to the general remark.
        if (!TextUtils.isEmpty(nearbyUser.getRemark_nearby())) {
            tvLabel.setText(StringUtils.nullToEmpty(nearbyUser.getRemark_nearby()));
        } else {
            tvLabel.setText(StringUtils.nullToEmpty(nearbyUser.getRemark()));
        }
        // Cleared before the async load so the previous row's avatar is not shown while loading.
        imageView.setImageBitmap(null);
        if (recyclerMode == 0) {
            recyclerView.setVisibility(View.GONE);
            holder.getView(R.id.layout_middle_item).setVisibility(View.VISIBLE);
        }

        // Looks up when the signed-in user (from shared preferences) last accosted this row's
        // user.
        final long accostTime = UserCarStore.forUser(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).getAccostTime(nearbyUser.getUserid());
        // Accosted counts as expired once the elapsed time exceeds the "accost_expired"
        // preference, default 43,200,000 ms (12 hours). Example: an accost 5 hours ago gives
        // 18,000,000 ms, which is not larger, so the view is marked accosted.
        if (System.currentTimeMillis() - accostTime > AppHelper.getLongPref("accost_expired", 43200000l)) {
            accostAnimView.refreshAccostState(false);
        } else {
            accostAnimView.refreshAccostState(true);
        }
        // Only avatar_verify "1" shows the certified mark; "0", null or any other value hides it.
        if ("0".equals(nearbyUser.getAvatar_verify())) {
            yourselfPhotoPoint.setVisibility(View.GONE);
        } else if ("1".equals(nearbyUser.getAvatar_verify())) {
            yourselfPhotoPoint.setVisibility(View.VISIBLE);
            yourselfPhotoPoint.setBackgroundResource(R.drawable.ms_yourself_certificate_ok);
        } else {
            yourselfPhotoPoint.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(nearbyUser.getAvatar())) {
            ImageLoader2.getInstance().displayImage(mContext, nearbyUser.getAvatar(), imageView, roundCornerPx, R.drawable.common_def_image_header_square);
        } else {
            imageView.setBackgroundResource(R.drawable.common_def_image_header_square);
        }

        int position = holder.getAdapterPosition();

        // The shake is scheduled only for flagged users not yet accosted.
        if ("1".equals(nearbyUser.getShake_animation()) && !accostAnimView.isAccosted()) {
            startShakeAnim(holder, accostAnimView, ivGuideAnim, position);
        } else {
            // Drops any AttachListener left on this reused view, so reattaching it does not
            // restart a shake for a row that should not shake.
            accostAnimView.setOnWindowListener(null);
        }
        if ("1".equals(nearbyUser.getTruenameverify())) {
            ivRealNameGirl.setVisibility(View.VISIBLE);
            ivRealNameGirl.setBackgroundResource(MiscUtils.getRealnameTagRes(nearbyUser.getGender()));
        } else {
            ivRealNameGirl.setVisibility(View.GONE);
        }
        // Both branches draw the mark into a bitmap, then make a rounded background bitmap of the
        // same width and height. The two are passed to BitmapUtils.overlay, and the second bitmap
        // becomes the badge background.
        if (badgeMode == 1) {
            if (!StringUtils.isEmpty(nearbyUser.getIsnew()) && "1".equals(nearbyUser.getIsnew())) {
                orderTextView.setVisibility(View.VISIBLE);
                Bitmap newBitmap = BitmapUtils.drawableToBitmap(mContext.getResources().getDrawable(R.drawable.ms_friends_list_new), 0, 0);
                Bitmap bitmap = BitmapUtils.drawableToBitmap(mContext.getResources().getDrawable(R.drawable.shape_bottom_right_top_round_rect), newBitmap.getWidth(), newBitmap.getHeight());
                Resources resources = mContext.getResources();
                BitmapUtils.overlay(newBitmap, bitmap);
                @SuppressWarnings("deprecation")
                Drawable drawable = new BitmapDrawable(resources, bitmap);
                orderTextView.setBackgroundDrawable(drawable);
            } else {
                orderTextView.setVisibility(View.GONE);
            }
        } else {
            // 直播标识
            if (!StringUtils.isEmpty(nearbyUser.getIsliveing()) && "1".equals(nearbyUser.getIsliveing())) {
                orderTextView.setVisibility(View.VISIBLE);
                Bitmap liveListBitmap = BitmapUtils.drawableToBitmap(mContext.getResources().getDrawable(R.drawable.ms_live_list_mark), 0, 0);
                Bitmap bitmap = BitmapUtils.drawableToBitmap(mContext.getResources().getDrawable(R.drawable.shape_bottom_right_top_round_rect), liveListBitmap.getWidth(), liveListBitmap.getHeight());
                Resources resources = mContext.getResources();
                BitmapUtils.overlay(liveListBitmap, bitmap);
                @SuppressWarnings("deprecation")
                Drawable drawable = new BitmapDrawable(resources, bitmap);
                orderTextView.setBackgroundDrawable(drawable);
                //直播的签名文字变色
                signTextView.setTextColor(ResourceUtil.getColor(R.color.nearbu_liveing_sign_textcolor));
            } else {
                orderTextView.setVisibility(View.GONE);
                //默认签名文字颜色
                signTextView.setTextColor(ResourceUtil.getColor(R.color.defaultcolor));
            }
        }

        if (!StringUtils.isEmpty(nearbyUser.getSigntext())) {
            signTextView.setSingleLine(true);
            signTextView.setEllipsize(TextUtils.TruncateAt.END);
            signTextView.setText(nearbyUser.getSigntext());
        } else {
            signTextView.setText("");
        }

        // A live user always shows the text signature. A voice signature shows only when its flag
        // is "1" and a sound source is set; then the text signature is hidden and the duration
        // shown if known.
        if ("1".equals(nearbyUser.getIsliveing())) { // 如果是直播显示签名不显示音签
            flUserSignsound.setVisibility(View.GONE);
            signTextView.setVisibility(View.VISIBLE);
        } else if ("1".equals(nearbyUser.getSignsound_show()) && !AppHelper.isNullOrEmptyString(nearbyUser.getSignsound())) {
            flUserSignsound.setVisibility(View.VISIBLE);
            // 音签时长更新
            String tm = nearbyUser.getSignsoundtime();
            if (!StringUtils.isEmpty(nearbyUser.getSignsoundtime())) {
                signaudioTextView.setVisibility(View.VISIBLE);
                signaudioTextView.setText(mContext.getString(R.string.format_audio_sign_text, tm));
            } else {
                signaudioTextView.setVisibility(View.GONE);
            }
            signTextView.setVisibility(View.GONE);
        } else {
            flUserSignsound.setVisibility(View.GONE);
            signTextView.setVisibility(View.VISIBLE);
        }

        median.setVisibility(View.GONE);
        median.setImageBitmap(null);

        nobleIcon.setVisibility(View.GONE);

        // A nobility level that is empty or "0" counts as no nobility; any other value shows the
        // icon and takes one ems from the name.
        if (StringUtils.isNotEmpty(nearbyUser.getNobility_level()) && !"0".equals(nearbyUser.getNobility_level())) {
            nobleIcon.setVisibility(View.VISIBLE);
            CommonUtils.setNobilityListIcon(nobleIcon, nearbyUser.getNobility_level());
            // With red nicknames enabled, CommonUtils.setTextColorByThreshold gets black as the
            // base colour, the user's level and the configured red threshold.
            if (showIcon != null && showIcon.getNickname_red() != 0) {
                CommonUtils.setTextColorByThreshold("#000000", nameTextView, nearbyUser.getNobility_level(), showIcon.getRed_nobility_level());
            } else {
                nameTextView.setTextColor(Color.parseColor("#000000"));
            }
            nameMaxLength--;
        } else {
            nameTextView.setTextColor(Color.parseColor("#000000"));
            nobleIcon.setVisibility(View.GONE);
        }
        // Takes two more ems when a car icon shows. Example: show type "1" (6), noble (5), car
        // icon (3 ems).
        nameTextView.setMaxEms(AppHelper.isNotEmpty(nearbyUser.getCar_icon()) ? nameMaxLength - 2 : nameMaxLength);
        if (!StringUtils.isEmpty(nearbyUser.getNickname())) {
            nameTextView.setText(nearbyUser.getNickname());
        } else {
            nameTextView.setText("");
        }
        if (!StringUtils.isEmpty(nearbyUser.getAge())) {
            ageTextView.setText(nearbyUser.getAge());
        } else {
            ageTextView.setText("");
        }
        // Distance is preferred over last login time; with neither, the text is emptied.
        if (!StringUtils.isEmpty(nearbyUser.getDistance())) {
            lastloginTextView.setText(nearbyUser.getDistance());
        } else if (!StringUtils.isEmpty(nearbyUser.getLastlogin())) {
            lastloginTextView.setText(nearbyUser.getLastlogin());
        } else {
            lastloginTextView.setText("");
        }
        lastloginTextView.setVisibility(View.GONE);

        // "3" and an empty gender clear the background, "1" uses the male icon and "2" the female
        // icon.
        if (!StringUtils.isEmpty(nearbyUser.getGender())) {
            if (nearbyUser.getGender().equals("3")) {
                malefeMale.setBackgroundDrawable(null);
            } else if (nearbyUser.getGender().equals("1")) {
                malefeMale.setBackgroundResource(R.drawable.ms_male_icon_small);
            } else if (nearbyUser.getGender().equals("2")) {
                malefeMale.setBackgroundResource(R.drawable.ms_female_icon_small);
            }
        } else {
            malefeMale.setBackgroundDrawable(null);
        }
        int currentIndex = holder.getAdapterPosition();
        // The speech animation starts only on the row marked selected while speech is playing.
        if (selectedPosition != -1 && selectedPosition == currentIndex && speechPlaying) {
            com.opensource.svgaplayer.f.h.b().a(mContext);
            com.opensource.svgaplayer.f.h.b().b("speech_svga.svga", new com.opensource.svgaplayer.f.d_2() {
                @Override
                public void a(@NotNull h videoItem) {
                    // The position is read again inside the callback instead of using
                    // currentIndex. A holder that now shows another row is therefore stopped and
                    // reset instead of animated.
                    int listPosition = holder.getAdapterPosition(); // 重新获取ItemPosition
                    //选中的音签
                    if (selectedPosition == listPosition) {
                        com.opensource.svgaplayer.d_2 drawable = new com.opensource.svgaplayer.d_2(videoItem);
                        svgaSignsound.setImageDrawable(drawable);
                        svgaSignsound.startAnimation();
                        //修改背景
                        clUserSignsound.setBackgroundResource(R.drawable.shape_signsound_play_bg);
                        //修改时长字体颜色白色
                        ivSignsound.setVisibility(View.INVISIBLE);
                        CommonHelper.setTextColorFromBase(ApplicationBase.instance, R.color.white, signaudioTextView);
                        // 监听动画回调事件,修改相应的属性
                        svgaSignsound.setCallback(new com.opensource.svgaplayer.b_2() {

                            @Override
                            public void a() {
                            }

                            // Restores the idle background, the play icon and the grey duration
                            // colour that were changed when the animation started.
                            @Override
                            public void onFinished() {
                                clUserSignsound.setBackgroundResource(R.drawable.shape_signsound_bg);
                                ivSignsound.setVisibility(View.VISIBLE);
                                CommonHelper.setTextColorFromBase(ApplicationBase.instance, R.color.common_c_888888, signaudioTextView);
                            }

                            @Override
                            public void onPause() {
                            }

                            @Override
                            public void a(int frame, double percentage) {
                            }
                        });
                    } else {
                        svgaSignsound.stopAnimation();
                        svgaSignsound.reset();
                    }
                }

                @Override
                public void onError() {

                }
            });
        }
        // Sends action 100 when the speech animation is not playing and 101 when it is, with the
        // user and the position captured at bind time.
        flUserSignsound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.fl_user_signsound) {
                    Analytics.onEvent("sy_yyqmdj");
                    if (!svgaSignsound.isPlaying()) {
                        actionCallback.onAction(100, nearbyUser, currentIndex, 0);
                    } else {
                        actionCallback.onAction(101, nearbyUser, currentIndex, 0);
                    }
                }
            }
        });
        // Applied after the nobility branch, so a nobility switch of 0 hides the noble icon even
        // for a noble user.
        if (showIcon != null) {
            if (showIcon.getMingren() == 0) {
                median.setVisibility(View.GONE);
            }
            if (showIcon.getNobility() == 0) {
                nobleIcon.setVisibility(View.GONE);
            }
        }
        if ("1".equals(nearbyUser.getCrown())) {
            crownHeader.setVisibility(View.VISIBLE);
        } else {
            crownHeader.setVisibility(View.GONE);
        }

        // 天使标签
        RelativeLayout layoutWatch = holder.getView(R.id.layoutWatch);
        CircleBorderImageView imageWatch = holder.getView(R.id.imageWatch);
        TextView watchTextView = holder.getView(R.id.watchTextView);
        ImageView watchLevel = holder.getView(R.id.watchLevel);
        // The watch-angel tag shows only with a watcher avatar and anonymity "0". The honour level
        // must parse as an integer.
        if (nearbyUser.getWatchangle() != null && AppHelper.isNotEmpty(nearbyUser.getWatchangle().getAvatar()) && "0".equals(nearbyUser.getWatchangle().getAnonymity())) {
            layoutWatch.setVisibility(View.VISIBLE);
            ImageLoader2.getInstance().displayImageObject(mContext, nearbyUser.getWatchangle().getAvatar(), imageWatch, ImageLoader2.circleOptions);
            watchTextView.setText(nearbyUser.getWatchangle().getWatch_honor());
            Integer angelLevel = Integer.valueOf(nearbyUser.getWatchangle().getWatch_honor_level());
            // Levels 1 to 7 use the first image, 8 to 9 the second, above 9 the third, and 0 or
            // below the first. Example: level 8 gets level_2.
            if (angelLevel <= 7 && angelLevel >= 1) {
                watchLevel.setImageResource(R.drawable.min_details_angel_label_level);
            } else if (angelLevel > 7 && angelLevel <= 9) {
                watchLevel.setImageResource(R.drawable.min_details_angel_label_level_2);
            } else if (angelLevel > 9) {
                watchLevel.setImageResource(R.drawable.min_details_angel_label_level_3);
                if (angelLevel > 11) {
                }
            } else {
                watchLevel.setImageResource(R.drawable.min_details_angel_label_level);
            }
        } else {
            layoutWatch.setVisibility(View.GONE);
        }
    }

    /**
     * Handles partial updates. Only a first payload equal to "GUIDE_ANIM" acts; other payloads
     * fall through with just the base call.
     */
    @Override
    protected void convertPayloads(@NonNull BaseViewHolder helper, UserBaseInfo mItem, @NonNull List<Object> payloads) {
        super.convertPayloads(helper, mItem, payloads);
        if (AppUtils.isNotEmpty(payloads) && payloads.get(0) instanceof String) {
            String payload = StringUtils.nullToEmpty((String) payloads.get(0));
            switch (payload) {
                case "GUIDE_ANIM":
                    AccostAnimView accostAnimView = helper.getView(R.id.accostAnimView);
                    accostAnimView.setVisibility(View.VISIBLE);
                    // Rows with no pending shake, or already accosted, play the heart animation
                    // (show type "1") or the guide animation. Rows still waiting to shake hide the
                    // accost view unless show type is "1", leaving the shake task to reveal it.
                    if (!"1".equals(mItem.getShake_animation()) || accostAnimView.isAccosted()) {
                        if ("1".equals(accostAnimView.getAccost_show_type())){
                            accostAnimView.playHeartAnim();
                        } else {
                            accostAnimView.showGuideAnim();
                        }
                    } else {
                        if (!"1".equals(accostAnimView.getAccost_show_type())) {
                            accostAnimView.setVisibility(View.GONE);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Dispatches on the item type registered in the constructor; unknown types bind nothing.
     */
    @Override
    protected void convert(BaseViewHolder helper, UserBaseInfo item) {
        switch (item.getItemType()) {
            case 1:
                convertUserItem(helper, item);
                break;
            case 2:
                ImageView ivBanner = helper.getView(R.id.iv_banner);
                // A banner row with no banner bean clears and hides its image, so a reused holder
                // shows no stale picture.
                if (item.getNearbyBannerBean() != null) {
                    if (ivBanner.getVisibility() != View.VISIBLE) {
                        ivBanner.setVisibility(View.VISIBLE);
                    }
                    ImageLoader2.getInstance().displayImage(ivBanner.getContext(), AppHelper.emptyIfNull(item.getNearbyBannerBean().getPic()), ivBanner, roundCornerPx, 0);
                } else {
                    ivBanner.setImageResource(0);
                    ivBanner.setVisibility(View.GONE);
                }
                break;
            case 3:
                // A notice row without a bean hides the whole item view. Otherwise the bean is
                // stored on the button for the click listener.
                if (item.getNoticeInfoBean() != null) {
                    helper.itemView.setVisibility(View.VISIBLE);
                    RensaVioEmojiTextView tvMessage = helper.getView(R.id.tv_notice_info_msg);
                    TextView tvButton = helper.getView(R.id.tv_notice_info_btn);
                    tvMessage.setText(AppHelper.emptyIfNull(item.getNoticeInfoBean().getMessage()));
                    tvButton.setText(AppHelper.emptyIfNull(item.getNoticeInfoBean().getButton()));
                    LinearLayout llButton = helper.getView(R.id.ll_notice_info_btn);
                    llButton.setTag(item.getNoticeInfoBean());
                    llButton.setOnClickListener(itemClickListener);
                } else {
                    helper.itemView.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }

    }


    /**
     * Shared by every row and dispatched on the clicked view's id. Each case checks the tag type
     * before casting.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // Hides the guide image, then reveals and accosts the AccostAnimView stored in its
                // tag by convertUserItem.
                case R.id.iv_guide_anim:
                    if (view.getTag() instanceof AccostAnimView) {
                        view.setVisibility(View.GONE);
                        AccostAnimView animView = (AccostAnimView) view.getTag();
                        animView.setVisibility(View.VISIBLE);
                        animView.accost();
                    }
                    break;
                // Posts the notice bean under event code "nearby_EVENT_CODE_006" for whoever
                // handles it.
                case R.id.ll_notice_info_btn:
                    if (view.getTag() instanceof NoticeInfoBean) {
                        NoticeInfoBean infoBean = (NoticeInfoBean) view.getTag();
                        EventBusHelper.getInstance().sendEvent(new EventMessage<>("nearby_EVENT_CODE_006", infoBean));
                    }
                default:
                    break;
            }
        }
    };

    /**
     * 开始打招呼动画
     */
    final void startShakeAnim(BaseViewHolder helper, AccostAnimView accostAnimView, ImageView imageView, int position) {
        // Marks any earlier task for this position as accosted, so its run does nothing if it
        // still fires. It is then unposted and dropped from the map before a new one is scheduled.
        if (AnimTask.tasks.get(position) != null) {
            AnimTask.tasks.get(position).setAccosted(true);
            handler.removeCallbacks(AnimTask.tasks.get(position));
            AnimTask.tasks.remove(position);
        }
        // The AnimTask constructor puts the new task into the static map under this position.
        ShakeAnimTask task = new ShakeAnimTask(this, position, accostAnimView, helper, imageView, position);
        // 动画动效间隔
        long aunimationTime = StringUtils.parseLongOrDefault(ConfigManager.getInstance().getString("common_key_shake_animation_time", "0"));
        handler.postDelayed(task, aunimationTime);
    }
}
