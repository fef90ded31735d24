/*
 * Shows a list of photos full screen in a swipeable pager, with bars, buttons and actions that
 * depend on the formIndex in the launching Intent. onCreate first reads the Intent into fields
 * (start page, mode, chosen count, blog, photo list). It then sets up the views for that mode,
 * builds the pager adapter with pagerListener as its callback, and registers likeReceiver, which
 * onDestroy unregisters. Each page change updates currentPage and currentAlbumInfo, and the click
 * handlers, the greeting panel and the like request read those fields. A double-tap broadcast
 * draws a floating heart and posts a like, while the greeting and share helpers start a gift
 * service or a share screen.
 */
package com.obdario.dynamic.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.view.dialog.CommonDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.alibaba.android.arouter.facade.annotation.Route;
import app.helper.CommonHelper;
import com.iliaohl.R;
import com.obdario.common.constants.BroadcastActions;
import com.obdario.network.api.HttpClient;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.entity.Gift;
import com.obdario.common.asynctask.AccostTask;
import com.obdario.common.entity.ReportParamsBean;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.ResourceUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastUtil;
import com.obdario.dynamic.adapter.MultiImagePagerAdapter;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.live.entity.AccostInfo;
import com.obdario.live.view.ChatTipsFragmentDialog;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.more.view.photo.MyViewPager;
import com.obdario.more.view.photo.PhotoView;
import com.obdario.noble.ShareMessage;
import com.obdario.user.model.UserPhotos;
import com.obdario.callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 多图片查看（大图）
 */
@Route(path = "/app/Multipic_LookBigImage")
public class Multipic_LookBigImage extends BaseActivity implements View.OnClickListener,
        ViewPager.OnPageChangeListener, ResultCallback {
    private FrameLayout frameLayout;
    private TextView      titleView;
    private LinearLayout  rightButtonLayout;
    private Button        rightButton;
    private ImageView     rightImage;
    private MyViewPager   pager;
    /**
     * Album entry for the page on screen, set in readIntent and replaced on every page change; a
     * flag of 1 marks the photo as chosen and selects the checked drawable.
     */
    DragUserAlbumInfo currentAlbumInfo;
    private MultiImagePagerAdapter adapter;

    private RelativeLayout titleLayout;
    private Button         moreButton;

    private RelativeLayout bottomLayout;
    private Button totalCountButton;
    private TextView doneTextView;

    /**
     * Records whether the title and bottom bars are shown, so pager action 4 can flip them.
     */
    private boolean barsVisible;

    /**
     * Greeting settings loaded in loadAccostInfo and replaced by onResult code 111; showAccostTips
     * does nothing while this is null.
     */
    public AccostInfo accostInfo;

    /**
     * Blog the photos belong to, read from the Intent; when it is null the greeting panel stays
     * hidden and a double tap sends no like.
     */
    BlogEntity blogEntity;
    AccostView accostView;
    /**
     * Photo list from the Intent; its album list is handed to the adapter, and the done path may
     * create it or replace that list.
     */
    UserPhotos userPhotos = null;
    /**
     * formIndex selects the mode. 0 shows the selection bars, 1 puts a page counter in the title
     * and shows a more menu, 2 offers deletion, and any other value puts the counter on
     * rightButton. chooseSize is the count shown in the bottom bar.
     */
    int formIndex = 0, chooseSize = 0;
    /**
     * True only when the caller passed a chosen count of 0; the done action then opens the publish
     * screen.
     */
    private boolean shouldPublish = false;

    /**
     * Zero-based index of the page on screen, starting from the Intent extra and kept in step by
     * onPageSelected.
     */
    int currentPage = 0;
    private int photoCount = 0;
    /**
     * Set when a double tap triggers the like; while it is true, a failed like response shows no
     * toast.
     */
    public boolean likedByTap = false;

    /**
     * Handles the double-tap broadcast, which carries the tap position as float extras x and y;
     * these are truncated to ints, used to place a heart, and a like is sent when a blog is
     * present.
     */
    private BroadcastReceiver likeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppLogs.debug("action = " + intent.getAction());
            if (intent.getAction().equals(BroadcastActions.ACTION_DOUBLE_CLICK_PRAISE)) {
                int x = (int) intent.getFloatExtra("x", 0);
                int y = (int) intent.getFloatExtra("y", 0);

                likedByTap = true;

                showHeartAnimation(x, y);

                if (blogEntity != null) {
                    praiseBlog(blogEntity.getId());
                }
            }
        }
    };
    /**
     * Ids of the gift and message chosen in payAccost; onPageSelected passes them to AccostTask,
     * and payAccost clears them after posting for another user's blog.
     */
    private String                            giftId                  = "";
    private String                            msgId                   = "";


    /**
     * Sets the select button image from the current photo's flag and writes chooseSize into the
     * count button and the done label; a view that is null is skipped, and a negative count leaves
     * both texts unchanged.
     */
    final void refreshButtons() {
        if (rightButton != null){
            rightButton.setBackgroundDrawable(ResourceUtil.getDrawable(currentAlbumInfo != null && currentAlbumInfo.flag == 1 ? R.drawable.ms_dynamic_photo_choice : R.drawable.ms_dynamic_photo_choice_n));
        }

        if (totalCountButton != null && chooseSize >= 0) {
            totalCountButton.setText(String.valueOf(chooseSize));
        }

        if (doneTextView != null && chooseSize >= 0) {
            doneTextView.setText(ResourceUtil.getFormattedString(R.string.dynampic_done, chooseSize));
        }
    }

    @Override
    public void onClick(View v) {
        // The back buttons only close the screen; the done and count controls may publish or
        // broadcast depending on the mode and then close; the right icon asks for deletion only in
        // mode 2.
        switch (v.getId()) {
            case R.id.leftButton:
            case R.id.rl_leftButton:
                finish();
                break;
            case R.id.id_total_done:
            case R.id.layout_total_count:
                // Only modes 0 and 2 act here; every other mode goes straight to finish.
                if (formIndex == 0 || formIndex == 2) {
                    // With no photos chosen yet, the photo on screen goes to the publish screen as
                    // a one-entry list marked chosen; if its save name is empty, the existing
                    // album list of userPhotos is sent as it was.
                    if (shouldPublish == true) {
                        if (userPhotos == null) {
                            userPhotos = new UserPhotos();
                        }
                        ArrayList<DragUserAlbumInfo> infos = new ArrayList<DragUserAlbumInfo>();
                        if (!StringUtils.isEmpty(currentAlbumInfo.m_saveName)) {
                            DragUserAlbumInfo info = new DragUserAlbumInfo();
                            info.m_saveName = currentAlbumInfo.m_saveName;
                            info.flag = 1;
                            infos.add(info);
                            userPhotos.setAlbumInfos(infos);
                        }
                        Intent intent = new Intent(this, Dynamic_PublicActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("userPhotos", userPhotos);
                        startActivity(intent);
                    }
                    // In mode 2, a chosen current photo is broadcast with its path and event_tag
                    // 1; in mode 0 a completion broadcast with no data is sent instead.
                    if (formIndex == 2 && currentAlbumInfo != null && currentAlbumInfo.flag == 1) {
                        Intent intent = new Intent(BroadcastActions.ACTION_PICTURE_CHOSEN);
                        intent.putExtra("pic_path", currentAlbumInfo.m_saveName);
                        intent.putExtra("event_tag", 1);
                        // Sent through the application context, because this activity finishes
                        // right after.
                        ApplicationBase.appContext.sendBroadcast(intent);
                    } else if (formIndex == 0) {
                        Intent intent = new Intent(BroadcastActions.ACTION_PICTURE_PREVIEW_DONE);
                        ApplicationBase.appContext.sendBroadcast(intent);
                    }
                }
                finish();
                break;
            case R.id.iv_right:
                // Only mode 2 shows the delete icon, so other modes ignore this id.
                if (formIndex == 2) {
                    CommonDialog commonDialog = new CommonDialog(this);
                    commonDialog.setTitle("提示");
                    commonDialog.setMessage("确定删除这张照片吗？");
                    commonDialog.setCancelable(true);
                    commonDialog.setButtonTexts("确定", "取消", null);
                    commonDialog.setConfirmListener(DialogEnum.DialogType.ok_cancel, new CommonDialog.ConfirmDialogListener() {
                        @Override
                        public void EventActivated(DialogEnum.DialogPick f, CommonDialog d, Object param, Object param2) {
                            // Only the ok choice returns a result; cancelling keeps the viewer
                            // open.
                            if (DialogEnum.DialogPick.ok.equals(f)) {
                                Intent intent = new Intent();
                                // Returns the index of the page being viewed with RESULT_OK, so
                                // the caller knows which photo to delete.
                                intent.putExtra("current_num", currentPage);
                                Multipic_LookBigImage.this.setResult(RESULT_OK, intent);
                                Multipic_LookBigImage.this.finish();
                            }
                        }
                    });
                    commonDialog.show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Nothing is done while the pager scrolls; only onPageSelected reacts to paging.
     */
    @Override
    public void onPageScrollStateChanged(int position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int instance) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before setContentView, which is why this call
        // comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        hideSystemUi();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_lookbigphoto);

        // readIntent runs before any view setup, because the mode, page and photo fields it fills
        // decide what each branch below shows.
        readIntent();
        accostView = (AccostView) findViewById(R.id.accostView);
        // The greeting panel is shown only for a blog that has an owner id that
        // CommonHelper.isUserIdEqual does not match to the signed-in user.
        if (blogEntity != null && !TextUtils.isEmpty(blogEntity.getUserid()) && !CommonHelper.isUserIdEqual(blogEntity.getUserid())) {
            accostView.setVisibility(View.VISIBLE);
        } else {
            accostView.setVisibility(View.GONE);
        }

        frameLayout = (FrameLayout) findViewById(R.id.frame_layout);
        // Taps on the root frame go to LookBigImageFinishClickListener, which receives this
        // activity.
        frameLayout.setOnClickListener(new LookBigImageFinishClickListener(this));
        titleView = (TextView) findViewById(R.id.titleTextView);
        rightButtonLayout = (LinearLayout) findViewById(R.id.layout_rightButton);
        rightButtonLayout.setVisibility(View.VISIBLE);
        rightImage = (ImageView) findViewById(R.id.iv_right);
        rightImage.setOnClickListener(this);
        rightButton = (Button) findViewById(R.id.rightButton);
        titleView.setText("照片查看");
        pager = (MyViewPager) findViewById(R.id.pager);
        titleLayout = (RelativeLayout) findViewById(R.id.layout_title_multi_lookbigphoto);
        moreButton = (Button) findViewById(R.id.look_img_btn_more);
        bottomLayout = (RelativeLayout) findViewById(R.id.layout_id_bottom);
        totalCountButton = (Button) findViewById(R.id.id_total_count);
        doneTextView = (TextView) findViewById(R.id.id_total_done);

        // Mode 1 turns the title into a white page counter (page index 2 of 5 reads 3/5) and hides
        // the back and right controls in favour of the more button.
        if (formIndex == 1) {
            titleLayout.setBackgroundResource(0);
            findViewById(R.id.leftButton).setVisibility(View.GONE);
            rightButtonLayout.setVisibility(View.GONE);
            CommonHelper.appendAndSetText(new StringBuilder().append(currentPage + 1).append("/"), photoCount, "", titleView);
            titleView.setTextColor(ResourceUtil.getColor(R.color.white));
            moreButton.setVisibility(View.VISIBLE);
            moreButton.setOnClickListener(new MoreButtonListener(this));
        } else if (formIndex == 2) {
            rightButton.setVisibility(View.GONE);
            rightImage.setVisibility(View.VISIBLE);
            rightImage.setImageResource(R.drawable.ms_top_delete_icon_n);
        } else if (formIndex == 0) {
            // Mode 0 shows both bars and the current selection state, and sends taps on the right
            // area and on its button to the same select listener.
            setBarsVisible(true);
            refreshButtons();
            LookBigImageSelectClickListener listener = new LookBigImageSelectClickListener(this);
            rightButtonLayout.setOnClickListener(listener);
            rightButton.setOnClickListener(listener);
        } else {
            // Any other mode shows the counter on the right button. currentPage + 1 is added as
            // numbers before the string is joined, so index 0 of 4 gives 1/4.
            rightButton.setText(currentPage + 1 + "/" + photoCount);
        }


        // initPager needs the views found above and the list from readIntent, and does nothing
        // when there are no photos.
        initPager();

        loadAccostInfo();

        // Registered last and unregistered in onDestroy, so double taps are handled only while
        // this screen exists.
        registerLikeReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(likeReceiver);
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps currentPage and currentAlbumInfo in step with the pager, so the select, delete and
        // like actions use the page now on screen.
        currentPage = position;
        currentAlbumInfo = userPhotos.getAlbumInfos().get(currentPage);


        // Updates the indicator for the mode: the select image in mode 0, the title counter in
        // mode 1, and the right button counter in every other mode, including 2.
        if (formIndex == 0) {
            rightButton.setBackgroundDrawable(ResourceUtil.getDrawable(currentAlbumInfo != null && currentAlbumInfo.flag == 1 ? R.drawable.ms_dynamic_photo_choice : R.drawable.ms_dynamic_photo_choice_n));
        } else if (formIndex == 1) {
            CommonHelper.appendAndSetText(new StringBuilder().append(currentPage + 1).append("/"), photoCount, "", titleView);
        } else {
            rightButton.setText(currentPage + 1 + "/" + photoCount);

        }

        // Each page change on another user's blog starts an AccostTask with the owner id, the
        // current giftId and msgId, and the scene tag blog.
        if (blogEntity != null && !TextUtils.isEmpty(blogEntity.getUserid())) {
            if (!CommonHelper.isUserIdEqual(blogEntity.getUserid())) {
                new AccostTask(this).executeTask(new String[]{blogEntity.getUserid(), giftId, msgId, "blog"});
            }
        }

        // Rebinds the greeting panel to the photo now shown.
        updateAccostView(position);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void loadAccostInfo() {
        accostInfo = CommonUtils.getAccostInfo();
    }

    public void readIntent() {
        Intent intent = getIntent();
        // The start page is read under the key curretPage. Missing extras default to 0, so a bare
        // Intent opens mode 0 at the first page with nothing chosen.
        currentPage = intent.getIntExtra("curretPage", 0);
        formIndex = intent.getIntExtra("formIndex", 0);
        chooseSize = intent.getIntExtra("chooseSize", 0);
        blogEntity = (BlogEntity) intent.getSerializableExtra("blogEntity");
        // A chosen count of 0 means the done action should open the publish screen.
        shouldPublish = chooseSize == 0;
        userPhotos = (UserPhotos) intent.getSerializableExtra("userPhotos");
        if (userPhotos != null) {
            // photoCount feeds the n/m counters. When the list is non-empty, currentPage has to be
            // a valid index into it; when it is empty, currentAlbumInfo stays null.
            photoCount = userPhotos.getAlbumInfos().size();
            if (userPhotos != null && photoCount > 0) {
                currentAlbumInfo = userPhotos.getAlbumInfos().get(currentPage);
            }
        }
    }

    public void hideSystemUi() {
        // On API 19 and later, immersive sticky mode hides the status and navigation bars, and a
        // swipe shows them briefly; older versions rely only on the fullscreen window flag set in
        // onCreate.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    public void registerLikeReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.ACTION_DOUBLE_CLICK_PRAISE);
        registerReceiver(likeReceiver, intentFilter);
    }

    public void initPager() {
        // With no photos, no adapter is set and no page listener is added, so onPageSelected never
        // runs.
        if (userPhotos != null && photoCount > 0) {
            // The two int arguments to the adapter depend on the mode: 0 and 1 for mode 2, 2 and 3
            // for mode 1, and 0 and 0 otherwise.
            if (formIndex == 2) {
                adapter = new MultiImagePagerAdapter(this,
                        userPhotos.getAlbumInfos(), 0, 1, pagerListener, blogEntity);
            } else if (formIndex == 1) {
                adapter = new MultiImagePagerAdapter(this,
                        userPhotos.getAlbumInfos(), 2, 3, pagerListener, blogEntity);
            } else {
                adapter = new MultiImagePagerAdapter(this,
                        userPhotos.getAlbumInfos(), 0, 0, pagerListener, blogEntity);
            }
            pager.setAdapter(adapter);
            // The start page is set before the listener is added, so onPageSelected is not called
            // for it; updateAccostView below binds the first page instead.
            pager.setCurrentItem(currentPage);
            pager.addOnPageChangeListener(this);


            if (currentPage >= 0) {
                updateAccostView(currentPage);
            }
        }
    }

    /**
     * Returns a value from min to max inclusive using a new Random on each call. For -36 and 36
     * the span is 73, the remainder falls in 0 to 72, and shifting by -36 gives -36 to 36.
     */
    public static int randomInRange(int min, int max) {
        Random r = new Random();
        return Math.abs(r.nextInt()) % ((max - min) + 1) + min;
    }

    /**
     * Shows or hides the title and bottom bars together and records the state in barsVisible; bars
     * that were not found are skipped.
     */
    private void setBarsVisible(boolean visible) {
        if (!visible) {
            this.barsVisible = false;
            if (titleLayout != null) {
                this.titleLayout.setVisibility(View.GONE);
            }
            if (bottomLayout != null) {
                this.bottomLayout.setVisibility(View.GONE);
            }
        } else {
            this.barsVisible = true;
            if (titleLayout != null) {
                this.titleLayout.setVisibility(View.VISIBLE);
            }
            if (bottomLayout != null) {
                this.bottomLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Binds the panel only when userPhotos exists, its list passes the d_2.d call, position is
     * below the list size and a blog is present; otherwise the panel keeps its previous data.
     */
    private void updateAccostView(int position) {
        if (userPhotos != null && bykvm_19do.bykvm_19do.bykvm_19do.bykvm_19do.bykvm_byte12b.d_2.d(userPhotos.getAlbumInfos()) && userPhotos.getAlbumInfos().size() > position) {
            if (blogEntity != null) {
                accostView.bindData(userPhotos.getAlbumInfos(), userPhotos.getAlbumInfos().get(position), blogEntity, position);
            }
        }
    }

    /**
     * Posts the blog id, together with the common parameters from HttpClient, through xUtils to a
     * URL built by CommonHelper.buildUrl; the response is handled on the callback below.
     */
    public void praiseBlog(String blogId) {
        RequestParams params = new RequestParams(CommonHelper.buildUrl(new StringBuilder("https://blognew."), "/blog_praises.php"));
        HttpClient.addCommonParams(params);
        params.addBodyParameter("blog_id", blogId);


        org.xutils.x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors go to the shared HttpClient handler, and the local like count stays as it
                // was.
                HttpClient.handleError(ex);
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String result) {
                if (StringUtils.isNotEmpty(result)) {
                    JSONObject jsonObject = AppHelper.parseJsonObject(result, false);
                    if (jsonObject != null) {
                        // errno 0 means success. The praise count goes up by one (a value of 7
                        // becomes 8), the panel is rebound, the blog is marked praised, the
                        // updated blog is sent on the event bus as EVENT_CODE_0020, and
                        // CommonUtils handles the rest of the result.
                        if (jsonObject.optInt("errno") == 0) {
                            blogEntity.setPraises(StringUtils.toInt(blogEntity.getPraises()) + 1 + "");
                            updateAccostView(currentPage);
                            blogEntity.setIs_praise("1");
                            EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0020", blogEntity));
                            CommonUtils.handlePraiseResult(Multipic_LookBigImage.this, jsonObject, blogEntity, "1");
                        } else if (!likedByTap) {
                            ToastUtil.showToast(jsonObject.optString("content"), 0, DensityUtil.dpToPx(ApplicationBase.appContext, 100.0f));
                        }
                    }
                }
            }
        });
    }

    /**
     * Adds a 50dp heart whose bottom centre sits at the tap point; if 50dp is 150px, a tap at
     * (300, 800) gives margins of 225 and 650. The heart tilts by a random angle and shrinks from
     * 2.3x to 1.7x over 300 ms. A second animation then fades it out, grows it back and lifts it
     * before the view is removed.
     */
    public void showHeartAnimation(int x, int y) {
        final ImageView heart = new ImageView(this);
        heart.setImageResource(R.drawable.heart_icon);


        int width = DensityUtil.dpToPx(ApplicationBase.appContext, 50);
        int height = DensityUtil.dpToPx(ApplicationBase.appContext, 50);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        x -= width / 2;
        y -= height;
        layoutParams.leftMargin = x;
        layoutParams.topMargin = y;

        // The same angle is reused in the second animation, so the tilt holds while the heart
        // fades.
        final int angle = randomInRange(-36, 36);

        AnimationSet animationSet = new AnimationSet(true);

        // A 10 ms rotate from angle to angle with fill-after just holds the tilt; the pivot is the
        // horizontal centre of the bottom edge, the same as the scale pivot, so the heart grows
        // from its base.
        RotateAnimation rotateAnimation = new RotateAnimation(angle, angle, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1f);
        rotateAnimation.setDuration(10);
        rotateAnimation.setFillAfter(true);

        animationSet.addAnimation(rotateAnimation);

        ScaleAnimation scaleAnimation = new ScaleAnimation(2.3f, 1.7f, 2.3f, 1.7f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1f);
        scaleAnimation.setDuration(300);
        scaleAnimation.setFillAfter(true);

        animationSet.addAnimation(scaleAnimation);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                heart.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The second animation waits 300 ms after the first ends, then fades, scales from
                // 1.7x back to 2.3x and rises, all over 400 ms.
                AnimationSet animationSet2 = new AnimationSet(true);
                animationSet2.setStartOffset(300);
                AlphaAnimation alphaAnimation2 = new AlphaAnimation(1.0f, 0.0f);
                alphaAnimation2.setDuration(400);

                ScaleAnimation scaleAnimation2 = new ScaleAnimation(1.7f, 2.3f, 1.7f, 2.3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1f);
                scaleAnimation2.setDuration(400);

                // Moves the heart up by twice its own height while it fades.
                TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -2f);
                translateAnimation.setDuration(400);

                RotateAnimation rotateAnimation2 = new RotateAnimation(angle, angle, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1f);
                rotateAnimation2.setDuration(10);
                rotateAnimation2.setFillAfter(true);

                animationSet2.addAnimation(rotateAnimation2);
                animationSet2.addAnimation(alphaAnimation2);
                animationSet2.addAnimation(scaleAnimation2);
                animationSet2.addAnimation(translateAnimation);
                animationSet2.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        heart.setVisibility(View.GONE);
                        // Removal is posted so it runs after this end callback returns, instead of
                        // changing the frame's children inside the callback.
                        frameLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                frameLayout.removeView(heart);
                            }
                        });
                    }
                });
                heart.startAnimation(animationSet2);
            }
        });

        // The heart is added before the first animation starts, and the start callback makes it
        // visible.
        frameLayout.addView(heart, layoutParams);

        heart.startAnimation(animationSet);
    }

    /**
     * Stores the chosen gift and message ids, then compares the coin balance from the goldcoin
     * preference (0 if missing) with the gift price. A lower balance, such as 5 coins for a price
     * of 10, shows the mobile-binding popup and sends nothing.
     */
    public void payAccost(AccostInfo accostInfo) {
        giftId = accostInfo.getGift_info().getId();
        msgId = accostInfo.getMsg_info().getId();
        if (StringUtils.toInt(AppHelper.getStringPref("goldcoin", "0")) < StringUtils.toInt(accostInfo.getGift_info().getPrice()) * 1) {
            CommonUtils.checkBindMobilePopup(this, "");
            return;
        }
        sendGift(accostInfo.getMsg_info().getContent(), accostInfo.getGift_info());
        // For another user's blog, the greeting is also posted in the background and the ids are
        // cleared, so the next page change passes empty ids to AccostTask.
        if (blogEntity != null && !TextUtils.isEmpty(blogEntity.getUserid()) && !CommonHelper.isUserIdEqual(blogEntity.getUserid())) {
            CommonUtils.postInBackground(blogEntity.getUserid(), giftId, msgId, "blog");
            giftId = "";
            msgId = "";
        }
    }

    /**
     * Runs only when the blog has an owner id and accostInfo is loaded. The first time for the
     * signed-in user, it shows a tips dialog; confirming saves the per-user popedAccostTips flag
     * and pays. After that flag is saved, calls pay directly.
     */
    public void showAccostTips(final LinearLayout systemUiView) {
        if (!StringUtils.isEmpty(blogEntity.getUserid()) && getSupportFragmentManager().beginTransaction() != null) {
            /*
             打招呼提示
              */
            if (accostInfo != null) {
                if (!AppHelper.getBooleanPref("popedAccostTips" + UserSession.getInstance().getUserId(), false)) {
                    final ChatTipsFragmentDialog dialog = new ChatTipsFragmentDialog();
                    dialog.setCancelable(false);
                    dialog.setImageResource(R.drawable.video_prompt);
                    dialog.setContent(accostInfo == null ? "" : accostInfo.getDialog().getContent());
                    dialog.setOnConfirmListener(new ChatTipsFragmentDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm(String content) {
                            dialog.dismiss();
                            systemUiView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION); // hide nav bar
                            AppHelper.saveBooleanPref("popedAccostTips" + UserSession.getInstance().getUserId(), true);
                            payAccost(accostInfo);
                        }

                        @Override
                        public void cancel() {
                            // Cancelling only hides the navigation bar again; the flag stays
                            // unset, so the dialog appears on the next call.
                            systemUiView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION); // hide nav bar
                        }
                    });
                    dialog.show(getSupportFragmentManager().beginTransaction(), "ChatTipsFragmentDialog");
                } else {
                    payAccost(accostInfo);
                }
            }
        }
    }

    /**
     * Asks SendGiftIntentService to send one gift to the blog owner with the greeting text and a
     * blog id extra of 0; blogEntity has to be non-null here.
     */
    public void sendGift(String accostTips, Gift gift) {
        AppLogs.log(5, "devtrace", "启动时间00:" + System.currentTimeMillis());
        startService(new Intent(this, SendGiftIntentService.class)
                .putExtra("gift", gift)
                .putExtra("userId", blogEntity.getUserid())
                .putExtra("mBlog_id", 0)
                .putExtra("accostText", accostTips)
                .putExtra("gift_number", "1"));
    }

    /** Saves the picture at the address to the gallery, as the picture menu's save entry does. */
    static void saveImage(Multipic_LookBigImage activity, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The save is sent as a ShareMessage of type save_image for the signed-in user, passed to
        // ShareMessage.send.
        ShareMessage shareMessage = new ShareMessage();
        shareMessage.setActivity(activity);
        shareMessage.setUserId(ApplicationBase.getUserInfo().getUserid());
        shareMessage.setType("save_image");
        shareMessage.setPath(url);
        shareMessage.send(ApplicationBase.getUserInfo().getUserid(), "");
    }

    /**
     * Builds a report in the blog scene for the blog owner, with the photo id passed through
     * StringUtils.toSafeString as the image address, and passes it to CommonUtils.startReport;
     * blogEntity has to be set.
     */
    public void reportBlog(long blogId, String photo_id) {
        ReportParamsBean reportParamsBean = new ReportParamsBean(this);
        reportParamsBean.setUserid(blogEntity.getUserid());
        reportParamsBean.setBlogId(blogId);
        reportParamsBean.setReportScene("blog");
        reportParamsBean.setImageUrl(StringUtils.toSafeString(photo_id));
        CommonUtils.startReport(reportParamsBean);
    }

    /**
     * Only result code 111 is handled: it takes the AccostInfo stored under the key accostInfo,
     * and any other code is ignored.
     */
    @Override
    public void onResult(int resultCode, Map<String, Object> params) {
        switch (resultCode) {
            case 111: {
                accostInfo = (AccostInfo) params.get("accostInfo");
            }
            break;
        }
    }

    /**
     * Shares only a blog that has share data. The share entity gets the blog id, and a new
     * ShareMessage with the owner, this class as source and the text is put in the static
     * BlogShareView.shareMessage before that screen is started with the entity.
     */
    public void shareBlog(BlogEntity blogEntity1, String content) {
        if (blogEntity1 != null && blogEntity1.getShare() != null) {
            ShareEntity shareEntity = blogEntity1.getShare();
            if (shareEntity != null) {
                shareEntity.setBlog_id(blogEntity1.getId());
            }
            BlogShareView.shareMessage = new ShareMessage();
            BlogShareView.shareMessage.setUserId(blogEntity1.getUserid());
            BlogShareView.shareMessage.setSourceName(Multipic_LookBigImage.class.getName());
            BlogShareView.shareMessage.setShareText(content);
            Intent intent = new Intent(this, BlogShareView.class);
            intent.putExtra("fromView", "blog");
            intent.putExtra("blogEntity", shareEntity);
            startActivity(intent);
        }
    }

    /**
     * Receives adapter actions by id: 3 closes the viewer, 4 flips the bars and 12 opens the image
     * menu; other ids, and the four-argument form, do nothing.
     */
    private ActionCallback pagerListener = new ActionCallback() {
        @Override
        public void onAction(int actionId, Object entity) {
            // 3: close the viewer
            if (actionId == 3) {
                finish();
                return;
            }

            // 4: toggle the title and bottom bars
            if (actionId == 4) {
                setBarsVisible(!barsVisible);
                return;
            }

            // 12: show the menu for the tapped image
            if (actionId == 12) {
                // For action 12 the entity is the tapped PhotoView, and its tag holds the image
                // address passed to the menu.
                PhotoView photoView = (PhotoView) entity;
                final String imageUrl = (String) photoView.getTag();
                // The menu exists only in mode 1, so other modes ignore action 12.
                if (formIndex == 1) {
                    final ListDialog listDialog = new ListDialog(Multipic_LookBigImage.this);
                    List<ListDialogBinder.ListDialogBean> bs = new ArrayList<>();
                    ListDialogBinder.ListDialogBean b1 = new ListDialogBinder.ListDialogBean(0, "发送给星语好友");
                    ListDialogBinder.ListDialogBean b2 = new ListDialogBinder.ListDialogBean(1, "下载保存");
                    ListDialogBinder.ListDialogBean b3 = new ListDialogBinder.ListDialogBean(2, "分享");
                    // Item 0 is always listed for non-VIP users, and for VIP users only when the
                    // send_friends_button config is 1. Items 1 and 2 always follow, and item 3 is
                    // added when the blog belongs to someone else.
                    boolean isVip = CommonUtils.isVip();
                    if (isVip){
                        if ("1".equals(CommonUtils.getHunlianbaoConf().getSend_friends_button()))
                            bs.add(b1);
                    }else{
                        bs.add(b1);
                    }
                    bs.add(b2);
                    bs.add(b3);
                    if (blogEntity != null && !UserSession.getInstance().getUserId().equals(blogEntity.getUserid())) {
                        ListDialogBinder.ListDialogBean b4 = new ListDialogBinder.ListDialogBean(3, "举报");
                        bs.add(b4);
                    }
                    listDialog.setItems(bs);
                    // Picks go to ImageMenuClickListener together with this activity and the
                    // tapped image's address.
                    listDialog.setOnItemClickListener(new ImageMenuClickListener(Multipic_LookBigImage.this, imageUrl));
                    listDialog.show();
                }
                return;
            }
        }

        @Override
        public void onAction(int actionId, Object agr1, Object agr2, Object agr3) {

        }
    };
}
