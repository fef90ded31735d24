/*
 * Fetches the matching-game result through MatingGameResultTask, orders its game list by sort
 * value and hands the data to the view. The constructor registers this presenter with the view,
 * and onDestroy drops the view. Both callbacks check the view first, so a response that arrives
 * after destruction is discarded.
 */
package com.obdario.game.presenter;

import com.rensavio.android.sdk.net.NetError;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.obdario.game.model.MatingGameListEntity;
import com.obdario.game.model.MatingGameResultData;
import com.obdario.game.request.MatingGameResultTask;

import java.util.Collections;
import java.util.List;

public class MatingGameListPresenterImpl implements MatingGameListPresenter {
    private MatingGameListView view;

    public MatingGameListPresenterImpl(MatingGameListView view) {
        this.view = view;
        // This links presenter and view in both directions.
        view.setPresenter(this);
    }

    @Override
    public void onDestroy() {
        if (view != null) {
            // From here on, both network callbacks find a null view and do nothing.
            view = null;
        }
    }

    /**
     * 加载潮玩匹配结果
     *
     * @param params 请求参数
     */
    public void loadMatingResult(String params) {
        new MatingGameResultTask(new AsyncCallback<MatingGameResultData>() {
            @Override
            public void onSuccess(MatingGameResultData matingGameResultData) {
                // A response without data is not forwarded, so the view gets neither a result nor
                // an error.
                if (view != null && matingGameResultData.data != null) {
                    MatingGameResultData.DataBean element = matingGameResultData.data;
                    List<MatingGameListEntity> gameList = element.game_list;
                    // Sorting happens only when this check on gameList passes, but the view
                    // receives the data either way.
                    if (bykvm_19do.bykvm_19do.bykvm_19do.bykvm_19do.bykvm_byte12b.d_2.f(gameList)) {
                        // The sort works in place, so the game_list the view reads is already in
                        // ascending sort order.
                        Collections.sort(gameList, new GameListSortComparator(this));
                    }
                    view.onResultData(matingGameResultData.data);
                }
            }

            @Override
            public void onFailure(NetError error) {
                if (view != null) {
                    view.onError(error);
                }
            }
        }, params).executeTask(new String[0]);
    }
}
