/*
 * Renders one guard-angel badge in a profile header. bindGuardInfo first resets the inflated child
 * views to their defaults, then fills the avatar, mask, label background and texts from a
 * UserGuardInfo. onClick opens GuardDialogActivity from a hosting UserInfoDetailActivity. The last
 * bound info is kept in guardInfo, which both onClick and the asynchronous blurred-avatar callback
 * read, so a new bind changes what a later click or a late image load acts on. The angel_enable
 * value read through AppHelper gates everything: when it reads "0" the badge container is hidden
 * and nothing else is bound.
 */
package com.obdario.nearby.view.userinfoview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.image.ImageLoadingListener;
import com.rensavio.android.sdk.util.AppHelper;
import com.iliaohl.R;
import com.obdario.common.activity.GuardDialogActivity;
import com.obdario.common.util.BitmapUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastHelper;
import com.obdario.live.utils.AnimationUtil;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.user.model.UserGuardInfo;
import com.weihua.http.NetState;
import com.weihua.tools.SharePreferenceHelp;

/*
 * 守护天使等级
 */
public class UserinfoGuardAngelView extends FrameLayout implements View.OnClickListener {

    /**
     * Clickable container around the whole badge; it is the view hidden when angel_enable reads
     * "0", and the only one whose click onClick handles.
     */
    private FrameLayout angelLayout;
    /**
     * Avatar image, the shadow overlay and the mask; shadow and mask are shown together, only for
     * an anonymous guard seen by someone other than that guard.
     */
    private ImageView angelImage,angelShadow,angelMask;
    /**
     * Label strip whose background shows watch type and honor level; setAngle swaps it, and it is
     * cleared for level 11 and above.
     */
    private RelativeLayout watchLabelLayout;
    private TextView watchNameView;
    /**
     * Info from the latest bind that passed the flag check; the image callback compares against it
     * by identity to drop stale results.
     */
    private UserGuardInfo guardInfo;
    private TextView watchHonorView;
    /**
     * Stored on every bind, even when the flag hides the view; bindGuardInfo itself decides on its
     * parameter.
     */
    private boolean showPlaceholder = false;
    ImageView animView;

    public UserinfoGuardAngelView(Context context) {
        this(context, null);
    }

    public UserinfoGuardAngelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserinfoGuardAngelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflates into this FrameLayout itself, so every findViewById below resolves inside the
        // inflated layout.
        LayoutInflater.from(context).inflate(R.layout.item_userinfoheader_angel,this);
        angelLayout = findViewById(R.id.fl_angel);
        angelLayout.setOnClickListener(this);
        angelImage = findViewById(R.id.iv_angel);
        angelShadow = findViewById(R.id.iv_angel_shadow);
        angelMask = findViewById(R.id.iv_angel_mask);
        watchLabelLayout = findViewById(R.id.rel_has_watch);
        animView = findViewById(R.id.iv_anim);
        watchNameView = findViewById(R.id.tv_watch_name);
        watchHonorView = findViewById(R.id.tv_watch_honor);
    }

    /**
     * 绑定守护信息
     * @param showPlaceholder 是否展示站位图
     * @param guardInfo 守护信息
     */
    public void bindGuardInfo(boolean showPlaceholder, UserGuardInfo guardInfo) {
        this.showPlaceholder = showPlaceholder;
        // Checked after storing showPlaceholder but before guardInfo is replaced, so a hidden view
        // keeps the info of its previous bind.
        if(AppHelper.getString("angel_enable", "0").equals("0")){
            angelLayout.setVisibility(GONE);
            return;
        }
        this.guardInfo = guardInfo;
        // Every child is reset before branching, so a view bound again never keeps the avatar,
        // mask, animation, background or texts of the earlier guard.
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
            // Only an is_angel of "1" gets an avatar and label; any other value, including null,
            // falls to the default gender prompt.
            if ("1".equals(guardInfo.getIs_angel())) {
                // An anonymous guard still sees their own real avatar when the stored "userid"
                // preference equals the guard's userid; every other viewer gets the mystery mask
                // over a blurred copy.
                if("1".equals(guardInfo.getAnonymity())) {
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
                    // Only this public-guard branch sets the container VISIBLE; the other paths
                    // leave its visibility as it was.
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
            // Null info with showPlaceholder true leaves the empty texts from the reset, so only
            // the default image and label strip show.
            if(!showPlaceholder){
                setDefaultWatchName();
            }
        }
    }

    /**
     * 默认展示产品定义的UI
     */
    private void setDefaultWatchName() {
        // Gender is read from the host activity's userInfo only when the context is a
        // UserInfoDetailActivity with non-null userInfo; gender "1" picks the masculine prompt,
        // every other case, including another host, the feminine one.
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
                        // negative falls back to the level label.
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
                                    AnimationUtil.playAnimation(R.drawable.list_guard_angel, animView, null, new AngelAnimListener(this, guardInfo));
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
            // Texts are filled for every non-null info whatever its type; nullToEmpty turns a
            // missing name or honor into empty text.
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
        // The bitmap is loaded without a target view so it can be processed before it reaches
        // angelImage.
        ImageLoader2.getInstance().loadImage(StringUtils.nullToEmpty(guardInfo.getAvatar()), new ImageLoadingListener() {

            @Override
            public void onLoadingComplete(String s, Object o, View view) {
                // If another bind replaced guardInfo while this load ran, the result belongs to
                // the old guard and is dropped so it cannot overwrite the newer image.
                if (UserinfoGuardAngelView.this.guardInfo != guardInfo) {
                    return;
                }
                // The loaded object is cast to Bitmap, then passed through BitmapUtils.blur with
                // 35 and toRoundBitmap before display.
                Bitmap bitmap = (Bitmap) o;
                angelImage.setImageBitmap(BitmapUtils.toRoundBitmap(BitmapUtils.blur(bitmap, 35)));
            }

            // On failure angelImage keeps the default background image set by bindGuardInfo.
            @Override
            public void onLoadingFailed(String s, View view) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_angel:
                // With bound info and a UserInfoDetailActivity host holding a profile, an angel
                // guard's dialog receives both the profile and guardInfo, while a non-angel one
                // receives only the profile.
                if(guardInfo != null && getContext() instanceof UserInfoDetailActivity){
                    UserInfoDetailActivity activity = (UserInfoDetailActivity) getContext();
                    if(activity.userInfo != null) {
                        if ("1".equals(guardInfo.getIs_angel())) {
                            Intent guardActivity = new Intent(getContext(),GuardDialogActivity.class);
                            guardActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            guardActivity.putExtra("userinfo",activity.userInfo);
                            guardActivity.putExtra("guardInfo", guardInfo);
                            activity.startActivity(guardActivity);
                        } else {
                            Intent guardActivity = new Intent(getContext(),GuardDialogActivity.class);
                            guardActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            guardActivity.putExtra("userinfo",activity.userInfo);
                            activity.startActivity(guardActivity);
                        }
                    }
                } else {
                    // Reached with no bound info or a host other than UserInfoDetailActivity; the
                    // network is checked first, and afterwards only a UserInfoDetailActivity host
                    // with a profile opens the dialog, so other hosts do nothing.
                    if (!NetState.checkNetConnection()){
                        ToastHelper.showToast(getContext(), "网络异常，请检查网络", 1);
                        return;
                    }
                    if (getContext() instanceof UserInfoDetailActivity) {
                        UserInfoDetailActivity activity = (UserInfoDetailActivity) getContext();
                        if (activity.userInfo != null) {
                            Intent guardActivity = new Intent(getContext(),GuardDialogActivity.class);
                            guardActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            guardActivity.putExtra("userinfo",activity.userInfo);
                            activity.startActivity(guardActivity);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
}
