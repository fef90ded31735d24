/*
 * Visitor records screen with two ViewPager pages: VisitMeFragment at position 0 and
 * MyVisitFragment at position 1. The user switches pages by swiping or by tapping the two tab
 * layouts, and onPageSelected recolours the tab labels and swaps the indicator images to match.
 * The activity also acts as a ResultCallback. List results are forwarded to its Handler as
 * messages, and result 8601 either reloads the current page, fetching mediaPath when it is set, or
 * shows a dialog from the response. An AudioPlayer is wired to a listener that posts playback
 * events to the same Handler, and the player is stopped and released when the screen finishes.
 */
package com.obdario.view.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import app.audio.player.AudioPlayer;
import app.helper.CommonHelper;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.view.button.CommonButton;
import com.google.gson.Gson;
import com.iliaohl.R;
import com.obdario.callback.ResultCallback;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.UserManager;
import com.obdario.common.util.FileUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.tools.DialogHelper;
import com.obdario.control.tools.MediaManager;
import com.obdario.me.fragment.MyVisitFragment;
import com.obdario.me.fragment.VisitMeFragment;
import com.obdario.nearby.view.fragment.BaseLazyFragment;
import com.obdario.network.api.DownloadTask;
import com.obdario.view.BaseActivity;
import com.rensavio.obdario.commonlibrary.view.viewpager.BaseFragmentPagerAdapter;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Receives EventMessage on the main thread through onMessageEvent and acts as the page-change
 * listener of its own pager.
 */
@BindEventMsg
public class VisitorRecordActivity extends BaseActivity implements ViewPager.OnPageChangeListener, ResultCallback {

    private CommonTitleView titleView;
    private String title;
    private TextView meTabText;
    private TextView visitTabText;
    private TextView makeFriendText;
    private TextView keepOnlineText;

    private ViewPager pager;
    VisitorPagerAdapter pagerAdapter;

    ImageView meIndicator;
    ImageView visitIndicator;
    RelativeLayout myVisitorLayout;
    RelativeLayout visitorMeLayout;

    /**
     * Pages in adapter order; an index here equals the pager position, which refreshData relies
     * on.
     */
    List<Fragment> fragments = new ArrayList<>();

    private AudioPlayer audioPlayer = new AudioPlayer();

    public VisitorRecordActivity() {
        CommonHelper.withDefaultDisplayer(CommonHelper.imageOptionsLoadFail(R.drawable.ms_common_def_header, R.drawable.ms_common_def_header, true, true)).imageScaleType(ImageScaleType.EXACTLY).build();
    }

    /**
     * The player is released after super.finish(), so playback stops however the screen closes,
     * including back presses routed here.
     */
    @Override
    public void finish() {
        super.finish();
        releaseRecorder();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initActivity(savedInstanceState, false);
        setContentView(R.layout.activity_vistore_record);

        title = getIntent().getStringExtra("title");
        titleView = findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        // A missing or empty "title" extra leaves the title text empty.
        titleView.getTv_title().setText(TextUtils.isEmpty(title) ? "" : title);
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(new VisitorRecordCloseClickListener(this));
        meTabText = (TextView) findViewById(R.id.tv_visitor_me);
        makeFriendText = (TextView) findViewById(R.id.tv_make_friend);
        makeFriendText.setText(UserManager.getInstance().getMakeFriendTip());
        keepOnlineText = (TextView) findViewById(R.id.tv_keep_online);
        keepOnlineText.setText(UserManager.getInstance().getKeepOnlineTip());
        visitTabText = (TextView) findViewById(R.id.tv_me_visitor);
        visitIndicator = (ImageView) findViewById(R.id.img_visitor_me);
        meIndicator = (ImageView) findViewById(R.id.img_me_visitor);
        ImageView visitorHeadImage = (ImageView) findViewById(R.id.img_no_visitor_head);
        myVisitorLayout = (RelativeLayout) findViewById(R.id.layout_my_visitor);
        visitorMeLayout = (RelativeLayout) findViewById(R.id.layout_visitor_me);
        // Both tabs and the VIP button share tabClickListener, which dispatches on the view id.
        myVisitorLayout.setOnClickListener(tabClickListener);
        visitorMeLayout.setOnClickListener(tabClickListener);
        RelativeLayout noVisitorViewLayout = (RelativeLayout) findViewById(R.id.layout_no_visitor_view);
        LinearLayout vipVisitorNullLayout = (LinearLayout) findViewById(R.id.layout_vip_visitor_null);
        LinearLayout normalVisitorNullLayout = (LinearLayout) findViewById(R.id.layout_visitor_null);
        TextView visitorNullName = (TextView) findViewById(R.id.tv_visitor_name);
        TextView visitorNullDesc1 = (TextView) findViewById(R.id.tv_visitor_desc1);
        TextView visitorNullDesc = (TextView) findViewById(R.id.tv_visitor_desc);
        CommonButton vipListBtn = (CommonButton) findViewById(R.id.btn_VipList);
        findViewById(R.id.btn_VipList).setOnClickListener(tabClickListener);

        pager = (ViewPager) findViewById(R.id.pager);
        setupPager();

        // Playback events reach the handler only after this assignment.
        audioPlayer.listener = playbackListener;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        "EVENT_CODE_0045".equals(event.getCode());
    }

    int tabIndex = 0;

    @SuppressLint("ResourceAsColor")
    @Override
    public void onPageSelected(int position) {
        // Position 0 is the VisitMeFragment page: it highlights tv_visitor_me and shows
        // img_visitor_me. Every other position flips both the colours and the indicators.
        if (position == 0) {
            meTabText.setTextColor(getResources().getColor(R.color.common_loading));
            visitTabText.setTextColor(getResources().getColor(R.color.theme_999999));
            visitIndicator.setVisibility(View.VISIBLE);
            meIndicator.setVisibility(View.GONE);
        } else {
            meTabText.setTextColor(getResources().getColor(R.color.theme_999999));
            visitTabText.setTextColor(getResources().getColor(R.color.common_loading));
            visitIndicator.setVisibility(View.GONE);
            meIndicator.setVisibility(View.VISIBLE);
        }
        onTabChanged();
    }

    View.OnClickListener tabClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // layout_my_visitor opens page 1 and layout_visitor_me opens page 0. When the page
                // actually changes, setCurrentItem fires onPageSelected, which updates the tabs.
                case R.id.layout_my_visitor:
                    pager.setCurrentItem(1);
                    break;
                case R.id.layout_visitor_me:
                    pager.setCurrentItem(0);
                    break;
                case R.id.btn_VipList:
                    break;

            }
        }
    };

    public void onTabChanged() {
    }

    /** Reloads the list of the page on show, e.g. after a paid action changed it. */
    public void refreshData() {
        // The pager position is used directly as an index into fragments. Only a BaseLazyFragment
        // that is already added is asked to reload through onLazyLoadVisible; other pages are left
        // alone.
        Fragment current = fragments.get(pager.getCurrentItem());
        if (current instanceof BaseLazyFragment && current.isAdded()) {
            ((BaseLazyFragment) current).onLazyLoadVisible();
        }
    }

    /**
     * Each adapter item is itself the page fragment and is returned unchanged; tab titles come
     * back null.
     */
    private class VisitorPagerAdapter extends BaseFragmentPagerAdapter {
        public VisitorPagerAdapter(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public Fragment createFragment(int position, Object obj) {
            return getFragment((Fragment) obj);
        }

        @Override
        public CharSequence getTabTitle(int position, Object obj) {
            Fragment fragment = (Fragment) obj;
            return getPageTitle();
        }

        public Fragment getFragment(Fragment f) {
            return f;
        }

        public CharSequence getPageTitle() {
            return null;
        }
    }


    /**
     * The fragments must be in the list before setItems, and the activity registers itself as the
     * page-change listener.
     */
    public void setupPager() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        fragments.add(new VisitMeFragment());
        fragments.add(new MyVisitFragment());
        pagerAdapter = new VisitorPagerAdapter(this);
        pagerAdapter.setItems(fragments);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);
    }

    /**
     * Stops any playback first, then releases the player.
     */
    public void releaseRecorder() {
        if (audioPlayer == null) {
            return;
        }
        audioPlayer.stopPlay();
        audioPlayer.release(true);
    }

    ///////语音////////////
    private static final int UPDATE_PLAY_TIMER = 25;
    /**
     * Message codes used with handler: 25 carries a playback state in arg1, 26 marks completion,
     * and 2023 carries a local file path in obj.
     */
    private static final int AUDIO_PLAY_COMPLETE = 26;
    private static final int DonwloadFinished = 2023;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
        }
    };
    /**
     * Source passed to downloadMedia after a successful 8601 result, but only when it is
     * non-empty.
     */
    private String mediaPath;

    public void downloadMedia(final String download_url, final Handler handler) {

        String mediaName = MediaManager.getFileName(download_url);
        // The local path is FileUtil.mediaDir, then "/", then the name MediaManager derives from
        // the source.
        final String startPath = CommonHelper.appendThreeReturn(new StringBuilder(), FileUtil.mediaDir, "/", mediaName);
        // A source not starting with "http" counts as already local: the 2023 message is posted at
        // once with the computed path and nothing is fetched. Otherwise a DownloadTask saves the
        // URL to that path and reports to the given handler, not to the field.
        if (!download_url.startsWith("http")) {
            Message msg = Message.obtain();
            msg.what = DonwloadFinished;
            msg.obj = startPath;
            handler.sendMessage(msg);
        } else {
            DownloadTask downloadTask = new DownloadTask(download_url, handler);
            downloadTask.setUrl(download_url);
            downloadTask.setSavePath(startPath);
            downloadTask.start();
        }
    }

    @Override
    public void onResult(int requestCode, Map<String, Object> data) {
        // Codes 0 and 1 forward the "list" entry to handler, using the request code as the
        // message's what. Codes other than these and 8601 are ignored.
        if (requestCode == 0) {
            postMessage(0, (ArrayList) data.get("list"));
        } else if (requestCode == 1) {
            postMessage(1, (ArrayList) data.get("list"));
        } else if (requestCode == 8601) {
            String resultString = (String) data.get("result");
            try {
                // Empty input, or a null result from parseJsonObject, returns without any action.
                if (StringUtils.isEmpty(resultString)) {
                    return;
                }
                JSONObject resultObject = AppHelper.parseJsonObject(resultString, false);
                if (resultObject == null) {
                    return;
                }
                // optInt returns 0 when errno is absent, so a response without errno counts as
                // success.
                if (resultObject.optInt("errno") == 0) {
                    String media_url = mediaPath;
                    if (StringUtils.isNotEmpty(media_url)) {
                        downloadMedia(media_url, handler);
                    }
                    refreshData();
                } else {
                    String dialogStr = resultObject.optString("dialog");
                    // On a non-zero errno, the dialog is shown only when Gson produces a
                    // DialogButton from the "dialog" field.
                    DialogButton dialogButton = new Gson().fromJson(dialogStr, DialogButton.class);
                    if (dialogButton != null) {
                        new DialogHelper().showDialog(this, 0, "", dialogButton);
                    }
                }
            } catch (Exception e) {
                // Any exception in this block, Gson parse errors included, is printed and dropped.
                e.printStackTrace();
            }
        }
    }

    public void postMessage(int actionName, Object obj) {
        // Wraps the action code and payload in a new Message for the activity's handler.
        Message msg = new Message();
        msg.what = actionName;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    private AudioPlayer.AudioPlaybackListener playbackListener = new AudioPlayer.AudioPlaybackListener() {
        @Override
        public void TrackEventActivated(AudioPlayer.AudioTrack track, int state) {
            // States -1 and 2 post UPDATE_PLAY_TIMER with the state in arg1, state 1 posts
            // AUDIO_PLAY_COMPLETE, and every other state is dropped.
            if (state != -1 && state != 2) {
                if (state == 1) {
                    Message msg = new Message();
                    msg.what = AUDIO_PLAY_COMPLETE;
                    handler.sendMessage(msg);
                }
            } else {
                Message msg = new Message();
                msg.what = UPDATE_PLAY_TIMER;
                msg.arg1 = state;
                if (handler != null) {
                    handler.sendMessage(msg);
                }
            }
        }

        @Override
        public void RecordTimerChange(AudioPlayer.AudioRecord record, long time, float power) {
        }

        @Override
        public void RecordEventActivated(AudioPlayer.AudioRecord record, boolean paramBoolean) {
        }

        @Override
        public void TrackTimerChange(AudioPlayer.AudioTrack track, long time, float progress) {
        }
    };
}
