package com.obdario.chat.view;

import android.view.View;

import app.helper.CommonHelper;
import core.core.core.core.utils.d_2;
import com.obdario.common.scheme.SchemeHandler;
import com.obdario.common.util.CommonUtils;

class CallChargeClickListener implements View.OnClickListener {

    final AudioCallTipView view;

    CallChargeClickListener(AudioCallTipView tipView) {
        this.view = tipView;
    }

    @Override
    public void onClick(View v) {
        if (CommonUtils.checkAudioChatBusy()) {
            return;
        }

        String url = CommonHelper.newBuilderFrom("")
                .append(d_2.d())
                .append("/callcharge/index.php")
                .toString();
        SchemeHandler.handleUrl(url, view.getContext());
    }
}
