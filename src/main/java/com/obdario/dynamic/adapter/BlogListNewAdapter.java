/*
 * Binds feed entries to three row layouts (full post, an empty layout, and an invite card) and
 * drives muted, looping autoplay of post videos through the PLDroid player while the user scrolls.
 * Rows that attach to the window are tracked in viewHolderList and removed when they detach; each
 * started player is added to playerList so stopAllVideos can stop it later. The hosting screen
 * must keep viewHeight, isVisible and scrollOffset current and call refreshVideoPlay after
 * scrolling, which picks the player nearest the screen's middle line, pauses the others and starts
 * that one. User actions are either handled here (opening a chat) or passed to the ActionCallback,
 * and convertPayloads redraws single parts of a row without a full rebind.
 */
package com.obdario.dynamic.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.iliaohl.R;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.FileUtil;
import com.obdario.common.util.MiscUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.AccostAnimView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.Analytics;
import com.obdario.dynamic.circle.MultiImageView;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.obdario.dynamic.entity.Pic_Size;
import com.obdario.live.entity.AccostInfo;
import com.obdario.nearby.entity.NewPeopleConfBean;
import com.obdario.image.config.ImageOptions;
import com.obdario.view.custom.RoundAngleFrameLayout;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.app.base.AppContext;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import app.helper.CommonHelper;
import core.core.core.core.utils.AppUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PlayerState;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Row type comes from BlogEntity.getItemType(): 1 is a full post, 2 a row that convert leaves
 * unbound, 3 an invite card. The adapter is registered as the listener of both greeting views in
 * every post row, so onAccostClick gets the row back through the view's tag.
 */
public class BlogListNewAdapter extends BaseMultiItemQuickAdapter<BlogEntity, BlogListNewAdapter.BlogViewHolder> implements View.OnClickListener,
        AccostAnimView.OnAccostClickListener {
    /**
     * Height of the list area, used with topHeight to find the screen line that refreshVideoPlay
     * measures against. The 1280 is only a starting value; callers overwrite it because the field
     * is public.
     */
    public int viewHeight = 1280;
    /**
     * Replaced in the constructor by 50dp minus the status bar height, so the 150 is never used
     * for measuring.
     */
    private int topHeight = 150;//头部高度
    /**
     * Counts video rows that attached while autoplay was allowed. onViewAttachedToWindow starts a
     * player straight away only while this is 0, so at most one row starts on attach until the
     * field is set back to 0. Nothing in this class sets it back, which is why the field is
     * public.
     */
    public int scrollOffset = 0;//滚动偏移
    public boolean isVisible = false;//是否可见
    /**
     * Every player started from onViewAttachedToWindow, kept so stopAllVideos can stop them all at
     * once; it is null after releaseLists until the next attach creates it again.
     */
    private List<PLVideoTextureView> playerList;
    /**
     * Limits the open-failure recovery in both error listeners to one cache delete and restart.
     * The field is shared by all rows and is reset only in refreshVideoPlay, so a failure on
     * attach can use up the retry for the next player.
     */
    private int errorRetryCount = 0;
    private String listType;
    ActionCallback clickListener;
    private NewPeopleConfBean newPeopleConf;
    /**
     * Row whose player was started most recently, by attach or by refreshVideoPlay. The error
     * listener in refreshVideoPlay reads it when the error arrives, not when the listener was set.
     */
    private BlogViewHolder currentViewHolder = null;
    /**
     * Read from the "accost_show_type" preference while binding a post row outside mode 2. "1"
     * shows accostAnimView and "2" shows accostAnimView_type2. Both the accost refresh payloads
     * and GUIDE_ANIM check this stored value.
     */
    private String accostShowType;//打招呼按钮样式
    private DisplayImageOptions imageOptions;
    /**
     * When false, no player view is shown, the attach, detach and refresh hooks return at once,
     * and covers load through ImageLoader2 with an overlay icon instead.
     */
    private boolean videoEnabled = true;//是否使用七牛播放器播放视频
    private AVOptions avOptions;
    /**
     * A value of 2 hides all greeting controls and is the only mode that can show the delete
     * button.
     */
    private int mode = 0;

    /**
     * isSupportQiNiu must be exactly "1" to turn video playback on. The single AVOptions built
     * here is shared by the player of every post row during binding, so a change to it affects
     * every row.
     */
    public BlogListNewAdapter(@Nullable List<BlogEntity> data, ActionCallback cb, int mode, String isSupportQiNiu) {
        super(data);
        addItemType(1, R.layout.layout_dynamic_myblog_item);
        addItemType(2, R.layout.layout_item_dynamic_mini_program);
        addItemType(3, R.layout.layout_item_dynamic_invite);
        this.newPeopleConf = CommonUtils.getNewPeopleConf();
        this.clickListener = cb;
        this.mode = mode;
        AppUtils.dpToPx(AppContext.context, 5);
        viewHolderList = new ArrayList<>();
        playerList = new ArrayList<>();
        // For example, with 50dp = 150px and a 72px status bar, topHeight is 78.
        topHeight = DensityUtil.dip2px(ApplicationBase.instance, 50.0F) - DensityUtil.getStatusBarHeight();//头部高度

        // The same default drawable is used for an empty URI, while loading, and on failure, so a
        // recycled cover never shows another post's frame.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.common_def_image_default)
                .showImageOnLoading(R.drawable.common_def_image_default)
                .showImageOnFail(R.drawable.common_def_image_default).build();//构建完成
        videoEnabled = "1".equals(isSupportQiNiu);
        avOptions = new AVOptions();
        // 解码方式
        int codec = 1;
        // The preference defaults to "1", which gives codec 0. Any other stored value leaves codec
        // at 1.
        boolean SUPPORT_DECODER_LIST = "1".equals(AppHelper.getStringPref("dynamic_blog_detail_code", "1"));
        if (SUPPORT_DECODER_LIST) {
            codec = 0;
        }
        avOptions.setInteger("mediacodec", codec);
        //日志等级
        avOptions.setInteger("log-level", 4);
        // The cache directory is set only when FileUtil reports enough free space for the argument
        // 50. If the check throws, the error goes to postCrashHint and players run without the
        // cache option.
        try {
            if (FileUtil.getInstance().hasEnoughSpace(50)) {
                String cacheDir = FileUtil.getInstance().getCacheDir();
                avOptions.setString("cache-dir", cacheDir);
            }
        } catch (Exception e) {
            AppHelper.postCrashHint("检查sd卡大小异常" + e);
        }
    }

    /**
     * Rows now attached to the window. Rows are added at the end of onViewAttachedToWindow and
     * removed in onViewDetachedFromWindow. refreshVideoPlay, stopAllVideos and pauseVisibleVideos
     * only act on rows in this list.
     */
    private List<BlogViewHolder> viewHolderList;

    /**
     * Holds the post and the layout position captured by convert, plus the three views
     * BaseVideoHolder asks for. blog stays null until a type 1 or 3 row is bound, and the video
     * hooks treat a null blog as "nothing to play".
     */
    public static class BlogViewHolder extends BaseVideoHolder {
        public BlogEntity blog;
        public int position;
        public ImageView coverView;
        private ViewGroup videoContainer;
        private ImageView aliyunIcon;

        @Override
        public ViewGroup getVideoContainer() {
            return videoContainer;
        }

        @Override
        public BlogEntity getBlog() {
            return blog;
        }

        @Override
        public ImageView getCoverView() {
            return coverView;
        }

        @Override
        public ImageView getAliyunIcon() {
            return aliyunIcon;
        }

        /**
         * The views are looked up once here, because the same holder is reused for many posts.
         */
        public BlogViewHolder(View view) {
            super(view);
            coverView = itemView.findViewById(R.id.iv_video_dynamic_cover);
            videoContainer = itemView.findViewById(R.id.fl_video);
            aliyunIcon = itemView.findViewById(R.id.iv_dynamic_video_aliyun);
        }
    }


    /**
     * 停止全部视频
     */
    public void stopAllVideos() {
        // The loop reads viewHolder.blog without a null check. This works because
        // onViewAttachedToWindow only adds holders whose blog is non-null.
        if (AppUtils.isEmpty(viewHolderList)){
            return;
        }
        for (BlogViewHolder viewHolder : viewHolderList) {
            // Only video rows are stopped, and only while autoplay is allowed; their play icon
            // comes back so the row looks stopped.
            if (AppHelper.isNotEmpty(viewHolder.blog.getVideo_url()) && CommonUtils.isVideoAutoPlayAllowed()) {
                PLVideoTextureView view = (PLVideoTextureView) viewHolder.getView(R.id.plvideoTextureView);
                view.stopPlayback();
                ImageView playStateImageView = (ImageView) viewHolder.getView(R.id.iv_dynamic_vidoe);
                playStateImageView.setVisibility(View.VISIBLE);
                LogUtils.log(0, BlogListNewAdapter.TAG, "播放器", "mViewHolderList stopPlayback()");
            }
        }
        // The current row is stopped separately because it may have already left viewHolderList
        // when it detached.
        if (currentViewHolder != null) {
            PLVideoTextureView videoTextureView = (PLVideoTextureView) currentViewHolder.getView(R.id.plvideoTextureView);
            LogUtils.log(0, BlogListNewAdapter.TAG, "播放器", "currentViewHolder stopPlayback()");
            videoTextureView.stopPlayback();
        }
        currentViewHolder = null;
        // Players started on attach can belong to rows that are no longer attached. The list is
        // emptied after stopping so the same player is not stopped twice on a later call.
        if (AppUtils.isNotEmpty(playerList)) {
            for (PLVideoTextureView r : playerList) {
                LogUtils.log(0, BlogListNewAdapter.TAG, "播放器", "stopPlayback()");
                r.stopPlayback();
            }
            playerList.clear();
        }
    }


    @Override
    public void onClick(View v) {
    }

    /**
     * Both greeting views carry the holder as their tag, set in convert. A click without that tag,
     * or on a holder with no post, is ignored.
     */
    @Override
    public void onAccostClick(AccostAnimView animView, AccostInfo accost) {
        if (animView != null && animView.getTag() != null) {
            BlogViewHolder holder = (BlogViewHolder) animView.getTag();
            if (holder == null) {
                return;
            }
            BlogEntity entity = holder.blog;
            if (entity == null) {
                return;
            }
            // If the user already greeted this person and the view uses show type "1", the tap
            // opens a chat with the author directly. The analytics event is picked by listType,
            // and types other than the three listed send no event.
            if (animView.isAccosted() && "1".equals(animView.getAccost_show_type())) {
                Intent mainintent = new Intent(animView.getContext(), NewChatActivity.class);
                mainintent.putExtra("userid", entity.getUserid());
                animView.getContext().startActivity(mainintent);
                if ("tongcheng".equals(listType)) {
                    Analytics.onEvent("DTTC_sx");
                } else if ("all".equals(listType)) {
                    Analytics.onEvent("DTQB_sx");
                } else if ("follow".equals(listType)) {
                    Analytics.onEvent("DTGZ_sx");
                }
            } else {
                // In all other cases the tap goes to the host as action 110 with the post, the
                // bound position and the accost data. With no callback, or with null accost data,
                // nothing happens.
                if (clickListener != null) {
                    if (accost == null) {
                        return;
                    }
                    clickListener.onAction(110, entity, holder.position, accost);
                }
            }
        }
    }

    public void setListType(String listType) {
        this.listType = listType;
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BlogViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (!videoEnabled) {
            return;
        }
        LogUtils.log(0, BaseQuickAdapter.TAG, "视频播放", "onViewDetachedFromWindow");

        PLVideoTextureView videoTextureView = (PLVideoTextureView) holder.getView(R.id.plvideoTextureView);
        ImageView playStateImageView = (ImageView) holder.getView(R.id.iv_dynamic_vidoe);
        BlogEntity entity = holder.blog;
        if (entity == null) {
            return;
        }
        // The player is paused, not stopped, so it can continue if the row comes back. Rows
        // without a video hide the play icon.
        if (AppHelper.isNotEmpty(entity.getVideo_url())) {
            playStateImageView.setVisibility(View.VISIBLE);
            if (CommonUtils.isVideoAutoPlayAllowed())
                videoTextureView.pause();
        } else {
            playStateImageView.setVisibility(View.GONE);
        }
        // remove is a no-op if the holder was never added, for example when onViewAttachedToWindow
        // returned early for position -1.
        if (AppUtils.isNotEmpty(viewHolderList)) {
            viewHolderList.remove(holder);
        }
    }

    /**
     * 暂停可见的视频
     */
    public void pauseVisibleVideos() {
        // Unlike stopAllVideos, this keeps each player's data source and does not touch
        // currentViewHolder or playerList, so a later start can continue from where playback
        // paused.
        for (BlogViewHolder viewHolder : viewHolderList){
            if (AppHelper.isNotEmpty(viewHolder.blog.getVideo_url()) && CommonUtils.isVideoAutoPlayAllowed()) {
                PLVideoTextureView view = (PLVideoTextureView) viewHolder.getView(R.id.plvideoTextureView);
                view.pause();
                ImageView playStateImageView = (ImageView) viewHolder.getView(R.id.iv_dynamic_vidoe);
                playStateImageView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void convert(@NotNull BlogViewHolder helper, BlogEntity item) {
        switch (item.getItemType()) {
            case 1:
                helper.blog = item;
                // The layout position saved here is what onViewAttachedToWindow checks against -1
                // and what refreshVideoPlay uses to find row 0.
                helper.position = helper.getLayoutPosition();
                MultiImageView multiImageView = helper.getView(R.id.dynamic_multiImagView);
                RoundAngleFrameLayout rf_new_people = (RoundAngleFrameLayout) helper.getView(R.id.rf_new_people);
                rf_new_people.setVisibility(View.GONE);
                ImageView iv_icon_image = (ImageView) helper.getView(R.id.iv_icon_image);
                helper.addOnClickListener(R.id.iv_icon_image);
                TextView user_name = (TextView) helper.getView(R.id.user_name);
                helper.addOnClickListener(R.id.user_name);
                TextView tv_dynamic_des = (TextView) helper.getView(R.id.tv_dynamic_des);
                ImageView ownPhotoPoint = (ImageView) helper.getView(R.id.yourself_photo_point);
                helper.addOnClickListener(R.id.imageMore);
                ImageView user_noble = (ImageView) helper.getView(R.id.user_noble);
                ImageView user_medal = (ImageView) helper.getView(R.id.user_medal);
                RelativeLayout ll_user_sex = (RelativeLayout) helper.getView(R.id.ll_user_sex);
                TextView tv_user_age = (TextView) helper.getView(R.id.tv_user_age);
                TextView tv_publictime = (TextView) helper.getView(R.id.tv_publictime);
                final RelativeLayout rl_user_signsound = (RelativeLayout) helper.getView(R.id.rl_user_signsound);
                final ImageView iv_user_signsound_anim = (ImageView) helper.getView(R.id.iv_user_signsound_anim);
                ImageView iv_message = (ImageView) helper.getView(R.id.iv_message);
                helper.addOnClickListener(R.id.iv_message);
                final AccostAnimView accostAnimView = (AccostAnimView) helper.getView(R.id.accostAnimView);
                // The tag lets onAccostClick get back to the holder, and from it the post and
                // position, without a lookup by position.
                accostAnimView.setTag(helper);
                accostAnimView.setUserId(item.getUserid());
                accostAnimView.setAccost_type("blog");
                accostAnimView.setOnAccostClickListener(this);

                AccostAnimView accostAnimView_type2 = (AccostAnimView) helper.getView(R.id.accostAnimView_type2);
                accostAnimView_type2.setTag(helper);
                accostAnimView_type2.setUserId(item.getUserid());
                accostAnimView_type2.setAccost_type("blog");
                accostAnimView_type2.setOnAccostClickListener(this);

                FrameLayout fl_video = (FrameLayout) helper.getView(R.id.fl_video);
                ImageView iv_dynamic_vidoe = (ImageView) helper.getView(R.id.iv_dynamic_vidoe);
                ImageView iv_dynamic_video_aliyun = (ImageView) helper.getView(R.id.iv_dynamic_video_aliyun);
                iv_dynamic_video_aliyun.setVisibility(View.GONE);
                ImageView iv_visitor = (ImageView) helper.getView(R.id.iv_visitor);
                final ImageView iv_user_signsound = (ImageView) helper.getView(R.id.iv_user_signsound);
                TextView tv_soundTime = (TextView) helper.getView(R.id.tv_soundTime);
                TextView tv_comments = (TextView) helper.getView(R.id.tv_comments);
                TextView tv_delete = (TextView) helper.getView(R.id.tv_delete);
                helper.addOnClickListener(R.id.tv_delete);
                TextView img_blog_try = (TextView) helper.getView(R.id.img_blog_try);
                TextView tv_blog_gift = (TextView) helper.getView(R.id.tv_blog_gift);
                ImageView tv_blog_love = (ImageView) helper.getView(R.id.tv_blog_love);
                ImageView tv_comments0 = (ImageView) helper.getView(R.id.tv_comments0);
                TextView tv_shares = (TextView) helper.getView(R.id.tv_shares);
                final ImageView yourself_photo_point_sp = (ImageView) helper.getView(R.id.yourself_photo_point_sp);
                RelativeLayout rl_sign = (RelativeLayout) helper.getView(R.id.rl_sign);
                final ImageView rl_sign_image = (ImageView) helper.getView(R.id.iv_sign_label);
                final TextView tv_sign = (TextView) helper.getView(R.id.tv_sign_message);
                final TextView tv_sign_time = (TextView) helper.getView(R.id.tv_sign_time);
                final RelativeLayout layout_blog_share = (RelativeLayout) helper.getView(R.id.layout_blog_share);
                final RelativeLayout rl_dynamic_des = (RelativeLayout) helper.getView(R.id.rl_dynamic_des);

                tv_comments0.setEnabled(false);
                tv_comments0.setFocusable(false);
                tv_comments0.setClickable(false);
                final ImageView imageDown = (ImageView) helper.getView(R.id.imageDown);
                final ImageView imageDescMore = (ImageView) helper.getView(R.id.imageDescMore);
                helper.addOnClickListener(R.id.imageDown);
                helper.addOnClickListener(R.id.tv_blog_love);
                helper.addOnClickListener(R.id.layout_blog_share);
                helper.addOnClickListener(R.id.layout_blog_comment);
                final ImageView iv_video_dynamic_cover = (ImageView) helper.getView(R.id.iv_video_dynamic_cover);
                final RelativeLayout layout_video_dynamic_cover = (RelativeLayout) helper.getView(R.id.layout_video_dynamic_cover);
                final ImageView iv_dynamic_play = (ImageView) helper.getView(R.id.iv_dynamic_play);
                final PLVideoTextureView plvideoTextureView = (PLVideoTextureView) helper.getView(R.id.plvideoTextureView);
                // Every autoplaying feed player is muted and looping. With video off, the view is
                // hidden and the cover with its overlay icon stands in for playback.
                if (videoEnabled) {
                    plvideoTextureView.setAVOptions(avOptions);
                    // mute audio
                    plvideoTextureView.setVolume(0, 0);
                    plvideoTextureView.setLooping(true);
                } else {
                    plvideoTextureView.setVisibility(View.GONE);
                }
                helper.addOnClickListener(R.id.fl_video);
                // Clearing the avatar first stops a recycled row from showing the previous author
                // while the new one loads.
                iv_icon_image.setImageBitmap(null);

                // Both greeting indicators are reset to the not-greeted look here. The real state
                // is applied further down from callTimes.
                iv_message.setImageResource(R.drawable.accosted_icon_00039);
                accostAnimView.updateAccostState(false);

                boolean hasVideo = (StringUtils.isNotEmptyString(item.getVideo_url()));
                final List<BlogImageEntity> pictures = item.getPictures();
                if (hasVideo) {
                    fl_video.setVisibility(View.VISIBLE);
                } else {
                    fl_video.setVisibility(View.GONE);
                }
                if ("1".equals(item.getTruenameverify())) {
                    yourself_photo_point_sp.setVisibility(View.VISIBLE);
                    yourself_photo_point_sp.setBackgroundResource(MiscUtils.getRealNameBadgeRes(item.getGender()));
                } else {
                    yourself_photo_point_sp.setVisibility(View.GONE);
                }
                // The new-user badge is shown only when the config enables it for the feed and the
                // author registered within register_day days. The badge was hidden at the top of
                // the method, so every other case stays hidden.
                if (this.newPeopleConf != null && "1".equals(this.newPeopleConf.getBlog_list())) {
                    if (CommonUtils.isWithinDays(StringUtils.parseLong(item.getRegistertime()), StringUtils.parseInt(newPeopleConf.getRegister_day()))) {
                        rf_new_people.setVisibility(View.VISIBLE);
                    }
                }
                if (pictures != null && pictures.size() > 0) {
                    multiImageView.setType(0);
                    multiImageView.setPublicTime(item.getPublictime());
                    if (pictures.size() == 1) {
                        // A width or height of "0" is replaced with a square of screen width minus
                        // 300. For example, a 1080px screen gives 780x780. The entity itself is
                        // changed, so later binds see the replaced size.
                        if ("0".equals(item.getPicture_size().getHeight()) || "0".equals(item.getPicture_size().getWidth())) {
                            int i = ApplicationBase.screenWidth - 300;
                            item.getPicture_size().setWidth(i + "");
                            item.getPicture_size().setHeight(i + "");
                        }
                        // For a video post the first picture is the cover. Its thumb goes both to
                        // iv_visitor and, through parseVideoUrl, to the cover image, using the
                        // loader that matches the playback mode.
                        if (hasVideo) {
                            int wImg = StringUtils.parseInt(item.getPicture_size().getWidth());
                            int hImg = StringUtils.parseInt(item.getPicture_size().getHeight());
                            BlogImageEntity imageEntity = pictures.get(0);
                            if (videoEnabled) {
                                ImageLoader.getInstance().displayImage(imageEntity.getThumb(), iv_visitor);
                                ImageLoader.getInstance().displayImage(parseVideoUrl(imageEntity.getThumb()), iv_video_dynamic_cover, imageOptions);
                            } else {
                                ImageLoader2.getInstance().displayImage(mContext, (Object) imageEntity.getThumb(), iv_visitor, ImageLoader2.defaultOptions);
                                ImageLoader2.getInstance().displayImage(mContext, (Object) parseVideoUrl(imageEntity.getThumb()), iv_video_dynamic_cover, ImageLoader2.defaultOptions);
                            }
                            Pic_Size size;
                            // The container is sized from the computed thumb size. When the player
                            // is shown it gets the same size, centred, so the video fills the same
                            // box as its cover.
                            size = MiscUtils.computeThumbSize(item.getPicture_size());
                            int w = Integer.parseInt(size.getWidth());
                            int h = Integer.parseInt(size.getHeight());
                            RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) fl_video.getLayoutParams();
                            llp.height = h;
                            llp.width = w;
                            fl_video.setLayoutParams(llp);
                            if (videoEnabled) {//保持视频在中间
                                FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) plvideoTextureView.getLayoutParams();
                                flp.height = h;
                                flp.width = w;
                                flp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;//居中显示
                                plvideoTextureView.setLayoutParams(flp);
                                LogUtils.log(BaseQuickAdapter.TAG, "wImg=" + wImg + ",hImg=" + hImg + ",width:" + llp.width + ",height:" + llp.height);

                                // The player shows iv_dynamic_play while buffering and shows the
                                // cover layout until the first frame.
                                plvideoTextureView.setBufferingIndicator(iv_dynamic_play);//圆圈loading
                                plvideoTextureView.setCoverView(layout_video_dynamic_cover);//封面

                            }
                        }
                        multiImageView.setPicSize(item.getPicture_size());
                    } else {
                        // With several pictures only the first thumb loads into iv_visitor, and
                        // the grid gets no single-picture size.
                        String thumb = pictures.get(0).getThumb();
                        ImageLoader.getInstance().displayImage(thumb, iv_visitor);

                        multiImageView.setPicSize(null);
                    }
                    // Video posts never show the picture grid. The overlay icon appears only when
                    // the built-in player is off.
                    if (hasVideo) {
                        multiImageView.setList(null);
                        multiImageView.setVisibility(View.GONE);
                        if (videoEnabled) {
                            iv_dynamic_video_aliyun.setVisibility(View.GONE);
                        } else {
                            iv_dynamic_video_aliyun.setVisibility(View.VISIBLE);
                        }

                    } else {
                        // Image posts show their first thumb run through parseVideoUrl. The
                        // picture entity is overwritten, so the change stays with the data across
                        // binds.
                        pictures.get(0).setThumb(parseVideoUrl(pictures.get(0).getThumb()));
                        multiImageView.setList(pictures);
                        multiImageView.setVisibility(View.VISIBLE);
                        iv_dynamic_video_aliyun.setVisibility(View.GONE);
                    }
                    multiImageView.setOnItemClickListener(new ImageClickListener(this,item,hasVideo));
                } else {
                    multiImageView.setVisibility(View.GONE);
                    iv_dynamic_video_aliyun.setVisibility(View.GONE);
                }

                // Mode 2 hides every greeting control and skips reading the show type. For
                // example, mode 0 with show type "2" ends with only accostAnimView_type2 visible,
                // and a show type other than "1" or "2" leaves accostAnimView visible.
                if (mode == 2) {
                    iv_message.setVisibility(View.GONE);
                    accostAnimView.setVisibility(View.GONE);
                    accostAnimView_type2.setVisibility(View.GONE);
                } else {
                    iv_message.setVisibility(View.GONE);
                    accostAnimView.setVisibility(View.VISIBLE);
                    accostShowType = AppHelper.getStringPref("accost_show_type", "1");
                    if ("1".equals(accostShowType)) {
                        accostAnimView.setVisibility(View.VISIBLE);
                        accostAnimView_type2.setVisibility(View.GONE);
                    } else if ("2".equals(accostShowType)) {
                        accostAnimView.setVisibility(View.GONE);
                        accostAnimView_type2.setVisibility(View.VISIBLE);
                    }
                }

                // Delete shows only in mode 2, for the signed-in user's own post (when
                // CommonHelper.isUserIdEqualM accepts the author id), and only when the post is
                // not in upload state 1.
                if (mode == 2 && item.getIsUploadSuccess() != 1 && CommonHelper.isUserIdEqualM(item.getUserid())) {
                    tv_delete.setVisibility(View.VISIBLE);
                } else {
                    tv_delete.setVisibility(View.GONE);
                }

                if (!StringUtils.isEmptyString(item.getDescription())) {
                    tv_dynamic_des.setText(item.getDescription());
                    rl_dynamic_des.setVisibility(View.VISIBLE);
                    tv_dynamic_des.setVisibility(View.VISIBLE);
                    // The line limit is lifted before measuring so the posted task sees the full
                    // line count; DescExpandRunnable then decides on collapsing and the expand
                    // arrows.
                    tv_dynamic_des.setMaxLines(1000);
                    final String strContent = item.getDescription();
                    tv_dynamic_des.post(new DescExpandRunnable(this, tv_dynamic_des, strContent, item, imageDown, imageDescMore));
                } else {
                    tv_dynamic_des.setVisibility(View.GONE);
                    imageDown.setVisibility(View.GONE);
                    imageDescMore.setVisibility(View.GONE);
                    rl_dynamic_des.setVisibility(View.GONE);
                }


                ImageLoader.getInstance().displayImage(StringUtils.nullToEmpty(item.getAvatar()), iv_icon_image, ImageOptions.avatarOptions);
                // The adapter position is taken here, separate from the layout position saved
                // above, and is used as the resend tag below.
                final int position = helper.getAdapterPosition();
                // A playing voice clip shows a fresh looping frame animation in place of the
                // static icon. Stopping clears the background so the animation drawable is
                // released from the view.
                if (item.isAudioPlay()) {
                    iv_user_signsound.setVisibility(View.GONE);
                    iv_user_signsound_anim.setVisibility(View.VISIBLE);
                    AnimationDrawable anim = (AnimationDrawable) ApplicationBase.instance.getResources().getDrawable(R.drawable.list_dynamic_sound_play2);
                    anim.setOneShot(false); //为了循环播放，这里为false
                    iv_user_signsound_anim.setBackgroundDrawable(anim);
                    anim.start();
                } else {
                    iv_user_signsound.setVisibility(View.VISIBLE);
                    iv_user_signsound_anim.setBackgroundDrawable(null);
                    iv_user_signsound_anim.setVisibility(View.GONE);
                }


                // CommonUtils sets the badge and the name color from the nobility level, and the
                // badge view ends up hidden in both branches. The red-name check further down runs
                // later, so it decides the final name color.
                if (!StringUtils.isEmptyString(item.getNobility_level()) && !"0".equals(item.getNobility_level())) {
                    user_noble.setVisibility(View.VISIBLE);
                    CommonUtils.setUrlImage(user_noble, item.getNobility_level());
                    CommonUtils.setTextColorByValue("#000000", user_name, item.getNobility_level());
                    user_noble.setVisibility(View.GONE);
                } else {
                    user_noble.setVisibility(View.GONE);
                    user_name.setTextColor(Color.parseColor("#000000"));
                }

                // Counters that are empty or "0" show a word label instead: comment, like and
                // share.
                if (!StringUtils.isEmptyString(item.getComments()) && !"0".equals(item.getComments())) {
                    tv_comments.setText(item.getComments());
                } else {
                    tv_comments.setText("评论");
                }

                if (!StringUtils.isEmptyString(item.getPraises()) && !"0".equals(item.getPraises())) {
                    tv_blog_gift.setText(item.getPraises());
                } else {
                    tv_blog_gift.setText("赞");
                }

                if (!StringUtils.isEmptyString(item.getShares()) && !"0".equals(item.getShares())) {
                    tv_shares.setText(item.getShares());
                } else {
                    tv_shares.setText("转发");
                }

                // is_praise "1" shows the filled like icon with the purple count; anything else
                // shows the outline icon with grey.
                if ("1".equals(item.getIs_praise())) {
                    tv_blog_love.setImageResource(R.drawable.ms_dynamic_zan_icon_h);
                    tv_blog_gift.setTextColor(Color.parseColor("#bb8aff"));
                } else {
                    tv_blog_love.setImageResource(R.drawable.ms_dynamic_zan_icon_n);
                    tv_blog_gift.setTextColor(Color.parseColor("#bbbbbb"));
                }

                int avatarVerifyLevel;
                if ("1".equals(item.getAvatar_verify())) {
                    ownPhotoPoint.setVisibility(View.VISIBLE);
                    ownPhotoPoint.setBackgroundResource(R.drawable.ms_yourself_certificate_ok);
                    avatarVerifyLevel = 1;
                } else {
                    ownPhotoPoint.setVisibility(View.GONE);
                    avatarVerifyLevel = 0;
                }

                if ("1".equals(item.getIs_red_name())) {
                    user_name.setTextColor(Color.RED);
                } else {
                    user_name.setTextColor(Color.parseColor("#333333"));
                }

                // avatarVerifyLevel is set to 1 or 0 above, and it picks the maximum ems of the
                // nickname before the text is set.
                if (!StringUtils.isEmptyString(item.getNickname())) {
                    if (avatarVerifyLevel == 4) {
                        user_name.setMaxEms(8);
                    } else if (avatarVerifyLevel > 4) {
                        user_name.setMaxEms(7);
                    } else {
                        user_name.setMaxEms(10);
                    }
                    user_name.setText(item.getNickname());
                } else {
                    user_name.setText("");
                }
                user_medal.setVisibility(View.GONE);
                user_medal.setImageBitmap(null);
                if (!StringUtils.isEmptyString(item.getGender())) {
                    if ("3".equals(item.getGender())) {
                        ll_user_sex.setBackgroundDrawable(null);
                    } else if ("1".equals(item.getGender())) {
                        ll_user_sex.setBackgroundResource(R.drawable.ms_male_icon_small);
                    } else if ("2".equals(item.getGender())) {
                        ll_user_sex.setBackgroundResource(R.drawable.ms_female_icon_small);
                    }
                } else {
                    ll_user_sex.setBackgroundDrawable(null);
                }

                if (!StringUtils.isEmptyString(item.getAge())) {
                    tv_user_age.setText(item.getAge());
                } else {
                    tv_user_age.setText("");
                }

                // Upload state 2 replaces the time text with an "upload failed" label. An empty
                // dateline hides the time entirely.
                if (!StringUtils.isEmptyString(item.getDateline())) {
                    tv_publictime.setVisibility(View.VISIBLE);
                    if (2 == item.getIsUploadSuccess()) {
                        tv_publictime.setText("上传失败");
                    } else {
                        tv_publictime.setText(item.getDateline());
                    }
                } else {
                    tv_publictime.setVisibility(View.GONE);
                }

                // soundtime must hold digits, or parseInt throws. It is shown as minutes and
                // seconds: "45" gives 45'' and "75" gives 1'15''.
                if (!StringUtils.isEmptyString(item.getSoundtime())) {
                    tv_soundTime.setVisibility(View.VISIBLE);
                    String soundTime = item.getSoundtime();
                    int mm = Integer.parseInt(soundTime) / 60;
                    if (mm == 0) {
                        tv_soundTime.setText(soundTime + "''");
                    } else {
                        tv_soundTime.setText(mm + "'" + Integer.parseInt(soundTime) % 60 + "''");
                    }
                } else {
                    tv_soundTime.setVisibility(View.GONE);
                }

                // The voice row shows for a posted sound URL, or for a local sound path while the
                // upload state is not 0.
                if (StringUtils.isNotEmptyString(item.getSound())) {
                    rl_user_signsound.setVisibility(View.VISIBLE);
                } else if (item.getIsUploadSuccess() != 0 && StringUtils.isNotEmptyString(item.getSoundPath())) {
                    rl_user_signsound.setVisibility(View.VISIBLE);
                } else {
                    rl_user_signsound.setVisibility(View.GONE);
                }
                helper.addOnClickListener(R.id.rl_user_signsound);

                // State 0 hides the status label, state 1 shows a black "uploading" label that
                // cannot be clicked, and any other state shows a red clickable "resend" label
                // tagged with the adapter position.
                if (item.getIsUploadSuccess() == 0) {
                    img_blog_try.setVisibility(View.GONE);
                } else if (item.getIsUploadSuccess() == 1) {
                    img_blog_try.setTextColor(mContext.getResources().getColor(R.color.black));
                    img_blog_try.setText("上传中");
                    img_blog_try.setClickable(false);
                    img_blog_try.setVisibility(View.VISIBLE);
                } else {
                    img_blog_try.setVisibility(View.VISIBLE);
                    img_blog_try.setTextColor(mContext.getResources().getColor(R.color.red4));
                    img_blog_try.setText("重发");
                    img_blog_try.setClickable(true);
                    img_blog_try.setTag(R.id.img_blog_try, position);
                }

                // A greeting counts as active when callTimes is non-zero and younger than the
                // expiry checked in isAccostValid. The result goes only to the greeting view that
                // matches accostShowType.
                if (item.getCallTimes() != 0 && isAccostValid(item.getCallTimes())) {
                    iv_message.setImageResource(R.drawable.accosted_icon_00086);
                    if ("1".equals(accostShowType)) {
                        accostAnimView.updateAccostState(true);
                    } else if ("2".equals(accostShowType)) {
                        accostAnimView_type2.updateAccostState(true);
                    }
                } else {
                    iv_message.setImageResource(R.drawable.accosted_icon_00039);
                    if ("1".equals(accostShowType)) {
                        accostAnimView.updateAccostState(false);
                    } else if ("2".equals(accostShowType)) {
                        accostAnimView_type2.updateAccostState(false);
                    }
                }
                // Blog type "1" is drawn as a signature card: the description appears on the card
                // instead of the text block, and sharing and pictures are hidden. Genders other
                // than "2" use the male style.
                if ("1".equals(item.getBlog_type())) {
                    rl_sign.setVisibility(View.VISIBLE);
                    tv_sign.setText(item.getDescription());
                    rl_dynamic_des.setVisibility(View.GONE);
                    tv_dynamic_des.setVisibility(View.GONE);
                    layout_blog_share.setVisibility(View.GONE);
                    tv_sign_time.setText(item.getPush_time());
                    multiImageView.setVisibility(View.GONE);
                    if ("1".equals(item.getGender())) {
                        rl_sign_image.setImageResource(R.drawable.dynamic_autograph_man);
                        rl_sign.setBackgroundResource(R.drawable.bg_dynamic_sign_male);
                        CommonHelper.setTextColorRes(mContext, R.color.blog_sign_male, tv_sign_time);
                    } else if ("2".equals(item.getGender())) {
                        rl_sign_image.setImageResource(R.drawable.dynamic_autograph_woman);
                        rl_sign.setBackgroundResource(R.drawable.bg_dynamic_sign_female);
                        CommonHelper.setTextColorRes(mContext, R.color.blog_sign_female, tv_sign_time);
                    } else {
                        rl_sign_image.setImageResource(R.drawable.dynamic_autograph_man);
                        rl_sign.setBackgroundResource(R.drawable.bg_dynamic_sign_male);
                        CommonHelper.setTextColorRes(mContext, R.color.blog_sign_male, tv_sign_time);
                    }
                } else {
                    rl_sign.setVisibility(View.GONE);
                    layout_blog_share.setVisibility(View.VISIBLE);
                }

                break;
            // Type 2 rows are bound by their layout alone; holder.blog stays as it was, so the
            // video hooks treat them by that value.
            case 2:
                break;

            case 3:
                // The invite card reuses holder.blog and position so click handling can find the
                // entry. A resId of 0 falls back to the default portrait.
                helper.blog = item;
                //动态邀请
                helper.position = helper.getLayoutPosition();
                ImageView iv_icon = helper.getView(R.id.iv_icon);
                final TextView tv_no_blog = helper.getView(R.id.tv_no_blog);
                final TextView tv_blog_invite = helper.getView(R.id.tv_blog_invite);
                if (item.getResId() != 0) {
                    iv_icon.setImageResource(item.getResId());
                } else {
                    iv_icon.setImageResource(R.drawable.personal_img);
                }
                tv_no_blog.setText(AppHelper.nullToEmpty(item.getNoBlogDesc()));
                tv_blog_invite.setText(AppHelper.nullToEmpty(item.getNoBlogDesc2()));

                // Each line of the invite card is shown only when its flag is exactly "1".
                if ("1".equals(item.getIs_show_invite_after())) {
                    tv_blog_invite.setVisibility(View.VISIBLE);
                } else {
                    tv_blog_invite.setVisibility(View.GONE);
                }

                if ("1".equals(item.getIs_show_invite_before())) {
                    tv_no_blog.setVisibility(View.VISIBLE);
                } else {
                    tv_no_blog.setVisibility(View.GONE);
                }
                helper.addOnClickListener(R.id.tv_blog_invite);
                helper.addOnClickListener(R.id.iv_icon);
                break;
            default:
                break;
        }
    }

    /**
     * After this, onViewAttachedToWindow recreates playerList, and viewHolderList is left empty.
     */
    public void releaseLists(){
        if (viewHolderList != null) {
            viewHolderList = new ArrayList<>();
        }
        if (playerList != null) {
            playerList = null;
        }
    }

    /**
     * Returns the input unchanged when it has no '&'. Otherwise it URL-decodes the text after the
     * first '=' of the second '&' piece. For example, "p?a=1&u=x%2Fy" gives "x/y". video must be
     * non-null, and a string ending in '&' makes split[1] throw.
     */
    private String parseVideoUrl(String video) {
        if (video.contains("&")) {
            String[] split = video.split("&");
            video = URLDecoder.decode(split[1].substring(split[1].indexOf("=") + 1));
        }
        return video;
    }

    /**
     * 打招呼是否仍在有效期内
     *
     * @param callTime
     * @return
     */
    public boolean isAccostValid(long callTime) {
        // Example: with the default expiry of 43,200,000 ms (12 hours), a greeting sent 13 hours
        // ago is expired and one sent 1 hour ago is still valid. The pref "blog_accost_expired"
        // can change the window.
        long curTime = System.currentTimeMillis();

        return ((curTime - callTime) < AppHelper.getLongPref("blog_accost_expired", 43200000L));
    }

    @Override
    public void onViewAttachedToWindow(final BlogViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (!videoEnabled) {
            return;
        }
        // Uses the layout position saved in convert. A row whose position was -1, or that has no
        // post, returns before being added to viewHolderList, so refreshVideoPlay never sees it.
        final int position = holder.position;
        final BlogEntity entity = holder.blog;
        if (entity == null) {
            return;
        }
        final ImageView playStateImageView = (ImageView) holder.getView(R.id.iv_dynamic_vidoe);
        if (entity != null && AppHelper.isNotEmpty(entity.getVideo_url())) {
            final PLVideoTextureView videoTextureView = (PLVideoTextureView) holder.getView(R.id.plvideoTextureView);
            playStateImageView.setVisibility(View.VISIBLE);
            // The data source is set on every video row whenever autoplay is allowed, so the row
            // is ready when refreshVideoPlay starts it. Each such row becomes currentViewHolder
            // and joins playerList.
            if (CommonUtils.isVideoAutoPlayAllowed()) {
                if (position == -1) {
                    LogUtils.log(0, BlogListNewAdapter.TAG, "动态", "holder.getAdapterPosition() -1");
                    return;
                }
                currentViewHolder = holder;
                videoTextureView.setVideoPath(entity.getVideo_url());
                if (playerList == null) {
                    playerList = new ArrayList<>();
                }
                playerList.add(videoTextureView);

                LogUtils.log(0, BlogListNewAdapter.TAG, "视频播放", "onViewAttachedToWindow,offset:" + scrollOffset + ",holder.position:" + holder.position);
                LogUtils.log(0, BlogListNewAdapter.TAG, "动态", "offset:" + scrollOffset + ",isVisible:" + isVisible);
                // Playback starts on attach only for the first video row after scrollOffset was 0
                // and while the list is visible; rows attached later wait for refreshVideoPlay. A
                // player in ERROR or PLAYING state is reset with the same path first, because
                // start alone does not recover it.
                if ((scrollOffset == 0) && isVisible) {
                    playStateImageView.setVisibility(View.GONE);
                    if (videoTextureView.getPlayerState() == PlayerState.ERROR || videoTextureView.getPlayerState() == PlayerState.PLAYING) {
                        videoTextureView.stopPlayback();
                        videoTextureView.setVideoPath(entity.getVideo_url());
                    }
                    LogUtils.log(0, BlogListNewAdapter.TAG, "动态刷新", "offset");
                    videoTextureView.start();
                    videoTextureView.setOnErrorListener(new PLOnErrorListener() {
                        @Override
                        public boolean onError(int errorCode) {
                            // Only an open failure is handled: the first one deletes the cached
                            // file for this post's URL and restarts this row's player, then
                            // removes the listener. errorRetryCount is still incremented on later
                            // failures, so no second retry happens until refreshVideoPlay resets
                            // the counter.
                            if (errorCode == PLOnErrorListener.ERROR_CODE_OPEN_FAILED) {
                                try {
                                    // Retries the player of this holder with the blog it was
                                    // started for.
                                    if (errorRetryCount < 1) {
                                        final PLVideoTextureView videoTextureView = (PLVideoTextureView) holder.getView(R.id.plvideoTextureView);
                                        MiscUtils.deleteVideoCache(entity.getVideo_url());
                                        LogUtils.log(0, BlogListNewAdapter.TAG, "动态缓存", "删除缓存文件，再重新播放,desc:" + entity.getDescription());
                                        videoTextureView.stopPlayback();
                                        videoTextureView.setVideoPath(entity.getVideo_url());
                                        videoTextureView.start();
                                        videoTextureView.setOnErrorListener(null);
                                    }
                                    errorRetryCount++;
                                } catch (Exception e) {

                                }
                            }
                            return false;
                        }
                    });
                }
                // Incremented for every video row that reached this point, whether or not it
                // started, which stops later attaches from autoplaying.
                scrollOffset++;
            }
        } else {
            playStateImageView.setVisibility(View.GONE);
        }
        // Rows without video are tracked too, so stopAndClear and refreshVideoPlay see the full
        // set of attached rows.
        viewHolderList.add(holder);
    }

    /**
     * stopAllVideos must run first, because it needs viewHolderList to reach the players of
     * attached rows before the list is emptied.
     */
    public void stopAndClear(){
        stopAllVideos();
        if (AppUtils.isNotEmpty(viewHolderList)){
            viewHolderList.clear();
        }
    }

    /**
     * Finds the player whose vertical centre is closest to y_screen (viewHeight/2 + topHeight).
     * For example, viewHeight 1280 and topHeight 78 give 718, and a 400px player at screen y 400
     * has centre 600 and distance 118. mScrollState 1 instead picks the row from
     * CommonHelper.listFromEndMinus, and 0 picks the row at position 0 when it is attached.
     */
    public void refreshVideoPlay(int mScrollState){
        if (!videoEnabled) {
            return;
        }
        LogUtils.log(0, BlogListNewAdapter.TAG, "动态", "refreshVideoPlay，" + viewHolderList.size() + ",topHeight:" + topHeight + ",viewHeight:" + viewHeight);
        LogUtils.log(0, BlogListNewAdapter.TAG, "视频播放", "refreshVideoPlay，" + viewHolderList.size());
        int y_screen = viewHeight / 2 + topHeight;//屏幕中线 视频播放器的中心轴
        int minDistance = 10000;//最小距离
        BlogViewHolder  nearestViewHolder = null;
        List<BlogViewHolder> needPauseHolders = new ArrayList<BlogViewHolder>();
        for (BlogViewHolder adapter : viewHolderList) {
            final BlogEntity blogEntity = adapter.blog;
            final ImageView playStateImageView = (ImageView) adapter.getView(R.id.iv_dynamic_vidoe);
            if (AppHelper.isNotEmpty(blogEntity.getVideo_url())) {
                LogUtils.log(0, BlogListNewAdapter.TAG, "视频播放", "缓存播放的视频:" + adapter.blog.getNickname());
                PLVideoTextureView videoTextureView = (PLVideoTextureView) adapter.getView(R.id.plvideoTextureView);
                // One row with a negative position stops the whole refresh. Nothing is paused or
                // started, even though the play icons of earlier rows were already set.
                if (adapter.position < 0) {
                    LogUtils.log(0, BlogListNewAdapter.TAG, "动态", "getLayoutPosition -1:");
                    return;
                }
                // Distances and the playing list are only collected while autoplay is allowed.
                // Otherwise nearestViewHolder stays null unless the scroll-state choice below sets
                // it.
                if (CommonUtils.isVideoAutoPlayAllowed()) {
                    int[] locations = new int[2];
                    videoTextureView.getLocationOnScreen(locations);
                    LogUtils.log(0, BlogListNewAdapter.TAG, "视频播放", "视频播放器的高度：" + videoTextureView.getLayoutParams().height);
                    int y = locations[1];
                    y = y + videoTextureView.getLayoutParams().height / 2;//规定视频播放器的中点
                    LogUtils.log(0, BlogListNewAdapter.TAG, "动态", "adapter:" + blogEntity.getNickname() + "---->y:" + y + ",blogEntity:" + blogEntity.getDescription());
                    int distance;//距离
                    if (y >= y_screen) {
                        distance = y - y_screen;
                    } else {
                        distance = y_screen - y;
                    }
                    LogUtils.log(0, BlogListNewAdapter.TAG, "动态", "adapter 距离:" + distance + ",blogEntity:" + blogEntity.getDescription());
                    if (minDistance > distance) {
                        LogUtils.log(0, BlogListNewAdapter.TAG, "视频播放", "最近的播放器是" + blogEntity.getNickname() + ",blogEntity:" + blogEntity.getDescription());
                        minDistance = distance;
                        nearestViewHolder = adapter;
                    }
                    if (videoTextureView.isPlaying()) {
                        needPauseHolders.add(adapter);
                    }
                }
                playStateImageView.setVisibility(View.VISIBLE);
            } else {
                playStateImageView.setVisibility(View.GONE);
            }
        }
        // The scroll-state choice replaces the distance result, even with a row that has no video.
        // Other values keep the nearest row by distance.
        if (mScrollState == 1 && AppUtils.isNotEmpty(viewHolderList)) {
            nearestViewHolder = (BlogViewHolder) CommonHelper.listFromEndMinus(viewHolderList, 1);
        } else if (mScrollState == 0 && AppUtils.isNotEmpty(viewHolderList)) {
            for (BlogViewHolder h : viewHolderList) {
                if (h.position == 0) {
                    nearestViewHolder = h;
                    break;
                }
            }
        }
        if (nearestViewHolder != null) {
            BlogEntity blogEntity = nearestViewHolder.blog;
            if (blogEntity != null) {
                // Every row that was playing, except the chosen one, is paused and gets its play
                // icon back. Post ids are compared with equals, so each id must be non-null.
                for (BlogViewHolder h : needPauseHolders) {
                    BlogEntity blog = h.blog;
                    final ImageView playStateImageView = (ImageView) h.getView(R.id.iv_dynamic_vidoe);
                    if (!blogEntity.getId().equals(blog.getId())) {
                        PLVideoTextureView view = (PLVideoTextureView) h.getView(R.id.plvideoTextureView);
                        view.pause();
                        playStateImageView.setVisibility(View.VISIBLE);
                    } else {
                        playStateImageView.setVisibility(View.GONE);
                    }
                }
                // If the chosen post is already the current one and is playing, the refresh ends
                // here. This avoids restarting a video that is already running.
                if (currentViewHolder != null && currentViewHolder.blog != null && currentViewHolder.blog.getId().equals(blogEntity.getId())) {
                    LogUtils.log(0, BlogListNewAdapter.TAG, "视频播放", "相同，不刷新");
                    PLVideoTextureView currentPlayVideoTextureView = (PLVideoTextureView) currentViewHolder.getView(R.id.plvideoTextureView);
                    if (currentPlayVideoTextureView.isPlaying()) {
                        return;
                    }
                }
            }
            // currentViewHolder is replaced before the null-post check, so a chosen row without a
            // post still becomes current but does not start.
            currentViewHolder = nearestViewHolder;
            PLVideoTextureView videoTextureView = (PLVideoTextureView) currentViewHolder.getView(R.id.plvideoTextureView);
            ImageView playStateImageView = (ImageView) currentViewHolder.getView(R.id.iv_dynamic_vidoe);
            playStateImageView.setVisibility(View.GONE);
            if (currentViewHolder.blog == null) {
                return;
            }
            LogUtils.logInfo(TAG, "准备播放的视频:" + currentViewHolder.blog.getDescription() + "," + "状态：" + videoTextureView.getPlayerState() + "，url:" + currentViewHolder.blog.getVideo_url());
            // Resetting here gives the newly chosen player its one cache-delete retry.
            errorRetryCount = 0;
            if (PlayerState.ERROR == videoTextureView.getPlayerState() || PlayerState.PLAYING == videoTextureView.getPlayerState()) {
                videoTextureView.stopPlayback();
                videoTextureView.setVideoPath(currentViewHolder.blog.getVideo_url());
            }
            videoTextureView.start();
            if (AppUtils.isNotEmpty(needPauseHolders))
                needPauseHolders.clear();
            // Unlike the attach listener, this one reads currentViewHolder when the error arrives.
            // The retry therefore acts on whichever row is current at that moment, and the
            // listener returns true.
            videoTextureView.setOnErrorListener(new PLOnErrorListener() {
                @Override
                public boolean onError(int errorCode) {
                    LogUtils.log(0, BlogListNewAdapter.TAG, "动态缓存", "I:" + errorCode);
                    if (errorCode == PLOnErrorListener.ERROR_CODE_OPEN_FAILED) {
                        try {
                            if (errorRetryCount < 1 && currentViewHolder != null && currentViewHolder.blog != null) {
                                MiscUtils.deleteVideoCache(currentViewHolder.blog.getVideo_url());
                                LogUtils.log(0, BlogListNewAdapter.TAG, "动态缓存", "删除缓存文件，再重新播放,desc:" + currentViewHolder.blog.getDescription() + "，url:" + currentViewHolder.blog.getVideo_url());
                                LogUtils.logInfo(BlogListNewAdapter.TAG, "删除缓存文件，再重新播放,desc:" + currentViewHolder.blog.getDescription() + "，url:" + currentViewHolder.blog.getVideo_url());
                                final PLVideoTextureView videoTextureView = (PLVideoTextureView) currentViewHolder.getView(R.id.plvideoTextureView);
                                videoTextureView.stopPlayback();
                                videoTextureView.setVideoPath(currentViewHolder.blog.getVideo_url());
                                videoTextureView.start();
                                videoTextureView.setOnErrorListener(null);
                            }
                            errorRetryCount++;
                        } catch (Exception e) {

                        }
                    }
                    return true;
                }
            });
            // After every start, the new current holder is posted on the event bus under this
            // event code.
            EventMessage eventMessage = new EventMessage<>("EVENT_CODE_0013", currentViewHolder);
            EventBusHelper.getInstance().sendEvent(eventMessage);
        }
        LogUtils.log(0, TAG, "动态", "adapter 最后 最近距离:" + minDistance);
    }

    @Override
    protected void convertPayloads(@NonNull BlogViewHolder helper, BlogEntity item, @NonNull List<Object> payloads) {
        super.convertPayloads(helper, item, payloads);
        LogUtils.log(0, BaseQuickAdapter.TAG, "列表刷新调试", "局部更新 convertPayloads");
        LogUtils.log(0, BaseQuickAdapter.TAG, "阿里播放器", "局部更新 convertPayloads");
        for (Object payload : payloads) {
            LogUtils.log(0, BaseQuickAdapter.TAG, "列表刷新调试", "局部更新 key:" + (String) payload);
            switch ((String) payload) {
                case "REFRESH_DESC_EXPAND":
                    final TextView tv_dynamic_des = helper.getView(R.id.tv_dynamic_des);
                    final ImageView imageDown = helper.getView(R.id.imageDown);
                    final ImageView imageDescMore = helper.getView(R.id.imageDescMore);
                    if (!StringUtils.isEmptyString(item.getDescription())) {
                        tv_dynamic_des.setText(item.getDescription());
                        tv_dynamic_des.setVisibility(View.VISIBLE);
                        final String strContent = item.getDescription();
                        final boolean expanded = item.isDescTextExpand();
                        // The posted task first checks that the view still shows this description,
                        // since the holder may have been rebound before the task ran. More than 5
                        // lines collapse to 5 with arrows, unless the entry is marked expanded.
                        tv_dynamic_des.post(new Runnable() {
                            @Override
                            public void run() {
                                if (tv_dynamic_des.getText().toString().equals(strContent)) {
                                    int lineCount = tv_dynamic_des.getLineCount();
                                    CommonHelper.logUtilsIntString("LINE" + "lineCount :", lineCount, TAG);
                                    if (lineCount > 5 && !expanded) {
                                        imageDown.setVisibility(View.VISIBLE);
                                        imageDescMore.setVisibility(View.VISIBLE);
                                        tv_dynamic_des.setMaxLines(5);
                                    } else {
                                        imageDown.setVisibility(View.GONE);
                                        imageDescMore.setVisibility(View.GONE);
                                        tv_dynamic_des.setMaxLines(1000);
                                    }
                                }
                            }
                        });
                    } else {
                        tv_dynamic_des.setVisibility(View.GONE);
                        imageDown.setVisibility(View.GONE);
                        imageDescMore.setVisibility(View.GONE);
                    }
                    break;
                case "REFRESH_ACCOST":
                    final ImageView iv_message = helper.getView(R.id.iv_message);
                    final AccostAnimView accostAnimView = helper.getView(R.id.accostAnimView);
                    final AccostAnimView accostAnimView_type2 = helper.getView(R.id.accostAnimView_type2);
                    // The greeting look is redrawn only when no animation is running on the entry,
                    // so a running greeting animation is not cut off.
                    if (!item.isAnimationRunning()) {
                        item.setAnimationRunning(false);
                        if (item.getCallTimes() != 0 && isAccostValid(item.getCallTimes())) {
                            iv_message.setImageResource(R.drawable.accosted_icon_00086);
                            if ("1".equals(accostShowType)) {
                                accostAnimView.updateAccostState(true);
                            } else if ("2".equals(accostShowType)) {
                                accostAnimView_type2.updateAccostState(true);
                            }
                        } else {
                            iv_message.setImageResource(R.drawable.accosted_icon_00039);
                            if ("1".equals(accostShowType)) {
                                accostAnimView.updateAccostState(false);
                            } else if ("2".equals(accostShowType)) {
                                accostAnimView_type2.updateAccostState(false);
                            }
                        }
                    }
                    break;
                // Same counter and like rules as in convert, so a partial update and a full rebind
                // draw these views alike.
                case "REFRESH_COMMENT_SHARE_LIKE_ACCOST":
                    final TextView tv_comments = helper.getView(R.id.tv_comments);
                    final TextView tv_blog_gift = helper.getView(R.id.tv_blog_gift);
                    final TextView tv_shares = helper.getView(R.id.tv_shares);
                    final ImageView tv_blog_love = helper.getView(R.id.tv_blog_love);
                    if (!StringUtils.isEmptyString(item.getComments()) && !"0".equals(item.getComments())) {
                        tv_comments.setText(item.getComments());
                    } else {
                        tv_comments.setText("评论");
                    }
                    LogUtils.log(BaseQuickAdapter.TAG, "点赞数:" + item.getPraises());
                    if (!StringUtils.isEmptyString(item.getPraises()) && !"0".equals(item.getPraises())) {
                        tv_blog_gift.setText(item.getPraises());
                    } else {
                        tv_blog_gift.setText("赞");
                    }

                    if (!StringUtils.isEmptyString(item.getShares()) && !"0".equals(item.getShares())) {
                        tv_shares.setText(item.getShares());
                    } else {
                        tv_shares.setText("转发");
                    }

                    if ("1".equals(item.getIs_praise())) {
                        tv_blog_love.setImageResource(R.drawable.ms_dynamic_zan_icon_h);
                        tv_blog_gift.setTextColor(Color.parseColor("#bb8aff"));
                    } else {
                        tv_blog_love.setImageResource(R.drawable.ms_dynamic_zan_icon_n);
                        tv_blog_gift.setTextColor(Color.parseColor("#bbbbbb"));
                    }
                    break;
                // Same voice icon switch as in convert. A new AnimationDrawable is created each
                // time playback starts.
                case "REFRESH_AUDIO_PLAY":
                    final ImageView iv_user_signsound = helper.getView(R.id.iv_user_signsound);
                    final ImageView iv_user_signsound_anim = helper.getView(R.id.iv_user_signsound_anim);
                    LogUtils.log(0, BaseQuickAdapter.TAG, "列表刷新调试", "是否播放:" + item.isAudioPlay() + "，position:");
                    if (item.isAudioPlay()) {
                        iv_user_signsound.setVisibility(View.GONE);
                        iv_user_signsound_anim.setVisibility(View.VISIBLE);
                        AnimationDrawable anim = (AnimationDrawable) ApplicationBase.instance.getResources().getDrawable(R.drawable.list_dynamic_sound_play2);
                        anim.setOneShot(false); //为了循环播放，这里为false
                        iv_user_signsound_anim.setBackgroundDrawable(anim);
                        anim.start();
                    } else {
                        iv_user_signsound.setVisibility(View.VISIBLE);
                        iv_user_signsound_anim.setBackgroundDrawable(null);
                        iv_user_signsound_anim.setVisibility(View.GONE);
                    }
                    break;
                case "GUIDE_ANIM":
                    final AccostAnimView accostAnimView2 = helper.getView(R.id.accostAnimView_type2);
                    // The guide animation exists only on the second greeting style, and only when
                    // that style was the one last bound.
                    if (accostAnimView2 != null && "2".equals(accostShowType)) {
                        accostAnimView2.startGuideAnim();
                    }
                    break;

            }
        }
    }
}
