/*
 * startMatch joins a game's match queue through GameJoinTask and shows the joined avatars or a
 * match error. cancelMatch sends a cancel_match action through GameBaseTask and calls
 * onMatchCancelled with the caller's isUserCancel whether the request succeeds or fails, so the
 * page can close either way. destroy clears the view, and every callback checks for it.
 */
package com.obdario.minigame.presenter;

import com.obdario.game.model.GameJoinBean;
import com.obdario.game.request.GameBaseTask;
import com.obdario.game.request.GameJoinTask;
import com.rensavio.android.sdk.net.NetError;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 游戏匹配：加入一局游戏的匹配队列（requestGameJoin），或取消匹配（requestGameAction，
 * action "cancel_match"）。匹配成功的通知经事件总线到达页面。
 */
public class MatingGameLoadPresenter implements MatingGamePresenter {
    private MatingGameView view;

    public MatingGameLoadPresenter(MatingGameView view) {
        this.view = view;
        view.setPresenter(this);
    }

    /**
     * 开始匹配
     *
     * @param gameId 游戏id
     */
    public void startMatch(String gameId) {
        // Each call starts a separate request, and nothing here stops two joins from overlapping.
        new GameJoinTask(gameId, new AsyncCallback<GameJoinBean>() {
            @Override
            public void onSuccess(GameJoinBean gameJoinBean) {
                if (view != null) {
                    view.showAvatarList(gameJoinBean);
                }
            }

            @Override
            public void onFailure(NetError error) {
                if (view != null) {
                    view.onMatchError(error);
                }
            }
        }).execute();
    }

    /**
     * 取消匹配；页面只在请求完成后得到 onMatchCancelled
     *
     * @param isUserCancel 是否用户主动取消
     * @param gameId       游戏id
     */
    public void cancelMatch(final boolean isUserCancel, String gameId) {
        // The action and game id are sent as a JSON string body.
        JSONObject params = new JSONObject();
        try {
            params.put("action", "cancel_match");
            params.put("game_id", gameId);
        } catch (JSONException e) {
            // If the body cannot be built, nothing is sent and the view never gets
            // onMatchCancelled.
            return;
        }
        new GameBaseTask(params.toString(), new AsyncCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                // isUserCancel is final so this callback can carry it back to the page unchanged.
                if (view != null) {
                    view.onMatchCancelled(isUserCancel);
                }
            }

            @Override
            public void onFailure(NetError error) {
                // The match is left on the server side; the page still closes on a user cancel.
                if (view != null) {
                    view.onMatchCancelled(isUserCancel);
                }
            }
        }).execute();
    }

    @Override
    public void destroy() {
        view = null;
    }
}
