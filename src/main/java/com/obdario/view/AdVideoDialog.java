/*
 * Tells the user that the reward of the video ad they are watching (a "video_ad_reward" push of
 * type "1") has arrived; the button closes it.
 */
package com.obdario.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.iliaohl.R;
import com.obdario.view.model.bean.AdVideoBean;

public class AdVideoDialog extends Dialog {

    private final TextView messageText;

    public AdVideoDialog(Context context) {
        super(context, R.style.common_dialog);
        setContentView(R.layout.dialog_ad_video);
        messageText = (TextView) findViewById(R.id.tv_ad_video_message);
        findViewById(R.id.tv_ad_video_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /** The reward notice to show: type "1" is a reward for the ad being played now. */
    public void setData(AdVideoBean bean) {
        boolean current = bean != null && "1".equals(bean.type);
        messageText.setText(current ? R.string.ad_video_reward_now : R.string.ad_video_reward);
    }
}
