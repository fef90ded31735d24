/*
 * Shows a tabbed feed of posts in one of four modes, chosen from the "indexFrom" intent extra: 0
 * is the home feed, 1 is another user's posts, 2 is the viewer's own posts and 3 uses configured
 * tabs. onCreate picks the mode, styles the title bar, builds one pager fragment per
 * RankingListType and, when the floating publish button shows, starts a pulse animation that
 * ActivityHandler can restart or reset. Event-bus messages update the follow state, the tab
 * selection, the tab title count and the unread badge. Follow and unfollow results come back
 * through doAfterAscTask, and picked media return through onActivityResult to open the publish
 * screen.
 */
package com.obdario.dynamic.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.data.db.dao.draft.DynamicDraftDao;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.config.ConfigManager;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.view.CommonListeners;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItemView;
import com.iliaohl.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.common.JsonUtils.JsonUtil;
import com.obdario.common.entity.ReportParamsBean;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.event.CurrentUserProvider;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.FileUtil;
import com.obdario.common.util.StringUtil;
import com.obdario.common.util.statusbar.StatusBarUtil;
import com.obdario.common.view.CommonTitleView;
import com.obdario.common.view.tablayout.TabLayout;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.Analytics;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.tools.VersionUtil;
import com.obdario.control.util.CompressSize;
import com.obdario.control.util.ToastUtil;
import com.obdario.me.model.bean.DelfollowBean;
import com.obdario.message.unread.UnreadManager;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.entity.UserAlbumInfo;
import com.obdario.nearby.asynctask.AddFollowTask;
import com.obdario.nearby.asynctask.RemoveFollowTask;
import com.obdario.nearby.entity.AddFollowBean;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.user.model.UserPhotos;
import com.obdario.view.BaseFragmentActivity;
import com.obdario.view.ImageSizeConfig;
import com.rensavio.obdario.commonlibrary.view.viewpager.BaseFragmentPagerAdapter;
import com.rensavio.obdario.commonlibrary.view.viewpager.BasePagerFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 动态列表页
 */
@BindEventMsg
public class DynamicListActivity extends BaseFragmentActivity implements AfterAscTaskListener {


    /**
     * Static flag: true while a home-mode instance (raw extra 0) is alive; onDestroy clears it
     * only for that same raw extra.
     */
    public static boolean isMainTab = false;

    private ImageView animBg1;
    private ImageView animBg2;
    private AnimatorSet animatorSet;

    /**
     * Created only when the pulse animation is built, so it stays null if onCreate returns early.
     */
    ActivityHandler handler;


    private CommonTitleView titleView;
    private ViewPager viewPager;
    private RelativeLayout publishContainer;
    private LinearLayout publishLayout;
    private List<RankingListType> rankingTypes;
    private TabPagerAdapter pagerAdapter;
    /**
     * Registered under this class's name in onCreate and unregistered under the same key in
     * onDestroy.
     */
    private io.reactivex.Observable<EventMsg> eventSubscription;

    /**
     * Raw intent value at first, but onCreate switches it to 2 when the "userid" extra matches the
     * session user, whatever mode the extra gave.
     */
    int fromIndex = 0;//0首页 1别人 2自己
    /**
     * Follow state of the shown user; "0" and "3" mean not followed, and any other value, null
     * included, counts as followed.
     */
    private String followedFlag = "";
    /**
     * Set by EVENT_CODE_0018 and cleared in onStop, so onResume only acts on a value that arrived
     * after the last stop.
     */
    String routePath = "";

    /**
     * animPlayed is reset to 0 whenever the animation is built; repeatNum comes from the
     * release-button config for the current mode.
     */
    int animPlayed = 0;
    int repeatNum = 0;

    final void resetUnreadState() {
        UnreadManager.getInstance().clearUnread();
    }

    /**
     * Example: "1" gives true, "0" gives false, and a null flag from a missing extra gives true.
     */
    private boolean isFollowed(){
        return !"0".equals(followedFlag) && !"3".equals(followedFlag);
    }

    /**
     * Resumes a saved draft if one exists; otherwise opens the gallery picker, whose result
     * returns through onActivityResult under request code 188.
     */
    final void openPublishChooser() {

        if (DynamicDraftDao.getInstance().getDraft() != null) {
            startActivity(new Intent(this, Dynamic_PublicActivity.class));
        } else {
            // Overwritten again by onStop once the picker covers this screen.
            routePath = "ROUT_DYNAMIC_MEDIA_SELECT";
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(R.style.picture_white_style)
                    .maxSelectNum(9)
                    .minSelectNum(1)
                    .imageSpanCount(4)
                    .selectionMode(2)
                    .previewImage(true)
                    .previewVideo(true)
                    .isCamera(false)
                    .isZoomAnim(true)
                    .enableCrop(false)
                    .compress(true)
                    .synOrAsy(true)
                    .glideOverride(160, 160)
                    .selectionMedia(null)
                    .minimumCompressSize(100)
                    .fromActivity(DynamicListActivity.class.getName())
                    .forMultiResult(188, UnreadManager.getInstance().getResultCallback());
        }

    }

    /**
     * 设置发布按钮位置
     */
    private void updatePublishButton() {
        // Config value "1", which is also the default, shows the floating publish button and hides
        // the title-bar icon; any other value does the reverse.
        if ("1".equals(ConfigManager.getInstance().getString("dynamic_blog_publish_position", "1"))) {
            publishContainer.setVisibility(View.VISIBLE);

            titleView.getIv_right().setVisibility(View.GONE);
        } else {
            publishContainer.setVisibility(View.GONE);
            titleView.getIv_right().setVisibility(View.VISIBLE);
        }
    }


    /**
     * Handles both follow tasks: on errno 0 it stores the new flag and broadcasts EVENT_CODE_0016
     * with true or false. The loading dialog is dismissed and any server message is shown, whether
     * the call succeeded or not.
     */
    @Override
    public void doAfterAscTask(BaseBean result) {
        if (result instanceof AddFollowBean) {
            dismissLoading();
            if (result.getErrno() == 0) {
                followedFlag = "1";
                EventMessage<Boolean> event = new EventMessage<>("EVENT_CODE_0016", true);
                EventBusHelper.getInstance().sendEvent(event);
            }
            if (!TextUtils.isEmpty(result.getContent())) {
                ToastUtil.showToast(ApplicationBase.instance, result.getContent(), R.drawable.ms_success_icon);
            }
        } else if (result instanceof DelfollowBean) {
            dismissLoading();
            if (result.getErrno() == 0) {
                followedFlag = "0";
                EventMessage<Boolean> event = new EventMessage<>("EVENT_CODE_0016", false);
                EventBusHelper.getInstance().sendEvent(event);
            }
            if(!TextUtils.isEmpty(result.getContent())){
                ToastUtil.showToast(result.getContent());
            }
        }
    }

    /**
     * Only handles the gallery result for request 188 with RESULT_OK; an empty or null selection
     * does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == 188 && resultCode == RESULT_OK)) {
            List<LocalMedia> mediaList = PictureSelector.obtainMultipleResult(data);
            if (mediaList == null || mediaList.size() <= 0) {
                return;
            }
            // The first item decides the branch: a video opens the publish screen with just its
            // path, and images go through the compression loop below.
            if (PictureMimeType.ofVideo() == mediaList.get(0).getMimeType()) {
                Intent intent = new Intent(this, Dynamic_PublicActivity.class);
                intent.putExtra("videPath", mediaList.get(0).getPath());
                startActivity(intent);
            } else {
                UserPhotos userPhotos = new UserPhotos();
                ArrayList<DragUserAlbumInfo> albumInfoList = new ArrayList<DragUserAlbumInfo>();
                // Each image is compressed into FileUtil.uploadPath under its own file name;
                // images that fail to save are left out, so the list can be shorter than the
                // selection, even empty.
                for (int i = 0; i < mediaList.size(); i++) {
                    LocalMedia localMedia = mediaList.get(i);
                    LogUtils.d("DynamicListActivity", "getPath==" + localMedia.getPath());
                    String more = MediaManager.getFileName(localMedia.getPath());
                    String upFilePath = FileUtil.uploadPath + "/" + more;
                    LogUtils.d("DynamicListActivity", "getPath==upfilepath===" + upFilePath);
                    // Scaled to the ImageSizeConfig bounds; the last two arguments are passed as
                    // they stand.
                    boolean code = MediaManager.saveBitmap(localMedia.getPath(), upFilePath, new CompressSize(ImageSizeConfig.width, ImageSizeConfig.height), 0, 50);
                    if (code && !StringUtil.isEmpty(upFilePath)) {
                        DragUserAlbumInfo albumInfo = new DragUserAlbumInfo();
                        albumInfo.m_saveName = upFilePath;
                        albumInfoList.add(albumInfo);
                    }
                }
                userPhotos.setAlbumInfos(albumInfoList);
                Intent intent = new Intent(this, Dynamic_PublicActivity.class);
                intent.putExtra("userPhotos", userPhotos);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onAttachFragment(@NonNull Fragment fragment) {
        super.onAttachFragment(fragment);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initActivity runs before setContentView, and every findViewById below depends on that
        // layout.
        initActivity(savedInstanceState, false);
        setContentView(R.layout.activity_dynamic_list);

        // 1别人的动态，入口就不显示发动态入口
        // 2自己的动态，入口显示发动态入口
        // 0,动态首页
        fromIndex = getIntent().getIntExtra("indexFrom", 0);
        // Only the raw home mode sets isMainTab and pads the status bar; the follow flag is read
        // only for mode 1.
        if(0 == fromIndex){
            isMainTab = true;
            StatusBarUtil.setBarHeight(findViewById(R.id.statusBarTintView));
        }else if(1 == fromIndex){
            followedFlag = getIntent().getStringExtra("isfollowed");
        }
        StatusBarUtil.setStatusBarColor(this, R.color.statusbar_bg, true);
        titleView = findViewById(R.id.commonTitleView);
        publishContainer = findViewById(R.id.rel_btn);
        publishLayout = findViewById(R.id.ll_publish);
        animBg1 = findViewById(R.id.iv_animation_bg1);
        animBg2 = findViewById(R.id.iv_animation_bg2);
        String strUserid = getIntent().getStringExtra("userid");
        // Own-user check: for example, extra 1 with the viewer's own id becomes mode 2, so the
        // menu and follow handling for others are skipped.
        if (UserSession.getInstance().getUserId().equals(strUserid)) {
            fromIndex = 2;
        }

        titleView.getIv_right().setImageResource(R.drawable.ms_top_release_selector);
        titleView.getIvRightSub().setImageResource(R.drawable.ms_selector_dynamic_msg_tip);
        // Mode 1 shows the title-bar "more" icon and hides publishing; modes 0, 2 and 3 apply the
        // configured publish-button position.
        switch (fromIndex) {
            case 0: {
                titleView.getIv_left().setVisibility(View.GONE);
                titleView.getTv_title().setVisibility(View.GONE);

                titleView.getIvRightSub().setVisibility(View.VISIBLE);
                updatePublishButton();
                titleView.getBadgeRightIvSub().setVisibility(View.VISIBLE);

                break;
            }
            case 1: {
                titleView.getIvRightSub().setVisibility(View.GONE);
                titleView.getBadgeRightIvSub().setVisibility(View.GONE);
                titleView.getIv_right().setVisibility(View.VISIBLE);
                titleView.getIv_right().setImageResource(R.drawable.ms_selector_dynamic_more_detail);
                publishContainer.setVisibility(View.GONE);
                break;
            }
            case 2: {
                titleView.getIv_left().setVisibility(View.GONE);
                titleView.getTv_title().setVisibility(View.GONE);
                titleView.getIvRightSub().setVisibility(View.VISIBLE);
                updatePublishButton();
                titleView.getBadgeRightIvSub().setVisibility(View.VISIBLE);
                // In mode 2 the floating button is lifted by a bottom margin computed from 65 by
                // the helper call below.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) publishContainer.getLayoutParams();
                layoutParams.bottomMargin = bykvm_19do.bykvm_19do.bykvm_19do.bykvm_19do.bykvm_byte12b.d_2.a((Context) this, 65);
                publishContainer.setLayoutParams(layoutParams);
                break;
            }
            case 3: {
                titleView.getTv_title().setVisibility(View.GONE);
                titleView.getIvRightSub().setVisibility(View.VISIBLE);
                titleView.getBadgeRightIvSub().setVisibility(View.VISIBLE);
                updatePublishButton();
                break;
            }
        }

        // The right sub-icon just closes this screen; the right icon's handler gets the target
        // user id.
        titleView.getIvRightSub().setOnClickListener(v -> finish());
        titleView.getIv_right().setOnClickListener(new DynamicListTopicClickListener(this,strUserid));
        publishContainer.setOnClickListener(new DynamicListReleaseClickListener(this));

        viewPager = findViewById(R.id.dynamic_viewpager);
        pagerAdapter = new TabPagerAdapter(this);
        String tabJson = "";
        // Tab source by mode: 0 parses cached JSON (an empty cache leaves rankingTypes null), 3
        // uses server config if non-empty, and 1 and 2 build a single tab for that user.
        if (fromIndex == 0) {
            // 动态首页动态分类
            tabJson = AppHelper.getString("dynamiclist_type", "");
            if (!TextUtils.isEmpty(tabJson)) {
                rankingTypes = JsonUtil.gson.fromJson(tabJson, new BlogRankingTypeToken(this).getType());
            }
        } else if (fromIndex == 3) {
            // 取系统配置的动态tab
            if (ApplicationBase.getAfterBean().getBlog_tabs() != null && ApplicationBase.getAfterBean().getBlog_tabs().size() > 0) {
                rankingTypes = ApplicationBase.getAfterBean().getBlog_tabs();
            }
        } else if (fromIndex == 1) {
            // 个人的动态tab
            String strUserName = getIntent().getStringExtra("userName");
            String strUserId = getIntent().getStringExtra("userid");
            rankingTypes = new ArrayList<>();
            rankingTypes.add(new RankingListType(strUserId, strUserName + "的动态"));
        } else if (fromIndex == 2) {
            // 个人的动态tab
            rankingTypes = new ArrayList<>();
            rankingTypes.add(new RankingListType(UserSession.getInstance().getUserId(), "我的动态"));
        }

        if (rankingTypes != null) {
            // With a single tab the selection indicator is hidden by setting its height to 0.
            if (rankingTypes.size() == 1) {
                titleView.getTab_layout().setSelectedTabIndicatorHeight(0);
            }

            pagerAdapter.setData(rankingTypes);
            viewPager.setAdapter(pagerAdapter);
            titleView.getTab_layout().setVisibility(View.VISIBLE);
            titleView.getTab_layout().setupWithViewPager(viewPager);
            // Non-home modes get an added back button in the tab row; mode 3 passes false to
            // initTabs and modes 1 and 2 pass true.
            if (fromIndex != 0) {
                ImageView ivReturn = new ImageView(this);
                ivReturn.setId(R.id.iv_return_dynamic);
                ivReturn.setImageResource(R.drawable.selector_return_icon);
                ivReturn.setOnClickListener(new DynamicListFinishClickListener(this));
                if (fromIndex == 3) {
                    titleView.initTabs(rankingTypes, ivReturn, false);
                } else {
                    titleView.initTabs(rankingTypes, ivReturn, true);
                }
            } else {
                titleView.initTabs(rankingTypes);
            }
            // Runs after initTabs so that the tab custom views it looks up exist.
            updateFollowRedPoint();

        }
        // Registered before the animation checks, because those checks can return from onCreate
        // early.
        eventSubscription = CurrentUserProvider.getInstance().register(DynamicListActivity.class.getName());
        eventSubscription.subscribe(new DynamicListEventSubscriber(this));
        // The animation is built only when the floating button shows, the config for this mode
        // exists and repeatNum is non-zero; otherwise onCreate ends here.
        if (publishContainer.getVisibility() == View.VISIBLE) {
            if (fromIndex == 2){
                if (ApplicationBase.getAfterBean().getRelease_button_conf() == null
                        || ApplicationBase.getAfterBean().getRelease_button_conf().getMy_blog() == null) {
                    return;
                }
                repeatNum = StringUtil.toInt(ApplicationBase.getAfterBean().getRelease_button_conf().getMy_blog().getRepeat_num());
            }else {
                if (ApplicationBase.getAfterBean().getRelease_button_conf() == null
                        || ApplicationBase.getAfterBean().getRelease_button_conf().getBlog() == null) {
                    return;
                }
                repeatNum = StringUtil.toInt(ApplicationBase.getAfterBean().getRelease_button_conf().getBlog().getRepeat_num());
            }
            if (repeatNum == 0){
                return;
            }
            animPlayed = 0;
            // Handler holds the activity weakly, so queued messages do not keep a destroyed
            // activity alive.
            handler = new ActivityHandler(this);
            animatorSet = new AnimatorSet();
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(publishLayout,"scaleX",new float[]{0.5f,1.0f});
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(publishLayout,"scaleY",new float[]{0.5f,1.0f});
            animator1.setInterpolator(new DecelerateInterpolator());
            animator1.setDuration(300);
            animator2.setInterpolator(new DecelerateInterpolator());
            animator2.setDuration(300);

            ObjectAnimator animator11 = ObjectAnimator.ofFloat(publishLayout,"scaleX",new float[]{1.0f,0.5f});
            ObjectAnimator animator22 = ObjectAnimator.ofFloat(publishLayout,"scaleY",new float[]{1.0f,0.5f});
            animator11.setInterpolator(new DecelerateInterpolator());
            animator11.setDuration(250);
            animator22.setInterpolator(new DecelerateInterpolator());
            animator22.setDuration(250);
            // Timeline from start: the button grows from 0.5 to 1.0 scale over 0–300 ms.
            animatorSet.play(animator1).with(animator2);
            // The shrink back to 0.5 waits for both the grow and a 2550 ms delay, so it runs
            // 2550–2800 ms.
            animatorSet.play(animator11).with(animator22).after(animator1).after(2550);

            ObjectAnimator animatorb1 = ObjectAnimator.ofFloat(animBg1,"alpha",new float[]{0.45f,0.0f});
            animatorb1.setDuration(1000);
            animatorb1.setInterpolator(new LinearInterpolator());
            ObjectAnimator animatorb11 = ObjectAnimator.ofFloat(animBg1,"scaleX",new float[]{1.0f,1.35f});
            ObjectAnimator animatorb12 = ObjectAnimator.ofFloat(animBg1,"scaleY",new float[]{1.0f,1.35f});
            animatorb11.setInterpolator(new DecelerateInterpolator());
            animatorb11.setDuration(1000);
            animatorb12.setInterpolator(new DecelerateInterpolator());
            animatorb12.setDuration(1000);
            // First ring: scales 1.0 to 1.35 over 666–1666 ms and fades from 0.45 to 0 over
            // 1000–2000 ms.
            animatorSet.play(animatorb11).with(animatorb12).after(666);
            animatorSet.play(animatorb1).after(1000);

            ObjectAnimator animatorc1 = ObjectAnimator.ofFloat(animBg2,"alpha",new float[]{0.45f,0.0f});
            animatorc1.setDuration(1000);
            animatorc1.setInterpolator(new LinearInterpolator());
            ObjectAnimator animatorc11 = ObjectAnimator.ofFloat(animBg2,"scaleX",new float[]{1.0f,1.35f});
            ObjectAnimator animatorc12 = ObjectAnimator.ofFloat(animBg2,"scaleY",new float[]{1.0f,1.35f});
            animatorc11.setInterpolator(new DecelerateInterpolator());
            animatorc11.setDuration(1000);
            animatorc12.setInterpolator(new DecelerateInterpolator());
            animatorc12.setDuration(1000);
            // Second ring, staggered: scales over 1333–2333 ms and fades over 1666–2666 ms.
            animatorSet.play(animatorc11).with(animatorc12).after(1333);
            animatorSet.play(animatorc1).after(1666);
            animatorSet.start();
            // The end listener is attached after start(), and it receives this activity.
            animatorSet.addListener(new AnimationEndListener(this));
        }



    }

    /**
     * Unregisters the event stream, cancels the animation and clears queued handler messages so
     * that no callback touches views after destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (eventSubscription != null) {
            CurrentUserProvider.getInstance().unregister(DynamicListActivity.class.getName(), eventSubscription);
        }
        dismissLoading();
        // Reads the raw extra rather than fromIndex, because isMainTab was set before the own-user
        // override could change fromIndex.
        if (getIntent().getIntExtra("indexFrom", 0) == 0) {
            isMainTab = false;
        }
        if(animatorSet != null){
            animatorSet.cancel();
            animatorSet = null;
        }
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        LogUtils.d(0, "DynamicListActivity", "动态", "onDestroy");
    }

    /**
     * In home mode Back goes to VersionUtil.handleExit and is consumed; other modes close
     * normally.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && fromIndex == 0) {
            VersionUtil.handleExit(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs on the main thread and lets the base class see each event first.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        switch (event.getCode()) {
            case "EVENT_CODE_0018": {// 自动刷新
                routePath = (String) event.getData();
                LogUtils.d(0, "DynamicListActivity", "自动刷新调试", "EVENT_CODE_0018 aroutPath:" + routePath);
                break;
            }
            case "EVENT_CODE_0016": {// 关注
                // Ignores EVENT_CODE_0016 data that is not Boolean; true stores "1" and false
                // stores "0".
                if (event.getData() instanceof Boolean) {
                    if ((boolean) event.getData()) {
                        followedFlag = "1";
                    } else {
                        followedFlag = "0";
                    }
                }
                break;
            }
            case "dynamic_EVENT_CODE_001":
                // Selects the tab whose name matches the event data; no match, an empty name or
                // that check on rankingTypes leaves the pager as it is.
                String DefaultName = (String) event.getData();
                if (AppHelper.isEmpty(DefaultName)) {
                    return;
                }
                int defaulttab = 0;
                if (bykvm_19do.bykvm_19do.bykvm_19do.bykvm_19do.bykvm_byte12b.d_2.b((Object) rankingTypes)) {
                    return;
                }
                for (int i = 0; i < rankingTypes.size(); i++) {
                    if (DefaultName.equals(rankingTypes.get(i).getName())) {
                        defaulttab = i;
                        // Switches page only once the adapter has pages, and stops at the first
                        // matching name.
                        if (viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > 0) {
                            viewPager.setCurrentItem(defaulttab);
                        }
                        return;
                    }
                }
                break;
            case "dynamic_EVENT_CODE_002": {
                if (event.getData() instanceof String) {
                    String strfollows = (String) event.getData();
                    // Applies only to a single-tab feed: the count is appended to the tab title,
                    // for example "Title (12)", and a count of 0 or less shows the bare title.
                    if (rankingTypes != null && rankingTypes.size() == 1) {
                        RankingListType rankingListType = rankingTypes.get(0);
                        TabLayout.Tab tab = titleView.getTab_layout().getTabAt(0);
                        if (rankingListType != null && tab.getCustomView() != null && tab.getCustomView() instanceof CustomTabItemView) {
                            TextView textView = ((CustomTabItemView) tab.getCustomView()).getTv_title();
                            // Caps the tab text at 21 characters, so a long title plus count is
                            // cut off.
                            textView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(21)});
                            textView.setText(StringUtil.toInt(strfollows) > 0 ? rankingListType.getTitle() + " (" + strfollows + ")" : rankingListType.getTitle());
                        }
                    }
                }
                break;
            }
            case "EVENT_CODE_0015":
                // Badge example: 0 hides it, 5 shows "5" on ms_red_point, 42 uses ms_red_point_2,
                // and 150 shows "99+" on ms_red_point_3.
                int unreadcount = UnreadManager.getInstance().getUnreadCount();
                if (unreadcount == 0) {
                    titleView.getBadgeRightIvSub().setText("");
                    titleView.getBadgeRightIvSub().setVisibility(View.GONE);
                    return;
                }

                String inboxUnread;
                if (unreadcount > 99) {
                    inboxUnread = "99+";
                } else {
                    inboxUnread = String.valueOf(unreadcount);
                }
                if (unreadcount > 99) {
                    titleView.getBadgeRightIvSub().setBackgroundResource(R.drawable.ms_red_point_3);
                } else if (unreadcount < 10) {
                    titleView.getBadgeRightIvSub().setBackgroundResource(R.drawable.ms_red_point);
                } else {
                    titleView.getBadgeRightIvSub().setBackgroundResource(R.drawable.ms_red_point_2);
                }
                titleView.getBadgeRightIvSub().setText(inboxUnread);
                titleView.getBadgeRightIvSub().setVisibility(View.VISIBLE);
                break;
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }


    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.d(0, "DynamicListActivity", "动态", "onPause");
        LogUtils.d(0, "DynamicListActivity", "自动刷新调试", "onPause");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtils.d(0, "DynamicListActivity", "动态", "onRestart");
    }

    /**
     * Logs an analytics event for the mode: "dongtai" for 0 and 3, "gerendongtai" for 1 and 2.
     */
    @Override
    protected void onResume() {
        super.onResume();
        switch (fromIndex) {
            case 0: {
                Analytics.onEvent("dongtai");
                break;
            }
            case 1:
            case 2: {
                Analytics.onEvent("gerendongtai");
                break;
            }
            case 3: {
                Analytics.onEvent("dongtai");
                break;
            }
        }
        LogUtils.d(0, "DynamicListActivity", "动态", "onResume");
        LogUtils.d(0, "DynamicListActivity", "自动刷新调试", "onResume,aroutPath:" + routePath);
        // Sends EVENT_CODE_0012 only if EVENT_CODE_0018 set "PATH_OTHER" since the last onStop.
        if ("PATH_OTHER".equals(routePath)) {
            EventMessage<Boolean> eventMessage = new EventMessage<>("EVENT_CODE_0012", true);
            EventBusHelper.getInstance().sendEvent(eventMessage);
        }

        CommonUtils.showUnderageTips(this,"blog");

    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtils.d(0, "DynamicListActivity", "动态", "onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.d(0, "DynamicListActivity", "动态", "onStop");
        LogUtils.d(0, "DynamicListActivity", "自动刷新调试", "onStop");
        // Clearing here makes the route a one-shot value for the next resume.
        routePath = "";
    }
    /**
     * Returns the mode after the own-user override, so callers see 2 rather than the raw extra.
     */
    public int getFromIndex() {
        return fromIndex;
    }


    /**
     * Shows the red dot on the tab named "follow" when UnreadManager reports a follow update;
     * without such a tab, or without a custom view, nothing changes.
     */
    public void updateFollowRedPoint() {
        // 刷新动态tab小红点
        ImageView ivFollowRedPoint = null;
        if (rankingTypes != null && rankingTypes.size() > 0) {
            for (int i = 0; i < rankingTypes.size(); i++) {
                // The tab-count guard keeps getTabAt in range if there are fewer tabs than types;
                // a later match overwrites an earlier one.
                if ("follow".equals(rankingTypes.get(i).getName()) && titleView.getTab_layout().getTabCount() > i) {
                    TabLayout.Tab tab = titleView.getTab_layout().getTabAt(i);
                    if (tab.getCustomView() != null && tab.getCustomView() instanceof CustomTabItemView) {
                        ivFollowRedPoint = ((CustomTabItemView) tab.getCustomView()).getIv_red_point();
                    }
                }
            }
        }
        if (ivFollowRedPoint != null) {
            ivFollowRedPoint.setVisibility(UnreadManager.getInstance().hasFollowUpdate() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Builds one DynamicListFragmentNew per type and uses the type's title as the page title.
     */
    private class TabPagerAdapter extends BaseFragmentPagerAdapter<RankingListType> {

        public TabPagerAdapter(FragmentActivity activity) {
            super(activity);
        }
        @Override
        public Fragment createFragment(int position, RankingListType data) {
            return createPageFragment(position, data);
        }
        @Override
        public CharSequence getTitle(int position, RankingListType data) {
            return pageTitleOf(data);
        }

        public CharSequence pageTitleOf(RankingListType pageData) {
            return pageData.getTitle();
        }

        /**
         * Each page gets its type name and the current mode; fromIndex is read when the page is
         * created, after onCreate has settled it.
         */
        public Fragment createPageFragment(int pageIndex, RankingListType pgData) {
            final Bundle pageBundle = new Bundle();
            pageBundle.putString("type_name", pgData.getName());
            pageBundle.putInt("indexFrom", fromIndex);
            // The last argument says whether this is the first page.
            return BasePagerFragment.newInstance(activity, DynamicListFragmentNew.class, pageBundle,
                    pageIndex == 0);
        }
    }

    /**
     * Results of both tasks return through doAfterAscTask on this activity.
     */
    private void doFollow(String userid){
        new AddFollowTask(this).executeTask(new String[]{userid});
    }
    
    private void doUnfollow(String userid){
        new RemoveFollowTask(this).executeTask(new String[]{userid});
    }
    
    /**
     * Menu item 1 toggles follow state and item 2 opens a report in the "user_blog" scene for the
     * given user.
     */
    final void showMoreMenu(String userid) {
        ListDialog listDialog = new ListDialog(this);
        List<ListDialogBinder.ListDialogBean> bottomlistDatas = new ArrayList<>();
        // The label is chosen when the menu is built, while the click re-checks isFollowed, so
        // both reflect the current flag.
        bottomlistDatas.add(isFollowed() ? new ListDialogBinder.ListDialogBean(1, "取消关注") : new ListDialogBinder.ListDialogBean(1, "关注"));
        bottomlistDatas.add(new ListDialogBinder.ListDialogBean(2, "举报"));
        listDialog.setListData(bottomlistDatas);
        listDialog.setTitleText("更多操作");
        listDialog.setOnItemClickListener(new CommonListeners.ItemClickListener<ListDialogBinder.ListDialogBean>() {
            @Override
            public void OnItemClick(View itemView, ListDialogBinder.ListDialogBean data) {
                switch (data.getMenuId()) {
                    case 1:
                        showLoading();
                        // showLoading here is paired with the dismissLoading calls in
                        // doAfterAscTask.
                        if (isFollowed()) {
                            doUnfollow(userid);
                        } else  {
                            doFollow(userid);
                        }
                        break;
                    case 2:
                        ReportParamsBean bean = new ReportParamsBean(DynamicListActivity.this);
                        bean.setUserid(userid);
                        bean.setReportScene("user_blog");
                        CommonUtils.showReportDialog(bean);
                        break;
                }
            }
        });
        listDialog.show();
    }

    /**
     * Message 1 restarts the pulse if it is idle; message 2 cancels it and puts the button and
     * rings back to their resting state.
     */
    static class ActivityHandler extends Handler {
        WeakReference<DynamicListActivity> activityRef;
        public ActivityHandler(DynamicListActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Drops messages once the activity has been collected.
            if(activityRef == null || activityRef.get() == null){
                return;
            }
            DynamicListActivity activity = activityRef.get();
            switch (msg.what){
                case 1:
                    if(activity.animatorSet != null && !activity.animatorSet.isRunning()){
                        activity.animatorSet.start();
                    }
                    break;
                // Resting state: the button at full size and opacity, both rings invisible.
                case 2:
                    if(activity.animatorSet != null){
                        activity.animatorSet.cancel();
                        activity.publishLayout.setAlpha(1f);
                        activity.animBg1.setAlpha(0f);
                        activity.animBg2.setAlpha(0f);
                        activity.publishLayout.setScaleX(1f);
                        activity.publishLayout.setScaleY(1f);
                    }
                    break;
            }
        }
    }
}
