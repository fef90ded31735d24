/*
 * Serves three screens (chat, gift panel and deleted-user list) by starting one async task per
 * public method and handing each decoded result or error to the view that task belongs to. Each
 * constructor sets just one of the three view fields, and every callback checks its view for null
 * before using it, so answers that arrive after detach() are dropped. start() must run before
 * playAnimation, because it creates the cache manager that playAnimation reads and writes. The
 * sending flag, the two info-card flags and pendingIds stop duplicate requests from running at the
 * same time.
 */
package com.obdario.chat.presenter;

import android.content.Intent;

import com.rensavio.android.sdk.net.NetError;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.module.match.api.data.MatchQuickMsgListData;
import com.obdario.db.ChatUserExtCacheManager;
import com.obdario.chat.asynctask.ChatBoxSendTask;
import com.obdario.chat.asynctask.ChatBoxTask;
import com.obdario.chat.asynctask.KitsInfoTask;
import com.obdario.chat.asynctask.DelUserIdTask;
import com.obdario.chat.asynctask.GameInfoTask;
import com.obdario.chat.asynctask.GameInviteTask;
import com.obdario.chat.asynctask.GiftDetailTask;
import com.obdario.chat.asynctask.GiftTaskFactory;
import com.obdario.chat.asynctask.InfoCardTask;
import com.obdario.chat.asynctask.LoveTreeTask;
import com.obdario.chat.asynctask.SendMessageStatusTask;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.data.bean.ChatKitResult;
import com.obdario.chat.data.bean.DelUserIdResult;
import com.obdario.chat.data.bean.GiftResult;
import com.obdario.chat.data.bean.LoveTreeResult;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.GameEntity;
import com.obdario.chat.entity.GameInfoEntity;
import com.obdario.chat.entity.QinmiduViewConfig;
import com.obdario.chat.message.ChatMessageBuilder;
import com.obdario.chat.model.bean.ChatBoxSendBean;
import com.obdario.chat.model.bean.ChatInfoCardResultBean;
import com.obdario.common.asynctask.AccostTask;
import com.obdario.common.asynctask.BottomMenuTask;
import com.obdario.common.entity.BottomMenuBean;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.constants.BroadcastActions;
import com.obdario.control.init.ApplicationBase;
import com.obdario.parser.ServerDataParser;
import com.obdario.live.entity.AccostInfo;
import com.obdario.live.entity.UserExt;
import com.obdario.match.asynctask.QuickMessageListTask;
import com.obdario.nearby.asynctask.NearbyContentTask;
import com.weihua.interfaces.WeihuaInterface;
import com.weihua.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.List;

public class ChatPresenter implements GiftPresenter {
    private DeletedUsersView userListView;
    private GiftView2 giftView;
    private ChatView chatView;
    /**
     * Box ids whose loadChatBox request is still in flight. The list is created on the first
     * request, and detach() sets it to null.
     */
    private ArrayList<String> pendingIds;
    /**
     * True from the start of a sendChatBoxMessage request until either of its callbacks runs.
     */
    private boolean sending = false;
    /** 缓存当前是否已经拉取过信息卡片 */
    private boolean infoCardLoaded = false;
    /** 当前是否正在拉取信息卡片 */
    private boolean infoCardRequesting = false;
    /**
     * Holds the last animation index saved per chat. It stays null until start() runs.
     */
    private ChatUserExtCacheManager animationDao;

    /**
     * Registers this presenter on the view. Only chatView is set here, so the gift and
     * deleted-user methods reach no view from an instance built this way.
     */
    public ChatPresenter(ChatView view) {
        chatView = view;
        chatView.setPresenter(this);
    }

    public ChatPresenter(GiftView2 giftView2) {
        giftView = giftView2;
        giftView.setPresenter(this);
    }

    public ChatPresenter(DeletedUsersView view) {
        userListView = view;
        userListView.setPresenter(this);
    }

    /**
     * When the answer has data, the returned game is marked with status "1" and given the
     * requested gameType and otherId before the view shows it, since the server answer may not
     * carry them.
     */
    public void sendGameInvite(String otherId, String gameType) {
        new GameInviteTask(otherId, gameType, new AsyncCallback() {
            @Override
            public void onSuccess(Object result) {
                GameEntity gameEntity = (GameEntity) result;
                if (chatView != null) {
                    if (gameEntity != null && gameEntity.getData() != null) {
                        GameEntity.Game game = gameEntity.getData();
                        game.setGamestatus("1");
                        game.setGametype(gameType);
                        game.setOtherId(otherId);
                        chatView.showGameInvite(game);
                    } else {
                        // A null entity or null data goes through the same error path as a failed
                        // request, as a 404 NetError with a fixed message.
                        chatView.showGameInviteError(new NetError(404, "网络异常，请检查网络"));
                    }
                }
            }

            @Override
            public void onFailure(NetError error) {
                if (chatView != null) {
                    chatView.showGameInviteError(error);
                }
            }
        }).executeTask(new String[0]);
    }

    /**
     * The data list is passed to the view as received; failures reach showNetError.
     */
    public void loadQuickMessages(String userId, String type) {
        new QuickMessageListTask(new AsyncCallback() {
            @Override
            public void onSuccess(Object result) {
                MatchQuickMsgListData bean = (MatchQuickMsgListData) result;
                if (chatView != null) {
                    chatView.showQuickMessages(bean.data);
                }
            }

            @Override
            public void onFailure(NetError error) {
                if (chatView != null) {
                    chatView.showNetError(error);
                }
            }
        }, userId, type).executeTask(new String[0]);
    }

    public void loadMenu(String type) {
        new BottomMenuTask(new AsyncCallback() {
            @Override
            public void onSuccess(Object obj) {
                BottomMenuBean result = (BottomMenuBean) obj;
                // If the result or its list is null, nothing is shown and no error is raised.
                if (chatView != null && result != null && result.getData() != null) {
                    chatView.showStringList(result.getData());
                }
            }

            @Override
            public void onFailure(NetError error) {
                if (chatView != null) {
                    chatView.showNetError(error);
                }
            }
        }, type).executeTask(new String[0]);
    }

    /**
     * Only successes reach the view. Failures are ignored, so the content area keeps whatever it
     * showed before.
     */
    public void loadContent(String userId, String type) {
        new NearbyContentTask(new AsyncCallback() {
            @Override
            public void onSuccess(Object obj) {
                BaseBean result = (BaseBean) obj;
                if (result != null && chatView != null) {
                    chatView.showContent(result.content);
                }
            }

            @Override
            public void onFailure(NetError error) {

            }
        }, userId, type).executeTask(new Void[0]);

    }

    @Override
    public void start() {
        // Opens the per-user animation cache at the database path of the current session.
        animationDao = new ChatUserExtCacheManager(UserSession.getInstance().getDbPath());
    }

    /**
     * Fetches the info card at most once per presenter. After a card has been shown, or while a
     * request is pending, further calls return at once.
     */
    public void loadInfoCard(String chatId, String userId) {
        if (infoCardLoaded || infoCardRequesting) {
            return;
        }

        // Set before the task starts, so a second call made while the first is waiting returns
        // early.
        infoCardRequesting = true;
        new InfoCardTask(new AsyncCallback() {
            @Override
            public void onSuccess(Object result) {
                ChatInfoCardResultBean bean = (ChatInfoCardResultBean) result;
                // Cleared before any check, so every success answer releases the guard, including
                // one that is not shown.
                infoCardRequesting = false;
                if (chatView != null && bean.getData() != null) {
                    // Marked as loaded only when a view exists and the data is non-null. A
                    // detached view or empty data leaves a later call free to fetch again.
                    infoCardLoaded = true;
                    // Stamps the requested userId onto the card, so the view gets it with the
                    // data.
                    bean.getData().setUserId(userId);
                    chatView.showInfoCard(chatId, bean.getData());
                }
            }

            @Override
            public void onFailure(NetError error) {
                // Failure shows no error. It only clears the guard, so the next call tries again.
                infoCardRequesting = false;
            }
        }, userId).executeTask(new Void[0]);
    }

    @Override
    public void detach() {
        chatView = null;
        giftView = null;
        userListView = null;
        pendingIds = null;
    }

    /**
     * Never returns null. A null parse result becomes an empty list, so playAnimation can loop
     * over the result without a check.
     */
    public List<QinmiduViewConfig> getAnimationConfigs() {
        List<QinmiduViewConfig> configs = new ServerDataParser().parseQinmiduViewConfigs();
        if (configs == null) {
            configs = new ArrayList<>();
        }
        return configs;
    }

    public void checkQuickMessageEnabled() {
        // Quick messages are enabled when no after-bean config is loaded. When one is loaded, they
        // are enabled only if its quick_message value is exactly "1".
        boolean enabled = ApplicationBase.getAfterBean() == null || "1".equals(ApplicationBase.getAfterBean().getQuick_message());
        if (chatView != null) {
            chatView.showQuickMessageEnabled(enabled);
        }
    }

    public void loadAccostInfo(String otherId) {
        new AccostTask(new AsyncCallback() {
            @Override
            public void onSuccess(Object o) {
                AccostInfo accostInfo = (AccostInfo) o;
                if (chatView != null && accostInfo != null) {
                    chatView.showAccost(accostInfo);
                }
            }

            @Override
            public void onFailure(NetError error) {

            }
        }).executeTask(new String[]{otherId, "", "", "message"});
    }

    /**
     * Has two outcomes. An invite of type "3" sent by this user updates local storage and sends a
     * notice message, without calling the view. Any other invite is shown to the view.
     */
    public void loadGameInvite(String msgId, String inviteId, String otherId, String gameId, String gameType, boolean isMine) {
        new GameInfoTask(msgId, inviteId, otherId, gameId, gameType, new AsyncCallback() {
            @Override
            public void onSuccess(Object o) {
                GameInfoEntity result = (GameInfoEntity) o;
                if (result != null && result.getData() != null) {
                    // Both gameType and isMine come from the caller, not from the server answer.
                    if ("3".equals(gameType) && isMine) {
                        GameInfoEntity.GameInfo data = result.getData();
                        // The user id stored under "userid" in shared preferences selects the
                        // per-user message and recent-message DAOs.
                        String myUserId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
                        ChatMessageDao chatMessageDao = ChatMessageDao.getInstance(myUserId);
                        // With an empty msg_id, the stored invite is not updated, but the notice
                        // below is still sent.
                        if (AppHelper.isNotEmpty(data.getMsg_id())) {
                            ChatMessage chatMessage = chatMessageDao.getMessageByMsgId(data.getMsg_id());
                            if (chatMessage != null && chatMessage.getUserExt() != null && chatMessage.getUserExt().getH5Game() != null) {
                                // Copies the server's invite_status into the stored invite's game
                                // status and writes the message back.
                                chatMessage.getUserExt().getH5Game().setGamestatus(data.getInvite_status());
                                chatMessageDao.updateMessage(chatMessage);
                            }
                        }
                        // The id is the user id followed by the current time in milliseconds. For
                        // example, user "42" at 1000 ms gives "421000".
                        String socketPid = "" + myUserId + String.valueOf(System.currentTimeMillis());
                        ChatMessage message = ChatMessageBuilder.createMessage(myUserId, otherId, "", socketPid, "游戏邀请已取消，可以主动约TA哦~", 7, "", 0L, 0, "send");
                        UserExt userExt = new UserExt();
                        userExt.setType("6");
                        message.setUserExt(userExt);
                        String msg = ChatMessageBuilder.buildClientMsgJson(message, "LongText", "1");
                        // The order is send, save to the chat table, add to the recent list, then
                        // broadcast. Screens listening for the broadcast therefore reload after
                        // both tables hold the message.
                        WeihuaInterface.sendMessageByType("LongText", msg, otherId);
                        chatMessageDao.addMessage(message);
                        RecentMessageDao.getInstance(myUserId).addRecentMessage(CommonUtils.toRecentMessage(message, false));
                        ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.MESSAGE_LIST_REFRESH));
                    } else if (chatView != null) {
                        chatView.showGameInfo(result.getData());
                    }
                }
            }

            @Override
            public void onFailure(NetError error) {
                if (chatView != null) {
                    chatView.showNetError(error);
                }
            }
        }).executeTask(new String[0]);
    }

    /**
     * Chooses the first config whose max is greater than the popularity value, and uses its
     * position in the list as the level. An animation plays only if the caller asks for one and
     * that level is higher than the level last saved for this chat. If no config matches, nothing
     * is shown and nothing is saved.
     */
    public void playAnimation(boolean animations, String popularity, String chatId, String toUserId, List<QinmiduViewConfig> animationConfigs) {
        double pop = 0.0;
        if (AppHelper.isNotEmpty(popularity)) {
            // A null or empty popularity counts as 0.0. A non-numeric value makes parseDouble
            // throw NumberFormatException.
            pop = Double.parseDouble(popularity);
        }
        // Counts the configs skipped before the match. For maxes "10", "50", "100" and a
        // popularity of 30, the loop stops at index 1.
        int index = 0;
        QinmiduViewConfig mCurrentQinmiduViewConfig = null;
        LogUtils.log("ChatPresenter", "friendly:" + popularity);
        if (bykvm_19do.bykvm_19do.bykvm_19do.bykvm_19do.bykvm_byte12b.d_2.f(animationConfigs)) {
            for (QinmiduViewConfig viewConfig : animationConfigs) {
                LogUtils.log("ChatPresenter", "遍历零界值 max：" + viewConfig.getMax() + ",min:" + viewConfig.getMin());
                // Only max is compared, and the first hit wins, so the list order decides which
                // band a value falls into. A value equal to a max moves on to the next config.
                if (pop < Double.parseDouble(viewConfig.getMax())) {
                    LogUtils.log("ChatPresenter", "最大值:" + viewConfig.getMax() + ",最小值:" + viewConfig.getMin());
                    mCurrentQinmiduViewConfig = viewConfig;
                    // Writes the position onto the config object itself, which is an element of
                    // the caller's list.
                    mCurrentQinmiduViewConfig.setIndex(index);
                    LogUtils.log("ChatPresenter", "type:" + viewConfig.getAnimation_type());
                    break;
                }
                index++;
            }
        }

        if (mCurrentQinmiduViewConfig != null) {
            int startIndex = mCurrentQinmiduViewConfig.getIndex();
            LogUtils.log("ChatPresenter", "当前对应的动画 INDEX:" + startIndex);
            int cacheAnimationIndex = animationDao.getAnimationIndex(chatId);
            LogUtils.log("ChatPresenter", "上一次保存的动画 INDEX:" + cacheAnimationIndex);
            String animationType = mCurrentQinmiduViewConfig.getAnimation_type();
            LogUtils.log("ChatPresenter", "animations" + animations);
            if (animations) {
                // With a cached index of 1 and a current index of 2, the animation plays and 2 is
                // saved. With both at 2 it is suppressed, so the same level never replays in that
                // chat.
                if (startIndex > cacheAnimationIndex) {
                    // 需要播放
                    mCurrentQinmiduViewConfig.getIcon();
                } else {
                    animations = false;
                }
            }
            if (animations) {
                // Saved only when the animation will play, and only when startIndex beats the
                // cached value. Within this code, the cached index therefore only rises.
                animationDao.saveAnimationIndex(chatId, UserSession.getInstance().getUserId(), startIndex);
            }
            String mCurrentIcon = mCurrentQinmiduViewConfig.getIcon();
            LogUtils.log("ChatPresenter", "最后animations" + animations);
            LogUtils.log("ChatPresenter", "animationType:" + animationType);
            if (chatView != null) {
                // Type and icon are sent even when animations is false, together with that flag.
                chatView.showAnimation(startIndex, animationType, mCurrentIcon, animations);
            }
        }
    }

    public void sendMessageStatus(String m, String subtype) {
        new SendMessageStatusTask(new AsyncCallback() {
            @Override
            public void onSuccess(Object result) {
                BaseBean bean = (BaseBean) result;
                if (chatView != null) {
                    // The toast text is the subtype argument. The server answer is not read.
                    chatView.showToast(subtype);
                }
            }

            @Override
            public void onFailure(NetError error) {
                if (chatView != null) {
                    chatView.showNetError(error);
                }
            }
        }, m, subtype).executeTask(new String[0]);
    }

    public void loadLoveTree(String otherId) {
        new LoveTreeTask(otherId, new AsyncCallback() {
            @Override
            public void onSuccess(Object result) {
                LoveTreeResult treeResult = (LoveTreeResult) result;
                if (chatView != null) {
                    chatView.showLoveTree(treeResult);
                }
            }

            @Override
            public void onFailure(NetError error) {
                if (chatView == null) {
                    return;
                }
                // For code 3000, a dialog appears only when the error carries a DialogButton. Code
                // 3000 without one shows nothing. Every other code goes to showNetError.
                if (error.getCode() == 3000) {
                    // 弹出 Dialog
                    if (error.getData() != null && error.getData() instanceof DialogButton) {
                        chatView.showDialogButton((DialogButton) error.getData());
                    }
                } else {
                    // 弹出提示
                    chatView.showNetError(error);
                }
            }
        }).executeTask(new String[0]);
    }

    public void loadChatKit(String otherId, String module) {
        new KitsInfoTask(otherId, module, new AsyncCallback() {
            @Override
            public void onSuccess(Object result) {
                ChatKitResult kitResult = (ChatKitResult) result;
                if (chatView != null) {
                    chatView.showChatKit(kitResult, module);
                }
            }

            @Override
            public void onFailure(NetError error) {
                if (chatView != null) {
                    // Only a 404 uses the generic toast. Other codes pass the message and the
                    // module to showError, so the view can show the error in that module's place.
                    if (404 == error.getCode()) {
                        chatView.showNetError(error);
                    } else {
                        chatView.showError(error.getMsg(), module);
                    }
                }
            }
        }).executeTask(new String[0]);
    }

    /**
     * 发出礼物并请求回调
     */
    public void sendGift(String goodId, String chatId, String bizId) {
        // The factory builds the request from goodId. chatId and bizId are set on it before
        // build() creates the task that runs.
        GiftTaskFactory.GiftRequestTask task = GiftTaskFactory.create(goodId, new AsyncCallback() {
            @Override
            public void onSuccess(Object result) {
                GiftResult gift = (GiftResult) result;
                if (giftView != null) {
                    // Sending a gift reports through showGift, while loadGift reports through
                    // showGiftResult.
                    giftView.showGift(gift.data);
                }
            }

            @Override
            public void onFailure(NetError error) {
                if (giftView != null) {
                    giftView.showNetError(error);
                }
            }
        });
        task.setChatId(chatId);
        task.setBizId(bizId);
        task.build().executeTask(new String[0]);
    }

    public void loadGift(String goodId, String t) {
        new GiftDetailTask(goodId, t, new AsyncCallback() {
            @Override
            public void onSuccess(Object result) {
                GiftResult giftResult = (GiftResult) result;
                if (giftView != null) {
                    giftView.showGiftResult(giftResult.data);
                }
            }

            @Override
            public void onFailure(NetError error) {
                if (giftView != null) {
                    giftView.showNetError(error);
                }
            }
        }).executeTask(new String[0]);
    }

    /**
     * 查询已删除的用户ID
     *
     * @param ids 需要查询的用户ID
     */
    public void deleteUsers(List<String> ids) {
        if (bykvm_19do.bykvm_19do.bykvm_19do.bykvm_19do.bykvm_byte12b.d_2.f(ids)) {
            // Joins the ids with commas only between items, so ["7", "8", "9"] becomes "7,8,9".
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < ids.size(); i++) {
                builder.append(ids.get(i));
                if (i < ids.size() - 1) {
                    builder.append(",");
                }
            }
            new DelUserIdTask(builder.toString(), new AsyncCallback() {
                @Override
                public void onSuccess(Object result) {
                    DelUserIdResult bean = (DelUserIdResult) result;
                    if (userListView != null) {
                        // The view receives the server's del_list as it is.
                        userListView.showDeletedUsers(bean.del_list);
                    }
                }

                @Override
                public void onFailure(NetError error) {
                    if (userListView != null) {
                        userListView.showNetError(error);
                    }
                }
            }).executeTask(new String[0]);
        }
    }

    public void sendChatBoxMessage(String boxId, ChatMessage msg) {
        // Only one chat-box send runs at a time. A call made while one is pending is dropped, not
        // queued.
        if (sending) {
            return;
        }
        sending = true;
        new ChatBoxSendTask(new AsyncCallback() {
            @Override
            public void onSuccess(Object result) {
                ChatBoxSendBean bean = (ChatBoxSendBean) result;
                if (chatView != null) {
                    // The original msg is passed back with the result, so the view can match the
                    // answer to the message it sent.
                    chatView.showSendResult(bean, msg);
                }
                // Cleared after the view is updated, in both callbacks, so any finished request
                // allows the next send.
                sending = false;
            }

            @Override
            public void onFailure(NetError error) {
                if (chatView != null) {
                    chatView.showNetError(error);
                }
                sending = false;
            }
        }, boxId).executeTask(new String[0]);
    }

    public void loadChatBox(String boxId, String userId) {
        // Deduplicates requests per box id. A repeated boxId is refused while its request is
        // pending, but different boxes can load at the same time.
        if (pendingIds != null && pendingIds.contains(boxId)) {
            // 已经有同样的请求，直接不允许执行
            return;
        } else {
            if (pendingIds == null) {
                pendingIds = new ArrayList<>();
            }
            pendingIds.add(boxId);
        }
        // 同一个 boxId 不会同时开始两次网络请求
        new ChatBoxTask(new AsyncCallback() {
            @Override
            public void onSuccess(Object result) {
                ChatBoxSendBean bean = (ChatBoxSendBean) result;
                if (pendingIds != null) {
                    // The id is removed on both success and failure, so the box can be requested
                    // again. After detach() the list is null and this is skipped.
                    pendingIds.remove(boxId);
                }
                // Shown only when the data is non-null. Failures show nothing.
                if (chatView != null && bean.getData() != null) {
                    chatView.showChatBox(userId, bean.getData());
                }
            }

            @Override
            public void onFailure(NetError e) {
                if (pendingIds != null) {
                    pendingIds.remove(boxId);
                }
            }
        }, boxId).executeTask(new Void[0]);
    }

}
