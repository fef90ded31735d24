package com.obdario.chatroom.activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import core.core.core.core.utils.d_2;

import app.helper.GiftCheckHelper;
import com.rensavio.android.sdk.text.StringUtil;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.rensavio.obdario.commonlibrary.utils.KeyboardUtil;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.google.gson.Gson;
import com.iliaohl.R;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.asynctask.ChatRoomUploadTask;
import com.obdario.chat.dao.ChatRoomDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.view.BigExpressPopup;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.chat.message.ChatMessageBuilder;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.callback.ResultCallback;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.common.interfaces.ChatPanelCallback;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.emoji.EmojiSpanUtil;
import com.obdario.common.view.CircleTextProgressbar;
import com.obdario.config.manager.EmojiPanelManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.find.entity.XingguanEntity;
import com.obdario.room.adapter.ChatRoomAdapter;
import com.obdario.room.contract.ChatRoomCallback;
import com.obdario.room.contract.ChatRoomPresenter;
import com.obdario.room.contract.ChatRoomPresenterImpl;
import com.obdario.live.Fragment.GiftChatRoomFragment;
import com.obdario.live.entity.UserExt;
import com.obdario.nearby.entity.UserHonor;
import com.obdario.network.api.HttpClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.weihua.interfaces.WeihuaInterface;
import com.weihua.parseJson.OperateJson;
import java.util.Arrays;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The chat screen for family chats and chat rooms. It shows, stores and sends messages, and
 * switches the bottom panels.
 */
@BindEventMsg
public class ChatRoomChatActivity extends ChatRoomChatBaseActivity
        implements ChatRoomCallback, View.OnClickListener, AbsListView.OnScrollListener, ChatPanelCallback, FunctionPanelFragment.OnFunctionClickListener,
        BigExpressPopup.ExpressionSelectListener, ExpressPanelFragment.ExpressListener, ResultCallback, AndroidFragmentApplication.Callbacks, KeyboardUtil.OnKeyboardListener,
        AfterAscTaskListener, EmojiFragment.EmojiClickListener, EmojiFragment.ExpressionListener, EmojiFragment.SmallGameListener, EmojiFragment.FunctionListener, EmojiFragment.AiEmojiListener,
        GiftChatRoomFragment.ReleaseListener {

    /* 底部面板父容器*/
    View panelView;

    /* fragment 管理器*/
    private FragmentManager fragmentManager;

    /* 当前面板*/
    private Fragment currentFragment;

    /* 输入框*/
    public EditText inputEdit;

    /** 礼物Fragment */
    GiftChatRoomFragment giftFragment;

    private ImageView coverView;

    private ImageButton emojiButton;

    private int pendingIndex;

    /**
     * 聊天类型，0:家族，其他:聊天室
     */
    public int chatType;
    ChatRoomDao chatDao;

    String chatTarget;

    /**
     * 聊天会话对象
     **/
    public SendBean sendBean;

    private int chatMode;

    private ChatRoomPresenter airDropPresenter;

    private boolean isKeyboardShown;

    /** 图片加载配置.*/
    private DisplayImageOptions imageOptions = null;
    private Gson gson = new Gson();
    private ImageView giftImage;
    CircleTextProgressbar countdownProgress;
    TextView countdownText2;
    ChatRoomAdapter chatAdapter;

    public void sendChatMessage(ChatMessage msg, boolean updateOnly, String types) {
        if (updateOnly) {
            chatDao.updateState(msg.getMsgID(), msg.getState());
        } else {
            if (msg != null) {
                // Join and quit messages (13, 14) are never added to the list and get no user
                // extension, but they are still saved below and sent.
                if (msg.getCommType() != 13 && msg.getCommType() != 14) {
                    try {
                        JSONObject jsonObject = null;
                        // Gender "1" shows the tuhao honor level. Everyone else shows either the
                        // charm honor level or the star level.
                        if ("1".equals(ApplicationBase.getUserInfo().getGender())) {
                            UserHonor vipHonor = ApplicationBase.getUserInfo().getTuhao_honor();
                            jsonObject = ChatMessageBuilder.buildUserExtProperties(msg.getCommType(),"", sendBean.init.role, "", "", ApplicationBase.getUserInfo().getAvatar(), "", vipHonor != null ? vipHonor.getLevel() : "", "", "", null);
                        } else {
                            UserHonor vipHonor = ApplicationBase.getUserInfo().getCharm_honor();
                            XingguanEntity xingguanEntity = ApplicationBase.getUserInfo().getXingguang();
                            // The star level is shown only when both levels are present and it
                            // parses higher than the charm level. For example, "5" against "3"
                            // shows the star level, while a tie keeps the charm level.
                            if (xingguanEntity != null && vipHonor != null && !StringUtils.isEmptyText(xingguanEntity.getLevel()) && !StringUtils.isEmptyText(vipHonor.getLevel()) && StringUtils.parseLevel(xingguanEntity.getLevel()) > StringUtils.parseLevel(vipHonor.getLevel())) {
                                jsonObject = ChatMessageBuilder.buildUserExtProperties(msg.getCommType(),"", sendBean.init.role, "", "", ApplicationBase.getUserInfo().getAvatar(), "", "", "", xingguanEntity.getLevel(), null);
                            } else {
                                jsonObject = ChatMessageBuilder.buildUserExtProperties(msg.getCommType(),"", sendBean.init.role, "", "", ApplicationBase.getUserInfo().getAvatar(), "", "", vipHonor != null ? vipHonor.getLevel() : "", "", null);
                            }
                        }
                        // The built properties are turned into a UserExt through JSON. Any
                        // exception in this block skips the setUserExt call below, so the message
                        // keeps its previous extension.
                        UserExt userExt = gson.fromJson(jsonObject.toString(), UserExt.class);
                        // Game, reply, air-drop and position data are carried over from the
                        // outgoing extension. Every one of them except reply pins the message with
                        // top "2".
                        if (msg.getUserExt() != null && userExt != null) {
                            if (msg.getUserExt().getGame() != null) {
                                userExt.setGame(msg.getUserExt().getGame());
                                userExt.top = "2";
                            }
                            if (msg.getUserExt().getReply() != null) {
                                userExt.setReply(msg.getUserExt().getReply());
                            }

                            if (msg.getUserExt().getAirDrop() != null) {
                                userExt.setAirDrop(msg.getUserExt().getAirDrop());
                                userExt.setType("7");
                                userExt.top = "2";
                            }
                            // This runs after the air-drop copy, so a message with both ends up as
                            // type "8".
                            if (msg.getUserExt().getPositionInfo() != null) {
                                userExt.setPositionInfo(msg.getUserExt().getPositionInfo());
                                userExt.setType("8");
                                userExt.top = "2";
                            }
                        }
                        if (msg.getUserExt() != null) {
                            if (userExt == null) {
                                userExt = new UserExt();
                            }
                            // Both image types are flagged as GIF. Only type 2 also carries the
                            // md5 and image id.
                            if (2 == msg.getUserExt().getImage_type()) { //GIF
                                userExt.setIs_gif("1");
                                userExt.setImage_type(msg.getUserExt().getImage_type());
                                userExt.setWebp_name(msg.getUserExt().getWebp_name());
                                userExt.setImage_url(msg.getUserExt().getImage_url());
                                userExt.setImage_md5(msg.getUserExt().getImage_md5());
                                userExt.setImage_id(msg.getUserExt().getImage_id());
                                userExt.top = "2";
                            } else if (1 == msg.getUserExt().getImage_type()) {
                                userExt.setIs_gif("1");
                                userExt.setImage_type(msg.getUserExt().getImage_type());
                                userExt.setWebp_name(msg.getUserExt().getWebp_name());
                                userExt.setImage_url(msg.getUserExt().getImage_url());
                                userExt.top = "2";
                            }
                        }
                        msg.setUserExt(userExt);
                    } catch (Exception e) {
                    }
                    removeHeaderView();
                    try {
                        // Line breaks are removed so the display name stays on one line.
                        if(StringUtils.hasText(msg.getShowName())) {
                            msg.setShowName(msg.getShowName().replace("\n", ""));
                        }
                    } catch (Exception e) {
                    }
                    // The message is shown locally before the network send starts.
                    chatAdapter.getMessages().add(msg);
                    chatAdapter.notifyDataSetChanged();
                    setOverlayVisible(false);
                    updateTopMessage(msg);

                }
                chatDao.saveMessage(msg);
            }
        }

        // This dispatch also runs when updateOnly is true, so a state update is still followed by
        // a send for the message's type.
        if (msg.getCommType() == 0) {  //文本消息
            String string = ChatMessageBuilder.buildClientMsgJsonWithBean(msg, "Text", sendBean.init.role, null);
            WeihuaInterface.sendMessageByType("Text", string, chatTarget);
        } else if (msg.getCommType() == 7) {   //长文本消息
            // A long text that needs a file is uploaded first, and the listener sends it
            // afterwards. An empty local file name means nothing is uploaded or sent.
            if (GiftCheckHelper.needsFileUpload(msg)) {
                String fileName = msg.getLocalFileName();
                if (!StringUtil.isEmpty(fileName)) {
                    String filePath = AliOssHelper.getInstance().buildObjectKey("message", fileName);
                    AliOssHelper.getInstance().upload("type_chat", filePath, fileName, new LongTextUploadListener(this, msg, types));
                }
            } else {
                String string = ChatMessageBuilder.buildClientLongTextMsgJsonWithSender(msg, "LongText", sendBean.init.role, types, null);
                WeihuaInterface.sendMessageByType("LongText", string, chatTarget);
            }
        } else if (msg.getCommType() == 13) {  //进入聊天室
            String role = sendBean.init.role;
            String string = ChatMessageBuilder.buildJoinRoomJson(msg, role, sendBean.init.group_key, role, sendBean.init.gifid, "",null);
            WeihuaInterface.sendMessageByType("join_room", string, chatTarget);
        } else if (msg.getCommType() == 14) {  //退出聊天室
            String string = ChatMessageBuilder.buildQuitRoomJson(msg);
            WeihuaInterface.sendMessageByType("quit_room", string, chatTarget);
        } else if (msg.getCommType() == 15) { //踢出
            String string = ChatMessageBuilder.buildKickOutJson(msg);
            WeihuaInterface.sendMessageByType("kick_out", string, chatTarget);
        } else if (msg.getCommType() == 1 && msg.getUserExt() != null && msg.getUserExt().getImage_type() == 2) { //发的是gif图
            String string = ChatMessageBuilder.buildClientMsgJsonWithBean(msg, "Image", sendBean.init.role, null);
            WeihuaInterface.sendMessageByType("Image", string, chatTarget);
        } else if (msg.getCommType() == 1 && StringUtil.isNotEmpty(msg.getBody()) && !msg.getBody().equals("000000")
                && !msg.getBody().startsWith("http://") && !msg.getBody().startsWith("https://")
                && !d_2.d(msg.getBody())) {
            String string = ChatMessageBuilder.buildClientMsgJsonWithBean(msg, "Image", sendBean.init.role,  null);

            WeihuaInterface.sendMessageByType("Image", string, chatTarget);
        } else if (msg.getCommType() != 0 && msg.getCommType() != 7 && msg.getCommType() != 3 && msg.getCommType() != 4
                && msg.getCommType() != 5 && msg.getCommType() != 6 && msg.getCommType() != 11) {
            if (msg.getCommType() == 1) {
                String filePath = AliOssHelper.getInstance().buildObjectKey("groupmessage", msg.getLocalFileName());
                AliOssHelper.getInstance().upload("type_chat", filePath, msg.getLocalFileName(), new ImageUploadListener(this, msg));
            } else {
                ActionCallback actionCallback = new ActionCallback() {
                    @Override
                    public void onEvent(int eventModel, Object object, Object object2, Object object3) {
                        LogUtils.log(0, "ChatRoomChatActivity", "送礼物", "eventModel:" + eventModel);
                    }

                    @Override
                    public void onResult(int eventModel, Object object) {
                        switch (eventModel) {
                            case 1: {
                                HttpClient.HttpResult result = (HttpClient.HttpResult) object;
                                if (result.statusCode == 200) {
                                    String mid = "";
                                    JSONObject jsonObject = OperateJson.ReadJsonString(result.content, false);
                                    if (jsonObject != null) {
                                        if (Integer.parseInt(OperateJson.getString(jsonObject, "errno")) == 0) {
                                            try {
                                                mid = jsonObject.getString("mid");
                                            } catch (JSONException e) {
                                            }
                                            // On success the server mid replaces the body. If
                                            // "mid" is absent, the body becomes "". The pace is
                                            // set to "100" and the state to 1 before sending.
                                            msg.setBody(mid);
                                            msg.setPace("100");
                                            msg.setState(1);

                                            String string;
                                            if (msg.getCommType() == 10) {//视频
                                                string = ChatMessageBuilder.buildClientMsgJsonWithBean(msg, "Video", sendBean.init.role, null);
                                                WeihuaInterface.sendMessageByType("Video", string, chatTarget);
                                            } else if (msg.getCommType() == 9) {
                                                string = ChatMessageBuilder.buildClientMsgJsonWithBean(msg, "PrivateImage", sendBean.init.role,  null);
                                                WeihuaInterface.sendMessageByType("PrivateImage", string, chatTarget);
                                            } else if (msg.getCommType() == 2) {
                                                string = ChatMessageBuilder.buildClientMsgJsonWithBean(msg, "Sound", sendBean.init.role, null);
                                                WeihuaInterface.sendMessageByType("Sound", string, chatTarget);
                                            } else if (msg.getCommType() == 5) { //发送鲜花
                                                string = ChatMessageBuilder.buildClientMsgJsonWithBean(msg, "flower", sendBean.init.role, null);
                                                WeihuaInterface.sendMessageByType("flower", string, chatTarget);
                                            } else {
                                                string = ChatMessageBuilder.buildClientMsgJsonWithBean(msg, "Image", sendBean.init.role, null);
                                                WeihuaInterface.sendMessageByType("Image", string, chatTarget);
                                            }
                                        } else {
                                            // A non-zero errno marks the message failed with state
                                            // 4 and pace "0", and stores that state. A null JSON
                                            // body changes nothing apart from the list refresh
                                            // below.
                                            msg.setPace("0");
                                            msg.setState(4);
                                            if (chatDao != null) {
                                                chatDao.updateState(msg.getMsgID(), 4);
                                            }
                                        }
                                    }
                                } else {
                                    msg.setPace("0");
                                    msg.setState(4);
                                    if (chatDao != null) {
                                        chatDao.updateState(msg.getMsgID(), 4);
                                    }
                                }
                                chatAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                };
                AsyncTask<String, Integer, HttpClient.HttpResult> task = new ChatRoomUploadTask(actionCallback);
                // The upload type is "image" or "sound", and is empty for every other kind.
                String type = "";
                if (msg.getCommType() == 1) {
                    type = "image";
                } else if (msg.getCommType() == 2) {
                    type = "sound";
                }
                // Arguments are passed in this order: local file, type, message id, room id.
                task.execute(msg.getLocalFileName(), type, msg.getMsgID(), sendBean.init.room_id);
            }
        }
    }

    /**
     * 切换操作面板
     */
    private void switchFragment(Class<? extends Fragment> clazz) {

        // This cast requires airDropPresenter to be a ChatRoomPresenterImpl. Functions load for
        // "family" when chatType is 0, and for "roomchat" otherwise.
        if (clazz == FunctionPanelFragment.class) {
            ((ChatRoomPresenterImpl) airDropPresenter).loadPanelFunctions((chatType == 0 ? "family" : "roomchat"));
        }


        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (currentFragment != null) {
            // Reselecting the emoji panel that is already current only re-shows the container,
            // with no transaction. Any other choice detaches the current panel first, even one of
            // the same class.
            if (clazz == EmojiFragment.class && currentFragment.getClass() == clazz) {
                panelView.setVisibility(View.VISIBLE);
                return;
            }
            transaction.detach(currentFragment);
        }

        // Panels are looked up and reused by their class name tag, so detach and attach keep the
        // same instance.
        Fragment f = fragmentManager.findFragmentByTag(clazz.getName());
        if (f == null) {
            f = Fragment.instantiate(this, clazz.getName());
            // Arguments are set only when none exist, so a reused panel keeps the values it was
            // created with. KEY_INDEX is "2" for family and "1" for room chat.
            if (f != null && f.getArguments() == null) {
                Bundle bundle = new Bundle();
                bundle.putInt("index", 1);
                bundle.putString("KEY_INDEX", chatType == 0 ? "2" : "1");
                bundle.putBoolean("KEY_OPEN_EXPRESS", chatType == 0 ? EmojiPanelManager.getInstance().isFamilyExpressOpen() : EmojiPanelManager.getInstance().isRoomExpressOpen());
                bundle.putBoolean("KEY_EMOJI_SCENE_BOOLEAN", true);
                bundle.putBoolean("KEY_OPEN_SMALL_GAME", true);
                bundle.putBoolean("KEY_OPEN_SHANMENG", true);
                f.setArguments(bundle);
            }

            transaction.add(R.id.toolPanel, f, clazz.getName());
        } else {
            if (f != null && f.getArguments() == null) {
                Bundle bundle = new Bundle();
                bundle.putInt("index", 1);
                bundle.putString("KEY_INDEX", chatType == 0 ? "2" : "1");
                bundle.putBoolean("KEY_OPEN_EXPRESS", chatType == 0 ? EmojiPanelManager.getInstance().isFamilyExpressOpen() : EmojiPanelManager.getInstance().isRoomExpressOpen());
                bundle.putBoolean("KEY_EMOJI_SCENE_BOOLEAN", true);
                bundle.putBoolean("KEY_OPEN_SMALL_GAME", true);
                bundle.putBoolean("KEY_OPEN_SHANMENG", true);
                f.setArguments(bundle);
            }
            transaction.attach(f);
        }
        // Committing this way avoids an exception after state is saved, but the switch may then be
        // lost when the activity is restored.
        transaction.commitAllowingStateLoss();
        // 强制提交事务,让系统立即处理切换fragment
        fragmentManager.executePendingTransactions();
        currentFragment = f;

        // Only the function and emoji panels make the container visible. The express flag is
        // re-applied on every show because the arguments keep only the value from creation time.
        if (FunctionPanelFragment.class == clazz || EmojiFragment.class == clazz) {
            panelView.setVisibility(View.VISIBLE);
            if (EmojiFragment.class == clazz) {
                EmojiFragment fragment = (EmojiFragment) f;
                fragment.setExpressOpen(chatType == 0 ? EmojiPanelManager.getInstance().isFamilyExpressOpen() : EmojiPanelManager.getInstance().isRoomExpressOpen());
            }
        }
    }

    /**
     * Seconds are formatted as m:ss for values under 60, so 5 gives "0:05" and 42 gives "0:42".
     * Any value of 60 or more gives "1:00".
     */
    public String formatTime(long seccond) {
        String timeString = null;
        if (seccond < 10) {
            timeString = "0:0" + seccond;
        } else if (seccond < 60) {
            timeString = "0:" + seccond;
        } else {
            timeString = "1:00";
        }
        return timeString;
    }

    @Override
    public void insertExpression(int type, ExpressionImageInfo expressionImageInfo) {
        if (expressionImageInfo == null) {
            return;
        }
        // A face id starting with "DE" acts as the delete key instead of inserting text.
        if (expressionImageInfo.faceId.startsWith("DE")) {
            FaceUtil.deleteEmoji(inputEdit, true, null);
        } else {
            String content = FaceUtil.getFaceText(expressionImageInfo.faceId);
            // Type 1 faces listed in internal_emoji_strings are inserted as an image span. All
            // others are inserted as plain face text at the cursor.
            if (type == 1 && Arrays.asList(getResources().getStringArray(R.array.internal_emoji_strings)).contains(expressionImageInfo.faceId)) {
                SpannableString builder = EmojiSpanUtil.createEmojiSpan(this, FaceUtil.getFaceRes(expressionImageInfo.faceId, FaceUtil.FaceType.WXFace), content);
                inputEdit.getText().insert(inputEdit.getSelectionStart(), builder);
            } else {
                inputEdit.getText().insert(inputEdit.getSelectionStart(), content);
            }
        }
    }

    /**
     * 连送礼物时更新进度和数量显示
     */
    static void updateComboProgress(ChatRoomChatActivity activity, int progress) {
        GiftChatRoomFragment giftFragment = activity.giftFragment;
        if (giftFragment != null) {
            Gift gift = giftFragment.getSelectedGift();
            // Combo progress applies only to gifts whose multi is "1".
            if (gift != null && StringUtils.hasText(gift.getMulti()) && "1".equals(gift.getMulti())) {
                // 100 stops the countdown. Other values are halved before display, so 60 shows as
                // 30.
                if (progress == 100) {
                    activity.countdownProgress.stop();
                } else {
                    activity.countdownProgress.setProgress(progress * 100 / 200);
                    activity.countdownProgress.start();
                }
                // 0 makes the combo views visible. The cover is hidden, then the gift image and
                // count are shown, for example "x3".
                activity.setComboVisibility(0);
                activity.coverView.setVisibility(View.GONE);
                if (activity.giftFragment.getSelectedGift() != null) {
                    ImageLoader.getInstance().displayImage(activity.giftFragment.getSelectedGift().getImage(), activity.giftImage, activity.imageOptions);
                }
                activity.countdownText2.setText("x" + activity.giftFragment.getSelectedCount());
            }
        }
    }

}
