package com.obdario.request.presenter;

import com.obdario.airdrop.entity.CallAirDropResult;
import com.obdario.airdrop.entity.request.CallAirDropRequest;
import com.obdario.airdrop.task.AirDropBaseTask;
import com.obdario.airdrop.task.CallAirDropTask;
import com.obdario.presenter.live.LiveCallback;
import com.rensavio.android.sdk.net.NetError;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * Runs the air-drop requests of a live room and reports them to the room; it hands itself to the
 * room when created.
 */
public class AirdropPresenterImpl implements AirdropPresenter {

    private final LiveCallback view;

    public AirdropPresenterImpl(LiveCallback view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void openAirdrop(final String airdropId) {
        new AirDropBaseTask(new AsyncCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean result) {
                if (result != null && result.getErrno() == 0) {
                    view.onRequestSuccess("open_airdrop", result);
                } else {
                    view.onRequestFailed("open_airdrop", result != null ? result.getContent() : "", 0);
                }
            }

            @Override
            public void onFailure(NetError error) {
                view.onRequestFailed("open_airdrop", error != null ? error.getMessage() : "", 0);
            }
        }, airdropId).execute(new String[0]);
    }

    @Override
    public void callAirDrop(CallAirDropRequest request) {
        new CallAirDropTask(new AsyncCallback<CallAirDropResult>() {
            @Override
            public void onSuccess(CallAirDropResult result) {
                if (result != null && result.getErrno() == 0) {
                    view.onCallAirDropSuccess(result.data);
                } else {
                    view.onRequestFailed("call_airdrop", result != null ? result.getContent() : "", 0);
                }
            }

            @Override
            public void onFailure(NetError error) {
                view.onRequestFailed("call_airdrop", error != null ? error.getMessage() : "", 0);
            }
        }, request).execute(new String[0]);
    }
}
