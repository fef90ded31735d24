package com.obdario.chatroom.activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import core.core.core.core.utils.d_2;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.prefs.ResPrefManager;
import com.rensavio.obdario.commonlibrary.utils.SoftKeyboardHelper;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiManager;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.iliaohl.R;
import com.obdario.common.constants.BroadcastActions;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.manager.ChatModuleManager;
import com.obdario.chat.model.bean.ChatGifBean;
import com.obdario.chat.view.BigExpressPopup;
import com.obdario.chat.view.ChatBottomInputView;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.chatroom.entity.ShowIcon;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.interfaces.ChatPanelCallback;
import com.obdario.common.util.DisplayUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.WaveViewSquare2;
import com.obdario.common.view.customView.XListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.family.View.HorizontalGlideView;
import com.obdario.live.Fragment.GiftChatRoomFragment;
import com.obdario.live.Fragment.LiveRedPacketDetail;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.live.view.EnterFrameLayout;
import com.obdario.live.view.EnterFrameLayout3;
import com.obdario.live.view.GiftFrameLayout;
import com.obdario.chatroom.adapter.ChatRoomMessageAdapter;
import com.obdario.room.callback.ChatRoomCallback;
import com.obdario.chat.gif.ChatGifPanel;
import com.obdario.room.model.ChatMemberManager;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.callback.ResultCallback;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.weihua.tools.SharePreferenceHelp;

import app.helper.CommonHelper;
import core.common.app.util.ScreenUtil;
import core.media.audio.AudioPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

@BindEventMsg
public class ChatRoomChatActivity extends ChatRoomChatBaseActivity implements ChatRoomCallback, View.OnClickListener,
        AbsListView.OnScrollListener, ChatPanelCallback,
        FunctionPanelFragment.OnFunctionClickListener, BigExpressPopup.ExpressionSelectListener,
        ExpressPanelFragment.OnExpressSelectListener,
        ResultCallback,
        AndroidFragmentApplication.Callbacks,
        SoftKeyboardHelper.OnKeyboardListener,
        AfterAscTaskListener,
        EmojiFragment.OnEmojiSelectListener, EmojiFragment.OnEmojiDeleteListener, EmojiFragment.OnEmojiPageListener, EmojiFragment.OnEmojiGifListener,
        EmojiFragment.OnEmojiAnimListener, GiftChatRoomFragment.ReleaseListener {
    public EditText inputEdit;

    View containerView;
    private RelativeLayout bottomLayout;//语音发送布局
    private TextView recordHintText;//语音发送提示
    private Button closeButton;//停止发语音
    private LinearLayout bottomBoxLayout;//语音文字布局
    private TextView titleText;
    private ImageButton voiceButton;
    private TextView clearInputButton;
    private FragmentManager fragmentManager;
    private ImageView backgroundImage;
    private FrameLayout fragmentContainer;
    private HorizontalGlideView glideView;

    private GiftFrameLayout giftLayout1;
    private GiftFrameLayout giftLayout2;
    private GiftFrameLayout giftLayout3;
    private GiftFrameLayout giftLayout4;
    private EnterFrameLayout enterFrame;
    private EnterFrameLayout3 enterFrame3;

    XListView chatListView;
    ChatRoomMessageAdapter chatAdapter;
    private int panelState = 0;
    public String currentFragmentTag;
    ChatBottomInputView bottomInputView;

    public SendBean sendBean;

    public int adapterType;
    private int chatMode;
    private int pendingCount;
    private int memberCount;
    private long recordDuration;

    ChatGifPanel chatGifController;
    private WaveViewSquare2 waveView;

    private ShowIcon showIcon;
    private AudioPlayer audioPlayer = new AudioPlayer();
    private long lastClickTime = 0L;
    private boolean busy = false;
    private DisplayImageOptions imageOptions = null;
    public ChatMemberManager messageCache = new ChatMemberManager();
    private ChatMessage currentMessage = null;
    public String roomId2 = null;

    LinkedHashMap<String, String> atNameMap = new LinkedHashMap<>();

    private List<ChatRoomMember> roomMembers = new ArrayList<>();

    private LiveRedPacket redPacket = null;
    private LinkedList<LiveRedPacket> redPacketQueue = new LinkedList<>();

    int maxCount = 11;

    public boolean autoScroll2 = false;

    private Animation bottomAnimation = null;

    private boolean canSend = true;

    private int retryCount = 0;

    // 入场动画区域在礼物滑动栏显示时上移
    static void updateEnterFrameMargins(ChatRoomChatActivity activity) {
        if (activity.glideView.getVisibility() == View.VISIBLE) {
            // Both entry frames get the same bottom margin: screen height minus 70dp, 30dp, the
            // status bar and the glide view's pager height. For example, with 2340px screen,
            // density 3, an 80px status bar and a 300px pager, 2340 - 210 - 90 - 80 - 300 =
            // 1660px. When the glide view is hidden, the margins are left as they were.
            activity.enterFrame.setMarginBottom(ApplicationBase.screenHeight - DisplayUtil.dip2px(activity, 70.0F)
                    - DisplayUtil.dip2px(activity, 30.0F) - activity.getStatusBarHeight(activity) - activity.glideView.getVpHeight());
            activity.enterFrame3.setMarginBottom(ApplicationBase.screenHeight - DisplayUtil.dip2px(activity, 70.0F)
                    - DisplayUtil.dip2px(activity, 30.0F) - activity.getStatusBarHeight(activity) - activity.glideView.getVpHeight());
        }
    }

    static void showRedPacketDetail(ChatRoomChatActivity activity) {
        // The fragment is added to the back stack under the same tag it is stored with.
        // commitAllowingStateLoss avoids throwing after state is saved, but then the transaction
        // can be lost.
        FragmentTransaction transaction = activity.fragmentManager.beginTransaction();
        Fragment fragment = new LiveRedPacketDetail();
        Bundle bundle = new Bundle();
        bundle.putSerializable("redPacket", activity.redPacket);
        fragment.setArguments(bundle);
        activity.currentFragmentTag = "LiveRedPacketDetail";
        transaction.add(R.id.fl_container, fragment, "LiveRedPacketDetail")
                .addToBackStack("LiveRedPacketDetail");
        transaction.commitAllowingStateLoss();
        activity.fragmentContainer.setVisibility(View.VISIBLE);
        // 3 marks the red-packet detail panel as open.
        activity.panelState = 3;
    }

    // 显示录音界面并开始录音
    static void showRecordLayout(ChatRoomChatActivity activity) {
        // The wave area is half the list height plus 108dp, and the bottom layout is 48dp taller
        // than that. For example, with a 1000px list at density 3, 500 + 324 = 824px for the wave
        // and 968px for the layout.
        float waveHeight = activity.chatListView.getHeight() / 2.0F + ScreenUtil.dp2px(activity, 108.0F);
        int height = (int) waveHeight;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) activity.bottomLayout.getLayoutParams();
        layoutParams.height = ScreenUtil.dp2px(activity, 48.0F) + height;
        activity.bottomLayout.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams waveParams = (RelativeLayout.LayoutParams) activity.waveView.getLayoutParams();
        waveParams.height = height;
        activity.waveView.setLayoutParams(waveParams);
        // This is the share of the wave height left after a 30dp band. With the numbers above,
        // (824 - 90) * 100 / 824 ≈ 89.1.
        float percent = (waveHeight - ScreenUtil.dp2px(activity, 30.0F)) * 100.0F / waveHeight;
        activity.waveView.setWaveRange(waveHeight, percent);
        int[] location = new int[2];
        activity.voiceButton.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        // The close button sits over the voice button, 10px left and 40px up. dispatchTouchEvent
        // uses the same offsets while dragging.
        AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                AbsoluteLayout.LayoutParams.WRAP_CONTENT, left - 10, top - 40);
        activity.closeButton.setLayoutParams(params);
        // bottomAnimation starts null and must be assigned before this runs.
        activity.bottomAnimation.setDuration(300L);
        activity.bottomLayout.setVisibility(View.VISIBLE);
        activity.bottomLayout.startAnimation(activity.bottomAnimation);
        activity.audioPlayer.start();
    }

    /**
     * A message takes priority. The name/userId pair is used only when message is null and both
     * strings are non-empty; otherwise nothing changes.
     */
    private void atSomebodyByLongClick(ChatMessage message, String name, String userId) {
        if (message != null) {
            toggleInputPanel(false);
            String m = inputEdit.getText().toString();
            String atStr = CommonHelper.newBuilderFrom("@").append(AppHelper.nullToEmpty(message.getShowName())).toString();
            // atNameMap keeps insertion order by user id. Mentioning the same user again replaces
            // the stored name but not that user's position.
            atNameMap.put(extractUserId(message.getFromUserid(), 2), atStr);//记录被艾特人的id和昵称
            String replaceStr = m + atStr + " ";
            // The whole input text, not just the new mention, goes through replaceEmojis before it
            // is set back.
            String s = EmojiManager.getInstance().replaceEmojis(replaceStr);
            inputEdit.setText(s);
            d_2.a(inputEdit, getResources().getDimension(R.dimen.emoji_size_edittext));
            // The cursor moves to the end, after the trailing space that follows the mention.
            inputEdit.setSelection(inputEdit.getText().toString().length());
        } else if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(userId)) {
            toggleInputPanel(false);
            String m = inputEdit.getText().toString();
            String atStr = CommonHelper.concat("@", name);
            atNameMap.put(userId, atStr);//记录被艾特人的id和昵称
            String replaceStr = m + atStr + " ";
            String s = EmojiManager.getInstance().replaceEmojis(replaceStr);
            inputEdit.setText(s);
            d_2.a(inputEdit, getResources().getDimension(R.dimen.emoji_size_edittext));
            inputEdit.setSelection(inputEdit.getText().toString().length());
        }
    }

    static void onRoomViewChanged(ChatRoomChatActivity activity, String value) {
        activity.refreshRoomView();
    }

    final void startGiftAnimation() {
        LogUtils.print(0,"ChatRoomChatActivity", "送礼物","startGiftAnimation");
        // Each of the four gift layouts is offered the next queued gift, in order 1 to 4.
        playNextGift(giftLayout1);
        playNextGift(giftLayout2);
        playNextGift(giftLayout3);
        playNextGift(giftLayout4);
    }

    List<LiveGift> giftList = new ArrayList<>();
    private Map<String, List<LiveGift>> giftListMap = new HashMap<>();
    List<ChatMessage> topDanmakuQueue = new ArrayList<>();
    List<ChatMessage> bottomDanmakuQueue = new ArrayList<>();

    private void initData() {
        // The first call builds the adapter with both honor limits. Later calls only push the
        // female limit and refresh the list. sendBean and its init must be non-null in both paths.
        if (chatAdapter == null) {
            chatAdapter = new ChatRoomMessageAdapter(this, this, 0);
            chatAdapter.setMaleMinHonor(sendBean.init.male_min_honor);
            chatAdapter.setFemaleMinHonor(sendBean.init.female_min_honor);
            chatAdapter.setMemberMap(messageCache.memberMap);
            chatAdapter.setPrivateChatUserList(new ArrayList());
            chatAdapter.actionListener = messagePlayListener;
            chatAdapter.setShowIcon(showIcon);
            chatAdapter.setAdapterType(adapterType);
            chatListView.setAdapter(chatAdapter);
        } else {
            String min_honor = sendBean.init.male_min_honor;
            if (!StringUtils.isEmptyString(min_honor)) {
                Integer.parseInt(min_honor);
            }
            chatAdapter.setFemaleMinHonor(sendBean.init.female_min_honor);
            chatAdapter.notifyDataSetChanged();
        }
    }

    final void refreshBottomRedPoints() {
        final AfterBean.PrivateChatIconStatusList status = ApplicationBase.getAfterBean().getPrivate_chat_icon_status_list();
        if (status != null) {
            // Posted to the input view so the updates run on its UI thread after the current
            // message. If the status list is null, nothing is updated, not even the gift icon or
            // the air-drop point.
            bottomInputView.post(new Runnable() {
                @Override
                public void run() {
                    if (status.getRedbag() != null && "1".equals(status.getRedbag().getIs_redpoint())) {
                        ResPrefManager mResPrefManager = ResPrefManager.getInstance();
                        String bool = CommonHelper.getStringFromPrefs(CommonHelper.newBuilderFrom("chat_KEY_CHAT_BOTTOM_POINT_REDPACKET_"), mResPrefManager, "0");
                        // A red point shows only when the server flag is "1" and the stored pref
                        // is not "1". A missing pref reads as "0", so a point that has never been
                        // seen is shown.
                        bottomInputView.updateRedPoint(5, !"1".equals(bool));
                    }

                    if (status.getExpression() != null && "1".equals(status.getExpression().getIs_redpoint())) {
                        ResPrefManager mResPrefManager = ResPrefManager.getInstance();
                        String bool = CommonHelper.getStringFromPrefs(CommonHelper.newBuilderFrom("chat_KEY_CHAT_BOTTOM_POINT_EMOJI_"), mResPrefManager, "0");
                        bottomInputView.updateRedPoint(3, !"1".equals(bool));
                    }
                    if (status.getPic() != null && "1".equals(status.getPic().getIs_redpoint())) {
                        ResPrefManager mResPrefManager = ResPrefManager.getInstance();
                        String bool = CommonHelper.getStringFromPrefs(CommonHelper.newBuilderFrom("chat_KEY_CHAT_BOTTOM_POINT_GALLERY_"), mResPrefManager, "0");
                        bottomInputView.updateRedPoint(2, !"1".equals(bool));
                    }

                    ResPrefManager mResPrefManager = ResPrefManager.getInstance();
                    String giftUrl = CommonHelper.getStringFromPrefs(CommonHelper.newBuilderFrom("chat_KEY_CHAT_BOTTOM_GIFT_ICON"), mResPrefManager, "");
                    if (AppHelper.isNotEmpty(giftUrl)) {
                        bottomInputView.showGiftImage(giftUrl, 0, true);
                    } else {
                        bottomInputView.showGiftImage("", 0, false);
                    }

                    boolean galleryIconUnseen = "0".equals(ResPrefManager.getInstance()
                            .getStringValue("chat_KEY_CHAT_ROOM_PANEL_GALLERY_ICON", "0"));
                    boolean locationEnabled = isLocationFuncEnabled();
                    // Slot 4 is lit when the gallery icon has not been seen or the location
                    // function is enabled.
                    bottomInputView.updateRedPoint(4, galleryIconUnseen || locationEnabled);

                    bottomInputView.refreshAirDropPoint();
                }
            });
        }
    }

    // 累计各分组人数后刷新显示
    static void updateMemberCount(ChatRoomChatActivity activity) {
        // The count is reset before summing; otherwise each call would add onto the previous
        // total.
        activity.memberCount = 0;
        for (int i = 0; i < activity.messageCache.seatGroups.size(); i++) {
            activity.memberCount += activity.messageCache.seatGroups.get(i).boyGirl.size();
        }
        activity.showMemberCount();
    }

    // 取出队列中的下一位进场成员播放入场动画
    static void showNextEnterMember(ChatRoomChatActivity activity) {
        // The head of the queue is removed only when its animation actually starts. While
        // enterFrame is animating, the member stays first in line.
        if (activity.roomMembers.size() > 0) {
            ChatRoomMember member = activity.roomMembers.get(0);
            if (!activity.enterFrame.isAnimating()) {
                // Nobility level 3 and above uses the second entry frame; the other frame is
                // hidden.
                if (StringUtils.stringToInt(member.getNobility_level()) >= 3) {
                    activity.enterFrame.setVisibility(View.GONE);
                    activity.enterFrame3.setVisibility(View.VISIBLE);
                    activity.playNobleEnterAnimation(activity.enterFrame3, member);
                } else {
                    activity.enterFrame.setVisibility(View.VISIBLE);
                    activity.enterFrame3.setVisibility(View.GONE);
                    activity.playEnterAnimation(activity.enterFrame, member);
                }
                activity.roomMembers.remove(0);
            }
        }
    }

    int dispatchCount = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {

            CommonHelper.logIntMessage(CommonHelper.newBuilderFrom("dispatchTouchEvent=="), dispatchCount++, 5, "Milo");

        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Once a recording reaches 60000 ms (60 s), the next move event tears the recording UI
            // down. busy is cleared first, so the drag handling below is skipped for that event.
            if (recordDuration >= 60000L) {
                lastClickTime = 0;
                busy = false;
                audioPlayer.reset();
                closeButton.setVisibility(View.GONE);
                bottomLayout.clearAnimation();
                bottomLayout.setVisibility(View.GONE);
                bottomBoxLayout.setVisibility(View.VISIBLE);
            }
            if (busy == true) {
                int[] location = new int[2];
                recordHintText.getLocationInWindow(location);
                int coordinateY = location[1];

                // The close button is centred on the finger and then shifted by the same -10/-40
                // offsets used in showRecordLayout.
                int left = (int) ev.getX() - closeButton.getWidth() / 2 - 10;
                int top = (int) ev.getY() - closeButton.getHeight() / 2 - 40;
                // Sending is cancelled once the button's top is more than 5px above the hint text.
                // For example, with the hint at y=1500, a 100px-high button and the finger at
                // y=1400, top = 1310 and 1500 > 1315, so canSend becomes false.
                if (coordinateY > (top + 5)) {
                    recordHintText.setTextColor(Color.RED);
                    recordHintText.setText("松开手指，取消发送");
                    closeButton.setText("松手\n取消");
                    canSend = false;
                } else {
                    recordHintText.setTextColor(Color.WHITE);
                    recordHintText.setText("手指上滑，取消发送");
                    closeButton.setText("松手\n发送");
                    canSend = true;
                }
                AbsoluteLayout.LayoutParams layout = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, left, top);
                closeButton.setLayoutParams(layout);
            }
        }
        // The event is always passed on, so normal touch handling still runs while recording.
        return super.dispatchTouchEvent(ev);
    }

    ChatRoomMessageAdapter.MessageActionListener messagePlayListener = new ChatRoomMessageAdapter.MessageActionListener() {

        @Override
        public void onItemAction(ChatMessage messageTemp, int position, ChatRoomMessageAdapter adapter) {
            // Outside auto-play, messages in state 0 ignore the tap.
            if (autoScroll2 == false) {
                if (messageTemp.getState() == 0) {
                    return;
                }
                adapter.playingPosition = position;
                markMessagePlayed(messageTemp);

                // The ear-speaker hint is shown 5 times in a row on the first voice play. The pref
                // flag then stops it from appearing again.
                if (SharePreferenceHelp.getInstance(ChatRoomChatActivity.this).getBooleanValue("firstPlaySoundMessage", true)) {
                    Toast toast = Toast.makeText(ChatRoomChatActivity.this, "手机贴近耳朵，声音会自动内放", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    showToastRepeatedly(toast, 5);
                    SharePreferenceHelp.getInstance(ChatRoomChatActivity.this).setBooleanValue("firstPlaySoundMessage", false);
                }

            } else {

                // In auto-play, tapping a different item switches to it. Tapping the item already
                // playing stops audio, resets playingPosition to -1 and leaves auto-play.
                if (adapter.playingPosition != position) {
                    adapter.playingPosition = position;
                    markMessagePlayed(messageTemp);
                } else {
                    // playingPosition must be a valid index into the adapter's messages here.
                    adapter.getMessages().get(adapter.playingPosition).setPlayFlag(false);
                    if (audioPlayer != null) {
                        if (autoScroll2 == true) {
                            messageTemp.setPlayFlag(false);
                            stopAudio();
                            adapter.playingPosition = -1;
                            adapter.notifyDataSetChanged();
                            autoScroll2 = false;
                        }
                    }
                }
            }
        }
    };

    @Override
    public void doAfterAscTask(BaseBean bean) {
        if (bean instanceof UserInfo) {
            UserInfo data = (UserInfo) bean;
            // Only successful lookups are stored. An existing entry for the same user id is
            // replaced.
            if (data.getErrno() == 0) {
                ChatRoomMember member = new ChatRoomMember();
                member.key = "1";
                member.avatar = data.getAvatar();
                member.nickname = data.getNickname();
                member.username = data.getUsername();
                member.age = data.getAge();
                member.gender = data.getGender();
                messageCache.memberMap.put(data.getUserid(), member);
                if (chatAdapter != null) {
                    chatAdapter.notifyDataSetChanged();
                }
            }
        } else if (bean instanceof ChatGifBean) {
            ChatGifBean mGifBean = (ChatGifBean) bean;
            // Empty or missing GIF data leaves the panel unchanged.
            if (mGifBean.getData() != null && mGifBean.getData().size() > 0) {
                chatGifController.showGifs(mGifBean);
            }
        }
    }

    private int pageStart = 0;
    private int pageOffset = 0;
    private int pageSize = 20;

    @Override
    public void finish() {
        // The count is reset on every exit, whether or not the room is the user's own.
        ChatModuleManager.getInstance().resetCount(roomId2);
        if (isOwnRoom()) {
            if (currentMessage != null) {
                if (currentMessage.getCommType() == 8) {
                    if (chatAdapter != null && chatAdapter.getMessages() != null && chatAdapter.getMessages().size() > 0) {
                        int count = chatAdapter.getMessages().size();
                        // Walks from the newest message back to the last one whose type is not 8
                        // and broadcasts only that one. If every message is type 8, nothing is
                        // sent.
                        for (int i = --count; i >= 0; i--) {
                            ChatMessage temp = chatAdapter.getMessages().get(i);
                            if (temp.getCommType() != 8) {
                                temp.getCreateTime();
                                if (hasNoFamilyRecord()) {
                                    Intent intent = new Intent(BroadcastActions.ROOM_MESSAGE);
                                    intent.putExtra("room_msg", buildRecentMessage(temp));
                                    ApplicationBase.appContext.sendBroadcast(intent);
                                }
                                break;
                            }
                        }
                    }
                } else {
                    currentMessage.getCreateTime();
                    if (hasNoFamilyRecord()) {
                        Intent intent = new Intent(BroadcastActions.ROOM_MESSAGE);

                        intent.putExtra("room_msg", buildRecentMessage(currentMessage));
                        ApplicationBase.appContext.sendBroadcast(intent);
                    }
                }
            }
        }
        LogUtils.print(0,"ChatRoomChatActivity", "数据库", "finish()");
        // The broadcast is sent before super.finish() so it goes out while the activity is still
        // alive.
        super.finish();
    }

}
