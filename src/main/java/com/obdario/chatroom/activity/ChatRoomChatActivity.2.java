package com.obdario.chatroom.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rensavio.android.data.prefs.SharedPrefsHelper;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.utils.DebugFlags;
import com.rensavio.obdario.commonlibrary.utils.SoftKeyboardHelper;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.iliaohl.R;
import com.obdario.chat.ChatReplyView;
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.view.BigExpressPopup;
import com.obdario.chat.view.GiftLongPressView;
import com.obdario.chat.view.VideoChatGiftAnimView;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.common.interfaces.ChatPanelCallback;
import com.obdario.common.util.FileDownloader;
import com.obdario.common.util.FileUtil;
import com.obdario.common.util.ResourceUtil;
import com.obdario.common.view.CircleTextProgressbar;
import com.obdario.common.view.WaveViewSquare2;
import com.obdario.common.view.customView.XListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.Fragment.GiftChatRoomFragment;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.chatroom.adapter.ChatRoomMessageAdapter;
import com.obdario.room.listener.ChatRoomCallback;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.callback.ResultCallback;
import app.helper.CommonHelper;
import media.audio.record.AudioPlayer;
import java.util.LinkedList;

/**
 * Chat room screen: voice message playback, hold-to-talk recording and gift events.
 */
@BindEventMsg
public class ChatRoomChatActivity extends ChatRoomChatBaseActivity implements ChatRoomCallback, View.OnClickListener, AbsListView.OnScrollListener, ChatPanelCallback, FunctionPanelFragment.OnFunctionClickListener, BigExpressPopup.ExpressionSelectListener, ExpressPanelFragment.OnExpressPanelListener, ResultCallback, AndroidFragmentApplication.Callbacks, SoftKeyboardHelper.OnKeyboardListener, AfterAscTaskListener, EmojiFragment.OnEmojiSelectListener, EmojiFragment.OnExpressionClickListener, EmojiFragment.OnTextSendListener, EmojiFragment.OnImageSendListener, EmojiFragment.OnGameClickListener, GiftChatRoomFragment.ReleaseListener {

    View rootLayout;

    private ChatReplyView replyView;
    private Button closeButton;
    private RelativeLayout bottomLayout;
    private LinearLayout bottomBoxLayout;

    private VideoChatGiftAnimView giftAnimView;
    // 聊天主界面
    XListView chatListView;
    private ImageView coverView;
    public ImageView familyBadgeView;
    /**
     * Message list adapter
     */
    ChatRoomMessageAdapter chatAdapter;
    private TextView messageTipView;
    private TextView titleView;

    private ImageButton emojiButton;

    private String roomId;

    private ImageView cameraView;

    private String ownerId;

    private RelativeLayout noticeLayout;
    private GiftLongPressView giftLongPressView;
    private AudioPlayer audioPlayer = new AudioPlayer();
    CircleTextProgressbar countdownProgress;
    View cancelRecordView;
    GiftChatRoomFragment giftFragment;
    private TextView recordTimeText;
    private WaveViewSquare2 waveView;
    private int scrollState;
    private int firstVisibleItem;

    private long lastMessageTime;
    private long lastClickTime =0;
    private boolean busy = false;
    public int animDuration = 400;
    private LiveRedPacket currentRedPacket = null;
    private LinkedList<LiveRedPacket> redPacketQueue = new LinkedList<>();
    int pageSize = 11;
    public boolean autoScroll2 = false;

    @SuppressLint("HandlerLeak")
    private Handler messageHandler2 = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 12:
                    //录音完成，发送语音
                    if (msg.obj != null) {
                        Object[] objArray = (Object[]) msg.obj;

                        // While canSend is false, finished recordings are dropped rather than
                        // sent.
                        if (canSend) {
                            sendVoiceMessage(objArray[0].toString(), (Long) objArray[1]);
                        }
                    }
                    break;

                case 25:
                    //语音播放结束
                    autoScroll2 = false;
                    // Stop if nothing is playing, or if the list has shrunk so the stored position
                    // no longer exists.
                    if (chatAdapter.playingPosition == -1) {
                        return;
                    }
                    if (chatAdapter.getMessages().size() <= chatAdapter.playingPosition) {
                        return;
                    }
                    ChatMessage beforeMsg = (ChatMessage) chatAdapter.getMessages().get(chatAdapter.playingPosition);

                    if (beforeMsg != null) {
                        beforeMsg.setPlayFlag(false);
                    }

                    // The old position is kept for the scan, and playingPosition is cleared first
                    // so the adapter stops drawing the finished row as playing.
                    int pos = chatAdapter.playingPosition;
                    chatAdapter.playingPosition = -1;
                    if (chatAdapter != null) {
                        chatAdapter.notifyDataSetChanged();
                    }
                    //播放完毕，播放下一条
                    for (int i = pos + 1; i < chatAdapter.getMessages().size(); i++) {
                        ChatMessage msg1 = (ChatMessage) chatAdapter.getMessages().get(i);
                        // An entry with state 4 and commType 2 is downloaded before it plays. It
                        // is set to 11 both in memory and in the chat store before the download
                        // starts.
                        if (msg1 != null && msg1.getState() == 4 && msg1.getCommType() == 2) {
                            if (chatAdapter != null) {
                                chatAdapter.playingPosition = i;
                            }
                            autoScroll2 = true;

                            String absoluteUrl = ApiRequestFactory.getUrlForMid(msg1.getBody());
                            msg1.setState(11);
                            CommonHelper.loadChatDao(ApplicationBase.instance, "userid").updateMsgState(msg1.getMsgID(), 11);

                            FileDownloader conn = new FileDownloader(absoluteUrl, new MessageUploadCallback(this, msg1, i), true);
                            // The file is saved as voicePath + "/" + msgID + ".amr". For example,
                            // msgID "m1" gives "<voicePath>/m1.amr".
                            conn.setSavePath(new StringBuilder().append(FileUtil.voicePath).append("/").append(msg1.getMsgID()).append(".amr").toString());
                            conn.start();

                            if (chatAdapter != null) {
                                chatAdapter.notifyDataSetChanged();
                            }
                            return;
                        }
                        if (msg1 != null && msg1.getState() == 5 && msg1.getCommType() == 2
                                && chatAdapter.actionListener != null
                                && beforeMsg.getCreateTime() / (1000 * 60 * 60 * 24) == msg1.getCreateTime() / (1000 * 60 * 60 * 24)) {
                            final int position = i;
                            final ChatMessage msg = msg1;

                            // The next state-5 voice starts 450 ms later through
                            // messagePlayListener instead of straight away.
                            chatListView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    messagePlayListener.playVoice(msg, position, chatAdapter);
                                }
                            }, 450);
                            return;
                        }
                    }
                    return;
            }
        }
    };

    private View.OnTouchListener speakTouchListener = new View.OnTouchListener() {
        private long downTime = 0;

        @Override
        public boolean onTouch(View view, MotionEvent event) {

            int action = event.getAction();

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Any voice that is playing is stopped before recording begins.
                    stopPlaying();
                    // On API 23 and above, microphone permission is granted at runtime. Without
                    // it, the event is consumed and the permissions screen opens instead of
                    // recording.
                    if (Build.VERSION.SDK_INT > 22 && !DebugFlags.hasPermission(ChatRoomChatActivity.this, Manifest.permission.RECORD_AUDIO)) {
                        CommonHelper.navigateArouter("/app/PermissionsActivity", "KEY_PERMISSION", Manifest.permission.RECORD_AUDIO);
                        return true;
                    }

                    // 隐藏取消录音视图和提示
                    cancelRecordView.setVisibility(View.INVISIBLE);
                    resetRotateState();
                    messageTipView.clearAnimation();
                    messageTipView.setVisibility(View.GONE);

                    // Debounce: lastClickTime is only cleared on ACTION_UP. A second ACTION_DOWN
                    // less than 100 ms after the first, with no UP between them, is ignored.
                    if (lastClickTime == 0) {
                        lastClickTime = System.currentTimeMillis();
                    } else {
                        if (System.currentTimeMillis() - lastClickTime < 100) {
                            return false;
                        }
                    }
                    if (view.getId() == R.id.tv_speak) {
                        int[] location = new int[2];
                        emojiButton.getLocationInWindow(location);
                        // closeButton is placed relative to emojiButton's window position: half
                        // its size plus 10 px to the left, and half its size plus 40 px up. For
                        // example, a button at (500, 1800) of size 80x80 gives (450, 1720).
                        AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, location[0] - emojiButton.getWidth() / 2 - 10, location[1] - emojiButton.getHeight() / 2 - 40);
                        closeButton.setLayoutParams(params);
                        bottomBoxLayout.setVisibility(View.GONE);
                        closeButton.setVisibility(View.VISIBLE);
                        downTime = System.currentTimeMillis();
                        startRecord();
                        // busy stays true while the speak button is held and is cleared on
                        // ACTION_UP.
                        busy = true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (view.getId() == R.id.tv_speak) {
                        // Moves on the speak button are not consumed.
                        return false;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (view.getId() == R.id.tv_speak) {

                        lastClickTime = 0 ;
                        busy = false;
                        // A press shorter than 700 ms only adds a hint toast. Recording still
                        // stops, and whether it is sent is decided in RecordEventActivated.
                        if (System.currentTimeMillis() - downTime < 700) {
                            Toast.makeText(ChatRoomChatActivity.this, "长按录制语音", Toast.LENGTH_SHORT).show();
                        }
                        audioPlayer.stopRecord();
                        closeButton.setVisibility(View.GONE);
                        bottomLayout.clearAnimation();
                        bottomLayout.setVisibility(View.GONE);
                        cancelRecordView.setVisibility(View.VISIBLE);
                        downTime = 0;
                    }
                    break;
            }

            return true;
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler hideTipHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what 3 hides the tip; what 1 and 2 are accepted and do nothing.
            switch (msg.what) {
                case 1:
                    break;

                case 2:
                    break;
                case 3:
                    messageTipView.setVisibility(View.GONE);
                    break;
            }
        }
    };

    private Animation bottomAnimation = null;

    private ActionCallback giftEventListener = new ActionCallback() {
        @Override
        public void onAction(int eventModel, Object param) {
            LogUtils.debug(0, "ChatRoomChatActivity", "送礼物", "eventModel:" + eventModel);
            // 1008 means a gift animation finished, so the next queued one plays. 1012 sends a
            // LiveGift, 1013 adds a ChatMessage, and 1015 opens the air-drop dialog.
            if (eventModel == 1008) {
                //礼物播放完毕回调
                giftAnimView.playNext();
            } else if (eventModel == 1012) {
                LiveGift liveGift = (LiveGift) param;
                sendLiveGift(liveGift);
            } else if (eventModel == 1013) {
                ChatMessage chatMessage = (ChatMessage) param;
                addChatMessage(chatMessage);
            } else if (eventModel == 1015) {
                showAirDropDialog();
            }
        }

        @Override
        public void onAction(int eventModel, Object object, Object object2, Object object3) {

            // Event 20 sets roomId and ownerId, in that order, from the first two parameters.
            if (eventModel == 20) {
                //房间id,ownerId
                roomId = (String) object;
                ownerId = (String) object2;
            } else if (eventModel == 117) {
                LogUtils.debug(0, "ChatRoomChatActivity", "送礼物", "117");
                openRoomPageIfVisible();
            } else if (eventModel == 118) {
                //隐藏长按事件
                if (((Integer) object) == 0) {
                    if (giftLongPressView != null) {
                        setAdVisibility(View.GONE);
                    }
                    if (countdownProgress != null) {
                        countdownProgress.stop();
                    }
                    // The stored flag turns the long-press tip off for later checks.
                    SharedPrefsHelper.getInstance().putBoolean("KEY_LONG_PRESS_TIP_BOOLEAN", false);
                    noticeLayout.setVisibility(View.GONE);
                    // The overlay is set back to full alpha only while the reply view is hidden.
                    if (replyView.getVisibility() != View.VISIBLE) {
                        setOverlayAlpha(1);
                    }
                    refreshIfPending();
                }
            } else if (eventModel == 119) {
                // If no user is given, the gift shop opens with an empty userId.
                String userId = "";
                if (object != null) {
                    userId = (String) object;
                }
                Intent intent = new Intent(ChatRoomChatActivity.this, GiftShopActivity.class);
                intent.putExtra("userId", userId);
                intent.putExtra("index", 10);
                startActivity(intent);
            }
        }
    };

    private boolean hasMoreHistory = false;

    private int lastEventCode = -1;

    private AudioPlayer.AudioPlaybackListener recordCallback = new AudioPlayer.AudioPlaybackListener() {
        @Override
        public void RecordTimerChange(AudioPlayer.AudioRecord file, long duration, final float amplitude) {
            lastMessageTime = duration;
            // Integer division truncates, so 2,999 ms shows as 2 seconds.
            final long seconds = lastMessageTime / (long) 1000;
            // The handler was created with the activity, so the wave and timer views are updated
            // on that handler's thread.
            messageHandler2.post(new Runnable() {
                @Override
                public void run() {
                    waveView.setAmplitude(amplitude * 1.5f);
                    recordTimeText.setText(formatTime(seconds));
                }
            });

        }

        @Override
        public void RecordEventActivated(AudioPlayer.AudioRecord file, final boolean isOk) {

            if (isOk) {
                // Only recordings longer than 1000 ms are sent; exactly 1000 ms is not. Short
                // recordings post what 8 with no text, and failed ones post what 8 with an error
                // string.
                if (lastMessageTime > 1000) {
                    Object[] objs = new Object[2];
                    objs[0] = file.getFilePath();
                    objs[1] = lastMessageTime;
                    if (messageHandler2 != null) {
                        messageHandler2.sendMessage(messageHandler2.obtainMessage(12, objs));
                        // The duration is reset after queueing, so the next recording starts from
                        // 0.
                        lastMessageTime = 0;
                        messageHandler2.sendMessage(messageHandler2.obtainMessage(14, "LOADING"));
                    }
                } else {
                    Message msg = new Message();
                    msg.what = 8;
                    if (messageHandler2 != null) {
                        messageHandler2.sendMessage(msg);
                    }
                }
            } else {
                Message msg = new Message();
                msg.what = 8;
                msg.obj = ResourceUtil.getString(R.string.chating_recording_text2);
                if (messageHandler2 != null) {
                    messageHandler2.sendMessage(msg);
                }
            }
        }

        @Override
        public void TrackTimerChange(AudioPlayer.AudioTrack file, long duration, float amplitude) {

        }

        @Override
        public void TrackEventActivated(AudioPlayer.AudioTrack file, int what) {
            // what -1 or 2 ends playback and is handled as what 25; arg1 keeps the original code.
            // what 1 turns autoScroll2 on and posts what 26.
            if (what == -1 || what == 2) {
                if (messageHandler2 != null) {
                    Message message = messageHandler2.obtainMessage();
                    message.what = 25;
                    message.arg1 = what;
                    messageHandler2.sendMessage(message);
                }
            } else if (what == 1) {
                autoScroll2 = true;
                if (messageHandler2 != null) {
                    messageHandler2.sendEmptyMessage(26);
                }
            }
        }
    };

    private boolean canSend = true;

    int retryCount = 0;

}
