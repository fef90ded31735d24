/*
 * Drives the air-drop detail screen. The constructor links presenter and view in both directions.
 * loadDetail starts a background task for one id, and the task's callback passes the parsed result
 * or the network error to the view, unless detach has already cleared it.
 */
package com.obdario.airdrop.presenter;

import com.rensavio.android.sdk.net.NetError;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.obdario.airdrop.entity.AirDropDetailResult;
import com.obdario.airdrop.task.AirDropDetailTask;

public class AirDropDetailPresenter implements AirDropPresenter {

    private AirDropDetailView view;

    public AirDropDetailPresenter(AirDropDetailView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void detach() {
        this.view = null;
    }

    public void loadDetail(String airDropId) {
        // Both callbacks read the view field when they run, not when the task was built, so a
        // detach in between silently drops the outcome.
        AirDropDetailTask airDropDetailTask = new AirDropDetailTask(new AsyncCallback() {
            @Override
            public void onSuccess(Object result) {
                AirDropDetailResult detailResult = (AirDropDetailResult) result;
                if (view != null) {
                    view.onDetailLoaded(detailResult);
                }
            }

            @Override
            public void onFailure(NetError error) {
                if (view != null) {
                    view.onDetailError(error);
                }
            }
        }, airDropId);
        airDropDetailTask.executeTask(new String[0]);
    }

}
