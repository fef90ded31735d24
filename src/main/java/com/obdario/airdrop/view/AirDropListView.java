package com.obdario.airdrop.view;

import com.obdario.chat.entity.AirDropEntity;

/**
 * 列表空投 接口
 */
public interface AirDropListView {

    /**
     * 显示刷新后的状态
     */
    void showStatus(String tips);

    /**
     * 空投打开之后返回的包裹实体
     */
    void onAirDropOpen(AirDropEntity receiAirDropEntity);

    /**
     * 空投列表空了
     */
    void onListEmpty();
}
