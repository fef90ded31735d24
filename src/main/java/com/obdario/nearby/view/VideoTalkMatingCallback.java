/*
 * After the video talk matching request, errno 0 clears BoyVideoTalkSearchingActivity's static
 * searching flag, sets the activity's matchMode to 2 and opens GameQuickMatingListActivity; any
 * other errno shows the result's content as a toast.
 */
package com.obdario.nearby.view;

import android.content.Intent;

import com.rensavio.android.sdk.util.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.game.activity.GameQuickMatingListActivity;
import com.obdario.match.activity.BoyVideoTalkSearchingActivity;

class VideoTalkMatingCallback implements AfterAscTaskListener {
    final NearByActivityNew activity;

    VideoTalkMatingCallback(NearByActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void doAfterAscTask(BaseBean result) {
        // These are the same steps as GameMatingCallback, except that the searching flag cleared
        // belongs to BoyVideoTalkSearchingActivity.
        if (result.getErrno() == 0) {
            BoyVideoTalkSearchingActivity.searching = false;
            activity.matchMode = 2;
            Intent intent = new Intent(activity, GameQuickMatingListActivity.class);
            activity.startActivity(intent);
        } else {
            ToastUtils.show(result.getContent());
        }
    }
}
