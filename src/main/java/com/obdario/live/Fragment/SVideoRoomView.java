package com.obdario.live.Fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.callback.ResultCallback;
import com.obdario.common.util.StringUtils;
import com.obdario.live.entity.AccostInfo;
import com.rensavio.android.sdk.util.toast.ToastUtils;

import java.util.Map;

/**
 * The author strip of a short video: greeting the author (an accost) reports back here with code
 * 1, and the greeting the server chose is shown.
 */
public class SVideoRoomView extends FrameLayout implements ResultCallback {

    public SVideoRoomView(@NonNull Context context) {
        super(context);
    }

    public SVideoRoomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onResult(int code, Map<String, Object> data) {
        if (code != 1 || data == null) {
            return;
        }
        AccostInfo info = (AccostInfo) data.get("accostInfo");
        if (info != null && info.getMsg_info() != null && StringUtils.isNotEmpty(info.getMsg_info().getContent())) {
            ToastUtils.show(info.getMsg_info().getContent());
        }
    }
}
