/*
 * Renders the guard-angel badge in a profile header and routes taps on it. The constructor
 * enlarges the badge, its label and honor text when the host is GuardDetailActivity. bindGuardInfo
 * resets the children, then fills avatar, mask, label and texts from a UserGuardInfo, taking the
 * profile owner's userId so anonymity masking applies only to other viewers. The last bound info
 * lives in guardInfo, shared by onClick, the blurred-avatar callback and getUserGuardInfo. When
 * the angel_enable value from AppHelper reads "0", the badge is hidden and binding stops.
 */
package com.obdario.nearby.view.userinfoview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.image.ImageLoadingListener;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.iliaohl.R;
import com.obdario.common.activity.GuardDialogActivity;
import com.obdario.common.util.BitmapUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastHelper;
import com.obdario.live.utils.AnimationUtil;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.user.model.UserGuardInfo;
import com.obdario.view.activity.GuardDetailActivity;
import com.weihua.http.NetState;
import com.weihua.tools.SharePreferenceHelp;

/*
 * 守护天使等级
 */
public class UserinfoGuardAngelView3 extends FrameLayout implements View.OnClickListener {

    /**
     * Clickable container around the whole badge; resized in GuardDetailActivity and hidden when
     * angel_enable reads "0".
     */
    private FrameLayout angelLayout;
    private ImageView angelImage;
    private ImageView angelShadow;
    private ImageView angelMask;
    /**
     * Label strip whose background shows watch type and honor level.
     */
    private RelativeLayout watchLabelLayout;
    private TextView watchNameView;
    /**
     * Info from the latest bind that passed the flag check; the image callback compares against it
     * by identity.
     */
    private UserGuardInfo guardInfo;
    private TextView watchHonorView;
    private boolean showPlaceholder = false;
    ImageView animView;
    /**
     * 大小改变的布局
     */
    private RelativeLayout angleLayout;

    public UserinfoGuardAngelView3(Context context) {
        this(context, null);
    }

    public UserinfoGuardAngelView3(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserinfoGuardAngelView3(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflates into this FrameLayout itself, so every findViewById below resolves inside the
        // inflated layout.
        LayoutInflater.from(context).inflate(R.layout.item_userinfoheader_angel,this);
        // Looked up so the constructor can resize it for GuardDetailActivity.
        angleLayout = findViewById(R.id.rel_angle);
        angelLayout = findViewById(R.id.fl_angel);
        angelLayout.setOnClickListener(this);
        angelImage = findViewById(R.id.iv_angel);
        angelShadow = findViewById(R.id.iv_angel_shadow);
        angelMask = findViewById(R.id.iv_angel_mask);
        watchLabelLayout = findViewById(R.id.rel_has_watch);
        animView = findViewById(R.id.iv_anim);
        watchNameView = findViewById(R.id.tv_watch_name);
        watchHonorView = findViewById(R.id.tv_watch_honor);

        // Sizing is decided once at construction, so the host must be a GuardDetailActivity when
        // this view is created; any other host keeps the layout's own sizes.
        if(getContext() instanceof GuardDetailActivity) {
            // The unqualified LayoutParams is FrameLayout.LayoutParams, so rel_angle and
            // rel_has_watch must be direct children of FrameLayouts or these casts throw
            // ClassCastException.
            LayoutParams angleLayoutParams = ( LayoutParams ) angleLayout.getLayoutParams();
            angleLayoutParams.topMargin = DensityUtil.dip2px(ApplicationBase.instance, 8);
            // An 89 dp square scaled by 1.13 below draws at about 100.6 dp while still taking 89
            // dp of layout space.
            angleLayoutParams.width = DensityUtil.dip2px(ApplicationBase.instance, 89);
            angleLayoutParams.height = DensityUtil.dip2px(ApplicationBase.instance, 89);
            angleLayout.setLayoutParams(angleLayoutParams);
            angleLayout.setScaleX(1.13f);
            angleLayout.setScaleY(1.13f);
            // The outer container only needs width and height changed, so the generic
            // ViewGroup.LayoutParams is enough here.
            ViewGroup.LayoutParams layoutParams  = angelLayout.getLayoutParams();
            layoutParams.height = DensityUtil.dip2px(ApplicationBase.instance,109);
            layoutParams.width = DensityUtil.dip2px(ApplicationBase.instance,152);
            angelLayout.setLayoutParams(layoutParams);
            LayoutParams watchLabelLayoutParams =  (LayoutParams)watchLabelLayout.getLayoutParams();
            watchLabelLayoutParams.height = DensityUtil.dip2px(ApplicationBase.instance,55);
            watchLabelLayout.setLayoutParams(watchLabelLayoutParams);

            // setTextSize with a bare float uses sp, so the honor text becomes 10 sp.
            watchHonorView.setTextSize(10);
            // This cast requires the honor text to be a direct child of a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) watchHonorView.getLayoutParams();
            params.bottomMargin = DensityUtil.dip2px(ApplicationBase.instance, 3);
            watchHonorView.setLayoutParams(params);
        }
    }

    /**
     * 绑定守护信息
     * @param guardInfo 守护信息
     */
    public void bindGuardInfo(String userId, boolean showPlaceholder, UserGuardInfo guardInfo) {
        // userId names the profile being shown; below it is compared with the session user to
        // decide masking.
        this.showPlaceholder = showPlaceholder;
        // Checked after storing showPlaceholder but before guardInfo is replaced, so a hidden view
        // keeps its previous info.
        if(AppHelper.getString("angel_enable", "0").equals("0")){
            angelLayout.setVisibility(GONE);
            return;
        }
        this.guardInfo = guardInfo;
        // Every child is reset before branching, so a view bound again keeps nothing from the
        // earlier guard.
        angelImage.setImageResource(R.drawable.ms_details_angel_bj);
        watchLabelLayout.setBackgroundResource(R.drawable.ms_details_angel_label);
        watchNameView.setVisibility(VISIBLE);
        watchNameView.setText("");
        watchHonorView.setText("");
        angelMask.setVisibility(GONE);
        angelShadow.setVisibility(GONE);
        animView.setVisibility(GONE);
        if(guardInfo != null){
            this.guardInfo = guardInfo;
            if ("1".equals(guardInfo.getIs_angel())) {
                // Masking needs both an anonymous guard and a viewer who is not the profile owner;
                // the owner, matched through UserSession, sees the real avatar.
                if("1".equals(guardInfo.getAnonymity())
                  && !UserSession.getInstance().getUserId().equals(userId)) {
                    // Within the masked case the guard themself, matched by the stored "userid"
                    // preference, still sees the real avatar.
                    if(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid").equals(guardInfo.getUserid())) {
                        setAvatar(guardInfo);
                        angelMask.setVisibility(GONE);
                        angelShadow.setVisibility(GONE);
                    } else {
                        angelMask.setVisibility(VISIBLE);
                        angelShadow.setVisibility(VISIBLE);
                        angelMask.setImageResource(R.drawable.noble_mysterious_icon);
                        setBitmap(guardInfo);
                    }
                } else {
                    angelMask.setVisibility(GONE);
                    angelShadow.setVisibility(GONE);
                    // Only this branch sets the container VISIBLE; the other paths leave its
                    // visibility as it was.
                    angelLayout.setVisibility(VISIBLE);
                    setAvatar(guardInfo);
                }
                // Label and texts are applied after the avatar choice, for anonymous and public
                // angels alike.
                setAngle(guardInfo);
            } else {
                setDefaultWatchName();
            }
        } else {
            // Null info with showPlaceholder true leaves the empty texts from the reset.
            if(!showPlaceholder){
                setDefaultWatchName();
            }
        }
    }

    /**
     * 默认展示产品定义的UI
     */
    private void setDefaultWatchName() {
        // When the shown profile belongs to the current user, per CommonUtils.isCurrentUser, the
        // text from the string resource is used and the gender prompt is skipped.
        if (getContext() instanceof UserInfoDetailActivity) {
            MsUserInfoBean userInfo = ((UserInfoDetailActivity) getContext()).userInfo;
            if (userInfo != null && CommonUtils.isCurrentUser(userInfo.getUserid())) {
                watchNameView.setText(getResources().getString(R.string.f476987X0));
                return;
            }
        }
        // Gender "1" on the host's profile picks the masculine prompt; every other case, including
        // a host other than UserInfoDetailActivity, picks the feminine one.
        if(getContext() instanceof UserInfoDetailActivity
                && ((UserInfoDetailActivity) getContext()).userInfo != null
                && "1".equals(((UserInfoDetailActivity) getContext()).userInfo.getGender())){
            watchNameView.setText("守护他");
        } else {
            watchNameView.setText("守护她");
        }
    }

    /**
     * 【守护】
     * 符合逻辑的展示
     */
    private void setAngle(final UserGuardInfo guardInfo) {
        animView.setVisibility(GONE);
        if(guardInfo != null){
            // A null or empty watch_type keeps the default label background from the reset, yet
            // the texts below are still set.
            if(!StringUtils.isEmpty(guardInfo.getWatch_type())){
                if("1".equals(guardInfo.getWatch_type())) {
                    watchNameView.setVisibility(GONE);
                    String levelStr = guardInfo.getWatch_honor_level();
                    if (!StringUtils.isBlank(levelStr)) {
                        // Integer.valueOf accepts only a decimal integer string; any other
                        // non-blank text throws NumberFormatException out of bindGuardInfo.
                        Integer level = Integer.valueOf(levelStr);
                        // Level bands traced: 1 to 7 gives the level label, 8 or 9 level_3, 10
                        // level_2, 11 and above no background plus the animation view, and 0 or
                        // negative the level label.
                        if (level <= 7 && level >= 1) {
                            watchLabelLayout.setBackgroundResource(R.drawable.ms_details_angel_label_level);
                        } else if (level > 7 && level <= 9) {
                            watchLabelLayout.setBackgroundResource(R.drawable.ms_details_angel_label_level_3);
                        } else if (level > 9) {
                            watchLabelLayout.setBackgroundResource(R.drawable.ms_details_angel_label_level_2);
                            if (level >= 11) {
                                watchLabelLayout.setBackgroundResource(0);
                                animView.setVisibility(VISIBLE);
                                // An animPlay of -1 leaves the animation view visible but not
                                // started; any other value is set to 1 and the animation starts
                                // with a listener given this view and the info.
                                if(guardInfo.getAnimPlay() != -1) {
                                    guardInfo.setAnimPlay(1);
                                    AnimationUtil.playAnimation(R.drawable.list_guard_angel, animView, null, new AngelAnimListener3(this, guardInfo));
                                }
                            }
                        } else{
                            watchLabelLayout.setBackgroundResource(R.drawable.ms_details_angel_label_level);
                        }
                    } else {
                        watchLabelLayout.setBackgroundResource(R.drawable.ms_details_angel_label_level);
                    }
                } else if("2".equals(guardInfo.getWatch_type())) {
                    watchLabelLayout.setBackgroundResource(R.drawable.ms_details_angel_label_purple);
                } else if("3".equals(guardInfo.getWatch_type())) {
                    watchLabelLayout.setBackgroundResource(R.drawable.ms_details_angel_label_orange);
                }
            }
            // Texts are filled for every non-null info whatever its type; nullToEmpty turns
            // missing values into empty text.
            watchNameView.setText(StringUtils.nullToEmpty(guardInfo.getWatch_name()));
            watchHonorView.setText(StringUtils.nullToEmpty(guardInfo.getWatch_honor()));
        } else {
            setDefaultWatchName();
        }
    }

    /**
     * 【守护】【头像】
     */
    private void setAvatar(final UserGuardInfo guardInfo) {
        ImageLoader2.getInstance().displayImage(getContext(), StringUtils.nullToEmpty(guardInfo.getAvatar()), angelImage, 0);
    }

    /**
     * 【守护】【头像】（神秘）
     */
    private void setBitmap(final UserGuardInfo guardInfo) {
        ImageLoader2.getInstance().loadImage(StringUtils.nullToEmpty(guardInfo.getAvatar()), new ImageLoadingListener() {

            @Override
            public void onLoadingComplete(String s, Object o, View view) {
                // If another bind replaced guardInfo while this load ran, the result is dropped so
                // it cannot overwrite the newer guard's image.
                if (UserinfoGuardAngelView3.this.guardInfo != guardInfo) {
                    return;
                }
                // The loaded object is cast to Bitmap, then passed through BitmapUtils.blur with
                // 35 and toRoundBitmap before display.
                Bitmap bitmap = (Bitmap) o;
                angelImage.setImageBitmap(BitmapUtils.toRoundBitmap(BitmapUtils.blur(bitmap, 35)));
            }

            // On failure angelImage keeps the default background image from bindGuardInfo.
            @Override
            public void onLoadingFailed(String s, View view) {

            }
        });
    }

    /**
     * Returns the info of the last bind that passed the flag check; null before any such bind or
     * after binding null.
     */
    public UserGuardInfo getUserGuardInfo() {
        return guardInfo;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_angel:
                // With bound info and a UserInfoDetailActivity host holding a profile, an angel
                // guard opens GuardDetailActivity with the profile's id, large avatar and profile,
                // and a non-angel guard opens GuardDialogActivity with only the profile.
                if(guardInfo != null && getContext() instanceof UserInfoDetailActivity){
                    UserInfoDetailActivity activity = (UserInfoDetailActivity) getContext();
                    if(activity.userInfo != null) {
                        if ("1".equals(guardInfo.getIs_angel())) {
                            // Started from the activity itself, without the NEW_TASK flag the
                            // dialog intents add.
                            Intent intent = new Intent(activity, GuardDetailActivity.class);
                            intent.putExtra("userid", activity.userInfo.getUserid());
                            intent.putExtra("avatar", activity.userInfo.getAvatar_large());
                            intent.putExtra("userinfo", activity.userInfo);
                            activity.startActivity(intent);
                        } else {
                            Intent guardActivity = new Intent(getContext(),GuardDialogActivity.class);
                            guardActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            guardActivity.putExtra("userinfo",activity.userInfo);
                            activity.startActivity(guardActivity);
                        }
                    }
                } else {
                    // The network check comes before every route in this branch, including the
                    // GuardDetailActivity one.
                    if (!NetState.checkNetConnection()){
                        ToastHelper.showToast(getContext(), "网络异常，请检查网络", 1);
                        return;
                    }
                    // A UserInfoDetailActivity host arrives here only when no info is bound.
                    if (getContext() instanceof UserInfoDetailActivity) {
                        UserInfoDetailActivity activity = (UserInfoDetailActivity) getContext();
                        if (activity.userInfo != null) {
                            Intent guardActivity = new Intent(getContext(),GuardDialogActivity.class);
                            guardActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            guardActivity.putExtra("userinfo",activity.userInfo);
                            activity.startActivity(guardActivity);
                        }

                    } else if (getContext() instanceof GuardDetailActivity && guardInfo != null) {
                        // A GuardDetailActivity host with bound info always lands here, because
                        // the first branch requires a UserInfoDetailActivity host.
                        GuardDetailActivity activity = (GuardDetailActivity) getContext();
                        // Anonymous guards, then guards with watchlist_invisible "1", open the
                        // guard dialog when the session user is neither the guard nor the page's
                        // user.
                        if ("1".equals(guardInfo.getAnonymity())
                                && !UserSession.getInstance().getUserId().equals(guardInfo.getUserid())
                                && !UserSession.getInstance().getUserId().equals(activity.getUserId())
                        ) {
                            activity.openGuardDialog();
                        }  else if("1".equals(guardInfo.getWatchlist_invisible())
                                && !UserSession.getInstance().getUserId().equals(guardInfo.getUserid())
                                && !UserSession.getInstance().getUserId().equals(activity.getUserId())) {
                            activity.openGuardDialog();
                        } else if (!AppHelper.isNullOrEmptyString(guardInfo.getUserid())
                                && !"2".equals(guardInfo.getStatus()) && !"3".equals(guardInfo.getStatus())) {
                            // Otherwise only a guard with a non-empty userid and a status other
                            // than "2" or "3" opens that user's profile; any other combination
                            // leaves the click without effect.
                            Intent intent = new Intent(getContext(), UserInfoDetailActivity.class);
                            intent.putExtra("userid", guardInfo.getUserid());
                            getContext().startActivity(intent);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
}
