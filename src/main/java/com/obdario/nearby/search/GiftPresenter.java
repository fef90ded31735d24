/*
 * Presenter that sends a gift through a SendGiftTask and forwards the resulting MyGiftBean or
 * NetError to its GiftView2. The constructor registers the presenter with the view. detach clears
 * the view, so callbacks that arrive later are dropped.
 */
package com.obdario.nearby.search;

import com.rensavio.android.sdk.net.NetError;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.obdario.chat.asynctask.SendGiftTask;
import com.obdario.chat.entity.MyGiftBean;

/**
 * Function : 礼物赠送 Presenter
 */
public class GiftPresenter implements BaseView {

    private GiftView2 view;

    public GiftPresenter(GiftView2 view){
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void detach() {
        view = null;
    }

    /**
     * 赠送礼物
     */
    public void sendGift(final String giftid, final String touserid, String from, final String addparam){
        SendGiftTask gAsyncTask = new SendGiftTask(new AsyncCallback(){
            @Override
            public void onSuccess(Object data) {
                MyGiftBean result = (MyGiftBean) data;
                if(view!=null)view.showGift(result);
            }

            @Override
            public void onFailure(NetError err) {
                if(view!=null)view.showError(err);
            }
        },giftid,touserid,from,addparam);
        // The task is started with no arguments. The gift details reach it through its
        // constructor.
        gAsyncTask.executeTask(new String[0]);
    }

}
