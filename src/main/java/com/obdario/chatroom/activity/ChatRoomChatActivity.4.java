package com.obdario.chatroom.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.util.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.SoftKeyboardHelper;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiManager;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iliaohl.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.chat.ChatReplyView;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.entity.AirDropEntity;
import com.obdario.chat.entity.MessageExt;
import com.obdario.chat.entity.PositionInfo;
import com.obdario.chat.message.ChatMessageBuilder;
import com.obdario.chat.view.BigExpressPopup;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.common.entity.AtMeBean;
import com.obdario.common.interfaces.ChatPanelCallback;
import com.obdario.common.util.FileUtil;
import com.obdario.common.util.MiscUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.emoji.EmojiSpanUtil;
import com.obdario.common.view.AutoHeightLayout.AutoHeightLayout;
import com.obdario.common.view.WaveViewSquare2;
import com.obdario.common.view.customView.XListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastManager;
import com.obdario.family.activity.ApplyListActivity;
import com.obdario.family.activity.FamilyAtMeActivity;
import com.obdario.family.activity.FamilyInfoDetailActivity;
import com.obdario.live.Fragment.GiftChatRoomFragment;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.chatroom.adapter.ChatRoomMessageAdapter;
import com.obdario.room.data.ChatMemberManager;
import com.obdario.room.presenter.ChatRoomCallback;
import com.obdario.room.presenter.ChatRoomPresenter;
import com.obdario.room.presenter.ChatRoomPresenterImpl;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.callback.ResultCallback;

import app.helper.CommonHelper;
import app.support.ui.UiHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Chat room screen. It handles the results of the camera, crop, image picker, mention picker,
 * profile and location screens, and the clicks for the input bar, air drops, sending and
 * navigation.
 */
@BindEventMsg
public class ChatRoomChatActivity extends ChatRoomChatBaseActivity implements ChatRoomCallback, View.OnClickListener, AbsListView.OnScrollListener, ChatPanelCallback, FunctionPanelFragment.OnFunctionClickListener,
        BigExpressPopup.ExpressionSelectListener, ExpressPanelFragment.OnExpressSelectListener, ResultCallback, AndroidFragmentApplication.Callbacks, SoftKeyboardHelper.OnKeyboardListener,
        AfterAscTaskListener, EmojiFragment.OnEmojiSelectListener, EmojiFragment.OnExpressionClickListener, EmojiFragment.OnSendTextListener,
        EmojiFragment.OnExpressionLongClickListener, EmojiFragment.OnAiEmojiClickListener, GiftChatRoomFragment.ReleaseListener {

    /**
     * Request code for the location permission screen, checked together with RESULT_OK in
     * onActivityResult.
     */
    private static final int REQ_LOCATION_PERMISSIONS = 9911;

    public EditText inputEdit;
    private Button sendButton;
    private ImageView audioToggle;
    private ImageButton emojiButton;
    private RelativeLayout bottomLayout;
    private FrameLayout atMeBadgeLayout;
    private ChatReplyView replyView;
    private TextView clearInputButton;
    private WaveViewSquare2 waveView;

    View overlayView;
    TextView bottomTipView;
    AutoHeightLayout autoHeightLayout;

    private boolean forbidden;
    private boolean inRoom;
    private boolean isSending = false;
    private int chatMode;
    ChatRoomMessageAdapter chatAdapter;
    XListView chatListView;
    private TextView descriptionText;
    private Button closeButton;

    /**
     * Set before the camera opens and read back when request code 1 returns.
     */
    private String cameraPhotoPath = null;
    /**
     * Set before cropping and read back when request code 3 returns.
     */
    private String cropOutputPath = null;

    private boolean hasMoreHistory = false;
    private int inputType;
    public String currentFragmentTag;

    private ImageView iconImage;
    public ChatMemberManager messageCache = new ChatMemberManager();
    public String roomId2 = null;
    private long lastAirDropTime;

    private UiHelper uiHelper = new UiHelper();
    private ChatRoomPresenter airDropPresenter;
    private ShareEntity shareEntity;
    public SendBean sendBean;
    List<String> atNames;
    List<String> atReplaces;
    LinkedHashMap<String, String> atNameMap = new LinkedHashMap<>();
    /**
     * This is a calcDisplayWidth limit. The toast reports half of it as the character count, so 80
     * allows 40.
     */
    public int inputLimit = 80;
    private LiveRedPacket liveRedPacket = null;
    private Gson gson = new Gson();
    ArrayList<AirDropEntity> airDropList = new ArrayList<>();
    private int goldCoinCost = 0;

    class ChatRoomCountdownTimer extends CountDownTimer {
        public ChatRoomCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            C.setVisibility(View.GONE);
            onCountdownFinished();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division shows whole seconds, so 4999 ms remaining displays "4".
            D.setText(millisUntilFinished / 1000 + "");
        }
    }

    private class BlueLinkSpan extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint paint) {
            super.updateDrawState(paint);
            paint.setColor(getResources().getColor(R.color.family_systmsg_blue));
        }

        @Override
        public void onClick(View view) {
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera wrote to cameraPhotoPath, and that file is passed on to crop under request
        // code 3. Any exception, including a null path, drops the result silently.
        if (requestCode == 1) {
            try {
                File f = new File(cameraPhotoPath);
                Uri uri = Uri.fromFile(f);
                startCrop(uri, 3);
            } catch (Exception e) {
            }
        } else if (requestCode == 5) {
            // Each picked image prefers its compressed path, is decoded, and is re-encoded as JPEG
            // at quality 100 under a file named by the current millisecond.
            if (data != null) {
                try {
                    List<LocalMedia> localMedias = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia localMedia : localMedias) {
                        String path = "";
                        if (!AppHelper.isNullOrEmptyString(localMedia.getCompressPath())) {
                            path = localMedia.getCompressPath();
                        } else {
                            path = localMedia.getPath();
                        }
                        Uri uri = Uri.fromFile(new File(path));
                        if (uri != null) {
                            String destPath = null;
                            Bitmap b = null;
                            FileOutputStream fos = null;
                            try {
                                b = BitmapFactory.decodeFile(path);
                                destPath = FileUtil.imageSaveDir + "/" + System.currentTimeMillis() + ".jpg";
                                File imageCacheDir = new File(FileUtil.imageCacheDir);
                                if (!imageCacheDir.exists()) {
                                    imageCacheDir.mkdirs();
                                }
                                fos = new FileOutputStream(destPath);
                                b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            } catch (FileNotFoundException e) {
                            } finally {
                                if (fos != null) {
                                    fos.flush();
                                    fos.close();
                                }
                                if (b != null) {
                                    b.recycle();
                                }
                            }
                            // The send is posted 250 ms later so it runs after the panels and
                            // keyboard have been asked to close. A null destPath skips sending.
                            final String finalDestPath = destPath;
                            if (destPath != null) {
                                hideAllPanels();
                                hideKeyboardPanel();
                                isSending = false;
                                chatListView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (requestCode == 5) {
                                            sendImageFile(finalDestPath, finalDestPath.length());
                                        }
                                    }
                                }, 250);
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        } else if (requestCode == 3) {
            try {
                // No result intent means there is nothing to send. The cropped file is read from
                // cropOutputPath and re-encoded the same way as picked images.
                if (data == null) {
                    return;
                }
                File f = new File(cropOutputPath);
                Uri uri = Uri.fromFile(f);
                if (uri == null) {
                    return;
                }
                Bitmap b = null;
                FileOutputStream fos = null;
                String destPath = null;
                try {
                    b = BitmapFactory.decodeFile(cropOutputPath);
                    destPath = FileUtil.imageSaveDir + "/" + System.currentTimeMillis() + ".jpg";
                    File imageCacheDir = new File(FileUtil.imageCacheDir);
                    if (!imageCacheDir.exists()) {
                        imageCacheDir.mkdirs();
                    }
                    fos = new FileOutputStream(destPath);
                    b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                } catch (FileNotFoundException e) {
                } finally {
                    if (fos != null) {
                        fos.flush();
                        fos.close();
                    }
                    if (b != null) {
                        b.recycle();
                    }
                }

                final String finalDestPath = destPath;
                if (destPath != null) {
                    hideAllPanels();
                    hideKeyboardPanel();
                    isSending = false;
                    chatListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (requestCode == 3) {
                                sendImageFile(finalDestPath, finalDestPath.length());
                            }
                        }
                    }, 250);
                }
            } catch (Exception e) {
            }
        } else if (requestCode == 4) {
            if (data == null) {
                return;
            }
            // The watcher is detached so the text edits below and the mention insertion do not
            // trigger inputWatcher. It is attached again after the if block.
            inputEdit.removeTextChangedListener(inputWatcher);
            String nickname = data.getStringExtra("KEY_NICKNAME");
            String userId = data.getStringExtra("KEY_USERID");
            if (!TextUtils.isEmpty(nickname) && !TextUtils.isEmpty(userId)) {
                if (!TextUtils.isEmpty(inputEdit.getText().toString())) {
                    // A trailing '@' left from opening the mention picker is removed before the
                    // mention is added, so "hi @" becomes "hi ". The keyboard is reopened after
                    // 200 ms.
                    if ('@' == inputEdit.getText().toString().charAt(inputEdit.getText().toString().length() - 1)) {
                        String n = inputEdit.getText().toString().substring(0, inputEdit.getText().toString().length() - 1);
                        inputEdit.setText(n);
                        clearInputButton.setVisibility(View.VISIBLE);
                        inputEdit.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                MiscUtils.showSoftKeyboard(ChatRoomChatActivity.this, inputEdit);
                            }
                        }, 200);
                    }
                }

                atSomebodyByLongClick(null, nickname, userId);
            }
            inputEdit.addTextChangedListener(inputWatcher);
        } else if (requestCode == 200) {
            if (data == null) {
                return;
            }

            String userid = data.getStringExtra("userid");
            String avatar = data.getStringExtra("avatar");
            String nickname = data.getStringExtra("nickname");
            // Only members already in messageCache get the new avatar and nickname; others are
            // ignored.
            ChatRoomMember chatRoomMember = messageCache.memberMap.get(userid);
            if (chatRoomMember != null) {
                chatRoomMember.avatar = avatar;
                chatRoomMember.nickname = nickname;
                chatAdapter.notifyDataSetChanged();
            }
        } else if(resultCode == RESULT_OK && requestCode == 7) {
            if (data == null) {
                return;
            }
            Serializable positionBundle = data.getSerializableExtra("KEY_POSITION_INFO");
            if (positionBundle instanceof PositionInfo) {
                PositionInfo positionInfo = (PositionInfo) positionBundle;
                MessageExt _mMessageExt = new MessageExt();
                _mMessageExt.setPositionInfo(positionInfo);

                sendChatMessage("发送了一个位置消息，请升级到新版本查看", 7, "", 0L, _mMessageExt);
            }
        }else if (resultCode == RESULT_OK && requestCode == REQ_LOCATION_PERMISSIONS) {
            openLocationPicker();
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press closes an open panel. While the red packet fragment is current,
        // back is ignored.
        if (autoHeightLayout.isAutoViewShown()) {
            resetInputState();
            return;
        }
        if ("LiveShowRedPacketFragment".equals(currentFragmentTag)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.airdrop_suspend:
                // Only the first queued air drop is considered; an empty list ignores the click.
                if (airDropList.size() == 0)
                    break;

                AirDropEntity entity = airDropList.get(0);
                // 开抢
                long openTime = StringUtils.parseLongValue(entity.getOpen_time());
                // lastAirDropTime is an offset in seconds added to device time to estimate server
                // time. For example, open_time 1000 with device time 990 and offset 0 gives
                // lastTime 10 and a "landing" toast; lastTime 3 gives the "about to open" toast; 0
                // or less sends the grab request.
                long serverTime = System.currentTimeMillis()/1000 + lastAirDropTime;
                long lastTime = openTime - serverTime;
                if(lastTime > 0){
                    // Gender limits are checked only before opening time. Once lastTime reaches 0
                    // the grab request is sent without this check.
                    if ("1".equals(entity.getGender_limit()) && CommonHelper.isGenderEqual("2")) {
                        ToastUtils.showToast("仅限男士可领哦");
                        break;
                    } else if ("2".equals(entity.getGender_limit()) && CommonHelper.isGenderEqual("1")) {
                        ToastUtils.showToast("仅限女士可领哦");
                        break;
                    }

                    if(lastTime > 5){
                        if (!AppHelper.isNullOrEmptyString(entity.getCall_nickname())){
                            ToastUtils.showToast(entity.getCall_nickname() + "的" + entity.getName() + "正在降落");
                        }else {
                            ToastUtils.showToast(entity.getName()+"正在降落哦~");
                        }
                    }else {
                        ToastUtils.showToast("空投即将开抢！");
                    }

                    break;
                }
                ((ChatRoomPresenterImpl) airDropPresenter).grabAirDrop(entity.getAirdrop_id());
                break;
            case R.id.btn_gif:
                showGiftFragment(null, null, null);
                break;
            case R.id.btn_function:
                toggleInputPanel(true);
                break;
            case R.id.backButton:
                if (bottomTipView.getVisibility() == View.VISIBLE) {
                    showVoiceInput();
                } else {
                    resetInputToKeyboard();
                    MiscUtils.hideSoftKeyboard(this, inputEdit);
                    clearPendingAndHideReply();
                }
                autoHeightLayout.setAutoViewHeight(0);
                break;
            case R.id.fl_container:
                closeCurrentFragment();
                break;
            case R.id.sendButton:
                // Muted users get a toast and the click handler returns without sending.
                if (forbidden) {
                    ToastManager.getInstance().show(this, "您已被禁言", 1);
                    return;
                }
                // In top mode the text is measured with calcDisplayWidth against inputLimit, and
                // goldCoinCost is taken from the stored gold coin balance, floored at 0. For
                // example, a balance of 5 and a cost of 10 saves 0.
                if (ChatMessageBuilder.topMode) {
                    if (inputEdit.getText() != null && AppHelper.isNotEmpty(inputEdit.getText().toString()) && calcDisplayWidth(inputEdit.getText().toString()) > inputLimit){
                        ToastUtils.showLongToast("最多只能输入" + (inputLimit / 2) + "个字");
                        return;
                    }

                    int cost = StringUtils.parseIntValue(AppHelper.getStringPref("goldcoin", "0")) - goldCoinCost;
                    cost = cost < 0 ? 0 : cost;
                    AppHelper.saveStringPref("goldcoin", cost + "");
                    if (cost < 0) {
                        openRoomPageIfVisible();
                        return;
                    }
                }else if (inRoom) {
                    openRoomPageIfVisible();
                    return;
                }
                // atNames and atReplaces are parallel lists read by the same index, so atNames
                // must be at least as long as atReplaces. Each shown name found in the text is
                // swapped for its replacement before sending.
                if (shareEntity != null) {
                    String content = inputEdit.getText().toString();
                    if (atReplaces != null && atReplaces.size() > 0) {
                        int i = 0;
                        while (i < atReplaces.size()) {
                            String replace = atReplaces.get(i);
                            String name = atNames.get(i);
                            if (content.contains(name)) {
                                content = content.replace(name, replace);
                            }
                            i++;
                        }
                        inputEdit.setText(content);
                    }
                }
                // A visible reply bar turns the send into a type 7 message carrying the reply
                // fields. Emoji are encoded first and their spans decoded after, and the reply
                // state is cleared once sent.
                if (replyView.getVisibility() == View.VISIBLE){
                    //回复消息
                    String content = inputEdit.getText().toString().trim();
                    int replyType = inputType;
                    String replyName = replyView.getReplyName();
                    String replyContent = replyView.getReplyContent();
                    MessageExt messageExt = new MessageExt();
                    messageExt.setReply(true);
                    messageExt.setReplyType(replyType);
                    messageExt.setReplyName(replyName);
                    messageExt.setReplyContent(replyContent);
                    sendChatMessage(EmojiSpanUtil.decodeEmojiSpans(EmojiManager.instance().encodeEmoji(content)), 7, "", 0L,
                        messageExt);

                    clearPendingAndHideReply();
                }else {
                    sendTextMessage(inputEdit.getText().toString().trim());
                }

                // The input and the mention map are cleared after every send, whether it was a
                // reply or plain text.
                inputEdit.getText().clear();
                if (atNameMap != null){
                    atNameMap.clear();
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_apply:
                startActivity(new Intent(this, ApplyListActivity.class));
                break;
            case R.id.view_mask:
                resetInputState();
                break;
            case R.id.fl_at_me:
                // Opening the mention list needs sendBean, its init data and the member map.
                if (sendBean == null || sendBean.init == null || messageCache.memberMap == null) {
                    return;
                }
                Intent intent = new Intent(this, FamilyAtMeActivity.class);
                startActivity(intent);
                ArrayList<AtMeBean> mAtMeList = null;
                // Mentions are stored as JSON per user under "atme" plus the user id. Only the
                // first entry for this room is removed, the list is saved back, and an event is
                // sent.
                String _mAtMeList = AppHelper.getStringPref("atme" + ApplicationBase.getUserLoginInfo().getUserid(), "");
                if (!TextUtils.isEmpty(_mAtMeList)) {
                    mAtMeList = gson.fromJson(_mAtMeList, new TypeToken<ArrayList<AtMeBean>>() {
                    }.getType());
                }
                if (mAtMeList != null) {
                    for (int i = 0; i < mAtMeList.size(); i++) {
                        AtMeBean atMeBean = mAtMeList.get(i);
                        if (!TextUtils.isEmpty(roomId2) && roomId2.equals(atMeBean.getMessageroomid())) {
                            mAtMeList.remove(atMeBean);
                            break;
                        }
                    }
                }
                _mAtMeList = gson.toJson(mAtMeList);
                AppHelper.saveStringPref("atme" + ApplicationBase.getUserLoginInfo().getUserid(), _mAtMeList);
                atMeBadgeLayout.setVisibility(View.GONE);
                EventMessage<String> _mEvent = new EventMessage<>();
                _mEvent.setCode("EVENT_CODE_0037");
                EventBusHelper.getInstance().sendEvent(_mEvent);
                break;
            case R.id.button_right:
                // Family mode 1 with a room id opens the member list. Any other mode with a family
                // id opens the family details.
                if (ChatMessageBuilder.familyMode == 1 && messageCache != null && messageCache.roomInfo != null && sendBean != null && sendBean.init != null && !StringUtils.isBlankString(sendBean.init.room_id)) {
                    Intent intent2 = new Intent(this, ChatRoomUsersActivity.class);
                    intent2.putExtra("sendBean", sendBean);
                    intent2.putExtra("ROOM_ID", sendBean.init.room_id);
                    startActivity(intent2);
                } else if (ChatMessageBuilder.familyMode != 1 && sendBean != null && sendBean.init != null && StringUtils.isNotBlankString(sendBean.init.familyid)) {
                    Intent intent2 = new Intent(this, FamilyInfoDetailActivity.class);
                    intent2.putExtra("familyId", sendBean.init.familyid);
                    startActivity(intent2);
                }
                break;
            // This does the same as the right title button.
            case R.id.iv_tag:
                if (ChatMessageBuilder.familyMode == 1 && messageCache != null && messageCache.roomInfo != null && sendBean != null && sendBean.init != null && !StringUtils.isBlankString(sendBean.init.room_id)) {
                    Intent intent2 = new Intent(this, ChatRoomUsersActivity.class);
                    intent2.putExtra("sendBean", sendBean);
                    intent2.putExtra("ROOM_ID", sendBean.init.room_id);
                    startActivity(intent2);
                } else if (ChatMessageBuilder.familyMode != 1 && sendBean != null && sendBean.init != null && StringUtils.isNotBlankString(sendBean.init.familyid)) {
                    Intent intent2 = new Intent(this, FamilyInfoDetailActivity.class);
                    intent2.putExtra("familyId", sendBean.init.familyid);
                    startActivity(intent2);
                }
                break;
            case R.id.send_gift_btn:
                // Hiding the keyboard is posted so it runs after the current click has been
                // handled.
                inputEdit.post(new Runnable() {
                    @Override
                    public void run() {
                        MiscUtils.hideSoftKeyboard(ChatRoomChatActivity.this, inputEdit);
                    }
                });
                showGiftFragment(null, null, null);
                break;
            case R.id.iv_reply_close:
                clearPendingAndHideReply();
                break;
        }
    }
}
