/*
 * Starts one asynchronous task per air-drop request and routes its outcome back to the
 * LiveCallback given at construction. Successful opens are reported through onRequestSuccess,
 * successful calls through onCallAirDropSuccess with the result's data, and any error result or
 * network failure through fail with the request type. After detach the view is null, and every
 * later result is dropped.
 */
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

    /**
     * Nulled by detach; every callback checks it before reporting.
     */
    private LiveCallback view;

    public AirdropPresenterImpl(LiveCallback view) {
        this.view = view;
        // The view must not be null, since it is used here at once.
        view.setPresenter(this);
    }

    @Override
    public void detach() {
        view = null;
    }

    @Override
    public void openAirdrop(final String airdropId) {
        new AirDropBaseTask(new AsyncCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean result) {
                // A task finishing after detach reports nothing.
                if (view == null) {
                    return;
                }
                if (result != null && result.getErrno() == 0) {
                    view.onRequestSuccess("open_airdrop", result);
                } else {
                    // A non-zero errno or a null result counts as failure; the server's content
                    // becomes the message, or an empty one if there is no result.
                    fail("open_airdrop", result != null ? result.getContent() : "");
                }
            }

            @Override
            public void onFailure(NetError error) {
                // There is no view check here, because fail does it itself.
                fail("open_airdrop", error != null ? error.getMessage() : "");
            }
        }, airdropId).execute(new String[0]);
    }

    @Override
    public void callAirDrop(CallAirDropRequest request) {
        new CallAirDropTask(new AsyncCallback<CallAirDropResult>() {
            @Override
            public void onSuccess(CallAirDropResult result) {
                if (view == null) {
                    return;
                }
                if (result != null && result.getErrno() == 0) {
                    view.onCallAirDropSuccess(result.data);
                } else {
                    fail("call_airdrop", result != null ? result.getContent() : "");
                }
            }

            @Override
            public void onFailure(NetError error) {
                fail("call_airdrop", error != null ? error.getMessage() : "");
            }
        }, request).execute(new String[0]);
    }

    /**
     * Every failure is reported with code 0, whatever the errno or network error was.
     */
    private void fail(String type, String message) {
        if (view != null) {
            view.onRequestFailed(type, message, 0);
        }
    }
}
