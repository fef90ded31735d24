/*
 * RxJava consumer that routes EventMsg values to NearByUserFragment by type. Type 1000 asks the
 * server for nearby users while the fragment is visible and not already loading; type 1002 either
 * refreshes one adapter row or clears the loading flag. Other types are ignored.
 */
package com.obdario.nearby.view;

import androidx.annotation.NonNull;

import com.obdario.common.model.bean.EventMsg;
import com.obdario.control.tools.AppLogs;

import io.reactivex.functions.Consumer;

class EventMsgConsumer implements Consumer<EventMsg> {//事件消息处理类
    final NearByUserFragment fragment;

    EventMsgConsumer(NearByUserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(@NonNull EventMsg eventMsg) throws Exception {
        switch (eventMsg.getType()) {
            case 1000:

                // The isLoadingData check keeps a second request from starting while one is still
                // running.
                if (!fragment.isLoadingData && fragment.isVisible) {
                    fragment.getServerNearbyUserInfo(false, false, false);// 网络数据获取
                    AppLogs.log(5, "NearByUserFragment", " 1.准备调用 getServerNearbyUserInfo() 获取网络数据 ASYNCTASK_TYPE_GET_NEARBY_USERINFO_STRING");
                }
                break;
            case 1002:
                // An Integer payload is used as the adapter position to refresh; any other
                // payload, null included, ends the loading state instead.
                if (eventMsg.getMsg() instanceof Integer) {
                    Integer position = (Integer) eventMsg.getMsg();
                    fragment.adapter.notifyItemChanged(position);
                } else {
                    fragment.setLoadingData(false);
                }
                break;
        }
    }
}
