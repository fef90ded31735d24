package com.obdario.nearby.view;

import com.rensavio.android.sdk.utils.log.LogUtils;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

/**
 * Confirms a nearby accost to the server on a background thread: the chosen gift and greeting are
 * recorded for the user, with the page the accost came from. The reply is only logged; the gift
 * itself is sent by SendGiftIntentService.
 */
class AccostRunnable implements Runnable {
    final NearByUserFragment fragment;
    final UserBaseInfo info;
    final String giftId;
    final String accostText;
    final String accostFrom;

    AccostRunnable(NearByUserFragment fragment, UserBaseInfo info, String giftId, String accostText, String accostFrom) {
        this.fragment = fragment;
        this.info = info;
        this.giftId = giftId;
        this.accostText = accostText;
        this.accostFrom = accostFrom;
    }

    @Override
    public void run() {
        try {
            HttpClient.HttpResult result = ApiRequestFactory.accost(info.getUserid(), giftId, accostText, accostFrom);
            LogUtils.debug("NearByUserFragment", "accost " + info.getUserid() + ": " + (result != null ? result.content : null));
        } catch (Exception e) {
            LogUtils.debug("NearByUserFragment", "accost failed: " + e.getMessage());
        }
    }
}
