/*
 * On create it copies the extra room list without the ended room, shows the next-room button only
 * when something remains, and loads the anchor's profile on a plain thread whose result is posted
 * back to the main looper. The next button opens the first remaining room in PlaybackActivity and
 * passes the filtered list on. onDestroy drops posts still queued, and the posted code also checks
 * isFinishing.
 */
package com.obdario.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.iliaohl.R;
import com.obdario.find.entity.LiveListEntity;
import com.obdario.live.player.activity.PlaybackActivity;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;
import com.obdario.parser.ServerDataParser;
import com.obdario.user.model.UserInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Shown to a viewer when the room has ended: the anchor (extra "userId") and, when the extra
 * "liveList" holds other rooms, a button to the next one. Extras "roomid" and "live_type" name
 * the ended room and its list.
 */
public class LiveEndedActivity extends AppCompatActivity {

    /**
     * Bound to the main looper so the network thread's result is applied on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String roomId;
    private String liveType;
    /**
     * Rooms to move on to, in the extra's order, with the ended room left out.
     */
    private final List<LiveListEntity> liveList = new ArrayList<>();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_ended);
        roomId = getIntent().getStringExtra("roomid");
        liveType = getIntent().getStringExtra("live_type");
        Serializable list = getIntent().getSerializableExtra("liveList");
        // A missing or non-list extra leaves the list empty, which hides the next button; entries
        // of any other type are skipped.
        if (list instanceof List) {
            for (Object item : (List<Object>) list) {
                if (item instanceof LiveListEntity && !isEndedRoom((LiveListEntity) item)) {
                    liveList.add((LiveListEntity) item);
                }
            }
        }
        findViewById(R.id.tv_live_ended_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        View nextView = findViewById(R.id.tv_live_ended_next);
        nextView.setVisibility(liveList.isEmpty() ? View.GONE : View.VISIBLE);
        nextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNextRoom();
            }
        });
        loadAnchor(getIntent().getStringExtra("userId"));
    }

    /**
     * With no roomid extra no room counts as ended, so every room in the list is kept.
     */
    private boolean isEndedRoom(LiveListEntity room) {
        return roomId != null && roomId.equals(room.getRoomid());
    }

    private void loadAnchor(final String userId) {
        if (userId == null || userId.length() == 0) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpClient.HttpResult result = ApiRequestFactory.getUserInfoById(userId);
                // Parsing runs on the worker thread; an unsuccessful reply or a missing body gives
                // null and nothing is shown.
                final UserInfo info = Boolean.TRUE.equals(result.success) && result.content != null
                        ? new ServerDataParser().parseUserInfo(result.content) : null;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A profile that arrives while the screen is finishing is dropped.
                        if (info == null || isFinishing()) {
                            return;
                        }
                        ((TextView) findViewById(R.id.tv_live_ended_name)).setText(info.getNickname());
                        try {
                            Glide.with(LiveEndedActivity.this).load(info.getAvatar())
                                    .into((ImageView) findViewById(R.id.iv_live_ended_avatar));
                        } catch (RuntimeException e) {
                            // the screen is closing
                        }
                    }
                });
            }
        }).start();
    }

    private void openNextRoom() {
        // Reachable only with a non-empty list, since the button is hidden otherwise; rooms are
        // taken from the front, so with rooms A and B left, A opens and the new screen receives A
        // and B.
        LiveListEntity next = liveList.get(0);
        Intent intent = new Intent(this, PlaybackActivity.class);
        intent.putExtra("liveRoomId", next.getRoomid());
        intent.putExtra("liveAnchorId", next.getUserid());
        intent.putExtra("videoPath", next.getPlayurl());
        intent.putExtra("live_type", liveType);
        // The filtered list is passed on, not the original extra, and this screen finishes so it
        // is not left behind the new room.
        intent.putExtra("liveList", (Serializable) liveList);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
