package com.obdario.presenter.live;

import com.obdario.airdrop.entity.CallAirDropBean;
import com.obdario.request.presenter.AirdropPresenter;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * A live room as its air-drop presenter reports to it: the presenter hands itself over, then
 * reports each request (by type, e.g. "open_airdrop") as done or failed with its message.
 */
public interface LiveCallback {

    void setPresenter(AirdropPresenter presenter);

    /** A new air drop was called into the room. */
    void onCallAirDropSuccess(CallAirDropBean callAirDropBean);

    void onRequestSuccess(String type, BaseBean result);

    void onRequestFailed(String type, String message, int commType);
}
