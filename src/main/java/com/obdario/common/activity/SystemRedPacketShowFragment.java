package com.obdario.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.iliaohl.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.callback.ResultCallback;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.common.constants.BroadcastActions;
import com.rensavio.android.sdk.util.AppHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * A red packet the system sends (argument "redPacket", a LiveRedPacket) shown over the screen:
 * who sent it and a button to open it. Opening broadcasts ACTION_GET_RED_PACKET_INFO with the
 * packet, for the screen that claims it; opening or closing reports action 1 to the callback,
 * which removes this fragment.
 */
public class SystemRedPacketShowFragment extends Fragment {

    /** The action reported when the packet is done with. */
    public static final int ACTION_CLOSE = 1;

    private ActionCallback actionCallback;
    private ResultCallback resultListener;
    private LiveRedPacket redPacket;

    public void setActionCallback(ActionCallback callback) {
        this.actionCallback = callback;
    }

    /** A host that is told through onResult (ACTION_CLOSE, "redPacket"); the fragment then removes itself. */
    public void setListener(ResultCallback listener) {
        this.resultListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_system_red_packet_show, container, false);
        Bundle args = getArguments();
        if (args != null && args.getSerializable("redPacket") instanceof LiveRedPacket) {
            redPacket = (LiveRedPacket) args.getSerializable("redPacket");
        }
        ImageView avatar = root.findViewById(R.id.iv_red_packet_avatar);
        TextView nickname = root.findViewById(R.id.tv_red_packet_nickname);
        if (redPacket != null) {
            ImageLoader.getInstance().displayImage(AppHelper.nullToEmpty(redPacket.getAvatar()), avatar);
            nickname.setText(AppHelper.nullToEmpty(redPacket.getNickname()));
        }
        root.findViewById(R.id.tv_red_packet_open).setOnClickListener(v -> open());
        root.findViewById(R.id.iv_red_packet_close).setOnClickListener(v -> close());
        return root;
    }

    private void open() {
        if (redPacket != null && getContext() != null) {
            Intent intent = new Intent(BroadcastActions.ACTION_GET_RED_PACKET_INFO);
            intent.putExtra("redPacket", redPacket);
            getContext().sendBroadcast(intent);
        }
        close();
    }

    private void close() {
        if (actionCallback != null) {
            actionCallback.onAction(ACTION_CLOSE, redPacket);
        }
        if (resultListener != null) {
            Map<String, Object> data = new HashMap<>();
            data.put("redPacket", redPacket);
            resultListener.onResult(ACTION_CLOSE, data);
            if (isAdded()) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
