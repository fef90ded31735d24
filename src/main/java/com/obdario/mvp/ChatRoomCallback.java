/*
 * View contract for the chat-room screen, which AirDropPresenterImpl drives with menu, airdrop and
 * generic request results.
 */
package com.obdario.mvp;

import com.rensavio.android.sdk.net.NetError;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.airdrop.entity.CallAirDropBean;

import java.util.List;

public interface ChatRoomCallback extends BaseView<AirDropPresenter> {

    // 显示底部菜单数据
    void showUserList(List<String> data);

    // 显示空投
    void showCallAirDrop(CallAirDropBean data);

    /**
     * action is the tag passed to sendBaseRequest, returned with the parsed reply.
     */
    void showBaseResult(String action, BaseBean data);

    // 请求失败，错误码大于5000
    void showError(String action, String data, int errorCode);

    // 空投请求失败
    void showRequestError(NetError e);

    /** A request failed (other than an air drop request). */
    void onError(NetError error);
}
