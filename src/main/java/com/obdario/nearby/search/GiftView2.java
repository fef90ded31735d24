/*
 * View contract for gift sending, paired with a BaseView presenter that delivers the send result.
 */
package com.obdario.nearby.search;

import com.rensavio.obdario.commonlibrary.mvp.BaseMvpView;
import com.obdario.chat.entity.MyGiftBean;

/**
 * Function : 礼物赠送 View2 Interface
 */
public interface GiftView2 extends BaseMvpView<BaseView> {

    void showGift(MyGiftBean result);

}
