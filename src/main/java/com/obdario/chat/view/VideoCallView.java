package com.obdario.chat.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.iliaohl.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.fragment.VideoGiftFragment;
import com.obdario.chat.utils.VideoChatMessageUtils;
import com.obdario.common.activity.AlertDialogActivity;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.common.notification.NotifyManager;
import com.obdario.common.util.StringUtils;
import com.obdario.control.util.ToastUtil;
import com.obdario.user.model.UserInfo;
import com.obdario.util.TimeFormatter;
import com.weihua.interfaces.WeihuaInterface;

/**
 * The control layer of the video-call screen over the camera pictures: the peer, the call state
 * and time, answer/hang-up, the text messages sent into the call's room, the gift panel and the
 * gift animations. maskShow is the mask state ("1" shown) the call messages carry.
 */
public class VideoCallView extends BaseVideoCallView implements View.OnClickListener {

    /** The mask state of the running call, sent with each call message; empty when none. */
    public static String maskShow = "";

    /** The RTC engine is ready: a conference may start. */
    public boolean ready;
    /** The call is connected. */
    public boolean calling;
    /** The controls stay shown (the user is typing), so the auto-hide leaves them. */
    public boolean componentVisible;
    /** Records the call in the chat store and sends the call room's messages. */
    public VideoChatMessageUtils messageUtils;
    public EditText messageInput;
    /** The peer of the call. */
    public UserInfo peerInfo;
    public VideoChatGiftAnimView giftAnimView;
    public VideoCallGiftPanel giftPanel;

    private View componentLayout;
    private ImageView avatarView;
    private TextView nicknameView;
    private TextView stateText;
    private ImageView answerButton;
    private OnVideoCallClickListener onVideoCallClickListener;
    private FragmentManager fragmentManager;
    private String roomId;
    private boolean match;
    private boolean callOut;
    private String callingUserid;
    private String callId;
    private long startTime;
    private boolean activityPaused;
    private TimeFormatter callTimer;
    private final Handler timerHandler = new Handler(Looper.getMainLooper());
    private final Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            stateText.setText(callTimer.tick(activityPaused));
            timerHandler.postDelayed(this, 1000L);
        }
    };

    public VideoCallView(@NonNull Context context) {
        this(context, null);
    }

    public VideoCallView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.view_video_call, this, true);
        giftAnimView = view.findViewById(R.id.video_chat_gift_anim_view);
        componentLayout = view.findViewById(R.id.ll_video_call_component);
        avatarView = view.findViewById(R.id.iv_video_call_avatar);
        nicknameView = view.findViewById(R.id.tv_video_call_nickname);
        stateText = view.findViewById(R.id.tv_video_call_state);
        messageInput = view.findViewById(R.id.et_video_call_message);
        answerButton = view.findViewById(R.id.iv_video_call_answer);
        giftPanel = new VideoCallGiftPanel(context, view.findViewById(R.id.ll_video_call_combo),
                (TextView) view.findViewById(R.id.tv_video_call_combo),
                (ProgressBar) view.findViewById(R.id.pb_video_call_combo));
        view.findViewById(R.id.ll_call_camera_switch).setOnClickListener(this);
        view.findViewById(R.id.iv_video_call_gift).setOnClickListener(this);
        view.findViewById(R.id.iv_video_call_hang_up).setOnClickListener(this);
        view.findViewById(R.id.tv_video_call_send).setOnClickListener(this);
        view.findViewById(R.id.ll_video_call_combo).setOnClickListener(this);
        answerButton.setOnClickListener(this);
        messageInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                componentVisible = hasFocus;
            }
        });
        messageUtils = new VideoChatMessageUtils();
        resetView();
    }

    public void setOnVideoCallClickListener(OnVideoCallClickListener listener) {
        this.onVideoCallClickListener = listener;
    }

    public void setmFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        giftAnimView.setmFragmentManager(fragmentManager);
    }

    public void setMatch(boolean match) {
        this.match = match;
    }

    public void setCall_out(boolean callOut) {
        this.callOut = callOut;
        if (!calling) {
            resetView();
        }
    }

    public void setCallingUserid(String callingUserid) {
        this.callingUserid = callingUserid;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    /** When the screen opened. */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /** While the screen is paused the call time holds. */
    public void setmIsActivityPaused(boolean paused) {
        this.activityPaused = paused;
    }

    /** The peer: shown, given the gifts, and recorded with the call. */
    public void setmUserinfo(UserInfo userInfo) {
        this.peerInfo = userInfo;
        messageUtils.setUserInfo(userInfo);
        giftPanel.setReceiver(userInfo);
        if (userInfo != null) {
            nicknameView.setText(userInfo.getNickname());
            if (!TextUtils.isEmpty(userInfo.getAvatar())) {
                ImageLoader.getInstance().displayImage(userInfo.getAvatar(), avatarView);
            }
        }
    }

    /** The call's room: its messages and the gifts of its gift panel go there. */
    public void setmRoomid(String roomId) {
        this.roomId = roomId;
        messageUtils.setRoomId(roomId);
    }

    /** The state before a call connects: the caller waits, the callee may answer. */
    public void resetView() {
        calling = false;
        timerHandler.removeCallbacks(timerRunnable);
        componentLayout.setVisibility(View.VISIBLE);
        avatarView.setVisibility(View.VISIBLE);
        answerButton.setVisibility(callOut ? View.GONE : View.VISIBLE);
        stateText.setText(match ? R.string.video_call_match : callOut ? R.string.video_call_waiting : R.string.video_call_invite);
    }

    /** The call has connected: the answer button and the peer's picture give way to the call. */
    public void prepareCall() {
        answerButton.setVisibility(View.GONE);
        avatarView.setVisibility(View.GONE);
        giftPanel.refreshGold();
    }

    /** The conference shows: the controls come up over it. */
    public void showCallView() {
        componentLayout.setVisibility(View.VISIBLE);
        answerButton.setVisibility(View.GONE);
    }

    /** Starts counting the call time from the connection on. */
    public void startRinging() {
        callTimer = new TimeFormatter();
        timerHandler.removeCallbacks(timerRunnable);
        timerHandler.postDelayed(timerRunnable, 1000L);
    }

    /** The running call time; null before the call connects. */
    public TimeFormatter getDateTimeUtil() {
        return callTimer;
    }

    public int getComponentVisibility() {
        return componentLayout.getVisibility();
    }

    public void setComponentVisibility(int visibility) {
        componentLayout.setVisibility(visibility);
    }

    /** The user ends the connected call: it is recorded with the text left in the input and the screen closes. */
    public void endCall() {
        timerHandler.removeCallbacks(timerRunnable);
        WeihuaInterface.endCall(2);
        messageUtils.endCallWithMessage(messageInput.getText().toString());
        calling = false;
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    /** The screen is closing: the timer, the animations and the message listener stop. */
    public void release() {
        timerHandler.removeCallbacks(timerRunnable);
        giftAnimView.stop();
        NotifyManager.globalListeners.remove(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_call_camera_switch) {
            if (onVideoCallClickListener != null) {
                onVideoCallClickListener.OnVideoCallClick(v);
            }
        } else if (id == R.id.iv_video_call_answer) {
            WeihuaInterface.answerCall(200, 2);
            answerButton.setVisibility(View.GONE);
        } else if (id == R.id.iv_video_call_hang_up) {
            if (calling) {
                endCall();
                return;
            }
            if (callOut) {
                WeihuaInterface.endCall(2);
                messageUtils.hangUp();
            } else {
                WeihuaInterface.answerCall(486, 2);
                messageUtils.refuseCall();
            }
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        } else if (id == R.id.tv_video_call_send) {
            String text = messageInput.getText().toString().trim();
            if (!TextUtils.isEmpty(text)) {
                messageUtils.sendMessage(text, 0, "", 0L);
                messageInput.setText("");
            }
        } else if (id == R.id.iv_video_call_gift) {
            String userId = peerInfo != null ? peerInfo.getUserid() : callingUserid;
            VideoGiftFragment panel = new VideoGiftFragment();
            Bundle args = new Bundle();
            args.putBoolean("fromVideoChat", true);
            panel.setArguments(args);
            panel.setReceiverId(userId);
            if (!TextUtils.isEmpty(roomId)) {
                panel.setRoomId(roomId);
            }
            panel.setAnchorInfo(peerInfo);
            panel.setViceInfo(peerInfo);
            panel.setGiftActionListener(new ActionCallback() {
                @Override
                public void onAction(int action, Object value, Object extra, Object data) {
                    if (action == 117) {
                        getContext().startActivity(new Intent(getContext(), AlertDialogActivity.class).putExtra("from", "giftDetail"));
                    } else if (action == 119) {
                        getContext().startActivity(new Intent(getContext(), GiftShopActivity.class).putExtra("userId", userId));
                    }
                }
            });
            panel.setFragmentManager(fragmentManager);
            fragmentManager.beginTransaction().add(R.id.fl_content_container, panel, "VideoGiftFragment")
                    .addToBackStack("VideoGiftFragment").commitAllowingStateLoss();
        } else if (id == R.id.ll_video_call_combo) {
            Gift gift = giftPanel.selectedGift;
            if (gift == null) {
                return;
            }
            int number = StringUtils.parseIntSafe(giftPanel.multiClickNum);
            if (giftPanel.giftCount < StringUtils.parseIntSafe(gift.getPrice()) * number) {
                ToastUtil.show("余额不足");
            } else {
                giftPanel.totalMultiGiftNum += number;
                giftPanel.sendMultiGift();
                giftPanel.sendGift(0, giftPanel.selectedGift);
            }
        }
    }

    /** The call screen: told which control of the view was tapped. */
    public interface OnVideoCallClickListener {
        void OnVideoCallClick(View v);
    }
}
