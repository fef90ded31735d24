package com.obdario.live.streaming.Fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.helper.GiftCheckHelper;
import com.rensavio.android.data.db.file.store.KeyValueStore;
import com.rensavio.android.sdk.base.StringChecker;
import com.rensavio.android.sdk.base.toast.ToastHelper;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.airdrop.view.AirDropDialog;
import com.obdario.chat.entity.AirDropEntity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.view.GiftLongPressView;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.common.globalscreenshot.FloatWindowsService;
import com.obdario.common.util.CountDownHelper;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.CircleTextProgressbar;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.Analytics;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastUtil;
import com.obdario.common.constants.BroadcastActions;
import com.obdario.core.net.NetState;
import com.obdario.find.adapter.LiveMessageAdapter;
import com.obdario.find.entity.AdLiveEntity;
import com.obdario.live.Fragment.GiftFragment;
import com.obdario.live.Fragment.LiveManagerChooseFragment;
import com.obdario.live.activity.LiveShareActivity;
import com.obdario.live.entity.GetRedPacketBean;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.LiveProhibitEntity;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.player.activity.PlaybackActivity;
import com.obdario.live.streaming.activity.CapStreamingPKActivity;
import com.obdario.live.streaming.view.GradientRelativelayout;
import com.obdario.live.streaming.view.PkView;
import com.obdario.live.streaming.view.RecordView;
import com.obdario.live.streaming.view.RedShowCountDownView;
import com.obdario.live.streaming.view.record.AudioSource;
import com.obdario.live.streaming.view.record.ScreenRecorder;
import com.obdario.live.streaming.view.record.VideoSource;
import com.obdario.live.view.BaseGiftFramelayout;
import com.obdario.live.view.GiftFrameLayout;
import com.obdario.live.view.LiveAsViewContainer;
import com.obdario.live.view.ZanItem;
import com.obdario.live.view.ZanView;
import com.obdario.net.callback.LiveCallback;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.callback.ResultCallback;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.weihua.interfaces.RecevierMessageInterface;
import com.weihua.tools.Base64;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentFragment extends BaseContentFragment implements View.OnClickListener, ResultCallback, CountDownHelper.CountDownListener, AfterAscTaskListener, RedShowCountDownView.CountDownListener, LiveCallback {

    public static int activeOverlayCount;
    LinearLayout bottomBarLayout;
    private RelativeLayout bottomBarLayout2;
    private FrameLayout leftRedPacketContainer;
    private FrameLayout rightRedPacketContainer;
    public boolean layerOpened;
    private LiveAsViewContainer adContainerLeft2;
    private RedShowCountDownView redShowCountDownView;
    private LiveAsViewContainer adContainerLeft3;
    private LiveAsViewContainer adContainerBottom;
    private GiftLongPressView giftLongPressView;
    private LiveAsViewContainer adContainerRight4;
    private ImageView coverImage;
    private TextView countDescView;
    private LiveAsViewContainer adContainerExtra;
    private CircleTextProgressbar countdownProgress;
    String liveRoomId;
    private GradientRelativelayout gradientLayout;
    private PkView pkView;
    private RelativeLayout rootLayout;
    private LiveMessageAdapter messageAdapter;
    private int currentPosition;
    private RelativeLayout topLayout;
    private TextView shareLabel;
    public LiveRoomInfo liveRoomInfo;
    private ArrayList<LiveProhibitEntity> prohibitList;
    GiftFrameLayout giftFrameLayout;
    CheckBox agreeCheckBox;
    GiftFrameLayout secondGiftFrame;
    private RxPermissions permissionRequester;
    private TextView shareTipText;
    GiftFrameLayout thirdGiftFrame;
    private LinearLayout sideMenu;
    RelativeLayout headerLayout;
    private FrameLayout extraLayout;
    private CountDownHelper countDownHelper;
    private AirDropDialog airDropDialog;
    BaseGiftFramelayout baseGiftFrame;
    private FragmentManager fragmentManager;
    private FrameLayout giftContainer;
    public RecordView recordView;
    private HashMap<Integer, Bitmap> bitmapCache;
    private int giftTotalValue;
    private FrameLayout managerChooseContainer;
    ZanView zanView;
    private DisplayImageOptions avatarOptions = null;
    private DisplayImageOptions giftImageOptions = null;
    String currentUserId2 = "";
    boolean isRedPacketTimerShown = false;
    private int animFrameIndex = 0;
    private View rootView = null;
    private boolean zanPaused = false;
    private int rightAsViewVisibility = View.GONE;
    private int bottomGiftVisibility = View.GONE;
    private int chatVisibility = View.GONE;
    private int bottomAsViewVisibility = View.GONE;
    private int extraAsViewVisibility = View.GONE;
    private Handler uiHandler2 = new Handler();
    ArrayList<AirDropEntity> airDropList = new ArrayList<>();
    private int currentAirDropIndex = 0;
    private String currentRedPacketId = "0";
    private String countDescPrefix = "";
    private String applyCountText = "";
    private int applyCount = 0;
    private Float anchorPkValue = 0f;
    private Float otherPkValue = 0f;
    private List<String> joinedUserIds = new ArrayList<>();
    private Map<String, List<LiveGift>> giftMap = new HashMap<>();
    private int giftLastExecuteTime = 0;
    List<LiveGift> giftQueue = new ArrayList<>();
    List<ChatMessage> chatMessageList = new ArrayList<>();
    List<ChatMessage> bottomDanmakuQueue = new ArrayList<>();
    List<ChatRoomMember> memberList = new ArrayList<>();
    List<LiveGift> giftQueue2 = new ArrayList<>();
    boolean isBaseGiftShowing = false;

    /* Adds the value of gifts forwarded to the current user and refreshes the star value */
    public RecevierMessageInterface messageReceiver = new RecevierMessageInterface() {
        @Override
        public void getMessgeContact(String from, String to, String tag, int status, int respType, String json) {
            String msg = Base64.decodeStr(tag, 2);
            try {
                if ("error".equals(msg)) {
                    return;
                }
                if (!StringUtils.isEmpty(msg)) {
                    AppLogs.log(5, "", "\u53d1\u51fa\u6d88\u606f\u7684\u8fd4\u56de\u7801:" + status);
                    AppLogs.log(5, "", "\u53d1\u51fa\u6d88\u606f\u7684\u56de\u8c03\u4fe1\u606f:" + msg);
                    JSONObject jsonObject = new JSONObject(msg);
                    String cmd = jsonObject.getString("cmd");
                    if ("ClientMsg".equals(cmd)) {
                        jsonObject.getString("MsgID");
                        if ("gift".equals(jsonObject.getString("MsgType")) && jsonObject.has("Message")) {
                            String message = jsonObject.getString("Message");
                            JSONObject messageJson = new JSONObject(message);
                            if (messageJson.has("gift")) {
                                Gift serverGiftData = GiftCheckHelper.parseGift(messageJson.getJSONObject("gift").toString());
                                if (!StringUtils.isEmpty(serverGiftData.getPrice()) && getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            String forward = "";
                                            String giftNum;
                                            try {
                                                if (messageJson.has("Forward")) {
                                                    String forwardText = messageJson.getJSONArray("Forward").toString();
                                                    JSONArray forwardJson = new JSONArray(forwardText);
                                                    if (forwardJson.length() > 0) {
                                                        forward = forwardJson.getString(0);
                                                    }
                                                }
                                                if (messageJson.has("giftNum")) {
                                                    giftNum = messageJson.getString("giftNum");
                                                } else {
                                                    giftNum = "1";
                                                }
                                            } catch (JSONException e) {
                                                giftNum = "1";
                                            }
                                            if (!StringUtils.isEmpty(forward) && forward.equals(currentUserId2)) {
                                                int price = StringUtils.parseInt(serverGiftData.getPrice());
                                                int value = Integer.parseInt(StringUtils.isEmpty(giftNum) ? "1" : giftNum) * price;
                                                giftTotalValue += value;
                                            }
                                            updateStarValue();
                                        }
                                    });
                                }
                            }
                        }
                    } else {
                        "kick_out".equals(cmd);
                    }
                }
            } catch (JSONException e) {
                AppLogs.log(5, "ContentFragment", "error " + e.getLocalizedMessage());
            }
        }
    };

    private boolean isRecordingPaused = false;
    private boolean isScreenRecording = false;
    int recordCountdown = 0;
    AirDropPlayerHanlder airDropPlayHandler = new AirDropPlayerHanlder();

    private RecordView.RecordListener recordListener = new RecordView.RecordListener() {
        @Override
        public void onRecordComplete() {
            ContentFragment.handleRecordComplete(ContentFragment.this);
        }

        @Override
        public void onRecordCancel() {
            AppLogs.log(5, "Milo", "recordCancel");
            exitRecordMode(ContentFragment.this);
            deleteRecordFile();
            Analytics.onEvent(90);
        }

        @Override
        public void onControlsVisibilityChanged(boolean visible) {
            if (visible) {
                ContentFragment.setRecordControlsVisibility(ContentFragment.this, View.VISIBLE);
            } else {
                ContentFragment.setRecordControlsVisibility(ContentFragment.this, View.GONE);
            }
        }
    };

    static void showManagerChooseFragment(ContentFragment fragment) {
        if (fragment.managerChooseContainer == null) {
            View view = fragment.rootView;
            if (view != null) {
                fragment.managerChooseContainer = (FrameLayout) view.findViewById(com.iliaohl.R.id.fl_live_manager_choose);
            }
        }
        FrameLayout container = fragment.managerChooseContainer;
        if (container != null) {
            container.setVisibility(View.VISIBLE);
            FragmentTransaction transaction = fragment.fragmentManager.beginTransaction();
            Fragment chooseFragment = new LiveManagerChooseFragment();
            Bundle bundle = new Bundle();
            bundle.putString("liveRoomId", fragment.liveRoomId);
            bundle.putParcelableArrayList("KEY_LIVE_FRAGMENT_PROHIBIT_DATA", fragment.prohibitList);
            chooseFragment.setArguments(bundle);
            transaction.add(com.iliaohl.R.id.fl_live_manager_choose, chooseFragment, "fl_live_manager_choose")
                    .addToBackStack("fl_live_manager_choose");
            transaction.commitAllowingStateLoss();
            fragment.setOperationVisible(false);
            activeOverlayCount++;
        }
    }

    static void closeRedPacketTimerFragment(ContentFragment fragment) {
        FragmentManager manager = fragment.fragmentManager;
        if (manager != null && manager.findFragmentByTag("LiveRedPacketTimerFragment") != null
                && fragment.fragmentManager.findFragmentByTag("LiveRedPacketTimerFragment").isVisible()) {
            Fragment timerFragment = fragment.fragmentManager.findFragmentByTag("LiveRedPacketTimerFragment");
            fragment.fragmentManager.beginTransaction().remove(timerFragment).commitAllowingStateLoss();
            fragment.updateRedPacketState(1);
            fragment.isRedPacketTimerShown = false;
            fragment.setOperationVisible(true);
        }
    }

    private void playNextFrame() {
        if (zanPaused) {
            return;
        }
        if (recordView.getVisibility() == View.VISIBLE) {
            return;
        }
        if (animFrameIndex == 10)
            animFrameIndex = 0;
        Bitmap bitmap = bitmapCache.get(animFrameIndex);
        if (bitmap != null) {
            ZanItem bubble = new ZanItem(bitmap, zanView);
            zanView.addItem(bubble);
        }
        animFrameIndex++;
    }

    /* Sizes the message area to fit between the PK view and the bottom bar */
    private void updatePkLayout() {
        if (pkView.getVisibility() == View.VISIBLE) {
            if (getActivity() instanceof CapStreamingPKActivity) {
                int pkHeight = ((CapStreamingPKActivity) getActivity()).getPkHeight();
                pkView.setPKClickHeight(pkHeight);
            }
            if (getActivity() instanceof PlaybackActivity) {
                int pkHeight = ((PlaybackActivity) getActivity()).getPkHeight();
                pkView.setPKClickHeight(pkHeight);
            }
            pkView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    pkView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int[] loc = new int[2];
                    pkView.getLocationOnScreen(loc);
                    int top = loc[1];
                    int bottom = pkView.getHeight() + top;
                    bottomBarLayout2.getLocationOnScreen(loc);
                    int marginBottom = DensityUtil.getScreenHeight() - loc[1];
                    int gradientHeight = DensityUtil.getScreenHeight() - bottom - marginBottom
                            - DensityUtil.dip2px(getContext(), 60.0F);
                    RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) gradientLayout.getLayoutParams();
                    rlp.width = ApplicationBase.screenWidth * 3 / 4;
                    rlp.height = gradientHeight;
                    gradientLayout.setLayoutParams(rlp);
                    messageAdapter.notifyDataSetChanged();
                    RelativeLayout.LayoutParams rlp2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            gradientHeight - DensityUtil.dip2px(getContext(), 70.0F));
                    updateMessageLayout(rlp2);
                }
            });
        } else {
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) gradientLayout.getLayoutParams();
            rlp.width = ApplicationBase.screenWidth * 3 / 4;
            rlp.height = DensityUtil.dip2px(getActivity(), 140.0F);
            gradientLayout.setLayoutParams(rlp);
            messageAdapter.notifyDataSetChanged();
            updateMessageLayout(rlp);
        }
    }

    static void openLayer(ContentFragment fragment) {
        fragment.prepareLayer();
        fragment.layerOpened = true;
        fragment.showLayer(4, true);
    }

    static void showAirDropDialog(ContentFragment fragment) {
        if (fragment.getActivity() != null) {
            if (!NetState.isConnected() && StringChecker.isEmpty(KeyValueStore.getInstance().getString("KEY_GET_AIRDROP_LIST_DATA"))) {
                ToastHelper.show("");
            } else {
                fragment.closeGiftSendLayout();
                if (fragment.airDropDialog == null) {
                    fragment.airDropDialog = new AirDropDialog(fragment.getActivity());
                    fragment.airDropDialog.setOnSelectListener(item -> fragment.onAirDropItemClick(item));
                }
                fragment.airDropDialog.setRoomId(fragment.liveRoomId);
                fragment.airDropDialog.setSource("3");
                fragment.airDropDialog.show();
            }
        }
    }

    static void exitRecordMode(ContentFragment fragment) {
        fragment.resetShareView();
        fragment.setBottomMenuVisibility(0);
        fragment.headerLayout.setVisibility(View.GONE);
    }

    private void hideBaseGiftFrame() {
        isBaseGiftShowing = false;
        baseGiftFrame.setVisibility(View.GONE);
        baseGiftFrame = null;
    }

    static void updateCountDesc(ContentFragment fragment) {
        LiveRoomInfo info = fragment.liveRoomInfo;
        String countDesc = info != null ? StringUtils.nullToEmpty(info.getCount_desc()) : "";
        TextView view = fragment.countDescView;
        view.setText(fragment.countDescPrefix + countDesc);
    }

    private void saveVisibilityStates() {
        if (adContainerLeft2 != null)
            bottomGiftVisibility = adContainerLeft2.getVisibility();
        if (adContainerLeft3 != null)
            chatVisibility = adContainerLeft3.getVisibility();
        if (adContainerBottom != null)
            rightAsViewVisibility = adContainerBottom.getVisibility();
        if (adContainerRight4 != null)
            bottomAsViewVisibility = adContainerRight4.getVisibility();
        if (adContainerExtra != null)
            extraAsViewVisibility = adContainerExtra.getVisibility();
    }

    private void handleADLive382Click(AdLiveEntity model, int type) {
        if (model == null) {
            return;
        }
        switch (type) {
            case 1:
                openAdLive(model);
                break;
            case 2:
                openAdLive(model);
                break;
            case 3:
                openAdLive(model);
                break;
            case 4:
                openAdLive(model);
                break;
            case 5:
                openAdLive(model);
                break;
            case 6:
                openAdLive(model);
                break;
            case 7:
                openAdLive(model);
                break;
            default:
                break;
        }
    }

    private void initPKView(View parent) {
        pkView.initView();
    }

    static boolean runStateCheck(ContentFragment fragment) {
        fragment.checkState();
        return false;
    }

    public void registerLiveReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.ACTION_LIVE_CLOSE);
        filter.addAction(BroadcastActions.ACTION_LIVE_OPEN);
        filter.addAction(BroadcastActions.ACTION_SHOW_GIFT_PANEL);
        filter.addAction(BroadcastActions.ACTION_ANCHOR_BALANCE_LOW);
        filter.addAction(BroadcastActions.ACTION_GET_RED_PACKET_INFO);
        filter.addAction(BroadcastActions.ACTION_RED_PACKET_RECEIVED);
        filter.addAction(BroadcastActions.ACTION_AD_MESSAGE_TAG);
        filter.addAction(BroadcastActions.ACTION_PK_APPLY_START);
        filter.addAction(BroadcastActions.ACTION_PK_APPLY_STOP);
        filter.addAction(BroadcastActions.ACTION_SHOW_CAR_ENTRANCE);
        filter.addAction(BroadcastActions.ACTION_SYSTEM_MESSAGE);
        filter.addAction("Show_live_userinfo");
        filter.addAction(BroadcastActions.ACTION_HORN_ANIMATION);
        filter.addAction(BroadcastActions.ACTION_MESSAGE_FILTER);
        filter.addAction(BroadcastActions.ACTION_PK_INVITE_COUNT);
        filter.addAction(BroadcastActions.ACTION_RED_PACKET_PRE_RECEIVE);
        filter.addAction(BroadcastActions.ACTION_ANCHOR_EXIT);
        filter.addAction(BroadcastActions.ACTION_PK_REQUEST_FAILED);
        filter.addAction(BroadcastActions.ACTION_PK_CLOSED);
        filter.addAction(BroadcastActions.ACTION_LIVE_RANK_UPDATE);
        filter.addAction(BroadcastActions.ACTION_LIVE_MEDAL);
        filter.addAction(BroadcastActions.ACTION_LIVE_FOLLOW);
        filter.addAction(BroadcastActions.ACTION_LIVE_GUARD);
        filter.addAction(BroadcastActions.ACTION_LIVE_LOTTERY);
        filter.addAction(BroadcastActions.ACTION_LIVE_NOTICE);
        filter.addAction(BroadcastActions.ACTION_LIVE_MIC_ON);
        filter.addAction(BroadcastActions.ACTION_LIVE_MIC_OFF);
        filter.addAction(BroadcastActions.ACTION_FULL_SCREEN_GIFT);
        filter.addAction(BroadcastActions.ACTION_LIVE_BANNER);
        filter.addAction(BroadcastActions.ACTION_LIVE_TASK);
        filter.addAction(BroadcastActions.ACTION_LIVE_ACTIVITY);
        filter.addAction(BroadcastActions.ACTION_VIP_INVITE);
        filter.addAction(BroadcastActions.ACTION_INVITE_STATUS);
        filter.addAction(BroadcastActions.ACTION_AIRDROP_GIFT);
        filter.addAction(BroadcastActions.ACTION_SHARE_START);
        filter.addAction(BroadcastActions.ACTION_SHARE_CANCEL);
        filter.addAction(BroadcastActions.ACTION_RED_PACKET);
        getActivity().registerReceiver(liveReceiver, filter);
    }

    /* Places the red packet countdown on the left or right side */
    @Override
    public void doAfterAscTask(BaseBean bean) {
        if (bean instanceof GetRedPacketBean && bean.getErrno() == 0) {
            GetRedPacketBean redPacketBean = (GetRedPacketBean) bean;
            if ("left_3".equals(redPacketBean.getData().getPosition())) {
                if (redShowCountDownView.getParent() != null) {
                    ((ViewGroup) redShowCountDownView.getParent()).removeView(redShowCountDownView);
                }
                leftRedPacketContainer.addView(redShowCountDownView);
                leftRedPacketContainer.setVisibility(View.VISIBLE);
                rightRedPacketContainer.setVisibility(View.GONE);
                redShowCountDownView.setData(redPacketBean);
            } else if ("right_5".equals(redPacketBean.getData().getPosition())) {
                if (redShowCountDownView.getParent() != null) {
                    ((ViewGroup) redShowCountDownView.getParent()).removeView(redShowCountDownView);
                }
                rightRedPacketContainer.addView(redShowCountDownView);
                rightRedPacketContainer.setVisibility(View.VISIBLE);
                leftRedPacketContainer.setVisibility(View.GONE);
                redShowCountDownView.setData(redPacketBean);
            } else {
                leftRedPacketContainer.removeAllViews();
                rightRedPacketContainer.removeAllViews();
            }
        }
    }

    public void closeGiftSendLayout() {
        LogUtils.log(0, "ContentFragment", "",
                "\u5173\u95ed\u793c\u7269\u53d1\u9001\u5c42 closeGiftSendLayout :");
        Fragment fragment = fragmentManager.findFragmentByTag("GiftFragment");
        if (fragment != null && fragment instanceof GiftFragment) {
            ((GiftFragment) fragment).closePanel();
        }
        FragmentManager manager = fragmentManager;
        Fragment giftFragment = manager.findFragmentByTag("GiftFragment");
        if (giftFragment != null) {
            FragmentTransaction transaction = manager.beginTransaction();
            manager.popBackStack();
            transaction.remove(giftFragment);
            transaction.commitAllowingStateLoss();
            setGiftEntranceVisibility(0);
            setOperationVisible(true);
        }
        activeOverlayCount--;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && getActivity() != null) {
            if (requestCode == 2000 && resultCode == -1) {
                if (Build.VERSION.SDK_INT >= 21) {
                    MediaProjection mediaProjection = recordView.projectionManager.getMediaProjection(resultCode, data);
                    if (mediaProjection == null) {
                        return;
                    }
                    AudioSource microphone = recordView.getAudioSource();
                    VideoSource videoSource = getActivity() instanceof PlaybackActivity ? recordView.getVideoSource()
                            : null;
                    if (microphone == null) {
                        mediaProjection.stop();
                        return;
                    }
                    File file = new File(StringUtils.isEmpty(recordView.outputPath) ? "" : recordView.outputPath);
                    ScreenRecorder recorder = new ScreenRecorder(microphone, videoSource, 1, mediaProjection,
                            file.getAbsolutePath());
                    recorder.setCallback(new RecordFinishCallback(this, file));
                    recordView.recorder = recorder;
                    recordView.startRecord();
                    if (getActivity() instanceof PlaybackActivity) {
                        ((PlaybackActivity) getActivity()).isRecording = true;
                    }
                }
            } else if (requestCode == 2001) {
                if (resultCode == -1) {
                    ShareEntity entity = LiveShareActivity.getShareEntity(currentUserId2);
                    entity.setUrl(entity.getUrl().replace("{from_userid}", ApplicationBase.getUserInfo().getUserid()));
                    entity.setUrl(entity.getUrl().replace("{anchor_userid}", getAnchorUserId()));
                    entity.setUrl(entity.getUrl().replace("{roomid}", getLiveRoomId()));
                    FloatWindowsService.setShareUrl(entity.getUrl());
                    FloatWindowsService.setResultIntent(data);
                    getActivity().startService(new Intent(ApplicationBase.appContext, FloatWindowsService.class));
                } else {
                    ToastUtil.show("");
                }
            }
        }
    }
}
