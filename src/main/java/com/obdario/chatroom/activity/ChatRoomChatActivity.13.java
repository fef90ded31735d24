package com.obdario.chatroom.activity;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.os.Build;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import core.core.core.core.utils.d_2;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.utils.SoftKeyboardHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.airdrop.view.AirDropSuspendView;
import com.obdario.airdrop.timer.AirDropTimerThread;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.entity.AirDropEntity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.view.BigExpressPopup;
import com.obdario.chat.view.ChatBottomInputView;
import com.obdario.chat.view.RoundImageView;
import com.obdario.chatroom.entity.BaseEntity;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.chatroom.entity.ChatRoomMembers;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.chatroom.entity.ServerAirDropListBean;
import com.obdario.chatroom.entity.ShowIcon;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.common.interfaces.ChatPanelCallback;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.CircleTextProgressbar;
import com.obdario.common.view.WaveViewSquare2;
import com.obdario.common.view.customView.XListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.DialogHelper;
import com.obdario.control.util.ToastManager;
import com.obdario.control.util.ToastUtil;
import com.obdario.family.View.HorizontalGlideView;
import com.obdario.family.entity.FamilyInfo;
import com.obdario.find.view.ChatRoomBannerView;
import com.obdario.live.Fragment.GiftChatRoomFragment;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.callback.ResultCallback;
import com.obdario.parser.ServerDataParser;
import com.obdario.chatroom.adapter.ChatRoomMessageAdapter;
import com.obdario.room.callback.ChatRoomCallback;
import com.obdario.room.model.ChatMemberManager;
import com.obdario.airdrop.state.AirDropTimeState;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.weihua.parseJson.OperateJson;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@BindEventMsg
public class ChatRoomChatActivity extends ChatRoomChatBaseActivity
        implements ChatRoomCallback, View.OnClickListener, AbsListView.OnScrollListener, ChatPanelCallback, FunctionPanelFragment.OnFunctionClickListener, BigExpressPopup.ExpressionSelectListener, ExpressPanelFragment.OnExpressSelectListener, ResultCallback,
        AndroidFragmentApplication.Callbacks, SoftKeyboardHelper.OnKeyboardListener, AfterAscTaskListener,
        EmojiFragment.OnEmojiSelectListener, EmojiFragment.OnEmojiDeleteListener, EmojiFragment.OnExpressionSendListener, EmojiFragment.OnExpressionPreviewListener, EmojiFragment.OnEmojiPanelListener, GiftChatRoomFragment.ReleaseListener {
    String chatTarget;
    private String announcement;
    private DisplayImageOptions imageOptions = null;
    public int chatType;
    public ChatMemberManager messageCache = new ChatMemberManager();
    View containerView;
    public String roomId2 = null;
    private ListDialog listDialog;
    ChatBottomInputView bottomInputView;
    public EditText inputEdit;
    CheckBox checkBox;
    public SendBean sendBean;
    private boolean inRoom;
    private ChatRoomCountdownTimer countDownTimer;
    List<CustomTabItem> rankList = new ArrayList<>();
    private boolean isKeyboardShown;
    private ImageButton emojiButton;
    AirDropSuspendView airDropView;
    private AirDropTimerThread airDropAdapter2;
    ArrayList<AirDropEntity> airDropList = new ArrayList<>();
    CircleTextProgressbar circleProgressbar;
    private HorizontalGlideView glideView;
    private ImageView topIconView;
    XListView chatListView;
    private TextView titleText;
    private RelativeLayout contentLayout;
    private WaveViewSquare2 waveView;
    private ChatRoomBannerView bannerView;
    private RelativeLayout rootLayout;
    private int currentIndex = 0;
    private long lastActionTime = 0L;
    public class Gift_send_top implements  Serializable{
        private String userid = "";
        private String username = "";
        private String nickname = "";
        private String avatar = "";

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

    private int giftCount;
    private Fragment currentFragment;

    private ShowIcon showIcon;
    ChatRoomMessageAdapter chatAdapter;
    private boolean firstLoaded = false;

    private ChatMessage currentMessage = null;
    private boolean hasLoadedInitialData = false;
    private boolean hasMoreMessages = false;
    public int inputLimit = 80;
    private LiveRedPacket redPacket = null;
    private Gson gson = new Gson();
    private boolean hasMoreHistory = false;
    private int goldCoinCost = 0;
    private int pageStart = 0;
    private int pageOffset = 0;
    private int chatMode;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onResult(int id, Map<String, Object> paramMap) {
        // Each branch reads the server reply from "resultStr". The branch is chosen by the request
        // id.
        if (id == 1000) {
            String str = (String) paramMap.get("resultStr");
            if (!StringUtils.isEmpty(str)) {
                try {
                    BaseEntity baseEntity = gson.fromJson(str, BaseEntity.class);
                    if (baseEntity.errno == 0) {
                        String dataStr = gson.toJson(baseEntity.data);
                        JSONObject data = new JSONObject(dataStr);
                        String typeStr = gson.toJson(baseEntity.type);
                        ArrayList<ChatRoomMembers.Type> typeList = gson.fromJson(typeStr, new TypeToken<ArrayList<ChatRoomMembers.Type>>() {
                        }.getType());
                        // Cleared before rebuilding so repeated results replace the groups rather
                        // than add to them.
                        messageCache.memberGroups.clear();
                        giftCount = 0;
                        for (int i = 0; i < typeList.size(); i++) {
                            ChatRoomMembers _data = new ChatRoomMembers();
                            ChatRoomMembers.Type type = typeList.get(i);
                            // A type whose key is absent from "data" is still added as a group,
                            // but with no members assigned.
                            if (data.has(type.key)) {
                                String json = data.getJSONArray(type.key).toString();
                                ArrayList<ChatRoomMember> al = gson.fromJson(json, new TypeToken<ArrayList<ChatRoomMember>>() {
                                }.getType());
                                JSONArray array = new JSONArray(json);
                                // 星光等级字段名带点号，需单独读取
                                for (int j = 0; j < al.size(); j++) {
                                    // This relies on array and al coming from the same json
                                    // string, so index j refers to the same member in both.
                                    JSONObject object = (JSONObject) array.get(j);
                                    if (object.has("xingguang.level")) {
                                        al.get(j).setXingguang_level(object.getString("xingguang.level"));
                                    }
                                }
                                _data.boyGirl = al;
                                messageCache.putMembers(type.key, al);
                                giftCount += al.size();
                            }
                            _data.type = type;
                            messageCache.memberGroups.add(_data);
                        }
                        // The raw total goes through adjustMemberCount before it is shown.
                        giftCount = messageCache.adjustMemberCount(giftCount);
                        updateGiftCount();
                    }
                } catch (JSONException e) {
                    AppLogs.log(5, "ChatRoomChatActivity", "ChatRoomChatActivityJSONException:" + e.getLocalizedMessage());
                }
            }
            // Set even when the reply was empty, had a nonzero errno, or failed to parse.
            firstLoaded = true;
        } else if (id == 1001) {
            String str = (String) paramMap.get("resultStr");
            SendBean _sendBean = new ServerDataParser().parseSendBean(str, bottomInputView);
            // When the reply has no init block, errno 114 opens the blocking dialog. Any other
            // nonzero errno closes the room and then toasts "content". An errno of 0, or no errno
            // at all, returns with nothing changed.
            if (_sendBean == null || _sendBean.init == null) {
                try {
                    JSONObject object = OperateJson.ReadJsonString(str, false);
                    if (object != null
                            && object.has("errno")) {
                        int errno = object.getInt("errno");
                        if (errno != 0) {
                            if (errno == 114) {
                                showErrorDialog(object);
                            } else {
                                finish();
                                if (object.has("content")) {
                                    ToastUtil.showToast(object.getString("content"));
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                }
                return;
            }

            // Stored only after init is known to be non-null, so the code below can read
            // sendBean.init.
            this.sendBean = _sendBean;

            if (AppHelper.isNotEmpty(_sendBean.member_num)) {
                AirDropTimeState.memberNum = _sendBean.member_num;
            }
            if (d_2.d(_sendBean.activity_list)) {
                bannerView.setData(_sendBean.activity_list);
            }
            // 有送礼榜首则显示头部头像，否则隐藏
            Gift_send_top temp = _sendBean.gift_send_top;
            if (temp != null) {
                showTopAvatar(true,temp.getAvatar());
            }else {
                showTopAvatar(false,"");
            }
            // Cleared first so the rank tabs always match the latest reply.
            rankList.clear();
            if (d_2.d(_sendBean.ranklist_conf)) {
                rankList.addAll(_sendBean.ranklist_conf);
            }

            // The icon config is given to both views before the adapter redraws.
            showIcon = _sendBean.init.show_icon;
            glideView.setShowIcon(showIcon);
            chatAdapter.setShowIcon(showIcon);
            chatAdapter.notifyDataSetChanged();
            loadBackground();

            if (!StringUtils.isEmpty(_sendBean.init.family_level) && !StringUtils.isEmpty(_sendBean.init.family_name)) {
                // The family object is created on demand so the three setters below always have a
                // target.
                if (ApplicationBase.userInfo.getFamily() == null) {
                    ApplicationBase.userInfo.setFamily(new FamilyInfo());
                }
                ApplicationBase.userInfo.getFamily().setName(_sendBean.init.family_name);
                ApplicationBase.userInfo.getFamily().setLevel(_sendBean.init.family_level);
                ApplicationBase.userInfo.getFamily().setId(_sendBean.init.familyid);
            }
            if (sendBean != null && sendBean.init != null) {
                updateGiftCount();
                titleText.setText("" + sendBean.init.name);
                initData();
                refreshRoomViews();
                // Tips are shown only while no countdown timer exists.
                if (countDownTimer == null) {
                    showTips();
                }
                glideView.setSendBean(sendBean);
            }

            sendChatMessage("", 13, "", 0L, null);

            if (chatAdapter != null && _sendBean.init != null) {
                chatAdapter.setSendBean(_sendBean);
            }
            // The hint follows the checkbox: the top-message price when checked, the ordinary
            // price otherwise. A price that is empty or does not parse above 0 clears the hint.
            // For example, topmsg_price "5" gives "置顶消息：5金币/条".
            if (checkBox.isChecked()) {
                if (_sendBean.init != null && !StringUtils.isEmpty(_sendBean.init.topmsg_price) && ((StringUtils.parseInt(_sendBean.init.topmsg_price) > 0))) {
                    inputEdit.setHint("置顶消息：" + _sendBean.init.topmsg_price + "金币/条");
                } else {
                    inputEdit.setHint("");
                }

            } else {
                if (_sendBean.init != null && !StringUtils.isEmpty(_sendBean.init.ordinary_price) && (StringUtils.parseInt(_sendBean.init.ordinary_price) > 0)) {
                    inputEdit.setHint("消息：" + _sendBean.init.ordinary_price + "金币/条");
                } else {
                    inputEdit.setHint("");
                }
            }


            // The stored balance defaults to "0". inRoom is only ever set to true here, when the
            // balance is below the ordinary price. For example, 3 coins against a price of 5 sets
            // it.
            String userGodinCoinCount = AppHelper.getStringPref("goldcoin", "0");
            if (StringUtils.isNotEmpty(userGodinCoinCount)) {
                int coinCount = StringUtils.parseInt(userGodinCoinCount);
                if (null != sendBean) {
                    SendBean.InitBean initBean = sendBean.init;
                    if (initBean != null) {
                        goldCoinCost = StringUtils.parseInt(initBean.topmsg_price);
                        int orindaryCost = StringUtils.parseInt(sendBean.init.ordinary_price);
                        if (coinCount >= 0 && coinCount < orindaryCost) {
                            inRoom = true;
                        }
                    }
                }
            }



            if (ApplicationBase.getAfterBean().getPrivate_chat_icon_status_list() != null) {
                // Posted to the input view's queue, so it runs after the current pass and not
                // inline.
                bottomInputView.post(new PrivateChatIconRunnable(this));
            }

            List<ServerAirDropListBean> airdrop_list = _sendBean.airdrop_list;
            if (null != airdrop_list) {
                // The airdrop list and views are replaced only when the reply carries
                // airdrop_list. Otherwise the previous state stays.
                airDropList.clear();
                for (ServerAirDropListBean airDrop : airdrop_list) {
                    AirDropEntity airDropEntity = new AirDropEntity();
                    airDropEntity.setStatus(airDrop.getStatus());
                    airDropEntity.setName(airDrop.getName());
                    airDropEntity.setLevel(airDrop.getLevel());
                    airDropEntity.setOpen_time(airDrop.getOpen_time());
                    airDropEntity.setExpire_time(airDrop.getExpire_time());
                    airDropEntity.setDelay_time(airDrop.getDelay_time());
                    airDropEntity.setAirship_slogan(airDrop.getAirship_slogan());
                    airDropEntity.setCall_avatar(airDrop.getCall_avatar());
                    airDropEntity.setCall_nickname(airDrop.getCall_nickname());
                    airDropEntity.setGender_limit(airDrop.getGender_limit());
                    airDropEntity.setAirdrop_id(airDrop.getAirdrop_id());
                    // Status "2" entries are marked as already played.
                    if ("2".equals(airDropEntity.getStatus())) {
                        airDropEntity.setPlayed(true);
                    }
                    airDropList.add(airDropEntity);
                }
                // The entry that comes first after the sort sets the view state. Status "1" maps
                // to 2 and status "2" maps to 3; any other status leaves the view state unchanged.
                Collections.sort(airDropList);
                airDropAdapter2.setEntities(airDropList);
                if (airDropList.size() > 0) {
                    AirDropEntity entity = airDropList.get(0);
                    if ("1".equals(entity.getStatus())) {
                        airDropView.setStatus(2);
                    } else if ("2".equals(entity.getStatus())) {
                        airDropView.setStatus(3);
                    }
                }
                // The count is set even when it is zero.
                airDropView.setCount(airDropList.size());
                showAirDropPanel(false);
            }
        } else if (id == 2000) {
            String str = (String) paramMap.get("resultStr");
            Gson gson = this.gson;
            ArrayList<ChatMessage> messages = new ArrayList<>();
            try {
                JSONObject object = new JSONObject(str);
                // getString throws when "timestamp" is absent, which skips the rest of this
                // branch. Only the flag reset and the list reveal below still run.
                String timestamp = object.getString("timestamp");
                int errno = object.optInt("errno");
                if (!StringUtils.isEmpty(timestamp)) {
                    pageStart = Integer.parseInt(timestamp);
                }
                // 首页时刷新置顶消息
                if (object.has("messages_top") && pageOffset == 0) {
                    JSONArray array = object.getJSONArray("messages_top");
                    glideView.setSendBean(sendBean);
                    glideView.getmTopMsgAdapter().getList().clear();
                    parseHistoryMessages(glideView.getmTopMsgAdapter().getList(), array, 1);
                    // The red packet view is only ever made visible here. An empty top list does
                    // not hide it.
                    if (glideView.getmTopMsgAdapter().getList().size() > 0) {
                        setRedPacketVisibility(View.VISIBLE);
                    }
                    glideView.getmTopMsgAdapter().notifyDataChanged();
                    glideView.refreshTopMessages();
                }
                JSONArray array = object.getJSONArray("messages");
                // hasMoreMessages is true only when the page is empty and errno is 0. Any
                // non-empty page sets it to false.
                if (array == null || array.length() == 0) {
                    if (errno == 0) {
                        hasMoreMessages = true;
                    } else {
                        hasMoreMessages = false;
                    }
                } else {
                    hasMoreMessages = false;
                }
                parseHistoryMessages(messages, array, 0);
                // In chatType 0 the family announcement is added as a local message at the end of
                // this page.
                if (chatType == 0 && object.has("family_announce")) {
                    String family_announce = object.getString("family_announce");
                    ChatMessage message = new ChatMessage();
                    message.setCommType(8);
                    message.setRoomID(StringUtils.isNotEmpty(roomId2) ? roomId2 : "");
                    message.setTipContent("announce");
                    message.setBody("家族公告更新：" + family_announce);
                    messages.add(message);
                }
                JSONObject data = object.getJSONObject("data");
                // Members are merged per key through putMembers. Unlike result 1000, memberGroups
                // and giftCount are not rebuilt here.
                ArrayList<ChatRoomMembers.Type> typeList = gson.fromJson(object.getJSONArray("type").toString(), new ChatRoomMemberTypeListToken(this).getType());
                for (int i = 0; i < typeList.size(); i++) {
                    ChatRoomMembers.Type type = typeList.get(i);
                    if (data.has(type.key)) {
                        ArrayList<ChatRoomMember> al = gson.fromJson(data.getJSONArray(type.key).toString(), new ChatRoomMemberListToken(this).getType());
                        messageCache.putMembers(type.key, al);
                    }
                }
                removeHeaderView();


                if (messages.size() > 0) {
                    // Keeps the playing index on the same message after older rows are prepended.
                    // -1 means nothing is playing and stays as it is. For example, playing at 4
                    // with 20 messages prepended gives 24.
                    if (chatAdapter.playingPosition != -1) {
                        chatAdapter.playingPosition += messages.size();
                    }
                    // History pages are older than what is shown, so they go in at the head of the
                    // list.
                    chatAdapter.getMessages().addAll(0, messages);
                    if (chatType == 0) {
                        ChatMessage tempMsg = null;
                        try {
                            // Takes the last entry of this page. When a family announcement was
                            // appended above, that entry is the announcement itself.
                            tempMsg = messages.get(messages.size() - 1);
                        } catch (Exception e) {
                        }
                        if (tempMsg != null && pageOffset == 0) {
                            // Changes the same object that was just added to the adapter list,
                            // with the value scaled by 1000 (1500 becomes 1500000). This only
                            // happens on the first page.
                            tempMsg.setCreateTime(tempMsg.getCreateTime() * 1000L);
                            currentMessage = tempMsg;
                        }
                    }
                }
                chatAdapter.notifyDataSetChanged();

                // After n rows are prepended, the row that was first is now at index n. Selecting
                // it keeps the user's place. Later pages select one row further on.
                if (pageOffset == 0) {
                    chatListView.setSelection(messages.size());
                } else {
                    chatListView.setSelection(messages.size() + 1);
                }

            } catch (JSONException e) {
                AppLogs.log(5, "Ryan", "e:" + e.getLocalizedMessage());
            }
            // Reset after every 2000 result, including one whose JSON failed to parse.
            hasLoadedInitialData = false;
            // The list is revealed 400 ms later, and only if it is still hidden at this point.
            if (chatListView.getVisibility() != View.VISIBLE) {
                // 延迟 400ms 后显示列表
                chatListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ChatRoomChatActivity.this.chatListView.setVisibility(View.VISIBLE);
                    }
                }, 400L);
            }
        } else if (id == 81 || id == 83) {
            String str = (String) paramMap.get("resultStr");
            if (StringUtils.isNotEmpty(str)) {
                String result = ServerDataParser.parseContent(str);
                if (StringUtils.isNotEmpty(result)) {
                    ToastManager.getInstance().showToast(this, result);
                }
            }
        } else if (id == 82) {
            String str = (String) paramMap.get("resultStr");
            if (StringUtils.isNotEmpty(str)) {
                JSONObject object = OperateJson.ReadJsonString(str, false);
                if (object != null && object.has("errno")) {
                    if (object.optInt("errno") == 0) {
                        JSONObject object1 = object.optJSONObject("data");
                        if (object1 != null && object1.has("status")) {
                            String status = object1.optString("status");
                            // Only status "1" changes the dialog, replacing the item at index 3.
                            // This only happens if the dialog already exists.
                            if (StringUtils.isNotEmpty(status) && "1".equals(status)) {
                                if (listDialog != null) {
                                    listDialog.updateItem(3, new ListDialogBinder.ListDialogBean(5, "解禁"));
                                }
                            }
                        }
                    }
                }
            }
        } else if (id == 84) {
            String str = (String) paramMap.get("resultStr");
            if (StringUtils.isNotEmpty(str)) {
                JSONObject object = OperateJson.ReadJsonString(str, false);
                if (object != null && object.has("errno")) {
                    if (object.optInt("errno") == 0) {
                        JSONObject object1 = object.optJSONObject("data");
                        if (object1 != null && object1.has("announce")) {
                            String announce = object1.optString("announce");
                            // An empty announce keeps the previous announcement.
                            if (StringUtils.isNotEmpty(announce)) {
                                this.announcement = announce;
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Builds the dialog from the JSON under "data". The dialog is made non-cancelable, so it can
     * only be closed through the four-argument callback, and that callback always finishes the
     * activity. The two-argument callback does nothing. If "data" is missing or parses to null, no
     * dialog is shown and the activity stays open.
     */
    private void showErrorDialog(JSONObject object) throws JSONException {
        if (object.has("data")) {
            DialogButton dialogButton = gson.fromJson(object.getString("data"), DialogButton.class);
            if (null != dialogButton) {
                DialogHelper dialogHelper = new DialogHelper();
                dialogHelper.setCallback(new ActionCallback() {
                    @Override
                    public void onAction(int type, Object obj) {

                    }

                    @Override
                    public void onAction(int actionCallback, Object obj, Object obj2, Object obj3) {
                        ChatRoomChatActivity.this.finish();
                    }
                });
                dialogHelper.showDialog(this, 1, "", dialogButton);
                Dialog dialog = dialogHelper.dialog;
                // Cancelability can only be set after showDialog has created the dialog, so this
                // must come after that call.
                if (null != dialog) {
                    dialog.setCancelable(false);
                }
            }
        }
    }



    /**
     * 显示或隐藏头部头像
     * @param type 是否显示
     * @param url 头像地址
     */
    public void showTopAvatar(boolean type, String url) {
        AppLogs.log(5,"Ryan","avatar===" + url );
        if(type){
            rootLayout.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(url)) {
                ImageLoader.getInstance().displayImage(url,(RoundImageView) rootLayout.findViewById(com.iliaohl.R.id.top_haoqi_user),imageOptions);
            } else {
                ((RoundImageView) rootLayout.findViewById(com.iliaohl.R.id.top_haoqi_user)).setImageResource(com.iliaohl.R.drawable.waiting_bg);
            }
        }else {
            rootLayout.setVisibility(View.GONE);
        }
    }
}
