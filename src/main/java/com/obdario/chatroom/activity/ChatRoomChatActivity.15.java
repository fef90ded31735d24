package com.obdario.chatroom.activity;
import android.os.CountDownTimer;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.utils.SoftKeyboardHelper;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.iliaohl.R;
import com.obdario.airdrop.view.AirDropSuspendView;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.callback.ResultCallback;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.entity.AirDropEntity;
import com.obdario.chat.view.VideoChatGiftAnimView;
import com.obdario.chat.view.BigExpressPopup;
import com.obdario.common.interfaces.ChatPanelCallback;
import com.obdario.common.util.ParseUtil;
import com.obdario.common.view.WaveViewSquare2;
import com.obdario.giftdrop.contract.ChatRoomCallback;
import com.obdario.giftdrop.contract.AirDropPresenter;
import com.obdario.live.Fragment.GiftChatRoomFragment;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.airdrop.state.AirDropTimeState;
import app.helper.CommonHelper;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Desc: 聊天室消息界面
 */
@BindEventMsg
public class ChatRoomChatActivity extends ChatRoomChatBaseActivity implements ChatRoomCallback, View.OnClickListener,
        AbsListView.OnScrollListener, ChatPanelCallback, FunctionPanelFragment.OnFunctionClickListener, BigExpressPopup.ExpressionSelectListener, ExpressPanelFragment.OnExpressSelectListener,
        ResultCallback, AndroidFragmentApplication.Callbacks, SoftKeyboardHelper.OnKeyboardListener, AfterAscTaskListener, EmojiFragment.OnEmojiClickListener,
        EmojiFragment.OnEmojiDeleteListener, EmojiFragment.OnEmojiSendListener, EmojiFragment.OnEmojiLongClickListener, EmojiFragment.OnEmojiPanelListener, GiftChatRoomFragment.ReleaseListener {
    private LinearLayout countdownLayout;
    private TextView countdownText;
    private TextView hintText;

    private ImageView cameraView;

    View rootView;
    AirDropSuspendView airDropView;
    private AirDropPresenter airDropPresenter;
    private VideoChatGiftAnimView giftAnimView;
    public int chatType;

    private ImageView iconImage;
    private WaveViewSquare2 waveView;
    private String lastAvatar = null;
    private String cropOutputPath = null;
    private LiveRedPacket redPacket = null;

    ArrayList<AirDropEntity> airDropList = new ArrayList<>();

    @Override
    public void setPresenter(AirDropPresenter presenter) {
        this.airDropPresenter = presenter;
    }

    /**
     * Queues an airdrop as a gift animation, then switches the suspend view to mode 3 when isCheck
     * is set; airDropView is not null-checked there.
     */
    private void showAirDropGift(AirDropEntity entity, boolean isCheck) {

        // 空投礼物动画
        LiveGift liveGift = new LiveGift();
        liveGift.setId(entity.getAirdrop_id());
        liveGift.setPrice("");
        liveGift.setImage(entity.getAirship_slogan());
        liveGift.setName(entity.getLevel());
        liveGift.setGiftSenderAvatar(entity.getCall_avatar());
        liveGift.setMulti("0");
        liveGift.setAnim_type("17");
        liveGift.setGiftNum("");
        // Without an animation view the gift is dropped, not kept for later.
        if (giftAnimView != null) {
            giftAnimView.giftQueue.add(liveGift);
            giftAnimView.playNext();
        }

        // 空投悬浮窗
        if (isCheck)
            airDropView.setMode(3);

    }

    /**
     * Keeps AirDropTimeState.expireTime in step with airdrops: with isCheck the entity's expiry is
     * merged in, otherwise the value is cleared once the list is empty. A null entity with isCheck
     * changes nothing.
     */
    private void updateAirDropExpiry(boolean isCheck, AirDropEntity entity){
        // Only chatType 0 touches the shared expiry; other chat types leave it as it is.
        if (chatType != 0) return ;
        if (isCheck) {
            if (entity == null) return ;
            // Expiry is open time plus duration, e.g. open 1000 and expire 60 give 1060.
            long expire_time = ParseUtil.parseLong(entity.getOpen_time()) + ParseUtil.parseLong(entity.getExpire_time());
            // The shared expiry only moves forward, so an earlier drop never shortens a later one.
            if (expire_time > AirDropTimeState.expireTime)
                AirDropTimeState.expireTime = expire_time;
            // Posted after the update so listeners read the new expiry.
            CommonHelper.postEvent("EVENT_CODE_0079", EventBusHelper.getInstance());
        } else if (airDropList.size() == 0) {
            AirDropTimeState.expireTime = 0;
            CommonHelper.postEvent("EVENT_CODE_0079", EventBusHelper.getInstance());
        }
    }

    public void reset() {

    }

    @Override
    public void exit() {

    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {

    }

    /**
     * Fields start as empty strings, so getters return "" until a setter changes them.
     */
    public class Gift_send_top implements Serializable {
        private String userid = "", username = "", nickname = "", avatar = "";

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUserid() {
            return userid;
        }

        public String getUsername() {
            return username;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public void setUsername(String username) {
            this.username = username;
        }

    }


    class ChatRoomCountdownTimer extends CountDownTimer {


        public ChatRoomCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Hides the countdown before cancelCountDown runs.
            countdownLayout.setVisibility(View.GONE);
            cancelCountDown();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 4999 ms shows "4" and 999 ms shows "0".
            countdownText.setText("" + millisUntilFinished / 1000);
        }
    }

    /**
     * 蓝色文字的可点击片段
     */
    private class BlueClickableSpan extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            // The parent call sets link color and underline; only the color is replaced
            // afterwards, so the underline stays.
            super.updateDrawState(ds);
            int color = getResources().getColor(R.color.family_systmsg_blue);
            ds.setColor(color);
        }

        @Override
        public void onClick(View widget) {

        }
    }

}
