package com.obdario.family.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iliaohl.R;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.view.CommonTitleView;
import com.obdario.network.constant.BroadcastActions;
import com.obdario.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The "@me" list of the family chat. While it is in front (isActive), the chat room broadcasts
 * every message that mentions the user (ACTION_AT_ME, extra "chatMessage"); they are listed
 * newest first.
 */
public class FamilyAtMeActivity extends BaseActivity {

    /** True while this screen is in front; the chat room only broadcasts mentions then. */
    public static boolean isActive;

    private final List<ChatMessage> messages = new ArrayList<>();
    private final AtMeAdapter       adapter  = new AtMeAdapter();

    private final BroadcastReceiver atMeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Object message = intent.getSerializableExtra("chatMessage");
            if (message instanceof ChatMessage) {
                messages.add(0, (ChatMessage) message);
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_at_me);
        CommonTitleView titleView = findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("@我的");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView list = findViewById(R.id.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        registerReceiver(atMeReceiver, new IntentFilter(BroadcastActions.ACTION_AT_ME));
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActive = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(atMeReceiver);
    }

    private class AtMeAdapter extends RecyclerView.Adapter<AtMeHolder> {

        @NonNull
        @Override
        public AtMeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new AtMeHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_family_at_me, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull AtMeHolder holder, int position) {
            holder.textView.setText(messages.get(position).getBody());
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }
    }

    private static class AtMeHolder extends RecyclerView.ViewHolder {
        final TextView textView;

        AtMeHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_content);
        }
    }
}
