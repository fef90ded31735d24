/*
 * Opens the call-charge web page when the tip view is clicked. It builds the website base address
 * plus a fixed path and hands the result to SchemeHandler with the view's context.
 */
package com.obdario.chat.view;

import android.view.View;

import app.helper.CommonHelper;
import core.core.core.core.utils.AppUtils;
import com.obdario.common.scheme.SchemeHandler;
import com.obdario.common.util.CommonUtils;

class CallChargeClickListener implements View.OnClickListener {

    final AudioCallTipView view;

    CallChargeClickListener(AudioCallTipView tipView) {
        this.view = tipView;
    }

    @Override
    public void onClick(View v) {
        // While an audio chat is busy, the click does nothing.
        if (CommonUtils.checkAudioChatBusy()) {
            return;
        }

        // The path is appended directly after the website base, with no separator added.
        String url = CommonHelper.newBuilderFrom("")
                .append(AppUtils.getWebsiteUrl())
                .append("/callcharge/index.php")
                .toString();
        SchemeHandler.handleUrl(url, view.getContext());
    }
}
