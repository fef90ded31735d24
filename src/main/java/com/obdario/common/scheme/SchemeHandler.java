package com.obdario.common.scheme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.rensavio.android.data.db.table.entity.DynamicNoticeEntity;
import com.rensavio.android.sdk.app.base.AppContext;
import com.rensavio.android.sdk.net.NetError;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.util.toast.ToastUtils;
import com.rensavio.im.manager.RensaVioIMManager;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.config.ConfigManager;
import com.rensavio.obdario.commonlibrary.core.ErrorMessages;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.DebugFlags;
import com.rensavio.obdario.commonlibrary.view.dialog.CommonDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.history.api.data.LoveHistoryInitResult;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iliaohl.R;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.ad.activity.WebAdDialogActivity;
import com.obdario.call.CallHelper;
import com.obdario.callback.ResultCallback;
import com.obdario.chat.activity.ChatActivity;
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.NewChatBaseActivity;
import com.obdario.chat.activity.RTCStreamingActivity;
import com.obdario.chat.activity.RecentChatActivityNew;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.manager.ChatModuleManager;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.chatroom.activity.ChatRoomListActivity;
import com.obdario.common.JsonUtils;
import com.obdario.common.activity.MedalGiftDialogActivity;
import com.obdario.common.activity.QinmiduPopDetailActivity;
import com.obdario.common.activity.UpLoadingActivity;
import com.obdario.common.asynctask.InviteAvatarVerifyTask;
import com.obdario.common.asynctask.NewerBagTask;
import com.obdario.common.asynctask.RechargePopupAsyncTask;
import com.obdario.common.asynctask.UpgradeCheckAsyncTask;
import com.obdario.common.dialog.AccostDialog;
import com.obdario.common.dialog.AnnounceDialog;
import com.obdario.common.dialog.NewerGiftPackDialog;
import com.obdario.common.entity.AtMeBean;
import com.obdario.common.entity.NewerbagBean;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.model.bean.InviteAvatarVerifyBean;
import com.obdario.common.event.CurrentUserProvider;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.BitmapUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.MiscUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.LoadingView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.DialogHelper;
import com.obdario.control.util.ToastUtil;
import com.obdario.common.constants.BroadcastActions;
import com.obdario.network.api.NetworkUtils;
import com.obdario.storage.dao.UserCarStore;
import com.obdario.discover.model.bean.ConcernedDPInfoBean;
import com.obdario.discover.view.fragment.DiscoverFragment;
import com.obdario.dynamic.entity.BlogNoticeEntity;
import com.obdario.dynamic.view.BlogShareView;
import com.obdario.dynamic.view.DynamicListActivity;
import com.obdario.family.activity.FamilyActivity;
import com.obdario.family.activity.FamilyInfoDetailActivity;
import com.obdario.family.activity.FamilyUpEntity;
import com.obdario.family.asynctask.MemberCheckinTask;
import com.obdario.find.entity.MedalAnimEntity;
import com.obdario.find.fragment.LiveListFragment;
import com.obdario.game.activity.GameQuickMatingListActivity;
import com.obdario.live.activity.InviteForRedPaperActivity;
import com.obdario.live.car.CarBarnActivity;
import com.obdario.live.car.CarDetailActivity;
import com.obdario.live.car.CarStoreActivity;
import com.obdario.live.player.activity.PlaybackActivity;
import com.obdario.live.streaming.activity.CapStreamingActivity;
import com.obdario.live.streaming.activity.CapStreamingPKActivity;
import com.obdario.live.streaming.activity.IdentificationActivity;
import com.obdario.live.streaming.entity.BeautyConfig;
import com.obdario.live.streaming.entity.BeautyLevel;
import com.obdario.live.view.LiveWebDialog;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.match.activity.BoyVideoTalkSearchingActivity;
import com.obdario.me.asynctask.CheckSetAboutMeAsyncTask;
import com.obdario.me.view.activity.AboutMeEditActivity;
import com.obdario.me.view.activity.AuthenticationCenterActivity;
import com.obdario.me.view.activity.AuthenticationResultActivity;
import com.obdario.me.view.activity.HandleTagActivity;
import com.obdario.me.view.activity.MeActivity;
import com.obdario.me.view.activity.UserSignatureAudioActivity;
import com.obdario.me.view.fragment.MeFragment;
import com.obdario.more.entity.Upgrade;
import com.obdario.more.view.CommonSettingActivity;
import com.obdario.more.view.FansListActivity;
import com.obdario.more.view.FocusListActivity;
import com.obdario.more.view.FreeEarnCoinActivity;
import com.obdario.more.view.MoreMyIncomeActivity;
import com.obdario.more.view.MoreSettingActivity;
import com.obdario.more.view.PrivilegeActivity;
import com.obdario.more.view.RechargeCoinsActivity;
import com.obdario.more.view.RechargeCoinsActivityNew;
import com.obdario.more.view.ShareUsActivity;
import com.obdario.more.view.VipActivity;
import com.obdario.more.view.setInternalActivity;
import com.obdario.nearby.view.NearByActivityNew;
import com.obdario.nearby.view.NearBySearchActivity;
import com.obdario.nearby.view.NearByUserFragment;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.nearby.view.YinYuan2Activity;
import com.obdario.stream.manager.LiveManager;
import com.obdario.noble.NewBadgePrefs;
import com.obdario.noble.ShareMessage;
import com.obdario.noble.ShareUtils;
import com.obdario.share.weixin.ShareHelper;
import com.obdario.task.activity.TaskWebViewActivity;
import com.obdario.user.model.UserInfo;
import com.obdario.verify.helper.VerifyHelper;
import com.obdario.videoad.VideoAdLoader;
import com.obdario.view.ViewEventTag;
import com.obdario.view.ViewNavigator;
import com.obdario.view.activity.BindMobileActivity;
import com.obdario.view.activity.BindMobileActivityNew;
import com.obdario.view.activity.GetMedalListActivity;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.activity.OccupationActivity;
import com.obdario.view.activity.ReportPhotosDescAcivity;
import com.obdario.view.activity.SetAboutActivity;
import com.obdario.view.activity.SetFanngkActivity;
import com.obdario.view.activity.SetHelpActivity;
import com.obdario.view.activity.SetNotDisturbActivity;
import com.obdario.view.activity.SetYourPhotoActivity;
import com.obdario.view.activity.UniversitySelectActivity;
import com.obdario.view.activity.UserBaseInfoActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import app.helper.CommonHelper;
import app.helper.GiftCheckHelper;
import app.story.task.LoveHistoryInitTask;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析scheme拼接地址以及拦截H5中拼接地址
 */
public class SchemeHandler {

    // 收到任务推送，标记任务红点
    public void handleTaskPush(String jsonString) {
        // An empty payload returns before any parsing, so nothing below runs and no badge changes.
        if (StringUtils.isEmpty(jsonString)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // Only a success envelope is acted on: errno must be present and equal to 0, and data
            // must exist. getJSONObject throws JSONException when data is not an object, and the
            // catch below only logs it, so a malformed push leaves every badge as it was.
            if (jsonObject.has("errno") && jsonObject.getInt("errno") == 0 && jsonObject.has("data")) {
                jsonObject = jsonObject.getJSONObject("data");
                String type = "";
                if (jsonObject.has("type")) {
                    type = jsonObject.getString("type");
                }
                if (jsonObject.has("taskid")) {
                    jsonObject.getString("taskid");//任务id
                }
                if (jsonObject.has("description")) {
                    jsonObject.getString("description");//任务描述
                }
                // The type chooses the badge: "daily" raises the daily-task flag and "newbie" the
                // newbie-task flag. Any other type, or a missing one (left as the empty string),
                // raises nothing, and this method never clears either flag.
                if ("daily".equals(type)) {
                    new NewBadgePrefs().setDailyTaskNew(true);
                }
                if ("newbie".equals(type)) {
                    new NewBadgePrefs().setNewbieTaskNew(true);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理推送中的新红点信息
     */
    public void handleNewTips(String jsonString) {
        // The raw payload is logged before the empty check, so even an empty push shows up in the
        // debug log.
        AppLogs.debug("newTips", "newTips:" + jsonString);
        if (StringUtils.isEmpty(jsonString)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            String type = "";
            // Uses the same success envelope as the task push, but data here is an array of
            // notices. optJSONArray returns null when data is not an array, and then no element is
            // processed.
            if (jsonObject.has("errno") && jsonObject.getInt("errno") == 0 && jsonObject.has("data")) {
                String desc = "";

                JSONArray jsonArray = jsonObject.optJSONArray("data");

                if (jsonArray != null) {
                    // jsonObject is reassigned to the current element, so every branch below reads
                    // the fields of that notice and not of the envelope.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.getJSONObject(i);
                        // Elements without a type key are skipped. getJSONObject throws for an
                        // element that is not an object, and the outer catch then ends the loop,
                        // dropping that element and all later ones.
                        if (jsonObject != null && jsonObject.has("type")) {
                            type = jsonObject.getString("type");
                            if (jsonObject.has("desc")) {
                                desc = jsonObject.getString("desc");
                            }
                            if (!StringUtils.isEmpty(type)) {
                                if (type.equals("accost_gift")) {
                                    // msgid and status are both required. getString throws
                                    // JSONException when either is missing, and the outer catch
                                    // then drops this element and every later one in the push.
                                    String msgID = jsonObject.getString("msgid");
                                    String giftCancle = jsonObject.getString("status");
                                    ChatMessageDao cmDao = ChatMessageDao.getInstance(ApplicationBase.getUserInfo().getUserid());
                                    // The pushed status is remapped before it is stored: "1"
                                    // becomes "0", "2" becomes "1", and any other value is kept as
                                    // received. For example, status "1" is saved as gift state
                                    // "0", which is the only state the voice-copy path below
                                    // accepts.
                                    if (giftCancle.equals("1")) {
                                        giftCancle = "0";
                                    } else if (giftCancle.equals("2")) {
                                        giftCancle = "1";
                                    }
                                    // The database row is updated even when no chat screen exists.
                                    // The in-memory message and the list refresh below only happen
                                    // while NewChatBaseActivity.instance is set.
                                    cmDao.updateGiftState(msgID, giftCancle);
                                    if (NewChatBaseActivity.instance != null) {
                                        // Looks the message up by id in the open chat's adapter. A
                                        // null result means the message is not in the visible
                                        // conversation, and only the stored state has changed.
                                        ChatMessage chatMessage = NewChatBaseActivity.instance.adapter.findChatMessage(msgID);
                                        if (chatMessage != null) {
                                            chatMessage.setGiftCancled(giftCancle);
                                            NewChatBaseActivity.instance.adapter.notifyDataSetChanged();

                                            // 收到的搭讪语音消息：复制一条语音消息并更新礼物状态
                                            if (chatMessage.getCommType() == 6
                                                    && !StringUtils.isEmpty(chatMessage.getAccostText())
                                                    && chatMessage.getGiftCancled().equals("0")
                                                    && chatMessage.getMsgSendType().equals("receiver")) {

                                                // Reached for a received comm type 6 message that
                                                // has accost text and whose gift state is now "0". A
                                                // new message is built from the original body. Its
                                                // id is the current user id followed by the current
                                                // millisecond time, so user 1001 at time 5000 gives
                                                // "10015000". It is marked with local file name
                                                // "played", state 6 and file length 1, and keeps the
                                                // original's sender, receiver, send type and show
                                                // name.
                                                ChatMessage message = new ChatMessage();
                                                String body = chatMessage.getBody();
                                                message.setBody(body);
                                                message.setCreateTime(new Date().getTime());
                                                message.setMsgID(ApplicationBase.getUserInfo().getUserid() + System.currentTimeMillis());
                                                message.setCommType(6);
                                                message.setFromUserid(chatMessage.getFromUserid());
                                                message.setToUserid(chatMessage.getToUserid());
                                                message.setMsgSendType(chatMessage.getMsgSendType());
                                                message.setShowName(chatMessage.getShowName());
                                                message.setLocalFileName("played");
                                                message.setState(6);
                                                message.setFileLength(1L);
                                                ChatMessageDao chatMessageDao = ChatMessageDao.getInstance(ApplicationBase.getUserInfo().getUserid());
                                                RecentMessageDao recentMessageDao = RecentMessageDao.getInstance(ApplicationBase.getUserInfo().getUserid());

                                                // The copy is stored first. Then the original is
                                                // moved to gift state "2" both in memory and in the
                                                // database, which records that this accost message
                                                // has been handled.
                                                chatMessageDao.insert(message);

                                                chatMessage.setGiftCancled("2");
                                                cmDao.updateGiftState(msgID, "2");

                                                if (NewChatBaseActivity.instance != null) {
                                                    NewChatBaseActivity.instance.appendMessage(message);
                                                }

                                                // The copy also becomes a recent-conversation entry
                                                // flagged with can_tag_saccost_boy_replay "1". It is
                                                // inserted into the recent store and passed to
                                                // GiftCheckHelper so the conversation list can show
                                                // it.
                                                RecentMessage recentMessage = CommonUtils.toRecentMessage(message, false);

                                                recentMessage.setCan_tag_saccost_boy_replay("1");
                                                recentMessageDao.insert(recentMessage);
                                                GiftCheckHelper.notifyRecentMessage(recentMessage);

                                                // Records a count keyed by the image that
                                                // GiftCheckHelper parses out of the copied message
                                                // body.
                                                AppHelper.recordCount(GiftCheckHelper.parseBody(message.getBody()).getImage(), "1", 2);

                                            }
                                        }
                                    }
                                } else if (type.equals("mall")) {
                                    // A mall notice only raises the points-mall badge flag and
                                    // reads no other field.
                                    new NewBadgePrefs().setNewPointsMall(true);
                                } else if (type.equals("is_chatters")) {
                                    // Without a loaded user this return leaves handleNewTips
                                    // entirely, so later elements in the same array are skipped as
                                    // well.
                                    if (ApplicationBase.getUserInfo() == null) return;
                                    // Makes sure the pushed user id has a row in the current
                                    // user's store. An existing row is left as it is; otherwise a
                                    // row holding only the id is inserted. Both userid and
                                    // is_chatters are required by getString.
                                    String chat_userid = jsonObject.getString("userid");
                                    jsonObject.getString("is_chatters");
                                    UserCarStore carStore = UserCarStore.getInstance(ApplicationBase.getUserInfo().getUserid());
                                    UserInfo userInfo = carStore.query(chat_userid);
                                    if (userInfo == null) {
                                        userInfo = new UserInfo();
                                        userInfo.setUserid(chat_userid);
                                        carStore.insert(userInfo);
                                    }
                                } else if (type.equals("pay")) {// 充值信息红点，以desc来显示
                                    // For pay notices the desc text itself becomes the badge
                                    // value, so a notice without desc stores the empty string.
                                    new NewBadgePrefs().setNewPayInfo(desc);
                                } else if (type.equals("blog")) {
                                    // Unlike most branches, blog reads desc with getString, so a
                                    // blog notice without desc throws and ends processing of the
                                    // whole array.
                                    desc = jsonObject.getString("desc");
                                    // Counts the new item, broadcasts ACTION_NEW_BLOG, refreshes
                                    // the me and dynamic tabs, then posts event 1 to
                                    // DiscoverFragment and event 1009 to MainTabActivity so each
                                    // of them can update its own indicator.
                                    new ConcernedDPInfoBean(desc, true).addNewDynamicCount();
                                    Intent intent = new Intent(BroadcastActions.ACTION_NEW_BLOG);
                                    ApplicationBase.instance.sendBroadcast(intent);
                                    refreshMeTab();
                                    refreshDynamicTab();
                                    CurrentUserProvider.getInstance().post(DiscoverFragment.class.getName(), new EventMsg(1, null));
                                    CurrentUserProvider.getInstance().post(MainTabActivity.class.getName(), new EventMsg(1009, null));
                                } else if ("blog_praise".equals(type)) {
                                    // The praise, comment and own-blog notices take the same three
                                    // steps. They bump the discover count and tabs, send
                                    // EVENT_CODE_0015 carrying an empty BlogNoticeEntity, and then
                                    // build a notice entity from the element's fields.
                                    refreshDiscoverTab();
                                    BlogNoticeEntity blogNoticeEntity = new BlogNoticeEntity();
                                    EventMessage eventMessage = new EventMessage(
                                            "EVENT_CODE_0015", blogNoticeEntity);
                                    EventBusHelper.getInstance().sendEvent(eventMessage);
                                    parseNoticeEntity(jsonObject);
                                } else if ("blog_comment".equals(type)) {
                                    refreshDiscoverTab();
                                    BlogNoticeEntity blogNoticeEntity = new BlogNoticeEntity();
                                    EventMessage eventMessage = new EventMessage(
                                            "EVENT_CODE_0015", blogNoticeEntity);
                                    EventBusHelper.getInstance().sendEvent(eventMessage);
                                    parseNoticeEntity(jsonObject);

                                } else if ("blog_my".equals(type)) {
                                    refreshDiscoverTab();
                                    BlogNoticeEntity blogNoticeEntity = new BlogNoticeEntity();
                                    EventMessage eventMessage = new EventMessage(
                                            "EVENT_CODE_0015", blogNoticeEntity);
                                    EventBusHelper.getInstance().sendEvent(eventMessage);
                                    parseNoticeEntity(jsonObject);
                                } else if (type.equals("warning")) {
                                    // A warning is broadcast only when desc is non-empty, and
                                    // getString throws when desc is missing. warning_window is
                                    // optional and is added under key_live_warning_window only
                                    // when present.
                                    String desc_warning = "";
                                    Intent refIntent = new Intent(
                                            BroadcastActions.ACTION_LIVE_WARNING);
                                    desc_warning = jsonObject.getString("desc");
                                    if (!StringUtils.isEmpty(desc_warning)) {
                                        if (jsonObject.has("warning_window")) {
                                            String warningWindow = jsonObject.getString("warning_window");
                                            refIntent.putExtra("key_live_warning_window", warningWindow);
                                        }
                                        refIntent.putExtra("desc", desc_warning);
                                        ApplicationBase.instance.sendBroadcast(refIntent);
                                    }
                                } else if (type.equals("stop")) {
                                    Intent refIntent = new Intent(
                                            BroadcastActions.ACTION_LIVE_STOP);
                                    ApplicationBase.instance.sendBroadcast(refIntent);
                                } else if (type.equals("agreemic")) {
                                    // roomtoken and roomid are required. stream_id is optional;
                                    // when non-empty it is passed through DensityUtil.decode
                                    // before the JOIN_PK broadcast, and an absent one is sent as
                                    // the empty string.
                                    String roomtoken = jsonObject.getString("roomtoken");
                                    String roomid = jsonObject.getString("roomid");
                                    String streamId = "";
                                    if (jsonObject.has("stream_id")) {
                                        streamId = jsonObject.getString("stream_id");
                                    }
                                    if (AppHelper.isNotEmpty(streamId)) {
                                        streamId = DensityUtil.decode(streamId);
                                    }
                                    Intent refIntent = new Intent(
                                            BroadcastActions.JOIN_PK);
                                    refIntent.putExtra("roomtoken", roomtoken);
                                    refIntent.putExtra("roomid", roomid);
                                    refIntent.putExtra("stream_id", streamId);
                                    ApplicationBase.instance.sendBroadcast(refIntent);
                                } else if (type.equals("createpk")) {
                                    // Follows agreemic, except that the peer is identified by
                                    // userid instead of roomid and the broadcast action is
                                    // JOIN_PK_MIC.
                                    String roomtoken = jsonObject.getString("roomtoken");
                                    String toUserid = jsonObject.getString("userid");
                                    String streamId = "";
                                    if (jsonObject.has("stream_id")) {
                                        streamId = jsonObject.getString("stream_id");
                                    }
                                    if (AppHelper.isNotEmpty(streamId)) {
                                        streamId = DensityUtil.decode(streamId);
                                    }
                                    Intent refIntent = new Intent(
                                            BroadcastActions.JOIN_PK_MIC);
                                    refIntent.putExtra("roomtoken", roomtoken);
                                    refIntent.putExtra("userid", toUserid);
                                    refIntent.putExtra("stream_id", streamId);
                                    ApplicationBase.instance.sendBroadcast(refIntent);
                                } else if (type.equals("packets_msg")) {
                                    // packets_num falls back to 0 when absent or not a number,
                                    // because optInt is used. The count is stored under the
                                    // current user's id plus _packets_num before the broadcast,
                                    // and the broadcast intent itself carries no extras.
                                    int packetsNum = 0;
                                    if (jsonObject.has("packets_num")) {
                                        packetsNum = jsonObject.optInt("packets_num");
                                    }
                                    Intent refIntent = new Intent(
                                            BroadcastActions.ACTION_PACKETS_MSG);
                                    AppHelper.putInt(ApplicationBase.getCurrentUser().getUserid() + "_packets_num", packetsNum);
                                    ApplicationBase.instance.sendBroadcast(refIntent);

                                } else if (type.equals("visitant")) {
                                    String visitantString = "";
                                    if (jsonObject.has("desc")) {
                                        visitantString = jsonObject.getString("desc");
                                    }
                                    // A visitor notice becomes a type 8 ChatMessage with tip
                                    // content "visitant", addressed to the current user, whose
                                    // body is the JSON object {"type":"notice","content":desc}.
                                    // The message travels inside the ACTION_VISITANT broadcast and
                                    // is not written to the database here.
                                    if (StringUtils.isNotEmpty(visitantString)) {
                                        Intent refIntent = new Intent(
                                                BroadcastActions.ACTION_VISITANT);
                                        ChatMessage message = new ChatMessage();
                                        message.setCommType(8);
                                        message.setTipContent("visitant");
                                        JSONObject noticeBody = new JSONObject();
                                        noticeBody.put("type", "notice");
                                        noticeBody.put("content", visitantString);
                                        message.setBody(noticeBody.toString());
                                        message.setToUserid(ApplicationBase.getCurrentUser().getUserid());
                                        refIntent.putExtra("chat_message", message);
                                        ApplicationBase.instance.sendBroadcast(refIntent);
                                    }
                                } else if (type.equals("reward_reminders")) {
                                    // 红包提醒
                                    if (StringUtils.isNotEmpty(desc)) {
                                        // All four reward-related types share ACTION_LIVE_REWARD
                                        // and are told apart by the index extra: reward_reminders
                                        // uses 1, reward uses 2, openspray uses 3 and readyspray
                                        // uses 4.
                                        Intent refIntent = new Intent(
                                                BroadcastActions.ACTION_LIVE_REWARD);
                                        refIntent.putExtra("reward", desc);
                                        refIntent.putExtra("index", 1);
                                        ApplicationBase.instance.sendBroadcast(refIntent);
                                    }
                                    // This return leaves handleNewTips entirely, so any elements
                                    // after a reward reminder in the same push are not processed.
                                    // The reward and openspray branches do the same.
                                    return;
                                } else if (type.equals("reward")) {
                                    // 领取红包
                                    if (StringUtils.isNotEmpty(desc)) {
                                        // money is optional and is sent as the empty string when
                                        // absent. Nothing at all is broadcast when desc is empty.
                                        String money = "";
                                        if (jsonObject.has("money")) {
                                            money = jsonObject.optString("money");
                                        }
                                        Intent refIntent = new Intent(
                                                BroadcastActions.ACTION_LIVE_REWARD);
                                        refIntent.putExtra("reward", desc);
                                        refIntent.putExtra("money", money);
                                        refIntent.putExtra("index", 2);
                                        ApplicationBase.instance.sendBroadcast(refIntent);
                                    }
                                    return;
                                } else if (type.equals("readyspray")) {
                                    // 准备撒金币
                                    Intent refIntent = new Intent(
                                            BroadcastActions.ACTION_LIVE_REWARD);
                                    refIntent.putExtra("index", 4);
                                    // sprayid is the current millisecond time as a string, so
                                    // successive ready-spray broadcasts get different ids.
                                    // indexvalue and gifttype are only added when the notice has
                                    // them.
                                    refIntent.putExtra("sprayid", String.valueOf(System.currentTimeMillis()));
                                    if (jsonObject.has("indexvalue")) {
                                        refIntent.putExtra("indexvalue", jsonObject.optString("indexvalue"));
                                    }
                                    if (jsonObject.has("gifttype")) {
                                        refIntent.putExtra("gifttype", jsonObject.optString("gifttype"));
                                    }
                                    ApplicationBase.instance.sendBroadcast(refIntent);
                                } else if (type.equals("openspray")) {
                                    // 开始撒金币
                                    String listString = "";
                                    // Every openspray field is optional and defaults to the empty
                                    // string, so the broadcast always carries all five keys plus
                                    // index 3.
                                    if (jsonObject.has("list")) {
                                        listString = jsonObject.optString("list");
                                    }
                                    String maxvalue = "";
                                    if (jsonObject.has("maxvalue")) {
                                        maxvalue = jsonObject.optString("maxvalue");
                                    }
                                    String remark = "";
                                    if (jsonObject.has("remark")) {
                                        remark = jsonObject.optString("remark");
                                    }

                                    String spraynum = "";
                                    if (jsonObject.has("spraynum")) {
                                        spraynum = jsonObject.optString("spraynum");
                                    }

                                    String unittxt = "";
                                    if (jsonObject.has("unittxt")) {
                                        unittxt = jsonObject.optString("unittxt");
                                    }
                                    Intent refIntent = new Intent(
                                            BroadcastActions.ACTION_LIVE_REWARD);
                                    refIntent.putExtra("list", listString);
                                    refIntent.putExtra("remark", remark);
                                    refIntent.putExtra("maxvalue", maxvalue);
                                    refIntent.putExtra("unittxt", unittxt);
                                    refIntent.putExtra("spraynum", spraynum);
                                    refIntent.putExtra("index", 3);
                                    ApplicationBase.instance.sendBroadcast(refIntent);
                                    return;
                                } else if (type.equals("endmic") || type.equals("officialpk_end")) {
                                    // A normal mic end and the end of an official PK produce the
                                    // same ACTION_END_MIC broadcast, with no extras.
                                    Intent refIntent = new Intent(BroadcastActions.ACTION_END_MIC);
                                    ApplicationBase.instance.sendBroadcast(refIntent);
                                } else if (type.equals("addmedal") || type.equals("addfamilymedal")) {
                                    // The medal animation entity takes desc, pic_gray and
                                    // pic_color when present, and the type then decides where the
                                    // entity is delivered.
                                    MedalAnimEntity animInfo = new MedalAnimEntity();
                                    if (jsonObject.has("desc")) {
                                        animInfo.setDesc(jsonObject.optString("desc"));
                                    }
                                    if (jsonObject.has("pic_gray")) {
                                        animInfo.setPic_gray(jsonObject.optString("pic_gray"));
                                    }
                                    if (jsonObject.has("pic_color")) {
                                        animInfo.setPic_color(jsonObject.optString("pic_color"));
                                    }
                                    if (type.equals("addfamilymedal")) {
                                        // A family medal is broadcast only while the chat-room
                                        // screen exists. Otherwise it is saved as JSON under
                                        // addfamilymedal_Anim, replacing any earlier unsent one.
                                        if (ChatRoomChatActivity.instance != null) {
                                            Intent intent = new Intent(BroadcastActions.ACTION_FAMILY_MEDAL);
                                            intent.putExtra("medalAnim", animInfo);
                                            ApplicationBase.instance.sendBroadcast(intent);
                                        } else {
                                            AppHelper.putString("addfamilymedal_Anim", new Gson().toJson(animInfo));
                                        }
                                    } else if (type.equals("addmedal")) {
                                        // A personal medal is broadcast while the app is in the
                                        // foreground. In the background a dialog activity is
                                        // started instead; because it is started from the
                                        // application context, it needs FLAG_ACTIVITY_NEW_TASK.
                                        if (ApplicationBase.isForeground) {
                                            Intent intent = new Intent(BroadcastActions.ACTION_ADD_MEDAL);
                                            intent.putExtra("medalAnim", animInfo);
                                            ApplicationBase.instance.sendBroadcast(intent);
                                        } else {
                                            Intent intent = new Intent(ApplicationBase.instance, MedalGiftDialogActivity.class);
                                            intent.putExtra("medalAnim", animInfo);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            ApplicationBase.instance.startActivity(intent);
                                        }
                                    }

                                } else if (type.equals("officialpk")) {
                                    // An official PK starts only when both roomid and roomtoken
                                    // are present. stream_id is optional and is decoded as in
                                    // agreemic before the ACTION_START_PK broadcast.
                                    if (jsonObject.has("roomid") && jsonObject.has("roomtoken")) {
                                        String roomid = jsonObject.getString("roomid");
                                        String roomtoken = jsonObject.getString("roomtoken");
                                        String stream_id = "";
                                        if (jsonObject.has("stream_id")) {
                                            stream_id = jsonObject.getString("stream_id");
                                        }
                                        if (AppHelper.isNotEmpty(stream_id)) {
                                            stream_id = DensityUtil.decode(stream_id);
                                        }
                                        Intent refIntent = new Intent(
                                                BroadcastActions.ACTION_START_PK);
                                        refIntent.putExtra("roomid", roomid);
                                        refIntent.putExtra("roomtoken", roomtoken);
                                        refIntent.putExtra("stream_id", stream_id);
                                        ApplicationBase.instance.sendBroadcast(refIntent);
                                    }
                                } else if (type.equals("joinfamily")) {//加入家族
                                    if (jsonObject.has("num")) {
                                        try {
                                            // num must parse as an int. If it does not, the inner
                                            // catch swallows the error and nothing is stored or
                                            // broadcast. If it does, num is saved as the
                                            // pending-join count and the per-user join counter is
                                            // incremented, for example from 2 to 3.
                                            int number = Integer.parseInt(jsonObject.getString("num"));
                                            AppHelper.putInt(ApplicationBase.getUserLoginInfo().getUserid() + "_joinHandleFamilyNum", number);
                                            int joinNumber = AppHelper.getInt(ApplicationBase.getUserLoginInfo().getUserid() + "_joinFamilyNum", 0);
                                            joinNumber += 1;
                                            AppHelper.putInt(ApplicationBase.getUserLoginInfo().getUserid() + "_joinFamilyNum", joinNumber);
                                            Intent refIntent = new Intent(BroadcastActions.ACTION_JOIN_FAMILY);
                                            refIntent.putExtra("index", 1);
                                            ApplicationBase.instance.sendBroadcast(refIntent);
                                            // 发送刷新家族首页通知
                                            ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.ACTION_REFRESH_FAMILY));
                                            // Alongside the two broadcasts, EVENT_CODE_0046 goes
                                            // out on EventBus for listeners that do not use
                                            // broadcasts.
                                            EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0046"));
                                        } catch (JSONException | NumberFormatException e) {

                                        }
                                    }
                                } else if (type.equals("quitfamily")) {//退出家族
                                    // Two per-user counters are each read with a default of 0 and
                                    // incremented: the pending-quit count and the quit counter.
                                    // With no stored values, both become 1.
                                    int familyNumber = AppHelper.getInt(ApplicationBase.getUserLoginInfo().getUserid() + "_quitHandleFamilyNum", 0);
                                    familyNumber += 1;
                                    AppHelper.putInt(ApplicationBase.getUserLoginInfo().getUserid() + "_quitHandleFamilyNum", familyNumber);
                                    familyNumber = AppHelper.getInt(ApplicationBase.getUserLoginInfo().getUserid() + "_quitFamilyNum", 0);
                                    familyNumber += 1;
                                    AppHelper.putInt(ApplicationBase.getUserLoginInfo().getUserid() + "_quitFamilyNum", familyNumber);
                                    Intent refIntent = new Intent(BroadcastActions.ACTION_QUIT_FAMILY);
                                    refIntent.putExtra("index", 2);
                                    ApplicationBase.instance.sendBroadcast(refIntent);
                                    // 发送刷新家族首页通知
                                    ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.ACTION_REFRESH_FAMILY));
                                } else if ("familyup".equals(type)) {//家族等级提升通知
                                    // Gson maps the whole element, the type field included, onto
                                    // FamilyUpEntity. The entity then travels as the familyup
                                    // extra of the broadcast.
                                    FamilyUpEntity familyUpEntity = new Gson().fromJson(jsonObject.toString(), FamilyUpEntity.class);
                                    Intent refIntent = new Intent(BroadcastActions.ACTION_FAMILY_UP);
                                    refIntent.putExtra("familyup", familyUpEntity);
                                    ApplicationBase.instance.sendBroadcast(refIntent);
                                } else if ("assignme".equals(type)) {//@我消息
                                    // optString makes messageroomid, text and roomtype default to
                                    // the empty string when missing, so this branch never throws
                                    // on absent fields.
                                    String messageRoomId = jsonObject.optString("messageroomid");
                                    String text = jsonObject.optString("text");
                                    String roomtype = jsonObject.optString("roomtype");
                                    Gson atMeGson = new Gson();
                                    ArrayList<AtMeBean> atMeBeanList;
                                    // The at-me list is kept as a JSON array stored under "atme"
                                    // plus the current user id. An empty stored string starts a
                                    // new, empty list.
                                    String json = AppHelper.getString("atme" + ApplicationBase.getCurrentUser().getUserid(), "");
                                    if (!TextUtils.isEmpty(json)) {
                                        atMeBeanList = atMeGson.fromJson(json, new TypeToken<ArrayList<AtMeBean>>() {
                                        }.getType());
                                    } else {
                                        atMeBeanList = new ArrayList<>();
                                    }
                                    AtMeBean atMeBean = null;
                                    // Finds the entry for the same message room. An empty room id
                                    // never matches, so each such notice appends a new entry.
                                    for (int j = 0; j < atMeBeanList.size(); j++) {
                                        AtMeBean item = atMeBeanList.get(j);
                                        if (!TextUtils.isEmpty(messageRoomId) && messageRoomId.equals(item.getMessageroomid())) {
                                            atMeBean = item;
                                            break;
                                        }
                                    }
                                    // A new room starts at count 1. An existing room has its count
                                    // incremented, for example from 2 to 3, and its text and room
                                    // type replaced by those of the latest notice.
                                    if (atMeBean == null) {
                                        atMeBean = new AtMeBean();
                                        atMeBean.setMessageroomid(messageRoomId);
                                        atMeBean.setMsg_nums(1);
                                        atMeBean.setText(text);
                                        atMeBean.setRoomtype(roomtype);
                                        atMeBeanList.add(atMeBean);
                                    } else {
                                        atMeBean.setMessageroomid(messageRoomId);
                                        atMeBean.setMsg_nums(atMeBean.getMsg_nums() + 1);
                                        atMeBean.setText(text);
                                        atMeBean.setRoomtype(roomtype);
                                    }
                                    // The whole list is serialized and written back after every
                                    // notice, even when only one count changed.
                                    json = atMeGson.toJson(atMeBeanList);
                                    AppHelper.putString("atme" + ApplicationBase.getCurrentUser().getUserid(), json);
                                    // Notices for myfamily rooms also notify the chat module
                                    // through chat_EVENT_CODE_004, but only when the IM manager
                                    // reports ready.
                                    if ("myfamily".equals(roomtype) && RensaVioIMManager.getInstance().isReady()) {
                                        //接收到家族@我消息
                                        EventBusHelper.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_004", Boolean.valueOf(true)));
                                    }
                                    // The ACTION_AT_ME broadcast and the Discover post (event 2)
                                    // both need a room id and text. The stored list above is
                                    // updated either way.
                                    if (StringUtils.isNotEmpty(messageRoomId) && StringUtils.isNotEmpty(text)) {
                                        Intent refIntent = new Intent(
                                                BroadcastActions.ACTION_AT_ME);
                                        ApplicationBase.instance.sendBroadcast(refIntent);
                                        CurrentUserProvider.getInstance().post(DiscoverFragment.class.getName(), new EventMsg(2, null));
                                    }
                                } else if ("forbidden_msg".equals(type)) {// 禁言信息
                                    Intent refIntent = null;
                                    // messageroomid and userid are required by getString. The
                                    // state only changes when the muted user is the logged-in
                                    // user. The flag is stored under
                                    // forbidden_state_<userid>_room_<roomid>, for example
                                    // forbidden_state_7_room_12, so each room keeps its own value.
                                    String messageRoomId = jsonObject.getString("messageroomid");
                                    String forbidden_userid = jsonObject.getString("userid");
                                    if (StringUtils.isNotEmpty(messageRoomId) && StringUtils.isNotEmpty(forbidden_userid)) {
                                        if (ApplicationBase.getUserInfo() != null && forbidden_userid.equals(ApplicationBase.getUserInfo().getUserid())) {
                                            refIntent = new Intent(
                                                    BroadcastActions.ACTION_FORBIDDEN_STATE);
                                            refIntent.putExtra("forbidden_state", true);
                                            ApplicationBase.instance.sendBroadcast(refIntent);
                                            AppHelper.putBoolean("forbidden_state_" + forbidden_userid + "_room_" + messageRoomId, true);
                                        }
                                    }
                                } else if ("unforbidden_msg".equals(type)) {// 解除禁言信息
                                    Intent refIntent = null;
                                    // Mirrors forbidden_msg with the same checks and the same
                                    // storage key, but sets the state to false.
                                    String messageRoomId = jsonObject.getString("messageroomid");
                                    String forbidden_userid = jsonObject.getString("userid");
                                    if (StringUtils.isNotEmpty(messageRoomId) && StringUtils.isNotEmpty(forbidden_userid)) {
                                        if (ApplicationBase.getUserInfo() != null && forbidden_userid.equals(ApplicationBase.getUserInfo().getUserid())) {
                                            refIntent = new Intent(
                                                    BroadcastActions.ACTION_FORBIDDEN_STATE);
                                            refIntent.putExtra("forbidden_state", false);
                                            ApplicationBase.instance.sendBroadcast(refIntent);
                                            AppHelper.putBoolean("forbidden_state_" + forbidden_userid + "_room_" + messageRoomId, false);
                                        }
                                    }
                                } else if ("tickout_family".equals(type)) {// 被踢出家族
                                    Intent refIntent = null;
                                    // Requires the same fields as forbidden_msg. The kick
                                    // broadcast is sent only for the logged-in user and carries
                                    // messageroomid as an extra.
                                    String messageRoomId = jsonObject.getString("messageroomid");
                                    String forbidden_userid = jsonObject.getString("userid");
                                    if (StringUtils.isNotEmpty(messageRoomId) && StringUtils.isNotEmpty(forbidden_userid)) {
                                        if (ApplicationBase.getUserInfo() != null && forbidden_userid.equals(ApplicationBase.getUserInfo().getUserid())) {
                                            refIntent = new Intent(
                                                    BroadcastActions.ACTION_TICKOUT_FAMILY);
                                            refIntent.putExtra("messageroomid", messageRoomId);
                                            ApplicationBase.instance.sendBroadcast(refIntent);
                                        }
                                    }
                                    // 不区分是哪个家族被踢出，全部清除
                                    ApplicationBase.getUserSetting().setLocalFamilyNotDisturb("0");
                                } else if ("set_role".equals(type)) {//修改家族角色
                                    // An absent role becomes the empty string. The cached family
                                    // role is changed and IICallService notified only when the
                                    // user has a family, while the ACTION_SET_ROLE broadcast is
                                    // sent in either case. getUserInfo is used here without a null
                                    // check.
                                    String role = StringUtils.nullToEmpty(jsonObject.optString("role"));
                                    if (ApplicationBase.getUserInfo().getFamily() != null) {
                                        ApplicationBase.getUserInfo().getFamily().setRole(role);
                                        CurrentUserProvider.getInstance().post("IICallService", new EventMsg(2, null));
                                    }
                                    Intent intent = new Intent(BroadcastActions.ACTION_SET_ROLE);
                                    intent.putExtra("role", role);
                                    ApplicationBase.instance.sendBroadcast(intent);
                                } else if ("announce".equals(type)) {//公告
                                    Intent intent = new Intent(BroadcastActions.ACTION_ANNOUNCE);
                                    // The announcement text is passed through unchanged, and is
                                    // the empty string when absent.
                                    intent.putExtra("text", jsonObject.optString("text"));
                                    ApplicationBase.instance.sendBroadcast(intent);
                                } else if ("live_notice".equals(type)) {
                                    // The live-notice flag is set to 1 in ConfigManager before
                                    // EVENT_CODE_0048 is sent, so a listener that reads the flag
                                    // when the event arrives already sees the new value.
                                    ConfigManager.getInstance().putInt("common_key_live_notice", 1);
                                    EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0048"));
                                }
                            }

                        }
                    }
                }

            }
        } catch (JSONException e) {
        }
    }

    /** Same as {@link #handleUpgradeInfo(String)}, for the upgrade check's answer. */
    public void handleUpgradeResponse(String jsonString) {
        handleUpgradeInfo(jsonString);
    }

    // 处理服务推送的版本升级消息
    public void handleUpgradeInfo(String jsonString) {
        // An empty payload returns at once. After that, each Upgrade field is overwritten only
        // when its key is present, so missing keys keep the values left by an earlier payload.
        if (StringUtils.isEmpty(jsonString)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            if (jsonObject.has("errno") && jsonObject.getInt("errno") == 0 && jsonObject.has("data")) {
                jsonObject = jsonObject.getJSONObject("data");
                if (jsonObject.has("upgrade")) {
                    Upgrade.update = jsonObject.getInt("upgrade");
                }

                if (jsonObject.has("description")) {
                    Upgrade.update_desc = jsonObject.getString("description");
                }

                if (jsonObject.has("download")) {
                    Upgrade.downurl = jsonObject.getString("download");
                }

                if (jsonObject.has("title")) {
                    Upgrade.title = jsonObject.getString("title");
                }

                if (jsonObject.has("version")) {
                    Upgrade.version = jsonObject.getString("version");
                }
                // The about badge follows the upgrade flag: 1 turns it on, 0 turns it off, and any
                // other value leaves it unchanged. Because Upgrade.update is static, a payload
                // without upgrade re-applies the previous value.
                if (Upgrade.update == 1) {
                    new NewBadgePrefs().setAboutNew(true);
                } else if (Upgrade.update == 0) {
                    new NewBadgePrefs().setAboutNew(false);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static Class getTargetActivity(String url) {
        Class clzss = null;
        if (StringUtils.isNotEmpty(url)) {
            AppLogs.print(5, "parse", "parse:" + url);
            if (url.startsWith("obdario://giftshop")) {
                clzss = GiftShopActivity.class;
            } else if (url.startsWith("obdario://live_list")) {
                clzss = MainTabActivity.class;
            } else if (url.startsWith("obdario://live")) {
                clzss = PlaybackActivity.class;//直播
            } else if (url.startsWith("obdario://room_list")) {
                clzss = ChatRoomListActivity.class;//聊天房间列表
            } else if (url.startsWith("obdario://share")) {
                AppLogs.print(5, "Milo", "obdario://share");
                clzss = ShareUsActivity.class;//分享
            } else if (url.startsWith("obdario://userinfo")) {
                clzss = UserInfoDetailActivity.class;
            } else if (url.startsWith("obdario://family_detail")) {
                clzss = FamilyInfoDetailActivity.class;
            } else if (url.startsWith("obdario://car_list")) {
                clzss = CarStoreActivity.class;
            } else if (url.startsWith("obdario://xiaomishu_offline")) {
                clzss = SetHelpActivity.class;
            } else if (url.startsWith("obdario://blog")) {
                clzss = DynamicListActivity.class;//动态列表
            } else if (url.startsWith("obdario://follow")) {
                clzss = FocusListActivity.class;//关注列表
            } else if (url.startsWith("obdario://funs")) {
                clzss = FansListActivity.class;//粉丝列表
            } else if (url.startsWith("obdario://settings")) {
                clzss = MoreSettingActivity.class;//通用设置
            } else if (url.startsWith("obdario://feedback")) {
                clzss = SetFanngkActivity.class;//意见反馈
            } else if (url.startsWith("obdario://noalarm")) {
                clzss = SetNotDisturbActivity.class;//免打扰设置
            } else if (url.startsWith("obdario://mycredit")) {
                // Payment style "1" in the app config selects RechargeCoinsActivityNew. Any other
                // value, null included, selects RechargeCoinsActivity, and the payment prefix
                // below uses the same rule.
                if ("1".equals(ApplicationBase.getAppConfig().getPayment_style()))
                    clzss = RechargeCoinsActivityNew.class;
                else
                    clzss = RechargeCoinsActivity.class;//金币充值管理
            } else if (url.startsWith("obdario://setinfo")) {
                clzss = UserBaseInfoActivity.class;//个人资料
            } else if (url.startsWith("obdario://signsound")) {
                clzss = UserSignatureAudioActivity.class;//签名语音
            } else if (url.startsWith("obdario://tasklist")) {
                clzss = FreeEarnCoinActivity.class;
            } else if (url.startsWith("obdario://shopping")) {
                clzss = SetHelpActivity.class;//积分商城
            } else if (url.startsWith("obdario://randomchat")) {
                clzss = BoySearchingActivity.class;
            } else if (url.startsWith("obdario://check_upgrade")) {
                clzss = SetAboutActivity.class;//关于
            } else if (url.startsWith("obdario://viplist")) {
                clzss = VipActivity.class;
            } else if (url.startsWith("obdario://buy_privilege")) {
                clzss = PrivilegeActivity.class;//购买特权
            } else if (url.startsWith("obdario://avatar_verify")) {
                // Verification state "1" shows a toast and leaves the class null, and so does "3"
                // with a pending toast. "0" and any other value give the photo screen. getUserInfo
                // must be non-null here.
                if ("1".equals(ApplicationBase.getUserInfo().getAvatar_verify())) {
                    ToastUtils.showToast("你已通过真人认证");
                } else {
                    if ("0".equals(ApplicationBase.getUserInfo().getAvatar_verify())) {
                        clzss = SetYourPhotoActivity.class;
                    } else if ("3".equals(ApplicationBase.getUserInfo().getAvatar_verify())) {//待审核
                        ToastUtils.showToast("你已提交认证，请等待系统审核");
                    } else {
                        clzss = SetYourPhotoActivity.class;
                    }
                }
            } else if (url.startsWith("obdario://modellist")) {
                clzss = GetMedalListActivity.class;
            } else if (url.startsWith("obdario://payment")) {
                if ("1".equals(ApplicationBase.getAppConfig().getPayment_style()))
                    clzss = RechargeCoinsActivityNew.class;
                else
                    clzss = RechargeCoinsActivity.class;
            } else if (url.startsWith("webview://")) {
                clzss = WebView.class;
            } else {
                clzss = MainTabActivity.class;
            }
        } else {
            clzss = MainTabActivity.class;
        }
        return clzss;
    }

    /**
     * Shared by the praise, comment and own-blog notices. It bumps the new-content count,
     * refreshes the me tab, then posts event 1 to DiscoverFragment and event 1009 to
     * MainTabActivity.
     */
    private void refreshDiscoverTab() {
        new ConcernedDPInfoBean().addNewCount();
        refreshMeTab();
        CurrentUserProvider.getInstance().post(DiscoverFragment.class.getName(), new EventMsg(1, null));
        CommonHelper.postEventMsg(1009, null, CurrentUserProvider.getInstance(), MainTabActivity.class.getName());
    }

    /**
     * Carries out the action for an in-app URL using the given context. The noticeid step runs for
     * every URL, and then the prefix chain picks one branch. Order matters because many prefixes
     * share a start, so room_list comes before room and family_detail and family_welcome before
     * family. Branches return their own value or fall through to the final true; an unknown URL
     * returns false, and an empty one returns true.
     */
    public static Boolean handleUrl(String url, Context context) {
        // 提现绑定地址中带有密钥，日志中不输出其参数
        String logUrl = url != null && url.startsWith("obdario://withdrawbind") ? "obdario://withdrawbind" : url;
        AppLogs.debug("Milo", "url==" + logUrl);
        if (StringUtils.isEmpty(url)) {
            return true;
        }
        AppLogs.debug("parse", "parse:" + logUrl);
        if (url.startsWith("ui://close")) {
            if (WebAdDialogActivity.instance != null) {
                WebAdDialogActivity.instance.finish();
            }
            return true;
        } else if (url.startsWith("obdario://openlive")) {
            Intent intent = new Intent(BroadcastActions.ACTION_OPEN_LIVE);
            ApplicationBase.instance.sendBroadcast(intent);
            return true;
        }
        // Any URL containing noticeid= also broadcasts ACTION_VIEW_EVENT with event tag 101, in
        // addition to whichever branch runs below. The id runs up to the next &, so
        // ...?noticeid=55&x=1 gives "55", and an empty id sends nothing. The 9 passed to
        // substringAfter equals the length of "noticeid=".
        int index = url.indexOf("noticeid=");
        if (index > -1) {
            String noticeid = CommonHelper.substringAfter(url, "noticeid=", 9);
            if (StringUtils.isNotEmpty(noticeid)) {
                int index2 = noticeid.indexOf("&");
                if (index2 == -1) {
                    Intent refIntent = new Intent(BroadcastActions.ACTION_VIEW_EVENT);
                    refIntent.putExtra("event_tag", 101);
                    refIntent.putExtra("noticeid", noticeid);
                    ApplicationBase.instance.sendBroadcast(refIntent);
                } else {
                    noticeid = noticeid.substring(0, index2);
                    if (!StringUtils.isEmpty(noticeid)) {
                        Intent refIntent = new Intent(BroadcastActions.ACTION_VIEW_EVENT);
                        refIntent.putExtra("event_tag", 101);
                        refIntent.putExtra("noticeid", noticeid);
                        ApplicationBase.instance.sendBroadcast(refIntent);
                    }
                }
            }
        }

        // Both prefixes are recognized on purpose, do nothing, and end at the final return true.
        if (url.startsWith("obdario://TFOUND") || url.startsWith("obdario://TFOUND5")) {
            // 这两个地址不做处理
        } else if (url.startsWith("obdario://giftshop")) {
            String title = "";
            String userId = "";
            if (url.contains("?")) {
                try {
                    String[] arr = url.substring(url.indexOf("?") + 1, url.length()).split("&");
                    if (arr != null) {
                        for (int i = 0; i < arr.length; i++) {
                            String str = arr[i];
                            if (str.contains("title=")) {
                                title = str.replace("title=", "");
                                title = URLDecoder.decode(title, "UTF-8");
                            } else if (str.contains("userid=")) {
                                userId = str.replace("userid=", "");
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }

            // The gift shop always opens, with empty userId and title extras when the URL has no
            // query.
            Intent intent = new Intent(context, GiftShopActivity.class);
            intent.putExtra("userId", userId);
            intent.putExtra("title", title);
            context.startActivity(intent);
        } else if (url.startsWith("obdario://poster_share")) {
            AppLogs.debug("Milo", "url==" + url);
            String titleString = url.split("&")[0].replace(
                    "obdario://poster_share?tips=", "");
            try {
                titleString = URLDecoder.decode(titleString, "utf-8");
            } catch (UnsupportedEncodingException ignored) {
            }
            String method = url.split("&")[1].replace(
                    "method=", "");
            String urlString = url.split("&")[2].replace(
                    "url=", "");
            ShareMessage shareMessage = new ShareMessage();
            shareMessage.setTitle(titleString);
            if (context instanceof Activity) {
                shareMessage.setActivity((Activity) context);
            }
            // The method names map in order to platform codes 4, 1, 2, 5 and 3. An unknown method
            // leaves the platform unset, and the message is still shared.
            if ("weixin_timeline".equals(method)) {
                shareMessage.setPlatform(4);
            } else if ("weixin_friend".equals(method)) {
                shareMessage.setPlatform(1);
            } else if ("qq".equals(method)) {
                shareMessage.setPlatform(2);
            } else if ("qzone".equals(method)) {
                shareMessage.setPlatform(5);
            } else if ("weibo".equals(method)) {
                shareMessage.setPlatform(3);
            }
            shareMessage.setContentType("web");
            shareMessage.setUrl(urlString);

            // With more than three segments, every key=value segment is collected into a JSON
            // object so that qrcode_url, invite_code and share_type can be read by name. Only the
            // text between the first and second = of a segment is kept. The app id comes from the
            // stored wx_share_key.
            if (url.split("&").length > 3) {
                String[] arr = url.split("&");
                JSONObject jsonObject = new JSONObject();
                for (int i1 = 0; i1 < arr.length; i1++) {
                    String str = arr[i1];
                    String[] contrastString = str.split("=");
                    try {
                        if (contrastString.length > 1) {
                            jsonObject.put(contrastString[0], contrastString[1]);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                String qrcodeUrl = jsonObject.optString("qrcode_url", "");
                String invite_code = jsonObject.optString("invite_code", "");
                String share_method = jsonObject.optString("share_type", "");
                shareMessage.setQrcodeUrl(qrcodeUrl);
                shareMessage.setInviteCode(invite_code);
                shareMessage.setShareMethod(share_method);
                String appId = AppHelper.getString("wx_share_key", "");
                shareMessage.setAppId(appId);
            }
            shareMessage.share(1);

        } else if (url.startsWith("obdario://giftshop_mini")) {
            NewChatActivity mNewChatActivity = NewChatBaseActivity.instance;
            if (mNewChatActivity != null) {
                mNewChatActivity.showMiniGiftShop();
            }
            return false;
        } else if (url.startsWith("obdario://story_list")) {
            // Opens the story list through its ARouter path, so this class needs no compile-time
            // reference to the screen.
            ARouter.getInstance().build("/love/LoveHistoryListActivity").navigation();
            return true;
        } else if (url.startsWith("obdario://story_detail")) {
            String storyId = url.replace("obdario://story_detail?story_id=", "");
            if (!TextUtils.isEmpty(storyId)) {
                CommonHelper.navigateWithString("/love/LoveHistoryDetailActivity", "KEY_ID", storyId);
            }
            return true;
        } else if (url.startsWith("obdario://story_publish")) {
            // The publish screen needs its init config, so the task fetches it first. Only a
            // result with non-null data opens the screen, with data as a serializable extra. A
            // failure shows the resolved error message as a toast.
            new LoveHistoryInitTask(new AsyncCallback<LoveHistoryInitResult>() {
                @Override
                public void onSuccess(LoveHistoryInitResult result) {
                    if (result != null && result.data != null) {
                        ARouter.getInstance().build("/love/ShareHappinessActivity")
                                .withSerializable("LOVE_HISTORY_KEY_NYAMIC_INIT_CFG",
                                        (Serializable) result.data).navigation();
                    }
                }

                @Override
                public void onFailure(NetError netError) {
                    if (netError != null) {
                        ToastUtils.showToast(ErrorMessages.resolveMessage(AppContext.context, String.valueOf(netError.getCode()), netError.getMessage(), true));
                    }
                }
            }).startTask(new String[0]);
            return true;
        } else if (url.startsWith("obdario://topiclist")) {
            // topic_type is whatever follows the exact prefix, and it is passed on even when
            // empty.
            String topic_type = url.replace("obdario://topiclist?topic_type=", "");
            CommonHelper.navigateWithString("/love/LoveHistoryListActivity", "topic_type", topic_type);
            return true;
        } else if (url.startsWith("obdario://blog_detail")) {
            // blog_detail and blog_publish take their id or topic type from the text after the
            // fixed prefix. Unlike most navigation branches, they return false.
            CommonHelper.navigateWithString("/app/Dynamic_Details_Activity", "blogid",
                    url.replace("obdario://blog_detail?blog_id=", ""));
            return false;
        } else if (url.startsWith("obdario://blog_publish")) {
            CommonHelper.navigateWithString("/app/DynamicPosterActivity", "topic_type", url.replace("obdario://blog_publish?topic_type=", ""));
            return false;
        } else if (url.startsWith("obdario://sendgift")) {
            NewChatActivity mNewChatActivity = NewChatBaseActivity.instance;
            if (mNewChatActivity != null) {
                mNewChatActivity.showGiftPanel();
            }
            return true;
        } else if (url.startsWith("obdario://withdrawbind")) {
            if (context instanceof Activity) {
                // a= in the first segment gives the app id, and s= in the second gives a value
                // that is passed through DensityUtil.decode. The bind screen opens only from an
                // Activity and only when both values are non-empty, with HandleTagBean type 1.
                String arr[] = url.split("&");
                String wx_appid = "";
                String wx_secret = "";
                if (arr.length > 1) {
                    wx_appid = arr[0].replace("obdario://withdrawbind?a=", "");
                    wx_secret = arr[1].replace("s=", "");
                    if (!TextUtils.isEmpty(wx_secret)) {
                        wx_secret = DensityUtil.decode(wx_secret);
                    }
                }
                if (!TextUtils.isEmpty(wx_appid) && !TextUtils.isEmpty(wx_secret)) {
                    Activity activity = (Activity) context;
                    final int PASSWORD = 1;
                    HandleTagActivity.HandleTagBean data = new HandleTagActivity.HandleTagBean();
                    data.setType(PASSWORD);
                    data.setWx_appid(wx_appid);
                    data.setWx_secret(wx_secret);
                    Intent intent = new Intent(context, HandleTagActivity.class);
                    intent.putExtra("HandleTagBean", data);
                    activity.startActivity(intent);
                }
            }

        } else if (url.equals("obdario://set_mobile")) {
            // Matched with equals, so this URL with any query parameters falls through to later
            // branches. The calling activity is finished right after the bind screen starts, with
            // INDEXFROM 1.
            if (context instanceof Activity) {
                Activity mActivity = (Activity) context;
                Intent intent;
                intent = new Intent(context, BindMobileActivity.class);
                intent.putExtra("INDEXFROM", 1);
                mActivity.startActivity(intent);
                mActivity.finish();
            }
            return false;
        } else if (url.startsWith("obdario://live_list")) {
            // Posts event 1003 to MainTabActivity. The caller is finished unless it is
            // NearByActivityNew, YinYuan2Activity or TaskWebViewActivity, which stay open.
            CommonHelper.postEventMsg(1003, null, CurrentUserProvider.getInstance(), MainTabActivity.class.getName());
            if (context instanceof Activity
                    && !(context instanceof NearByActivityNew)
                    && !(context instanceof YinYuan2Activity)
                    && !(context instanceof TaskWebViewActivity)) {
                ((Activity) context).finish();
            }
            return true;
        } else if (url.startsWith("obdario://addfollow")) {
            // The user id is the text after the exact prefix and goes out with ACTION_ADD_FOLLOW.
            // The method returns false.
            String userid = url.replace("obdario://addfollow?userid=", "");
            Intent refIntent = new Intent(BroadcastActions.ACTION_ADD_FOLLOW);
            refIntent.putExtra("userid", userid);
            ApplicationBase.instance.sendBroadcast(refIntent);
            return false;
        } else if (url.startsWith("obdario://live")) {
            String[] arr = url.split("&");
            String userid = "";
            String roomId = "";
            for (int i = 0; i < arr.length; i++) {
                String str = arr[i];
                if (str.contains("userid=")) {
                    userid = str.replace("obdario://live?userid=", "");
                } else if (str.contains("roomid=")) {
                    roomId = str.replace("roomid=", "");
                }
            }

            // When the caller is the streaming screen, nothing opens, but the URL is still
            // reported as handled.
            if (context instanceof CapStreamingActivity) {
                return true;
            }

            // Any current live session is released before the new playback screen starts. A caller
            // that is itself PlaybackActivity is finished so the new one replaces it.
            if (LiveManager.getInstance() != null) {
                LiveManager.getInstance().release();
            }
            Intent intent = new Intent(context, PlaybackActivity.class);
            intent.putExtra("liveRoomId", roomId);//公聊房间号ID
            intent.putExtra("liveAnchorId", userid);//主播ID
            intent.putExtra("extCapture", false);
            intent.putExtra("orientation", false);
            if (context instanceof PlaybackActivity) {
                ((PlaybackActivity) context).finish();
            }
            context.startActivity(intent);
            return true;
        } else if (url.startsWith("obdario://invite_for_red_paper")) {
            CommonHelper.startActivity(context, InviteForRedPaperActivity.class);
            return false;
        } else if (url.startsWith("obdario://invite_avatar_verify")) {
            //邀请头像认证
            if (url.contains("userid")) {
                // The inviting user id follows the exact prefix. On success, any returned card
                // info is cached for that user and the reply content is shown as a toast. Failures
                // are ignored.
                String inviteUserId = url.replace("obdario://invite_avatar_verify?userid=", "");
                if (!AppHelper.isEmpty(inviteUserId)) {
                    InviteAvatarVerifyTask task = new InviteAvatarVerifyTask(new AsyncCallback<InviteAvatarVerifyBean>() {
                        @Override
                        public void onSuccess(InviteAvatarVerifyBean inviteAvatarVerifyBean) {
                            if (inviteAvatarVerifyBean != null) {
                                if (inviteAvatarVerifyBean.getCard_info() != null) {
                                    if (!AppHelper.isEmpty(inviteUserId)) {
                                        ChatModuleManager.getInstance().cacheUserExt(inviteUserId, inviteAvatarVerifyBean.getCard_info());
                                    }
                                }
                                ToastUtils.showToast(inviteAvatarVerifyBean.getContent());
                            }
                        }

                        @Override
                        public void onFailure(NetError netError) {

                        }
                    });
                    task.startTask(new String[]{inviteUserId});
                }
            }
            return false;
        } else if (url.startsWith("obdario://room_list")) {
            CommonHelper.startActivity(context, ChatRoomListActivity.class);
            return true;
        } else if (url.startsWith("obdario://my_guild")) {
            Intent intent = new Intent(context, SetHelpActivity.class);
            intent.putExtra("helpName", "guild");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return false;
        } else if (url.startsWith("obdario://room")) {
            if (url.contains("roomid")) {
                //跳转房间
                String roomId = url.replace("obdario://room?roomid=", "");
                LoadingView loadingView = new LoadingView(context);
                loadingView.setIndex("CHATROOM");
                loadingView.setRoomid(roomId);
                loadingView.start();
            }
            return false;
        } else if (url.startsWith("obdario://noble_buy")) {
            Intent intent = new Intent(ApplicationBase.instance, PrivilegeActivity.class);
            String level = url.replace("obdario://noble_buy?level=", "").replace("userid=", "");
            if (!StringUtils.isEmpty(level)) {
                intent.putExtra("toLevel", level);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ApplicationBase.instance.startActivity(intent);
            return true;
        } else if (url.startsWith("obdario://viewmedal")) {
            String medalId = url.replace("obdario://viewmedal?id=", "");
            Intent refIntent = new Intent(BroadcastActions.ACTION_VIEW_MEDAL);
            refIntent.putExtra("id", medalId);
            ApplicationBase.instance.sendBroadcast(refIntent);
            return true;
        } else if (url.startsWith("obdario://savepic")) {
            String arr[] = url.split("&");
            // The first &-segment minus the prefix is the picture URL. Every key=value segment,
            // the first included, is also collected into JSON for the optional qrcode_url and
            // invite_code.
            String picUrl = arr[0].replace("obdario://savepic?url=", "");
            JSONObject jsonObject = new JSONObject();
            for (int i = 0; i < arr.length; i++) {
                String[] contrastString = arr[i].split("=");
                try {
                    if (contrastString.length > 1) {
                        jsonObject.put(contrastString[0], contrastString[1]);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Without permission to write external storage, the permissions screen opens and the
            // image is not loaded this time. The method still returns true.
            if (!DebugFlags.hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                CommonHelper.navigateWithString("/app/PermissionsActivity", "KEY_PERMISSION",
                        "android.permission.WRITE_EXTERNAL_STORAGE");
                return true;
            }

            // The image is loaded as RGB_565 with disk caching and EXACTLY scaling. The same
            // square default drawable is passed for both drawable arguments.
            DisplayImageOptions builderOptions = CommonHelper.applyDisplayOptions(new DisplayImageOptions.Builder(),
                    Bitmap.Config.RGB_565,
                    R.drawable.ms_common_def_header_square,
                    R.drawable.ms_common_def_header_square, true).cacheOnDisc(true).imageScaleType(
                    ImageScaleType.EXACTLY).build();
            ImageLoader.getInstance().loadImage(picUrl, builderOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view,
                                            FailReason failReason) {
                    // Failure and cancellation both end in the same save-failed toast, and nothing
                    // is written.
                    Toast.makeText(ApplicationBase.instance, "保存失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    Toast.makeText(ApplicationBase.instance, "保存失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onLoadingComplete(String imageUri, View view,
                                              Bitmap loadedImage) {
                    // With extra parameters, a 246x246 QR code is drawn centred horizontally, with
                    // its bottom edge 120 px above the image bottom. For a 750x1334 image it lands
                    // at x = (750-246)/2 = 252 and y = 1334-246-120 = 968. An invite code is then
                    // drawn as text at size 60, on the QR result or, without a QR code, on the
                    // plain image.
                    if (arr.length > 1) {
                        String qrcodeUrl = jsonObject.optString("qrcode_url", "");
                        String invite_code = jsonObject.optString("invite_code", "");
                        Bitmap qrcodeBitmap = null;
                        if (AppHelper.isNotEmpty(qrcodeUrl)) {
                            qrcodeBitmap = BitmapUtils.drawBitmap(loadedImage, MiscUtils.createQrCodeBitmap(URLDecoder.decode(qrcodeUrl), 246, 246), (loadedImage.getWidth() - 246) / 2, loadedImage.getHeight() - 246 - 120);
                        }
                        if (AppHelper.isNotEmpty(invite_code)) {
                            if (qrcodeBitmap == null) qrcodeBitmap = loadedImage;
                            qrcodeBitmap = BitmapUtils.drawText(qrcodeBitmap, URLDecoder.decode(invite_code), 60.0F);
                        }
                        if (qrcodeBitmap == null) qrcodeBitmap = loadedImage;
                        // Saved files are named obdario_h5save_ followed by the current
                        // millisecond time, so two saves never share a name unless made in the
                        // same millisecond.
                        String shareName = CommonHelper.newBuilder("obdario_h5save_").append(System.currentTimeMillis()).toString();
                        CommonUtils.saveBitmapToAlbum(qrcodeBitmap, shareName);
                    } else {
                        String shareName = CommonHelper.newBuilder("obdario_h5save_").append(System.currentTimeMillis()).toString();
                        CommonUtils.saveBitmapToAlbum(loadedImage, shareName);
                    }
                }
            });
            return true;
        } else if (url.startsWith("obdario://share")) {
            ShareEntity shareEntity = new ShareEntity();
            if ("obdario://share".equals(url)) {
                Intent intent = new Intent(context, SetHelpActivity.class);
                String shareUrl = AppHelper.getString("share_url", "");
                shareUrl = shareUrl.replace("webview://", "");
                intent.putExtra("url", shareUrl);
                intent.putExtra("title", "分享星语");
                context.startActivity(intent);
            } else if (url.contains("&")) {
                try {
                    String shareType = "";
                    String typeString = "method=";
                    String[] arr2 = url.split("&");
                    for (int i = 0; i < arr2.length; i++) {
                        String str = arr2[i];
                        if (str.contains("title=")) {
                            shareEntity
                                    .setTitle(URLDecoder.decode(str.replace("title=", ""), "UTF-8"));
                        } else if (str.contains("body=")) {
                            shareEntity
                                    .setBody(URLDecoder.decode(str.replace("body=", ""), "UTF-8"));
                        } else if (str.contains("appid=")) {
                            shareEntity.setAppid(str.replace("appid=", ""));
                        } else if (str.contains("img=")) {
                            shareEntity
                                    .setImgurl(URLDecoder.decode(str.replace("img=", ""), "UTF-8"));
                        } else if (str.contains("url=")) {
                            shareEntity.setUrl(URLDecoder.decode(str.replace("url=", ""), "UTF-8"));
                        } else if (str.contains(typeString)) {
                            shareType = URLDecoder.decode(
                                    str.replace("obdario://share?" + typeString, ""), "UTF-8");
                            shareEntity.setType(shareType);
                        }
                    }
                    // The decoded method picks the channel. weibo uses the open SetHelpActivity
                    // when there is one and otherwise opens ShareUsActivity with the entity. qq
                    // and qqzone do nothing when the url is empty.
                    if (!StringUtils.isEmpty(shareType)) {
                        if ("weixin_timeline".equals(shareType)) {
                            new ShareHelper().shareToTimeline(shareEntity, context);
                        } else if ("weixin_friend".equals(shareType)) {
                            new ShareHelper().shareToFriend(shareEntity);
                        } else if ("weibo".equals(shareType)) {
                            if (SetHelpActivity.instance != null) {
                                SetHelpActivity.instance.shareToWeibo(shareEntity);
                            } else {
                                Intent mIntent = new Intent(context, ShareUsActivity.class);
                                AppLogs.debug("Milo", "weibo");
                                mIntent.putExtra("shareEntity", shareEntity);
                                context.startActivity(mIntent);
                            }
                        } else if ("qq".equals(shareType)) {
                            if (!StringUtils.isEmpty(shareEntity.getUrl())) {
                                ShareUtils.shareWebpageToQq(context,
                                        shareEntity.getUrl(),
                                        shareEntity.getImgurl(),
                                        shareEntity.getTitle(),
                                        shareEntity.getBody());
                            }
                        } else if ("qqzone".equals(shareType)) {
                            if (!StringUtils.isEmpty(shareEntity.getUrl())) {
                                ShareUtils.shareToQzone2(context,
                                        shareEntity.getUrl(),
                                        shareEntity.getImgurl(),
                                        shareEntity.getTitle(),
                                        shareEntity.getBody());
                            }
                        } else if ("sms".equals(shareType)) {
                            // sms opens the system messaging view with the body prefilled and an
                            // empty address. It then reports the share with BlogShareView.shareId
                            // and clears that id so it is not reported twice.
                            String message = shareEntity.getBody();
                            Intent it = new Intent(Intent.ACTION_VIEW);
                            it.putExtra("address", "");
                            it.putExtra("sms_body", message);
                            it.setType("vnd.android-dir/mms-sms");
                            context.startActivity(it);
                            ShareUtils.reportShare("sms", BlogShareView.shareId);
                            BlogShareView.shareId = "";
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                }
            } else {
                // Without &, the method is the text after the fixed prefix and is applied to the
                // preset share entities. Each method acts only on the entity whose type is its
                // pair: weixin_timeline with weixin_moments, weixin_friend with weixin, weibo with
                // sina_weibo, qq with qq, qqzone with qzone, and sms with sms.
                List<ShareEntity> shareEntityList = ShareUtils.getShareEntities();
                String shareString = url
                        .replace("obdario://share?method=", "");
                for (int i1 = 0; i1 < shareEntityList.size(); i1++) {
                    ShareEntity entity = shareEntityList.get(i1);
                    if (!StringUtils.isEmpty(shareString)) {
                        if (shareString.equals("weixin_timeline")) {
                            if (entity.getType().equals("weixin_moments")) {
                                new ShareHelper().shareToTimeline(
                                        entity,
                                        context);
                            }
                        } else if (shareString.equals("weixin_friend")) {
                            if (entity.getType().equals("weixin")) {
                                new ShareHelper().shareToFriend(entity);
                            }

                        } else if (shareString.equals("weibo")) {
                            if (entity.getType().equals("sina_weibo")) {
                                Intent mIntent = new Intent(context, ShareUsActivity.class);
                                AppLogs.debug("Milo", "sina_weibo");
                                mIntent.putExtra("shareEntity", entity);
                                context.startActivity(mIntent);
                            }
                        } else if (shareString.equals("qq")) {
                            if (entity.getType().equals("qq") && !StringUtils.isEmpty(entity.getUrl())) {
                                ShareUtils.shareWebpageToQq(context,
                                        entity.getUrl(),
                                        entity.getImgurl(),
                                        entity.getTitle(),
                                        entity.getBody());
                            }
                        } else if (shareString.equals("qqzone")) {
                            if (entity.getType().equals("qzone") && !StringUtils.isEmpty(entity.getUrl())) {
                                ShareUtils.shareToQzone2(context,
                                        entity.getUrl(),
                                        entity.getImgurl(),
                                        entity.getTitle(),
                                        entity.getBody());
                            }
                        } else if (shareString.equals("sms")) {
                            if (entity.getType().equals("sms")) {
                                String message = entity.getBody();
                                Intent it = new Intent(Intent.ACTION_VIEW);
                                it.putExtra("address", "");
                                it.putExtra("sms_body", message);
                                it.setType("vnd.android-dir/mms-sms");
                                context.startActivity(it);
                                ShareUtils.reportShare("sms", BlogShareView.shareId);
                                BlogShareView.shareId = "";
                            }
                        }
                    }
                }
            }
            return true;
        } else if (url.startsWith("obdario://userinfo")) {
            // getQueryParam returns the empty string when userid is absent, and openUserInfo then
            // opens nothing.
            String userid2 = getQueryParam(url, "userid");
            openUserInfo(context, userid2);
            return true;
        } else if (url.startsWith("obdario://family_detail")) {
            // id and joinfamily are both passed on even when empty.
            String familyId = getQueryParam(url, "id");
            String joinFamily = getQueryParam(url, "joinfamily");
            Intent intent = new Intent(context, FamilyInfoDetailActivity.class);
            intent.putExtra("familyId", familyId);
            intent.putExtra("joinfamily", joinFamily);
            context.startActivity(intent);
            return true;
        } else if (url.startsWith("obdario://car_renewalfee")) {
            // With a car id the car detail screen opens; without one, CarBarnActivity opens.
            String id = getQueryParam(url, "id");
            if (StringUtils.isNotEmpty(id)) {
                Intent intent = new Intent(context, CarDetailActivity.class);
                intent.putExtra("carid", id);
                context.startActivity(intent);
            } else {
                CommonHelper.startActivity(context, CarBarnActivity.class);
            }
            return true;
        } else if (url.startsWith("obdario://verifycenter")) {
            CommonHelper.startActivity(context, AuthenticationCenterActivity.class);
            return false;
        } else if (url.startsWith("obdario://car_list")) {
            CommonHelper.startActivity(context, CarStoreActivity.class);
            return true;
        } else if (url.startsWith("obdario://close")) {
            // An open QinmiduPopDetailActivity is closed first. Only when there is none does a
            // calling BoySearchingActivity close its match. Any other caller is left as it is.
            Activity activity = QinmiduPopDetailActivity.instance;
            if (activity != null) {
                activity.finish();
            } else if (context instanceof BoySearchingActivity) {
                BoySearchingActivity matchBoyActivity = (BoySearchingActivity) context;
                matchBoyActivity.closeMatch();
            } else if (context instanceof Activity) {
            }
            return true;
        } else if (url.startsWith("obdario://dail")) {
            // type 1 starts a voice call with a UserInfo that holds only the user id. type 2
            // starts a video call and needs an Activity for the permission request. Any other type
            // does nothing.
            String type = getQueryParam(url, "type");
            if ("1".equals(type)) {//语音通话
                String useridString = getQueryParam(url, "userid");
                UserInfo userInfo = new UserInfo();
                userInfo.setUserid(useridString);
                CallHelper.startChatWithUser(userInfo);
            } else if ("2".equals(type)) {//视频通话
                if (context instanceof Activity) {
                    RxPermissions rxPermissions = new RxPermissions(((Activity) context));
                    rxPermissions.request("android.permission.CAMERA", "android.permission.RECORD_AUDIO")
                            .subscribe(new Observer<Boolean>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(Boolean granted) {
                                    // When both permissions are granted, the call screen starts
                                    // with role 2, the called user id and call_out true. Otherwise
                                    // the missing permission is explained. Camera is checked
                                    // first, so the microphone dialog appears only when camera
                                    // access is already granted.
                                    if (granted) {
                                        String userIDString = getQueryParam(url, "userid");
                                        AppHelper.getString("c360_facepp_filepath_20180109", "");
                                        UpLoadingActivity.reset();
                                        Intent intent = new Intent(context, RTCStreamingActivity.class);
                                        intent.putExtra("role", 2);
                                        intent.putExtra("called_userid", userIDString);
                                        intent.putExtra("call_out", true);
                                        context.startActivity(intent);
                                    } else {
                                        if (ContextCompat.checkSelfPermission(context, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                                            AppUtils.showPermissionDialog(context, 1, "星语需要获取照相机权限。\n\n请在设置-应用-星语-权限中开启相关权限", new String[]{"android.permission.CAMERA"});
                                        } else {
                                            AppUtils.showPermissionDialog(context, 1, "星语需要获取麦克风权限，才能录音。\n\n请在设置-应用-星语-权限中开启相关权限", new String[]{"android.permission.RECORD_AUDIO"});
                                        }
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                }
            }
            return true;
        } else if (url.startsWith("obdario://xiaomishu_offline")) {
            CommonHelper.startActivity(context, SetHelpActivity.class);
            return true;
        } else if (url.startsWith("obdario://user_help")) {
            CommonHelper.startActivity(context, SetHelpActivity.class);
            return true;
        } else if (url.startsWith("obdario://sendmsg")) {
            // Ids starting with 800 open ChatActivity and all other ids open NewChatActivity. An
            // empty id opens nothing.
            String userid = getQueryParam(url, "userid");
            if (StringUtils.isNotEmpty(userid)) {
                Intent intent = new Intent(context, StringUtils.isNotEmpty(userid) && userid.startsWith("800") ? ChatActivity.class : NewChatActivity.class);
                intent.putExtra("userid", userid);
                context.startActivity(intent);
            }
            return true;
        } else if (url.startsWith("obdario://messagelist")) {
            // Posts event 1004 to MainTabActivity. Inside RecentChatActivityNew the screen stays,
            // and im_EVENT_CODE_CHAT_003 is sent when the message-tab config is "2". Any other
            // activity except TaskWebViewActivity is finished.
            CommonHelper.postEventMsg(1004, null, CurrentUserProvider.getInstance(), MainTabActivity.class.getName());
            if (context instanceof Activity
                    && !(context instanceof TaskWebViewActivity)) {
                if (context instanceof RecentChatActivityNew) {
                    if ("2".equals(ConfigManager.getInstance().getString("login_KEY_BUTTON_TAB_MESSAGE_TYPE"))) {
                        CommonHelper.sendEvent("im_EVENT_CODE_CHAT_003", null, EventBusHelper.getInstance());
                    }
                } else {
                    ((Activity) context).finish();
                }
            }
            return true;
        } else if (url.startsWith("obdario://nearlist")) {
            // Posts event 1000 to MainTabActivity and finishes the caller, unless it is
            // TaskWebViewActivity or RecentChatActivityNew.
            CommonHelper.postEventMsg(1000, null, CurrentUserProvider.getInstance(), MainTabActivity.class.getName());
            if (context instanceof Activity
                    && !(context instanceof TaskWebViewActivity)
                    && !(context instanceof RecentChatActivityNew)) {
                ((Activity) context).finish();
            }
            return true;
        } else if (url.startsWith("obdario://myalbum")) {
            // Opens the current user's photos. Both the current user and the user info must be
            // loaded.
            ViewNavigator.navigate(ViewEventTag.View_UserPhoto, context, MiscUtils
                    .buildUserIntent(ApplicationBase.getCurrentUser().getUserid(), true,
                            ApplicationBase.getUserInfo().getNickname()));
            return true;
        } else if (url.startsWith("obdario://mycredit")) {
            if (context instanceof Activity) {
                CommonUtils.openRechargeCoins((Activity) context);
            }
            return true;
        } else if ("obdario://my".equals(url)) {
            CommonHelper.postEventMsg(1002, null, CurrentUserProvider.getInstance(), MainTabActivity.class.getName());
            if (context instanceof Activity
                    && !(context instanceof TaskWebViewActivity)) {
                ((Activity) context).finish();
            }
            return true;
        } else if (url.startsWith("obdario://ranks")) {
            // Both rank names are optional and are passed as empty strings when absent.
            String curShowName = getQueryParam(url, "curShowName");
            String subCurShowName = getQueryParam(url, "subCurShowName");
            GiftCheckHelper.openRanks(context, curShowName, subCurShowName);
            return true;
        } else if (url.startsWith("obdario://ranklist")) {
            CommonHelper.postEventMsg(1001, null, CurrentUserProvider.getInstance(), MainTabActivity.class.getName());
            return true;
        } else if (url.startsWith("obdario://chat_room")) {
            CommonHelper.startActivity(context, ChatRoomListActivity.class);
            return true;
        } else if (url.startsWith("obdario://friend_blog")) {
            Intent intent = new Intent(context, DynamicListActivity.class);
            intent.putExtra("indexFrom", 3);
            context.startActivity(intent);
            return true;
        } else if (url.startsWith("obdario://bloglist")) {
            CommonHelper.postEventMsg(1010, null, CurrentUserProvider.getInstance(), MainTabActivity.class.getName());
            if (context instanceof Activity
                    && !(context instanceof TaskWebViewActivity)) {
                ((Activity) context).finish();
            }
            return true;
        } else if (url.startsWith("obdario://blog")) {
            if (url.contains("&")) {
                String arr[] = url.split("&");
                String user_id = arr[0].replace("obdario://blog?userid=", "");
                String nickName = arr[1].replace("nickname=", "");
                Intent intent = new Intent(context, DynamicListActivity.class);
                intent.putExtra("userid", user_id);
                intent.putExtra("userName", nickName);
                intent.putExtra("indexFrom", 1);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, DynamicListActivity.class);
                intent.putExtra("userid", ApplicationBase.getUserInfo().getUserid());
                intent.putExtra("userName", ApplicationBase.getUserInfo().getNickname());
                intent.putExtra("indexFrom", 2);
                context.startActivity(intent);
            }
            return true;
        } else if (url.startsWith("obdario://follow")) {
            CommonHelper.startActivity(context, FocusListActivity.class);
            return true;
        } else if (url.startsWith("obdario://funs")) {
            CommonHelper.startActivity(context, FansListActivity.class);
            return true;
        } else if (url.startsWith("obdario://settings")) {
            CommonHelper.startActivity(context, MoreSettingActivity.class);
            return true;
        } else if (url.startsWith("obdario://feedback")) {
            CommonHelper.startActivity(context, SetFanngkActivity.class);
            return true;
        } else if (url.startsWith("obdario://noalarm")) {
            CommonHelper.startActivity(context, SetNotDisturbActivity.class);
            return true;
        } else if (url.startsWith("obdario://setinfo")) {
            Intent intent = new Intent(context, UserBaseInfoActivity.class);
            intent.putExtra("UserInfo", ApplicationBase.getUserInfo());
            intent.putExtra("formTag", true);

            String url_type = "obdario://setinfo?type=";
            if (url.startsWith(url_type)) {
                String url_string = url.replace(url_type, "");
                try {
                    intent.putExtra("KEY_TYPE", Integer.parseInt(url_string));
                } catch (Exception ignored) {
                }
            }
            String anchorIndex = getQueryParam(url, "anchorIndex");
            if (!AppHelper.isEmpty(anchorIndex)) {
                intent.putExtra("anchorIndex", anchorIndex);
            }

            context.startActivity(intent);
            return true;
        } else if (url.startsWith("obdario://setjob")) {
            Intent intent = new Intent(context, OccupationActivity.class);
            intent.putExtra("formTag", true);
            intent.putExtra("KEY_FROM", 1);
            context.startActivity(intent);
            return true;
        } else if (url.startsWith("obdario://text_signature")) {
            Intent intent = new Intent(context, setInternalActivity.class);
            intent.putExtra("formTag", true);
            intent.putExtra("KEY_FROM", 1);
            context.startActivity(intent);
            return true;
        } else if (url.startsWith("obdario://signsound")) {
            // 检查网络
            if (!NetworkUtils.isAvailable()) {
                // Without a network connection a toast is shown and false is returned before the
                // audio screen opens.
                ToastUtil.show("网络异常，请检查网络");
                return false;
            }

            CommonHelper.startActivity(context, UserSignatureAudioActivity.class);
            return true;
        } else if (url.startsWith("obdario://tasklist")) {
            // 有任务Tab时切换到该Tab，否则打开任务页面
            if (MainTabActivity.instance != null && MainTabActivity.instance.tabList != null) {

                // Looks for a main tab named task. If one is found, event 1005 is posted and the
                // caller is finished unless it is MeActivity. If none is found, or the main screen
                // is absent, the task page opens in SetHelpActivity.
                for (int i = 0; i < MainTabActivity.instance.tabList.size(); i++) {
                    if ("task".equals(MainTabActivity.instance.tabList.get(i).getName())) {
                        CommonHelper.postEventMsg(1005, null, CurrentUserProvider.getInstance(), MainTabActivity.class.getName());
                        if (context instanceof Activity
                                && !(context instanceof MeActivity)) {
                            ((Activity) context).finish();
                        }
                        return true;
                    }
                }
                Intent intent = new Intent(context, SetHelpActivity.class);
                intent.putExtra("url", MiscUtils.getTaskUrl());
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, SetHelpActivity.class);
                intent.putExtra("url", MiscUtils.getTaskUrl());
                context.startActivity(intent);
            }

            return true;
        } else if (url.startsWith("obdario://shopping")) {
            // The points mall opens as SetHelpActivity with helpName PointsMall.
            Intent intent = new Intent(context, SetHelpActivity.class);
            intent.putExtra("helpName", "PointsMall");
            context.startActivity(intent);
            return true;
        } else if (url.startsWith("obdario://randomchat")) {

            // The first_match notice is shown only once. When its text is non-empty and
            // first_match_show is not "1", a dialog shows it, and confirming starts matching and
            // sets the flag. If the context is not an Activity in that case, nothing happens.
            // Otherwise matching starts directly.
            String firstMatch = AppHelper.getString("first_match", "");
            String hasShow = AppHelper.getString("first_match_show", "");
            if (!TextUtils.isEmpty(firstMatch) && !"1".equals(hasShow)) {
                if (context instanceof Activity) {
                    AnnounceDialog announceDialog = new AnnounceDialog(context);
                    announceDialog.setListener(new AnnounceDialog.AnnounceListener() {
                        @Override
                        public void onEnsure() {
                            startMatch(context);
                            AppHelper.putString("first_match_show", "1");
                        }
                    });
                    announceDialog.showMessage(firstMatch);
                }
            } else {
                startMatch(context);
            }
            return true;
        } else if (url.startsWith("obdario://check_upgrade")) {
            Intent intent = new Intent(context, SetAboutActivity.class);
            intent.putExtra("check_upgrade", true);
            context.startActivity(intent);
            return true;
        } else if (url.startsWith("obdario://viplist")) {
            String title = getQueryParam(url, "title");
            Intent intent = new Intent(context, VipActivity.class);
            intent.putExtra("title", title);
            context.startActivity(intent);
            return true;
        } else if (url.startsWith("obdario://buy_privilege")) {
            String title = getQueryParam(url, "title");
            Intent intent = new Intent(context, PrivilegeActivity.class);
            intent.putExtra("title", title);
            context.startActivity(intent);
            return true;
        } else if (url.startsWith("obdario://avatar_verify")) {
            // Same verification states as in getTargetActivity. Afterwards, a caller that is
            // either streaming screen is finished.
            if ("1".equals(ApplicationBase.getUserInfo().getAvatar_verify())) {
                ToastUtils.showToast("你已通过真人认证");
            } else {
                if ("0".equals(ApplicationBase.getUserInfo().getAvatar_verify())) {
                    CommonHelper.startActivity(context, SetYourPhotoActivity.class);
                } else if ("3".equals(ApplicationBase.getUserInfo().getAvatar_verify())) {//待审核
                    ToastUtils.showToast("你已提交认证，请等待系统审核");
                } else {
                    CommonHelper.startActivity(context, SetYourPhotoActivity.class);
                }
            }
            if (context instanceof CapStreamingActivity) {
                ((CapStreamingActivity) context).finish();
            } else if (context instanceof CapStreamingPKActivity) {
                ((CapStreamingPKActivity) context).finish();
            }
            return true;
        } else if (url.startsWith("obdario://userverify")) {//拦截用户视频认证页面跳转
            String from = getQueryParam(url, "from");
            // An empty from parameter defaults to "tag".
            if (StringUtils.isEmpty(from)) {
                from = "tag";
            }
            Intent intent = new Intent(context, IdentificationActivity.class);
            intent.putExtra("KEY_AUTH_FROM", StringUtils.nullToEmpty(from));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("returnNow", true);
            context.startActivity(intent);
            return true;

        } else if (url.startsWith("obdario://modellist")) {
            CommonHelper.startActivity(context, GetMedalListActivity.class);
            return true;
        } else if (url.startsWith("obdario://payment")) {
            if (context instanceof Activity) {
                CommonUtils.openRechargeCoins((Activity) context);
            }
            return true;
        } else if (url.equals("obdario://randomVideoChat")) {
            String firstVideoMatch = AppHelper.getString("first_video_match", "");
            String hasShow = AppHelper.getString("first_video_match_show", "");
            if (!TextUtils.isEmpty(firstVideoMatch) && !"1".equals(hasShow)) {
                if (context instanceof Activity) {
                    AnnounceDialog announceDialog = new AnnounceDialog(context);
                    announceDialog.setListener(new AnnounceDialog.AnnounceListener() {
                        @Override
                        public void onEnsure() {
                            startVideoMatch(context);
                            AppHelper.putString("first_video_match_show", "1");
                        }
                    });
                    announceDialog.showMessage(firstVideoMatch);
                }
            } else {
                startVideoMatch(context);
            }

        } else if (url.startsWith("obdario://copy?body=")) {
            // Everything after body= is URL-decoded and copied. If decoding fails, the raw text is
            // copied instead.
            String body = url.replace("obdario://copy?body=", "");
            try {
                body = URLDecoder.decode(body, "utf-8");
            } catch (UnsupportedEncodingException ignored) {
            }
            DensityUtil.copyText(context, body);
        } else if (url.startsWith("webview://")) {

            String title2 = "", str = "";
            String temp = url.substring(
                    url.indexOf("webview://") + 10, url.length());
            String sUrl = temp.contains("http//") ? temp.replace("http//", "http://") : temp;
            if (url.indexOf("?") != -1) {
                try {
                    String[] arr = url.substring(url.indexOf("?") + 1, url.length()).split("&");
                    if (arr != null && arr.length > 0) {
                        String firstParam = arr[0];
                        String[] arr2 = firstParam.split("=");
                        if (arr2 != null && arr2.length > 0) {
                            str = arr2[0];
                            if (arr2.length > 1) {
                                title2 = arr2[1];
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
            Intent intent = new Intent(context, SetHelpActivity.class);
            if ("title".equals(str)) {
                intent.putExtra("title", title2);
            }
            intent.putExtra("url", sUrl);
            // screentype=full anywhere in the URL adds the full-screen flag for the web page.
            if (url.contains("screentype=full")) {
                intent.putExtra("common_key_full_screen_web", true);
            }
            context.startActivity(intent);
        } else if (url.startsWith("dialog_webview://")) {
            String temp = CommonHelper.substringAfter(url, "dialog_webview://", 17);
            if (context instanceof Activity) {
                if (!AppHelper.isEmpty(temp)) {
                    LiveWebDialog dialog = new LiveWebDialog(context);
                    dialog.loadUrl(temp);
                    dialog.show();
                }
            }
            return true;
        } else if (url.startsWith("goto://")) {
            String temp = url.substring(
                    url.indexOf("goto://") + 7, url.length());
            String sUrl = temp.contains("http//") ? temp.replace("http//", "http://") : temp;
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(sUrl));
                context.startActivity(intent);
            } catch (Exception e) {
                CommonHelper.logError(e, CommonHelper.newBuilder("====打开浏览器==goto:=e=="));
            }
            return true;
        } else if (url.startsWith("obdario://income")) {
            CommonHelper.startActivity(context, MoreMyIncomeActivity.class);
            return true;
        } else if (url.startsWith("obdario://batch_accost")) {
            if (context != null) {
                AccostDialog mAccostDialog = new AccostDialog(context);
                mAccostDialog.show();
            }
            return true;
        } else if (url.startsWith("obdario://family_welcome")) {
            // Works only while the chat room is open and nickname, userid and msg are all present.
            // The sent text is a tag that links to the user's info URL and is shown as @nickname,
            // followed by three spaces and the welcome text.
            if (ChatRoomChatActivity.instance != null) {
                String nickname = getQueryParam(url, "nickname");
                String userIdString = getQueryParam(url, "userid");
                String familyWelcomeText = getQueryParam(url, "msg");
                if (!TextUtils.isEmpty(nickname) && !TextUtils.isEmpty(userIdString) && !TextUtils.isEmpty(familyWelcomeText)) {
                    ChatRoomChatActivity.instance.sendMappedText(userIdString, CommonHelper.concat("@",
                            nickname), CommonHelper.newBuilder("<tag url=\"obdario://userinfo?userid=")
                            .append(StringUtils.nullToEmpty(userIdString)).append("&nickname=")
                            .append(StringUtils.nullToEmpty(nickname)).append("\">@")
                            .append(StringUtils.nullToEmpty(nickname)).append("</tag>   ")
                            .append(StringUtils.nullToEmpty(familyWelcomeText)).toString());
                }
            }
            return false;
        } else if (url.startsWith("obdario://family")) {
            CommonHelper.startActivity(context, FamilyActivity.class);
        } else if (url.equals("obdario://open_notice")) {
            DensityUtil.openNotificationSettings(context);
        } else if (url.startsWith("obdario://recharge_pop")) {
            // The recharge pop-up task needs a FragmentActivity. Any other context does nothing,
            // and the method still returns true.
            if (context instanceof FragmentActivity) {
                RechargePopupAsyncTask rechargePopTask = new RechargePopupAsyncTask(((FragmentActivity) context));
                rechargePopTask.executeTask(new Object[0]);
            }

        } else if (url.startsWith("obdario://upgrade")) {
            // While a download is running, a toast is shown instead of starting a second upgrade
            // check.
            if (Upgrade.isDownloading) {
                ToastUtils.showToast(context.getString(R.string.apk_is_downloading));
            } else {
                new UpgradeCheckAsyncTask().executeTask(new Object[0]);
            }

        } else if (url.startsWith("obdario://video_ad")) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                String comeFrom = getQueryParam(url, "comefrom");
                // Loads a video ad with comefrom as its source, unless one is already loading.
                if (!VideoAdLoader.isLoading) {
                    new VideoAdLoader(activity, false, comeFrom).load(comeFrom);
                }
            }
        } else if (url.startsWith("obdario://setuniversity")) {
            if (context instanceof Activity) {
                Intent intent = new Intent(context, UniversitySelectActivity.class);
                intent.putExtra("formTag", true);
                intent.putExtra("KEY_UNIVERSITY_SCENE", "3");
                context.startActivity(intent);
            }
        } else if (url.startsWith("obdario://common_setting")) {
            if (context instanceof Activity) {
                CommonHelper.startActivity(context, CommonSettingActivity.class);
            }
        } else if (url.startsWith("obdario://near_search")) {
            if (context instanceof Activity) {
                CommonHelper.startActivity(context, NearBySearchActivity.class);
            }
        } else if (url.startsWith("obdario://recommend")) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                String comeFrom = getQueryParam(url, "comefrom");
                CommonUtils.openRecommendAnchor(activity, comeFrom);
            }
        } else if (url.startsWith("obdario://mobile_verify")) {
            if (context instanceof Activity) {
                CommonHelper.startActivity(context, BindMobileActivityNew.class);
            }
        } else if (url.startsWith("obdario://aboutme")) {
            if (context instanceof Activity) {
                // On success the edit screen opens. A failure carrying a DialogButton with content
                // is shown as a dialog that cannot be dismissed by touching outside, and
                // nearby_EVENT_CODE_010 is sent. Any other failure shows the resolved error
                // message, and an error while resolving it is only logged.
                CheckSetAboutMeAsyncTask checkSetAboutMeAsyncTask = new CheckSetAboutMeAsyncTask(new AsyncCallback<CheckSetAboutMeAsyncTask.CheckSetAboutMeBean>() {
                    @Override
                    public void onSuccess(CheckSetAboutMeAsyncTask.CheckSetAboutMeBean checkSetAboutMeBean) {
                        if (context != null) {
                            Intent intent = new Intent(context, AboutMeEditActivity.class);
                            context.startActivity(intent);
                        }
                    }

                    @Override
                    public void onFailure(NetError netError) {
                        if (context == null) return;
                        if (netError.getData() instanceof DialogButton && !StringUtils.isEmpty(((DialogButton) netError.getData()).getContent())) {
                            DialogHelper dialogHelper = new DialogHelper();
                            dialogHelper.showDialog(context, 0, "", (DialogButton) netError.getData());
                            if (dialogHelper.dialog != null)
                                dialogHelper.dialog.setCanceledOnTouchOutside(false);
                            CommonHelper.sendEmptyEvent("nearby_EVENT_CODE_010", EventBusHelper.getInstance());
                        } else {
                            try {
                                ToastUtils.showError(ErrorMessages.resolveMessage(AppContext.context, String.valueOf(netError.getCode()), netError.getMessage(), true));
                            } catch (Exception e) {
                                AppHelper.log(CommonHelper.newBuilder("错误消息解析异常:").append(e.toString()).toString());
                            }
                        }
                    }
                });
                checkSetAboutMeAsyncTask.executeTask(new String[0]);
            }
        } else if (url.startsWith("obdario://verify_result")) {
            if (context instanceof Activity) {
                // The result screen opens only from an Activity and only with a non-empty type.
                String type = getQueryParam(url, "type");
                if (AppHelper.isNotEmpty(type)) {
                    Intent intent = new Intent(context, AuthenticationResultActivity.class);
                    intent.putExtra("me_KEY_AUTHENTICATION_TYPE", type);
                    context.startActivity(intent);
                }
            }
        } else if (url.startsWith("obdario://verify_submit")) {
            // VerifyHelper receives the type even when it is empty.
            String type = getQueryParam(url, "type");
            VerifyHelper.submit(context, type);
        } else if (url.startsWith("obdario://open_gift_panel")) {
            CommonHelper.sendEmptyEvent("chat_EVENT_CODE_017", EventBusHelper.getInstance());
        } else if (url.startsWith("obdario://report")) {
            // Each report parameter is read on its own and passed on, with missing ones as empty
            // values. type, blog_id and photo_id go through the StringUtils normalizers first.
            String userid = getQueryParam(url, "userid");
            String reportType = getQueryParam(url, "type");
            String reportScene = getQueryParam(url, "comefrom");
            String mid = getQueryParam(url, "mid");
            String roomid = getQueryParam(url, "room_id");
            String familyid = getQueryParam(url, "family_id");
            String blogid = getQueryParam(url, "blog_id");//动态id
            String commentid = getQueryParam(url, "comment_id");//评论id
            String photoid = getQueryParam(url, "photo_id");//相册id
            Intent intent = new Intent(context, ReportPhotosDescAcivity.class);
            intent.putExtra("KEY_REPORT_SCENE", StringUtils.nullToEmpty(reportScene));
            intent.putExtra("userid", AppHelper.nullToEmpty(userid));
            intent.putExtra("reportType", StringUtils.normalizeType(reportType));
            intent.putExtra("KEY_REPORT_DYNAMIC_ID", StringUtils.normalizeId(blogid));//动态id
            intent.putExtra("KEY_REPORT_COMMENT_ID", AppHelper.nullToEmpty(commentid));//评论id
            intent.putExtra("KEY_REPORT_IMAGE_ID", StringUtils.normalizeId(photoid));//相册id
            intent.putExtra("KEY_REPORT_MID", AppHelper.nullToEmpty(mid));
            intent.putExtra("KEY_PHOTOS_ROOMID", AppHelper.nullToEmpty(roomid));
            intent.putExtra("KEY_PHOTOS_FAMILYID", AppHelper.nullToEmpty(familyid));
            context.startActivity(intent);
        } else if (url.startsWith("obdario://game_invite")) {
            String type = getQueryParam(url, "type");
            // The game invite event carries the type and is sent only when the type is non-empty.
            if (AppHelper.isNotEmpty(type)) {
                CommonHelper.sendEvent("chat_EVENT_CODE_019", type, EventBusHelper.getInstance());
            }
        } else if (url.startsWith("obdario://airdrop_detail")) {
            String airdropId = getQueryParam(url, "airdrop_id");
            if (AppHelper.isNotEmpty(airdropId)) {
                CommonHelper.navigateWithString("/app/AirDropDetailActivity", "KEY_ID", airdropId);// 空投详情
            }
        } else if (url.startsWith("obdario://member_checkin")) {
            String id = getQueryParam(url, "id");
            if (!AppHelper.isEmpty(id)) {
                // Check-in runs only for a non-empty id, with mode 3. The reply's resultStr is
                // parsed and its content shown as a toast. Parse errors are ignored.
                MemberCheckinTask mMemberCheckinTask = new MemberCheckinTask(new ResultCallback() {
                    @Override
                    public void onResult(int resultCode, Map<String, Object> datas) {
                        String resultStr = (String) datas.get("resultStr");
                        if (!AppHelper.isEmpty(resultStr)) {
                            try {
                                JSONObject object = AppHelper.parseJson(resultStr, false);
                                if (object != null && object.has("content")) {
                                    String msg = object.optString("content");
                                    if (!AppHelper.isEmpty(msg)) {
                                        ToastUtils.showMessage(msg);
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                }, 3);
                mMemberCheckinTask.startTask(new String[]{id});
            }
        } else if (url.startsWith("obdario://friendly_dialog")) {
            String url2 = getQueryParam(url, "url");
            if (AppHelper.isNotEmpty(url2)) {
                Intent intent = new Intent(context, QinmiduPopDetailActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("url", url2);
                context.startActivity(intent);
            }
        } else if (url.startsWith("obdario://newpacket")) {
            // Shows the newer gift dialog with the fetched data. On failure, the message is shown
            // only when there is one.
            NewerBagTask mNewerBagTask = new NewerBagTask(new AsyncCallback<NewerbagBean>() {
                @Override
                public void onSuccess(NewerbagBean o) {
                    NewerGiftPackDialog dialog = new NewerGiftPackDialog(context);
                    dialog.setData(o);
                    dialog.show();
                }

                @Override
                public void onFailure(NetError netError) {
                    if (AppHelper.isEmpty(netError.getMessage())) {
                    } else {
                        ToastUtils.showMessage(netError.getMessage());
                    }
                }
            });
            mNewerBagTask.startTask(new String[0]);
            return true;
        } else if (url.startsWith("obdario://open_kits")) {
            // The differ parameter is sent raw with chat_EVENT_CODE_025.
            String json = getQueryParam(url, "differ");
            CommonHelper.sendEvent("chat_EVENT_CODE_025", json, EventBusHelper.getInstance());
        } else if (url.startsWith("obdario://game_match")) {
            CommonHelper.startActivity(context, GameQuickMatingListActivity.class);
        } else
            return false;

        return true;
    }

    /**
     * When the dynamic list is not the main tab, the app switches to tab 0. Otherwise event 1000
     * is posted to DynamicListActivity.
     */
    private void refreshDynamicTab() {
        if (!DynamicListActivity.isMainTab) {
            MiscUtils.switchTab(0);
        } else {
            CommonHelper.postEventMsg(1000, null, CurrentUserProvider.getInstance(), DynamicListActivity.class.getName());
        }
    }

    /**
     * Same pattern for the me screen: without a MeActivity instance the app switches to tab 0, and
     * otherwise event 1000 is posted to MeFragment.
     */
    private void refreshMeTab() {
        if (MeActivity.instance == null) {
            MiscUtils.switchTab(0);
        } else {
            CommonHelper.postEventMsg(1000, null, CurrentUserProvider.getInstance(), MeFragment.class.getName());
        }
    }

    /**
     * The intent is built with the application context and FLAG_ACTIVITY_NEW_TASK, so starting it
     * also works when the given context is not an Activity.
     */
    private static void startMatch(Context context) {
        Intent intent = new Intent(ApplicationBase.instance, BoySearchingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static void startVideoMatch(Context context) {
        // While a voice match is running the user is asked to confirm. Choosing ok posts event
        // 1001 to NearByUserFragment, and the video search is not opened here. Otherwise the video
        // search opens directly.
        if (BoySearchingActivity.isMatching) {
            CommonDialog commonDialog = new CommonDialog(context);
            commonDialog.setTitle("温馨提示");
            commonDialog.setMessage("确定停止语音速配，并进入视频速配吗？");
            commonDialog.setCancelable(true);
            commonDialog.setButtons("确定", "取消", null);
            commonDialog.setDialogListener(DialogEnum.DialogType.ok_cancel,
                    new CommonDialog.ConfirmDialogListener() {
                        @Override
                        public void EventActivated(DialogEnum.DialogPick pick, CommonDialog dialog, Object from, Object text) {
                            if (DialogEnum.DialogPick.ok.equals(pick)) {
                                CommonHelper.postEventMsg(1001, null,
                                        CurrentUserProvider.getInstance(), NearByUserFragment.class.getName());

                            }
                        }
                    });
            commonDialog.show();
        } else {
            Intent intent = new Intent(context, BoyVideoTalkSearchingActivity.class);
            context.startActivity(intent);
        }

    }

    private static void openUserInfo(Context context, String userid) {
        if (StringUtils.isNotEmpty(userid)) {
            Intent intent = new Intent(context, UserInfoDetailActivity.class);
            intent.putExtra("userid", userid);
            // When the caller is ChatActivity, comefrom xms_8000 is added to the intent.
            if (context instanceof ChatActivity) {
                intent.putExtra("comefrom", "xms_8000");
            }
            context.startActivity(intent);
        }
    }

    public static String getQueryParam(String url, String key) {
        String result = "";
        if (StringUtils.isNotEmpty(url) && url.contains("?")) {
            try {
                String[] arr = url.substring(url.indexOf("?") + 1, url.length()).split("&");
                if (arr != null) {
                    for (int i = 0; i < arr.length; i++) {
                        String str = arr[i];
                        if (str.contains(key + "=")) {
                            result = str.replace(key + "=", "");
                            break;
                        }
                    }
                }
                if ("title".equals(key)) {
                    result = URLDecoder.decode(result, "UTF-8");
                }
            } catch (Exception e) {
            }
        }
        return result;
    }

    /** Same as {@link #handleBeautyConfig(String, boolean)}. */
    public void handle(String jsonString, boolean down) {
        handleBeautyConfig(jsonString, down);
    }

    /** Same as {@link #handleBeautyConfig(String, boolean)}. */
    public void parseResult(String jsonString, boolean down) {
        handleBeautyConfig(jsonString, down);
    }

    /** Same as {@link #handleUrl(String, Context)}. */
    public static Boolean handle(String url, Context context) {
        return handleUrl(url, context);
    }

    /**
     * 美颜配置处理
     */
    public void handleBeautyConfig(final String jsonString, boolean down) {

        if (StringUtils.isEmpty(jsonString)) {
            return;
        }

        JSONObject jsonObject = AppHelper.parseJson(jsonString, false);
        // Needs errno 0 and a plms key. The plms object replaces the static
        // LiveListFragment.beautyConfig, and the current beautify mode is then applied again.
        if (jsonObject != null && jsonObject.has("errno")
                && jsonObject.optInt("errno") == 0 && jsonObject.has("plms")) {
            JSONObject aJSONObject = jsonObject.optJSONObject("plms");
            Gson gson = new Gson();
            if (aJSONObject != null) {
                LiveListFragment.beautyConfig = gson.fromJson(aJSONObject.toString(), BeautyConfig.class);
                if (LiveListFragment.beautyConfig != null) {
                    AppUtils.setBeautifyMode(AppUtils.getBeautifyMode());
                }
                // A non-empty key is stored as C360_SDK_KEY. When no file time is stored yet, or
                // file_expired differs from the stored one, the new time is saved and the cached
                // file path is cleared. With down true, ACTION_BEAUTY_DOWNLOAD is also broadcast
                // with oprate down.
                if (LiveListFragment.beautyConfig != null && StringUtils.isNotEmpty(LiveListFragment.beautyConfig.getCamera360_key())) {
                    AppHelper.putString("C360_SDK_KEY", LiveListFragment.beautyConfig.getCamera360_key());
                    String strFile = LiveListFragment.beautyConfig.getFile_expired();
                    String temp_strFile = AppHelper.getString("c360_facepp_filetime", "");
                    if (StringUtils.isEmpty(temp_strFile) || (StringUtils.isNotEmpty(strFile) && !strFile.equals(temp_strFile))) {
                        AppHelper.putString("c360_facepp_filetime", strFile);
                        AppHelper.putString("c360_facepp_filepath_20180109", "");
                    }
                    if (down) {
                        Intent intent = new Intent(
                                BroadcastActions.ACTION_BEAUTY_DOWNLOAD);
                        intent.putExtra("oprate", "down");
                        ApplicationBase.instance.sendBroadcast(intent);
                    }

                }

            }

            // Makes sure a config object exists even when plms was not an object, so the beauty
            // levels below always have a target.
            if (LiveListFragment.beautyConfig == null) {
                LiveListFragment.beautyConfig = new BeautyConfig();
            }

            // The top-level beauty array, not one inside plms, becomes the list of beauty levels.
            JSONArray beauty = jsonObject.optJSONArray("beauty");
            if (beauty != null) {
                ArrayList<BeautyLevel> BeautyLevelList = JsonUtils.gson.fromJson(beauty.toString(), new TypeToken<ArrayList<BeautyLevel>>() {
                }.getType());

                LiveListFragment.beautyConfig.setBeauty(BeautyLevelList);
            }
        }
    }

    /**
     * Builds a notice entity from a push element. userid fills both from_user_id and userid,
     * blog_id gives the dynamic id, id the notice id, and dateline the time (0 when absent). The
     * type string is converted by BlogNoticeEntity.TypeString2Int, and the sender fields go into a
     * nested JSON string in which avatar_verify defaults to "0".
     */
    private DynamicNoticeEntity parseNoticeEntity(JSONObject mJSONObject) {
        DynamicNoticeEntity dyn = new DynamicNoticeEntity();
        dyn.setFrom_user_id(mJSONObject.optString("userid", ""));
        dyn.setUserid(mJSONObject.optString("userid", ""));
        dyn.setDynamic_id(mJSONObject.optString("blog_id", ""));
        dyn.setNotice_id(mJSONObject.optString("id", ""));
        dyn.setTime(mJSONObject.optLong(("dateline"), 0));
        dyn.setType(BlogNoticeEntity.TypeString2Int(mJSONObject.optString("type", "")));
        dyn.setDynamic_cover(mJSONObject.optString("picture", ""));
        dyn.setContent(mJSONObject.optString("content", ""));
        dyn.setReplyto_nickname(mJSONObject.optString("replyto_nickname", ""));
        dyn.setReplyto_userid(mJSONObject.optString("replyto_userid", ""));
        JSONObject mUser = new JSONObject();
        try {
            mUser.put("nickname", mJSONObject.optString("nickname", ""));
            mUser.put("avatar", mJSONObject.optString("avatar", ""));
            mUser.put("avatar_verify", mJSONObject.optString("avatar_verify", "0"));
            mUser.put("userid", mJSONObject.optString("userid", ""));
            dyn.setJson(mUser.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dyn;
    }

}
