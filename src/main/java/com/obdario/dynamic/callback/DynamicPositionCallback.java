/*
 * View callback that receives a loaded list of DynamicPositionEntity items.
 */
package com.obdario.dynamic.callback;

import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.dynamic.entity.DynamicPositionEntity;
import com.rensavio.android.sdk.net.NetError;

import java.util.List;

public interface DynamicPositionCallback extends BaseView<BlogListContract> {

    void onSuccess(List<DynamicPositionEntity> list);

    void onFailure(NetError error);
}
