/*
 * Fills the header of a personal page with avatar, nickname, an id line, follow, fan and friend
 * counts, badge icons and a four-column grid of navigation entries read from a JSON preference.
 * Each bind first refreshes the cached user info from app-wide state or preferences and stops
 * early when none is found. The binder keeps the last created holder, the latest context and the
 * user info in fields shared by binding, setLevelData and the click handler. Clicks open a friends
 * list with a tab name or the user's detail page. A failed avatar load posts a message to a
 * handler, which loads the large avatar URL instead.
 */
package com.obdario.me.model.binder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.helper.CommonHelper;

import com.rensavio.android.sdk.image.ImageLoadListener;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.rensavio.obdario.commonlibrary.config.ConfigManager;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iliaohl.R;
import com.obdario.common.AppNameConfig;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DiffCallback;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.statusbar.StatusBarUtil;
import com.obdario.common.view.roundedimageview.RoundedImageView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.Analytics;
import com.obdario.live.entity.CharmGrade;
import com.obdario.live.entity.WealthGrade;
import com.obdario.me.model.bean.MeNavBean;
import com.obdario.me.model.bean.MeTopBean;
import com.obdario.me.view.activity.FriendsActivity;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.user.model.UserInfo;

import java.util.ArrayList;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class MeTopBinder extends ItemViewBinder<MeTopBean, MeTopBinder.ViewHolder> implements View.OnClickListener {
    public static final String TAG = "MeTopBinder";

    /**
     * When non-empty, setAvatar loads this URL in place of the user's own avatar.
     */
    private String avatar;
    /**
     * Last holder made by onCreateViewHolder; setLevelData writes to this one, not to the holder
     * passed to the bind.
     */
    private ViewHolder holder;
    /**
     * Filled by updateUserInfo; stays null until a bind finds user data, and onClick ignores the
     * header tap while it is null.
     */
    private UserInfo userInfo;

    /**
     * Taken from the bound view on each bind; used to start activities and load badge images.
     */
    private Context  mContext;
    private MyHandler mHandler = new MyHandler();
    /**
     * Both grade helpers are created on first use in setLevelData and reused afterwards.
     */
    private WealthGrade wealthGrade;
    private CharmGrade  charmGrade;

    public class ViewHolder extends RecyclerView.ViewHolder {


        private RoundedImageView civ_avatar;
        private TextView  tv_nickname, tv_guildname, tv_ms_id, tv_fans, tv_focus, tv_friends, textViewFansNumberAdd;
        private ImageView imageViewTuHao, imageViewMeiLi, imageViewXingGuang, edit_red_new;

        private RecyclerView            recyclerView_nav;
        private MultiTypeAdapter        navAdapter;
        private ArrayList<MeNavBean>    meNavBeanLists;
        private Items       oldNavItems = new Items();
        /**
         * Eight spans with every entry taking two gives four columns per row.
         */
        private static final int    SPAN_COUNT = 8;
        private       RelativeLayout rel_bg;
        private       RelativeLayout rel_tab;
        private       ImageView      iv_crown;
        private       LinearLayout   ll_sub;
        private       TextView       tv_subtext;
        private       ImageView      iv_subicon;
        private       Gson           mGson      = new Gson();
        private       View           statusBarTintView;

        ViewHolder(View view) {
            super(view);
            rel_tab = (RelativeLayout) view.findViewById(R.id.rel_tab);
            ll_sub = view.findViewById(R.id.ll_sub);
            tv_subtext = view.findViewById(R.id.tv_subtext);
            iv_subicon = view.findViewById(R.id.iv_subicon);

            iv_crown = view.findViewById(R.id.iv_crown);
            tv_fans = view.findViewById(R.id.tv_fans);
            tv_fans.setOnClickListener(MeTopBinder.this);
            tv_focus = view.findViewById(R.id.tv_focus);
            tv_focus.setOnClickListener(MeTopBinder.this);
            tv_friends = view.findViewById(R.id.tv_friends);
            tv_friends.setOnClickListener(MeTopBinder.this);
            rel_bg = (RelativeLayout) view.findViewById(R.id.rel_bg);
            rel_bg.setOnClickListener(MeTopBinder.this);
            edit_red_new = (ImageView) view.findViewById(R.id.edit_red_new);
            civ_avatar = view.findViewById(R.id.civ_avatar);
            tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
            tv_guildname = (TextView) view.findViewById(R.id.tv_guildname);
            tv_ms_id = (TextView) view.findViewById(R.id.tv_ms_id);
            recyclerView_nav = view.findViewById(R.id.recyclerView_nav);
            statusBarTintView = view.findViewById(R.id.statusBarTintView);
            imageViewTuHao = view.findViewById(R.id.imageViewTuHao);
            imageViewMeiLi = view.findViewById(R.id.imageViewMeiLi);
            imageViewXingGuang = view.findViewById(R.id.imageViewXingGuang);
            textViewFansNumberAdd = view.findViewById(R.id.textViewFansNumberAdd);
            StatusBarUtil.setBarHeight(statusBarTintView);
            // initNavRecycler must run first, because initNav hands navAdapter to the diff.
            initNavRecycler();
            initNav();
        }

        private void initNav() {
            // The "nav" preference holds a JSON array of MeNavBean. When it is empty, or parses to
            // null or an empty list, the grid keeps its current items.
            String navString = AppHelper.getStringPref("nav", "");
            if(!TextUtils.isEmpty(navString)) {
                meNavBeanLists = mGson.fromJson(navString, new TypeToken<ArrayList<MeNavBean>>() {
                }.getType());
                if (meNavBeanLists != null && meNavBeanLists.size() > 0) {
                    Items oldItems = new Items();
                    oldItems.addAll(meNavBeanLists);
                    // The diff is dispatched between the current items and the parsed list.
                    // oldNavItems is then refilled in place, not replaced, because it is the list
                    // given to the adapter in initNavRecycler.
                    DiffCallback.dispatchDiff(oldNavItems, oldItems, navAdapter);
                    oldNavItems.clear();
                    oldNavItems.addAll(oldItems);
                }
            }
        }

        private void initNavRecycler() {
            navAdapter = new MultiTypeAdapter(oldNavItems);

            navAdapter.register(MeNavBean.class, new MeNavBinder());
            GridLayoutManager layoutManager = new GridLayoutManager(mContext, SPAN_COUNT);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    //每项占两个跨度，即每行四列
                    return 2;
                }
            });
            recyclerView_nav.setLayoutManager(layoutManager);
            recyclerView_nav.setAdapter(navAdapter);
        }

        public ArrayList<MeNavBean> getMeNavBeanLists() {
            return meNavBeanLists;
        }

        public MultiTypeAdapter getNavAdapter() {
            return navAdapter;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_focus:
                Analytics.onEvent("Me_guanzhu");
                gotoFriendsActivity("focus");
                break;
            case R.id.tv_fans:
                Analytics.onEvent("Me_fs");
                gotoFriendsActivity("fans");
                break;
            case R.id.tv_friends:
                Analytics.onEvent("Me_Hy");
                gotoFriendsActivity("friend");
                break;
            case R.id.rel_bg:
                // The header tap does nothing until a bind has loaded user info.
                if (userInfo != null) {
                    // Sets the per-user flag that initData reads under the same key, so the red
                    // dot on the edit icon is hidden from the next bind onward.
                    ConfigManager.getInstance().putBoolean(CommonHelper.newStringBuilder("common_key_me_top_reddot__").append(UserSession.getInstance().getUserId()).toString(), true);
                    Analytics.onEvent("Me_zly");
                    Intent intent = new Intent(mContext, UserInfoDetailActivity.class);
                    intent.putExtra("userid", userInfo.getUserid());
                    mContext.startActivity(intent);
                }
                break;

            default:
                break;
        }
    }

    /**
     * The "name" extra selects the list to show: "focus", "fans" or "friend", as passed from
     * onClick.
     */
    private void gotoFriendsActivity(String str) {
        Intent intent = new Intent(mContext, FriendsActivity.class);
        intent.putExtra("name", str);
        mContext.startActivity(intent);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final MeTopBean item) {
        // The context is refreshed before initData because setLevelData and the click handler use
        // this field.
        mContext = holder.itemView.getContext();
        if (item != null) {
            initData(holder, item);
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_me_top, parent, false);
        // Kept so callers and setLevelData can reach the header's views after creation.
        holder = new ViewHolder(view);
        return holder;
    }

    private void initData(ViewHolder holder, MeTopBean bean) {
        // Returning early when no user info is found leaves the views showing whatever they held
        // before.
        updateUserInfo();
        if (userInfo == null) {
            return;
        }
        // rel_tab is shown only when the server flag is "1". Without server config, its visibility
        // is left as it was.
        if (CommonUtils.hasServerConfig()) {
            if ("1".equals(CommonUtils.getHunlianbaoConf().getUser_friend_tab())) {
                holder.rel_tab.setVisibility(View.VISIBLE);
            } else {
                holder.rel_tab.setVisibility(View.GONE);
            }
        }
        setAvatar(holder, userInfo);
        holder.tv_nickname.setText(userInfo.getNickname());
        // The id line is the app's alias name, a colon, then the username, or an empty string when
        // the username is null.
        holder.tv_ms_id.setText(AppNameConfig.getInstance().getOrgAliasName() + ":" + StringUtils.nonNull(userInfo.getUsername()));
        if (("1").equals(userInfo.getIs_red_name_mytop())) {
            holder.tv_nickname.setTextColor(Color.RED);
        } else {
            holder.tv_nickname.setTextColor(Color.parseColor("#333333"));
        }
        setFocusFansData(holder, userInfo);
        if (!com.obdario.common.util.StringUtils.isEmpty(userInfo.getGuildname())) {
            holder.tv_guildname.setText(userInfo.getGuildname());
            holder.tv_guildname.setVisibility(View.GONE);
        } else {
            holder.tv_guildname.setVisibility(View.GONE);
        }

        // Key is the fixed prefix plus the current user id, matching the one written in onClick.
        // While the flag is unset, the dot is shown.
        String key = CommonHelper.newStringBuilder("common_key_me_top_reddot__").append(UserSession.getInstance().getUserId()).toString();
        boolean isRead = ConfigManager.getInstance().getBoolean(key, false);
        if (!isRead) {
            holder.edit_red_new.setVisibility(View.VISIBLE);
        } else {
            holder.edit_red_new.setVisibility(View.GONE);
        }
        if("1".equals(userInfo.getCrown())){
            holder.iv_crown.setVisibility(View.VISIBLE);
        }else {
            holder.iv_crown.setVisibility(View.GONE);
        }
        // The sub row shows only when show_redbag exists and its type is "1". Icon and name fall
        // back to empty strings.
        if(bean.getShow_redbag() != null && "1".equals(bean.getShow_redbag().getType())){
            holder.ll_sub.setVisibility(View.VISIBLE);
            ImageLoader2.getInstance().displayImage(holder.iv_subicon.getContext(), StringUtils.nonNull(bean.getShow_redbag().getIcon()), holder.iv_subicon, ImageLoader2.DEFAULT_OPTIONS);
            holder.tv_subtext.setText(StringUtils.nonNull(bean.getShow_redbag().getName()));
        }else {
            holder.ll_sub.setVisibility(View.GONE);
        }
        setLevelData();
    }

    private void setAvatar(final ViewHolder holder, final UserInfo item) {
        // The user's avatar is the default; a non-empty override in the avatar field replaces it.
        String defaultAvatar = StringUtils.nonNull(item.getAvatar());
        String mAvatar = defaultAvatar;
        if (AppHelper.isNotEmpty(avatar)) {
            mAvatar = avatar;
        }
        ImageLoader2.getInstance().displayImageWithListener(holder.civ_avatar.getContext(), mAvatar, holder.civ_avatar, ImageLoader2.DEFAULT_OPTIONS, false, new ImageLoadListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view) {
                LogUtils.log("imageUri_onLoadingFailed==" + imageUri);
                // 头像加载失败时改用大图
                MyHandler.ObjBean bean = new MyHandler.ObjBean();
                bean.setIv_image(holder.civ_avatar);
                bean.setAvatar_large(item.getAvatar_large());
                Message message = new Message();
                message.what = MyHandler.SHOW_AVATAR_LARGE;
                message.obj = bean;
                mHandler.sendMessage(message);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
    }

    /**
     * A static nested class, so it holds no reference to the binder. Each message carries its own
     * target view and URL in an ObjBean.
     */
    private static class MyHandler extends android.os.Handler {
        public static final int SHOW_AVATAR_LARGE = 1;

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_AVATAR_LARGE:
                    // Messages whose obj is not an ObjBean are ignored.
                    if (msg.obj instanceof ObjBean) {
                        ObjBean objBean = (ObjBean) msg.obj;
                        ImageLoader2.getInstance().displayImage(
                                objBean.getIv_image().getContext(),
                                StringUtils.nonNull(objBean.getAvatar_large()), objBean.getIv_image(), ImageLoader2.DEFAULT_OPTIONS);
                    }

                    break;
                default:
                    break;
            }
        }

        public static class ObjBean {
            private ImageView iv_image;
            private String    avatar_large;

            public ImageView getIv_image() {
                return iv_image;
            }

            public void setIv_image(ImageView iv_image) {
                this.iv_image = iv_image;
            }

            public String getAvatar_large() {
                return avatar_large;
            }

            public void setAvatar_large(String avatar_large) {
                this.avatar_large = avatar_large;
            }
        }
    }

    /**
     * Each count is parsed to an int before display. For example, "12" shows "粉丝 12" and "007"
     * shows "粉丝 7"; empty or non-numeric text shows 0.
     */
    private void setFocusFansData(ViewHolder holder, UserInfo userInfo) {
        if (!TextUtils.isEmpty(userInfo.getFollowers())) {
            try {
				int followers = Integer.parseInt(userInfo.getFollowers());
				holder.tv_fans.setText("粉丝 " + followers);
            } catch (NumberFormatException e) {
                holder.tv_fans.setText("粉丝 0");
            }
        } else {
            holder.tv_fans.setText("粉丝 0");
        }

        // Per-user count of new fans stored under a fixed prefix plus the user id. For example, a
        // stored 3 shows "+3"; 0 or a missing value hides the badge.
        String fansAddKey = CommonHelper.newStringBuilder("me_KEY_FANS_ADD_NEW").append(UserSession.getInstance().getUserId()).toString();
        int value = ConfigManager.getInstance().getInt(fansAddKey, 0);
        if (value > 0) {
            holder.textViewFansNumberAdd.setText("+" + value);
            holder.textViewFansNumberAdd.setVisibility(View.VISIBLE);
        } else {
            holder.textViewFansNumberAdd.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(userInfo.getFollowing())) {
            try {
				int following = Integer.parseInt(userInfo.getFollowing());
				holder.tv_focus.setText("关注 " + following);
            } catch (NumberFormatException e) {
                holder.tv_focus.setText("关注 0");
            }
        } else {
            holder.tv_focus.setText("关注 0");
        }
        if (!TextUtils.isEmpty(userInfo.getFriend_num())) {
            try {
				// The shown count is one above the parsed number: "4" shows "好友 5". Empty or
				// non-numeric text shows "好友 0".
				int friendNum = Integer.parseInt(userInfo.getFriend_num()) + 1;
				holder.tv_friends.setText("好友 " + friendNum);
            } catch (NumberFormatException e) {
                holder.tv_friends.setText("好友 0");
            }
        } else {
            holder.tv_friends.setText("好友 0");
        }
    }

    /**
     * Shows up to three badge icons and counts how many became visible. A null honor object leaves
     * its view's visibility unchanged. For example, a wealth URL found, an empty charm URL and no
     * xingguang give a count of 1, so the id line is hidden. It needs userInfo non-null and the
     * holder field set.
     */
    private void setLevelData() {
        if (wealthGrade == null) {
            wealthGrade = new WealthGrade();
        }

        if (charmGrade == null) {
            charmGrade = new CharmGrade();
        }
        String redImageUrl = null;
        String whiteImageUrl = null;
        String icon_url = null;
        int visibleCount = 0;

        if (userInfo.getTuhao_honor() != null) {
            redImageUrl = wealthGrade.getWealthUrl(userInfo.getTuhao_honor().getLevel());
            if (AppHelper.isNotEmpty(redImageUrl)) {
                holder.imageViewTuHao.setVisibility(View.VISIBLE);
                ImageLoader2.getInstance().displayImage(mContext, redImageUrl, holder.imageViewTuHao, ImageLoader2.DEFAULT_OPTIONS);
                visibleCount++;
            } else {
                holder.imageViewTuHao.setVisibility(View.GONE);
            }
        }

        if (userInfo.getCharm_honor() != null) {
            whiteImageUrl = charmGrade.getCharmUrl(userInfo.getCharm_honor().getLevel(), userInfo.getGender());
            if (AppHelper.isNotEmpty(whiteImageUrl)) {
                holder.imageViewMeiLi.setVisibility(View.VISIBLE);
                ImageLoader2.getInstance().displayImage(mContext, whiteImageUrl, holder.imageViewMeiLi, ImageLoader2.DEFAULT_OPTIONS);
                visibleCount++;
            } else {
                holder.imageViewMeiLi.setVisibility(View.GONE);
            }
        }

        if (userInfo.getXingguang() != null) {
            icon_url = userInfo.getXingguang().getIcon();
            if (AppHelper.isNotEmpty(icon_url)) {
                holder.imageViewXingGuang.setVisibility(View.VISIBLE);
                ImageLoader2.getInstance().displayImageSized(mContext, icon_url, holder.imageViewXingGuang, 200);
                visibleCount++;
            } else {
                holder.imageViewXingGuang.setVisibility(View.GONE);
            }
        }
        // 有等级图标显示时隐藏 ID
        if (visibleCount != 0) {
            holder.tv_ms_id.setVisibility(View.GONE);
        } else {
            holder.tv_ms_id.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reloads only when nothing is cached or the cache is not the same object as the app-wide user
     * info. App-wide info wins when its username is non-empty. Otherwise preferences are tried,
     * and when no user bean is stored or nothing is read, it falls back to the app-wide info even
     * without a username, which may be null.
     */
    private void updateUserInfo() {
        if (userInfo == null || userInfo != ApplicationBase.getUserInfo()) {
            if (ApplicationBase.getUserInfo() != null && AppHelper.isNotEmpty(ApplicationBase.getUserInfo().getUsername())) {
                userInfo = ApplicationBase.getUserInfo();
            } else {
                String userid = UserSession.getInstance().getUserId();
                if (CommonHelper.getUserBeanFromPrefs(ApplicationBase.instance, "userid") == null) {
                    userInfo = null;
                } else {
                    userInfo = CommonHelper.getUserInfoFromPrefs(ApplicationBase.instance, "userid", userid);
                }
                if(userInfo == null) {
                    userInfo = ApplicationBase.getUserInfo();
                }
            }
        }
    }

    /**
     * Returns the holder from the last onCreateViewHolder, or whatever setHolder stored; null
     * before either runs.
     */
    public ViewHolder getHolder() {
        return holder;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setHolder(ViewHolder holder) {
        this.holder = holder;
    }

}
