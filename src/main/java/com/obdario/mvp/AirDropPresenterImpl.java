/*
 * Presenter that starts background tasks and forwards their results to one attached view. Each
 * constructor sets only one of the two views and registers itself with it. Methods aimed at the
 * other view still run their task but drop the result. Every callback checks its view for null,
 * which lets detach cut off results that arrive later.
 */
package com.obdario.mvp;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.net.NetError;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.airdrop.entity.CallAirDropResult;
import com.obdario.airdrop.entity.request.CallAirDropRequest;
import com.obdario.airdrop.task.AirDropBaseTask;
import com.obdario.airdrop.task.CallAirDropTask;
import com.obdario.callback.ResultCallback;
import com.obdario.common.asynctask.BottomMenuTask;
import com.obdario.common.entity.BottomMenuBean;
import com.obdario.nearby.asynctask.AdInfoTask;
import com.obdario.nearby.entity.AdInfo;

import java.util.Map;

public class AirDropPresenterImpl implements AirDropPresenter {
    private ChatRoomCallback airDropView;
    private AdView adView;

    public AirDropPresenterImpl(ChatRoomCallback view) {
        airDropView = view;
        airDropView.setPresenter(this);
    }

    public AirDropPresenterImpl(AdView view){
        adView = view;
        adView.setPresenter(this);
    }

    // 加载底部信息
    public void loadBottomMenu(String roomId) {
        // Data reaches the view only when the result and its list are both non-null. A missing
        // result or list is ignored rather than reported.
        new BottomMenuTask(new AsyncCallback<BottomMenuBean>() {
            @Override
            public void onSuccess(BottomMenuBean result) {
                if (airDropView != null && result != null && result.getData() != null) {
                    airDropView.showUserList(result.getData());
                }
            }

            @Override
            public void onFailure(NetError error) {
                if (airDropView != null){
                    airDropView.onError(error);
                }
            }
        }, roomId).execute(new String[0]);
    }

    @Override
    public void detach() {
        // Clearing both views turns every pending callback into a no-op. Tasks that are already
        // running are not cancelled.
        this.adView = null;
        this.airDropView = null;
    }

    public void sendBaseRequest(String tag) {
        new AirDropBaseTask(new AsyncCallback() {
            @Override
            public void onSuccess(Object result) {
                if (airDropView != null)
                    airDropView.showBaseResult(tag, (BaseBean) result);
            }

            @Override
            public void onFailure(NetError error) {
                if (airDropView != null) {
                    // Codes above 5000 go to showError with the tag, the message and the code. For
                    // example, 5001 reaches showError, while 5000 falls to the generic onError.
                    if (error.getCode() > 5000) {
                        airDropView.showError(tag, error.getMessage(), error.getCode());
                    } else {
                        airDropView.onError(error);
                    }
                }
            }
        }, tag).execute(new String[0]);
    }

    public void loadAdInfo(String serinalNumber){
        // The callback reads the AdInfo stored under the key adInfo and forwards it even when it
        // is absent, so showAdInfo may get null. 11 is the id handed to AdInfoTask.
        new AdInfoTask(new ResultCallback() {
            @Override
            public void onResult(int id, Map<String, Object> map) {
                AdInfo adInfo = (AdInfo)map.get("adInfo");
                if(adView != null){
                    adView.showAdInfo(adInfo);
                }
            }
        }, 11).execute(new String[]{String.valueOf(serinalNumber)});
    }

    // 提交空投请求
    public void submitCallAirDrop(@NonNull CallAirDropRequest bean) {
        new CallAirDropTask(new AsyncCallback<CallAirDropResult>() {
            @Override
            public void onSuccess(CallAirDropResult result) {
                if (airDropView != null)
                    airDropView.showCallAirDrop(result.data);
            }

            @Override
            public void onFailure(NetError error) {
                // Airdrop failures go to showRequestError rather than to the shared onError path.
                if (airDropView != null)
                    airDropView.showRequestError(error);
            }
        }, bean).execute(new String[0]);
    }

    /** Same as {@link #submitCallAirDrop(CallAirDropRequest)}. */
    public void callAirDrop(@NonNull CallAirDropRequest bean) {
        submitCallAirDrop(bean);
    }

    /** Same as {@link #submitCallAirDrop(CallAirDropRequest)}. */
    public void requestAirDrop(@NonNull CallAirDropRequest bean) {
        submitCallAirDrop(bean);
    }

    /** Grabs the air drop of the id; the reply goes to showBaseResult under the id. */
    public void receiveAirDrop(String airdropId) {
        sendBaseRequest(airdropId);
    }
}
