package com.obdario.live.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obdario.common.interfaces.ActionCallback;
import com.obdario.live.adapter.PkTimeAdapter;

/**
 * The PK settings panel of a live room: the list of PK durations; the picked one stays in
 * {@link #selectedTime} (the room resets it to "10分钟" when it closes) and is handed to the room
 * as its PK duration (action 1005).
 */
public class PKGiftListFragment extends Fragment {

    /** The PK duration picked, as the list shows it. */
    public static String selectedTime = "10分钟";

    private ActionCallback callback;

    public void setCallback(ActionCallback callback) {
        this.callback = callback;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ListView listView = new ListView(inflater.getContext());
        final PkTimeAdapter adapter = new PkTimeAdapter(inflater.getContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedTime = adapter.getItem(position);
                adapter.notifyDataSetChanged();
                if (callback != null) {
                    callback.onAction(1005, selectedTime);
                }
            }
        });
        return listView;
    }
}
