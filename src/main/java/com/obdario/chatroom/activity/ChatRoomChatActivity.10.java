package com.obdario.chatroom.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import core.core.core.core.utils.d_2;

import app.helper.GiftCheckHelper;

import com.rensavio.android.sdk.net.NetError;
import com.rensavio.android.sdk.utils.SdkUtil;
import com.rensavio.android.sdk.util.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.utils.SoftKeyboardHelper;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.alibaba.android.arouter.launcher.ARouter;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.entity.AirDropEntity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.MessageExt;
import com.obdario.chat.message.ChatMessageBuilder;
import com.obdario.chat.view.BigExpressPopup;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.common.interfaces.ChatPanelCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.StringChecker;
import com.obdario.live.Fragment.GiftChatRoomFragment;
import com.obdario.live.entity.UserExt;
import com.obdario.live.view.DanmakuFrameLayout;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.more.view.GifPhotosActivity;
import com.obdario.more.view.PhotosActivity;
import com.obdario.chatroom.adapter.ChatRoomMessageAdapter;
import com.obdario.room.data.ChatMemberManager;
import com.obdario.room.presenter.AirDropPresenter;
import com.obdario.room.presenter.AirDropPresenterImpl;
import com.obdario.room.presenter.ChatRoomCallback;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.callback.ResultCallback;
import com.obdario.tools.image.ImageUrlHelper;
import com.obdario.user.model.UserPhotos;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@BindEventMsg
public class ChatRoomChatActivity extends ChatRoomChatBaseActivity implements ChatRoomCallback, View.OnClickListener, AbsListView.OnScrollListener, ChatPanelCallback, FunctionPanelFragment.OnFunctionClickListener, BigExpressPopup.ExpressionSelectListener, ExpressPanelFragment.OnExpressClickListener,
        ResultCallback, AndroidFragmentApplication.Callbacks, SoftKeyboardHelper.OnKeyboardListener, AfterAscTaskListener, EmojiFragment.OnEmojiClickListener, EmojiFragment.OnExpressionClickListener, EmojiFragment.OnSmallGameClickListener, EmojiFragment.OnEmojiSendListener, EmojiFragment.OnEmojiDeleteListener, GiftChatRoomFragment.ReleaseListener {

    ChatRoomMessageAdapter chatAdapter;
    public ChatMemberManager messageCache = new ChatMemberManager();
    public EditText inputEdit;
    private TextView clearInputButton;
    private RelativeLayout bottomLayout;
    private ImageView coverView;
    private RelativeLayout rootLayout;
    private int chatMode;
    public SendBean sendBean;
    private FrameLayout bottomDanmakuLayout;
    private ImageView cameraView;
    private AirDropPresenter airDropPresenter;
    private ListDialog listDialog;
    private ChatMessage currentMessage = null;
    public String roomId2 = null;
    /**
     * A LinkedHashMap keeps mentions in the order they were added, which is the order the id and
     * tag lists are built in.
     */
    LinkedHashMap<String, String> atNameMap = new LinkedHashMap<>();
    public int textLimit = 80;
    private boolean isPanelShown = false;

    /**
     * Adds the message with an empty mention-id string.
     */
    public void addMessage(ChatMessage chatMessage, boolean isFlipLogic) {
        addMessageWithAt(chatMessage, isFlipLogic, "");
    }

    /**
     * Builds the outgoing message for one send and adds it to the list. It does nothing when
     * myUserId is empty. Types 0 and 7 are also dropped when the message text is empty. Newlines
     * are removed from the nickname first so the sender name stays on one line.
     */
    private void sendChatMessage(String message, int type, String content, long duration, MessageExt messageExt) {
        String nickname = "";
        if (ApplicationBase.getUserInfo() != null) {
            nickname = ApplicationBase.getUserInfo().getNickname();
        }
        if (StringUtils.isNotEmpty(nickname)) {
            nickname = nickname.replace("\n","");
        }
        if (!StringUtils.isEmpty(myUserId)) {
            // The id is the user id followed by the current time in milliseconds. For example,
            // user "42" sending at 123456 gives "42123456".
            String msgid = myUserId + System.currentTimeMillis();
            if (type == 0) {
                if (!StringUtils.isEmpty(message)) {
                    currentMessage = ChatMessageBuilder.build(roomId2, myUserId, sendBean.init.room_id, nickname, msgid, message, type, content, duration, 0, "send");
                    addMessage(currentMessage, false);
                }
            } else if (type == 7) {
                if (!StringUtils.isEmpty(message)) {
                    String[] tagMessage = new String[2];
                    if (atNameMap != null && atNameMap.size() > 0) {

                        StringBuffer idBuffer = new StringBuffer();
                        StringBuffer nameBuffer = new StringBuffer();
                        int i = 0;
                        // Produces two comma-joined lists in atNameMap order. tagMessage[0] holds
                        // quoted ids, e.g. "12","34". tagMessage[1] holds entries like "@Tom#<tag
                        // ...>@Tom</tag>", where the text before '#' is what gets searched for in
                        // the message.
                        for (String atId : atNameMap.keySet()) {
                            // Index 2 of a "roomchat_"-style key is taken as the user id. Plain
                            // keys pass through unchanged.
                            atId = extractUserId(atId, 2);
                            if (StringUtils.isNotEmpty(atId)) {
                                String keyValue = "<tag url=\"obdario://userinfo?userid=useridstring&nickname=nicknamestring\">username</tag>";
                                keyValue = keyValue.replace("useridstring", atId);
                                String name = StringUtils.nullToEmpty(atNameMap.get(atId));
                                try {
                                    // Only the nickname attribute loses the leading '@'. The tag
                                    // body keeps the name as typed. A lone "@" is kept as is.
                                    if (name.length() > 1) {
                                        if (name.charAt(0) == '@') {
                                            name = name.substring(1);//去掉@
                                        }
                                    }
                                } catch (Exception ex) {
                                }

                                // The placeholders are replaced one after another in plain text. A
                                // value containing a later placeholder word would also be
                                // rewritten.
                                keyValue = keyValue.replace("username", StringUtils.nullToEmpty(atNameMap.get(atId)));
                                keyValue = keyValue.replace("nicknamestring", name);
                                if (i == 0) {
                                    idBuffer.append("\"" + atId + "\"");
                                    nameBuffer.append(atNameMap.get(atId) + "#")
                                            .append(keyValue);
                                    i++;
                                } else {
                                    idBuffer.append(",").append("\"" + atId + "\"");
                                    nameBuffer.append(",")
                                            .append(atNameMap.get(atId) + "#")
                                            .append(keyValue);
                                }
                            }
                        }
                        tagMessage[0] = idBuffer.toString();
                        tagMessage[1] = nameBuffer.toString();
                    }
                    // Tag replacement runs only when at least one mention produced a tag string.
                    // With no mentions, tagMessage[1] stays null and the text is sent as typed.
                    if (StringUtils.isNotEmpty(message) && StringUtils.isNotEmpty(tagMessage[1])) {
                        String[] red_text_show = null;
                        try {
                            if (!StringChecker.isEmpty(tagMessage[1])) {
                                red_text_show = (tagMessage[1]).split(",");
                                if (red_text_show == null || red_text_show.length <= 0) {
                                    red_text_show = null;
                                }
                            }
                        } catch (Exception e) {
                        }
                        // Longer display names are replaced first. Otherwise "@Tom" would match
                        // the start of "@Tommy" and leave a broken tag.
                        CommonUtils.sortByLengthDesc(red_text_show);
                        for (int j = 0; j < red_text_show.length; j++) {
                            int index = red_text_show[j].indexOf("#");
                            if (index != -1) {
                                String keyValue = red_text_show[j].substring(0, index);

                                //转义正则特殊字符
                                if(!TextUtils.isEmpty(keyValue)){
                                    // The backslash comes first on purpose. If it were escaped
                                    // later, the backslashes just added in front of the other
                                    // characters would be doubled.
                                    String[] regKeys={"\\","$","(",")","*","+",".","[","]","?","^","{","}","|"};
                                    for(String regKey:regKeys){
                                        if(keyValue.contains(regKey)){
                                            keyValue= keyValue.replace(regKey,"\\"+regKey);
                                        }
                                    }
                                }

                                //跳过已被标签包裹的昵称
                                keyValue = "(?<!\">)" + keyValue;
                                String value = red_text_show[j].substring(index + 1);
                                // The lookbehind skips a name that directly follows the `">` of a
                                // tag already inserted. Each name therefore becomes a tag only
                                // once, even when a shorter name is the tail of a longer one.
                                message = message.replaceAll(keyValue, value);
                            } else {
                                SdkUtil.log("body 为空");
                            }
                        }
                    }

                    currentMessage = ChatMessageBuilder.build(roomId2, myUserId, sendBean.init.room_id, nickname, msgid, message, type, content, duration, 0, "send");
                    // These helpers fill in currentMessage, so it must already be built here.
                    // Built after them, it would lose the user, reply, air-drop and position data.
                    fillUserExt(messageExt);
                    fillReplyInfo(messageExt);

                    updateAirDropInfo(messageExt);
                    applyPositionInfo(messageExt);

                    // tagMessage[0] is null when atNameMap is empty.
                    addMessageWithAt(currentMessage, false, tagMessage[0]);
                }
            } else {
                if (type == 13) {
                    ChatMessage chatMessage = ChatMessageBuilder.build(roomId2, myUserId, sendBean.init.room_id, nickname, msgid, message, type, content, duration, 0, "send");
                    addMessage(chatMessage, false);
                } else if (type == 14) {
                    if (sendBean != null) {
                        SendBean.InitBean initBean = sendBean.init;
                        if (initBean != null) {
                            ChatMessage chatMessage = ChatMessageBuilder.build(roomId2, myUserId, initBean.room_id, nickname, msgid, message, type, content, duration, 0, "send");
                            addMessage(chatMessage, false);
                        }
                    }
                } else if (type == 15) {
                    ChatMessage chatMessage = ChatMessageBuilder.build(roomId2, myUserId, sendBean.init.room_id, nickname, msgid, message, type, content, duration, 0, "send");
                    addMessage(chatMessage, false);
                } else {
                    currentMessage = ChatMessageBuilder.build(roomId2, myUserId, sendBean.init.room_id, nickname, msgid, message, type, content, duration, 0, "send");
                    // For type 1 the body becomes the webp address and image_type is set to 2.
                    // onItemEvent uses that to open the GIF preview instead of the photo viewer.
                    if (type == 1) {
                        if (messageExt != null) {
                            UserExt extInfo = new UserExt();
                            extInfo.setWebp_name(messageExt.getWebp_name());
                            currentMessage.setBody(messageExt.getWebp());
                            extInfo.setImage_type(2);
                            extInfo.setImage_id(messageExt.getImage_id());
                            extInfo.setImage_md5(messageExt.getImage_md5());
                            currentMessage.setUserExt(extInfo);
                        }
                    }
                    addMessage(currentMessage, false);

                }
            }
        }
    }

    /**
     * On each animation end the first child of bottomDanmakuLayout is removed. The count check
     * avoids removeViewAt on an empty layout.
     */
    private void showDanmaku(final DanmakuFrameLayout danmakuFrameLayout, final ChatMessage chatMessage) {
        danmakuFrameLayout.setModel(chatMessage);
        danmakuFrameLayout.playAnimator().addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (bottomDanmakuLayout.getChildCount() > 0) {
                    bottomDanmakuLayout.removeViewAt(0);
                }
            }
        });
    }

    @Override
    public void onNetError(NetError err) {
        handleErrorAction(err);
    }

    /**
     * Dispatches adapter item events by eventCode. A return inside a case ends the handler just
     * like break.
     */
    @Override
    public void onItemEvent(int eventCode, Map data) {
        switch (eventCode) {
            case 1: {// 图片点击事件

                ChatMessage chatMessage = (ChatMessage) data.get("item");
                if (chatMessage.getCommType() == 1) {

                    if (chatMessage.getUserExt() != null) {
                        // A dynamic expression (image_type 2) opens the GIF preview and skips the
                        // album.
                        if (chatMessage.getUserExt().getImage_type() == 2) {
                            //动态表情预览

                            GifPhotosActivity.GifImageBean bean = new GifPhotosActivity.GifImageBean();
                            bean.setGifPath(chatMessage.getBody());

                            Intent intentGifPreview = new Intent(ChatRoomChatActivity.this, GifPhotosActivity.class);
                            intentGifPreview.putExtra("gifImageBean", bean);
                            startActivity(intentGifPreview);
                            return;
                        }
                    }

                    // An image with neither a remote body nor a local file has nothing to show.
                    if (StringUtils.isEmpty(chatMessage.getBody()) && StringUtils.isEmpty(chatMessage.getLocalFileName())) {
                        return;
                    }
                    UserPhotos userPhotos = new UserPhotos();
                    ArrayList<DragUserAlbumInfo> albumInfos = new ArrayList<>();
                    int pos = -1;

                    // pos counts only image messages, while m_ord keeps the index in the full
                    // list. Take [text, imgA, text, imgB] and tap imgB: pos is 1 and m_ord is 3.
                    // If the tapped id is not found, pos stays -1.
                    int p = 0;
                    for (int i = 0; i < chatAdapter.getMessages().size(); i++) {
                        if (chatAdapter.getMessages().get(i).getCommType() == 1) {
                            if (chatMessage.getMsgID() != null && chatAdapter.getMessages().get(i).getMsgID() != null
                                    && chatMessage.getMsgID().equals(chatAdapter.getMessages().get(i).getMsgID())) {
                                pos = p;
                            }
                            DragUserAlbumInfo info = new DragUserAlbumInfo();
                            String photo, photo_thumb;
                            // A local file is preferred over the remote URL, so images still
                            // sending can be previewed.
                            if (StringUtils.isEmpty(chatAdapter.getMessages().get(i).getLocalFileName())) {
                                photo_thumb = ImageUrlHelper.getSizedUrl(chatAdapter.getMessages().get(i).getBody(), "1");
                                photo = ImageUrlHelper.getSizedUrl(chatAdapter.getMessages().get(i).getBody(), "0");
                            } else {
                                photo_thumb = "file:/" + chatAdapter.getMessages().get(i).getLocalFileName();
                                photo = "file:/" + chatAdapter.getMessages().get(i).getLocalFileName();
                            }
                            info.userid = chatAdapter.getMessages().get(i).getFromUserid();
                            info.m_icoNetWorkUrl = photo_thumb;
                            info.m_id = 0;
                            info.m_imageNetWorkUrl = photo;
                            info.m_myPraiseCount = 0;
                            info.m_myTreadCount = 0;
                            info.m_ord = i;
                            info.m_praiseCount = 0;
                            info.status = "1";
                            albumInfos.add(info);
                            p++;
                        }
                    }
                    userPhotos.setAlbumInfos(albumInfos);

                    Intent goToViewImageIntent = new Intent(this, PhotosActivity.class);
                    goToViewImageIntent.putExtra("userPhotos", userPhotos);
                    goToViewImageIntent.putExtra("curretPage", pos);
                    goToViewImageIntent.putExtra("KEY_PHOTOS_FROM_INDEX", 3);
                    goToViewImageIntent.putExtra("KEY_PHOTOS_ROOMID", roomId2);
                    startActivity(goToViewImageIntent);

                } else if (chatMessage.getCommType() == 7) {
                    //显示大表情
                    if (chatMessage.getUserExt() != null) {
                        if (chatMessage.getUserExt().getImage_type() == 2 || chatMessage.getUserExt().getImage_type() == 1) {
                            String path = chatMessage.getUserExt().getImage_url();
                            LocalMedia media = new LocalMedia();
                            media.setPath(path);
                            // The GIF mime type is set only when the body ends with ".gif". All
                            // other files are left without a picture type.
                            if (chatMessage.getBody().endsWith(".gif")) {
                                media.setPictureType("image/gif");
                            }
                            ARouter.getInstance().build("/picture/PicturePreviewExpressActivity")
                                    .withParcelable("KEY_DATA", media)
                                    .navigation();
                        }
                    }
                }
                break;
            }
            case 6:
                resendMessage((ChatMessage) data.get("chatMessage"));
                break;
            case 8: {
                int pos = (Integer) data.get("position");
                ChatMessage message = chatAdapter.getMessages().get(pos);
                // The watcher is detached while the @ text is inserted, so the change made here
                // does not run inputWatcher. Because the watcher is off, the clear button is
                // updated by hand.
                inputEdit.removeTextChangedListener(inputWatcher);
                atSomebodyByLongClick(message,"","");
                clearInputButton.setVisibility(inputEdit.length() == 0 ? View.GONE : View.VISIBLE);
                inputEdit.addTextChangedListener(inputWatcher);
                break;
            }
            case 9: {
                String fromUserId2 = (String) data.get("fromUserId");
                if (!StringUtils.isEmpty(fromUserId2)) {
                    ChatRoomMember member = messageCache.memberMap.get(fromUserId2);
                    if (member != null) {
                        // Mentioning needs both a nickname and a user id. A member missing either
                        // is ignored.
                        if(!TextUtils.isEmpty(member.nickname)&& !TextUtils.isEmpty(member.userid)){
                            inputEdit.removeTextChangedListener(inputWatcher);
                            atSomebodyByLongClick(null, member.nickname, member.userid);
                            clearInputButton.setVisibility(inputEdit.length() == 0 ? View.GONE : View.VISIBLE);
                            inputEdit.addTextChangedListener(inputWatcher);
                        }
                    }
                }
                break;
            }
            case 10: {
                int pos = (Integer) data.get("position");
                ChatMessage message = chatAdapter.getMessages().get(pos);
                if(message!=null){
                    // An empty string is passed as the avatar when the message has no UserExt.
                    showUserMenu(message.getFromUserid(), message.getShowName(),message.getUserExt() != null ? message.getUserExt().avatar : "");
                }
                break;
            }
            case 11: {
                String fromUserId = (String) data.get("fromUserId");
                if (!StringUtils.isEmpty(fromUserId)) {
                    showMemberMenu(messageCache.memberMap.get(fromUserId));
                }
                break;
            }
            case 12: {//处理消息长按菜单

                ChatMessage chatMessage = (ChatMessage) data.get("data");

                if (chatMessage == null) {
                    return;
                }
                if (SdkUtil.isNotEmpty(ApplicationBase.getUserInfo().getUserid())) {
                    if (chatMessage.getCommType() == 1) {
                        // An image message in state 4 gets no long-press menu. Any other image
                        // gets only "转发".
                        if (chatMessage.getState() == 4) {
                            break;
                        }
                        ArrayList<ListDialogBinder.ListDialogBean> menuList = new ArrayList<>();
                        menuList.add(new ListDialogBinder.ListDialogBean(1, "转发"));
                        listDialog = new ListDialog(this);
                        listDialog.setCanceledOnTouchOutside(true);
                        listDialog.setData(menuList);
                        listDialog.setOnItemClickListener(new ForwardMenuListener(this, chatMessage));
                        if (d_2.e(menuList)) {
                            listDialog.show();
                        }
                        break;
                    }

                    String body = chatMessage.getUserExt().getImage_url();
                    ArrayList<ListDialogBinder.ListDialogBean> menuList = new ArrayList<>();

                    if (chatMessage.getUserExt() != null) {
                        if ((chatMessage.getUserExt().getImage_type() == 2 ||
                                chatMessage.getUserExt().getImage_type() == 1)) {
                            if (!TextUtils.isEmpty(ApplicationBase.getUserInfo().getUserid())) {
                                menuList.add(new ListDialogBinder.ListDialogBean(1, "添加表情"));

                                // "添加表情" is offered for image_type 1 or 2. "转发" is added only when
                                // the state is not 4.
                                if (chatMessage.getState() != 4) {
                                    menuList.add(new ListDialogBinder.ListDialogBean(2, "转发"));
                                }
                            }
                        }
                    }
                    listDialog = new ListDialog(this);
                    listDialog.setData(menuList);
                    listDialog.setCanceledOnTouchOutside(true);
                    listDialog.setOnItemClickListener(new ExpressionMenuListener(this, chatMessage, body));
                    if (d_2.e(menuList)) {
                        listDialog.show();
                    }
                }
                break;
            }
            case 13: {
                ChatMessage chatMessage = (ChatMessage) data.get("data");
                if (chatMessage == null) {
                    return;
                }

                ListDialog dialog = new ListDialog(this);
                List<ListDialogBinder.ListDialogBean> list = new ArrayList<>();
                list.add(new ListDialogBinder.ListDialogBean(1, "复制"));

                // "复制" is always offered. "转发" appears when the state is not 4. "重发" appears only
                // for a type 7 message in state 4. "回复" requires both canReply and a state other
                // than 4.
                if (chatMessage.getState() != 4) {
                    list.add(new ListDialogBinder.ListDialogBean(2, "转发"));
                } else if (chatMessage.getCommType() == 7) {
                    list.add(new ListDialogBinder.ListDialogBean(3, "重发"));
                }

                if (GiftCheckHelper.canReply(chatMessage) && chatMessage.getState() != 4) {
                    list.add(new ListDialogBinder.ListDialogBean(6, "回复"));
                }
                dialog.setData(list);
                dialog.setOnItemClickListener(new ItemBinder.ItemClickListener<ListDialogBinder.ListDialogBean>() {
                    @Override
                    public void OnItemClick(View view, ListDialogBinder.ListDialogBean listBean) {
                        // These menu ids must match the ids given to the ListDialogBeans above.
                        switch (listBean.getMenuId()) {
                            case 1:
                                DensityUtil.copyToClipboard(ChatRoomChatActivity.this, StringUtils.nullToEmpty(chatMessage.getBody()));
                                ToastUtils.showToast("已复制到剪贴板");
                                break;
                            case 2:
                                GiftCheckHelper.forward(ChatRoomChatActivity.this, chatMessage);
                                break;
                            case 3:
                                resendMessage(chatMessage);
                                break;
                            case 6:
                                replyMessage(chatMessage);
                                break;
                        }
                    }
                });
                dialog.show();
                break;
            }
            case 14:
                handleMenuAction(null, null, null);
                break;
            case 15: {
                AirDropEntity entity = (AirDropEntity) data.get("data");
                // Receiving relies on airDropPresenter being an AirDropPresenterImpl.
                if (entity != null) {
                    ((AirDropPresenterImpl) airDropPresenter).receiveAirDrop(entity.getAirdrop_id());
                }
                break;
            }
            case 16: {
                //跳转到空投详情
                AirDropEntity entity = (AirDropEntity) data.get("data");
                if (entity != null) {
                    ARouter.getInstance().build("/app/AirDropDetailActivity")
                            .withString("KEY_ID", entity.getAirdrop_id()).navigation();
                }
                break;
            }
            case 17: {

                // Unlike cases 8 and 10, the position is type-checked before use. A missing or
                // non-Integer value does nothing.
                Object obj = data.get("position");
                if (obj instanceof Integer) {
                    ChatMessage message = chatAdapter.getMessages().get((Integer) obj);
                    if (message.getUserExt() != null && message.getUserExt().getPositionInfo() != null) {
                        ARouter.getInstance().build("/app/LocationDetailActivity")
                                .withSerializable("KEY_DATA",
                                        message.getUserExt().getPositionInfo()).navigation();
                    }
                }

                break;
            }
            default:
                break;
        }
    }

    /**
     * Copies the air drop onto currentMessage and marks its UserExt type as "7". A UserExt is
     * created if the message has none. Nothing happens when messageExt, its air drop or
     * currentMessage is null.
     */
    private void updateAirDropInfo(MessageExt messageExt) {
        if (messageExt != null &&
                currentMessage != null &&
                messageExt.getAirDrop() != null) {
            UserExt userExt = currentMessage.getUserExt();
            if (userExt == null) {
                userExt = new UserExt();
                currentMessage.setUserExt(userExt);
            }
            userExt.setAirDrop(messageExt.getAirDrop());
            userExt.setType("7");
        }
    }

    /**
     * Returns "" for null or empty input. Ids starting with "roomchat" are split on "_" and part i
     * is returned. For example, "roomchat_5_1001" with i = 2 gives "1001". Any other id is
     * returned unchanged.
     */
    private String extractUserId(String fromUserId, int i) {
        String userId = "";
        if (StringUtils.isNotEmpty(fromUserId)) {
            if (fromUserId.startsWith("roomchat")) {
                String[] split = null;
                try {
                    split = fromUserId.split("_");
                } catch (Exception ignore) {
                }
                // With fewer than three parts no user id can be taken, so "" is returned. This
                // also keeps index 2 within bounds.
                if (split == null || split.length <= 2) {
                    return userId;
                }

                fromUserId = split[i];
            }
            userId = fromUserId;
        }

        return userId;
    }
}
