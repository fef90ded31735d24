/*
 * Launches the full-screen game web page from the match-loading screen or a chat screen, and
 * writes game invite and result states back into stored chat messages. Both launch paths set the
 * shared ApplicationBase flags isInGameRoom and isGameWebOpened, cache the room code in
 * pendingText and start SetHelpActivity with the same URL shape. Once isGameWebOpened is set,
 * every later launch returns early, and nothing in this class clears it. postH5ResultEvent depends
 * on the isInGameRoom flag set here, while reportH5Result and handleInviteStatus map incoming
 * codes to a game status and pass them to updateGameMessage.
 */
package com.obdario.game.chathelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.utils.ActivityStackManager;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.NewChatBaseActivity;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.GameEntity;
import com.obdario.chat.entity.GameInfoEntity;
import com.obdario.control.init.ApplicationBase;
import com.obdario.game.activity.GameMatchLoadingActivity;
import com.obdario.game.model.GameH5ResultData;
import com.obdario.model.service.IICallService;
import com.obdario.view.activity.SetHelpActivity;

import app.common.helper.outline.OutlineHelper;

import java.lang.ref.WeakReference;

/**
 * Description: 游戏开房入口管理
 */
public class GameRoomLauncher {

    /**
     * 邀请游戏内开房
     *
     * @param context  前一页上下文
     * @param h5Url    加载的游戏网址
     * @param roomCode 房间 id
     * @param gameId   游戏id
     */
    public static void openGameRoom(Context context, String h5Url,
                                    String roomCode, String gameId) {
        // A null context or an empty room code or game id ends the call with no launch and no flag
        // change.
        if (context == null || AppHelper.isEmpty(roomCode) || AppHelper.isEmpty(gameId)) {
            return;
        }
        // Blocks a second game page while one is already marked open.
        if (ApplicationBase.isGameWebOpened) {
            return;
        }
        // Only the match-loading screen may launch through this path; any other context returns
        // silently.
        if (context instanceof GameMatchLoadingActivity) {
            // The flags are set before startActivity, so a repeated call is stopped by the guard
            // above even before the page is shown.
            ApplicationBase.isInGameRoom = true;
            ApplicationBase.isGameWebOpened = true;
            // 缓存房间信息
            ApplicationBase.pendingText = roomCode;
            Intent intent = new Intent(context, SetHelpActivity.class);
            // The query pieces are passed in order so that the token and user id appended below
            // come after roomcode.
            StringBuilder stringBuilder = OutlineHelper.newBuilderConcat5Str(h5Url,
                    "?game_id=", gameId,
                    "&roomcode=", roomCode);
            String url = stringBuilder.append("&_token=").
                    append(UserSession.getInstance().getToken())
                    .append("&_userid=").append(UserSession.getInstance().getUserId()).toString();
            intent.putExtra("url", url);
            intent.putExtra("common_key_full_screen_web", true);
            intent.putExtra("common_key_is_game_web", true);
            intent.putExtra("common_key_game_room_code", roomCode);
            context.startActivity(intent);
        }
    }

    /**
     * 游戏上报h5 结束状态 更新聊天游戏消息
     *
     * @param h5Result 游戏结果信息
     */
    public static void reportH5Result(GameH5ResultData h5Result) {
        String msgId = h5Result.getMsg_id();
        if (AppHelper.isEmpty(msgId)) {
            return;
        }
        String result = h5Result.getReason_code();
        if (AppHelper.isEmpty(result)) {
            return;
        }
        // 结束原因 1~3 写入胜者, 4 只更新状态
        switch (result) {
            // For example, reason "2" with winner W stores gamestatus "5" and a result whose winId
            // is W.
            case "1":
            case "2":
            case "3":
                GameEntity.Result resultBean = new GameEntity.Result();
                resultBean.setWinId(h5Result.getWinner());
                updateGameMessage(msgId, "5", resultBean);
                break;
            // No result object is passed, so any result already stored on the message is kept.
            case "4":
                updateGameMessage(msgId, "6", null);
                break;
            default:
                break;
        }
    }

    /**
     * 游戏结束时向游戏页面发送结果事件
     *
     * @param h5Result 游戏结果
     */
    public static void postH5ResultEvent(GameH5ResultData h5Result) {
        // 发送结束事件
        // 判断是否是来自游戏房间中
        WeakReference<Activity> weakReference = ActivityStackManager.getInstance().getTopActivityRef();
        // The event goes out only when the top activity is still alive, isInGameRoom is set and
        // that activity is the game page; otherwise the result is dropped.
        if (weakReference != null) {
            Activity currentActivity = weakReference.get();
            if (currentActivity != null) {
                if (ApplicationBase.isInGameRoom) {
                    if (currentActivity instanceof SetHelpActivity) {
                        EventMessage<GameH5ResultData> eventMessage
                                = new EventMessage<>("EVENT_CODE_0074", h5Result);
                        EventBusHelper.getInstance().sendEvent(eventMessage);
                    }
                }
            }
        }
    }

    /**
     * 邀请游戏游戏内开房
     *
     * @param context  当前上下文
     * @param gameInfo 游戏参数
     */
    public static void openGameFromChat(Context context,
                                        GameInfoEntity.GameInfo gameInfo) {
        // A null argument, an empty room code or message id, or an already open game page stops
        // the call before any lookup.
        if (gameInfo == null || context == null) {
            return;
        }
        if (AppHelper.isEmpty(gameInfo.getRoomcode())
                || AppHelper.isEmpty(gameInfo.getMsg_id())) {
            return;
        }
        if (ApplicationBase.isGameWebOpened) {
            return;
        }
        if (context instanceof NewChatActivity) {
            // 查询消息
            String curUserId = UserSession.getInstance().getUserId();
            // The message is read from the current user's DAO; if it is missing, nothing is
            // launched.
            ChatMessage chatMessage = ChatMessageDao
                    .getInstance(curUserId)
                    .getMessageByMsgId(gameInfo.getMsg_id());
            if (chatMessage == null) {
                return;
            }
            // The peer is whichever side of the message is not the current user: the recipient if
            // the current user sent it, otherwise the sender.
            String userId = UserSession.getInstance().getUserId().equals(chatMessage.getFromUserid()) ? chatMessage.getToUserid() : chatMessage.getFromUserid();
            // A launch needs a current chat activity whose currentChatUserId equals that peer and
            // IICallService.callStatus equal to 1; nullToEmpty lets a null peer id compare without
            // throwing.
            if (NewChatBaseActivity.currentChatActivity != null && AppHelper.nullToEmpty(userId).equals(NewChatActivity.currentChatUserId) && IICallService.callStatus == 1) {
                ApplicationBase.isInGameRoom = true;
                ApplicationBase.isGameWebOpened = true;
                // 缓存房间信息
                ApplicationBase.pendingText = gameInfo.getRoomcode();
                Intent intent = new Intent(context, SetHelpActivity.class);
                // For example, game_url G, game_id 7 and roomcode R give
                // G?game_id=7&roomcode=R&_token=<token>&_userid=<user id>.
                String url = gameInfo.getGame_url() + "?game_id=" + gameInfo.getGame_id() +
                        "&roomcode=" + gameInfo.getRoomcode() + "&_token=" + UserSession.
                        getInstance().getToken() + "&_userid=" + UserSession.getInstance().getUserId();
                intent.putExtra("url",
                        url);
                intent.putExtra("common_key_full_screen_web", true);
                intent.putExtra("common_key_is_game_web", true);
                intent.putExtra("common_key_game_room_code", gameInfo.getRoomcode());
                context.startActivity(intent);
            }
        }
    }

    /**
     * 处理邀请游戏来自两用户在聊天窗口外的邀请列表中操作
     *
     * @param gameInfo 游戏信息
     */
    public static void handleInviteStatus(GameInfoEntity.GameInfo gameInfo) {
        String msgId = gameInfo.getMsg_id();
        if (AppHelper.isEmpty(msgId)) {
            return;
        }
        String inviteStatus = gameInfo.getInvite_status();
        if (AppHelper.isEmpty(inviteStatus)) {
            return;
        }
        // 处理邀请状态
        switch (inviteStatus) {
            // Status "1" writes nothing.
            case "1":
                break;
            // Statuses "2", "3" and "4" are stored unchanged as the game status; for example,
            // invite status "3" sets gamestatus "3" and adds no result.
            case "2":
                updateGameMessage(msgId, inviteStatus, null);
                break;
            case "3":
            case "4":
                updateGameMessage(msgId, inviteStatus, null);
                break;
            default:
                break;
        }
    }

    /**
     * 更新游戏消息状态
     *
     * @param todo       哪条消息
     * @param gameResult 更新成什么状态
     */
    private static void updateGameMessage(String todo, String gameResult, GameEntity.Result result) {
        // update message
        ChatMessageDao dao = OutlineHelper.loadChatDaoFromPrefs(ApplicationBase.instance, "userid");
        ChatMessage chatMessage = dao.getMessageByMsgId(todo);
        if (chatMessage == null) {
            return;
        }
        // Nothing is written if the loaded message has a different id or lacks userExt or H5Game
        // data.
        if (!todo.equals(chatMessage.getMsgID())) {
            return;
        }
        if (chatMessage.getUserExt() == null) {
            return;
        }
        if (chatMessage.getUserExt().getH5Game() == null) {
            return;
        }
        GameEntity.Game h5Game = chatMessage.getUserExt().getH5Game();
        // An empty status keeps the stored one and a null result keeps the stored result, so a
        // caller can change either one alone.
        if (AppHelper.isNotEmpty(gameResult)) {
            h5Game.setGamestatus(gameResult);
        }
        if (result != null) {
            h5Game.setResult(result);
        }
        dao.updateMessage(chatMessage);
    }
}
