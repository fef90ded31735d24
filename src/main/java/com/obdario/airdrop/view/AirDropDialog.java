/*
 * Builds a bottom sheet with three single-choice lists (a 2-column grid of gift packs, then
 * horizontal rows of delays and gender limits) over lists the dialog owns. The first show()
 * inflates the layout and starts loading the options. A successful answer refills the lists in
 * place and checks the first entry of each. Each tap unchecks every other entry in its list.
 * Confirm reads the checked entries into a CallAirDropRequest for the listener, using the room id
 * and kind that must be set before show().
 */
package com.obdario.airdrop.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.rensavio.android.sdk.net.NetError;
import com.rensavio.android.sdk.util.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.iliaohl.R;
import com.obdario.airdrop.adapter.AirDropDialogGenderAdapter;
import com.obdario.airdrop.adapter.AirDropDialogGiftAdapter;
import com.obdario.airdrop.adapter.AirDropDialogTimeAdapter;
import com.obdario.airdrop.entity.AirDropListBean;
import com.obdario.airdrop.entity.AirDropListResult;
import com.obdario.airdrop.entity.request.CallAirDropRequest;
import com.obdario.airdrop.task.AirDropListTask;

import java.util.ArrayList;
import java.util.List;

/**
 * The call-air-drop dialog of a room: loads the options (gift packs, delays, who may grab),
 * lets the user pick one of each (the first is picked at first) and, on confirm, hands the
 * request to the listener, which sends it. Set the room and its kind before show().
 */
public class AirDropDialog extends Dialog {

    /**
     * The adapters are built on these same list objects, so the lists are cleared and refilled in
     * place, never replaced, or the adapters would keep showing the old ones.
     */
    private final List<AirDropListBean.AirDropListData> packs   = new ArrayList<>();
    private final List<AirDropListBean.TimeSetBean>     times   = new ArrayList<>();
    private final List<AirDropListBean.GenderLimitBean> genders = new ArrayList<>();
    private AirDropDialogGiftAdapter   giftAdapter;
    private AirDropDialogTimeAdapter   timeAdapter;
    private AirDropDialogGenderAdapter genderAdapter;
    private OnAirDropListener          listener;
    private String                     roomId;
    private String                     type;
    /**
     * Set only after a good answer. After an error or a failure every show() loads again, and once
     * set, later shows keep the loaded options and the user's picks.
     */
    private boolean                    loaded;

    public AirDropDialog(Context context) {
        super(context);
    }

    /** Receives the request built from the user's choice. */
    public interface OnAirDropListener {
        void onCallAirDrop(CallAirDropRequest request);
    }

    public void setOnAirDropListener(OnAirDropListener listener) {
        this.listener = listener;
    }

    /** Same as {@link #setOnAirDropListener(OnAirDropListener)}. */
    public void setOnSelectListener(OnAirDropListener listener) {
        setOnAirDropListener(listener);
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    /** The room's kind: "1" family chat, "2" other chat room, "3" live room. */
    public void setType(String type) {
        this.type = type;
    }

    /** Same as {@link #setType(String)}: where the drop is called from. */
    public void setSource(String source) {
        setType(source);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_call_airdrop);
        Window window = getWindow();
        // getWindow() can return null, so the guard keeps the layout call from failing.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Full width and wrapping height at the bottom make the dialog a bottom sheet.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        giftAdapter = new AirDropDialogGiftAdapter(packs);
        timeAdapter = new AirDropDialogTimeAdapter(times);
        genderAdapter = new AirDropDialogGenderAdapter(genders);
        setUpList(R.id.rv_airdrop_gift, giftAdapter, new GridLayoutManager(getContext(), 2));
        setUpList(R.id.rv_airdrop_time, timeAdapter, new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        setUpList(R.id.rv_airdrop_gender, genderAdapter, new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Keeps exactly one pack checked by setting each item to (index == position). With 3
        // packs, a tap at position 2 leaves false, false, true, and the full refresh redraws the
        // old choice unchecked.
        giftAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                for (int i = 0; i < packs.size(); i++) {
                    packs.get(i).setChecked(i == position);
                }
                adapter.notifyDataSetChanged();
            }
        });
        timeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                for (int i = 0; i < times.size(); i++) {
                    times.get(i).setChecked(i == position);
                }
                adapter.notifyDataSetChanged();
            }
        });
        genderAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                for (int i = 0; i < genders.size(); i++) {
                    genders.get(i).setChecked(i == position);
                }
                adapter.notifyDataSetChanged();
            }
        });

        TextView confirmView = findViewById(R.id.tv_airdrop_confirm);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
    }

    /**
     * Depends on setContentView having run, or findViewById finds no list.
     */
    private void setUpList(int id, RecyclerView.Adapter<?> adapter, RecyclerView.LayoutManager layoutManager) {
        RecyclerView list = findViewById(id);
        list.setLayoutManager(layoutManager);
        list.setAdapter(adapter);
    }

    @Override
    public void show() {
        // Calls super.show() first because the first show runs onCreate, which builds the adapters
        // the load callback will notify.
        super.show();
        if (!loaded) {
            loadOptions();
        }
    }

    private void loadOptions() {
        new AirDropListTask(new AsyncCallback() {
            @Override
            public void onSuccess(Object result) {
                AirDropListResult listResult = (AirDropListResult) result;
                // On an error code or missing data, shows the server's content text and leaves
                // loaded false, so the next show tries again.
                if (listResult.getErrno() != 0 || listResult.data == null) {
                    ToastUtils.show(listResult.getContent());
                    return;
                }
                loaded = true;
                fill(packs, listResult.data.list);
                fill(times, listResult.data.time_set);
                fill(genders, listResult.data.gender_limit);
                // Preselects the first entry of each list, so confirming without any tap sends the
                // first pack, delay and gender limit.
                if (!packs.isEmpty()) {
                    packs.get(0).setChecked(true);
                }
                if (!times.isEmpty()) {
                    times.get(0).setChecked(true);
                }
                if (!genders.isEmpty()) {
                    genders.get(0).setChecked(true);
                }
                giftAdapter.notifyDataSetChanged();
                timeAdapter.notifyDataSetChanged();
                genderAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(NetError error) {
                // Only a fixed network-error toast is shown. Nothing is retried here, and loaded
                // stays false.
                ToastUtils.show("网络异常，请检查网络");
            }
        }).executeTask(new String[0]);
    }

    /**
     * A null source leaves the target empty rather than failing.
     */
    private static <T> void fill(List<T> target, List<T> source) {
        target.clear();
        if (source != null) {
            target.addAll(source);
        }
    }

    /**
     * Each loop keeps the last checked entry. Single-selection leaves at most one, so that is the
     * user's choice.
     */
    private void confirm() {
        AirDropListBean.AirDropListData pack = null;
        for (AirDropListBean.AirDropListData item : packs) {
            if (item.isChecked()) {
                pack = item;
            }
        }
        // Stays "" when no delay is loaded, and the request then carries an empty string. Gender
        // below works the same way.
        String time = "";
        for (AirDropListBean.TimeSetBean item : times) {
            if (item.isChecked()) {
                time = item.getValue();
            }
        }
        String gender = "";
        for (AirDropListBean.GenderLimitBean item : genders) {
            if (item.isChecked()) {
                gender = item.getValue();
            }
        }
        // Without a checked pack, for example when loading failed, only a toast asking for a pack
        // is shown and no request is built.
        if (pack == null) {
            ToastUtils.show("请选择空投礼包");
            return;
        }
        // The dialog does not dismiss itself here. With no listener set, confirming does nothing.
        if (listener != null) {
            // The room id and kind are passed as they were set, so they are null if the setters
            // were not called before confirming.
            listener.onCallAirDrop(new CallAirDropRequest(roomId, type, pack.getId(), time, gender));
        }
    }
}
