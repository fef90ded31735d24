/*
 * Shows a full-screen, swipeable pager of album photos, or of a preview list of picked images,
 * with praise, report, unlock and share actions. readIntentData fills photos, currentIndex and
 * albumInfo from the intent, and updateButtonState then builds the PhotoPagerAdapter and sets the
 * bars by photo owner and fromIndex. Each page draws a thumbnail first and, for photos it may show
 * in full, the large image next. Praise and unlock run through ControlRequest callbacks that post
 * Message codes to messageHandler, which updates counts and pages. The praise receiver and the
 * CurrentUserProvider subscription are set up in onCreate and released in onDestroy.
 */
package com.obdario.more.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.sdk.image.ImageCallback;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.rensavio.obdario.commonlibrary.bean.PhotoBean;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.DebugFlags;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;
import com.rensavio.obdario.commonlibrary.view.dialog.CommonDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder.ListDialogBean;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.iliaohl.R;
import com.obdario.account.biz.FollowCache;
import com.obdario.common.asynctask.AccostTask;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.event.CurrentUserProvider;
import com.obdario.common.entity.ReportParamsBean;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.BitmapUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.FileUtil;
import com.obdario.common.util.MiscUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.task.ControlCallback;
import com.obdario.control.task.ControlEvent;
import com.obdario.control.task.ControlRequest;
import com.obdario.control.tools.Analytics;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastManager;
import com.obdario.control.util.ToastUtil;
import com.obdario.dynamic.view.AccostAlbumView;
import com.obdario.dynamic.view.Multipic_LookBigImage;
import com.obdario.callback.ResultCallback;
import com.obdario.live.entity.AccostInfo;
import com.obdario.model.entity.AlbumChangeEvent;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.entity.UserAlbumInfo;
import com.obdario.model.net.entry.NetWorkImageInfoBase;
import com.obdario.more.view.photo.MyViewPager;
import com.obdario.more.view.photo.PhotoView;
import com.obdario.more.view.photo.PhotoViewAttacher;
import com.obdario.more.view.widget.PhotoSharePraiseView;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.common.constants.BroadcastActions;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;
import com.obdario.usersettings.AlbumRepository;
import com.obdario.noble.ShareMessage;
import com.obdario.user.model.UserPhotos;
import com.obdario.view.BaseActivity;
import com.obdario.view.ViewEventTag;
import com.obdario.view.ViewRouter;
import com.obdario.view.photo.View_UserAlbumManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import app.helper.CommonHelper;
import app.helper.GiftCheckHelper;

import core.core.core.core.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 照片列表
 */
@Route(path = "/app/PhotosActivity")
public class PhotosActivity extends BaseActivity implements ResultCallback, View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * The photo the pager is on. readIntentData sets it to the item at currentIndex, and
     * onPageSelected replaces it on each swipe. requestPraise, requestUnlock and updateButtonState
     * return early while it is null, but updateAccostAlbum reads it directly, so it must match
     * currentIndex before that runs.
     */
    public UserAlbumInfo albumInfo;
    private MyViewPager viewPager;
    private PhotoPagerAdapter pagerAdapter;
    private DisplayImageOptions displayOptions;
    private String nickname = "";
    private Button backButton;
    private TextView titleText;
    private Button setHeadButton, moreButton;
    private ImageView loveImage, reportIcon;
    private TextView praiseText, reportText;
    private TextView splitLine;
    private RelativeLayout titleLayout, bottomLayout;
    private RelativeLayout reportLayout, praiseLayout;
    private LinearLayout downLayout;
    /**
     * Source code read from KEY_PHOTOS_FROM_INDEX, 0 when absent. It picks the report scene and
     * image type, and hides the praise bar and head button for 3 to 6. It also hides the accost
     * bar for 3 to 5 and turns on rebound zoom for 3 and 4.
     */
    private int fromIndex;
    private String roomId;
    private UserPhotos photos = null;//相册对象
    /**
     * Index into photos.getAlbumInfos() of the shown page. It starts at the curretPage extra and
     * follows onPageSelected; praise, report, menu and handler actions all act on this index.
     */
    private int currentIndex = 0;
    public FollowCache sessionHelper = new FollowCache();
    private FrameLayout contentLayout;
    /**
     * Handles taps on the title bar, back button, praise and report areas, head button and more
     * button, all wired to it in onCreate.
     */
    private View.OnClickListener frameClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.frame_layout:
                    if (toolbarVisible) {
                        toolbarVisible = false;
                        titleLayout.setVisibility(View.VISIBLE);
                        downLayout.setVisibility(View.GONE);
                    } else {
                        toolbarVisible = true;
                        titleLayout.setVisibility(View.VISIBLE);
                        downLayout.setVisibility(View.GONE);
                    }
                    break;
                case R.id.look_img_back_button://返回
                    finish();
                    break;
                case R.id.layout_imagelook_zan://点赞
                    // Praising is skipped when the current item's m_id equals the logged-in user
                    // id parsed as a long; parseLong throws NumberFormatException for a
                    // non-numeric id.
                    if (photos.getAlbumInfos().get(currentIndex).m_id == Long.parseLong(ApplicationBase.getUserLoginInfo().getUserid())) {
                        return;
                    }
                    Analytics.onEvent(22);
                    if (photos.getAlbumInfos().get(currentIndex).status.equals("1")) {
                        // Clearing praiseInProgress before a tap-started praise lets
                        // messageHandler show a toast if it fails. The broadcast path sets the
                        // flag to true, so its failures stay silent.
                        praiseInProgress = false;
                        requestPraise(photos.getAlbumInfos().get(currentIndex).m_id);
                    }
                    break;
                case R.id.layout_imagelook_Report://举报
                    Analytics.onEvent(23);
                    // Only items with status "1" can be reported. For any other status the tap
                    // still logs the analytics event but does nothing else.
                    if (photos.getAlbumInfos().get(currentIndex).status.equals("1")) {
                        reportImage(photos.getAlbumInfos().get(currentIndex).m_id, photos.getAlbumInfos().get(currentIndex).m_imageNetWorkUrl);
                    }
                    break;
                case R.id.look_img_btn_settoheadimg://相册管理
                    // The album manager view is opened only when no instance of it exists and the
                    // owner is known. The activity closes in every case, so this tap always leaves
                    // the screen.
                    if (null == View_UserAlbumManager.instance && null != albumInfo) {
                        ViewRouter.open(ViewEventTag.View_UserPhoto, PhotosActivity.this, MiscUtils.buildUserIntent(StringUtils.nullToEmpty(albumInfo.userid), false, nickname));
                    }
                    finish();
                    break;
                case R.id.look_img_btn_more://更多
                    // The more menu gets the current item's large-image URL, the same value each
                    // page stores in its PhotoView tag for the long-press menu.
                    NetWorkImageInfoBase imageItem = photos.getAlbumInfos().get(currentIndex);
                    if (imageItem != null) {
                        showImageMenu(imageItem.m_imageNetWorkUrl);
                    }
                    break;
            }
        }
    };

    /**
     * Replaced when onResult receives code 111; loadAccostInfo seeds it from CommonUtils.
     */
    public AccostInfo accostInfo;
    private AccostAlbumView accostAlbumView;
    private io.reactivex.Observable<EventMsg> eventObserver;

    /**
     * Called once from onCreate and paired with the unregisterReceiver in onDestroy. The filter
     * admits only BroadcastActions.PHOTO_PRAISE.
     */
    public void registerPraiseReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.PHOTO_PRAISE);
        this.registerReceiver(this.praiseReceiver, intentFilter);

    }

    /**
     * Falls back to an empty string when albumInfo or its userid is missing, so the comparison
     * with the session user id in showImageMenu never gets null from here.
     */
    private String getCurrentUserId() {
        return null != albumInfo && !StringUtils.isEmptyString(albumInfo.userid) ? albumInfo.userid : "";
    }

    /**
     * Rebuilds the pager when photos has items, then sets the praise, report and bottom bars. The
     * photos.get(currentIndex) calls below rely on photos being non-empty whenever albumInfo is
     * set. readIntentData guarantees this, because it only sets albumInfo from a non-empty list.
     */
    public void updateButtonState() {

        if (null != photos && photos.getAlbumInfos().size() > 0) {
            setupViewPager();
        }
        if (albumInfo == null) {
            return;
        }

        // The viewer owns this photo. The praise area stays visible, but its text and icon lose
        // their click listeners, and the count gets a trailing ")": a count of 5 shows "5)".
        if (CommonHelper.isUserIdEqualM(StringUtils.nullToEmpty(albumInfo.userid))) {
            praiseLayout.setVisibility(View.VISIBLE);
            praiseText.setOnClickListener(null);
            loveImage.setOnClickListener(null);
            praiseText.setText("" + photos.getAlbumInfos().get(currentIndex).m_praiseCount + ")");
            loveImage.setBackgroundResource(R.drawable.ms_data_praise_after);
            // For the owner's photos whose status is not "1", reportText shows unlock_times
            // instead, with an empty value shown as "0". The icons switch to the be-praised and
            // browsing drawables.
            if (!albumInfo.status.equals("1")) {
                reportLayout.setVisibility(View.GONE);
                reportLayout.setOnClickListener(null);
                CommonHelper.setTextTwoStrings(new StringBuilder(""), albumInfo.unlock_times.equals("") ? "0" : albumInfo.unlock_times, ")", reportText);
                loveImage.setBackgroundResource(R.drawable.ms_top_be_praised_icon);
                reportIcon.setBackgroundResource(R.drawable.ms_data_browsing_normal);
                splitLine.setVisibility(View.GONE);
            } else {                  // 照片可见
                splitLine.setVisibility(View.GONE);
                reportLayout.setVisibility(View.GONE);
            }
        } else {
            // Another user's photo: the bottom, praise and report bars are hidden, while the count
            // text and the praised icon are still set on the hidden views.
            bottomLayout.setVisibility(View.GONE);
            praiseLayout.setVisibility(View.GONE);
            reportLayout.setVisibility(View.GONE);
            praiseText.setText("" + photos.getAlbumInfos().get(currentIndex).m_praiseCount + ")");
            if (albumInfo.is_praise.equals("1")) {
                loveImage.setBackgroundResource(R.drawable.ms_data_praise_after);
            }
        }
        // Sources 3, 4, 5 and 6 all get the same layout: head button hidden, more button shown,
        // bottom and praise bars hidden. This block runs last, so it overrides the owner checks
        // above.
        if (3 == fromIndex || 4 == fromIndex || 5 == fromIndex) {
            setHeadButton.setVisibility(View.GONE);
            moreButton.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
            praiseLayout.setVisibility(View.GONE);
        } else if (6 == fromIndex) {
            setHeadButton.setVisibility(View.GONE);
            moreButton.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
            praiseLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the shared popup dialog with an empty message; messageHandler calls it for unlock code
     * 6.
     */
    public void showProgress() {
        CommonUtils.showPopupDialog(this, "");
    }

    /**
     * Also runs on back presses, since onBackPressed calls it. After super.finish it posts
     * praiseResult to the UserInfoDetailActivity channel with code 101. Once the pager exists, it
     * also sends the current page index as EVENT_CODE_0055; the null check covers a finish before
     * onCreate has found the pager.
     */
    @Override
    public void finish() {
        super.finish();

        CurrentUserProvider.getInstance().post(UserInfoDetailActivity.class.getName(), new EventMsg(101, praiseResult));
        if(viewPager!=null){
            EventBusHelper.getInstance().sendEvent(new EventMessage<Integer>("EVENT_CODE_0055",viewPager.getCurrentItem()));
        }
    }

    /**
     * Set by the praise receiver to the current page's praise view. messageHandler code 3 updates
     * it and skips it when it is null.
     */
    public PhotoSharePraiseView sharePraiseView;

    @Override
    public void onBackPressed() {
        this.finish();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftButton:
                finish();
                break;
        }
    }

    /**
     * Order matters here. The no-title feature must be requested before setContentView, and every
     * findViewById must come before readIntentData and updateButtonState. updateButtonState reads
     * photos, currentIndex and albumInfo, and setupViewPager uses viewPager and titleText.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initActivity(savedInstanceState, false);
        // On KitKat and up the translucent status flag is cleared; the fullscreen flag then hides
        // the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_user_photos);

        // Thumbnails are decoded as RGB_565, two bytes per pixel instead of the four of ARGB_8888.
        // They are scaled exactly to the view, cached on disk and faded in over 300 ms, and the
        // view is reset before each load.
        displayOptions = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true).cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(300)).build();

        accostAlbumView = (AccostAlbumView) findViewById(R.id.accostAlbumView);
        backButton = (Button) findViewById(R.id.look_img_back_button);
        contentLayout = (FrameLayout) findViewById(R.id.frame_layout);
        titleText = (TextView) findViewById(R.id.look_img_back_title);
        setHeadButton = (Button) findViewById(R.id.look_img_btn_settoheadimg);
        moreButton = (Button) findViewById(R.id.look_img_btn_more);
        bottomLayout = (RelativeLayout) findViewById(R.id.layout_friend_buttom);
        titleLayout = (RelativeLayout) findViewById(R.id.show_title_layout);
        downLayout = (LinearLayout) findViewById(R.id.show_down_layout);
        reportLayout = (RelativeLayout) findViewById(R.id.layout_imagelook_Report);
        praiseLayout = (RelativeLayout) findViewById(R.id.layout_imagelook_zan);
        viewPager = (MyViewPager) findViewById(R.id.pager);
        loveImage = (ImageView) findViewById(R.id.imagelook_img_love);
        reportIcon = (ImageView) findViewById(R.id.imagelook_text_jubao_ico);
        praiseText = (TextView) findViewById(R.id.imagelook_text_zan);
        reportText = (TextView) findViewById(R.id.imagelook_text_jubao);
        splitLine = (TextView) findViewById(R.id.split_line);
        FrameLayout fl_container = (FrameLayout) findViewById(R.id.fl_container);
        titleLayout.setOnClickListener(frameClickListener);
        backButton.setOnClickListener(frameClickListener);
        reportLayout.setOnClickListener(frameClickListener);
        setHeadButton.setOnClickListener(frameClickListener);
        moreButton.setOnClickListener(frameClickListener);
        praiseLayout.setOnClickListener(frameClickListener);
        readIntentData();
        updateButtonState();
        loadAccostInfo();

        registerPraiseReceiver();

        // Subscribes to events posted under this class name, with RevokeEventConsumer receiving
        // this activity. onDestroy unregisters the same observable under the same key.
        eventObserver = CurrentUserProvider.getInstance().register(PhotosActivity.class.getName());
        eventObserver.subscribe(new RevokeEventConsumer(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws if the receiver is not registered. onCreate registers it
        // unconditionally, so the two calls pair up whenever onCreate has completed.
        unregisterReceiver(praiseReceiver);
        if (eventObserver != null) {
            CurrentUserProvider.getInstance().unregister(PhotosActivity.class.getName(), eventObserver);
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * Runs on each swipe. It moves currentIndex and albumInfo to the new page, refreshes the
     * title, praise count, colours and icons, and starts an AccostTask for another user's photo.
     * It then updates the accost bar. For the owner's photos is_praise is forced to "1", so the
     * praised icon shows.
     */
    @Override
    public void onPageSelected(int position) {
        this.currentIndex = position;
        // The list element can be null. In that case the rest is skipped and albumInfo stays null,
        // so praise and unlock requests do nothing until another page is selected.
        albumInfo = photos.getAlbumInfos().get(currentIndex);
        if (albumInfo == null) {
            return;
        }
        if (CommonHelper.isUserIdEqualM(albumInfo.userid)) {
            //是自己，所有图片都是已赞的
            albumInfo.is_praise = "1";
            if (!albumInfo.status.equals("1")) {// 照片不可见
                reportLayout.setVisibility(View.GONE);
                reportLayout.setOnClickListener(null);
                CommonHelper.setTextTwoStrings(new StringBuilder(""), albumInfo.unlock_times.equals("") ? "0" : albumInfo.unlock_times, ")", reportText);
                loveImage.setBackgroundResource(R.drawable.ms_top_be_praised_icon);
                reportIcon.setBackgroundResource(R.drawable.ms_data_browsing_normal);
                splitLine.setVisibility(View.GONE);
            } else {                  // 照片可见
                splitLine.setVisibility(View.GONE);
                reportLayout.setVisibility(View.GONE);
            }
        }
        // The title counts from one: position 2 in a list of 5 shows "3/5".
        titleText.setText((currentIndex + 1) + "/" + photos.getAlbumInfos().size());
        if (CommonHelper.isUserIdEqualM(albumInfo.userid)) {
            praiseText.setText("" + photos.getAlbumInfos().get(position).m_praiseCount + ")");
        } else {
            praiseText.setText("" + photos.getAlbumInfos().get(currentIndex).m_praiseCount + ")");
        }
        // A status other than "1" greys the praise and report texts and uses the pressed icons.
        // Status "1" uses white text, and the praise icon follows is_praise.
        if (!albumInfo.status.equals("1")) {
            //相册图片不可见
            praiseText.setTextColor(getResources().getColor(R.color.gray));
            reportText.setTextColor(getResources().getColor(R.color.gray));
            loveImage.setBackgroundResource(R.drawable.ms_data_praise_pressed);
            reportIcon.setBackgroundResource(R.drawable.ms_data_to_report_pressed);
        } else {
            praiseText.setTextColor(getResources().getColor(R.color.white));
            reportText.setTextColor(getResources().getColor(R.color.white));
            if (albumInfo.is_praise.equals("1")) {
                loveImage.setBackgroundResource(R.drawable.ms_data_praise_after);
            } else {
                loveImage.setBackgroundResource(R.drawable.show_photo_praise_select);
            }
            reportIcon.setBackgroundResource(R.drawable.show_photo_report_select);
        }
        titleLayout.setVisibility(View.VISIBLE);
        // A new AccostTask runs on every swipe to another user's photo. It gets that owner's id,
        // two empty strings and the "album" or "avatar" value from getImageType.
        if (!CommonHelper.isUserIdEqualM(albumInfo.userid)) {
            //获取搭讪信息
            AsyncTask<String, Void, AccostInfo> loadDetailTask = new AccostTask(this);
            loadDetailTask.execute(albumInfo.userid, "", "", getImageType(albumInfo));
        }
        updateAccostAlbum(position);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 处理viewPager
     */
    public void setupViewPager() {
        // Builds a fresh adapter over the current list on each call. It runs from
        // updateButtonState and again after a successful unlock (handler code 5), so the pages are
        // rebuilt with the new status. It re-selects currentIndex, and updateAccostAlbum reads
        // albumInfo, which must already be set.
        pagerAdapter = new PhotoPagerAdapter(photos.getAlbumInfos());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentIndex);
        viewPager.addOnPageChangeListener(this);
        titleText.setText((currentIndex + 1) + "/" + photos.getAlbumInfos().size());
        updateAccostAlbum(currentIndex);
    }

    /**
     * Caches the accost info from CommonUtils; onResult code 111 may replace it later.
     */
    public void loadAccostInfo() {
        this.accostInfo = CommonUtils.getAccostInfo();
    }

    /**
     * Flipped by taps on the title bar in frameClickListener.
     */
    boolean toolbarVisible = false;

    /**
     * Reads the source, room id, start page and either a serialized UserPhotos or a preview list.
     * With no UserPhotos, each PhotoBean becomes a DragUserAlbumInfo with its thumb and large
     * URLs, status "1", m_ord equal to its index and fromUserId as owner; two beans give items
     * with m_ord 0 and 1. An empty or missing preview list leaves photos null, so albumInfo stays
     * null and no pager is built.
     */
    public void readIntentData() {
        Intent intent = getIntent();
        //来源：1 头像，3 聊天室，4 聊天
        fromIndex = intent.getIntExtra("KEY_PHOTOS_FROM_INDEX", 0);
        //聊天室ID
        roomId = intent.getStringExtra("KEY_PHOTOS_ROOMID");
        currentIndex = intent.getIntExtra("curretPage", 0);
        photos = (UserPhotos) intent.getSerializableExtra("userPhotos");
        if (null == photos) {
            //预览
            List<PhotoBean> arrPath = (List<PhotoBean>) intent.getSerializableExtra("previewSelectList");
            String fromUserId = intent.getStringExtra("fromUserId");
            if (AppUtils.isNotEmpty(arrPath)) {
                ArrayList<DragUserAlbumInfo> lstUserAlbumInfo = new ArrayList<DragUserAlbumInfo>();
                for (int i = 0; i < arrPath.size(); i++) {
                    DragUserAlbumInfo albumInfo = new DragUserAlbumInfo();
                    albumInfo.m_icoNetWorkUrl = arrPath.get(i).getThumb();
                    albumInfo.m_imageNetWorkUrl = arrPath.get(i).getLarge();
                    albumInfo.status = "1";
                    albumInfo.m_ord = i;
                    albumInfo.userid = fromUserId;
                    lstUserAlbumInfo.add(albumInfo);
                }
                if (lstUserAlbumInfo.size() != 0) {
                    photos = new UserPhotos();
                    photos.setAlbumInfos(lstUserAlbumInfo);
                }
            }
        }
        nickname = intent.getStringExtra("userNickname");
        if (null != photos && photos.getAlbumInfos().size() > 0) {
            albumInfo = photos.getAlbumInfos().get(currentIndex);
        }

    }

    /**
     * Returns the substring after "?mid=" as computed below and logs it. An empty path returns an
     * empty string, and so does any exception thrown by substring, which is logged.
     */
    private String parseMid(String imgPath) {
        String id = "";
        try {
            if (!StringUtils.isEmptyString(imgPath)) {
                String mt = "?mid=";
                id = imgPath.substring(imgPath.indexOf(mt) + mt.length(), imgPath.indexOf(""));
                LogUtils.log(TAG, "IDS==" + id + " imageUrl==" + imgPath);
            }
        } catch (Exception e) {
            LogUtils.log(TAG, new StringBuilder("error==").append(e.getLocalizedMessage()).toString());
        }
        return id;
    }

    /**
     * Shows a one-button dialog with the given message, and confirming finishes the activity. The
     * dialog is cancelable, and cancelling it leaves the screen open. Each call also writes false
     * to the retract_first preference.
     */
    final void showErrorDialog(String message) {
        CommonDialog dialog = new CommonDialog(PhotosActivity.this);
        dialog.setTitle("");
        dialog.setMessage(message);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.setButtons("", null, null);
        dialog.setButtonListener(DialogEnum.DialogType.ok, new CommonDialog.ConfirmDialogListener() {
            @Override
            public void EventActivated(DialogEnum.DialogPick dialogPick, CommonDialog sender, Object sender2, Object param) {
                if (DialogEnum.DialogPick.ok.equals(dialogPick)) {
                    finish();
                }
            }
        });
        dialog.show();
        AppHelper.putBoolean("retract_first", false);
    }

    /**
     * Supplies one page per DragUserAlbumInfo in the list it is given. getItemPosition returns
     * POSITION_NONE, so a data-set change recreates every page. saveState returns null, so no page
     * state is restored.
     */
    class PhotoPagerAdapter extends PagerAdapter {
        private ArrayList<DragUserAlbumInfo> albumList;
        private LayoutInflater inflater;

        PhotoPagerAdapter(ArrayList<DragUserAlbumInfo> albumList) {
            this.albumList = albumList;
            this.inflater = getLayoutInflater();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            (container).removeView((View) object);
        }

        @Override
        public void finishUpdate(View arg0) {
        }

        @Override
        public int getCount() {
            return albumList.size();
        }

        /**
         * Inflates a page, sets the zoom mode by source and loads the image in one of three ways.
         * Another user's hidden photo gets only its thumbnail, blurred for statuses 3 to 5.
         * Another user's visible photo gets the thumbnail and then the large image through
         * PhotoLoadingListener, and the owner's photo gets the same two steps through inline
         * listeners. The page is added at index 0 and returned as its own key object.
         */
        @Override
        public Object instantiateItem(ViewGroup view, final int position) {
            final DragUserAlbumInfo albumItem = albumList.get(position);

            View imageLayout = inflater.inflate(R.layout.pro_imageshow, view, false);
            final PhotoView photoView = (PhotoView) imageLayout.findViewById(R.id.image);
            RelativeLayout layout_picture_lock = (RelativeLayout) imageLayout.findViewById(R.id.layout_picture_lock);
            Button btn_lock_picture = (Button) imageLayout.findViewById(R.id.btn_lock_picture);
            final ImageView loadingView = (ImageView) imageLayout.findViewById(R.id.loading);
            // Tapping the spinner closes the viewer, the same as tapping the photo.
            loadingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            final ImageLoader imageLoader = ImageLoader.getInstance();
            // Double-tap zoom is on for every source; rebound is on only for sources 3 and 4.
            if (3 == fromIndex || 4 == fromIndex) {
                photoView.setmOpenDoubleClickZoom(true);
                photoView.setmOpenRebound(true);
            } else {
                photoView.setmOpenDoubleClickZoom(true);
                photoView.setmOpenRebound(false);
            }
            // For another user's photo, the status decides between the thumbnail-only path and the
            // two-stage load.
            if (!CommonHelper.isUserIdEqualM(StringUtils.nullToEmpty(albumItem.userid))) {//是不是当前登录用户
                if (!"1".equals(albumItem.status)) {
                    // The price is written into the unlock button's text.
                    btn_lock_picture.setText(new StringBuilder("").append(albumItem.price).append("").toString());
                    layout_picture_lock.setVisibility(View.GONE);
                    // Each page tags its PhotoView with the large-image URL; longClickListener
                    // reads the tag back as the menu's image URL.
                    photoView.setTag(albumList.get(position).m_imageNetWorkUrl);
                    // loadImage is used rather than displayImage, so the bitmap is not bound to
                    // the view and onLoadingComplete can blur it before setting it.
                    imageLoader.loadImage(albumItem.m_icoNetWorkUrl, displayOptions, new ImageLoadingListener() {
                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            loadingView.setVisibility(View.GONE);
                            loadingView.clearAnimation();
                        }

                        @Override
                        public void onLoadingComplete(String arg0, View arg1, Bitmap imageBitmap) {
                            loadingView.setVisibility(View.GONE);
                            loadingView.clearAnimation();
                            try {
                                if (albumItem.status.equals("1")) {//可见
                                    photoView.setImageBitmap(imageBitmap);
                                } else if (albumItem.status.equals("3") || albumItem.status.equals("4") || albumItem.status.equals("5")) {
                                    Bitmap bmp = BitmapUtils.blurBitmap(imageBitmap, 30);
                                    photoView.setImageBitmap(bmp);
                                } else {
                                    photoView.setImageBitmap(imageBitmap);
                                }
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                            loadingView.setVisibility(View.GONE);
                            loadingView.clearAnimation();
                        }

                        @Override
                        public void onLoadingStarted(String arg0, View arg1) {
                            loadingView.setVisibility(View.VISIBLE);
                            Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(PhotosActivity.this, R.anim.wait_animation);
                            loadingView.startAnimation(hyperspaceJumpAnimation);
                        }
                    });
                } else {
                    // The spinner starts before displayImage. PhotoLoadingListener leaves it
                    // running after the thumbnail, and ImageLoadCallback stops it once the large
                    // image loads or fails.
                    loadingView.setVisibility(View.VISIBLE);
                    Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(PhotosActivity.this, R.anim.wait_animation);
                    loadingView.startAnimation(hyperspaceJumpAnimation);
                    photoView.setTag(albumList.get(position).m_imageNetWorkUrl);
                    imageLoader.displayImage(albumItem.m_icoNetWorkUrl, photoView, displayOptions,
                            new PhotoLoadingListener(this, albumItem, loadingView, photoView));
                    layout_picture_lock.setVisibility(View.GONE);
                }

                // The position is passed along so unlockCallback can set that list item's status
                // to "1" before the pager is rebuilt.
                btn_lock_picture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestUnlock(albumItem.m_id, position);
                    }
                });
            } else {
                //自己的照片不显示搭讪栏
                accostAlbumView.setVisibility(View.GONE);
                layout_picture_lock.setVisibility(View.GONE);
                photoView.setTag(albumList.get(position).m_imageNetWorkUrl);
                imageLoader.displayImage(albumItem.m_icoNetWorkUrl, photoView, displayOptions,
                        new ImageLoadingListener() {
                            @Override
                            public void onLoadingCancelled(String arg0, View arg1) {
                                loadingView.setVisibility(View.GONE);
                                loadingView.clearAnimation();
                            }

                            @Override
                            public void onLoadingComplete(String arg0, View arg1, Bitmap bitmap) {
                                // After the thumbnail shows, the large image is requested from
                                // ImageLoader2. The spinner keeps turning until that load finishes
                                // or fails, and the large bitmap then replaces the thumbnail.
                                ImageLoader2.getInstance().loadImage(albumItem.m_imageNetWorkUrl, new ImageCallback() {
                                    @Override
                                    public void onLoadingComplete(String s, @NonNull Object o, View view) {
                                        Bitmap arg1 = (Bitmap) o;
                                        loadingView.setVisibility(View.GONE);
                                        loadingView.clearAnimation();
                                        try {
                                            photoView.setImageBitmap(arg1);
                                        } catch (Exception e) {

                                        }

                                    }

                                    @Override
                                    public void onLoadingFailed(String s, View view) {
                                        loadingView.setVisibility(View.GONE);
                                        loadingView.clearAnimation();
                                    }
                                });
                            }

                            @Override
                            public void onLoadingFailed(String arg0, View arg1,
                                                        FailReason arg2) {
                                loadingView.setVisibility(View.GONE);
                                loadingView.clearAnimation();
                            }

                            @Override
                            public void onLoadingStarted(String arg0, View arg1) {
                                loadingView.setVisibility(View.VISIBLE);
                                Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(PhotosActivity.this, R.anim.wait_animation);
                                loadingView.startAnimation(hyperspaceJumpAnimation);
                            }
                        });
            }
            // A single tap on the photo closes the viewer.
            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    finish();
                }
            });
            photoView.setOnLongClickListener(longClickListener);
            (view).addView(imageLayout, 0);
            // Returning the inflated layout makes it the page's key object, which isViewFromObject
            // compares by equals and destroyItem removes.
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }

        /**
         * POSITION_NONE marks every page as stale on a data-set change, so all pages are rebuilt.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        /**
         * Only the PhotoView with id image is handled, and its tag must hold a String URL or the
         * cast throws. Returning false leaves the long press unconsumed.
         */
        private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                switch (v.getId()) {
                    case R.id.image:
                        String tag = (String) v.getTag();
                        showImageMenu(tag);
                        break;
                }
                return false;
            }

        };

        /**
         * 大图加载监听器
         */
        class PhotoLoadingListener implements ImageLoadingListener {
            @SuppressWarnings("unused")
            private PhotoPagerAdapter photoPagerAdapter;

            /**
             * photoView, albumItem and loadingView are package-private so that ImageLoadCallback
             * can read them to finish the large-image step.
             */
            PhotoView photoView;

            DragUserAlbumInfo albumItem;

            ImageView loadingView;

            /**
             * 构造方法
             */
            public PhotoLoadingListener(PhotoPagerAdapter photoPagerAdapter,
                                        final DragUserAlbumInfo albumItem, final ImageView loadingView, final PhotoView photoView) {
                this.photoPagerAdapter = photoPagerAdapter;
                this.albumItem = albumItem;
                this.loadingView = loadingView;
                this.photoView = photoView;
            }

            @Override
            public void onLoadingCancelled(String arg0, View arg1) {
                loadingView.setVisibility(View.GONE);
                loadingView.clearAnimation();
            }

            @Override
            public void onLoadingComplete(String arg0, View arg1,
                                          Bitmap imageBitmap) {
                // The thumbnail is already in the view. The spinner is left running while the
                // large image is fetched, and ImageLoadCallback then hides the spinner and swaps
                // in the bitmap.
                ImageLoader2.getInstance().loadImage(albumItem.m_imageNetWorkUrl, new ImageLoadCallback(this));

            }

            @Override
            public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                loadingView.setVisibility(View.GONE);
                loadingView.clearAnimation();
            }

            @Override
            public void onLoadingStarted(String arg0, View arg1) {
                loadingView.setVisibility(View.VISIBLE);
                Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(PhotosActivity.this, R.anim.wait_animation);
                loadingView.startAnimation(hyperspaceJumpAnimation);
            }
        }
    }

    /**
     * Builds the menu. Item 0 appears only when no conf exists or its send-friends flag is "1",
     * items 1 and 2 always appear, and item 3 appears only when the viewed owner differs from the
     * session user. Selections act on currentIndex, except item 1, which uses the imageUrl passed
     * in.
     */
    private void showImageMenu(final String imageUrl) {
        ListDialog listDialog = new ListDialog(this);
        List<ListDialogBean> lstData = new ArrayList<>();
        ListDialogBean dialogBean1 = new ListDialogBean(0, "发送给示例好友");
        ListDialogBean dialogBean2 = new ListDialogBean(1, "");
        ListDialogBean dialogBean3 = new ListDialogBean(2, "");
        if (CommonUtils.hasHunlianbaoConf()) {//这个字段是控制分享好友的
            if ("1".equals(CommonUtils.getHunlianbaoConf().getSend_friends_button())) {
                lstData.add(dialogBean1);
            }
        } else {
            lstData.add(dialogBean1);
        }
        lstData.add(dialogBean2);
        lstData.add(dialogBean3);
        final String userId = getCurrentUserId();
        if (!UserSession.getInstance().getUserId().equals(userId)) {
            lstData.add(new ListDialogBean(3, ""));
        }
        listDialog.setItems(lstData);
        listDialog.setItemClickListener(new ItemBinder.ItemClickListener<ListDialogBean>() {
            @Override
            public void OnItemClick(View view, ListDialogBean listDialogBean) {
                switch (listDialogBean.getMenuId()) {
                    case 0:
                        if (photos.getAlbumInfos() != null && photos.getAlbumInfos().get(currentIndex) != null) {
                            GiftCheckHelper.showGiftCheck(PhotosActivity.this, photos.getAlbumInfos().get(currentIndex).m_imageNetWorkUrl);
                        }
                        break;
                    case 1:
                        // Without write-storage permission, item 1 opens the permission screen
                        // with request code 9911 and saves nothing. Otherwise it makes sure the
                        // folders exist and hands the URL to ShareMessage with type save_image.
                        if (!DebugFlags.hasPermission(PhotosActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            ARouter.getInstance().build("/app/PermissionsActivity").withString("KEY_PERMISSION",Manifest.permission.WRITE_EXTERNAL_STORAGE).navigation(PhotosActivity.this, 9911);
                        }else {
                            FileUtil.getInstance().ensureDirs();
                            if (!TextUtils.isEmpty(imageUrl)) {
                                ShareMessage shareMessage = new ShareMessage();
                                shareMessage.setActivity(PhotosActivity.this);
                                shareMessage.setUserId(ApplicationBase.getUserInfo().getUserid());
                                shareMessage.setType("save_image");
                                shareMessage.setImageUrl(imageUrl);
                                shareMessage.share(ApplicationBase.getUserInfo().getUserid(), "");
                            }
                        }
                        break;
                    case 2:
                        // Item 2 passes the current item and its index to
                        // accostAlbumView.shareClick.
                        accostAlbumView.shareClick(photos.getAlbumInfos().get(currentIndex), currentIndex);
                        break;
                    case 3:
                        Analytics.onEvent(23);
                        // Item 3 follows the same rule as the report area: only status "1" items
                        // can be reported.
                        if (photos.getAlbumInfos().get(currentIndex).status.equals("1")) {
                            reportImage(photos.getAlbumInfos().get(currentIndex).m_id, photos.getAlbumInfos().get(currentIndex).m_imageNetWorkUrl);
                        }
                        break;
                }
            }
        });
        listDialog.show();
    }

    /**
     * Returns "album" for m_type 0 and "avatar" for any other type. With no albumInfo, source 1
     * maps to "avatar" and every other source to "album".
     */
    public String getImageType(UserAlbumInfo albumInfo) {
        if (albumInfo != null) {
            if (albumInfo.m_type == 0) {//照片
                return "album";
            } else {//头像
                return "avatar";
            }
        } else {
            if (1 == fromIndex) {//头像
                return "avatar";
            }
        }
        return "album";
    }

    /**
     * Shows the accost bar only for another user's photo from a source other than 3, 4 or 5, and
     * passes it the item when albumInfo is a DragUserAlbumInfo. Source 6 switches the bar to
     * simple mode. The method reads albumInfo rather than the item at position, so albumInfo must
     * already match position.
     */
    private void updateAccostAlbum(int position) {
        //自己的照片不显示搭讪栏
        if (!CommonHelper.isUserIdEqualM(StringUtils.nullToEmpty(albumInfo.userid))) {
            if (3 == fromIndex || 4 == fromIndex || 5 == fromIndex) {
                accostAlbumView.setVisibility(View.GONE);
            } else {
                accostAlbumView.setVisibility(View.VISIBLE);
                if (albumInfo instanceof DragUserAlbumInfo) {
                    DragUserAlbumInfo dragUserAlbumInfo = (DragUserAlbumInfo) albumInfo;
                    accostAlbumView.setAlbumInfo(dragUserAlbumInfo, position);
                }
                if (6 == fromIndex) {
                    accostAlbumView.setSimpleMode();
                }
            }
        } else {
            accostAlbumView.setVisibility(View.GONE);
        }
    }

    /**
     * Only code 111 has an effect: it stores the map's accostInfo value. Code 1 and all other
     * codes are ignored.
     */
    @Override
    public void onResult(int resultType, Map<String, Object> map) {
        switch (resultType) {
            case 1:
                break;
            case 111:
                accostInfo = (AccostInfo) map.get("accostInfo");
                break;
            default:
                break;
        }
    }

    public String pendingTextA = "";
    public String pendingTextB = "";


    /**
     * Adds a 50 dp square heart to contentLayout with its bottom centre at (x, y), animates it in
     * two phases, then removes it. If dip2px gives 150 px, a touch at (300, 600) yields a left
     * margin of 225 and a top margin of 450.
     */
    public void showHeartAnimation(int x, int y) {
        final ImageView iv = new ImageView(this);
        iv.setImageResource(R.drawable.heart_icon);
        int width = DensityUtil.dip2px(ApplicationBase.instance, 50);
        int height = DensityUtil.dip2px(ApplicationBase.instance, 50);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.leftMargin = x - width / 2;
        params.topMargin = y - height;

        // One angle from Multipic_LookBigImage.randomInRange(-36, 36) is used in both phases, so
        // the heart keeps the same tilt. The 10 ms rotation with fillAfter only sets that tilt.
        int randomRotate = Multipic_LookBigImage.randomInRange(-36, 36);
        AnimationSet set = new AnimationSet(true);
        RotateAnimation rotate = new RotateAnimation(randomRotate, randomRotate, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 1.0f);
        rotate.setDuration(10);
        rotate.setFillAfter(true);
        set.addAnimation(rotate);

        // The first phase shrinks the heart from 2.3x to 1.7x over 300 ms around its bottom centre
        // and holds the end state.
        ScaleAnimation scale = new ScaleAnimation(
                2.3f, 1.7f, 2.3f, 1.7f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 1.0f);
        scale.setDuration(300);
        scale.setFillAfter(true);
        set.addAnimation(scale);

        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                iv.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            // The second phase starts 300 ms after the first ends. Over 400 ms it fades the heart
            // out, grows it back to 2.3x and moves it up by twice its own height.
            @Override
            public void onAnimationEnd(Animation animation) {
                AnimationSet set1 = new AnimationSet(true);
                set1.setStartOffset(300);

                AlphaAnimation alpha = new AlphaAnimation(1f, 0f);
                alpha.setDuration(400);

                ScaleAnimation scale = new ScaleAnimation(
                        1.7f, 2.3f, 1.7f, 2.3f,
                        ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 1.0f);
                scale.setDuration(400);

                TranslateAnimation translate = new TranslateAnimation(
                        TranslateAnimation.RELATIVE_TO_SELF, 0,
                        TranslateAnimation.RELATIVE_TO_SELF, 0,
                        TranslateAnimation.RELATIVE_TO_SELF, 0,
                        TranslateAnimation.RELATIVE_TO_SELF, -2.0f
                );
                translate.setDuration(400);

                RotateAnimation rotate = new RotateAnimation(randomRotate, randomRotate, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 1.0f);
                rotate.setDuration(10);
                rotate.setFillAfter(true);

                set1.addAnimation(rotate);//旋转
                set1.addAnimation(alpha);//透明度
                set1.addAnimation(scale);//缩放
                set1.addAnimation(translate);//平移

                set1.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        iv.setVisibility(View.GONE);

                        // Removal is posted rather than done inside onAnimationEnd, which can be
                        // called while contentLayout is drawing.
                        contentLayout.post(new Runnable() {
                            @Override
                            public void run() {

                                contentLayout.removeView(iv);
                            }
                        });
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                iv.startAnimation(set1);
            }
        });

        contentLayout.addView(iv, params);
        iv.startAnimation(set);
    }

    /**
     * Handles a PHOTO_PRAISE broadcast. It draws the heart at the coordinates from the extras,
     * truncated to int, and sets praiseInProgress so a failure shows no toast. It then finds the
     * current page's PhotoSharePraiseView by tag, such as "praise2" for index 2, and sends a
     * praise for the current item. When no view has that tag, findViewWithTag returns null and the
     * handler skips the count update.
     */
    private BroadcastReceiver praiseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppLogs.debug("action = " + intent.getAction());
            if (intent.getAction().equals(BroadcastActions.PHOTO_PRAISE)) {
                int x = (int) intent.getFloatExtra("", 0);
                int y = (int) intent.getFloatExtra("", 0);
                showHeartAnimation(x, y);
                praiseInProgress = true;
                sharePraiseView = (PhotoSharePraiseView) viewPager.findViewWithTag("praise" + (currentIndex));
                requestPraise(photos.getAlbumInfos().get(currentIndex).m_id);
            }
        }
    };

    /**
     * Set to true by the broadcast path and to false by the praise tap; messageHandler shows a
     * failure toast only while it is false.
     */
    public boolean praiseInProgress = false;

    /**
     * Does nothing without albumInfo. The event carries the image id and albumInfo, which
     * praiseCallback reads back as its first and second values.
     */
    public void requestPraise(long imageId) {
        if (albumInfo == null) {
            return;
        }
        ControlRequest request = new ControlRequest();
        request.setEvent(new ControlEvent(imageId, albumInfo));
        request.setCallback(praiseCallback, praiseCallback);
        request.execute();
    }

    /**
     * Picks the report scene from fromIndex: 1 is avatar, 2 is album, 3 is roomchat, 4 is chat and
     * any other value is album. Only 3 and 4 add a mid parsed from the URL. The owner id falls
     * back to an empty string through getCurrentUserId, and roomId is null when its extra is
     * absent.
     */
    public void reportImage(long albumId, String imageNetWorkUrl) {
        String scene = "album";
        String mid = "";
        if (1 == fromIndex) {
            scene = "avatar";
        } else if (2 == fromIndex) {
            scene = "album";
        } else if (3 == fromIndex) {
            scene = "roomchat";
            mid = parseMid(imageNetWorkUrl);
        } else if (4 == fromIndex) {
            scene = "chat";
            mid = parseMid(imageNetWorkUrl);
        }
        String userId = getCurrentUserId();
        ReportParamsBean reportParamsBean = new ReportParamsBean(this);
        reportParamsBean.setReportScene(scene);
        reportParamsBean.setUserid(userId);
        reportParamsBean.setImageId(albumId);
        reportParamsBean.setImageUrl(imageNetWorkUrl);
        reportParamsBean.setMid(mid);
        reportParamsBean.setRoomId(roomId);
        CommonUtils.showReportDialog(reportParamsBean);
    }

    /**
     * For an event that has not failed, it submits the praise with the count plus one and the
     * owner id taken from the activity's albumInfo field; the local albumInfo shadows that field.
     * A false first value from submitAction posts code 2 with its message. Success posts code 3
     * and sets praiseResult to 1 when the album id is -1. Exceptions are logged, and nothing is
     * posted then.
     */
    private ControlCallback praiseCallback = new ControlCallback() {
        @Override
        public void onEvent(ControlEvent event) {
            if (!event.failed) {
                try {
                    long albumId = (Long) event.getFirst();
                    UserAlbumInfo albumInfo = (UserAlbumInfo) event.getSecond();
                    if (albumInfo != null) {
                        ControlEvent ctrlEvent = MiscUtils.submitAction(albumId, albumInfo.m_praiseCount + 1, 0, true, PhotosActivity.this.albumInfo.userid);
                        Message msg = new Message();
                        if (!(Boolean) ctrlEvent.getFirst()) {
                            msg.obj = (String) ctrlEvent.getSecond();
                            msg.what = 2;
                        } else {
                            if (-1 == albumId) {
                                praiseResult = 1;
                            }
                            msg.what = 3;
                            msg.obj = albumInfo;
                        }
                        messageHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    AppLogs.error(e);
                }
            }
        }
    };
    /**
     * Sent by finish to UserInfoDetailActivity. It stays 0 unless a successful praise had album id
     * -1.
     */
    private int praiseResult = 0;

    /**
     * Does nothing without albumInfo. unlockCallback reads the owner id, album id and position as
     * the event's first, second and third values.
     */
    public void requestUnlock(long albumId, final Integer position) {
        if (albumInfo == null) {
            return;
        }
        ControlRequest request = new ControlRequest();
        request.setCallback(unlockCallback);
        request.setEvent(new ControlEvent(0, albumInfo.userid, albumId, position));
        request.execute();
    }

    /**
     * The Handler is created with the activity, so it is bound to the main thread's Looper, and
     * the ControlRequest callbacks post here to touch views. Codes: 2 is praise failed, 3 is
     * praise succeeded, 5 is unlock succeeded, 6 is unlock errno 619 and 7 is any other unlock
     * failure.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    String resultText = (String) msg.obj;
                    // A failure toast appears only when the praise came from a tap, not from the
                    // broadcast.
                    if (!praiseInProgress) {
                        ToastUtil.showToast(TextUtils.isEmpty(resultText) ? "" : resultText, Toast.LENGTH_SHORT, DensityUtil.dip2px(ApplicationBase.instance, 100));
                    }
                    return;
                case 3:
                    // If the receiver found the page's share-praise view, it shows the old count
                    // plus one with the filled icon: "4" becomes "5".
                    if (null != sharePraiseView) {
                        String numStr = sharePraiseView.getTv_share_num().getText().toString();
                        int num = StringUtils.toInt(numStr);
                        num = num + 1;
                        if (num > 0) {
                            sharePraiseView.getIv_share().setImageResource(R.drawable.video_praise_icon_2);
                            sharePraiseView.getTv_share_num().setText("" + num);
                        } else {
                            sharePraiseView.getIv_share().setImageResource(R.drawable.video_praise_icon_1);
                        }
                    }
                    // The item's m_praiseCount rises by one, and EVENT_CODE_0021 is sent with the
                    // index and 2. The praise text is refreshed only on the owner's own photo.
                    photos.getAlbumInfos().get(currentIndex).m_praiseCount = (photos.getAlbumInfos().get(currentIndex).m_praiseCount + 1);
                    EventBusHelper.getInstance().sendEvent(new EventMessage<AlbumChangeEvent>("EVENT_CODE_0021",new AlbumChangeEvent(currentIndex,2)));
                    if (albumInfo != null && CommonHelper.isUserIdEqualM(albumInfo.userid)) {
                        praiseText.setText("" + photos.getAlbumInfos().get(currentIndex).m_praiseCount + ")");
                    }
                    return;
                case 5:
                    String result = (String) msg.obj;
                    // After the toast, rebuilding the pager reloads the unlocked page, now status
                    // "1", without blur.
                    ToastManager.getInstance().show(PhotosActivity.this, result);
                    //解锁之后
                    setupViewPager();
                    return;
                case 6:
                    String msgStr = (String) msg.obj;
                    // The message text is read, but only the progress popup is shown.
                    showProgress();
                    return;
                case 7:
                    String resultMsg = (String) msg.obj;
                    ToastManager.getInstance().show(PhotosActivity.this, resultMsg);
                    return;

            }
        }
    };

    /**
     * Calls unlockPhoto with the owner id and album id, reads errno and content from the JSON
     * body, and marks the album unlocked in AlbumRepository on errno 0. A failed request puts the
     * raw data in third instead. errno then picks the handler code: 0 sets the item's status to
     * "1" and posts 5, 619 posts 6, and any other value posts 7, each with the text from third.
     */
    ControlCallback unlockCallback = new ControlCallback() {
        @Override
        public void onEvent(ControlEvent event) {
            String ownerId = (String) event.getFirst();
            long albumId = (Long) event.getSecond();
            Integer position = (Integer) event.getThird();
            // Starts as a failed event; first becomes true only after errno and content have been
            // parsed.
            ControlEvent _e = new ControlEvent(false);
            HttpClient.HttpResult r = ApiRequestFactory.unlockPhoto(ownerId, albumId);
            if (r.success) {
                HttpClient.NetResponse response = HttpClient.NetResponse.parse(r.data, 0);
                if (!StringUtils.isEmpty(response.body)) {
                    JSONObject jsonObject = MiscUtils.parseJsonObject(response.body, false);
                    try {
                        int errno = jsonObject.getInt("errno");
                        String content = jsonObject.getString("content");
                        if (errno == 0) {
                            AlbumRepository.markUnlocked(albumId, "", "1");
                        }
                        _e.setSecond(errno);
                        _e.setThird(content);
                        _e.setFirst(true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                _e.setThird(r.data);
            }
            String msg = (String) _e.getThird();
            int errno = (Integer) _e.getSecond();
            Message message = new Message();
            if (errno == 0) {
                photos.getAlbumInfos().get(position).status = "1";
                message.obj = msg;
                message.what = 5;
            } else if (errno == 619) {
                message.what = 6;
                message.obj = msg;
            } else {
                message.what = 7;
                message.obj = msg;
                //解锁失败
            }
            messageHandler.sendMessage(message);
        }
    };

}
