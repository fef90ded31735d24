package com.obdario.minigame.presenter;

import com.obdario.game.model.GameJoinBean;
import com.rensavio.android.sdk.net.NetError;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;

/**
 * Description: 游戏匹配页
 */
public interface MatingGameView extends BaseView<MatingGamePresenter> {

    /**
     * 已加入匹配：展示正在匹配的用户头像
     *
     * @param data 加入结果，含头像列表
     */
    void showAvatarList(GameJoinBean data);

    /**
     * 匹配已取消
     *
     * @param isUserCancel 是否用户主动取消
     */
    void onMatchCancelled(boolean isUserCancel);

    /**
     * 匹配请求失败
     */
    void onMatchError(NetError error);
}
