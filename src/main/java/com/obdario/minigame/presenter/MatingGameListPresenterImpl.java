/*
 * Requests the quick-match game list with a MatingGameResultTask, sorts game_list ascending by
 * sort, and passes the data to the view. A failed request goes to onLoadFailed instead. destroy
 * clears the view, and both callbacks check for that before touching it, so a reply that arrives
 * after the page closes is dropped.
 */
package com.obdario.minigame.presenter;

import com.obdario.game.model.MatingGameListEntity;
import com.obdario.game.model.MatingGameResultData;
import com.obdario.game.request.MatingGameResultTask;
import com.rensavio.android.sdk.net.NetError;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;

import java.util.Collections;
import java.util.Comparator;

/**
 * Description: 加载快速匹配的游戏列表（requestMatingGameResult），游戏按 sort 从小到大排列。
 */
public class MatingGameListPresenterImpl implements MatingGameListPresenter {
    private MatingGameListView view;

    public MatingGameListPresenterImpl(MatingGameListView view) {
        this.view = view;
        // The presenter registers itself with its view as soon as it is built.
        view.setPresenter(this);
    }

    /**
     * 加载游戏列表
     *
     * @param params 请求参数
     */
    public void loadGameList(String params) {
        new MatingGameResultTask(new AsyncCallback<MatingGameResultData>() {
            @Override
            public void onSuccess(MatingGameResultData result) {
                // When data is null the view gets neither showMatingData nor onLoadFailed.
                if (view == null || result.data == null) {
                    return;
                }
                if (result.data.game_list != null) {
                    // Sorts the reply's own list in place. Integer.compare cannot overflow, and
                    // the stable sort keeps server order for equal keys: sort values 3, 1, 2
                    // become 1, 2, 3.
                    Collections.sort(result.data.game_list, new Comparator<MatingGameListEntity>() {
                        @Override
                        public int compare(MatingGameListEntity a, MatingGameListEntity b) {
                            return Integer.compare(a.getSort(), b.getSort());
                        }
                    });
                }
                view.showMatingData(result.data);
            }

            @Override
            public void onFailure(NetError error) {
                if (view != null) {
                    view.onLoadFailed(error);
                }
            }
        }, params).execute();
    }

    @Override
    public void destroy() {
        // Later replies see a null view and are ignored.
        view = null;
    }
}
