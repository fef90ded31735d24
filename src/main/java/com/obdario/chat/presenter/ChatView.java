/*
 * Callbacks that ChatPresenter calls on the chat screen, each receiving one request's decoded
 * result or its error. setPresenter comes from BaseView, typed with GiftPresenter, which
 * ChatPresenter implements. Most failures go to showNetError, while chat-kit, game-invite and
 * love-tree failures can arrive through showError, showGameInviteError or showDialogButton
 * instead.
 */
package com.obdario.chat.presenter;

import com.rensavio.android.sdk.net.NetError;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.rensavio.obdario.module.match.bean.MatchQuickMessageBean;
import com.obdario.chat.data.bean.ChatKitResult;
import com.obdario.chat.data.bean.LoveTreeResult;
import com.obdario.chat.entity.ChatBoxEntity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.GameEntity;
import com.obdario.chat.entity.GameInfoEntity;
import com.obdario.chat.model.bean.ChatBoxSendBean;
import com.obdario.chat.model.bean.ChatInfoCardResultBean;
import com.obdario.live.entity.AccostInfo;

import java.util.List;

public interface ChatView extends BaseView<GiftPresenter> {
    void showQuickMessages(List<MatchQuickMessageBean> quickMessages);

    void showStringList(List<String> list);

    /**
     * index is the position of the matched config. animations is false when the caller did not ask
     * for one or the level is not higher than the one saved.
     */
    void showAnimation(int index, String type, String icon, boolean animations);

    void showContent(String content);

    /**
     * type is the module that was passed to loadChatKit.
     */
    void showError(String message, String type);

    void showChatKit(ChatKitResult chatKitResult, String module);

    /**
     * 展示亲密树
     */
    void showLoveTree(LoveTreeResult treeResult);

    /**
     * 展示弹窗
     */
    void showDialogButton(DialogButton button);

    /**
     * 显示聊天盒子
     */
    void showChatBox(String userId, ChatBoxEntity chatBoxEntity);

    /**
     * 发送成功提示
     */
    void showSendResult(ChatBoxSendBean bean, ChatMessage chatMessage);

    void showQuickMessageEnabled(boolean enabled);

    void showToast(String toastMsg);

    void showAccost(AccostInfo accostInfo);

    /**
     * ChatPresenter passes its chatId as the first argument. The requested user id is set on data.
     */
    void showInfoCard(String userId, ChatInfoCardResultBean.InfoCardBean data);

    /**
     * 游戏邀请
     */
    void showGameInvite(GameEntity.Game gameEntity);

    /**
     * 游戏邀请失败
     */
    void showGameInviteError(NetError error);

    /**
     * 游戏信息
     */
    void showGameInfo(GameInfoEntity.GameInfo gameInfo);

    /** A request failed: shows the error's text to the user. */
    default void showNetError(com.rensavio.android.sdk.net.NetError error) {
        // Shows nothing for a null error or for a null or empty message.
        if (error != null && error.getMessage() != null && error.getMessage().length() > 0) {
            com.rensavio.android.sdk.util.toast.ToastUtils.show(error.getMessage());
        }
    }
}
